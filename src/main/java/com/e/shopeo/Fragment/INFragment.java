/*
 * Shows only incoming wallet transactions, the in_history array of the wallet history request, as
 * a one-column list, and opens the detail screen for a tapped row. onCreateView reads the stored
 * user id, builds the request body and starts the request. The callback refills transactionlist
 * and binds a new adapter on it, and the click handler indexes that same list by adapter position.
 * The callback writes no balance, and a status other than "true" only closes the dialog, with no
 * message.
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

import com.e.shopeo.Adapter.INTrasactionAdapter;
import com.e.shopeo.Model.InTranactionModel;
import com.e.shopeo.R;
import com.e.shopeo.TransactionHistory;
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

public class INFragment extends Fragment {
    RecyclerView rvcatehory;
    ImageView imgback;
    ImageView tvdata;
    IGoogleApi mservice;
    SharedPreferences prefs;
    String userid,product_id;
    JsonObject internal_object = new JsonObject();
    /**
     * Backs the adapter and the click handler; emptied when a request starts and refilled only
     * from in_history.
     */
    ArrayList<InTranactionModel> transactionlist = new ArrayList<>();
    ProgressDialog pDialog;
    RelativeLayout mainrelay;

    public static String walletamount;

    public INFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the all-transactions layout, so it must provide the rvcatehory and mainrelay ids.
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        rvcatehory = view.findViewById(R.id.rvcatehory);

        mainrelay = (RelativeLayout)view. findViewById(R.id.mainrelay);

        pDialog = Utility.progressDialog(getActivity());
        // Dismissed right away; apiwallettransactionhistory shows it again during the request.
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);

        // Null when no user id was stored; the request is sent regardless.
        userid = prefs.getString("userid", null);


        // One column, so the grid lays out as a vertical list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rvcatehory.setLayoutManager(manager);

        rvcatehory.addOnItemTouchListener(new INFragment.RecyclerTouchListener(getActivity(),
                rvcatehory, new INFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes transactionlist, the list the adapter is built on.
                InTranactionModel item = transactionlist.get(position);
                Intent intent = new Intent(getActivity(), TransactionHistory.class);
                intent.putExtra("transaction_id", item.getTransaction_id());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        internal_object.addProperty("app_key", "YOUR_APP_KEY");
        internal_object.addProperty("user_id", userid);
        // Called on each view creation, so coming back to this fragment loads the list again.
        apiwallettransactionhistory(internal_object);
        return view;
    }


    /**
     * Sends the same wallet history request but reads only in_history. The dialog is shown for the
     * length of the call and closed on every outcome.
     */
    private void apiwallettransactionhistory(JsonObject internal_object) {
        pDialog.show();

        // Cleared at request time, so a failed load leaves no earlier rows in the list.
        transactionlist.clear();

        Log.e("code", "checkregister");
        mservice.apiwallettransactionhistory(internal_object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() ) {
                    try {
                        // Re-serialised so org.json lookups can be used; a missing status or
                        // in_history throws JSONException and ends in the catch.
                        JSONObject res = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "   " + res);

                        String status = res.getString("status");

                        // Only the exact string "true" fills the list.
                        if (status.equals("true")) {
                            pDialog.dismiss();

                            // Example: an in_history array with three entries yields three
                            // InTranactionModel rows, mapped by Gson by field name in server
                            // order.
                            JSONArray in = res.getJSONArray("in_history");
                            for (int i = 0; i < in.length(); i++) {
                                JSONObject entry = in.getJSONObject(i);
                                InTranactionModel tranactionModel = new InTranactionModel();
                                InTranactionModel transaction = new Gson().fromJson(entry.toString(), InTranactionModel.class);
                                transactionlist.add(transaction);
                            }

                            INTrasactionAdapter adapter = new INTrasactionAdapter(getActivity(), transactionlist);
                            rvcatehory.setAdapter(adapter);

                        } else {
                            // Unlike the other outcomes, this branch shows no message, so the list
                            // simply stays empty.
                            pDialog.dismiss();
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

            // Runs when no HTTP response was received, such as when the network is down.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();

            }

        });
    }


    /**
     * Turns touches on the list into ClickListener calls for completed taps and long presses,
     * passing the row's view and adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private INFragment.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final INFragment.ClickListener clicklistener) {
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

            // Every event reaches the detector; when no row lies under the touch, nothing is
            // called.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting lets the RecyclerView scroll and its rows handle touches as
            // usual.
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
