/*
 * Stand-in for the ss.com.bannerslider library, which no registry serves: a banner that shows one
 * slide at a time. The adapter binds the current slide into an ImageView through the
 * ImageLoadingService given to init; every interval the next slide is shown (back to the first
 * only when loop slides is on); a tap reports the current position to the OnSlideClickListener.
 */
package ss.com.bannerslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideClickListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private final ImageView imageView;
    private final ImageSlideViewHolder holder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderAdapter adapter;
    private OnSlideClickListener onSlideClickListener;
    // 0 means the slides do not change by themselves.
    private int interval;
    private boolean loopSlides = true;
    private int selectedSlide;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int next = selectedSlide + 1;
            if (next >= itemCount()) {
                if (!loopSlides) {
                    return;
                }
                next = 0;
            }
            showSlide(next);
        }
    };

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every slide is drawn into this one ImageView, so slides cannot be swiped. They change
        // only through setSelectedSlide, setAdapter or the timer, whereas the library's Slider
        // lets the user swipe between slides.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder = new ImageSlideViewHolder(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSlideClickListener != null && itemCount() > 0) {
                    onSlideClickListener.onSlideClick(selectedSlide);
                }
            }
        });
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        showSlide(0);
    }

    public void setSelectedSlide(int position) {
        if (position >= 0 && position < itemCount()) {
            showSlide(position);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
        scheduleNextSlide();
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
        scheduleNextSlide();
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void showSlide(int position) {
        selectedSlide = position;
        if (position < itemCount()) {
            adapter.onBindImageSlide(position, holder);
        } else {
            imageView.setImageDrawable(null);
        }
        scheduleNextSlide();
    }

    private void scheduleNextSlide() {
        handler.removeCallbacks(nextSlide);
        int count = itemCount();
        if (interval > 0 && count > 1 && isAttachedToWindow()
                && (loopSlides || selectedSlide < count - 1)) {
            handler.postDelayed(nextSlide, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
