/*
 * Stand-in for the ss.com.bannerslider library, which no registry serves: the slides a Slider
 * shows. The Slider asks for the count and has the adapter bind the slide at a position into its
 * image holder.
 */
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
