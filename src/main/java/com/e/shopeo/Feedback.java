/*
 * Collects a written comment, and for order feedback also a star rating, then posts it through the
 * Retrofit service and shows the server's reply in a Snackbar. The intent extra "screen" picks the
 * mode in onCreate, and each submit click reads it again. The user id from preferences, the seller
 * and order ids from the intent, and the rating from the listener all go into one shared
 * JsonObject, which the two submit methods send. Each submit method shows the progress dialog
 * before its call, and every callback branch dismisses it.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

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

public class Feedback extends AppCompatActivity{

    ImageView imgback;
    EditText editText;
    RelativeLayout mainrelay;
    Button btnsubmit;
    ProgressDialog pDialog;
    IGoogleApi mservice;
    /**
     * Reused for every submit. addProperty replaces a value stored under the same key, so a
     * repeated submit sends the latest text and rating, and keys added by earlier submits stay in
     * the object.
     */
    JsonObject internalObject=new JsonObject();
    SharedPreferences prefs;
    /**
     * userrating starts at "4" and only the rating listener changes it, so a seller submit made
     * without touching the bar sends "4".
     */
    String userid,sellerid,order_id, userrating ="4";
    RatingBar ratingBar;
    String screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ratingBar = findViewById(R.id.tvrating);
        imgback = findViewById(R.id.imgback);
        editText = findViewById(R.id.editText);
        mainrelay = findViewById(R.id.mainrelay);
        btnsubmit = findViewById(R.id.btnsubmit);

        // Dismissed at once; each submit method shows it again only for the length of its request.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // getString returns null when nothing is stored under "userid", and that value is sent as
        // it is.
        userid = prefs.getString("userid",null);
        screen = getIntent().getStringExtra("screen");
        // screen "2" is seller feedback for an order, otherwise general app feedback
        if (screen.equals("2")){
            ratingBar.setVisibility(View.VISIBLE);
            sellerid = getIntent().getStringExtra("seller_id");
            order_id = getIntent().getStringExtra("order_id");
            screen = getIntent().getStringExtra("screen");

        }else {ratingBar.setVisibility(View.GONE);}


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                ratingBar.setRating(rating);
                // String.valueOf on the float gives text such as "3.5", or "0.0" when the bar is
                // cleared, so the submit check below compares against "0.0" as well as "0".
                userrating = String.valueOf(rating);
            }
        });


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both modes need non-blank text after trimming. Only the seller mode also needs a
                // non-zero rating and adds the seller, order and rating keys.
                if (screen.equals("2")){

                    if (editText.getText().toString().trim().isEmpty()){
                        Snackbar.make(mainrelay,"Please enter your experience",Snackbar.LENGTH_SHORT).show();
                    }
                    else if  (userrating.equals("0") || userrating.equals("0.0")) {
                        Snackbar.make(mainrelay,"Please enter your rating",Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        internalObject.addProperty("app_key", "YOUR_APP_KEY");
                        internalObject.addProperty("user_id", userid);
                        internalObject.addProperty("comments", editText.getText().toString().trim());
                        internalObject.addProperty("seller_id", sellerid);
                        internalObject.addProperty("order_id", order_id);
                        // Sent as the listener's text form, for example "4.5", not as a number.
                        internalObject.addProperty("ratings", userrating);
                        apisubmitsellerfeedback(internalObject);
                    }
                }else {
                    if (editText.getText().toString().trim().isEmpty()){
                        Snackbar.make(mainrelay,"Please enter your experience",Snackbar.LENGTH_SHORT).show();
                    } else {

                        internalObject.addProperty("app_key", "YOUR_APP_KEY");
                        internalObject.addProperty("user_id", userid);
                        internalObject.addProperty("detail", editText.getText().toString().trim());

                        apisubmitfeedback(internalObject);
                    }

                }

            }
        });
    }

    /**
     * Sends order feedback to apiusersubmitsellerfeedback. On an HTTP 2xx reply the body is turned
     * back into JSON text with Gson and parsed by org.json, so that status and msg can be read. A
     * status of "true" clears the comment box, and in either case the server's msg is shown. HTTP
     * 500 shows internalserver, any other unsuccessful code shows error404, and a call that
     * reaches onFailure shows serverError.
     */
    private void apisubmitsellerfeedback(JsonObject internalObject) {

        pDialog.show();
        mservice.apiusersubmitsellerfeedback(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {

                        // A null body becomes the text "null", which JSONObject rejects. That
                        // case, and a reply missing status or msg, throws JSONException, which
                        // only dismisses the dialog and logs, with no message on screen.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            pDialog.dismiss();

                            // The activity stays open after success; only the text is cleared, and
                            // the rating keeps its value for the next submit.
                            editText.getText().clear();
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        } else  {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }  else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

    }
    /**
     * Handles the reply the same way as apisubmitsellerfeedback, but posts the general feedback
     * object (user id and detail) to apisubmitfeedback.
     */
    private void apisubmitfeedback(JsonObject internalObject) {

        pDialog.show();
        mservice.apisubmitfeedback(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {

                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            pDialog.dismiss();

                            editText.getText().clear();
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        } else  {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }  else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

    }

}
