package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the coupon list's coupon_detail. discount_type "1" means flat_discount is a rupee
 * amount, "2" that it is a percentage.
 */
public class Applycouponcode {

    @SerializedName("coupon_id")
    @Expose
    private String coupon_id;
    @SerializedName("coupon_code")
    @Expose
    private String coupon_code;
    @SerializedName("discount_type")
    @Expose
    private String discount_type;
    @SerializedName("flat_discount")
    @Expose
    private String flat_discount;
    @SerializedName("coupon_description")
    @Expose
    private String coupon_description;
    @SerializedName("end_date")
    @Expose
    private String end_date;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public String getFlat_discount() {
        return flat_discount;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public String getEnd_date() {
        return end_date;
    }
}
