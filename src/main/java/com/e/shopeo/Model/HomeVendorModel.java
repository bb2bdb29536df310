package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the home response's seller_data. Distance and ratings are shown as sent.
 */
public class HomeVendorModel {

    @SerializedName("seller_id")
    @Expose
    private String seller_id;
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("ratings")
    @Expose
    private String ratings;
    @SerializedName("image")
    @Expose
    private String image;

    public String getSeller_id() {
        return seller_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getRatings() {
        return ratings;
    }

    public String getImage() {
        return image;
    }
}
