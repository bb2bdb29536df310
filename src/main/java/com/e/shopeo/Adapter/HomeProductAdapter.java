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
import com.e.shopeo.Model.CustomerCartList;
import com.e.shopeo.ProductsDetails;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.UniversalAppListener;
import com.e.shopeo.VendorProfile;

import java.util.List;
import java.util.Locale;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {
    /**
     * Assigned in onCreateViewHolder and read during each bind.
     */
    Locale locale;
    UniversalAppListener mListener;
    private List<CustomerCartList> productlist;
    private Context context;

    public HomeProductAdapter(Context context, List<CustomerCartList> productlist) {
        this.context = context;
        this.productlist = productlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homeproductlist, viewGroup, false);
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CustomerCartList customerCartList = productlist.get(position);
        // Both languages show the same business name; only the product name switches to the Hindi
        // field when the language is not English.
        if (locale.getLanguage() == "en") {
            holder.name.setText(productlist.get(position).getProduct_name());
            holder.tvsellername.setText(productlist.get(position).getBusiness_name());
        } else {
            holder.name.setText(productlist.get(position).getProduct_name_hindi());
            holder.tvsellername.setText(productlist.get(position).getBusiness_name());

        }
        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk,
        // so scrolling back reloads from cache.
        Glide.with(context).load(productlist.get(position).getSaller_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgseller);


        Glide.with(context).load(productlist.get(position).getBanner_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        // Size chart "1" means prices come from a size chart entry and the arrow plus bordered
        // unit box are shown; any other value uses the product's own price fields.
        if (productlist.get(position).getProduct_size_chart().equals("1")) {
            holder.imgarror.setVisibility(View.VISIBLE);
            holder.rlquailty.setBackground(context.getResources().getDrawable(R.drawable.border));
            // Chart id "0" means no size is chosen yet, so the entry flagged make_default "1" is
            // used and its id is stored on the model.
            if (productlist.get(position).getSize_chart_id().equals("0")) {
                // The loop does not stop at a match, so if several entries are flagged default,
                // the last one wins both the stored id and the shown prices.
                for (int i = 0; i < productlist.get(position).getSizechart().size(); i++) {
                    String status = productlist.get(position).getSizechart().get(i).getMake_default();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id() + "  //  " + status);

                    if (status.equals("1")) {
                        // Example: chart id "0" with entries {id "5", default "0"} and {id "7",
                        // default "1", discount "10", offer "90", price "100"} stores "7" and
                        // shows "10% OFF", "₹ 90" and "₹ 100"; the next bind of this item goes to
                        // the else branch and matches "7".
                        productlist.get(position).setSize_chart_id(productlist.get(position).getSizechart().get(i).getSize_chart_id());


                        // A discount of exactly "0" hides the badge; any other string is shown
                        // followed by "% OFF".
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

                    }

                }

            } else {
                // A size is already chosen, so the entry whose id equals the stored chart id
                // supplies the prices and label.
                for (int i = 0; i < productlist.get(position).getSizechart().size(); i++) {
                    String id = productlist.get(position).getSizechart().get(i).getSize_chart_id();
                    Log.e("checkcard", "       " + productlist.get(position).getSize_chart_id() + "  //  " + id);
                    if (productlist.get(position).getSize_chart_id().equals(id)) {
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
                        holder.tvproductquant.setText(productlist.get(position).getChart_name());
                    }
                }
            }
        } else {
            // Products without a size chart get a transparent border and use product-level
            // discount, sale price, MRP and measurement name.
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
            // INVISIBLE rather than GONE keeps the arrow's space, so the card layout does not
            // shift between sized and unsized products.
            holder.imgarror.setVisibility(View.INVISIBLE);


        }
        // Quantity "0" or the marker "productremove" means the item is not in the cart, so the add
        // button is shown; any other value is shown as the cart count.
        if (productlist.get(position).getQuantity().equals("0") || productlist.get(position).getQuantity().equals("productremove")) {
            holder.rladdbutton.setVisibility(View.VISIBLE);
            holder.rlcartaddbutton.setVisibility(View.GONE);
        } else {
            holder.rladdbutton.setVisibility(View.GONE);
            holder.rlcartaddbutton.setVisibility(View.VISIBLE);

            holder.cartitem.setText(productlist.get(position).getQuantity());
        }

        // Tapping the card opens the details screen for this product id; the id is read from the
        // list when the tap happens.
        holder.rlorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductsDetails.class);
                intent.putExtra("product_id", productlist.get(position).getProduct_id());
                context.startActivity(intent);

            }
        });


        // Tapping the seller area opens that seller's profile, passing the seller id under "id".
        holder.rlselleruser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent vendorIntent = new Intent(context, VendorProfile.class);
                vendorIntent.putExtra("id", productlist.get(position).getSeller_id());
                context.startActivity(vendorIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productlist.size();
    }

    /**
     * Views are looked up once here so each bind reuses them instead of searching the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imgarror;
        TextView name, tvvendorname, tvprice, tvrate, tvproductquant, tvoffer, sellerprice, tvsellername;
        RelativeLayout rlorder, rladdbutton, rlminus1, rladd1, rlcartaddbutton, rlquailty, rlselleruser;
        LinearLayout remove, add;
        TextView cartitem;
        ImageView imgseller;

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


}
