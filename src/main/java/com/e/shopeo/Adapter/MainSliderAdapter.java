package com.e.shopeo.Adapter;

import android.content.Context;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {

    ArrayList<String> slideritems;
    Context context;

    public MainSliderAdapter(Context context, ArrayList<String> arraylist) {
        this.context = context;
        slideritems = arraylist;
    }

    @Override
    public int getItemCount() {
        return slideritems.size();

    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        // The slide view holder loads the image from this string; the list must hold one entry for
        // each position the slider asks for.
        imageSlideViewHolder.bindImageSlide(slideritems.get(position));


    }
}
