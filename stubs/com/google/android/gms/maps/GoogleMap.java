/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of the Google Maps library, whose served
 * version needs the Google Play services app on the device, which nothing serves. A plain map: it
 * keeps its markers and camera (getMarkers, getCameraPosition), is drawn by its MapSurface, and
 * passes taps, the my-location button and the device's location fixes to the app's listeners.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMapClickListener onMapClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    MapSurface surface;

    GoogleMap() {
    }

    /**
     * Unlike the Maps library, where addMarker returns a Marker, this keeps the options object
     * itself and returns nothing.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        changed();
    }

    public void clear() {
        markers.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers now on the map, oldest first. */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * This only sets a flag and refreshes the surface, where the library's version throws
     * SecurityException without a location permission; here a missing permission just leaves the
     * location unshown.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    Location getMyLocation() {
        return myLocation;
    }

    void onMapTap(LatLng point) {
        if (onMapClickListener != null)
            onMapClickListener.onMapClick(point);
    }

    void onMyLocationButton() {
        boolean handled = onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick();
        if (!handled && myLocation != null)
            moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), cameraPosition.zoom));
    }

    void onMyLocation(Location location) {
        myLocation = location;
        changed();
        if (onMyLocationChangeListener != null)
            onMyLocationChangeListener.onMyLocationChange(location);
    }

    private void changed() {
        if (surface != null)
            surface.refresh();
    }
}
