/*
 * Holds the cart response as Gson reads it: the cart entries under "cart_data" plus totals, tax
 * figures, delivery charge, wallet amount, COD status, status and message. Each field takes its
 * JSON key from @SerializedName, so a Java name can differ from its key, as GrandTotal does from
 * "grand_total". Amounts arrive as strings, so callers must parse them before doing arithmetic.
 */
package com.e.shopeo.Response;

import com.e.shopeo.Model.CustomerCartList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartListResponser {

    @SerializedName("grand_total")
    @Expose
    private String GrandTotal;
    @SerializedName("sub_total")
    @Expose
    private String Subtotal;
    @SerializedName("total_gst")
    @Expose
    private String TotalGSTamount;
    @SerializedName("gst_percent")
    @Expose
    private String gst;
    @SerializedName("delivery_charges")
    @Expose
    private String DeliveryCharges;
    @SerializedName("cod_status")
    @Expose
    private String cod_status;

    public String getCod_status() {
        return cod_status;
    }

    public void setCod_status(String cod_status) {
        this.cod_status = cod_status;
    }

    public String getWallet_amt() {
        return wallet_amt;
    }

    public void setWallet_amt(String wallet_amt) {
        this.wallet_amt = wallet_amt;
    }

    /**
     * Declared after its accessors; Gson binds fields by reflection, so where a field sits in the
     * class has no effect.
     */
    @SerializedName("wallet_amt")
    @Expose
    private String wallet_amt;

    public String getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getTotalGSTamount() {
        return TotalGSTamount;
    }

    public void setTotalGSTamount(String totalGSTamount) {
        TotalGSTamount = totalGSTamount;
    }

    public String getSubtotal() {
        return Subtotal;
    }

    public void setSubtotal(String subtotal) {
        Subtotal = subtotal;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        GrandTotal = grandTotal;
    }

    /**
     * Stays null rather than empty when the response has no "cart_data" key, so
     * getCustomerCartList can return null.
     */
    @SerializedName("cart_data")
    @Expose
    private List<CustomerCartList> customerCartList = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CustomerCartList> getCustomerCartList() {
        return customerCartList;
    }

    public void setCustomerCartList(List<CustomerCartList> customerCartList) {
        this.customerCartList = customerCartList;
    }
}
