/*
 * Stand-in for com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener of the ZarinPal
 * payment SDK, which no registry serves.
 */
package com.zarinpal.ewallets.purchase;

import android.content.Intent;
import android.net.Uri;

public interface OnCallbackRequestPaymentListener {

    void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent);
}
