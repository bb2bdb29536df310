/*
 * Shows categories as rows with a localized name and an image, and marks only the most recently
 * tapped row with a selection image. The selection lives only in row_index and is not reported
 * outside the adapter.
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

public class ProductSubCategoryAdapter extends RecyclerView.Adapter<ProductSubCategoryAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgselect;
        LinearLayout lv;
        ImageView imageView;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            imgselect = (ImageView) view.findViewById(R.id.imgselect);
            lv = (LinearLayout) view.findViewById(R.id.lv);
            imageView = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.tvname);
        }
    }
    private Context context;

    private ArrayList<HomecategoryModel> categorylist = new ArrayList<>();
    Locale locale;
    String lang="";
    /**
     * Holds -1 until the first tap, so no row shows the selection image at first.
     */
    int row_index=-1;

    public ProductSubCategoryAdapter(Context context, ArrayList<HomecategoryModel> list) {
        this.context = context;
        this.categorylist = list;
    }
    @Override
    public ProductSubCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subcategorylist, viewGroup, false);
        locale = LocaleManager.getLocale(context.getResources());
        return new ProductSubCategoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductSubCategoryAdapter.MyViewHolder holder, final int position) {
        HomecategoryModel model = categorylist.get(position);
        // The language code "en" selects the English category name; any other language shows the
        // Hindi name.
        if (locale.getLanguage().equals("en")){
            holder.name.setText( model.getCategory_name());
        }else{
            holder.name.setText( model.getCat_name_hindi());
        }


        Glide.with(context).load(model.getCat_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        holder.lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                // Rebinds every row so the previously selected one loses its mark. For example,
                // tapping row 2 after row 0 hides the selection image on row 0 and shows it on row
                // 2.
                notifyDataSetChanged();
            }
        });
        // Checked on every bind because holders are recycled. Setting visibility in both branches
        // stops a reused holder from keeping a stale mark.
        if(row_index==position){
            holder.imgselect.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgselect.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return categorylist.size();
    }
}
