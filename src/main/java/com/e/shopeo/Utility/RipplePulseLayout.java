package com.e.shopeo.Utility;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that, once startRippleAnimation() is called, shows circles growing out of its
 * centre and fading, one after another, behind its own children (the map marker).
 */
public class RipplePulseLayout extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000;

    private final List<ObjectAnimator> mAnimators = new ArrayList<>();
    private boolean mAnimationRunning = false;

    public RipplePulseLayout(Context context) {
        super(context);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the pulse. Calling it again while it runs does nothing.
     */
    public void startRippleAnimation() {
        if (mAnimationRunning) {
            return;
        }
        mAnimationRunning = true;
        int color = MaterialColors.getColor(getContext(), android.R.attr.colorPrimary, 0xFF3F51B5);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(getContext(), color);
            rippleView.setAlpha(0f);
            // Index 0 keeps the circles behind the layout's own children.
            addView(rippleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rippleView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.1f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.1f, 1f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0.6f, 0f));
            animator.setDuration(RIPPLE_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setStartDelay(i * RIPPLE_DURATION / RIPPLE_COUNT);
            animator.start();
            mAnimators.add(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators repeat forever, so they stop with the screen.
        for (ObjectAnimator animator : mAnimators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * One filled circle as large as the layout allows.
     */
    private static class RippleView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RippleView(Context context, int color) {
            super(context);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
