/*
 * Holds one menu entry decoded from JSON by Gson, with an id plus English and Hindi names.
 */
package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItemList {
    @SerializedName("product_id")
    @Expose
    private String product_id;

    /**
     * The field menuName is filled from the product_name key, so getMenuName and setMenuName work
     * on that JSON value; renaming the field does not change the key.
     */
    @SerializedName("product_name")
    @Expose
    private String menuName;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name_hindi() {
        return product_name_hindi;
    }

    public void setProduct_name_hindi(String product_name_hindi) {
        this.product_name_hindi = product_name_hindi;
    }

    @SerializedName("product_name_hindi")
    @Expose
    private String product_name_hindi;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
