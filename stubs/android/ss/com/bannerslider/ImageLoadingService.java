/*
 * Stand-in for the ss.com.bannerslider library, which no registry serves: the image loader the
 * Slider draws every slide through. The app registers one with Slider.init (its
 * Utility.PicassoImageLoadingService implements it).
 */
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);
}
