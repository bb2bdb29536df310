package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an order detail response's products list.
 */
public class CustomerHistoryListDetail {

    @SerializedName("cus_order_id")
    @Expose
    private String cus_order_id;
    @SerializedName("banner_image")
    @Expose
    private String banner_image;
    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("product_price")
    @Expose
    private String product_price;
    @SerializedName("product_total_price")
    @Expose
    private String product_total_price;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("size_name")
    @Expose
    private String size_name;

    public String getCus_order_id() {
        return cus_order_id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_total_price() {
        return product_total_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSize_name() {
        return size_name;
    }
}
