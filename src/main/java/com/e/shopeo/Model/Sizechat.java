/*
 * Holds one size option of a product. Gson decodes it from an element of the size_chart array,
 * which Allproducts, Allproductsdetail and CustomerCartList each map into a List of this type.
 */
package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sizechat {

    @SerializedName("size_chart_id")
    @Expose
    private String size_chart_id;
    @SerializedName("size_chart_name")
    @Expose
    private String size_chart_name;
    /**
     * size_chart_price, offer_price and discount are all Strings, so turning "200" and "150" into
     * a saving of 50 needs both parsed.
     */
    @SerializedName("size_chart_price")
    @Expose
    private String size_chart_price;
    @SerializedName("offer_price")
    @Expose
    private String offer_price;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * make_default is the raw string from the server, not a boolean, so callers compare its text
     * themselves and get null if the key is absent.
     */
    @SerializedName("make_default")
    @Expose
    private String make_default;

    public String getSize_chart_id() {
        return size_chart_id;
    }

    public void setSize_chart_id(String size_chart_id) {
        this.size_chart_id = size_chart_id;
    }

    public String getSize_chart_name() {
        return size_chart_name;
    }

    public void setSize_chart_name(String size_chart_name) {
        this.size_chart_name = size_chart_name;
    }

    public String getSize_chart_price() {
        return size_chart_price;
    }

    public void setSize_chart_price(String size_chart_price) {
        this.size_chart_price = size_chart_price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMake_default() {
        return make_default;
    }

    public void setMake_default(String make_default) {
        this.make_default = make_default;
    }
}
