/*
 * Collects shared constants: two integer request codes, plus string keys that tag address fields,
 * map coordinates, and coupon, discount and cart amounts.
 */
package com.e.shopeo.networkcall;

public class AppConstants {
    /**
     * The two request codes are distinct, so code that compares a returned code against them can
     * tell which request finished.
     */
    public static final int REQUEST_CODE_GMAP = 999;
    public static final int REQUEST_CODE_COUPON = 1002;
    public static final String Pass = "pass";


    //tags
    public static final String SECTOR_AREA = "sector_area";
    public static final String STATE = "state";
    public static final String FLAT = "FLAT";
    public static final String BUILDING_NO_KEY = "building_no";
    /**
     * The string values, not the constant names, are the actual keys: ADDRESS is "add" and
     * LATITUDE is "mLatitude", so both ends must use the same constant.
     */
    public static final String ADDRESS = "add";
    public static final String LANDMARK = "LANDMARK";
    public static final String HOUSE_NO_KEY = "house_no";
    public static final String COUNTRY_NAME = "country_name";

    public static final String FULL_ADDRESS = "full_address";
    public static final String LATITUDE = "mLatitude";
    public static final String LONGITUDE = "mLongitude";

    public static final String cart_total_value="cart_total_value";
    public static final String flatdiscount="flatdiscount";
    public static final String percentage="percentage";
    public static final String minimumcartvalue="minimumcartvalue";
    public static final String upto="upto";
    public static final String coupon_code="coupon_code";
    public static final String couponid="couponid";
    public static final String addressidbottom="addressidbottom";
    public static final String discount_value="discount_value";
    public static final String total_value="total_value";


}
