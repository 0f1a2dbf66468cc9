// Stand-in for Razorpay's PaymentData (com.razorpay:checkout): the payment details, empty here.
package com.razorpay;

public class PaymentData {
}
