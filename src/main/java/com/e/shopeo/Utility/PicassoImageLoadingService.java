package com.e.shopeo.Utility;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the banner slider's images. The name is kept from the screens that use it; the loading
 * itself is done by Glide, as everywhere else in the app. Slider keeps one service for every
 * slider, so each image loads through the screen of the ImageView it fills, not the screen that
 * called Slider.init last (which may be closed).
 */
public class PicassoImageLoadingService implements ImageLoadingService {

    public PicassoImageLoadingService(Context context) {
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
