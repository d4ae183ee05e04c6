/*
 * Stand-in for com.google.android.gms.maps.model.LatLng of the Google Maps library, whose served
 * version needs the Google Play services app on the device, which nothing serves.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
