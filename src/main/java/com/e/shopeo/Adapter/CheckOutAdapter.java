/*
 * Binds the customer's cart rows at checkout. Each row shows the product name in the locale's
 * language, the banner image loaded through Glide, and either a quantity counter or an add button.
 * Prices come either from the product itself or from one entry of its size chart. Clicks are not
 * handled here but forwarded to the hosting Context as UniversalAppListener calls, which carry the
 * position, the affected views and the seller, quantity and product ids. The adapter works on the
 * caller's list directly. Removing the last unit after confirmation deletes the row from that list
 * and notifies RecyclerView.
 */
package com.e.shopeo.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Model.CustomerCartList;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.UniversalAppListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckOutAdapter extends RecyclerView.Adapter<CheckOutAdapter.MyViewHolder> {

    /**
     * This is the caller's own list object, so removals made in the dialog or in getCurrentList
     * also change the caller's list.
     */
    private ArrayList<CustomerCartList> mCartList;


    private Context context;
    UniversalAppListener mListener;
    Locale locale;


    public CheckOutAdapter(Context context, ArrayList<CustomerCartList> CartList) {
        this.mCartList = CartList;
        this.context = context;
        // The cast throws ClassCastException at construction if the context does not implement
        // UniversalAppListener, so the adapter must be built from such a host.
        mListener = (UniversalAppListener) context;


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlquailty;


        TextView tvproductquant, tvvendorname, tvoffer, tvrate, name, tvprice, sellerprice, cartitem;
        RelativeLayout rladdbutton, rladd1, rlminus1;


        ImageView imageView, imgarror;
        LinearLayout remove, add;
        RelativeLayout rlcartaddbutton;


        public MyViewHolder( View view ) {
            super( view );


            tvproductquant = ( TextView ) view.findViewById( R.id.tvproductquant );
            imgarror = ( ImageView ) view.findViewById( R.id.imgarror );
            rlquailty = ( RelativeLayout ) view.findViewById( R.id.rlquailty );
            tvvendorname = ( TextView ) view.findViewById( R.id.tvvendorname );


            tvoffer = ( TextView ) view.findViewById( R.id.tvoffer );
            tvrate = ( TextView ) view.findViewById( R.id.tvrate );

            imageView = ( ImageView ) view.findViewById( R.id.imgproducts );
            name = ( TextView ) view.findViewById( R.id.tvproductname );
            tvprice = ( TextView ) view.findViewById( R.id.tvprice );
            sellerprice = ( TextView ) view.findViewById( R.id.tvmarp );
            rladdbutton = ( RelativeLayout ) view.findViewById( R.id.rladdbutton );
            rlcartaddbutton = ( RelativeLayout ) view.findViewById( R.id.rlcartaddbutton );
            remove = ( LinearLayout ) view.findViewById( R.id.remove );
            add = ( LinearLayout ) view.findViewById( R.id.add );


            cartitem = ( TextView ) view.findViewById( R.id.cartitem );


        }
    }

    @Override
    public CheckOutAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.new_single_row_order, parent, false );
        // The locale is captured at view creation and read by every bind; RecyclerView always
        // creates a holder before binding it.
        locale = LocaleManager.getLocale( context.getResources() );

        return new CheckOutAdapter.MyViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( CheckOutAdapter.MyViewHolder holder, final int position ) {


        // An exception while binding, such as a null field in the model, is caught and printed.
        // The row is then left partly bound instead of crashing the list.
        try {
            Log.e( "updatedOrderList", "     " + mCartList.get( position ).getProduct_name() );
            if (locale.getLanguage()=="en") {
                holder.name.setText( mCartList.get( position ).getProduct_name() );
            }else {
                holder.name.setText( mCartList.get( position ).getProduct_name_hindi() );
            }

            Glide.with( context ).load( mCartList.get( position ).getBanner_image() )
                    .diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.imageView );
            // A quantity of "0" or the marker "productremove" means the item is not in the cart,
            // so the add button shows and the counter hides. Any other value is shown as the
            // count.
            if (mCartList.get( position ).getQuantity().equals( "0" ) || mCartList.get( position ).getQuantity().equals( "productremove" )) {

                holder.rladdbutton.setVisibility( View.VISIBLE );
                holder.rlcartaddbutton.setVisibility( View.GONE );


            } else {

                holder.rladdbutton.setVisibility( View.GONE );
                holder.rlcartaddbutton.setVisibility( View.VISIBLE );

                holder.cartitem.setText( mCartList.get( position ).getQuantity() );

            }


            // Product_size_chart "1" takes prices from a size chart entry and makes the size row
            // clickable, with a border and an arrow. Otherwise the product's own discount, sale
            // price, MRP and measurement are used.
            if (mCartList.get( position ).getProduct_size_chart().equals( "1" )) {

                holder.imgarror.setVisibility( View.VISIBLE );
                holder.rlquailty.setBackground( context.getResources().getDrawable( R.drawable.border ) );


                // Size_chart_id "0" shows the entry whose make_default is "1". The loop never
                // stops early, so if several entries are flagged the last one wins. If none
                // matches, the price fields keep what the recycled row last showed.
                if (mCartList.get( position ).getSize_chart_id().equals( "0" )) {

                    for (int i = 0; i < mCartList.get( position ).getSizechart().size(); i++) {

                        String make_default = mCartList.get( position ).getSizechart().get( i ).getMake_default();
                        Log.e( "checkcard", "       " + mCartList.get( position ).getSize_chart_id() + "  //  " + make_default );
                        if (make_default.equals( "1" )) {

                            if (mCartList.get( position ).getSizechart().get( i ).getDiscount().equals( "0" )) {

                                holder.tvoffer.setVisibility( View.GONE );

                            } else {

                                holder.tvoffer.setVisibility( View.VISIBLE );
                                holder.tvoffer.setText( mCartList.get( position ).getSizechart().get( i ).getDiscount() + "% OFF" );


                            }

                            holder.tvprice.setText( "₹ " + mCartList.get( position ).getSizechart().get( i ).getOffer_price() );
                            holder.sellerprice.setText( "₹ " + mCartList.get( position ).getSizechart().get( i ).getSize_chart_price() );
                            holder.tvproductquant.setText( mCartList.get( position ).getSizechart().get( i ).getSize_chart_name() );

                            holder.imgarror.setVisibility( View.VISIBLE );


                        }


                    }
                } else {
                    // Otherwise the entry whose id equals the item's Size_chart_id is shown, with
                    // the ids compared as strings.
                    for (int i = 0; i < mCartList.get( position ).getSizechart().size(); i++) {

                        String size_chart_id = mCartList.get( position ).getSizechart().get( i ).getSize_chart_id();
                        Log.e( "checkcard", "       " + mCartList.get( position ).getSize_chart_id() + "  //  " + size_chart_id );
                        if (mCartList.get( position ).getSize_chart_id().equals( size_chart_id )) {

                            if (mCartList.get( position ).getSizechart().get( i ).getDiscount().equals( "0" )) {

                                holder.tvoffer.setVisibility( View.GONE );

                            } else {

                                holder.tvoffer.setVisibility( View.VISIBLE );
                                holder.tvoffer.setText( mCartList.get( position ).getSizechart().get( i ).getDiscount() + "% OFF" );


                            }

                            holder.tvprice.setText( "₹ " + mCartList.get( position ).getSizechart().get( i ).getOffer_price() );
                            holder.sellerprice.setText( "₹ " + mCartList.get( position ).getSizechart().get( i ).getSize_chart_price() );
                            holder.tvproductquant.setText( mCartList.get( position ).getSizechart().get( i ).getSize_chart_name() );
                            holder.imgarror.setVisibility( View.VISIBLE );
                            holder.rlquailty.setBackground( context.getResources().getDrawable( R.drawable.border ) );
                            // This replaces the size chart name set just above, so the item's own
                            // chart name is what finally shows.
                            holder.tvproductquant.setText( mCartList.get( position ).getChart_name() );

                        }


                    }


                }


            } else {

                holder.rlquailty.setBackground( context.getResources().getDrawable( R.drawable.bordertransprent ) );

                // A discount of "0" hides the offer badge; a discount of "15" shows "15% OFF".
                if (mCartList.get( position ).getDiscount().equals( "0" )) {

                    holder.tvoffer.setVisibility( View.GONE );

                } else {

                    holder.tvoffer.setVisibility( View.VISIBLE );
                    holder.tvoffer.setText( mCartList.get( position ).getDiscount() + "% OFF" );


                }


                holder.tvprice.setText( "₹ " + mCartList.get( position ).getProduct_sale_price() );
                holder.sellerprice.setText( "₹ " + mCartList.get( position ).getProduct_mrp() );
                holder.tvproductquant.setText( mCartList.get( position ).getMeasurement_name() );

                // INVISIBLE keeps the arrow's space in the layout, whereas GONE would remove it.
                holder.imgarror.setVisibility( View.INVISIBLE );


            }


            // Listeners are set again on every bind and capture this bind's position. After a
            // removal, notifyItemRangeChanged rebinds the later rows so their positions are
            // refreshed.
            holder.rlquailty.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {


                    // Only size-chart products react, passing the host the position, seller id,
                    // business name and product name.
                    if (mCartList.get( position ).getProduct_size_chart().equals( "1" )) {
                        mListener.universalItemClicked( position, mCartList.get( position ).getSeller_id(), mCartList.get( position ).getBusiness_name(), mCartList.get( position ).getProduct_name() );


                    }


                }
            } );


            // The host receives both the add button and counter layouts, the count view, the
            // current quantity string and the ids. The adapter itself changes no views here.
            holder.rladdbutton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {

                    mListener.universalItemClickedrelative( position, holder.rladdbutton, holder.rlcartaddbutton, holder.cartitem, mCartList.get( position ).getSeller_id(), mCartList.get( position ).getQuantity(), mCartList.get( position ).getProduct_id() );

                }
            } );

            // Quantity changes are left to the host, which is passed the model's quantity as it
            // stands at click time.
            holder.add.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {

                    mListener.universalItemClickedadd( position, holder.cartitem, mCartList.get( position ).getSeller_id(), mCartList.get( position ).getQuantity(), mCartList.get( position ).getProduct_id() );


                }
            } );


            holder.remove.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {

                    // The quantity must be numeric here, because parseInt throws on other text and
                    // this click runs outside the bind's try block.
                    int cout = Integer.parseInt( mCartList.get( position ).getQuantity() );

                    // With more than one unit, for example "3", the host decrements at once. At 1
                    // or less a confirmation dialog comes first, because that removal deletes the
                    // row.
                    if (cout > 1) {

                        mListener.universalItemClickedDelete( position, holder.rladdbutton, holder.rlcartaddbutton, holder.cartitem, mCartList.get( position ).getSeller_id(), mCartList.get( position ).getQuantity(), mCartList.get( position ).getProduct_id() );


                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder( context );
                        builder.setTitle( "Remove Item" );
                        builder.setMessage( "Are you sure you want to delete this item?" );
                        // The dialog cannot be dismissed by back or an outside tap, so it closes
                        // only through Yes or No.
                        builder.setCancelable( false );

                        builder.setPositiveButton( "Yes",
                                new DialogInterface.OnClickListener() {

                                    public void onClick( DialogInterface dialog, int which ) {

                                        Log.e( "mCartList", "                  " + mCartList.get( position ).getProduct_id() );


                                        // The host is told first, while the item still sits at
                                        // this position. Only then is the item removed and
                                        // RecyclerView notified, so the later rows shift up.
                                        mListener.universalItemClickedDelete( position, holder.rladdbutton, holder.rlcartaddbutton, holder.cartitem, mCartList.get( position ).getSeller_id(), mCartList.get( position ).getQuantity(), mCartList.get( position ).getProduct_id() );
                                        mCartList.remove( position );
                                        notifyItemRemoved( position );
                                        // Rebinding from this position to the end refreshes the
                                        // positions captured by the later rows' listeners.
                                        notifyItemRangeChanged( position, mCartList.size() );


                                    }
                                } );

                        builder.setNegativeButton( "No",
                                new DialogInterface.OnClickListener() {

                                    public void onClick( DialogInterface dialog, int which ) {

                                        dialog.cancel();


                                    }
                                } );

                        AlertDialog alertDialog = builder.create();


                        // AlertDialog creates its buttons only when shown, so getButton and the
                        // styling must come after show().
                        alertDialog.show();
                        Button positive = alertDialog.getButton( AlertDialog.BUTTON_POSITIVE );
                        positive.setAllCaps( false );
                        Button nagative = alertDialog.getButton( AlertDialog.BUTTON_NEGATIVE );
                        nagative.setAllCaps( false );
                        nagative.setTextColor( Color.parseColor( "#FF9800" ) );
                        positive.setTextColor( Color.parseColor( "#FF9800" ) );


                    }


                }
            } );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes the item at position, redraws the whole list, and returns the same list object the
     * adapter holds, not a copy.
     */
    public List<CustomerCartList> getCurrentList(int position) {
        mCartList.remove( position );
        notifyDataSetChanged();
        return mCartList;
    }

    @Override
    public int getItemCount() {
        return mCartList.size();
    }


}
