/*
 * Holds a product detail response as Gson fills it: detail entries under "product_details",
 * related products as Allproducts under "related_product", status, message, path, cart total and
 * cart seller id. It has no logic of its own; each value is stored as read and returned by its
 * getter.
 */
package com.e.shopeo.Response;

import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.Allproductsdetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsResponser  {

    /**
     * Typed as a list, so before reading an element callers must handle null when the key is
     * absent and an empty list when it holds no entries.
     */
    @SerializedName("product_details")
    @Expose
    private List<Allproductsdetail> product_details = null;
    @SerializedName("related_product")
    @Expose
    private List<Allproducts> related_product = null;
    /**
     * Bound to "status" despite the field name success.
     */
    @SerializedName("status")
    @Expose
    private String success;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getTotal_cart_value() {
        return total_cart_value;
    }

    public void setTotal_cart_value(String total_cart_value) {
        this.total_cart_value = total_cart_value;
    }

    @SerializedName("total_cart_value")
    @Expose
    private String total_cart_value;

    public String getCart_seller_id() {
        return cart_seller_id;
    }

    public void setCart_seller_id(String cart_seller_id) {
        this.cart_seller_id = cart_seller_id;
    }

    @SerializedName("cart_seller_id")
    @Expose



    private String cart_seller_id;
    @SerializedName("path")
    @Expose
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Allproductsdetail> getProduct_details() {
        return product_details;
    }

    public void setProduct_details(List<Allproductsdetail> product_details) {
        this.product_details = product_details;
    }

    public List<Allproducts> getRelated_product() {
        return related_product;
    }

    public void setRelated_product(List<Allproducts> related_product) {
        this.related_product = related_product;
    }
}
