package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer review shown by ReviewAdapter. ratings is the star count "1".."5" as text.
 */
public class ReviewList {

    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("user_profile")
    @Expose
    private String user_profile;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("ratings")
    @Expose
    private String ratings;
    @SerializedName("insert_date")
    @Expose
    private String insert_date;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public String getComments() {
        return comments;
    }

    public String getRatings() {
        return ratings;
    }

    public String getInsert_date() {
        return insert_date;
    }
}
