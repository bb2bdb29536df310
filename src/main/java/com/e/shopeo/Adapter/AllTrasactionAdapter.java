/*
 * Shows a list of transactions in a RecyclerView, one row per TranactionModel. Each row has the
 * note as its title, the insert date, and the amount with a plus or minus rupee prefix, coloured
 * by transaction type. The adapter reads the constructor's list directly by position, so when the
 * owner changes that list it must also notify the adapter.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.TranactionModel;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class AllTrasactionAdapter extends RecyclerView.Adapter<AllTrasactionAdapter.MyViewHolder> {
    /**
     * The empty list here is replaced by the constructor's argument, so a null argument makes
     * getItemCount throw.
     */
    private ArrayList<TranactionModel> transactionlist = new ArrayList<>();





    private Context context;
    Locale locale;



    public AllTrasactionAdapter(Context context, ArrayList<TranactionModel> transactionlist) {
        this.context = context;
        this.transactionlist = transactionlist;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tvtitle, tvdate, tvamount;

        ImageView imageView, imgselect;
        LinearLayout lv;

        public MyViewHolder( View view ) {
            super( view );

            lv = ( LinearLayout ) view.findViewById( R.id.lv);
            tvdate = ( TextView ) view.findViewById( R.id.tvdate );
            tvamount = ( TextView ) view.findViewById( R.id.tvamount );
            tvtitle = ( TextView ) view.findViewById( R.id.tvtitle );




        }
    }


    @Override
    public AllTrasactionAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.transactionlist, parent, false );

        // The locale is captured when a view is created and read on every bind; RecyclerView
        // creates a holder before it binds one, so the locale is set by then.
        locale = LocaleManager.getLocale( context.getResources() );

        return new  AllTrasactionAdapter.MyViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( AllTrasactionAdapter.MyViewHolder holder, int position ) {
        TranactionModel model= transactionlist.get( position );
        if (locale.getLanguage()=="en") {
            holder.tvtitle.setText(model.getTransaction_note());
        }else {
            holder.tvtitle.setText( model.getTransaction_note());
        }
        holder.tvdate.setText( model.getInsert_date() );


        // Type "1" shows "+ ₹ " in green and type "2" shows "- ₹ " in red; for example, type "2"
        // with amount "50" reads "- ₹ 50". Any other type leaves whatever text and colour the
        // recycled row last had.
        if (transactionlist.get( position ).getTransaction_type().equals( "1" )) {
            holder.tvamount.setText( "+ ₹ "+transactionlist.get( position ).getAmount() );
            holder.tvamount.setTextColor(context.getResources().getColor( R.color.green));

        } else if (transactionlist.get( position ).getTransaction_type().equals( "2" )) {
            holder.tvamount.setTextColor(context.getResources().getColor( R.color.red));

            holder.tvamount.setText( "- ₹ "+transactionlist.get( position ).getAmount() );
        }

    }

    @Override
    public int getItemCount() {
        return transactionlist.size();
    }


}
