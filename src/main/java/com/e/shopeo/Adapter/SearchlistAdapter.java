/*
 * Shows menu item names in a RecyclerView and filters them by search text. The constructor keeps
 * the caller's list as the displayed list and copies its items into a separate full list. filter
 * clears and refills the displayed list from that copy, then shows or hides the RecyclerView
 * depending on whether anything matched. Because the displayed list is the caller's own object,
 * filtering changes the caller's list as well.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.MenuItemList;
import com.e.shopeo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchlistAdapter extends RecyclerView.Adapter<SearchlistAdapter.MyViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * The displayed items: the list given to the constructor, which filter changes in place.
     */
    private List<MenuItemList> products_arrayList = null;
    public OnItemClickListener listener;
    RecyclerView recyclerViewcategorylist;
    /**
     * A copy of all items taken at construction, so every filter starts from the full set. Items
     * added to the caller's list later are not in it.
     */
    private ArrayList<MenuItemList> allitems;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    
    /**
     * Only the title view is looked up, and binding sets only the name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        ImageView imageView;
        ImageView imgfeatured;
        ImageView like;
        LinearLayout mainlay;
        TextView name;
        ProgressBar progressBar;
        CardView relativeLayout;
        LinearLayout remove;
        TextView tvcategory;
        ImageView unlike;

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.title);
            
        }
    }

    public SearchlistAdapter(Context context, List<MenuItemList> products_arrayList, RecyclerView recyclerViewcategorylist) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.products_arrayList = products_arrayList;
        this.allitems = new ArrayList<>();
        this.allitems.addAll(products_arrayList);
        this.recyclerViewcategorylist = recyclerViewcategorylist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(this.layoutInflater.inflate(R.layout.searchcategorylist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        MenuItemList menuItemList = this.products_arrayList.get(position);
        myViewHolder.name.setText(menuItemList.getMenuName());
    }

    public void filter(String searchtext) {
        // Both the query and each name are lowercased with the default locale, so matching is a
        // case-insensitive substring test: "ap" matches "Apple" and "Grapes".
        String lowerCase = searchtext.toLowerCase(Locale.getDefault());
        this.products_arrayList.clear();
        // Empty text restores every item in its original order.
        if (lowerCase.length() == 0) {
            this.products_arrayList.addAll(this.allitems);
        } else {
            Iterator<MenuItemList> it = this.allitems.iterator();
            while (it.hasNext()) {
                MenuItemList next = it.next();
                if (next.getMenuName().toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                    this.products_arrayList.add(next);
                }
            }
        }
        // With no matches the RecyclerView is hidden; it is still told that the list is now
        // empty.
        if (this.products_arrayList.size() == 0) {
            this.recyclerViewcategorylist.setVisibility(View.GONE);
            notifyDataSetChanged();
            return;
        }
        // Shown again here because an earlier search may have hidden it.
        this.recyclerViewcategorylist.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.products_arrayList.size();
    }
}
