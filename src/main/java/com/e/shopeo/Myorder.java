/*
 * Shows the signed-in user's orders: onCreate reads the user id from "MyPrf", puts it with an app
 * key into a request body and calls apigetorderlist, which the pull-to-refresh gesture also
 * triggers. The Retrofit callback converts the Gson body to org.json, builds an OrderModel for
 * each entry of "Order_list" and sets a new OrderAdapter; when status is not "true" it shows the
 * empty-state image and the server's message. Every outcome, including HTTP errors, parse errors
 * and network failure, stops the refresh spinner and dismisses the progress dialog. Back always
 * opens Home.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.e.shopeo.Adapter.OrderAdapter;
import com.e.shopeo.Model.OrderModel;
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

public class Myorder extends AppCompatActivity {

    RecyclerView rvcatehory;
    SwipeRefreshLayout swipeToRefresh;
    RelativeLayout mainrelay;
    LinearLayoutManager linearLayoutManager;
    IGoogleApi mservice;
    SharedPreferences prefs;
    String userid;
    ProgressDialog pDialog;
    ImageView tvdata, imgback;
    /**
     * Reused for every request; addProperty replaces existing keys, so repeated refreshes keep
     * sending the same two fields.
     */
    JsonObject internalObject = new JsonObject();

    /**
     * Cleared at the start of each request and refilled from the response; the same list instance
     * is handed to the adapter.
     */
    ArrayList<OrderModel> orderlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        imgback = findViewById(R.id.imgback);
        mainrelay = findViewById(R.id.mainrelay);
        tvdata = findViewById(R.id.tvdata);
        rvcatehory = findViewById(R.id.rvcatehory);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);

        // The dialog is created here but kept hidden until apigetorderlist shows it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = this.getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);


        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A grid with a span count of 1 lays the orders out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvcatehory.setLayoutManager(gridLayoutManager);


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(true);
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("user_id", userid);
                apigetorderlist(internalObject);
            }

        });

        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        apigetorderlist(internalObject);
    }

    private void apigetorderlist(JsonObject internalObject) {
        pDialog.show();
        // Clearing first stops a refresh from appending duplicates of the previous results.
        orderlist.clear();

        Log.e("code", "checkregister: " + internalObject);
        mservice.apigetorderlist(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is serialised back to text so it can be read with
                        // org.json; a missing "status" key throws and lands in the JSONException
                        // branch.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {

                            swipeToRefresh.setRefreshing(false);
                            tvdata.setVisibility(View.GONE);
                            pDialog.dismiss();
                            // A missing key in any entry throws mid-loop; earlier entries stay in
                            // orderlist but no new adapter is set.
                            JSONArray order_list = object.getJSONArray("Order_list");
                            for (int i = 0; i < order_list.length(); i++) {
                                JSONObject orderobject = order_list.getJSONObject(i);


                                orderlist.add(new OrderModel(orderobject.getString("order_id"), orderobject.getString("cus_order_id"), orderobject.getString("grand_total"), orderobject.getString("seller_name"), orderobject.getString("business_name"), orderobject.getString("order_date"),orderobject.getString("order_status")));


                            }

                            OrderAdapter orderAdapter = new OrderAdapter(Myorder.this,orderlist);
                            rvcatehory.setAdapter(orderAdapter);



                        } else {
                            // A non-"true" status shows the empty-state image and the server's
                            // "msg" text.
                            swipeToRefresh.setRefreshing(false);
                            tvdata.setVisibility(View.VISIBLE);

                            pDialog.dismiss();
                            Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    swipeToRefresh.setRefreshing(false);

                    // HTTP 500 shows the internal-server message; any other unsuccessful code
                    // shows the error404 text.
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network failure or when the response cannot be converted.
                swipeToRefresh.setRefreshing(false);
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts Home without calling super, so back never simply closes this screen.
        startActivity(new Intent(Myorder.this,Home.class));
    }
}
