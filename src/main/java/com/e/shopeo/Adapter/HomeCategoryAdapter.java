/*
 * Shows Category items as circular images with a name chosen by the locale's language, either the
 * category name or its Hindi field. The adapter holds the caller's List by reference and only
 * displays it, with no click handling.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Model.Category;
import com.e.shopeo.R;
import com.e.shopeo.Utility.CircleImagview;
import com.e.shopeo.Utility.LocaleManager;

import java.util.List;
import java.util.Locale;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.MyViewHolder> {
    List<Category> categorylist;



    private Context context;
    Locale locale;


    public HomeCategoryAdapter(Context context, List<Category> categorylist) {
        this.context = context;
        this.categorylist = categorylist;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView name;

        CircleImagview imageView;

        public MyViewHolder( View view ) {
            super( view );
            imageView = ( CircleImagview ) view.findViewById( R.id.img );
            name = ( TextView ) view.findViewById( R.id.tvname );


        }
    }


    @Override
    public HomeCategoryAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.homecategorylist, parent, false );

        // The locale is read once per created view; binding always follows creation, so
        // onBindViewHolder sees it set.
        locale = LocaleManager.getLocale( context.getResources() );

        return new HomeCategoryAdapter.MyViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( HomeCategoryAdapter.MyViewHolder holder, int position ) {
        Category model = categorylist.get( position );
        Log.e("hindicategory","1    "+locale.getLanguage());
        // The captured locale's language selects the English category name or the Hindi name
        // field.
        if (locale.getLanguage()=="en") {
            holder.name.setText( model.getCategory_name() );
        }else {
            Log.e("hindicategory","hindi    "+model.getCat_name_hindi());

            holder.name.setText( model.getCat_name_hindi() );
        }

        // Glide loads the image into the circular view and caches both original and transformed
        // versions on disk.
        Glide.with( context ).load( model.getCat_image() ).diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.imageView );

    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }


}
