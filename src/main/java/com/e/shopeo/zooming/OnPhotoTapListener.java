package com.e.shopeo.zooming;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the Photo displayed by this view is tapped.
 *
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view ImageView the user tapped.
     * @param x    where the user tapped from the left of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    where the user tapped from the top of the Drawable, as percentage of the
     *             Drawable height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
