/*
 * Binds a list of Allproducts into product cards in a RecyclerView. Each card shows the product's
 * name, vendor, rating, images, price, discount and size or measurement, plus either an add button
 * or a cart counter. The hosting Context must also be a UniversalAppListener, because taps on the
 * size, add, remove, increment and order areas are forwarded to it with the position and the
 * product's seller and product ids. Prices come from the chosen size entry when a product has a
 * size chart, and from the product's own fields otherwise. On first display, binding writes the
 * default size id back into the product, so the list's items are shared, mutable state.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.UniversalAppListener;
import com.e.shopeo.VendorProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductlistAdapter extends RecyclerView.Adapter<ProductlistAdapter.MyViewHolder> {
    Context context;
    /**
     * Set in onCreateViewHolder, which always runs before a holder is bound, so onBindViewHolder
     * can read it. Language "en" picks the English product name; any other language picks the
     * Hindi field.
     */
    Locale locale;
    UniversalAppListener mListener;
    String lang = "";
    int count = 0;
    int totalcount = 0;
    /**
     * The list passed to the constructor, held by reference; binding reads and updates its items,
     * and getItemCount follows its size.
     */
    List<Allproducts> productlist;

    public ProductlistAdapter(Context context, ArrayList<Allproducts> productlist) {
        this.context = context;
        this.productlist = productlist;
        // The cast throws ClassCastException unless the Context implements UniversalAppListener,
        // so only such a host can build this adapter.
        this.mListener = (UniversalAppListener) context;
    }

    /**
     * Holds the card's views, looked up once per inflated card and reused when RecyclerView
     * recycles the holder for another position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout add;
        TextView cartitem;
        ImageView imageView;
        ImageView imgarror;
        ImageView imgseller;
        LinearLayout remove;
        TextView name;
        RelativeLayout rladd1;
        RelativeLayout rladdbutton;
        RelativeLayout rlcartaddbutton;
        RelativeLayout rlminus1;
        RelativeLayout rlorder;
        RelativeLayout rlquailty;
        RelativeLayout rlselleruser;
        TextView tvoffer;
        TextView tvprice;
        TextView tvproductquant;
        TextView tvrate;
        TextView tvvendorname;
        TextView sellerprice;

        public MyViewHolder(View view) {
            super(view);
            this.rlselleruser = (RelativeLayout) view.findViewById(R.id.rlselleruser);
            this.tvproductquant = (TextView) view.findViewById(R.id.tvproductquant);
            this.imgarror = (ImageView) view.findViewById(R.id.imgarror);
            this.rlquailty = (RelativeLayout) view.findViewById(R.id.rlquailty);
            this.imgseller = (ImageView) view.findViewById(R.id.imgseller);
            this.tvvendorname = (TextView) view.findViewById(R.id.tvvendorname);
            this.tvoffer = (TextView) view.findViewById(R.id.tvoffer);
            this.tvrate = (TextView) view.findViewById(R.id.tvrate);
            this.imageView = (ImageView) view.findViewById(R.id.imgproducts);
            this.name = (TextView) view.findViewById(R.id.tvproductname);
            this.tvprice = (TextView) view.findViewById(R.id.tvprice);
           this.sellerprice = (TextView) view.findViewById(R.id.tvmarp);
            this.rlorder = (RelativeLayout) view.findViewById(R.id.rlorder);
            this.rladdbutton = (RelativeLayout) view.findViewById(R.id.rladdbutton);
            this.rlcartaddbutton = (RelativeLayout) view.findViewById(R.id.rlcartaddbutton);
            this.remove = (LinearLayout) view.findViewById(R.id.remove);
            this.add = (LinearLayout) view.findViewById(R.id.add);
            this.cartitem = (TextView) view.findViewById(R.id.cartitem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the card to the parent
        // itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.productlist, viewGroup, false);
        this.locale = LocaleManager.getLocale(this.context.getResources());
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        if (this.locale.getLanguage().equals("en")) {
            myViewHolder.name.setText(this.productlist.get(position).getProduct_name());
        } else {
            myViewHolder.name.setText(this.productlist.get(position).getProduct_name_hindi());
        }
        myViewHolder.tvvendorname.setText(this.productlist.get(position).getBusiness_name());
        // Ratings arrive as strings: exactly "0" is shown as "0.0", and any other value, e.g.
        // "4.2", is shown unchanged.
        if (this.productlist.get(position).getRatings().equals("0")) {
            myViewHolder.tvrate.setText("0.0");
        } else {
            myViewHolder.tvrate.setText(this.productlist.get(position).getRatings());
        }
        // Both images are cached on disk in original and transformed forms, so scrolling back to a
        // card can reload them from the cache.
        Glide.with(this.context).load(this.productlist.get(position).getSaller_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.imgseller);
        Glide.with(this.context).load(this.productlist.get(position).getBanner_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.imageView);
        // A product_size_chart of "1" means prices come from the size chart entries. The size area
        // then gets a bordered background and the arrow, and a tap on it is forwarded to the
        // listener.
        if (this.productlist.get(position).getProduct_size_chart().equals("1")) {
            String logTag = "checkcard";
            myViewHolder.imgarror.setVisibility(View.VISIBLE);
            myViewHolder.rlquailty.setBackground(this.context.getResources().getDrawable(R.drawable.border));
            int sizeIndex = 0;
            // A size_chart_id of "0" means no size has been chosen for this product yet.
            if (this.productlist.get(position).getSize_chart_id().equals("0")) {
                // No size selected yet: show the default size and remember it
                for (int defaultIndex = 0; defaultIndex < this.productlist.get(position).getSizechart().size(); defaultIndex++) {
                    String make_default = this.productlist.get(position).getSizechart().get(defaultIndex).getMake_default();
                    Log.e(logTag, "       " + this.productlist.get(position).getSize_chart_id() + "  //  " + make_default);
                    // Each entry flagged make_default "1" fills the views and writes its id into
                    // the product, so with several flagged entries the last one wins. Once
                    // written, the id is no longer "0", and later binds of this position take the
                    // else branch.
                    if (make_default.equals("1")) {
                        // Discount "0" hides the badge; any other value, e.g. "15", shows "15%
                        // OFF".
                        if (this.productlist.get(position).getSizechart().get(defaultIndex).getDiscount().equals("0")) {
                            myViewHolder.tvoffer.setVisibility(View.GONE);
                        } else {
                            myViewHolder.tvoffer.setVisibility(View.VISIBLE);
                            myViewHolder.tvoffer.setText(this.productlist.get(position).getSizechart().get(defaultIndex).getDiscount() + "% OFF");
                        }
                        this.productlist.get(position).setSize_chart_id(this.productlist.get(position).getSizechart().get(defaultIndex).getSize_chart_id());
                        // The offer price is shown as the selling price and the size's chart price
                        // goes in the second price view, e.g. offer "90" and price "100" give "₹
                        // 90" and "₹ 100".
                        myViewHolder.tvprice.setText("₹ " + this.productlist.get(position).getSizechart().get(defaultIndex).getOffer_price());
                        myViewHolder.sellerprice.setText("₹ " + this.productlist.get(position).getSizechart().get(defaultIndex).getSize_chart_price());
                        myViewHolder.tvproductquant.setText(this.productlist.get(position).getSizechart().get(defaultIndex).getSize_chart_name());
                        myViewHolder.imgarror.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Finds the size entry whose id equals the product's chosen size_chart_id and
                // shows that entry's discount and prices.
                while (sizeIndex < this.productlist.get(position).getSizechart().size()) {
                    String size_chart_id = this.productlist.get(position).getSizechart().get(sizeIndex).getSize_chart_id();
                    Log.e(logTag, "       " + this.productlist.get(position).getSize_chart_id() + "  //  " + size_chart_id);
                    if (this.productlist.get(position).getSize_chart_id().equals(size_chart_id)) {
                        if (this.productlist.get(position).getSizechart().get(sizeIndex).getDiscount().equals("0")) {
                            myViewHolder.tvoffer.setVisibility(View.GONE);
                        } else {
                            myViewHolder.tvoffer.setVisibility(View.VISIBLE);
                            myViewHolder.tvoffer.setText(this.productlist.get(position).getSizechart().get(sizeIndex).getDiscount() + "% OFF");
                        }
                        myViewHolder.tvprice.setText("₹ " + this.productlist.get(position).getSizechart().get(sizeIndex).getOffer_price());
                        myViewHolder.sellerprice.setText("₹ " + this.productlist.get(position).getSizechart().get(sizeIndex).getSize_chart_price());
                        myViewHolder.tvproductquant.setText(this.productlist.get(position).getSizechart().get(sizeIndex).getSize_chart_name());
                        myViewHolder.imgarror.setVisibility(View.VISIBLE);
                        myViewHolder.rlquailty.setBackground(this.context.getResources().getDrawable(R.drawable.border));
                        // This overwrites the size name set just above, so for an already chosen
                        // size the quantity label shows the product's chart name, while the
                        // default path shows the entry's size name.
                        myViewHolder.tvproductquant.setText(this.productlist.get(position).getChart_name());
                    }
                    sizeIndex++;
                }
            }
        } else {
            // Without a size chart, the product's own discount, sale price, MRP and measurement
            // name are used. The size area gets a transparent border, and the arrow is made
            // invisible but keeps its space in the layout.
            myViewHolder.rlquailty.setBackground(this.context.getResources().getDrawable(R.drawable.bordertransprent));
            if (this.productlist.get(position).getDiscount().equals("0")) {
                myViewHolder.tvoffer.setVisibility(View.GONE);
            } else {
                myViewHolder.tvoffer.setVisibility(View.VISIBLE);
                myViewHolder.tvoffer.setText(this.productlist.get(position).getDiscount() + "% OFF");
            }
            myViewHolder.tvprice.setText("₹ " + this.productlist.get(position).getProduct_sale_price());
            myViewHolder.sellerprice.setText("₹ " + this.productlist.get(position).getProduct_mrp());
            myViewHolder.tvproductquant.setText(this.productlist.get(position).getMeasurement_name());
            myViewHolder.imgarror.setVisibility(View.INVISIBLE);
        }
        // Quantity "0" or the marker "productremove" shows the add button; any other value, e.g.
        // "3", shows the counter with that text.
        if (this.productlist.get(position).getQuantity().equals("0") || this.productlist.get(position).getQuantity().equals("productremove")) {
            myViewHolder.rladdbutton.setVisibility(View.VISIBLE);
            myViewHolder.rlcartaddbutton.setVisibility(View.GONE);
        } else {
            myViewHolder.rladdbutton.setVisibility(View.GONE);
            myViewHolder.rlcartaddbutton.setVisibility(View.VISIBLE);
            myViewHolder.cartitem.setText(this.productlist.get(position).getQuantity());
        }
        // Listeners are set again on every bind, so a recycled holder's clicks refer to the
        // position now shown and read the product from the list at click time.
        myViewHolder.rlquailty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the size area do nothing for products without a size chart.
                if (ProductlistAdapter.this.productlist.get(position).getProduct_size_chart().equals("1")) {
                    ProductlistAdapter.this.mListener.universalItemClicked(position, ProductlistAdapter.this.productlist.get(position).getSeller_id(), ProductlistAdapter.this.productlist.get(position).getBusiness_name(), ProductlistAdapter.this.productlist.get(position).getProduct_name());
                }
            }
        });
        myViewHolder.rladdbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card's add button, counter container and count view are passed so the
                // listener can switch and update them directly for this card.
                ProductlistAdapter.this.mListener.universalItemClickedrelative(position, myViewHolder.rladdbutton, myViewHolder.rlcartaddbutton, myViewHolder.cartitem, ProductlistAdapter.this.productlist.get(position).getSeller_id(), ProductlistAdapter.this.productlist.get(position).getQuantity(), ProductlistAdapter.this.productlist.get(position).getProduct_id());
            }
        });
        myViewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the same views and ids as the add tap, including the quantity as it stands
                // at click time.
                ProductlistAdapter.this.mListener.universalItemClickedDelete(position, myViewHolder.rladdbutton, myViewHolder.rlcartaddbutton, myViewHolder.cartitem, ProductlistAdapter.this.productlist.get(position).getSeller_id(), ProductlistAdapter.this.productlist.get(position).getQuantity(), ProductlistAdapter.this.productlist.get(position).getProduct_id());
            }
        });
        myViewHolder.rlorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same callback as the size tap. It is told apart by the third argument
                // "screen" and by passing the product id where the size tap passes the product
                // name.
                ProductlistAdapter.this.mListener.universalItemClicked(position, ProductlistAdapter.this.productlist.get(position).getSeller_id(), "screen", ProductlistAdapter.this.productlist.get(position).getProduct_id());
            }
        });
        myViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the count view is passed, since the counter is already showing when this
                // button can be tapped.
                ProductlistAdapter.this.mListener.universalItemClickedadd(position, myViewHolder.cartitem, ProductlistAdapter.this.productlist.get(position).getSeller_id(), ProductlistAdapter.this.productlist.get(position).getQuantity(), ProductlistAdapter.this.productlist.get(position).getProduct_id());
            }
        });
        myViewHolder.rlselleruser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens VendorProfile for this product's seller, passing the seller id under the
                // "id" extra.
                Intent intent = new Intent(ProductlistAdapter.this.context, VendorProfile.class);
                intent.putExtra("id", ProductlistAdapter.this.productlist.get(position).getSeller_id());
                ProductlistAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so callers must notify the adapter after changing
        // that list.
        return this.productlist.size();
    }
}
