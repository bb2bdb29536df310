/*
 * Shows the child categories under one category and subcategory as a three-column grid, and opens
 * the product list for a tapped item. onCreate takes both ids and the title from the intent and
 * sets the title. It attaches a touch listener, then posts the ids through apigetchildcategory.
 * The response fills homecategoryModels, which backs a new SubCategoryAdapter and is also the list
 * the tap handler indexes by position. A status other than "true" shows tvdata instead.
 * RecyclerTouchListener turns taps and long presses on a row into calls on the ClickListener
 * interface.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.SubCategoryAdapter;
import com.e.shopeo.Model.HomecategoryModel;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// childfunction er recycler e tab click korle product list er page open hoy

public class ChildSubcategory extends BaseActivity {
    ImageView imgback,tvdata;
    String categoryid,subcategoryid,subname;
    RecyclerView rvcatehory;
    RelativeLayout mainrelay;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    LinearLayoutManager linearLayoutManager;
    /**
     * Cleared at the start of each request and refilled from its response, so a grid position maps
     * to the same index here.
     */
    ArrayList<HomecategoryModel> homecategoryModels = new ArrayList<>();
    SharedPreferences prefs;
    String  userid;

    TextView tvtitle;

    Locale locale;

    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        locale = LocaleManager.getLocale(getResources());

        pDialog = Utility.progressDialog(this);
        pDialog.dismiss(); // dismiss progress dialog from page

        mservice = CommonUrl.getGoogleApi();

        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        // "id" and "subid" go into the request and are passed on to Productlist; "subname" becomes
        // the title.
        categoryid = getIntent().getStringExtra("id");
        subcategoryid = getIntent().getStringExtra("subid");
        subname = getIntent().getStringExtra("subname");


        imgback = findViewById(R.id.imgback);
        mainrelay = findViewById(R.id.mainrelay);
        rvcatehory=findViewById(R.id.rvcatehory);
        tvtitle=findViewById(R.id.tvtitle);
        tvdata = findViewById(R.id.tvdata);

        tvtitle.setText(subname);
        //onclick

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //for recyclerview
        linearLayoutManager = new LinearLayoutManager(ChildSubcategory.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Items are laid out three per row.
        rvcatehory.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        // Taps are detected by this listener on the RecyclerView, not by the adapter's item views.
        rvcatehory.addOnItemTouchListener(new RecyclerTouchListener(this, rvcatehory, new ChildSubcategory.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position comes from getChildAdapterPosition on the touched row and indexes
                // the list the adapter was built from.
                HomecategoryModel item = homecategoryModels.get(position);
                Log.e("item", "item: "+item);

                // Productlist gets the tapped child id, both parent ids and "category" as screen;
                // with category_id "12" under id "3", childid is "12" and id is "3".
                Intent intent = new Intent(ChildSubcategory.this,Productlist.class);
                intent.putExtra("childid",item.getCategory_id());
                intent.putExtra("id",categoryid);
                intent.putExtra("subid",subcategoryid);
                intent.putExtra("screen","category");
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // api calling
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        // Built once in onCreate, so the request carries the ids received when the screen opened.
        internalObject.addProperty("category_id", categoryid);
        internalObject.addProperty("sub_category_id", subcategoryid);
        apigetchildcategory(internalObject);



    }

    private void apigetchildcategory(JsonObject internalData) {
        pDialog.show();
        // Emptied before the call so the new response is not appended to earlier results.
        homecategoryModels.clear();
        Log.e("code", "checkregister: "+internalData);
        mservice.apigetchildcategory(internalData).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {

                        // The Gson body is reparsed as org.json to use getString and getJSONArray.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        // Only the string "true" fills the grid; any other status shows tvdata and
                        // the server's msg.
                        if (jsonObject.getString("status").equals("true")){

                            tvdata.setVisibility(View.GONE);
                            pDialog.dismiss();
                            // An empty child_category_data array still takes this branch: tvdata
                            // is hidden and an adapter with no items is set.
                            JSONArray jsonArray = jsonObject.getJSONArray("child_category_data");
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonChildCategory = jsonArray.getJSONObject(i);

                                // All four keys must exist on every item. One missing throws, the
                                // catch skips the adapter and shows the error404 message.
                                homecategoryModels.add(new HomecategoryModel(jsonChildCategory.getString("child_category_id"), jsonChildCategory.getString("child_category_name"),jsonChildCategory.getString("child_cat_name_hindi"),jsonChildCategory.getString("child_cat_image")));

                            }

                            // A new adapter is set on every success, over the shared list filled
                            // just above.
                            rvcatehory.setAdapter(new SubCategoryAdapter(ChildSubcategory.this,homecategoryModels ));



                        }else{
                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    }

                } else if (response.code() != 500) {

                    // Codes other than 500 show error404; a 500 shows internalserver.
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();

                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP response arrives, such as on a network failure.
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reports taps and long presses on grid rows with the row's adapter position, using a
     * GestureDetector; it never claims events, so the RecyclerView keeps scrolling.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ChildSubcategory.ClickListener clicklistener;
        /**
         * Decides whether an event completes a gesture; onSingleTapUp returns true only for the up
         * event of a single tap.
         */
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ChildSubcategory.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // Long presses are reported from the detector's own callback, because
                // onInterceptTouchEvent acts only when onTouchEvent returns true, which happens on
                // a tap's up event.
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The && order matters: the detector is fed only when a row is under the touch and a
            // listener exists. onClick fires when the detector reports a finished single tap, such
            // as a quick down and up on one row.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling is not blocked
            // and onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListener; position is the adapter position of the touched
     * row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
