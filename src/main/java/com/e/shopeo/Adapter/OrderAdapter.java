/*
 * Binds a list of orders to RecyclerView cards, each showing the amount, date, order number,
 * seller and business names, and a progress track of five circles joined by four lines. The
 * colours of the circles and lines, and the status text, follow the order's status code.
 * onCreateViewHolder inflates the orderlist layout and reads the current locale into a field that
 * binding later reads, so binding relies on creation having run first. onBindViewHolder resets the
 * track's visibility, takes one branch per status code, and attaches a click handler that opens
 * the Orderdetails screen for that order.
 */
package com.e.shopeo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Model.OrderModel;
import com.e.shopeo.Orderdetails;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The adapter keeps no copy of the orders, so cards show whatever the shared list holds when the
 * RecyclerView next binds.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    /**
     * The empty list made here is always replaced, because the only constructor assigns the
     * caller's list.
     */
    private ArrayList<OrderModel> orderlist = new ArrayList<>();
    private Context context;
    /**
     * Set in onCreateViewHolder from LocaleManager, and stays null until the first card is
     * created.
     */
    Locale locale;

    /**
     * Keeps the caller's list by reference. It must be non-null because getItemCount calls size on
     * it, and later changes to it show only after the caller notifies the adapter.
     */
    public OrderAdapter(Context context, ArrayList<OrderModel> orderlist) {
        this.context = context;
        this.orderlist = orderlist;
    }


    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself, but the parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist, parent, false);
        // Read again for every new holder, so a locale change reaches cards created after it.
        locale = LocaleManager.getLocale(context.getResources());
        return new OrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is the adapter position at bind time, and the click listener below captures
        // this same value.
        final OrderModel myItem = orderlist.get(position);
        locale.getLanguage();
        // Prefixes the rupee sign, so a grand total of 250 shows as "₹ 250".
        holder.tvamount.setText("₹ "+myItem.getGrand_total());
        holder.tvdates.setText(myItem.getOrder_date());
        // A cus_order_id of 1001 shows as "#1001".
        holder.tvorderid.setText("#"+myItem.getCus_order_id());
        holder.tvsellername.setText(myItem.getSeller_name());
        holder.tvbusnisess.setText(myItem.getBusiness_name());
        // A recycled card may come from a cancelled order, so the track's parts start as the layout
        // has them. The status must be non-null because equals is called on it. Values other than
        // "1" to "8" change no circle colour, line colour or status text.
        holder.rlline.setVisibility(View.VISIBLE);
        holder.rlline1.setVisibility(View.GONE);
        holder.rlstatus.setVisibility(View.VISIBLE);
        holder.rlstatus1.setVisibility(View.GONE);
        holder.tvcancel.setVisibility(View.GONE);
        holder.line4.setVisibility(View.GONE);
        holder.rlcircle5.setVisibility(View.GONE);
        // Statuses 1 and 2 draw the same state: only the first circle filled, every line in
        // linecolor, and the text Order Placed.
        if (orderlist.get(position).getOrder_status().equals("1")){
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.tvstatus.setText("Order Placed");

        } else if (orderlist.get(position).getOrder_status().equals("2")){
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.tvstatus.setText("Order Placed");

        }else if (orderlist.get(position).getOrder_status().equals("3")){
            // Status 3 fills circles 1 and 2 and colours line1 with colorAccent, so the accent
            // line joins the two filled circles.
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.tvstatus.setText("Picked ");

        }else if (orderlist.get(position).getOrder_status().equals("4")) {
            // Status 4 extends the pattern to three filled circles joined by two accent lines,
            // line1 and line2.
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.tvstatus.setText("On The Way");

        } else if (orderlist.get(position).getOrder_status().equals("5")) {
            // Status 5 shows four filled circles and three accent lines. Circle 5 and line4 stay
            // GONE from the reset above, so the visible track looks complete.
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.linecolor));
            holder.tvstatus.setText("Delivered");

        }else if (orderlist.get(position).getOrder_status().equals("6")){
            // Status 6 colours only circle 5 and swaps rlline and rlstatus for rlline1 and
            // rlstatus1. The reset above swaps them back when this holder is bound again for
            // another status.
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.tvstatus.setText("Cancelled By Admin");
            holder.rlline.setVisibility(View.GONE);
            holder.rlline1.setVisibility(View.VISIBLE);
            holder.rlstatus.setVisibility(View.GONE);
            holder.rlstatus1.setVisibility(View.VISIBLE);

        }else if (orderlist.get(position).getOrder_status().equals("7")){
            // Statuses 7 and 8 override the reset by making circle 5, line4 and tvcancel visible,
            // then fill all five circles and all four lines, with the text Cancelled By User.
            holder.tvcancel.setVisibility(View.VISIBLE);
            holder.line4.setVisibility(View.VISIBLE);
            holder.rlcircle5.setVisibility(View.VISIBLE);
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.tvstatus.setText("Cancelled By User");

        }else if (orderlist.get(position).getOrder_status().equals("8")) {
            holder.tvcancel.setVisibility(View.VISIBLE);
            holder.line4.setVisibility(View.VISIBLE);
            holder.rlcircle5.setVisibility(View.VISIBLE);
            holder.rlcircle1.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle2.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle3.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle4.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.rlcircle5.setBackground(context.getResources().getDrawable(R.drawable.fabcircle));
            holder.line1.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line2.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line3.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.line4.setBackground(context.getResources().getDrawable(R.color.colorAccent));
            holder.tvstatus.setText("Cancelled By User");
        }

        // The listener is replaced on every bind, so a recycled card never opens the order it
        // showed before.
        holder.rlfirst.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent  i=new Intent(context, Orderdetails.class);
                // Sends getOrder_id, not the cus_order_id shown on the card, under the key
                // orderid.
                i.putExtra("orderid",orderlist.get(position).getOrder_id());
                i.putExtra("backscreen","2");
                context.startActivity(i);

            }

        });

    }


    @Override
    public int getItemCount() {
          // One card per order, so an empty list shows no cards.
          return orderlist.size();
    }


    /**
     * Looks up each view of the orderlist layout once per inflated card, so binding only sets the
     * stored fields instead of searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvamount,tvstatus,tvorderid,tvdates,tvbusnisess,tvsellername;
        RelativeLayout rlcircle1,rlcircle2,rlcircle3,rlcircle4,rlcircle5,rlfirst,rlline1,rlline,rlstatus,rlstatus1;
        TextView tvshow,tvcancel;
        LinearLayout line1,line2,line3,line4;
        public MyViewHolder(View view) {
            super(view);
            rlline1=(RelativeLayout)view.findViewById(R.id.rlline1);

            rlline=(RelativeLayout)view.findViewById(R.id.rlline);
            rlstatus=(RelativeLayout)view.findViewById(R.id.rlstatus);
            rlstatus1=(RelativeLayout)view.findViewById(R.id.rlstatus1);
            line1=(LinearLayout)view.findViewById(R.id.line1);
            line2=(LinearLayout)view.findViewById(R.id.line2);
            line3=(LinearLayout)view.findViewById(R.id.line3);
            line4=(LinearLayout)view.findViewById(R.id.line4);
            rlcircle1=(RelativeLayout)view.findViewById(R.id.rlcircle1);
            rlcircle2=(RelativeLayout)view.findViewById(R.id.rlcircle2);
            rlcircle3=(RelativeLayout)view.findViewById(R.id.rlcircle3);
            rlcircle4=(RelativeLayout)view.findViewById(R.id.rlcircle4);
            rlcircle5=(RelativeLayout)view.findViewById(R.id.rlcircle5);
            rlfirst=(RelativeLayout)view.findViewById(R.id.rlfirst);
            tvamount=(TextView) view.findViewById(R.id.tvamount);
            tvdates=(TextView) view.findViewById(R.id.tvdates);
            tvorderid=(TextView) view.findViewById(R.id.tvorderid);
            tvbusnisess=(TextView) view.findViewById(R.id.tvbusnisess);
            tvsellername=(TextView) view.findViewById(R.id.tvsellername);
            tvstatus=(TextView) view.findViewById(R.id.tvstatus);
            tvshow=(TextView) view.findViewById(R.id.tvshow);
            tvcancel=(TextView) view.findViewById(R.id.tvcancel);

        }
    }
}
