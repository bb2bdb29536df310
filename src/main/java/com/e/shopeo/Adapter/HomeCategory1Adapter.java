/*
 * Shows home categories from HomecategoryModel items as circular images with names. The name is
 * the English one or the Hindi field, depending on the current locale's language. The caller's
 * list is read directly by position, and the adapter sets no click handling.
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
import com.e.shopeo.Model.HomecategoryModel;
import com.e.shopeo.R;
import com.e.shopeo.Utility.CircleImagview;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class HomeCategory1Adapter extends RecyclerView.Adapter<HomeCategory1Adapter.MyViewHolder> {
    private ArrayList<HomecategoryModel> categorylist = new ArrayList<>();


    private Context context;
    Locale locale;


    public HomeCategory1Adapter(Context context, ArrayList<HomecategoryModel> categorylist) {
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
    public HomeCategory1Adapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.homecategorylist, parent, false );

        // The locale is captured at view creation and read on every bind; RecyclerView creates a
        // holder before binding it, so the locale is never read unset.
        locale = LocaleManager.getLocale( context.getResources() );

        return new HomeCategory1Adapter.MyViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( HomeCategory1Adapter.MyViewHolder holder, int position ) {
        HomecategoryModel model = categorylist.get( position );
        Log.e("hindicategory","1    "+locale.getLanguage());
        // The language of the captured locale picks between the category name and the Hindi name
        // field.
        if (locale.getLanguage()=="en") {
            holder.name.setText( model.getCategory_name() );
        }else {
            Log.e("hindicategory","hindi    "+model.getCat_name_hindi());

            holder.name.setText( model.getCat_name_hindi() );
        }

        // With DiskCacheStrategy.ALL, Glide keeps both the source and the resized image on disk,
        // so rebinding a recycled row reuses the cached image.
        Glide.with( context ).load( model.getCat_image() ).diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.imageView );

    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }


}
