/*
 * Shows a list of image URLs full screen, one per page of a ViewPager, opening at a chosen page.
 * onCreate reads the "imagelist" and "position" extras, hands the list to ZoomAdapter and then
 * moves the pager to the parsed position. ZoomAdapter builds one ZoomImageView per page as the
 * pager asks for it, has Glide fill it, and removes it again when the pager drops that page.
 */
package com.e.shopeo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.e.shopeo.zooming.ZoomImageView;

import java.util.ArrayList;

/**
 * Full-screen product images from ProductsDetails' slider: the "imagelist" extra (image URLs) in
 * a pager, opened at the "position" extra (the tapped slide, as a string). Each image zooms with
 * two fingers.
 */
public class Zooming extends AppCompatActivity {
    ViewPager viewpager;
    ImageView imgback;
    ArrayList<String> imagelist;
    String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zooming);

        init();

        imagelist = getIntent().getStringArrayListExtra("imagelist");
        position = getIntent().getStringExtra("position");

        viewpager.setAdapter(new ZoomAdapter(this, imagelist));
        // Must follow setAdapter, because a ViewPager with no adapter ignores setCurrentItem; the
        // extra is a string, so "2" opens the third image.
        viewpager.setCurrentItem(Integer.parseInt(position));

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void init() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        imgback = (ImageView) findViewById(R.id.imgback);
    }

    /**
     * One zoomable image per URL, loaded with Glide.
     */
    class ZoomAdapter extends PagerAdapter {
        Context context;
        ArrayList<String> list;

        ZoomAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the view itself, as instantiateItem returns the ZoomImageView it
            // added, so identity is the whole test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(context);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide fills the view later, and ZoomImageView resets its matrix in setImageDrawable,
            // so each image starts fitted and unzoomed.
            Glide.with(context).load(list.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view instantiateItem returned, so this undoes its addView.
            container.removeView((View) object);
        }
    }
}
