/*
 * Lists coupons from Applycouponcode models, showing the code, the discount wording, the
 * description and the expiry date. A tap on a row's apply button is reported to the
 * OnItemClickListener given to the constructor, as that row's position. Applying the coupon is
 * left entirely to the listener, and the caller's list is read directly by position.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.Applycouponcode;
import com.e.shopeo.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CoupanApplyadapter extends RecyclerView.Adapter<CoupanApplyadapter.MyViewHolder> {


    /**
     * Receives the adapter position of the row whose apply button was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos );
    }

    Gson gson = new Gson();
    ArrayList<Applycouponcode> couponlist = new ArrayList<>();
    int row_index = -1;
    public OnItemClickListener listener;

    private Context context;


    public CoupanApplyadapter(Context context, ArrayList<Applycouponcode> couponlist, OnItemClickListener listener) {
        this.context = context;
        this.couponlist = couponlist;
        this.listener = listener;

    };

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        ProgressBar progressBar;
        TextView  tvvaliddate;
        TextView coupantext;

        TextView tvdiscount, tvcoupancode, lvapplycode;



        public MyViewHolder( View view ) {
            super( view );
            tvvaliddate = ( TextView ) view.findViewById( R.id.expdate );
            coupantext = ( TextView ) view.findViewById( R.id.coupantext );



            tvdiscount = ( TextView ) view.findViewById( R.id.discount );
            tvcoupancode = (TextView) view.findViewById( R.id.couponname );
           lvapplycode=view.findViewById( R.id.applybtn );
        }
    }

    @Override
    public CoupanApplyadapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.couponlist, parent, false );
        return new CoupanApplyadapter.MyViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( final CoupanApplyadapter.MyViewHolder holder, final int position ) {
        final Applycouponcode model = couponlist.get( position );


        holder.tvcoupancode.setText( model.getCoupon_code());

        // Discount_type "1" is a flat amount, so Flat_discount "100" reads "Flat ₹ 100 Discount".
        // Any other type reads the same field as a percentage, "100 % Discount".
        if(model.getDiscount_type().equals( "1" )) {

            holder.tvdiscount.setText( "Flat ₹ "+model.getFlat_discount() + " Discount" );
        } else {
            holder.tvdiscount.setText( model.getFlat_discount() + " % Discount" );
        }
        holder.coupantext.setText( model.getCoupon_description() );
        holder.tvvaliddate.setText( "Valid Till- "+model.getEnd_date() );

        holder.lvapplycode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on; a null listener would make the
                // tap throw.
                listener.onItemClick(position);



            }
        } );


    }




    @Override
    public int getItemCount() {
        return couponlist.size();
    }
}
