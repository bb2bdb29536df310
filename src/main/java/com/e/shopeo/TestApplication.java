/*
 * Application subclass that keeps a static reference to itself, logs the saved language read
 * through LocaleHelper at startup, and wraps its base context through LocaleHelper.onAttach with
 * "en".
 */
package com.e.shopeo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.e.shopeo.Utility.LocaleHelper;

public class TestApplication extends Application {

    String lang = "";


    private static TestApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
        lang = LocaleHelper.getLanguage(getApplicationContext());
        Log.e("language", "" + lang);


    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized TestApplication getInstance() {
        return mInstance;
    }


    /**
     * Writes BroadcastListener's static field, so a single listener serves the whole app and each
     * call replaces the previous one.
     */
    public void setConnectivityListener(BroadcastListener.ConnectivityReceiverListener listener) {
        BroadcastListener.connectivityReceiverListener = listener;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
