/*
 * Fills RecyclerView rows from a list of wishlist products, showing each product's name, vendor,
 * rating, banner image, price, discount badge and cart state. Prices come from the product's
 * size-chart entries when product_size_chart is "1", and from the product's own sale price and MRP
 * otherwise. Taps on the add, remove, size, order and plus controls are not handled here. They are
 * passed to the hosting Context as a UniversalAppListener, with the row position and product ids.
 * Binding can write the chosen size-chart id back into the product, and a confirmed delete removes
 * the product from the list in place.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.Sizechat;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.UniversalAppListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.MyViewHolder> {
    Locale locale;
    String lang ="";
    int count = 0;
    int totalcount = 0;
    Context context;
    UniversalAppListener mListener;
    /**
     * Holds the caller's list by reference, so the removal done after a confirmed delete changes
     * the caller's list too.
     */
    List<Allproducts> productlist;
    public WishlistAdapter(Context context, ArrayList<Allproducts> productlist) {
        this.context = context;
        this.productlist = productlist;
        // The Context must implement UniversalAppListener, or this cast throws ClassCastException
        // when the adapter is built.
        mListener = (UniversalAppListener) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist,  parent, false);
        // Sets the locale that onBindViewHolder reads. RecyclerView creates a holder before it
        // binds one, so the locale is set before the first bind.
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Only the language code "en" shows the English name. Any other language shows the Hindi
        // name.
        if(locale.getLanguage().equals("en")){
            holder.name.setText(productlist.get(position).getProduct_name());
        }else {
            holder.name.setText(productlist.get(position).getProduct_name_hindi());
        }
        holder.tvvendorname.setText(productlist.get(position).getBusiness_name());


        // A rating of exactly "0" is shown as "0.0". Any other string is shown as it comes, so
        // "4.5" stays "4.5".
        if (productlist.get(position).getRatings().equals("0")){
            holder.tvrate.setText("0.0");
        }else {
            holder.tvrate.setText(productlist.get(position).getRatings());
        }

        Glide.with(context)
                .load(productlist.get(position).getBanner_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // "1" means prices, discount and quantity label come from one entry of the product's size
        // chart rather than from the product itself.
        if (productlist.get(position).getProduct_size_chart().equals("1")){
            holder.imgarror.setVisibility(View.VISIBLE);
            // No size chart chosen yet: show the entry marked as default and remember it
            if (productlist.get(position).getSize_chart_id().equals("0")){
                // There is no break, so if more than one entry has make_default "1", the last such
                // entry sets the views and the stored id.
                for(int i = 0; i< productlist.get(position).getSizechart().size(); i++){
                    String make_default = productlist.get(position).getSizechart().get(i).getMake_default();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id()+"  //  "+make_default);
                    if (make_default.equals("1")){
                        if (productlist.get(position).getSizechart().get(i).getDiscount().equals("0")){
                            holder.tvoffer.setVisibility(View.GONE);
                        }else {
                            holder.tvoffer.setVisibility(View.VISIBLE);
                            holder.tvoffer.setText(productlist.get(position).getSizechart().get(i).getDiscount() + "% OFF");
                        }
                        // Stores the default entry's id on the product, so later binds of this row
                        // take the id-matching branch below. For example, if a default entry has
                        // id "14", the product's size_chart_id goes from "0" to "14".
                        productlist.get(position).setSize_chart_id(productlist.get(position).getSizechart().get(i).getSize_chart_id());
                        holder.tvprice.setText("₹" + " " + productlist.get(position).getSizechart().get(i).getOffer_price());
                        holder.sellerprice.setText("₹"+" "+ productlist.get(position).getSizechart().get(i).getSize_chart_price());
                        holder.tvproductquant.setText(productlist.get(position).getSizechart().get(i).getSize_chart_name());
                        holder.imgarror.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Finds the entry whose size_chart_id equals the one stored on the product, either
                // picked earlier by the user or written back by the default branch.
                for(int i = 0; i< productlist.get(position).getSizechart().size(); i++){
                    String size_chart_id = productlist.get(position).getSizechart().get(i).getSize_chart_id();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id()+"  //  "+size_chart_id);
                    if (productlist.get(position).getSize_chart_id().equals(size_chart_id)){
                        if (productlist.get(position).getSizechart().get(i).getDiscount().equals("0")){
                            holder.tvoffer.setVisibility(View.GONE);
                        }else {
                            holder.tvoffer.setVisibility(View.VISIBLE);
                            holder.tvoffer.setText(productlist.get(position).getSizechart().get(i).getDiscount() + "% OFF");
                        }
                        holder.tvprice.setText("₹" + " " + productlist.get(position).getSizechart().get(i).getOffer_price());
                        holder.sellerprice.setText("₹"+" "+ productlist.get(position).getSizechart().get(i).getSize_chart_price());
                        holder.tvproductquant.setText(productlist.get(position).getSizechart().get(i).getSize_chart_name());
                        holder.imgarror.setVisibility(View.VISIBLE);
                        holder.tvproductquant.setText(productlist.get(position).getChart_name());

                    }
                }
            }

        }else {
            // Products without a size chart use their own discount. "0" hides the badge, and "15"
            // shows "15% OFF".
            if (productlist.get(position).getDiscount().equals("0")){
                holder.tvoffer.setVisibility(View.GONE);
            }else {
                holder.tvoffer.setVisibility(View.VISIBLE);
                holder.tvoffer.setText(productlist.get(position).getDiscount() + "% OFF");
            }
            holder.tvprice.setText("₹" + " " + productlist.get(position).getProduct_sale_price());
            holder.sellerprice.setText("₹"+" "+ productlist.get(position).getProduct_mrp());
            holder.tvproductquant.setText(productlist.get(position).getMeasurement_name());
            // INVISIBLE hides the size-picker arrow but keeps its space in the layout, so the row
            // does not shift.
            holder.imgarror.setVisibility(View.INVISIBLE);
        }

        // A quantity of "0", or the marker "productremove", shows the plain add button. Any other
        // value shows the counter with that quantity.
        if (productlist.get(position).getQuantity().equals("0") ||productlist.get(position).getQuantity().equals("productremove")) {

            holder.rladdbutton.setVisibility(View.VISIBLE);
            holder.rlcartaddbutton.setVisibility(View.GONE);

        } else{

            holder.rladdbutton.setVisibility(View.GONE);
            holder.rlcartaddbutton.setVisibility(View.VISIBLE);
            holder.cartitem.setText(productlist.get(position).getQuantity());

        }

        // Tapping the size area does nothing for products without a size chart. For size-chart
        // products it sends seller, business and product names to the listener.
        holder.rlquailty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(productlist.get(position).getProduct_size_chart().equals("1")) {
                    mListener.universalItemClicked(position,
                            productlist.get(position).getSeller_id(),
                            productlist.get(position).getBusiness_name(),
                            productlist.get(position).getProduct_name());
                }
            }
        });
        holder.rladdbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's button views and count text, so the listener can switch between
                // the add button and the counter and update the count itself.
                mListener.universalItemClickedrelative(position, holder.rladdbutton,holder.rlcartaddbutton, holder.cartitem,productlist.get(position).getSeller_id(), productlist.get(position).getQuantity(),
                        productlist.get(position).getProduct_id());
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.universalItemClickedDelete(position, holder.rladdbutton,holder.rlcartaddbutton, holder.cartitem,productlist.get(position).getSeller_id(), productlist.get(position).getQuantity(),
                        productlist.get(position).getProduct_id());
            }
        });

        holder.rlorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "screen" tag in the third argument tells this call apart from the
                // wishlist-delete call, which uses the same listener method.
                mListener.universalItemClicked(position, productlist.get(position).getSeller_id(), "screen",
                        productlist.get(position).getProduct_id());
            }
        });

        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete goes through a confirmation dialog that cannot be dismissed by
                // tapping outside or pressing back, so the user must pick Yes or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Remove Item");
                builder.setMessage("Are you sure you want to delete this item?");

                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called before the removal, because it reads the wishlist
                        // and product ids from productlist at this position.
                        mListener.universalItemClicked(position, productlist.get(position).getWishlist_id(), "wishlist",
                                productlist.get(position).getProduct_id());
                        productlist.remove(position);
                        notifyItemRemoved(position);
                        // Rows after the removed one move up by one, so they are rebound. Their
                        // click listeners then pick up their new positions.
                        notifyItemRangeChanged(position, productlist.size());
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // AlertDialog buttons exist only after show(), so the styling calls come after it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF9800"));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF9800"));
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current quantity string and ids, so the listener can compute and show
                // the new count in cartitem.
                mListener.universalItemClickedadd(position,holder.cartitem, productlist.get(position).getSeller_id(),
                        productlist.get(position).getQuantity(),
                        productlist.get(position).getProduct_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size, which the confirmed delete above reduces in
        // place.
        return productlist.size();
    }


    /**
     * Caches the row's views once per inflated row, so binding does not repeat the findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvproductquant, tvvendorname, tvoffer, tvrate, name, tvprice, sellerprice, cartitem;
        ImageView imageView,imgarror, imgdelete;
        RelativeLayout rlquailty, rladd1, rlorder,rladdbutton,rlcartaddbutton, rlminus1;
        LinearLayout remove, add;


        public MyViewHolder(View itemView)
        {
            super(itemView);
            tvproductquant = (TextView) itemView.findViewById(R.id.tvproductquant);
            imgarror = (ImageView) itemView.findViewById(R.id.imgarror);
            rlquailty = (RelativeLayout) itemView.findViewById(R.id.rlquailty);
            tvvendorname = (TextView) itemView.findViewById(R.id.tvvendorname);
            tvoffer = (TextView) itemView.findViewById(R.id.tvoffer);
            tvrate = (TextView) itemView.findViewById(R.id.tvrate);
            imageView = (ImageView) itemView.findViewById(R.id.imgproducts);
            name = (TextView) itemView.findViewById(R.id.tvproductname);
            tvprice = (TextView) itemView.findViewById(R.id.tvprice);
            sellerprice = (TextView) itemView.findViewById(R.id.tvmarp);
            rlorder = (RelativeLayout) itemView.findViewById(R.id.rlorder);
            imgdelete = (ImageView) itemView.findViewById(R.id.imgdelete);
            rladdbutton = (RelativeLayout) itemView.findViewById(R.id.rladdbutton);
            rlcartaddbutton = (RelativeLayout) itemView.findViewById(R.id.rlcartaddbutton);
            remove = (LinearLayout) itemView.findViewById(R.id.remove);
            add = (LinearLayout) itemView.findViewById(R.id.add);
            cartitem = (TextView) itemView.findViewById(R.id.cartitem);
        }

    }
}
