package com.e.shopeo.networkcall;

public class URLS {

    /**
     * These are absolute strings concatenated once from BASE_URL. They do not follow changes to
     * CommonUrl.baseUrl.
     */
    public static final String BASE_URL="https://store.example/";
    public static final String COUNTRYCODE = BASE_URL+"api-get-country";
    public static final String REGISTER_CHECK = BASE_URL+"api-check-register";
    public static final String Certificate = BASE_URL+"api-update-certificate";
    public static final String ADD_MENU = BASE_URL+"api-add-menu";



}
