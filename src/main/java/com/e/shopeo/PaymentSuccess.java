/*
 * Shows the receipt for a finished payment by filling three text views from intent extras: the
 * transaction id, the date and time, and the amount with a rupee sign. The "backscreen" extra
 * decides how the screen is left, both in onCreate and in onBackPressed. The value "2" hides the
 * list button and uses ordinary back navigation. Any other value makes every exit open Wallet with
 * a fade and close this screen.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.e.shopeo.Utility.Utility;

public class PaymentSuccess  extends AppCompatActivity {
    Button btnlist;
    LinearLayout lvorderid;
    LinearLayout lvtransactionid;
    TextView tvorderId;
    TextView textcatname;
    TextView textsubcat;
    TextView textproptype;
    String date,amount;
    String transaction_id;
    ImageView imgback;
    String backscreen;
    String userid;
    ProgressDialog pDialog;
    SharedPreferences prefs;
    RelativeLayout mainrelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        mainrelay=(RelativeLayout) findViewById(R.id.mainlay);
        lvorderid=(LinearLayout) findViewById(R.id.lvorderid);
        tvorderId=(TextView) findViewById(R.id.tvorderId);
        btnlist=(Button) findViewById(R.id.tectte);
        lvtransactionid=(LinearLayout) findViewById(R.id.lvtransactionid);
        textcatname=(TextView)findViewById(R.id.textcatname);
        textsubcat=(TextView)findViewById(R.id.textsubcat);
        textproptype=(TextView)findViewById(R.id.textproptype);
        imgback=(ImageView)findViewById(R.id.imgback);

        prefs=getSharedPreferences("MyPrf",MODE_PRIVATE);
        userid = prefs.getString("user_id", null);

        Intent intent=getIntent();
        date=intent.getStringExtra("datentime");
        transaction_id=intent.getStringExtra("transaction_id");
        amount=intent.getStringExtra("amount");
        backscreen=intent.getStringExtra("backscreen");

        // With "2", the list button is hidden and onBackPressed runs at once, which takes the
        // ordinary back path during creation. The extra must be present, since equals is called on
        // it.
        if(backscreen.equals("2")){
            btnlist.setVisibility(View.GONE);
            onBackPressed();
        }else {
            btnlist.setVisibility(View.VISIBLE);
        }

        btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The views keep their layout ids but show receipt data. An amount extra of "250" appears
        // as "₹ 250".
        textcatname.setText(transaction_id);
        textsubcat.setText(date);
        textproptype.setText("₹ "+amount);

        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

    }

    @Override
    public void onBackPressed() {

        // This is the same test as in onCreate, so the list button, the back arrow and the system
        // Back key all leave the same way.
        if(backscreen.equals("2")){
            super.onBackPressed();
        }else{
            // finish() after starting Wallet drops this receipt from the back stack.
            // overridePendingTransition follows startActivity so the fade applies to that switch.
            Intent intent=new Intent(PaymentSuccess.this, Wallet.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }


    }
}
