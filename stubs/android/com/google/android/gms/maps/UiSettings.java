/*
 * Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services to render,
 * so the maps API is replaced here): the map's control switches. The stand-in map draws no
 * controls, so they are only kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
