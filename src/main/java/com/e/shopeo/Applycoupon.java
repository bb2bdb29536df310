/*
 * Lets the user pick or type a coupon code and sends it to the backend to be applied, together
 * with the cart totals passed in by the caller. On start it loads the user's coupons into
 * couponlist, which CoupanApplyadapter displays. Tapping a list item and pressing the apply button
 * both fill the shared internalObject and call apiapplycoupon. A true status returns the discount
 * details to the calling activity with result code 1001 and closes the screen. Back returns
 * RESULT_CANCELED instead. internalObject is reused for every request, so each call sends whatever
 * keys it has gathered so far.
 */
package com.e.shopeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.CoupanApplyadapter;
import com.e.shopeo.Model.Applycouponcode;
import com.e.shopeo.Utility.EditTextCustom;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the TextWatcher of the coupon field in onCreate.
 */
public class Applycoupon extends BaseActivity implements TextWatcher {
    EditTextCustom etapplycoupon;
    RecyclerView recyclerView;
    RelativeLayout lvapply;
    LinearLayout lvmain;
    /**
     * This request body is shared by every call. addProperty replaces an existing key, so repeated
     * applies overwrite the code and totals rather than adding duplicates.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Items are appended in apicouponnamelist, and a click looks them up by adapter position.
     */
    ArrayList<Applycouponcode> couponlist = new ArrayList<>();
    IGoogleApi mservice;
    /**
     * grand_total, Msubtotal and gst come from intent extras. percentage and flatdiscount are
     * filled from the apply response.
     */
    String userid, grand_total,Msubtotal,gst, flatdiscount, couponid, percentage;
    ProgressDialog pDialog;
    SharedPreferences prefs;
    CoupanApplyadapter coupanApplyadapter;
    Gson gson = new Gson();
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycoupon);

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        etapplycoupon = findViewById(R.id.etapplycoupon);

        lvapply = findViewById(R.id.lvapply);
        lvmain = findViewById(R.id.lvmain);
        etapplycoupon.addTextChangedListener(this);
        // The dialog is dismissed at once so it only appears while a request runs.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mservice = CommonUrl.getGoogleApi();
        // The caller's cart totals are forwarded unchanged as grand_total, total_price and
        // total_gst. A missing extra is null, and addProperty then stores a JSON null.
        grand_total = getIntent().getStringExtra("totalpaymentprice");
        Msubtotal = getIntent().getStringExtra("Msubtotal");
        gst = getIntent().getStringExtra("gst");

        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);

        // Fired before the adapter exists. This works because Retrofit delivers the callback on
        // the main thread, and it cannot run until onCreate has returned and coupanApplyadapter is
        // set.
        apicouponnamelist(internalObject);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewcoupan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This grid manager replaces the linear one above. With one vertical column it lays items
        // out as a list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // Tapping a coupon applies it directly, using the clicked position to read its code from
        // couponlist.
        coupanApplyadapter = new CoupanApplyadapter(this, couponlist, new CoupanApplyadapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Applycouponcode applycouponcode = couponlist.get(position);

                // Overwritten by the coupon_id in the apply response if that call succeeds.
                couponid = applycouponcode.getCoupon_id();
                Log.e("id", "onItemClick: "+applycouponcode.getCoupon_id());

                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("coupon_code", applycouponcode.getCoupon_code());
                internalObject.addProperty("grand_total", grand_total);
                internalObject.addProperty("total_price", Msubtotal);
                internalObject.addProperty("total_gst", gst);
                apiapplycoupon(internalObject);

            }

        });
        recyclerView.setAdapter(coupanApplyadapter);

        // Applies the typed code. An empty field is still sent, and a false status shows the
        // server's msg.
        lvapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("coupon_code", etapplycoupon.getText().toString().trim());
                internalObject.addProperty("grand_total", grand_total);
                internalObject.addProperty("total_price", Msubtotal);
                internalObject.addProperty("total_gst", gst);
                apiapplycoupon(internalObject);


            }
        });





    }

    /**
     * Loads the user's coupons by appending each entry of coupon_detail to couponlist and
     * refreshing the adapter. Errors only show a snackbar or log, and the list stays as it was.
     */
    private void apicouponnamelist(JsonObject jsonObject) {
        // keep the app key out of the log
        JsonObject logObject = jsonObject.deepCopy();
        logObject.remove("app_key");
        Log.e("12345", "apicartupdate: " + logObject);
        pDialog.show();
        mservice.apicouponnamelist(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("coupon", "onResponse: " + obj);
                        String status = obj.getString("status");

                        // This is read before status is checked, so a response without
                        // coupon_detail goes to the JSONException branch whatever its status.
                        JSONArray jsonArray = obj.getJSONArray("coupon_detail");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // An empty array adds nothing, yet the adapter is still notified.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Applycouponcode applycouponcode = new Applycouponcode();
                                    applycouponcode = gson.fromJson(jsonObject.toString(), Applycouponcode.class);
                                    couponlist.add(applycouponcode);
                                }

                            }
                            coupanApplyadapter.notifyDataSetChanged();
                        } else {
                            pDialog.dismiss();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {

                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
    }
    /**
     * Sends the coupon with the cart totals. A true status packs the returned values into the
     * result intent and closes the screen. Anything else shows the server's msg or an HTTP error
     * snackbar and keeps the screen open.
     */
    private void apiapplycoupon(JsonObject jsonObject) {
        // keep the app key out of the log
        JsonObject logObject = jsonObject.deepCopy();
        logObject.remove("app_key");
        Log.e("12345", "apicartupdate: " + logObject);
        pDialog.show();
        mservice.apiapplycoupon(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("coupon", "onResponse: " + obj);
                        String status = obj.getString("status");

                        if (status.equals("true")) {
                            // Every getString here must succeed before a result is set. A missing
                            // key lands in the JSONException branch, and the screen stays open
                            // with no message.
                            String total_value=obj.getString("total_value");
                            String discount_value=obj.getString("discount_value");
                            String cart_total_value=obj.getString("cart_total_value");
                            String coupon_code=obj.getString("coupon_code");
                            String minimumcartvalue=obj.getString("minimum_cart_value");
                            String upto=obj.getString("up_to");
                            String type=obj.getString("type");
                            // Type "2" means flate is a percentage, and any other type means a
                            // flat amount; the unused value is set to "0". For example, type "2"
                            // with flate "10" gives percentage "10" and flatdiscount "0".
                            if (type.equals("2")){
                                percentage=obj.getString("flate");
                                flatdiscount="0";
                            }else {
                                flatdiscount=obj.getString("flate");
                                percentage="0";

                            }
                            couponid=obj.getString("coupon_id");
                          // The intent only carries the extras back to the caller and is never
                          // started, so its AddCart target does not decide where the result goes.
                          Intent intent=new Intent(Applycoupon.this,AddCart.class);
                          intent.putExtra("total_value",total_value);
                          intent.putExtra("discount_value",discount_value);
                          intent.putExtra("cart_total_value",cart_total_value);
                          intent.putExtra("coupon_code",coupon_code);
                          intent.putExtra("couponid",couponid);
                          intent.putExtra("percentage",percentage);
                          intent.putExtra("flatdiscount",flatdiscount);
                          intent.putExtra("minimumcartvalue",minimumcartvalue);
                          intent.putExtra("upto",upto);
                          // 1001 is the same value as REQUEST_CODE_COUPON, so callers can compare
                          // the result code against that constant.
                          setResult(1001,intent);
                          finish();
                            pDialog.dismiss();

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(lvmain, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {

                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
    }

    /**
     * Equal to the result code passed to setResult on a successful apply.
     */
    public static final int REQUEST_CODE_COUPON = 1001;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both branches make the apply button visible, so it shows whatever the edit count is.
        if (count > 1) {
            lvapply.setVisibility(View.VISIBLE);

        } else {
            lvapply.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // As in onTextChanged, the apply button ends up visible whether the text is empty or not.
        if (!s.toString().isEmpty()) {
            lvapply.setVisibility(View.VISIBLE);

        }
        if (s.length()==0){
            lvapply.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Also reached from imgback. Returns RESULT_CANCELED with an empty intent so the caller can
     * tell that no coupon was applied.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();

        setResult(Activity.RESULT_CANCELED, returnIntent);

        finish();
    }

}
