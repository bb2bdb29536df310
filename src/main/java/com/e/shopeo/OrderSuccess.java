/*
 * Confirms a placed order: it shows the customer order number from the intent, plays a success GIF
 * once, and offers one button for the order details screen and one for Home. The internal order id
 * is only passed on to Orderdetails. Back also goes to Home.
 */
package com.e.shopeo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class OrderSuccess extends AppCompatActivity {
    ImageView imageView;
    Button button2,button3;
    TextView textView2;
    String cus_order_id,order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        imageView=findViewById(R.id.imageView);
        textView2=findViewById(R.id.textView2);

        // cus_order_id is the number shown to the user; order_id is what Orderdetails receives
        // under "orderid". A missing extra appears as "null" in the message through string
        // concatenation.
        cus_order_id=getIntent().getStringExtra("cus_order_id");
        order_id=getIntent().getStringExtra("order_id");
        textView2.setText("Your order number "+cus_order_id +" is placed successfully. Thanks for using Shopeo");

        Glide.with(this).asGif().load(R.raw.succ).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // A loop count of 1 plays the animation once; returning false lets Glide put the
                // drawable into the ImageView as usual.
                resource.setLoopCount(1);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderSuccess.this, Orderdetails.class);

                i.putExtra("orderid",order_id);
                // A second extra, "backscreen", is passed as the string "1" alongside the order
                // id.
                i.putExtra("backscreen","1");

                startActivity(i);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderSuccess.this,Home.class);
                startActivity(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Starts Home without calling super, so pressing back does not return to the previous
        // screens.
        startActivity(new Intent(OrderSuccess.this,Home.class));
    }
}
