package com.e.shopeo.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Model.CustomerHistoryListDetail;
import com.e.shopeo.Orderdetails;
import com.e.shopeo.R;

import java.util.List;

public class OderDetailsAdapter extends RecyclerView.Adapter<OderDetailsAdapter.OderDetailsHolder> {

    private List<CustomerHistoryListDetail> mDetailsList;
    private Context context;

    /**
     * The activity passed in is kept as the Context for image loading.
     */
    public OderDetailsAdapter(Orderdetails orderdetails, List<CustomerHistoryListDetail> main_order_list) {
        mDetailsList = main_order_list;
        context = orderdetails;


    }

    @Override
    public OderDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_order_details, parent, false);
        // Logs the current item count each time a new row view is created.
        Log.e("menuname", "onBindViewHolder: "+mDetailsList.size() );

        return new OderDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(OderDetailsHolder holder, final int position) {
        // Any exception while binding prints its stack trace and leaves the row filled only up to
        // the step that failed.
        try {

            holder.ordertype.setText(mDetailsList.get(position).getSize_name());
            holder.orderName.setText(mDetailsList.get(position).getProduct_name());
            // Banner images use DiskCacheStrategy.ALL, keeping originals and resized copies on
            // disk for later loads.
            Glide.with(context).load(mDetailsList.get(position).getBanner_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            // Example: quantity "2", unit price "50" and total "100" display "2 x 50 = ₹ 100"; the
            // total is taken from the model, not computed here.
            holder.orderPrice.setText(mDetailsList.get(position).getQuantity()+ " x "+mDetailsList.get(position).getProduct_price()+" = ₹ " + mDetailsList.get(position).getProduct_total_price());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }

    /**
     * Holds the name, size, price and image views of one order row, looked up once when the row is
     * created.
     */
    class OderDetailsHolder extends RecyclerView.ViewHolder {
        TextView orderName, ordertype, orderType, orderPrice;
        ImageView image;

        private OderDetailsHolder(View itemView) {
            super(itemView);
            orderName = itemView.findViewById(R.id.orderName);
            orderPrice = itemView.findViewById(R.id.orderPrice);
            image = itemView.findViewById(R.id.image);
            ordertype = itemView.findViewById(R.id.ordertype);

        }
    }

}
