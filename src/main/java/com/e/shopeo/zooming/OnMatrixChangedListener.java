package com.e.shopeo.zooming;

import android.graphics.RectF;

/**
 * Listener type for changes to the display Matrix. See onMatrixChanged for the bounds it receives.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
