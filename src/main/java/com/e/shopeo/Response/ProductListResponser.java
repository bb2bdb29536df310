package com.e.shopeo.Response;

import com.e.shopeo.Model.Allproducts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a product list response (all products, by category, by seller, search, wishlist).
 * Only the products are mapped; the callers read status and cart values from the raw JSON.
 */
public class ProductListResponser {

    /**
     * Stays null when "products" is missing. Gson fills it with an ArrayList, which the callers
     * cast to.
     */
    @SerializedName("products")
    @Expose
    private List<Allproducts> products = null;

    public List<Allproducts> getProducts() {
        return products;
    }
}
