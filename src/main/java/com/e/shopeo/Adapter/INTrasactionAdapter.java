package com.e.shopeo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.InTranactionModel;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class INTrasactionAdapter extends RecyclerView.Adapter<INTrasactionAdapter.MyViewHolder> {
    Locale locale;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's list directly.
     */
    private ArrayList<InTranactionModel> transactionlist=new ArrayList<>();
    private Context context;


    public INTrasactionAdapter(Context context, ArrayList<InTranactionModel> transactionlist) {
        this.context = context;
        this.transactionlist = transactionlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transactionlist, viewGroup, false);
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final InTranactionModel inTranactionModel = transactionlist.get(position);
        // Both language branches show the same transaction note.
        if (locale.getLanguage() == "en") {

            holder.tvtitle.setText(inTranactionModel.getTransaction_note());
        } else
        {
            holder.tvtitle.setText(inTranactionModel.getTransaction_note());
        }
        holder.tvdate.setText(inTranactionModel.getInsert_date());


        // Type "1" shows "+ ₹" in green and type "2" shows "- ₹" in red; for example amount "50"
        // with type "2" displays "- ₹ 50". Any other type leaves the amount text and color
        // unchanged on this bind.
        if (transactionlist.get(position).getTransaction_type().equals("1")) {
            holder.tvamount.setText("+ ₹ " + transactionlist.get(position).getAmount());
            holder.tvamount.setTextColor(context.getResources().getColor(R.color.green));
        }
        else if (transactionlist.get(position).getTransaction_type().equals("2")) {
            holder.tvamount.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvamount.setText("- ₹ " + transactionlist.get(position).getAmount());
        }


    }

    @Override
    public int getItemCount() {
        return transactionlist.size();
    }


    /**
     * Only lv, tvdate, tvamount and tvtitle are looked up from the row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgselect;
        TextView  tvdate,tvamount,tvtitle;
        LinearLayout lv;
        ImageView imageView;


        public MyViewHolder(View view) {
            super(view);
            lv=(LinearLayout) view.findViewById(R.id.lv);

            tvdate=(TextView)view.findViewById(R.id.tvdate);
            tvamount=(TextView)view.findViewById(R.id.tvamount);
            tvtitle=(TextView)view.findViewById(R.id.tvtitle);


        }
    }



}
