package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.e.shopeo.Model.HomeVendorModel;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.List;
import java.util.Locale;

public class HomeVendorAdapter extends RecyclerView.Adapter<HomeVendorAdapter.MyViewHolder> {
    /**
     * Filled when a holder is created.
     */
    Locale locale;
    List<HomeVendorModel> vendorlist;
    private Context context;

    public HomeVendorAdapter(Context context, List<HomeVendorModel> vendorlist) {
        this.context = context;
        this.vendorlist = vendorlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homevendorlist, viewGroup, false);
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final HomeVendorModel vendor = vendorlist.get(position);

        holder.name.setText(vendor.getBusiness_name());
        holder.tvkm.setText(vendor.getDistance());
        holder.tvrate.setText(vendor.getRatings());

        // A failed load shows the vendors drawable, and override(300, 300) decodes the image at
        // 300 by 300 pixels whatever size the source is.
        Glide.with(context)
                .load(vendor.getImage())
                .error(R.drawable.vendors)
                .override(300, 300)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return vendorlist.size();
    }


    /**
     * Cards use a separate layout, and the ids ending in 44 are the image and name views in that
     * layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView tvkm;
        TextView tvrate;


        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageproducts44);
            name = (TextView) view.findViewById(R.id.tvproductsname44);
            tvkm = view.findViewById(R.id.tvkm);
            tvrate = view.findViewById(R.id.tvrate);

        }
    }
}
