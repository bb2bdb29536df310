/*
 * Stand-in for Razorpay's Checkout (com.razorpay:checkout). The served 1.5.12 cannot run on this
 * host: with no API key in the manifest open() throws, and its CheckoutActivity fails in onCreate
 * under Robolectric. No payment can be made here, so open() answers unpaid: the activity, as its
 * PaymentResultListener, is told onPaymentError on the main looper.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Checkout() {
    }

    public final void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            throw new RuntimeException("The activity must implement PaymentResultListener");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED,
                        "Payment not completed: online payment is not available here");
            }
        });
    }
}
