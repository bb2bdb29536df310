/*
 * Holds one category decoded from JSON by Gson: its id, its English and Hindi names, and the
 * product_data array decoded into CustomerCartList rows, so one response nests products under
 * their category.
 */
package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Productdata {

    @SerializedName("category_id")
    @Expose
    private String category_id;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCat_name_hindi() {
        return cat_name_hindi;
    }

    public void setCat_name_hindi(String cat_name_hindi) {
        this.cat_name_hindi = cat_name_hindi;
    }

    @SerializedName("category_name")
    @Expose

    private String category_name;
    @SerializedName("cat_name_hindi")
    @Expose
    private String cat_name_hindi;


    /**
     * Null when product_data is absent and empty when it is an empty array, so callers check for
     * null before looping over the rows.
     */
    @SerializedName("product_data")
    @Expose
    private List<CustomerCartList> product_data = null;

    public List<CustomerCartList> getProduct_data() {
        return product_data;
    }

    public void setProduct_data(List<CustomerCartList> product_data) {
        this.product_data = product_data;
    }


}
