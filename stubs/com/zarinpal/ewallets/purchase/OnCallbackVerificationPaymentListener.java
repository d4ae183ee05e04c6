/*
 * Stand-in for com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener of the ZarinPal
 * payment SDK, which no registry serves.
 */
package com.zarinpal.ewallets.purchase;

public interface OnCallbackVerificationPaymentListener {

    void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest);
}
