/*
 * Part of the stand-in for the Google Maps library (com.google.android.gms.maps), whose served
 * version needs the Google Play services app on the device, which nothing serves: the view of a
 * GoogleMap. It draws the markers and the device's location around the camera's target (a plain
 * equirectangular projection, no tiles), turns a tap into a LatLng, pans on a drag, shows the
 * my-location button and, while my location is enabled and the view is shown, listens to the
 * device's location.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class MapSurface extends FrameLayout {

    private final GoogleMap map;
    private final Button myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private final LocationManager locationManager;
    private boolean attached;
    private boolean listening;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            map.onMyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 228, 216));
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        myLocationButton = new Button(context);
        myLocationButton.setText("◎");
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSurface.this.map.onMyLocationButton();
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MapSurface.this.map.onMapTap(toLatLng(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                CameraPosition camera = MapSurface.this.map.getCameraPosition();
                // Dragging re-centres the camera at once on the point the finger's movement maps
                // to, keeping the zoom; there is no fling or pinch zoom, which the library's map
                // supports.
                MapSurface.this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        toLatLng(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY), camera.zoom));
                return true;
            }
        });
        refresh();
    }

    void refresh() {
        myLocationButton.setVisibility(map.isMyLocationEnabled() ? VISIBLE : GONE);
        updateListening();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateListening();
    }

    private void updateListening() {
        boolean wanted = map.isMyLocationEnabled() && attached && locationManager != null;
        if (wanted && !listening) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (locationManager.getAllProviders().contains(provider)) {
                        locationManager.requestLocationUpdates(provider, 1000L, 0f, locationListener, Looper.getMainLooper());
                        listening = true;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // without the location permission the map shows no location
                }
            }
        } else if (!wanted && listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }

    /** Degrees per pixel at the camera's zoom: the world is 256 dp wide at zoom 0. */
    private double degreesPerPixel() {
        float density = getResources().getDisplayMetrics().density;
        // Unlike the Maps library's Web Mercator map, latitude and longitude share one linear
        // scale here. At density 2 and zoom 2 this gives 360 / (256 × 2 × 4) ≈ 0.176 degrees per
        // pixel both ways, so areas near the poles are not stretched.
        return 360.0 / (256.0 * density * Math.pow(2, map.getCameraPosition().zoom));
    }

    private LatLng toLatLng(float x, float y) {
        LatLng target = map.getCameraPosition().target;
        double dpp = degreesPerPixel();
        double latitude = Math.max(-85, Math.min(85, target.latitude - (y - getHeight() / 2f) * dpp));
        double longitude = target.longitude + (x - getWidth() / 2f) * dpp;
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        return new LatLng(latitude, longitude);
    }

    private float toX(double longitude) {
        return (float) (getWidth() / 2f + (longitude - map.getCameraPosition().target.longitude) / degreesPerPixel());
    }

    private float toY(double latitude) {
        return (float) (getHeight() / 2f - (latitude - map.getCameraPosition().target.latitude) / degreesPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        for (MarkerOptions marker : map.getMarkers()) {
            if (marker.getPosition() == null)
                continue;
            float x = toX(marker.getPosition().longitude);
            float y = toY(marker.getPosition().latitude);
            paint.setColor(Color.rgb(219, 68, 55));
            canvas.drawCircle(x, y, 8 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 10 * density, y, paint);
            }
        }
        Location location = map.getMyLocation();
        if (map.isMyLocationEnabled() && location != null) {
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(toX(location.getLongitude()), toY(location.getLatitude()), 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
