/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of the Google Maps library, whose
 * served version needs the Google Play services app on the device, which nothing serves.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
