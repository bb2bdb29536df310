/*
 * Stand-in for Razorpay's PaymentResultListener (com.razorpay:checkout), beside the Checkout
 * stand-in: the activity that opens Checkout is told how the payment ended.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
