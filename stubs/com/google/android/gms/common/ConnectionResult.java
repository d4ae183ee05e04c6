/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, whose served
 * library needs the Google Play services app on the device, which nothing serves.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
