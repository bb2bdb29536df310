/*
 * Carries the home screen response as Gson fills it: four lists (categories, slider entries typed
 * as Allproducts, product data and seller data), status and message, login status, cart total and
 * cart seller id, the user's state, district and locality each as id, name and Hindi name, and two
 * amount strings. Gson matches each field by its @SerializedName key and leaves any absent key at
 * its default, which is null for every field here. The class only stores values and does no checks
 * or conversions, so all ids and amounts stay strings.
 */
package com.e.shopeo.Response;

import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.Category;
import com.e.shopeo.Model.HomeVendorModel;
import com.e.shopeo.Model.Productdata;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomenewlistResponser {
    /**
     * The lists start null; a response that omits a list key leaves its getter returning null
     * rather than an empty list, so callers need a null check before iterating.
     */
    @SerializedName("category_list")
    @Expose
    private List<Category> category_list = null;
    /**
     * Slider entries reuse the Allproducts model, so only those Allproducts fields whose keys
     * appear in each slider object get filled.
     */
    @SerializedName("slider_image")
    @Expose
    private List<Allproducts> slider_image = null;
    @SerializedName("product_data")
    @Expose
    private List<Productdata> product_data = null;
    @SerializedName("seller_data")
    @Expose
    private List<HomeVendorModel> seller_data = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Kept as the raw string from the server; this class does not interpret it.
     */
    @SerializedName("login_status")
    @Expose
    private String login_status;

    public String getLogin_status() {
        return login_status;
    }

    public void setLogin_status(String login_status) {
        this.login_status = login_status;
    }

    public String getTotal_cart_value() {
        return total_cart_value;
    }

    public void setTotal_cart_value(String total_cart_value) {
        this.total_cart_value = total_cart_value;
    }

    /**
     * Declared below its accessors like several fields here; Gson binds by field name through
     * reflection, so declaration order has no effect.
     */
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
    /**
     * The location block repeats one pattern three times (state, district, locality), each with an
     * id, a name and a Hindi name; all nine are independent strings, so nothing here checks that a
     * district belongs to the given state.
     */
    @SerializedName("state_id")
    @Expose
    private String state_id;
    @SerializedName("state_name")
    @Expose
    private String state_name;
    @SerializedName("state_name_hindi")
    @Expose
    private String state_name_hindi;
    @SerializedName("district_id")
    @Expose
    private String district_id;
    @SerializedName("district_name")
    @Expose
    private String district_name;
    @SerializedName("district_name_hindi")
    @Expose
    private String district_name_hindi;
    @SerializedName("locality_id")
    @Expose
    private String locality_id;
    @SerializedName("locality_name")
    @Expose
    private String locality_name;
    @SerializedName("locality_name_hindi")
    @Expose
    private String locality_name_hindi;

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_name_hindi() {
        return state_name_hindi;
    }

    public void setState_name_hindi(String state_name_hindi) {
        this.state_name_hindi = state_name_hindi;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getDistrict_name_hindi() {
        return district_name_hindi;
    }

    public void setDistrict_name_hindi(String district_name_hindi) {
        this.district_name_hindi = district_name_hindi;
    }

    public String getLocality_id() {
        return locality_id;
    }

    public void setLocality_id(String locality_id) {
        this.locality_id = locality_id;
    }

    public String getLocality_name() {
        return locality_name;
    }

    public void setLocality_name(String locality_name) {
        this.locality_name = locality_name;
    }

    public String getLocality_name_hindi() {
        return locality_name_hindi;
    }

    public void setLocality_name_hindi(String locality_name_hindi) {
        this.locality_name_hindi = locality_name_hindi;
    }
    public String getUser_amount() {
        return user_amount;
    }

    public void setUser_amount(String user_amount) {
        this.user_amount = user_amount;
    }

  public String getDownliner_referral_amt() {
        return downliner_referral_amt;
    }

    public void setDownliner_referral_amt(String downliner_referral_amt) {
        this.downliner_referral_amt = downliner_referral_amt;
    }

    /**
     * Amounts stay strings; parse them before summing or comparing, since string comparison orders
     * "9" after "10".
     */
    @SerializedName("user_amount")
    @Expose
  private String user_amount;
    @SerializedName("downliner_referral_amt")
    @Expose
  private String downliner_referral_amt;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Category> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<Category> category_list) {
        this.category_list = category_list;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made by one caller are seen by every
     * other holder of this response.
     */
    public List<Allproducts> getSlider_image() {
        return slider_image;
    }

    public void setSlider_image(List<Allproducts> slider_image) {
        this.slider_image = slider_image;
    }

    public List<Productdata> getProduct_data() {
        return product_data;
    }

    public void setProduct_data(List<Productdata> product_data) {
        this.product_data = product_data;
    }

    public List<HomeVendorModel> getSeller_data() {
        return seller_data;
    }

    public void setSeller_data(List<HomeVendorModel> seller_data) {
        this.seller_data = seller_data;
    }
}
