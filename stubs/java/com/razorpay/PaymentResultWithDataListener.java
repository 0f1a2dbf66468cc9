// Stand-in for Razorpay's PaymentResultWithDataListener (com.razorpay:checkout): the activity's payment result callbacks.
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
