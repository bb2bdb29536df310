package com.e.shopeo.zooming;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the Photo is tapped outside the image's bounds
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive the tap event outside the bound of photo.
     *
     * @param imageView ImageView the Photo is being displayed on
     */
    void onOutsidePhotoTap(ImageView imageView);
}
