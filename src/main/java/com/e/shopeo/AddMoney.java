/*
 * Tops up the user's wallet through a Razorpay Checkout payment and then records the top-up on the
 * backend. The typed amount goes to startPayment, which opens Checkout. Checkout reports back
 * through onPaymentSuccess or onPaymentError on this activity. On success, onPaymentSuccess posts
 * the payment id and the amount text to apiupdateuserwalletbalance. A true status from that call
 * opens PaymentSuccess and finishes this screen. userid, mobile and email come from the MyPrf
 * preferences. edamount is read once when paying and again when the success callback runs, so the
 * amount recorded is whatever the field holds at that moment.
 */
package com.e.shopeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMoney extends BaseActivity implements PaymentResultListener {
    ProgressDialog pDialog;
    ImageView imgback;
    IGoogleApi mservice;
    RelativeLayout mainrelay;
    Button btnsubmit;
    EditText edamount;
    SharedPreferences prefs;
    String userid,landmark,email,mobile,walletamount;
    JsonObject internalObject=new JsonObject();
    JsonObject internalObject1=new JsonObject();
    TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);



        mainrelay=findViewById(R.id.mainrelay);
        imgback=findViewById(R.id.imgback);
        tv1=findViewById(R.id.tv1);
        edamount=findViewById(R.id.edamount);
        btnsubmit=findViewById(R.id.btnsubmit);
        // The dialog is dismissed at once so it stays off screen until apiupdateuserwalletbalance
        // shows it for the request.
        pDialog=Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();

        // Any of these keys may be absent and read as null. startPayment replaces a null email
        // with an empty string, but mobile is sent as it is.
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid",null);
        mobile = prefs.getString("mobile",null);
        email = prefs.getString("mail",null);
        // The balance is passed by the caller as text. If the extra is missing, the concatenation
        // shows "null" in the label.
        walletamount=getIntent().getStringExtra("walletamount");
        tv1.setText("Avaiable Balance "+" \u20b9"+walletamount);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input only shows a snackbar. Non-numeric text still
                // reaches startPayment, where parsing fails and the catch shows a toast.
                if (!edamount.getText().toString().trim().isEmpty()&&!edamount.getText().toString().trim().equals("")){
                    startPayment(edamount.getText().toString().trim());
                }else {
                        Snackbar.make(mainrelay,"please enter your amount",Snackbar.LENGTH_SHORT).show();
                }

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds the Checkout options from the entered amount and opens the payment sheet. Any failure
     * while parsing the amount, filling the JSON or opening Checkout ends in the toast below
     * instead of a crash.
     */
    public void startPayment(String amount) {
        double mAmountToPay;
        final Activity activity = this;
        final Checkout co = new Checkout();
        try {
            // Converts the amount to paise while keeping two decimals. For example, "10.5" becomes
            // 10.5 × 10000 = 105000, which is rounded and then divided by 100 to give 1050.0.
            mAmountToPay = Math.round(Double.parseDouble(amount) * 100 * 100);
            mAmountToPay = mAmountToPay / 100;
            Log.e("mGrandTotalToPay", "startPayment: " + Double.parseDouble(amount) * 100 + "            " + mAmountToPay);
            // Prefill gets an empty email rather than null.
            if (email==null||email.equals("")){
                email="";
            }
            JSONObject options = new JSONObject();
            options.put("name", "Shopeo ");
            options.put("description", "Add Money");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", mAmountToPay);

            JSONObject preFill = new JSONObject();
            preFill.put("email",email);
            preFill.put("contact",mobile);

            options.put("prefill", preFill);

            // The outcome comes back asynchronously through onPaymentSuccess or onPaymentError
            // below.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the top-up to the backend. wallet_balance is the amount text as typed in rupees, not
     * the paise value passed to Checkout. If building the request throws, only the payment id is
     * shown in a toast.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {

        try {
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("app_key", "YOUR_APP_KEY");
            jsonObject.addProperty("user_id",userid);
            jsonObject.addProperty("transaction_id",razorpayPaymentID);
            jsonObject.addProperty("wallet_balance",edamount.getText().toString().trim());

            apiupdateuserwalletbalance(jsonObject);

        } catch (Exception e) {
            Toast.makeText(this, "ON_SUCCESS" + razorpayPaymentID, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the Checkout error text. The code is ignored and no backend call is made.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }
    /**
     * Shows the progress dialog for the request, and every outcome below dismisses it.
     */
    private void apiupdateuserwalletbalance(JsonObject jsonObject) {
        // keep the app key out of the log
        JsonObject logObject = jsonObject.deepCopy();
        logObject.remove("app_key");
        Log.e("12345", "apicartupdate: " + logObject);
        pDialog.show();
        mservice.apiupdateuserwalletbalance(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        // The Gson body is turned into an org.json object. A missing status,
                        // transaction_no or insert_date throws JSONException, which only hides the
                        // dialog and logs the trace, with no message to the user.
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        String status = obj.getString("status");
                        Log.e("paymentstatus", "onResponse: "+String.valueOf(response.body()) );
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            Intent intent=new Intent(AddMoney.this,PaymentSuccess.class);
                            intent.putExtra("amount",edamount.getText().toString().trim());
                            // Along with the amount, transaction number and date from the
                            // response, backscreen "1" is handed to PaymentSuccess as an extra.
                            intent.putExtra("backscreen","1");
                            intent.putExtra("transaction_id",obj.getString("transaction_no"));
                            intent.putExtra("datentime",obj.getString("insert_date"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            finish();
                            edamount.getText().clear();

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();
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
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });


    }
}
