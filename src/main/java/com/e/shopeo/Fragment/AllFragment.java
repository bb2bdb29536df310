/*
 * Shows the user's full wallet transaction history as a one-column list and opens the detail
 * screen for a tapped row. onCreateView reads the stored user id, builds the request body and
 * starts one asynchronous request. The callback fills transactionlist, binds a new adapter on that
 * list, and pushes the returned balance into Wallet.tvbalance and the static walletamount.
 * RecyclerTouchListener turns row taps into ClickListener calls, and the click handler indexes
 * transactionlist by adapter position, so that list and the bound adapter must stay in step.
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

import com.e.shopeo.Adapter.AllTrasactionAdapter;
import com.e.shopeo.Model.TranactionModel;
import com.e.shopeo.R;
import com.e.shopeo.TransactionHistory;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.Wallet;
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

public class AllFragment extends Fragment {
    RecyclerView rvcatehory;
    ImageView imgback;
    ImageView tvdata;
    IGoogleApi mservice;
    SharedPreferences prefs;
    String userid,product_id;
    JsonObject internal_object = new JsonObject();
    /**
     * Backs both the adapter and the click handler. It is cleared when each request starts and
     * refilled only by a response whose status is "true".
     */
    ArrayList<TranactionModel> transactionlist = new ArrayList<>();
    ProgressDialog pDialog;
    RelativeLayout mainrelay;
    /**
     * The last wallet_amt string read from a response, shared through the class by every instance.
     * It stays null until a successful response has been parsed this far.
     */
    public static String walletamount;

    public AllFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        rvcatehory = view.findViewById(R.id.rvcatehory);

        mainrelay = (RelativeLayout)view. findViewById(R.id.mainrelay);

        // Dismissed right away; apiwallettransactionhistory shows it again for the length of the request.
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // Null when nothing is stored under "userid"; the request is still sent with that value.
        userid = prefs.getString("userid", null);

        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rvcatehory.setLayoutManager(manager);

        rvcatehory.addOnItemTouchListener(new AllFragment.RecyclerTouchListener(getActivity(),
                rvcatehory, new AllFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is the adapter position, and it indexes transactionlist because the
                // adapter is built on that same list.
                TranactionModel item = transactionlist.get(position);
                Intent intent = new Intent(getActivity(), TransactionHistory.class);
                intent.putExtra("transaction_id", item.getTransaction_id());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        internal_object.addProperty("app_key", "YOUR_APP_KEY");
        internal_object.addProperty("user_id",  userid);
        apiwallettransactionhistory(internal_object);
        return view;
    }


    /**
     * Loads the wallet transaction history into transactionlist and binds a fresh adapter. Every
     * non-success path dismisses the dialog.
     */
    private void apiwallettransactionhistory(JsonObject internal_object) {
        pDialog.show();

        // Cleared before the request goes out, so rows from an earlier load are never appended to.
        transactionlist.clear();

        Log.e("code", "checkregister");
        mservice.apiwallettransactionhistory(internal_object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() ) {
                    try {
                        // The Gson body is written back to JSON text and parsed by org.json so the
                        // lookups below can be used. Any key they miss throws JSONException, and
                        // the catch then only closes the dialog, with no message.
                        JSONObject res = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "   " + res);

                        String status = res.getString("status");

                        // Read before the status check, so wallet_amt is needed on both branches;
                        // without it the catch runs and neither the list nor the message appears.
                        // Example: wallet_amt "250" shows "₹ 250".
                        Wallet.tvbalance.setText("₹ "+ res.getString("wallet_amt"));
                        walletamount = res.getString("wallet_amt");
                        // Matches only the exact string "true"; any other value, such as "True",
                        // takes the message branch.
                        if (status.equals("true")) {
                            pDialog.dismiss();

                            // Each all_history entry is mapped by Gson onto TranactionModel by
                            // field name, in server order.
                            JSONArray all = res.getJSONArray("all_history");
                            for (int i = 0; i < all.length(); i++) {
                                JSONObject entry = all.getJSONObject(i);
                                TranactionModel tranactionModel = new TranactionModel();
                                TranactionModel transaction = new Gson().fromJson(entry.toString(), TranactionModel.class);
                                transactionlist.add(transaction);
                            }

                            AllTrasactionAdapter adapter = new AllTrasactionAdapter(getActivity(), transactionlist);
                            rvcatehory.setAdapter(adapter);

                        } else {
                            pDialog.dismiss();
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
     * Feeds raw touches on the list to a GestureDetector and reports taps and long presses with
     * the touched row's view and adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private AllFragment.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final AllFragment.ClickListener clicklistener) {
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

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling to the
            // RecyclerView.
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
