package com.e.shopeo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaago.tum.jaagotum.NetworkCall.AppUtils;

/**
 * Receives connectivity changes and tells the one listener set through
 * TestApplication.setConnectivityListener whether the device is now connected.
 */
public class BroadcastListener extends BroadcastReceiver {

    /**
     * Only one listener exists app-wide; null means nobody is told.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public BroadcastListener() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = AppUtils.isNetworkAvalilable(context);

        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
