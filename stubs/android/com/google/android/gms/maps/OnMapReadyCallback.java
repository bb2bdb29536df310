/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps needs Google Play services to
 * render, so the maps API is replaced here): given the GoogleMap once the map fragment has a view.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
