package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The single entry of an order detail response's order_details: delivery person, seller, status,
 * amounts, address, coupon and payment. transaction_id is "" for cash on delivery.
 */
public class OrderSumry {

    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("cus_order_id")
    @Expose
    private String cus_order_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile_number")
    @Expose
    private String mobile_number;
    @SerializedName("avatar_pic")
    @Expose
    private String avatar_pic;
    @SerializedName("seller_name")
    @Expose
    private String seller_name;
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("order_status")
    @Expose
    private String order_status;
    @SerializedName("delivery_charges")
    @Expose
    private String delivery_charges;
    @SerializedName("gst")
    @Expose
    private String gst;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("grand_total")
    @Expose
    private String grand_total;
    @SerializedName("order_quantity")
    @Expose
    private String order_quantity;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("discount_value")
    @Expose
    private String discount_value;
    @SerializedName("coupon_code")
    @Expose
    private String coupon_code;
    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;
    @SerializedName("seller_id")
    @Expose
    private String seller_id;

    public String getOtp() {
        return otp;
    }

    public String getCus_order_id() {
        return cus_order_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getAvatar_pic() {
        return avatar_pic;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public String getGst() {
        return gst;
    }

    public String getTotal() {
        return total;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getOrder_quantity() {
        return order_quantity;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getAddress() {
        return address;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getSeller_id() {
        return seller_id;
    }
}
