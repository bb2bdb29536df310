package com.e.shopeo.zooming;

import android.view.View;

/**
 * x and y are in the View's own coordinates, unlike the Drawable-relative values of
 * OnPhotoTapListener.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on the View.
     *
     * @param view The View the user tapped
     * @param x    where the user tapped from the Left of the View.
     * @param y    where the user tapped from the Top of the View.
     */
    public void onViewTap(View view, float x, float y);

}
