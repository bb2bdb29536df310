/*
 * Fetches the shop's contact details once in onCreate and turns each one into a tap action.
 * apigetcontactdetails posts a JsonObject holding only app_key. On a "true" status it copies the
 * response fields into the activity's strings, fills the five text views and hides the icons and
 * the second phone and mail rows whose value is empty. The click handlers read those same string
 * fields when tapped, so what a tap does depends on whether and how the request has finished. A
 * progress dialog covers the request, and every response path dismisses it.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads contact details from the server and opens dial, mail, WhatsApp or browser intents for
 * them. The string fields stay null until a response with status "true" fills them; before that a
 * social icon tap does nothing, and the call, WhatsApp and e-mail rows use null values.
 */
public class Contactus extends AppCompatActivity {
    /**
     * Written by the Retrofit callback, which runs on the main thread, and read later by the click
     * listeners.
     */
    String mobile_1,mobile_2,whatsapp_no,email_1,email_2,facebook,twitter,youtube,google_plus,instagram,address;
    TextView tvmobile,tvmobile2,tvwhatappnuber,tvemail,tvemail2;
    String userid;
    LinearLayout mainrelay;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    SharedPreferences prefs;
    RelativeLayout rlmobile1,rlmobile2,rlwhatapp, rlemail1,rlemail2;
    /**
     * Request body; onCreate adds the app_key property before the single call.
     */
    JsonObject internalObject = new JsonObject();
    ImageView imgfacebook,imginstagram,imgtwitter,imgyoutube,imggoogleplus,imgback;
    String email,mobile,username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Dismissed straight after creation so nothing is shown until apigetcontactdetails calls
        // show().
        pDialog = Utility.progressDialog(Contactus.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences(
                "MyPrf", MODE_PRIVATE);
        userid= prefs.getString("userid", null);
        mainrelay= (LinearLayout) findViewById(R.id.mainrelay);
        tvmobile= (TextView) findViewById(R.id.tvmobile);
        tvmobile2= (TextView) findViewById(R.id.tvmobile2);
        tvwhatappnuber= (TextView) findViewById(R.id.tvwhatappnuber);
        tvemail= (TextView) findViewById(R.id.tvemail);
        tvemail2= (TextView) findViewById(R.id.tvemail2);
        rlmobile1= (RelativeLayout)findViewById(R.id.rlmobile1);
        // The second phone row is the view with id rlmobile, and the second mail row below is
        // rlemail; these two rows are hidden when mobile_2 or email_2 comes back empty.
        rlmobile2= (RelativeLayout)findViewById(R.id.rlmobile);
        rlwhatapp= (RelativeLayout)findViewById(R.id.rlwhatapp);
        rlemail1= (RelativeLayout)findViewById(R.id.rlemail1);
        rlemail2= (RelativeLayout)findViewById(R.id.rlemail);
        imgyoutube= (ImageView) findViewById(R.id.imgyoutube);
        imginstagram= (ImageView) findViewById(R.id.imginstagram);
        imgfacebook= (ImageView) findViewById(R.id.imgfacebook);
        imgtwitter= (ImageView) findViewById(R.id.imgtwitter);
        imggoogleplus= (ImageView) findViewById(R.id.imggoogleplus);
        imgback= (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgyoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtube == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(youtube));
                startActivity(intent);
            }
        });
        imgtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitter == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(twitter));
                startActivity(intent);
            }
        });

        imginstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instagram == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(instagram));
                startActivity(intent);
            }
        });

        imgfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebook == null) return;
                // Wraps the address in the googlechrome navigate scheme instead of opening it
                // directly like the other icons, so it needs an installed app that handles that
                // scheme; startActivity is not wrapped in a try here.
                Uri uri = Uri.parse("googlechrome://navigate?url=" + facebook);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
            }
        });

        imggoogleplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (google_plus == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(google_plus));
                startActivity(intent);
            }
        });
        rlmobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callsend(mobile_1);
            }
        });
        rlmobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callsend(mobile_2);
            }
        });
        rlwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whatappcall(whatsapp_no);

            }
        });
        rlemail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emailsend(email_1);
            }
        });
        rlemail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emailsend(email_2);
            }
        });
        // The key is the only property, and the request is sent once per onCreate, so a recreated
        // activity fetches again.
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        apigetcontactdetails(internalObject);

    }

    /**
     * Builds a send intent addressed to the given mail, with a fixed subject and body, and opens
     * it through a chooser.
     */
    public void emailsend(String email) {
        Log.e("emailsend", "    " +email);
        // EXTRA_EMAIL and EXTRA_CC take string arrays, so the single address and an empty CC entry
        // are each wrapped in a one-element array.
        String[] TO = {email};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData( Uri.parse("mailto:"));
        // setType clears the mailto data set on the previous line, so the chooser lists apps by
        // the text/plain type.
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Shopeo");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // The contact screen closes once the chooser starts; when no app handles the intent,
            // the exception skips this line and the screen stays, showing a toast.
            finish();
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(Contactus.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Confirms WhatsApp is installed before opening the api.whatsapp.com send link with the number
     * appended as given.
     */
    public void whatappcall(String mobile) {
        String url = "https://api.whatsapp.com/send?phone="+ mobile;
        try {
            PackageManager pm = this.getPackageManager();
            // Used only as an installation check: getPackageInfo throws NameNotFoundException when
            // the package is absent, which jumps to the toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Starts a direct call to the given number.
     */
    public void callsend(String mobile1) {
        // call intent carrying the number, started in a new task
        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:" + mobile1));
        callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // without the call permission nothing happens
        if (ActivityCompat.checkSelfPermission(Contactus.this,
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This method never requests CALL_PHONE, so the call starts only if the permission was
        // granted earlier.
        startActivity(callintent);
    }
    /**
     * Sends the request asynchronously; the callback below either fills the screen or shows one of
     * several snackbars.
     */
    private void apigetcontactdetails(JsonObject data) {
        pDialog.show();
        Log.e("code", "checkregister");
        mservice.apigetcontactdetails(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // isSuccessful covers HTTP 2xx; other codes go to the branches below.
                if (response.isSuccessful()) {
                    try {
                        // Gson serialises the body back to text so org.json can read it; a null
                        // body becomes "null", which JSONObject rejects with a JSONException
                        // handled below.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        // Only the exact string "true" counts as success; any other status shows
                        // the server's msg.
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // getString throws JSONException when a key is missing. A response
                            // lacking any of these keys therefore keeps the fields assigned so
                            // far, skips all the view updates and only dismisses the dialog.
                            mobile_1 = jsonObject.getString("mobile_1");
                            mobile_2 = jsonObject.getString("mobile_2");
                            whatsapp_no = jsonObject.getString("whatsapp_no");
                            email_1 = jsonObject.getString("email_1");
                            email_2 = jsonObject.getString("email_2");
                            facebook = jsonObject.getString("facebook");
                            twitter = jsonObject.getString("twitter");
                            youtube = jsonObject.getString("youtube");
                            google_plus = jsonObject.getString("google_plus");
                            instagram = jsonObject.getString("instagram");
                            // An empty string hides an icon and a non-empty one shows it again, so
                            // a later response can restore it.
                            if (facebook.equals("")){
                                imgfacebook.setVisibility(View.GONE);
                            }
                            else {
                                imgfacebook.setVisibility(View.VISIBLE);
                            }
                            if (instagram.equals("")){
                                imginstagram.setVisibility(View.GONE);
                            }
                            else {
                                imginstagram.setVisibility(View.VISIBLE);
                            }
                            if (twitter.equals("")){
                                imgtwitter.setVisibility(View.GONE);
                            }
                            else {
                                imgtwitter.setVisibility(View.VISIBLE);
                            }
                            if (youtube.equals("")){
                                imgyoutube.setVisibility(View.GONE);
                            }
                            else {
                                imgyoutube.setVisibility(View.VISIBLE);
                            }
                            if (google_plus.equals("")){
                                imggoogleplus.setVisibility(View.GONE);
                            }
                            else {
                                imggoogleplus.setVisibility(View.VISIBLE);
                            }
                            // Only the second phone and mail rows can be hidden; the first rows
                            // and the WhatsApp row stay visible even when their values are empty.
                            if (mobile_2.equals("")){
                                rlmobile2.setVisibility(View.GONE);
                            }
                            else {
                                rlmobile2.setVisibility(View.VISIBLE);
                            }
                            if (email_2.equals("")){
                                rlemail2.setVisibility(View.GONE);
                            }
                            else {
                                rlemail2.setVisibility(View.VISIBLE);
                            }
                            tvmobile.setText(mobile_1);
                            tvmobile2.setText(mobile_2);
                            tvwhatappnuber.setText(whatsapp_no);
                            tvemail.setText(email_1);
                            tvemail2.setText(email_2);
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }


            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
