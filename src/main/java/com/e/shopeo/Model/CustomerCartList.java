/*
 * Holds one product row decoded from JSON by Gson, with each @SerializedName naming the key that
 * fills its field. Productdata uses it as the element type of its product_data list, so each
 * category there carries these rows. Besides seller, price, discount, rating and size chart
 * fields, it has a total_amt string and a product_count string. All scalars are Strings that
 * callers must parse and null-check, and size_chart decodes into Sizechat options.
 */
package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerCartList {
    /**
     * saller_image must match the spelling of the response key exactly, or Gson leaves the field
     * null.
     */
    @SerializedName("saller_image")
    @Expose
    private String saller_image;

    public String getSaller_image() {
        return saller_image;
    }

    public void setSaller_image(String saller_image) {
        this.saller_image = saller_image;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("seller_id")
    @Expose
    private String seller_id;
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("product_name_hindi")
    @Expose
    private String product_name_hindi;
    /**
     * The prices are Strings, so getting the saving from "500" and "400" (100) needs both parsed
     * first.
     */
    @SerializedName("product_mrp")
    @Expose
    private String product_mrp;
    @SerializedName("product_sale_price")
    @Expose
    private String product_sale_price;
    /**
     * This class reads banner_image from the banner_image key itself, unlike Allproductsdetail,
     * which maps that field from product_images.
     */
    @SerializedName("banner_image")
    @Expose
    private String banner_image;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("ratings")
    @Expose
    private String ratings;
    /**
     * total_amt is a String, so summing rows such as "120" and "80" to get 200 needs each one
     * parsed; joining the Strings would give "12080" instead.
     */
    @SerializedName("total_amt")
    @Expose
    private String total_amt;

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    /**
     * product_count is kept as a String, so parse it before comparing, since "10" sorts before "9"
     * as text.
     */
    @SerializedName("product_count")
    @Expose
    private String product_count;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name_hindi() {
        return product_name_hindi;
    }

    public void setProduct_name_hindi(String product_name_hindi) {
        this.product_name_hindi = product_name_hindi;
    }

    public String getProduct_mrp() {
        return product_mrp;
    }

    public void setProduct_mrp(String product_mrp) {
        this.product_mrp = product_mrp;
    }

    public String getProduct_sale_price() {
        return product_sale_price;
    }

    public void setProduct_sale_price(String product_sale_price) {
        this.product_sale_price = product_sale_price;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getProduct_size_chart() {
        return product_size_chart;
    }

    public void setProduct_size_chart(String product_size_chart) {
        this.product_size_chart = product_size_chart;
    }

    /**
     * product_size_chart is a single String, separate from the size_chart list below. The two are
     * filled from different keys, and either may be absent.
     */
    @SerializedName("product_size_chart")
    @Expose
    private String product_size_chart;
    @SerializedName("size_chart_id")
    @Expose
    private String size_chart_id;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("chart_name")
    @Expose
    private String chart_name;

    public String getChart_name() {
        return chart_name;
    }

    public void setChart_name(String chart_name) {
        this.chart_name = chart_name;
    }

    public String getMeasurement_name() {
        return measurement_name;
    }

    public void setMeasurement_name(String measurement_name) {
        this.measurement_name = measurement_name;
    }

    @SerializedName("measurement_name")
    @Expose
    private String measurement_name;

    /**
     * Null when the size_chart key is missing and an empty list when it is an empty array, so
     * check for null before iterating.
     */
    @SerializedName("size_chart")
    @Expose
    private List<Sizechat> sizechart = null;

    public List<Sizechat> getSizechart() {
        return sizechart;
    }

    public void setSizechart(List<Sizechat> sizechart) {
        this.sizechart = sizechart;
    }

    public String getSize_chart_id() {
        return size_chart_id;
    }

    public void setSize_chart_id(String size_chart_id) {
        this.size_chart_id = size_chart_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
