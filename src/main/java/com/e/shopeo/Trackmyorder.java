/*
 * Shows the order-tracking layout with a back button that calls onBackPressed. onCreate also
 * creates the progress dialog, gets the Retrofit service and reads the saved user id from the
 * MyPrf preferences. The user id is null when none has been stored.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.gson.JsonObject;

public class Trackmyorder extends AppCompatActivity {
    ImageView imgback;
    RelativeLayout mainrelay;


    SharedPreferences prefs;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    String userid;
    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackmyorder);

        mainrelay=findViewById(R.id.mainrelay);
        imgback=findViewById(R.id.imgback);

        pDialog = Utility.progressDialog(this);
        // Dismissed right after creation so the dialog stays hidden until something shows it.
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        userid = prefs.getString("userid",null);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }



}
