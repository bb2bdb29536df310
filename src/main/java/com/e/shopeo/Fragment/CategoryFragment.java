/*
 * Loads one seller's details and shows that seller's product categories in a three-column grid.
 * Tapping a category opens the product list for that category and seller. onCreateView takes the
 * seller id from the host activity's "id" intent extra and sends it with the app key. The callback
 * records seller_id, refills homecategoryModels and binds a new adapter. Rows appear only after
 * the seller_details loop has run, so a tap reads whatever seller_id that loop left.
 */
package com.e.shopeo.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.HomeCategory1Adapter;
import com.e.shopeo.Model.HomecategoryModel;
import com.e.shopeo.Productlist;
import com.e.shopeo.R;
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

public class CategoryFragment extends Fragment {
    RecyclerView rvcatehory;
    ImageView imgback;
    ImageView tvdata;
    IGoogleApi mservice;
    SharedPreferences prefs;
    /**
     * vendor_id is the id sent in the request; the seller_id field is the id the response reports
     * back.
     */
    String userid,vendor_id;
    JsonObject internal_object = new JsonObject();
    /**
     * Shared by the adapter and the click handler. It is replaced only while a "true" response is
     * being parsed.
     */
    ArrayList<HomecategoryModel> homecategoryModels = new ArrayList<>();
    ProgressDialog pDialog;
    RelativeLayout mainrelay;
    /**
     * This fragment's own seller. It is null until a successful response arrives, and it holds
     * the seller_id of the last seller_details entry.
     */
    public String seller_id;

    public CategoryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        rvcatehory = (RecyclerView)view. findViewById(R.id.rvcatehory);
        mainrelay = (RelativeLayout) view.findViewById(R.id.mainrelay);

        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        // Three categories per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvcatehory.setLayoutManager(manager);

        rvcatehory.addOnItemTouchListener(new CategoryFragment.RecyclerTouchListener(getActivity(),
                rvcatehory, new CategoryFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes homecategoryModels, the list the current adapter was built
                // on.
                HomecategoryModel item = homecategoryModels.get(position);
                Intent intent = new Intent(getActivity(), Productlist.class);
                intent.putExtra("id", item.getCategory_id());
                intent.putExtra("subid", "");
                // Passes the seller_id from the response, not vendor_id. If seller_details was
                // empty it keeps its earlier value, which is null on the first load.
                intent.putExtra("sellerid", seller_id);
                intent.putExtra("screen", "vendorproduct");
                startActivity(intent);
                Log.e("item", "item: " + item);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The host activity has to be started with an "id" string extra; without one, seller_id is
        // sent as null.
        vendor_id = getActivity().getIntent().getStringExtra("id");

        internal_object.addProperty("app_key", "YOUR_APP_KEY");
        internal_object.addProperty("seller_id",  vendor_id);
        apigetsellerdetails(internal_object);
        return view;
    }


    /**
     * Requests seller details. A true status must carry path2, seller_details and category;
     * a missing key throws JSONException and the grid stays empty.
     */
    private void apigetsellerdetails(JsonObject internal_object) {
        pDialog.show();

        Log.e("code", "checkregister");
        mservice.apigetsellerdetails(internal_object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() ) {
                    try {
                        // The Gson body is turned back into text and parsed by org.json; any key
                        // looked up below that is missing throws JSONException, and the catch only
                        // closes the dialog.
                        JSONObject res = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "   " + res);

                        String status = res.getString("status");

                        // Matches only the exact string "true".
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            String path2 = res.getString("path2");

                            JSONArray seller_details = res.getJSONArray("seller_details");
                            // Example: entries whose seller_id is "4" and then "9" leave the field
                            // at "9"; an empty array leaves it untouched.
                            for (int i = 0; i < seller_details.length(); i++) {
                                JSONObject orgnobj = seller_details.getJSONObject(i);
                                seller_id = orgnobj.getString("seller_id");
                            }


                            JSONArray category = res.getJSONArray("category");
                            // Cleared only after "category" has been found, so a response without
                            // it keeps the earlier rows. A missing key inside the loop leaves the
                            // list only partly refilled, and no new adapter is bound.
                            homecategoryModels.clear();
                            for (int i = 0; i < category.length(); i++) {
                                JSONObject orgnobj = category.getJSONObject(i);
                                // Each category entry must carry category_id, category_name,
                                // cat_name_hindi and cat_image, passed to the constructor in that
                                // order.
                                homecategoryModels.add(new HomecategoryModel(orgnobj.getString("category_id"),
                                        orgnobj.getString("category_name"), orgnobj.getString("cat_name_hindi"),
                                        orgnobj.getString("cat_image")));
                            }

                            // A fresh adapter on every load, so no change notification is needed.
                            HomeCategory1Adapter adapter = new HomeCategory1Adapter(getActivity(), homecategoryModels);
                            rvcatehory.setAdapter(adapter);


                        } else {
                            pDialog.dismiss();
                            // Shows the server's own msg text; if msg is missing, the catch runs
                            // and nothing is shown.
                            Snackbar.make(mainrelay, res.getString("msg"), Snackbar.LENGTH_SHORT).show();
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



    /**
     * Passes every touch to a GestureDetector and reports a completed single tap or a long press,
     * with the row's view and adapter position, to the ClickListener.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private CategoryFragment.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final CategoryFragment.ClickListener clicklistener) {
            super();
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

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

            // Each event is passed to the detector; a tap that ends outside any row finds no child
            // and calls nothing.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the grid keeps scrolling and its rows still receive touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }


    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
