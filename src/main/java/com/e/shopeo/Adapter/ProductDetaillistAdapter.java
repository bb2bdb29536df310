/*
 * Binds each product in a list to a row that shows a localized name, the seller, images, price,
 * discount and cart controls, and forwards row taps to the hosting context through
 * UniversalAppListener. Price, discount and measurement come from the product's own fields, or
 * from a size-chart entry when the product has size charts. On the first bind without a chosen
 * size, the default entry's id is written back into the model. Cart buttons hand their views to
 * the listener so it can update them in place. Tapping the seller area opens VendorProfile. The
 * locale used for text is read in onCreateViewHolder, which runs before any holder can be bound.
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
import java.util.Locale;

public class ProductDetaillistAdapter extends RecyclerView.Adapter<ProductDetaillistAdapter.MyViewHolder> {
    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row only sets
     * values and does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rladd1, rlminus1, rlselleruser;
        ImageView imgseller;
        TextView tvsellername, tvproductquant;
        ImageView imgarror;
        RelativeLayout rlquailty;
        TextView tvvendorname, tvoffer, tvrate;
        ImageView imageView;
        TextView name;
        TextView tvprice, sellerprice;
        RelativeLayout rlorder;
        RelativeLayout rladdbutton, rlcartaddbutton;
        LinearLayout remove, add;
        TextView cartitem;


        public MyViewHolder(View view) {
            super(view);

            rlselleruser = (RelativeLayout) view.findViewById(R.id.rlselleruser);
            imgseller = (ImageView) view.findViewById(R.id.imgseller);
            tvsellername = (TextView) view.findViewById(R.id.tvsellername);
            tvproductquant = (TextView) view.findViewById(R.id.tvproductquant);
            imgarror = (ImageView) view.findViewById(R.id.imgarror);
            rlquailty = (RelativeLayout) view.findViewById(R.id.rlquailty);
            tvvendorname = (TextView) view.findViewById(R.id.tvvendorname);
            tvoffer = (TextView) view.findViewById(R.id.tvoffer);
            tvrate = (TextView) view.findViewById(R.id.tvrate);
            imageView = (ImageView) view.findViewById(R.id.imgproducts);
            name = (TextView) view.findViewById(R.id.tvproductname);
            tvprice = (TextView) view.findViewById(R.id.tvprice);
            sellerprice = (TextView) view.findViewById(R.id.tvmarp);
            rlorder = (RelativeLayout) view.findViewById(R.id.rlorder);
            rladdbutton = (RelativeLayout) view.findViewById(R.id.rladdbutton);
            rlcartaddbutton = (RelativeLayout) view.findViewById(R.id.rlcartaddbutton);
            remove = (LinearLayout) view.findViewById(R.id.remove);
            add = (LinearLayout) view.findViewById(R.id.add);
            cartitem = (TextView) view.findViewById(R.id.cartitem);
        }
    }
    private Context context;

    /**
     * The constructor stores the caller's list reference itself, so size chart ids written into
     * its items during binding are seen by whoever else holds the list.
     */
    private ArrayList<Allproducts> productlist = new ArrayList<>();
    /**
     * Assigned by casting the context in the constructor, so the context must implement
     * UniversalAppListener or construction throws ClassCastException.
     */
    UniversalAppListener mListener;
    Locale locale;
    String lang="";

    public ProductDetaillistAdapter(Context context, ArrayList<Allproducts> list) {
        this.context = context;
        this.productlist = list;
        mListener = (UniversalAppListener) context;
    }
    @Override
    public ProductDetaillistAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.productdetaillist, viewGroup, false);
        // Refreshed whenever a row is inflated, so rows created after a language change pick up
        // the new locale.
        locale = LocaleManager.getLocale(context.getResources());
        return new ProductDetaillistAdapter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ProductDetaillistAdapter.MyViewHolder holder, final int position) {
        Allproducts model = productlist.get(position);
        // Only the language code "en" selects the English product name, and every other language
        // gets the Hindi name; the business name is the same in both cases.
        if (locale.getLanguage().equals("en")) {
            holder.name.setText(productlist.get(position).getProduct_name());
            holder.tvsellername.setText(productlist.get(position).getBusiness_name());
        } else {
            holder.name.setText(productlist.get(position).getProduct_name_hindi());
            holder.tvsellername.setText(productlist.get(position).getBusiness_name());
        }
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized image on disk,
        // so scrolling back to a row reloads from cache.
        Glide.with(context).load(productlist.get(position).getSaller_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgseller);
        Glide.with(context).load(productlist.get(position).getBanner_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);

        // A value of "1" means the price depends on a chosen size, so the quantity box gets a
        // border and an arrow to show it can be tapped.
        if (productlist.get(position).getProduct_size_chart().equals("1")) {

            holder.imgarror.setVisibility(View.VISIBLE);
            holder.rlquailty.setBackground(context.getResources().getDrawable(R.drawable.border));

            // No size selected yet: fall back to the default size chart entry
            if (productlist.get(position).getSize_chart_id().equals("0")) {
                for (int i = 0; i < productlist.get(position).getSizechart().size(); i++) {
                    String make_default = productlist.get(position).getSizechart().get(i).getMake_default();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id() + "  //  " + make_default);
                    // Every entry flagged as default overwrites the model's id and the views, so
                    // if several are flagged the last one wins. Because the id is written back,
                    // the next bind of this item takes the matching branch below instead.
                    if (make_default.equals("1")) {
                        productlist.get(position).setSize_chart_id(productlist.get(position).getSizechart().get(i).getSize_chart_id());
                        // A discount of "0" hides the badge; a discount of "20", for example,
                        // shows "20% OFF".
                        if (productlist.get(position).getSizechart().get(i).getDiscount().equals("0")) {
                            holder.tvoffer.setVisibility(View.GONE);
                        } else {
                            holder.tvoffer.setVisibility(View.VISIBLE);
                            holder.tvoffer.setText(productlist.get(position).getSizechart().get(i).getDiscount() + "% OFF");
                        }

                        // The offer price is shown as the selling price and the size chart price
                        // fills the tvmarp view as the list price.
                        holder.tvprice.setText("₹ " + productlist.get(position).getSizechart().get(i).getOffer_price());
                        holder.sellerprice.setText("₹ " + productlist.get(position).getSizechart().get(i).getSize_chart_price());
                        holder.tvproductquant.setText(productlist.get(position).getSizechart().get(i).getSize_chart_name());
                        holder.imgarror.setVisibility(View.VISIBLE);

                    }

                }
            } else {

                // Finds the size-chart entry whose id equals the one stored on the product and
                // takes its price, discount and label.
                for (int i = 0; i < productlist.get(position).getSizechart().size(); i++) {
                    String chat_id = productlist.get(position).getSizechart().get(i).getSize_chart_id();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id() + "  //  " + chat_id);
                    if (productlist.get(position).getSize_chart_id().equals(chat_id)) {
                        if (productlist.get(position).getSizechart().get(i).getDiscount().equals("0")) {
                            holder.tvoffer.setVisibility(View.GONE);
                        } else {
                            holder.tvoffer.setVisibility(View.VISIBLE);
                            holder.tvoffer.setText(productlist.get(position).getSizechart().get(i).getDiscount() + "% OFF");
                        }

                        holder.tvprice.setText("₹ " + productlist.get(position).getSizechart().get(i).getOffer_price());
                        holder.sellerprice.setText("₹ " + productlist.get(position).getSizechart().get(i).getSize_chart_price());
                        holder.tvproductquant.setText(productlist.get(position).getSizechart().get(i).getSize_chart_name());
                        holder.imgarror.setVisibility(View.VISIBLE);
                        holder.rlquailty.setBackground(context.getResources().getDrawable(R.drawable.border));
                        // Replaces the size name set two lines earlier, so the quantity label ends
                        // up showing the product's chart name.
                        holder.tvproductquant.setText(productlist.get(position).getChart_name());
                    }

                }
            }


        } else {

            // Without size charts the box gets a transparent border, and the arrow is made
            // INVISIBLE rather than GONE, so it still keeps its space in the layout.
            holder.rlquailty.setBackground(context.getResources().getDrawable(R.drawable.bordertransprent));

            if (productlist.get(position).getDiscount().equals("0")) {
                holder.tvoffer.setVisibility(View.GONE);
            } else {
                holder.tvoffer.setVisibility(View.VISIBLE);
                holder.tvoffer.setText(productlist.get(position).getDiscount() + "% OFF");
            }
            holder.tvprice.setText("₹ " + productlist.get(position).getProduct_sale_price());
            holder.sellerprice.setText("₹ " + productlist.get(position).getProduct_mrp());
            holder.tvproductquant.setText(productlist.get(position).getMeasurement_name());
            holder.imgarror.setVisibility(View.INVISIBLE);
        }

        // Quantity is kept as a string. "0" or "productremove" shows the plain add button; any
        // other value, such as "3", shows the plus/minus control with that count.
        String qty = productlist.get(position).getQuantity();

        if (qty.equals("0") || (qty.equals("productremove"))) {
            holder.rladdbutton.setVisibility(View.VISIBLE);
            holder.rlcartaddbutton.setVisibility(View.GONE);
        } else {
            holder.rladdbutton.setVisibility(View.GONE);
            holder.rlcartaddbutton.setVisibility(View.VISIBLE);
            holder.cartitem.setText(productlist.get(position).getQuantity());
        }
        // Taps on the quantity box are reported only for products with size charts; for other
        // products they do nothing.
        holder.rlquailty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (productlist.get(position).getProduct_size_chart().equals("1")) {

                    mListener.universalItemClicked(position, productlist.get(position).getSeller_id(),productlist.get(position).getBusiness_name(),productlist.get(position).getProduct_name());

                }
            }
        });
        holder.rladdbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both button containers and the count view so the listener can switch
                // between them and update the count. The quantity passed is the model's value at
                // the moment of the tap.
                mListener.universalItemClickedrelative(position,holder.rladdbutton,holder.rlcartaddbutton,holder.cartitem,productlist.get(position).getSeller_id(),productlist.get(position).getQuantity(),productlist.get(position).getProduct_id());
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.universalItemClickedDelete(position,holder.rladdbutton,holder.rlcartaddbutton,holder.cartitem,productlist.get(position).getSeller_id(),productlist.get(position).getQuantity(),productlist.get(position).getProduct_id());

            }
        });
        holder.rlorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument is the literal "refresh" instead of a product name, which
                // lets the same listener method tell this tap apart from a size-chart tap.
                mListener.universalItemClicked(position,productlist.get(position).getProduct_id(),productlist.get(position).getBusiness_name(),"refresh");

            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count view is passed so the listener can show the new quantity without a
                // full rebind.
                mListener.universalItemClickedadd(position,holder.cartitem,productlist.get(position).getSeller_id(),productlist.get(position).getQuantity(),productlist.get(position).getProduct_id());

            }
        });
        holder.rlselleruser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VendorProfile.class);
                // VendorProfile receives the seller id under the key "id".
                intent.putExtra("id",productlist.get(position).getSeller_id());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productlist.size();
    }
}
