/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of the Google Maps library, whose served
 * version needs the Google Play services app on the device, which nothing serves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
