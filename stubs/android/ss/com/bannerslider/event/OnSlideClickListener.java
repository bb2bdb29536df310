/*
 * Stand-in for the ss.com.bannerslider library, which no registry serves: told which slide was
 * tapped.
 */
package ss.com.bannerslider.event;

public interface OnSlideClickListener {

    void onSlideClick(int position);
}
