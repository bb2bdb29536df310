/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps needs Google Play services to render, so
 * the maps API is replaced here). It keeps the camera position: moveCamera/animateCamera set it at
 * once, and then, on the main looper, the OnCameraMoveListener and the OnCameraIdleListener are
 * told (once for a burst of changes), so the screen reads getCameraPosition().target. The
 * OnMapLoadedCallback is told once, on the main looper, after it is set.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private boolean loaded;

    private final Runnable cameraSettled = new Runnable() {
        @Override
        public void run() {
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    };

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        handler.removeCallbacks(cameraSettled);
        handler.post(cameraSettled);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // The stand-in map draws no location layer.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null || loaded) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onMapLoaded();
            }
        });
    }

    // The fragment's view is gone: nothing more is reported.
    void release() {
        handler.removeCallbacksAndMessages(null);
        onCameraIdleListener = null;
        onCameraMoveListener = null;
    }
}
