package com.e.shopeo.Response;

import com.e.shopeo.Model.CustomerCartList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Older home response model with a flat product_data list of products. Home keeps a field of this
 * type for its size dialog but never fills it; the home answer is read with HomenewlistResponser.
 */
public class HomelistResponser {

    @SerializedName("product_data")
    @Expose
    private List<CustomerCartList> product_data = null;

    public List<CustomerCartList> getProduct_data() {
        return product_data;
    }
}
