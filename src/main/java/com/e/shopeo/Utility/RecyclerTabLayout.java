package com.e.shopeo.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.color.MaterialColors;

/**
 * A horizontal strip of tabs for a ViewPager: one tab per page, titled with the pager adapter's
 * page title. Tapping a tab shows its page, and the selected tab (bold, underlined) follows the
 * pager as pages change.
 */
public class RecyclerTabLayout extends RecyclerView {

    private static final int TEXT_COLOR = 0x8A000000;
    private static final int SELECTED_TEXT_COLOR = Color.BLACK;

    protected TabAdapter mAdapter;
    private final Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mIndicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        mIndicatorPaint.setColor(MaterialColors.getColor(context, android.R.attr.colorAccent, 0xFFFF4081));
    }

    /**
     * Shows one tab per page of the pager's adapter (none while it has no adapter) and ties the
     * selected tab and the shown page to each other.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        mAdapter = new TabAdapter(viewPager);
        setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        mAdapter.setCurrentIndicatorPosition(position);
        if (position >= 0 && position < mAdapter.getItemCount()) {
            scrollToPosition(position);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(mAdapter.getCurrentIndicatorPosition());
        if (holder != null) {
            View tab = holder.itemView;
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }

    /**
     * The tabs: one TextView per page of the pager's adapter.
     */
    protected class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

        private final ViewPager mViewPager;
        private int mIndicatorPosition;

        TabAdapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }

        void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics()));
            tab.setPadding(padding, 0, padding, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(tab);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            PagerAdapter pagerAdapter = mViewPager.getAdapter();
            CharSequence title = pagerAdapter == null ? null : pagerAdapter.getPageTitle(position);
            holder.title.setText(title);
            // Few tabs share the strip's width; more than fit keep their own width and scroll.
            holder.title.setMinWidth(RecyclerTabLayout.this.getMeasuredWidth() / getItemCount());
            boolean selected = position == mIndicatorPosition;
            holder.title.setSelected(selected);
            holder.title.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            holder.title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Override
        public int getItemCount() {
            PagerAdapter pagerAdapter = mViewPager.getAdapter();
            return pagerAdapter == null ? 0 : pagerAdapter.getCount();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != NO_POSITION) {
                            mViewPager.setCurrentItem(position, false);
                        }
                    }
                });
            }
        }
    }
}
