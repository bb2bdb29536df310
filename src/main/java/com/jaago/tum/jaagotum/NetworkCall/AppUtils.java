package com.jaago.tum.jaagotum.NetworkCall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.Constants;
import com.e.shopeo.networkcall.IGoogleApi;

/**
 * Network helpers for the location screens (Locationselected, Locationhomeselected), which read
 * these fields and methods directly.
 */
public class AppUtils {

    /**
     * Sent as "app_key" with every request, the same key the Java screens send.
     */
    public static String apiKey = Constants.app_key;

    /**
     * Built from CommonUrl.baseUrl when this class is first used, and kept for the rest of the
     * process: a later change of baseUrl does not reach it.
     */
    public static IGoogleApi service = CommonUrl.getGoogleApi();

    public static String getApiKey() {
        return apiKey;
    }

    public static IGoogleApi getService() {
        return service;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvalilable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
