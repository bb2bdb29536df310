package com.e.shopeo.zooming;

/**
 * scaleFactor is relative to the current scale. A factor of 1 leaves it unchanged, and 0.5 zooms
 * out.
 */
public interface OnScaleChangedListener {
    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX      focal point X position
     * @param focusY      focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
