/*
 * Displays menu item names from a list it holds by reference, using the same row layout as the
 * search filter list, with no filtering or click handling.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.MenuItemList;
import com.e.shopeo.R;

import java.util.ArrayList;
import java.util.List;

public class SearchlistshowAdapter extends RecyclerView.Adapter<SearchlistshowAdapter.MyViewHolder> {
    Context context;
    private ArrayList<MenuItemList> arraylist;
    /**
     * The caller's list, which is not copied; changes to it show after the adapter is notified.
     */
    private List<MenuItemList> products_arrayList = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.title);
        }
    }

    public SearchlistshowAdapter(Context context, List<MenuItemList> products_arrayList) {
        this.context = context;
        this.products_arrayList = products_arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchcategorylist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        MenuItemList menuItemList = this.products_arrayList.get(position);
        // Only the menu name is bound to the row.
        myViewHolder.name.setText(menuItemList.getMenuName());
    }

    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return this.products_arrayList.size();
    }
}
