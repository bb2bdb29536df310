/*
 * Creates the IGoogleApi Retrofit service from RetrofitClient's client for baseUrl.
 */
package com.e.shopeo.networkcall;

public class CommonUrl {

    public static String baseUrl="https://store.example/";

    public static IGoogleApi getGoogleApi(){

       return RetrofitClient.getClient(baseUrl).create(IGoogleApi.class);
    }
}
