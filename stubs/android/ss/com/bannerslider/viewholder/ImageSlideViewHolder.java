/*
 * Stand-in for the ss.com.bannerslider library, which no registry serves: holds the Slider's
 * ImageView and loads a slide's image into it through the service given to Slider.init.
 */
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;
import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {

    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url) {
        ImageLoadingService service = Slider.getImageLoadingService();
        if (service == null) {
            throw new IllegalStateException("Slider.init(ImageLoadingService) must be called before slides are bound");
        }
        service.loadImage(url, imageView);
    }
}
