/*
 * Turns a product-list JSON response into a ProductListResponser and hands it to the MainActView
 * given to the constructor. setAllData calls updateData only when the "products" array has at
 * least one entry, so an empty array leaves the view with its last update. The body is parsed
 * twice: first as org.json objects to read and check the array, then by Gson into the response
 * type.
 */
package com.e.shopeo.Presenter;

import android.util.Log;

import com.e.shopeo.MainActView;
import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Response.ProductListResponser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActPresenter {
    private MainActView mactView;
    private ArrayList<Allproducts> products_arrayList = new ArrayList<>();
    ProductListResponser mProductListResponser;

    public MainActPresenter(MainActView mactView) {
        this.mactView = mactView;

    }


    /**
     * body is the JSON body and count the page index. Invalid JSON or a missing "products" array
     * throws JSONException, which is only printed, so the view is not updated.
     */
    public void setAllData(String body, int count) {
        try {

            JSONObject jsonObject = new JSONObject(body);
            Log.d("res", "addlist: " + body);
            JSONArray array = jsonObject.getJSONArray("products");

            // A page with zero products goes no further, so neither the clearing below nor the
            // view update happens for it.
            if (array.length() >= 1) {
                // first page replaces any previously loaded products
                if (count == 0) {
                    products_arrayList.clear();
                }

                final GsonBuilder builder = new GsonBuilder();
                final Gson gson = builder.create();
                // Gson maps the full object, not just the array, so the response's top-level
                // fields travel to the view along with the product list.
                mProductListResponser = gson.fromJson(jsonObject.toString(), ProductListResponser.class);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject resobj = array.getJSONObject(i);
                    Log.d("dta", "setAllData: "+resobj);
                    Allproducts allproducts = new Allproducts();
                    if (resobj.has("product_id") && !resobj.isNull("product_id")) {
                    }
                }

                mactView.updateData(mProductListResponser);


            }


        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }

}
