// Stand-in for Razorpay's Checkout (com.razorpay:checkout): billing is not available, so every checkout answers unpaid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public void open(Activity activity, JSONObject options) {
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled", new PaymentData()));
    }
}
