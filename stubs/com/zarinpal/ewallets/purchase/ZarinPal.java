/*
 * Stand-in for com.zarinpal.ewallets.purchase.ZarinPal, the ZarinPal payment SDK, which no registry
 * serves. The billing service is not rebuilt: no money moves and every payment comes back unpaid.
 * startPayment accepts the request (status 100) and hands back an ACTION_VIEW Intent for the
 * request's callback URL with the query parameters Authority and Status ("NOK", or "OK" while
 * paid is true), limited to this app's package, so starting it returns straight to the app.
 * verificationPayment reads that Uri and reports success only for Status "OK" and an Authority that
 * startPayment gave out in this process. Only tests set paid.
 */
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ZarinPal {

    /** Tests alone set this; while it is true the payments started come back paid. */
    public static boolean paid = false;

    private static final Map<String, PaymentRequest> requests = new HashMap<>();
    private static final Random random = new Random();

    private final Context context;

    private ZarinPal(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal(context);
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    public void startPayment(PaymentRequest paymentRequest, OnCallbackRequestPaymentListener listener) {
        String authority = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        paymentRequest.setAuthority(authority);
        synchronized (requests) {
            requests.put(authority, paymentRequest);
        }

        Uri uri = Uri.parse(paymentRequest.getCallbackURL()).buildUpon()
                .appendQueryParameter("Authority", authority)
                .appendQueryParameter("Status", paid ? "OK" : "NOK")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        listener.onCallbackResultPaymentRequest(100, authority, uri, intent);
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        String authority = uri == null ? null : uri.getQueryParameter("Authority");
        String status = uri == null ? null : uri.getQueryParameter("Status");
        PaymentRequest paymentRequest = null;
        if (authority != null) {
            synchronized (requests) {
                paymentRequest = requests.get(authority);
            }
        }

        if (paymentRequest != null && "OK".equals(status)) {
            String refID = String.valueOf(10000000 + random.nextInt(90000000));
            listener.onCallbackResultVerificationPayment(true, refID, paymentRequest);
        } else {
            listener.onCallbackResultVerificationPayment(false, null, paymentRequest);
        }
    }
}
