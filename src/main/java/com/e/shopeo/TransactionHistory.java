/*
 * Shows the details of one wallet transaction whose id arrives in the "transaction_id" intent
 * extra. onCreate gathers the saved user id and the views, builds a body of app_key, user_id and
 * transaction_id, and passes it to apiviewwallettransactionhistory. That method posts the body
 * through the Retrofit service and copies the amount, note, date, request number and
 * credit-or-debit remark of the returned record into the text views. Errors and false statuses are
 * reported through Snackbars on mainrelay, and each path hides the progress dialog.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistory extends AppCompatActivity {
    TextView tvremarks,tvamount,tvdate,tvpayment,tvtractionid;
    ImageView imgback;
    RelativeLayout mainrelay;


    SharedPreferences prefs;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    String userid,transaction_id;
    JsonObject internalObject = new JsonObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        pDialog = Utility.progressDialog(this);
        // Created and dismissed at once so it stays hidden until the request shows it.
        pDialog.dismiss();



        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // Null when no user id has been saved; it is still added to the body as user_id.
        userid = prefs.getString("userid",null);


        tvremarks=findViewById(R.id.tvremarks);
        tvamount=findViewById(R.id.tvamount);
        tvdate=findViewById(R.id.tvdate);
        tvpayment=findViewById(R.id.tvpayment);
        imgback=findViewById(R.id.imgback);
        mainrelay=findViewById(R.id.mainrelay);
        tvtractionid=findViewById(R.id.tvtractionid);
        transaction_id=getIntent().getStringExtra("transaction_id");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        internalObject.addProperty("app_key","YOUR_APP_KEY");
        internalObject.addProperty("user_id",userid);
        internalObject.addProperty("transaction_id",transaction_id);
        apiviewwallettransactionhistory(internalObject);

    }

    /**
     * Enqueues the call asynchronously; the callbacks run on the main thread, so they can set the
     * text views directly.
     */
    private void apiviewwallettransactionhistory(JsonObject internalData) {

            pDialog.show();
            Log.e("code", "checkregister: " + internalData);
            mservice.apiviewwallettransactionhistory(internalData)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {

                                JSONObject jsonObject = null;
                                try {
                                    // Serialises the Gson tree to a string and reparses it as an
                                    // org.json object, so a missing key throws JSONException.
                                    jsonObject = new JSONObject(new Gson().toJson(response.body()));



                                    boolean status=jsonObject.getString("status").equals("true");
                                    if (status) {
                                        pDialog.dismiss();

                                        // Every entry writes into the same views, so the last one
                                        // wins. With amounts "100" then "50", tvamount ends
                                        // showing "50"; an empty array leaves the layout's own
                                        // texts in place.
                                        JSONArray transactionData = jsonObject.getJSONArray("transaction_Data");

                                        for (int i = 0; i < transactionData.length(); i++) {
                                            JSONObject transactionObject = transactionData.getJSONObject(i);


                                           tvamount.setText(transactionObject.getString("amount"));
                                           tvpayment.setText(transactionObject.getString("transaction_note"));

                                            // The insert_date text is shown exactly as received,
                                            // with no date parsing.
                                            String time=transactionObject.getString("insert_date");

                                                tvdate.setText(time);


                                            tvtractionid.setText("Wallet Transaction Id : "+transactionObject.getString("tx_request_number"));

                                            // Only the string "1" counts as a credit; any other
                                            // transaction_type, including "0" or "2", shows "Money
                                            // Debit".
                                            if (transactionObject.getString("transaction_type").equals("1")){
                                            tvremarks.setText("Money Credit");
                                            }else{
                                                tvremarks.setText("Money Debit");
                                            }


                                        }

                                    }

                                    else {
                                        pDialog.dismiss();

                                        // For a false status, the server's msg text is the message
                                        // shown.
                                        Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    pDialog.dismiss();
                                    e.printStackTrace();
                                    // Unlike a false status, a parse error shows the generic
                                    // error404 text, since no server message could be read.
                                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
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
                            // Reached when no usable response arrives, such as a network error.
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                        }
                    });


    }
}
