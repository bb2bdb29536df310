package com.e.shopeo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.e.shopeo.Adapter.PageAdapter;
import com.e.shopeo.Utility.RecyclerTabLayout;

/**
 * A seller's page, for the seller id in the "id" extra: name, shop and last activity on top, and
 * the Shop and Category tabs below. The tabs' fragments read the "id" extra from this activity's
 * intent themselves, and ShopFragment fills the three static text views.
 */
public class VendorProfile extends BaseActivity {
    /**
     * Static so ShopFragment can set them; they point at the views of the vendor page created
     * last.
     */
    public static TextView tvname, tvshop, tvactive;
    ImageView imgback;
    ViewPager viewpager;
    RecyclerTabLayout recyclertablayout;
    PageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_profile);

        init();

        adapter = new PageAdapter(this, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        recyclertablayout.setUpWithViewPager(viewpager);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void init() {
        tvname = (TextView) findViewById(R.id.tvname);
        tvshop = (TextView) findViewById(R.id.tvshop);
        tvactive = (TextView) findViewById(R.id.tvactive);
        imgback = (ImageView) findViewById(R.id.imgback);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        recyclertablayout = (RecyclerTabLayout) findViewById(R.id.recyclertablayout);
    }
}
