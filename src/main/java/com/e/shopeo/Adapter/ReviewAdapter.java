/*
 * Shows a list of user reviews. Each row has the user name, date, comment text, profile picture
 * and a row of one to five star images. The list passed in is displayed as given, and the star row
 * is driven by the rating string, matched against the exact values "1" through "5".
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

import com.bumptech.glide.Glide;
import com.e.shopeo.Model.ReviewList;
import com.e.shopeo.R;
import com.e.shopeo.Utility.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {
    Locale locale;
    /**
     * The initial empty list is replaced by the constructor's argument, which is then held by
     * reference.
     */
    private ArrayList<ReviewList> reviews = new ArrayList<>();
    private Context context;

    public ReviewAdapter(Context context, ArrayList<ReviewList> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    /**
     * Keeps the five star views separately so each one can be shown or hidden on its own.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView imguser;
        LinearLayout lvstar;
        TextView name;
        TextView tvdate;
        TextView tvreview;

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.tvuser);
            this.imguser = (ImageView) view.findViewById(R.id.imguser);
            this.tvdate = (TextView) view.findViewById(R.id.tvdate);
            this.tvreview = (TextView) view.findViewById(R.id.tvreview);
            this.lvstar = (LinearLayout) view.findViewById(R.id.lvstar);
            this.img1 = (ImageView) view.findViewById(R.id.img1);
            this.img2 = (ImageView) view.findViewById(R.id.img2);
            this.img3 = (ImageView) view.findViewById(R.id.img3);
            this.img4 = (ImageView) view.findViewById(R.id.img4);
            this.img5 = (ImageView) view.findViewById(R.id.img5);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reviewlist, viewGroup, false);
        this.locale = LocaleManager.getLocale(this.context.getResources());
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // The item is read once and reused for every field of this row.
        ReviewList reviewList = this.reviews.get(position);
        myViewHolder.name.setText(reviewList.getUser_name());
        myViewHolder.tvdate.setText(reviewList.getInsert_date());
        myViewHolder.tvreview.setText(reviewList.getComments());
        // If the profile image fails to load, the userpic drawable is shown instead. The image is
        // requested at 300 by 300 pixels, which bounds the size it is decoded at.
        Glide.with(this.context).load(reviewList.getUser_profile()).error(R.drawable.userpic).override(300, 300).into(myViewHolder.imguser);
        // A rating of "1" to "5" shows that many stars and hides the rest. Ratings are compared as
        // strings, so values such as "4.5" or " 3" fall through to the last branch. The row is shown
        // first, since a recycled holder may have had it hidden.
        myViewHolder.lvstar.setVisibility(View.VISIBLE);
        if (reviewList.getRatings().equals("1")) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
            myViewHolder.img2.setVisibility(View.GONE);
            myViewHolder.img3.setVisibility(View.GONE);
            myViewHolder.img4.setVisibility(View.GONE);
            myViewHolder.img5.setVisibility(View.GONE);
        } else if (reviewList.getRatings().equals("2")) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
            myViewHolder.img2.setVisibility(View.VISIBLE);
            myViewHolder.img3.setVisibility(View.GONE);
            myViewHolder.img4.setVisibility(View.GONE);
            myViewHolder.img5.setVisibility(View.GONE);
        } else if (reviewList.getRatings().equals("3")) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
            myViewHolder.img2.setVisibility(View.VISIBLE);
            myViewHolder.img3.setVisibility(View.VISIBLE);
            myViewHolder.img4.setVisibility(View.GONE);
            myViewHolder.img5.setVisibility(View.GONE);
        } else if (reviewList.getRatings().equals("4")) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
            myViewHolder.img2.setVisibility(View.VISIBLE);
            myViewHolder.img3.setVisibility(View.VISIBLE);
            myViewHolder.img4.setVisibility(View.VISIBLE);
            myViewHolder.img5.setVisibility(View.GONE);
        } else if (reviewList.getRatings().equals("5")) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
            myViewHolder.img2.setVisibility(View.VISIBLE);
            myViewHolder.img3.setVisibility(View.VISIBLE);
            myViewHolder.img4.setVisibility(View.VISIBLE);
            myViewHolder.img5.setVisibility(View.VISIBLE);
        } else {
            // The stars keep whatever visibility they last had, but they are not seen because
            // their whole row is hidden.
            myViewHolder.lvstar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list held by reference, so changes to it appear after the adapter is
        // notified.
        return this.reviews.size();
    }
}
