/*
 * Shows a list of categories, each with a name and an image loaded by Glide, and marks one row as
 * selected. The locale read when a holder is created decides on bind whether the English or the
 * Hindi name is shown. Tapping a row stores its position and rebinds every row, which moves the
 * selection marker.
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

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.MyViewHolder> {

    private ArrayList<HomecategoryModel> categorylist = new ArrayList<>();
    private Context context;

    String lang="";
    Locale locale;
    /**
     * Position of the selected row. -1 means none is selected, so no marker shows until the first
     * tap.
     */
    int row_index = -1;

    public ProductCategoryAdapter(Context context, ArrayList<HomecategoryModel> categorylist) {
        this.context = context;
        this.categorylist = categorylist;
    }


    @Override
    public ProductCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategorylist, parent, false);
        // Must be set before binding, since onBindViewHolder calls getLanguage on this field.
        locale = LocaleManager.getLocale(context.getResources());
        return new ProductCategoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HomecategoryModel myItem = categorylist.get(position);

         // Only the language "en" shows getCategory_name. Any other language, for example "hi" or
         // "fr", shows getCat_name_hindi.
         if("en".equals(locale.getLanguage()))
             holder.name.setText(myItem.getCategory_name());
                    else
             holder.name.setText(myItem.getCat_name_hindi());
        // DiskCacheStrategy.ALL keeps both the fetched image and its transformed form on disk, so
        // scrolling back does not download it again.
        Glide.with(context).load(myItem.getCat_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        holder.lv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Tapping row 3 after row 1 sets row_index to 3, and the full rebind hides row 1's
                // marker and shows row 3's.
                row_index = position;
                notifyDataSetChanged();


            }
        });
        // The else branch also clears the marker on recycled holders. INVISIBLE rather than GONE
        // keeps the marker's space, so the row layout does not shift when the selection moves.
        if (row_index==position){
            holder.imgselect.setVisibility(View.VISIBLE);
        }
        else
            holder.imgselect.setVisibility(View.INVISIBLE);

    }


    @Override
    public int getItemCount() {
        return categorylist.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imageView,imgselect;
        LinearLayout lv;
        public MyViewHolder(View view) {
            super(view);
            lv=(LinearLayout)view.findViewById(R.id.lv);
            imgselect=(ImageView) view.findViewById(R.id.imgselect);
            imageView=(ImageView) view.findViewById(R.id.img);
            name=(TextView) view.findViewById(R.id.tvname);
        }
    }
}
