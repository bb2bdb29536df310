/*
 * Shows the subcategories of one category in a three-column grid and opens ChildSubcategory for
 * the tapped entry. onCreate reads the category id and title from the launching intent, wires the
 * back button and a touch listener on the grid, then builds a request body and calls
 * apigetsubcategory. That method posts the body through the Retrofit service, refills the shared
 * homecategoryModels list from the reply's sub_category_list and sets a new SubCategoryAdapter on
 * it. The tap handler indexes that same list, so grid positions match list positions once the
 * adapter is set.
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

public class Subcategory extends BaseActivity {
    /**
     * tvdata is an ImageView, not text: it is shown when the server answers with a false status
     * and hidden when a list arrives.
     */
    ImageView imgback,tvdata;
    RelativeLayout mainrelay;
    RecyclerView rvcatehory;

    SharedPreferences prefs;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    LinearLayoutManager linearLayoutManager;
    /**
     * Request body, filled once in onCreate with app_key and category_id and passed unchanged to
     * apigetsubcategory.
     */
    JsonObject internalObject=new JsonObject();
    /**
     * Read once in onCreate, so a language change after creation does not change which name the
     * tap handler passes on.
     */
    Locale locale;

    String userid,categoryid,subname;
    TextView tvtitle;
    /**
     * Cleared when each request starts and filled by the response loop; the tap handler reads
     * items from it by grid position.
     */
    ArrayList<HomecategoryModel> homecategoryModels=new ArrayList<HomecategoryModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        locale = LocaleManager.getLocale(getResources());

        // The dialog is dismissed straight away so it stays hidden until apigetsubcategory
        // shows it for a request.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();



        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // Null when no user id has been saved; the subcategory request does not include it.
        userid = prefs.getString("userid",null);
       // The "id" extra is sent as category_id and is also passed on to ChildSubcategory as its
       // "id" extra.
       categoryid=getIntent().getStringExtra("id");
       subname=getIntent().getStringExtra("subname");


        imgback=findViewById(R.id.imgback);
        mainrelay=findViewById(R.id.mainrelay);
        rvcatehory=findViewById(R.id.rvcatehory);
        tvtitle=findViewById(R.id.tvtitle);
        tvdata=findViewById(R.id.tvdata);
        tvtitle.setText(subname);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

  
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        // Three columns per row, so seven subcategories are laid out in rows of 3, 3 and 1.
        rvcatehory.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // Taps reach this handler through RecyclerTouchListener, which supplies the adapter
        // position of the child view under the finger.
        rvcatehory.addOnItemTouchListener(new RecyclerTouchListener(this, rvcatehory, new ClickListener() {
            @Override
            public void onClick(View view, int position) {


                HomecategoryModel item= homecategoryModels.get(position);

                Log.e("item","item: "+item);

                // English locale passes the English name, otherwise the Hindi name
                if ("en".equals(locale.getLanguage())) {

                    // Both branches pass the same subid and parent id; only the subname extra
                    // differs, taken from the English or the Hindi field.
                    Intent intent=new Intent(Subcategory.this,ChildSubcategory.class);
                    intent.putExtra("subid",item.getCategory_id());
                    intent.putExtra("subname",item.getCategory_name());
                    intent.putExtra("id",categoryid);
                    startActivity(intent);
                } else {


                    Intent intent=new Intent(Subcategory.this,ChildSubcategory.class);
                    intent.putExtra("subid",item.getCategory_id());
                    intent.putExtra("subname",item.getCat_name_hindi());
                    intent.putExtra("id",categoryid);
                    startActivity(intent);
                }



            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));



        internalObject.addProperty("app_key","YOUR_APP_KEY");
        internalObject.addProperty("category_id",categoryid);

        // The request runs on each onCreate, so a recreated activity, for example after rotation,
        // fetches the list again.
        apigetsubcategory(internalObject);

        
    }

    /**
     * Shows the dialog, empties the list, then enqueues the call asynchronously; Retrofit on
     * Android runs the callbacks on the main thread, which lets them touch views. Each outcome
     * (list, false status, JSON error, HTTP error, failure) dismisses the dialog.
     */
    private void apigetsubcategory(JsonObject internalData) {

        pDialog.show();
        // Cleared before the call so a new result replaces, rather than extends, an earlier one.
        homecategoryModels.clear();
        Log.e("code", "checkregister: " + internalData);
        mservice.apigetsubcategory(internalData)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            JSONObject jsonObject = null;
                            try {
                                // Serialises the Gson tree to a string and reparses it as an
                                // org.json object; from here on a missing key throws
                                // JSONException.
                                jsonObject = new JSONObject(new Gson().toJson(response.body()));

                                // getString turns a JSON boolean true into "true" as well, so both
                                // a string and a boolean status pass this check.
                                boolean status=jsonObject.getString("status").equals("true");
                                if (status) {
                                    tvdata.setVisibility(View.GONE);
                                    pDialog.dismiss();

                                    // A missing sub_category_list throws into the catch below,
                                    // which only hides the dialog and logs.
                                    JSONArray jsonArray = jsonObject.getJSONArray("sub_category_list");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonSubcategory = jsonArray.getJSONObject(i);

                                        // Each entry needs all four keys; the constructor takes
                                        // id, English name, Hindi name and image in that order.
                                        HomecategoryModel homecategoryModel=new HomecategoryModel(jsonSubcategory.getString("sub_category_id"),
                                                jsonSubcategory.getString("sub_category_name")
                                                ,jsonSubcategory.getString("sub_cat_name_hindi"),
                                                jsonSubcategory.getString("sub_cat_image"));

                                        homecategoryModels.add(homecategoryModel);

                                    }

                                    // A new adapter is built on every successful response, over
                                    // the same list object.
                                    rvcatehory.setAdapter(new SubCategoryAdapter(Subcategory.this,homecategoryModels));

                                }

                             else {
                                    tvdata.setVisibility(View.VISIBLE);
                                pDialog.dismiss();
                                // The server's msg text is shown as the message for the
                                // false-status case.
                                Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            }


                            } catch (JSONException e) {
                                // A parse error shows no message to the user; it only hides the
                                // dialog and prints the stack trace.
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
                        // Reached when no usable response arrives, such as a network error or a
                        // body that cannot be converted.
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                    }
                });

    }



    /**
     * Callback for grid gestures, given the touched child view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Watches the grid's touch stream without consuming it and lets a GestureDetector decide
     * between a single tap and a long press.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private Subcategory.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final Subcategory.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true is what makes gestureDetector.onTouchEvent report the up
                    // event of a single tap, which triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is resolved from the press coordinates, and the callback runs
                    // only if a child lies under them.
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
            // Every intercepted event is fed to the detector, but only the finishing up event of a
            // single tap returns true here.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the event with the RecyclerView, so scrolling and the
            // children's own touch handling continue; for the same reason onTouchEvent below is
            // never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

    }
}
