/*
 * Builds the child category slider screen by passing the layout's ViewPager to setUpWithViewPager
 * on its RecyclerTabLayout.
 */
package com.e.shopeo;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.e.shopeo.Utility.RecyclerTabLayout;

public class ChildCategorySlider extends BaseActivity {
    protected RecyclerTabLayout mRecyclerTabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_category_slider);



        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mRecyclerTabLayout = (RecyclerTabLayout) findViewById(R.id.recycler_tab_layout);
        mRecyclerTabLayout.setUpWithViewPager(viewPager);
    }
}
