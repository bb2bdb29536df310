/*
 * Supplies a two-page pager: position 0 gets a new ShopFragment and any other position a new
 * CategoryFragment. Tab titles come from string resources through the stored context, and getCount
 * fixes the page count at two.
 */
package com.e.shopeo.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.e.shopeo.Fragment.CategoryFragment;
import com.e.shopeo.Fragment.ShopFragment;
import com.e.shopeo.R;

public class PageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    /**
     * The context is kept only for looking up page titles.
     */
    public PageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    // This method will return the corresponding fragment on the fragment position
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Only 0 is tested, so position 1 and any other position get CategoryFragment.
        if(position == 0) {
            fragment = new ShopFragment();


        } else {

            fragment = new CategoryFragment();
        }

        return fragment;
    }



    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case 0:
                return mContext.getString(R.string.shop);
            case 1:
                return mContext.getString(R.string.category);
            // No title for positions other than 0 and 1.
            default:
                return null;
        }
    }
}
