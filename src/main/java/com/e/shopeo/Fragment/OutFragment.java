/*
 * Shows the signed-in user's outgoing wallet transactions as a one-column list and opens a detail
 * screen when a row is tapped. onCreateView reads the user id from the "MyPrf" preferences and
 * builds a request body with app_key and user_id. It passes that body to
 * apiwallettransactionhistory, which posts it through the IGoogleApi service and fills
 * transactionlist from the reply's "out_history" array. The tap handler reads the same
 * transactionlist by adapter position, so a tapped row maps to the entry parsed at that index. The
 * progress dialog is shown for the request and dismissed in each reply or failure branch that runs
 * while the fragment is attached.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.AllTrasactionAdapter;
import com.e.shopeo.Model.TranactionModel;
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

public class OutFragment extends Fragment {
    public static String walletamount;
    RecyclerView rvcatehory;
    IGoogleApi mservice;
    RelativeLayout mainrelay;
    ProgressDialog pDialog;
    ImageView tvdata, imgback;
    String product_id;
    SharedPreferences prefs;
    String userid;
    /**
     * Request body kept as a field; Gson's addProperty replaces a key that is already present, so
     * rebuilding the view overwrites app_key and user_id instead of adding them twice.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Backing list shared by the adapter and the tap handler; it is cleared before each request so
     * a repeated call does not append the same entries again.
     */
    ArrayList<TranactionModel> transactionlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        rvcatehory = (RecyclerView) view.findViewById(R.id.rvcatehory);
        mainrelay = (RelativeLayout) view.findViewById(R.id.mainrelay);
        // The dialog is dismissed straight away so it stays hidden until apiwallettransactionhistory shows
        // it for the request.
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // With no stored "userid" this is null, and addProperty then stores user_id as a JSON
        // null.
        userid = prefs.getString("userid", null);
        // A span count of 1 lays the rows out one per line, like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvcatehory.setLayoutManager(gridLayoutManager);

        rvcatehory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rvcatehory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position comes from the RecyclerView's adapter, which is built from
                // transactionlist, so the same index selects the entry behind the tapped row.
                TranactionModel item = transactionlist.get(position);
                Intent intent = new Intent(getActivity(), TransactionHistory.class);
                // Only the transaction id is handed on, under the key "transaction_id".
                intent.putExtra("transaction_id", item.getTransaction_id());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        apiwallettransactionhistory(internalObject);
        return view;
    }

    /**
     * Turns raw touches on the list into tap and long-press callbacks that carry the row view and
     * its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private OutFragment.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final OutFragment.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found from the coordinates of the press, so a long press between
                    // rows finds no child and calls nothing.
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
            // The conditions short-circuit, so the detector only sees touches that land on a row.
            // For example, a finger down on row 2 returns false; a quick lift then triggers
            // onSingleTapUp, which returns true, and onClick receives row 2's view with position
            // 2.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves every event to the RecyclerView and its rows, so scrolling
            // keeps working while taps are observed.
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

    /**
     * The list is emptied before the call, so on a failed or error reply it stays empty until the
     * next successful reply.
     */
    private void apiwallettransactionhistory(JsonObject internalObject) {
        pDialog.show();
        transactionlist.clear();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apiwallettransactionhistory(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The wallet may have been left (or rotated) before the reply; this fragment's
                // views and activity are gone then, so the reply is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        // The Gson body is turned back into text and reparsed with org.json for
                        // its getters; a null body becomes the text "null", which JSONObject
                        // rejects with a JSONException that is caught below.
                        jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "   " + jsonObject);
                        String status = jsonObject.getString("status");
                        // getString turns a boolean into text, so both true and "true" in the
                        // reply reach this branch.
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // A missing "out_history" throws a JSONException, so no adapter is set
                            // and the list stays empty.
                            JSONArray out = jsonObject.getJSONArray("out_history");
                            for (int i = 0; i < out.length(); i++) {
                                JSONObject entry = out.getJSONObject(i);
                                TranactionModel transaction = new TranactionModel();
                                // Gson maps each entry's fields onto TranactionModel by name; the
                                // object created just above is replaced.
                                transaction = new Gson().fromJson(entry.toString(), TranactionModel.class);
                                transactionlist.add(transaction);
                            }
                            // A fresh adapter is attached on every successful reply instead of
                            // notifying an existing one.
                            AllTrasactionAdapter allAdapter = new AllTrasactionAdapter(getActivity(), transactionlist);
                            rvcatehory.setAdapter(allAdapter);
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }


                } else {
                    // Every failing status code except 500 gets the error404 text; for example,
                    // 401 or 503 show error404, and only 500 shows internalserver.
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
                // onFailure covers requests that produced no HTTP reply at all, and it applies the
                // same attached check before touching the dialog and views.
                if (!isAdded()) return;
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
