package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the home response's category_list. Holds the same four values as
 * HomecategoryModel, but is filled by Gson instead of being built by hand.
 */
public class Category {

    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("cat_name_hindi")
    @Expose
    private String cat_name_hindi;
    @SerializedName("cat_image")
    @Expose
    private String cat_image;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCat_name_hindi() {
        return cat_name_hindi;
    }

    public String getCat_image() {
        return cat_image;
    }
}
