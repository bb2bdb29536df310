/*
 * Loads one seller's profile and shows it in this fragment and in its host screen. onCreateView
 * takes the seller id from the hosting activity's intent extra "id" and posts it with app_key to
 * apigetsellerdetails. The reply fills this fragment's text views and three views held statically
 * by VendorProfile, and it collects slider image URLs. Each URL is built by prefixing a seller
 * entry's three slider_image fields with the reply's path2. Slider.init installs a Picasso-based
 * image loader before setupViews attaches the adapter, and both run only after the image list is
 * complete.
 */
package com.e.shopeo.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.e.shopeo.Adapter.MainSliderAdapter;
import com.e.shopeo.R;
import com.e.shopeo.Utility.PicassoImageLoadingService;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.VendorProfile;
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

import ss.com.bannerslider.Slider;

public class ShopFragment extends Fragment {
    IGoogleApi mservice;
    RelativeLayout mainrelay;
    ProgressDialog pDialog;
    ImageView tvdata, imgback;
    String vendor_id;
    SharedPreferences prefs;
    String userid, seller_id;
    /**
     * Gson's addProperty replaces an existing key, so rebuilding the view overwrites app_key and
     * seller_id instead of duplicating them.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Receives three URLs for each seller entry in the reply.
     */
    ArrayList<String> imagelist = new ArrayList<String>();
    Slider slider;
    TextView tvaddress, tvproduct, tvtime, tvjointime, tvrating, tvgstnumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        mainrelay = (RelativeLayout) view.findViewById(R.id.mainrelay);
        tvaddress = (TextView) view.findViewById(R.id.tvaddress);
        tvproduct = (TextView) view.findViewById(R.id.tvproduct);
        tvtime = (TextView) view.findViewById(R.id.tvtime);
        tvjointime = (TextView) view.findViewById(R.id.tvjointime);
        tvrating = (TextView) view.findViewById(R.id.tvrating);
        tvgstnumber = (TextView) view.findViewById(R.id.tvgstnumber);
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getActivity().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        // If the intent lacks the "id" extra this is null, and seller_id is then sent as a JSON
        // null.
        vendor_id = getActivity().getIntent().getStringExtra("id");
        // A new list for each created view, so images from an earlier view are not shown again.
        imagelist = new ArrayList<>();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("seller_id", vendor_id);
        // The inflated view is passed along so the callback can find the slider inside this
        // layout.
        apigetsellerdetails(internalObject, view);
        return view;
    }

    /**
     * Builds the slider adapter over imagelist, so it must run after the list is filled. It starts
     * on the first slide, advances every 2000 ms and stops at the last slide instead of wrapping
     * around.
     */
    private void setupViews(View view) {
        slider = view.findViewById(R.id.banner_slider);
        slider.setAdapter(new MainSliderAdapter(getActivity(), imagelist));
        slider.setSelectedSlide(0);
        slider.setInterval(2000);
        slider.setLoopSlides(false);
    }

    private void apigetsellerdetails(JsonObject internalObject, final View view) {
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apigetsellerdetails(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("res", "   " + jsonObject);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // Read only with a true status, so an error reply without path2 still
                            // shows its msg.
                            String path2 = jsonObject.getString("path2");

                            // Each entry overwrites the same text views, so with several entries
                            // the last one's text remains, but all their images are appended; two
                            // entries give six slides.
                            JSONArray jsonArray1 = jsonObject.getJSONArray("seller_details");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                // A field overwritten on each pass, so after the loop it holds the
                                // last entry's seller id.
                                seller_id = jsonObject1.getString("seller_id");
                                String seller_name = jsonObject1.getString("seller_name");
                                String business_name = jsonObject1.getString("business_name");
                                String gst_registration_no = jsonObject1.getString("gst_registration_no");
                                String complete_address = jsonObject1.getString("complete_address");
                                String joined_date = jsonObject1.getString("joined_date");
                                String last_active_time = jsonObject1.getString("last_active_time");
                                String product = jsonObject1.getString("product");
                                String seller_ratings = jsonObject1.getString("seller_ratings");
                                // These views belong to the hosting VendorProfile screen and are
                                // reached through its static fields.
                                VendorProfile.tvname.setText(seller_name);
                                VendorProfile.tvshop.setText(business_name);
                                VendorProfile.tvactive.setText(last_active_time);
                                tvgstnumber.setText(gst_registration_no);
                                tvjointime.setText(joined_date);
                                tvproduct.setText(product);
                                tvaddress.setText(complete_address);
                                // A rating of "4.5" is shown as "4.5 Out of 5.0".
                                tvrating.setText(seller_ratings + " Out of 5.0");
                                Log.e("check", "   dd   " + path2 + jsonObject1.getString("slider_image_1"));
                                // Plain concatenation: a path2 of "p/" and a slider_image_1 of
                                // "a.jpg" give "p/a.jpg".
                                imagelist.add(path2 + jsonObject1.getString("slider_image_1"));
                                imagelist.add(path2 + jsonObject1.getString("slider_image_2"));
                                imagelist.add(path2 + jsonObject1.getString("slider_image_3"));
                            }
                            // Registers the Picasso-based loader with the slider library before
                            // any slider adapter is attached.
                            Slider.init(new PicassoImageLoadingService(getActivity()));
                            slider = view.findViewById(R.id.banner_slider);
                            slider.setInterval(2000);
                            setupViews(view);
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    }


                } else {
                    // Every failing status code except 500 shows the error404 text, and only 500
                    // shows internalserver.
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
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
