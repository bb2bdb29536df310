/*
 * Shows the home screen's category sections, one row per category, each with a title, a "more"
 * link and a horizontal product strip. Binding a row builds a fresh horizontal layout manager and
 * a new HomeProductAdapter over that category's product list, then attaches both to the row's
 * nested RecyclerView. The locale is read when a holder is created and reused on every later bind.
 * Tapping "more" opens the product list screen for the row's category.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.Productdata;
import com.e.shopeo.Productlist;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.UniversalAppListener;

import java.util.List;
import java.util.Locale;

public class HomeNewProductAdapter extends RecyclerView.Adapter<HomeNewProductAdapter.MyViewHolder> implements UniversalAppListener {
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; RecyclerView creates a holder before
     * binding it, so the field is filled by the first bind.
     */
    Locale locale;
    private List<Productdata> categorylist;
    private Context context;
    /**
     * Overwritten on every bind, so it only refers to the manager of the row bound most recently.
     */
    LinearLayoutManager linearLayoutManager;

    public HomeNewProductAdapter(Context context, List<Productdata> categorylist) {
        this.context = context;
        this.categorylist = categorylist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homeproductnewlist, viewGroup, false);
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(itemView);
    }

    /**
     * Like linearLayoutManager, this holds only the adapter created for the last bound row; each
     * row's nested list keeps its own adapter instance.
     */
    HomeProductAdapter homeProductAdapter;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final Productdata productdata = categorylist.get(position);
        // The English title comes from getCategory_name; any other language uses the Hindi name
        // field.
        if (locale.getLanguage() == "en") {
            holder.tvcategoryname.setText(categorylist.get(position).getCategory_name());
        } else {
            holder.tvcategoryname.setText(categorylist.get(position).getCat_name_hindi());
        }


        // The nested strip's size does not depend on its adapter's contents, which lets it skip
        // relayout when items change.
        holder.rvproduct.setHasFixedSize(true);
        // A new manager is built per bind because a RecyclerView layout manager can be attached to
        // only one RecyclerView at a time, and recycled rows reuse holders.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvproduct.setLayoutManager(linearLayoutManager);

        homeProductAdapter = new HomeProductAdapter(
                context, categorylist.get(position).getProduct_data());

        // Emptying the pool before swapping adapters stops the nested list from reusing item views
        // created for a different category's adapter.
        holder.rvproduct.getRecycledViewPool().clear();
        holder.rvproduct.setAdapter(homeProductAdapter);

        // The listener captures the bind-time position, so a tap reads the category at that index
        // in the list as it is when the tap happens.
        holder.tvmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bcIntent = new Intent(context, Productlist.class);
                // Empty child and sub ids plus screen "category" open the list for the whole
                // category whose id is passed under "id".
                bcIntent.putExtra("childid", "");
                bcIntent.putExtra("id", categorylist.get(position).getCategory_id());
                bcIntent.putExtra("subid", "");
                bcIntent.putExtra("screen", "category");
                context.startActivity(bcIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvmore;
        RecyclerView rvproduct;
        TextView tvcategoryname;

        public MyViewHolder(View view) {
            super(view);
            tvmore = (TextView) view.findViewById(R.id.tvmore);
            rvproduct = (RecyclerView) view.findViewById(R.id.rvproduct);
            tvcategoryname = (TextView) view.findViewById(R.id.tvcategoryname);
        }
    }

    @Override
    public void universalItemClicked(Integer integer, String st, String ordercancel, String type) {

    }

    @Override
    public void universalItemClickedDelete(Integer integer, RelativeLayout relativeLayout, RelativeLayout relativeLayout1, TextView tvqty, String st, String ordercancel, String type) {

    }

    @Override
    public void universalItemClickedrelative(Integer integer, RelativeLayout relativeLayout, RelativeLayout relativeLayout1, TextView tvqty, String st, String ordercancel, String type) {

    }

    @Override
    public void universalItemClickedadd(Integer integer, TextView tvqty, String st, String ordercancel, String type) {

    }


}
