/*
 * Supplies three fragment pages for a tabbed pager, pairing each index with a fragment and a tab
 * title taken from string resources.
 */
package com.e.shopeo.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.e.shopeo.Fragment.AllFragment;
import com.e.shopeo.Fragment.INFragment;
import com.e.shopeo.Fragment.OutFragment;
import com.e.shopeo.R;

public class TrasactionslistAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public TrasactionslistAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Indices 0 and 1 get their own fragments; every other index, including 2, gets
        // OutFragment.
        if (i == 0) {
            return new AllFragment();
        }
        if (i == 1) {
            return new INFragment();
        }
        return new OutFragment();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        if (i == 0) {
            return this.mContext.getString(R.string.Tradespending);
        }
        if (i == 1) {
            return this.mContext.getString(R.string.Tradescancel);
        }
        // Index 2 is the last page allowed by getCount; any other index gets no title.
        if (i != 2) {
            return null;
        }
        return this.mContext.getString(R.string.Tradescomplete);
    }

    @Override
    public int getCount() {
        // Fixes the pages at indices 0 to 2, which matches the cases handled in getItem and
        // getPageTitle.
        return 3;
    }
}
