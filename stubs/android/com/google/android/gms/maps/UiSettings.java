/*
 * Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services to render,
 * so the maps API is replaced here): the map's control switches. The stand-in map draws no
 * controls, so they are ignored.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
