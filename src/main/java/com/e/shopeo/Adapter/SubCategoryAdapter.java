/*
 * Shows sub-categories as an image and a name, loading the image with Glide. It picks the English
 * or Hindi name from the locale that LocaleManager returns for the app's resources. The locale is
 * read again on each view creation, so rows created after a language change use the new language.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Model.HomecategoryModel;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
    Locale locale;
    String lang = "";
    private Context context;
    private ArrayList<HomecategoryModel> categorylist = new ArrayList<>();

    public SubCategoryAdapter(Context context, ArrayList<HomecategoryModel> categorylist) {
        this.context = context;
        // The list is held by reference rather than copied, and the initial empty list is
        // discarded.
        this.categorylist = categorylist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout lv;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            this.lv = (LinearLayout) view.findViewById(R.id.lv);
            this.imageView = (ImageView) view.findViewById(R.id.img);
            this.name = (TextView) view.findViewById(R.id.tvname);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subcategorylist, viewGroup, false);
        // The locale is read when a view is created, which always comes before a bind, so locale
        // is set by the time onBindViewHolder reads it.
        this.locale = LocaleManager.getLocale(this.context.getResources());
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        HomecategoryModel homecategoryModel = this.categorylist.get(position);
        // Only language "en" gets the English name; every other language, e.g. "hi", gets the
        // Hindi field.
        if (this.locale.getLanguage().equals("en")) {
            myViewHolder.name.setText(homecategoryModel.getCategory_name());
        } else {
            myViewHolder.name.setText(homecategoryModel.getCat_name_hindi());
        }
        // Caching every form on disk lets recycled rows reload their images from the cache.
        Glide.with(this.context).load(homecategoryModel.getCat_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so callers must notify the adapter after changing
        // that list.
        return this.categorylist.size();
    }
}
