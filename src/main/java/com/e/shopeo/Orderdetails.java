/*
 * Shows one customer order's details and lets the user cancel the order, leave feedback, download
 * an invoice, call the delivery contact and open the address on a map. The order id comes from the
 * launching intent and the user id from shared preferences. On every resume both are posted with
 * the app key to the order-details endpoint, and a successful reply is parsed with Gson into
 * OrderHistoryDetailsResponser and written to the views by setDataToViews. Each of the three
 * network methods shows the shared progress dialog, enqueues a Retrofit call, then dismisses the
 * dialog and reports the result in a Snackbar on lvmain. A successful cancel reloads the details
 * so the button states follow the new order status, and the feedback button reads the last loaded
 * response.
 */
package com.e.shopeo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.e.shopeo.Adapter.OderDetailsAdapter;
import com.e.shopeo.Response.OrderHistoryDetailsResponser;
import com.e.shopeo.Utility.CircleImagview;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Orderdetails extends BaseActivity {
    /**
     * Sent as "app_key" in the body of every request this screen makes.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    ImageView imgback;
    ImageView imgdownload;
    TextView gstTv;
    RecyclerView mOrdersList;
    /**
     * order_id and backscreen come from the launching intent and userid from the "MyPrf"
     * preferences; customerOrderID is refilled from the first order summary on each load.
     */
    String order_id, userid, customerOrderID, backscreen;
    /**
     * Last parsed order-details response. It is null until the first successful load, and the
     * feedback button reads from it.
     */
    OrderHistoryDetailsResponser mHiostoryDetailsResponser;
    IGoogleApi mservice;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    CircleImagview imgdeliveryboy;
    TextView totalCharge1, tvorderid, tvdicount, tvshopname, vendorAddressTv, tvdeliveryname, tvdicountcoupon;
    TextView discountvalue, tvsubtotal, tvdeliverynumber,tvtruck,tvpaymenttype;
    TextView subtotalTv, noOfItems, delChargeTv,tvvendername;
    ImageView imgcall;
    /**
     * Request body reused by onResume. addProperty replaces a key that already exists, so repeated
     * resumes keep the same three properties rather than adding more.
     */
    JsonObject internalObject = new JsonObject();
    Button btncancel, btnfeedback;
    private View addDialogView;
    EditText cancelMessage;
    private AlertDialog canceldialog;
    RelativeLayout lvmain, rldeliveryboy, rladdress;
    LinearLayout lvdiscount;
    NestedScrollView nscroll;
    TextView tvotp;
    /**
     * Number dialled by the call icon. It stays empty until setDataToViews copies in the summary's
     * mobile number, so a tap before that builds the URI "tel:" with nothing after it.
     */
    String setting_number="";

    /**
     * Binds views and click handlers only; the order data is fetched in onResume, which runs after
     * onCreate and again each time the screen comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        tvtruck = findViewById(R.id.tvtruck);
        imgback = findViewById(R.id.imgback);
        // Asks for storage read permission without waiting for the answer; setup goes on whether
        // or not it is granted.
        requestReadStorageRuntimePermission();
        lvdiscount = findViewById(R.id.lvdiscount);
        imgdownload = findViewById(R.id.imgdownload);
        noOfItems = findViewById(R.id.noOfItems);
        subtotalTv = findViewById(R.id.subtotalTv);
        gstTv = findViewById(R.id.gstTv);
        tvdicountcoupon = findViewById(R.id.tvdicountcoupon);
        discountvalue = findViewById(R.id.discountvalue);
        tvsubtotal = findViewById(R.id.tvsubtotal);
        delChargeTv = findViewById(R.id.delChargeTv);
        totalCharge1 = findViewById(R.id.totalCharge1);
        lvmain = findViewById(R.id.lvmain);
        tvvendername=findViewById(R.id.tvvendername);
        tvorderid = findViewById(R.id.tvorderid);
        tvdicount = findViewById(R.id.tvdicount);
        tvshopname = findViewById(R.id.tvshopname);
        vendorAddressTv = findViewById(R.id.vendorAddressTv);
        mOrdersList = findViewById(R.id.ordersList);
        imgdeliveryboy = findViewById(R.id.imgdeliveryboy);
        tvdeliveryname = findViewById(R.id.tvdeliveryname);
        tvdeliverynumber = findViewById(R.id.tvdeliverynumber);
        imgcall = findViewById(R.id.imgcall);
        btncancel = findViewById(R.id.btncancel);
        nscroll = findViewById(R.id.nscroll);
        rldeliveryboy = findViewById(R.id.rldeliveryboy);
        rladdress = findViewById(R.id.rladdress);
        tvotp = findViewById(R.id.tvotp);
        btnfeedback = findViewById(R.id.btnfeedback);
        tvpaymenttype = findViewById(R.id.tvpaymenttype);

        mOrdersList.setLayoutManager(new LinearLayoutManager(this));
        // Declares that item changes do not alter the list's own size, so the RecyclerView skips
        // re-measuring itself when the adapter is replaced.
        mOrdersList.setHasFixedSize(true);

        // The dialog is created once and dismissed at once, so every request can later show and
        // dismiss this same instance.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // Null when no user id is stored; Gson's addProperty then writes a JSON null for "user_id"
        // in every request.
        userid = prefs.getString("userid", null);

        order_id = getIntent().getStringExtra("orderid");
        backscreen = getIntent().getStringExtra("backscreen");

        tvtruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Orderdetails.this,Trackmyorder.class);
                startActivity(i);
            }
        });

        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the permission check, but it is only started when
                // CALL_PHONE is already granted.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + setting_number)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without CALL_PHONE the tap returns silently; no permission request is made from
                // here.
                if (ActivityCompat.checkSelfPermission(Orderdetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog and its views are inflated again on each tap, so cancelMessage and
                // canceldialog always point at the most recent dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Orderdetails.this);
                LayoutInflater inflater = LayoutInflater.from(Orderdetails.this);
                addDialogView = inflater.inflate(R.layout.cancel_reason_dialog, null);
                builder.setView(addDialogView);
                builder.setCancelable(true);
                Button submit_reason = addDialogView.findViewById(R.id.submitReason);
                cancelMessage = addDialogView.findViewById(R.id.cancelMessage);
                TextView cancelw = addDialogView.findViewById(R.id.cancelw);
                submit_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a completely empty field is rejected here; the reason that is sent
                        // is trimmed first.
                        if (cancelMessage.getText().toString().equals("")) {
                            Snackbar snackbar = Snackbar
                                    .make(lvmain, "Please enter your order cancel reason", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            // A local body, separate from the field that onResume reuses, so the
                            // cancel reason never leaks into the details request.
                            JsonObject internalObject = new JsonObject();
                            internalObject.addProperty("app_key", APP_KEY);
                            internalObject.addProperty("user_id", userid);
                            internalObject.addProperty("user_cancel_reason", cancelMessage.getText().toString().trim());
                            internalObject.addProperty("order_id", order_id);
                            apiuserrejectorder(internalObject);
                        }
                    }
                });
                Button back = addDialogView.findViewById(R.id.cancel);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog without sending anything; the typed reason is dropped
                        // with that dialog instance.
                        canceldialog.dismiss();
                    }
                });
                canceldialog = builder.create();
                canceldialog.show();
            }
        });
        rladdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showonmap();
            }
        });
        btnfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the seller from the first order-summary entry and the order id from the
                // first item row, so both lists in the loaded response must be non-empty.
                Log.e("code", "chec: " + mHiostoryDetailsResponser.getOrderSumry().get(0).getSeller_id());
                Intent i = new Intent(Orderdetails.this, Feedback.class);
                i.putExtra("seller_id", mHiostoryDetailsResponser.getOrderSumry().get(0).getSeller_id());
                i.putExtra("order_id", mHiostoryDetailsResponser.getCustomerHistoryListDetails().get(0).getCus_order_id());
                i.putExtra("screen", "2");
                startActivity(i);
            }
        });
        imgdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the invoice request from the same user and order ids as the details
                // request.
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", APP_KEY);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("order_id", order_id);
                apiusercreateinvoice(internalObject);
            }
        });
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, so coming back from Feedback or the tracking screen
        // shows the current status and feedback state.
        internalObject.addProperty("app_key", APP_KEY);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("order_id", order_id);
        apicustomersingleorderhistory(internalObject);
        super.onResume();
    }

    /**
     * Asks for confirmation before leaving the app, then opens the address text currently shown in
     * vendorAddressTv as a map search.
     */
    private void showonmap() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Orderdetails.this);
        String msg = "This will redirect you on map, are you sure?";
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The map searches for the address this screen shows for the order.
                        final String where = Uri.encode(vendorAddressTv.getText().toString());
                        // The address is URI-encoded so spaces and commas survive in the query,
                        // for example "12 Park Road" becomes "12%20Park%20Road".
                        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + where));
                        // Pinning the package opens the maps app directly. When that app is
                        // absent, startActivity throws ActivityNotFoundException and the catch
                        // below retries without a package.
                        navigation.setPackage("com.google.android.apps.maps");
                        try {
                            startActivity(navigation);
                        } catch (ActivityNotFoundException ex) {
                            // Google Maps app missing: let any app handle the link
                            try {
                                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + where));
                                startActivity(unrestrictedIntent);
                            } catch (ActivityNotFoundException innerEx) {
                                Toast.makeText(Orderdetails.this, "Please install a maps application", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
        // Dialog buttons exist only after show(), so their colours are set after alert.show().
        Button negativebutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativebutton.setTextColor(Color.parseColor("#88000000"));
        Button positivebutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positivebutton.setTextColor(Color.parseColor("#88000000"));
    }

    /**
     * Posts the cancel request built by the dialog. On success it closes the dialog, clears its
     * text and reloads the order, so the cancel and feedback buttons match the new status.
     */
    private void apiuserrejectorder(JsonObject internalObject) {

        Log.e("12345", "apicartupdate11: " + internalObject);

        pDialog.show();

        mservice.apiuserrejectorder(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any non-success HTTP code other than 500 (for example 401 or 404) shows the
                // error404 string; only 500 shows internalserver.
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    try {
                        // The Gson body is round-tripped through its JSON text into an org.json
                        // object. A missing "status" or "msg" throws JSONException, and the catch
                        // only dismisses the dialog without telling the user.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "onResponse: " + jsonObject);
                        // getString turns a JSON boolean true into "true", so both a boolean and a
                        // string status pass this check.
                        if (jsonObject.getString("status").equals("true")) {
                            pDialog.dismiss();
                            canceldialog.dismiss();
                            // Clearing the text means the next dialog is created empty rather than
                            // showing the last reason, even though each tap inflates a new view.
                            cancelMessage.getText().clear();
                            JsonObject internalObject = new JsonObject();
                            internalObject.addProperty("app_key", APP_KEY);
                            internalObject.addProperty("user_id", userid);
                            internalObject.addProperty("order_id", order_id);
                            // Reloading here, rather than waiting for onResume, refreshes the
                            // visible buttons while the user stays on this screen.
                            apicustomersingleorderhistory(internalObject);
                            Snackbar snackbar = Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network errors or when the body cannot be converted; the server's
                // message is never shown in this case.
                Snackbar snackbar = Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to create an invoice for this order, then hands the returned "path" URL to
     * downloadByDownloadManager.
     */
    private void apiusercreateinvoice(JsonObject internalObject) {

        Log.e("12345", "apicartupdate11: " + internalObject);

        pDialog.show();

        mservice.apiusercreateinvoice(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "onResponse: " + jsonObject);
                        if (jsonObject.getString("status").equals("true")) {
                            pDialog.dismiss();
                            // "path" must be an absolute URL that DownloadManager can fetch; a
                            // missing key throws JSONException and lands in the catch.
                            String path = jsonObject.getString("path");
                            // The name is "Document" followed by the current epoch milliseconds
                            // and ".pdf", so repeated downloads do not overwrite each other.
                            downloadByDownloadManager(path, "Document" + System.currentTimeMillis() + ".pdf");
                            Snackbar snackbar = Snackbar.make(lvmain, "Download started", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Queues the file with the system DownloadManager, which fetches it in the background and
     * keeps going after this activity is closed.
     */
    public void downloadByDownloadManager(String downloadUrl, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDescription("A pdf document.");
        request.setTitle("Doucument");
        // The system notification is visible while the file downloads and stays after it
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // Saves under the public Downloads directory using fileName exactly as given.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Request code 100 identifies this request in any permission-result callback; nothing is
     * requested when the permission is already held.
     */
    public void requestReadStorageRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        }

    }

    /**
     * Loads the order details. On status "true" it stores the parsed response and fills the views;
     * on status "false" it hides the scrolling content and shows the server's "msg".
     */
    private void apicustomersingleorderhistory(JsonObject internalObject) {
        Log.e("12345", "apicartupdate11: " + internalObject);
        pDialog.show();

        mservice.apigetuserorderdetails(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "onResponse: " + jsonObject);

                        if (jsonObject.getString("status").equals("true")) {
                            // The scroll content is shown only on a successful status, so an
                            // earlier failure that hid it is undone by the next good load.
                            nscroll.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Gson gson = new Gson();
                            // The already-parsed JSON is turned back into text and mapped by Gson
                            // onto the response class; fields missing from the JSON stay null.
                            mHiostoryDetailsResponser = gson.fromJson(jsonObject.toString(), OrderHistoryDetailsResponser.class);
                            if (mHiostoryDetailsResponser != null) {
                                setDataToViews(mHiostoryDetailsResponser);
                            }

                        } else {
                            // Hiding the content keeps stale or empty order data off the screen
                            // when the server refuses the request.
                            nscroll.setVisibility(View.GONE);
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Fills every view from the first order-summary entry and the item list. All steps share one
     * try block, so any failure stops filling at that step.
     */
    private void setDataToViews(OrderHistoryDetailsResponser mResponser) {
        try {
            // Every field below comes from getOrderSumry().get(0); an empty summary list throws at
            // once, and every view keeps its previous value.
            tvotp.setText("OTP: " + mResponser.getOrderSumry().get(0).getOtp());
            Log.e("detail", "setDataToViews3: " + mResponser.getCustomerHistoryListDetails());
            // A new adapter is set on each load, replacing the item rows from any earlier load.
            mOrdersList.setAdapter(new OderDetailsAdapter(Orderdetails.this, mResponser.getCustomerHistoryListDetails()));
            customerOrderID = mResponser.getOrderSumry().get(0).getCus_order_id();
            tvdeliveryname.setText(mResponser.getOrderSumry().get(0).getName() + "");
            tvdeliverynumber.setText(mResponser.getOrderSumry().get(0).getMobile_number() + "");
            setting_number=mResponser.getOrderSumry().get(0).getMobile_number();
            // The avatar URL is the response path followed by the avatar file name. Glide shows
            // userpic if loading fails and sizes the image to 300 by 300.
            Glide.with(this).load(mResponser.getPath() + (mResponser.getOrderSumry().get(0).getAvatar_pic())).error(R.drawable.userpic).override(300, 300).into(imgdeliveryboy);
            // Capitalises only the first letter, for example "corner shop" becomes "Corner shop".
            // An empty or null name throws here, leaving this and every later view unfilled.
            tvvendername.setText(mResponser.getOrderSumry().get(0).getSeller_name().substring(0,1).toUpperCase()+mResponser.getOrderSumry().get(0).getSeller_name().substring(1));
            tvshopname.setText(mResponser.getOrderSumry().get(0).getBusiness_name().substring(0,1).toUpperCase()+mResponser.getOrderSumry().get(0).getBusiness_name().substring(1));
            // The status string decides which controls show: "1" or "2" shows cancel only; "5"
            // shows cancel, plus feedback when feedback_status is "0"; "6" or "7" hides all three;
            // any other value shows only the delivery panel.
            if (mResponser.getOrderSumry().get(0).getOrder_status().equals("1") || mResponser.getOrderSumry().get(0).getOrder_status().equals("2")) {
                rldeliveryboy.setVisibility(View.GONE);
                btnfeedback.setVisibility(View.GONE);
                btncancel.setVisibility(View.VISIBLE);
            } else if(mResponser.getOrderSumry().get(0).getOrder_status().equals("5")){
                if(mResponser.getFeedback_status().equals("0")){
                    btnfeedback.setVisibility(View.VISIBLE);
                }else {
                    btnfeedback.setVisibility(View.GONE);
                }
                rldeliveryboy.setVisibility(View.GONE);
                btncancel.setVisibility(View.VISIBLE);
            } else if(mResponser.getOrderSumry().get(0).getOrder_status().equals("6") || mResponser.getOrderSumry().get(0).getOrder_status().equals("7")){
                rldeliveryboy.setVisibility(View.GONE);
                btncancel.setVisibility(View.GONE);
                btnfeedback.setVisibility(View.GONE);
            }else {
                btnfeedback.setVisibility(View.GONE);
                rldeliveryboy.setVisibility(View.VISIBLE);
                btncancel.setVisibility(View.GONE);
            }
            // An empty delivery charge is shown as "+0.00"; any other value is shown as sent, with
            // a leading "+".
            if (mResponser.getOrderSumry().get(0).getDelivery_charges().equals("")) {
                delChargeTv.setText("+" + "0.00");
            } else {
                delChargeTv.setText("+" + mResponser.getOrderSumry().get(0).getDelivery_charges());
            }
            gstTv.setText("+" + mResponser.getOrderSumry().get(0).getGst());
            subtotalTv.setText("" + mResponser.getOrderSumry().get(0).getTotal());
            // The sub-total is parsed and shown with two decimals in the device locale, for
            // example "120.5" becomes "120.50", or "120,50" where a comma is the decimal mark. A
            // non-numeric value throws NumberFormatException and stops filling here.
            tvsubtotal.setText("" + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(mResponser.getOrderSumry().get(0).getSub_total())));
            totalCharge1.setText("" + mResponser.getOrderSumry().get(0).getGrand_total());
            tvorderid.setText(" #: " + mResponser.getOrderSumry().get(0).getCus_order_id());
            noOfItems.setText("         " + mResponser.getOrderSumry().get(0).getOrder_quantity());
            String landmark = mResponser.getOrderSumry().get(0).getLandmark();
            mResponser.getOrderSumry().get(0).getAddress();
            // With no landmark only the cleaned address is shown. Cleaning traces like this:
            // "A,,B,C" loses the ",," pair to give "AB,C", and the remaining comma becomes a
            // space, giving "AB C".
            if (landmark.equals("")) {
                vendorAddressTv.setText(mResponser.getOrderSumry().get(0).getAddress().replaceAll(",,", "").replaceAll(",,,", "").replaceAll(",", " "));
            } else {
                vendorAddressTv.setText(landmark + "," + mResponser.getOrderSumry().get(0).getAddress().replaceAll(",,", "").replaceAll(",,,", "").replaceAll(",", " "));
            }
            String dicountvalue = mResponser.getOrderSumry().get(0).getDiscount_value();
            Log.e("dicountvalue", "setDataToViews: " + dicountvalue);
            // Only the exact string "0" counts as no discount; "0.00" takes the else branch and
            // shows the coupon row with "-0.00". The "0" branch leaves the discount row's
            // visibility as it was.
            if (dicountvalue.equals("0")) {
                discountvalue.setText("-" + "0.00");
            } else {
                String dicountcoupounamw = mResponser.getOrderSumry().get(0).getCoupon_code();
                lvdiscount.setVisibility(View.VISIBLE);
                tvdicount.setVisibility(View.VISIBLE);
                tvdicountcoupon.setVisibility(View.VISIBLE);
                discountvalue.setVisibility(View.VISIBLE);
                tvdicountcoupon.setText("( " + dicountcoupounamw + " Applied )");
                discountvalue.setText("-" + dicountvalue);
            }
            // An empty transaction id is shown as cash on delivery; any other value, whatever its
            // content, is shown as online payment.
            if (mResponser.getOrderSumry().get(0).getTransaction_id().equals("")) {
               tvpaymenttype.setText("COD");
            } else {
                tvpaymenttype.setText("Online Payment");
            }
            Log.e("detail", "setDataToViews2: " + mResponser.getCustomerHistoryListDetails());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When opened with backscreen "1", Back starts Myorder and finishes this screen instead of
     * returning to the previous one. The back arrow in the header goes through this same method.
     */
    @Override
    public void onBackPressed() {
        if (backscreen.equals("1")) {
            startActivity(new Intent(this, Myorder.class));
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
