/*
 * Product search screen. It loads menu names into a filterable suggestion list and a recent-search
 * list, and runs name searches against a remote API, loading further pages as the user scrolls.
 * The user can also change cart quantities and sizes on the results before they are synced. A
 * search starts from the keyboard action or from a tap on either list and goes out through
 * apisearchproducts or apisearchproductsnextpage, which hand the response JSON to
 * MainActPresenter. updateData then takes a parsed responser and either installs page 1 or
 * refreshes the adapter for later pages. Quantity and size taps edit the products of
 * mSearchResponser in place and set screenchange to "1"; the back press and the "screen" tap then
 * fold those edits into mainObj and send them with apiaddproductusercart before leaving. onResume
 * creates array and the base fields of mainObj, so it must run before any sync; pageIndex,
 * scrollPageIndex and isLoading are shared between the scroll listener and both search callbacks.
 */
package com.e.shopeo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.ProductlistAdapter;
import com.e.shopeo.Adapter.SearchlistAdapter;
import com.e.shopeo.Adapter.SearchlistshowAdapter;
import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.MenuItemList;
import com.e.shopeo.Model.Sizechat;
import com.e.shopeo.Presenter.MainActPresenter;
import com.e.shopeo.Response.ProductListResponser;
import com.e.shopeo.Utility.UniversalAppListener;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Searchproducts extends AppCompatActivity implements MainActView, UniversalAppListener {
    /**
     * recyclerviewrecentsearchlist and recyclerViewcategorylist show menu names, while
     * recyclerView shows search results and stays hidden until a search answer arrives.
     */
    RecyclerView recyclerView,recyclerViewcategorylist,recyclerviewrecentsearchlist;
    /**
     * categoryList backs the category list and recentSearchList the recent-search list. Both are
     * filled from the same menu response.
     */
    ArrayList<MenuItemList> categoryList = new ArrayList<>();
    ArrayList<MenuItemList> recentSearchList = new ArrayList<>();
    /**
     * categoryAdapter and recentSearchAdapter are rebuilt on every successful menu response, each
     * over its own list.
     */
    SearchlistAdapter categoryAdapter;
    SearchlistshowAdapter recentSearchAdapter;
    /**
     * Holds the size chooser built by showdialog; each call of showdialog builds a new Dialog.
     */
    Dialog listDialog;
    /**
     * Set only by updateData for page 1. The scroll listener reads it, so results must have
     * arrived before the list can page.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Bottom spinner for scroll loads. The scroll listener shows it; both search callbacks and
     * nextPageFailed hide it.
     */
    private RelativeLayout progressBars;
    /**
     * Also reset to false by every first-page search, so a new query can page from the start.
     */
    private boolean isLoading = false;
    EditText editTextSearch;
    SharedPreferences prefs;
    SizeAdapter sizeAdapter;
    LinearLayoutManager layoutManager;
    ImageView cancel,backserachbar;
    ProgressDialog pDialog;
    IGoogleApi mservice;
    /**
     * Collects cart rows from replaced result sets. onResume creates it, the seller-switch dialog
     * replaces it, and updateData adds to it; the back and "screen" syncs send a deep copy of it.
     */
    JsonArray array;
    LinearLayout lvpopularcategory,lvrecentsearch;
    TextView textViewsearch;
    RelativeLayout rlempty,lvmain;
    /**
     * Shared body for every search request. JsonObject.addProperty replaces the value of an
     * existing key, so each request carries the same four keys with their latest values.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * text is the query behind the current result set, and the scroll listener reuses it for later
     * pages; textsearch holds only the trimmed keyboard input.
     */
    String userid,text,textsearch;
    /**
     * pageIndex is the page the result list is on. Every new search resets it to startPageIndex,
     * and updateData treats page 1 as a fresh result set.
     */
    int pageIndex=1;
    /**
     * The page every new search asks for. It starts at 1, and the empty-result branch of
     * apisearchproducts can lower it.
     */
    int startPageIndex=1;
    /**
     * The page number that apisearchproductsnextpage hands to the presenter.
     */
    int scrollPageIndex=1;
    ProductlistAdapter mAadapter;
    public ArrayList<Allproducts> products_arrayList;
    /**
     * Current results. Each product's quantity is a string: "0" for none, digits for a count, and
     * "productremove" for a count that dropped to zero; the add handler treats "" like "0".
     */
    ProductListResponser mSearchResponser;
    RecyclerView sizelist;
    public MainActPresenter mainActPresenter;
    /**
     * Scratch value shared by the quantity handlers. It holds the last quantity computed, not a
     * cart total.
     */
    int count=0;
    int totalcount=0;
    /**
     * "1" once the user edits a quantity or size here, "0" otherwise. It decides whether back and
     * the "screen" tap sync the cart first, and whether search responses may overwrite
     * cartsellerid.
     */
    String screenchange = "0";
    String total_cart_value = "";
    /**
     * Seller the cart belongs to. An empty value means no seller yet, which lets the first add
     * adopt the tapped product's seller without a prompt.
     */
    String cartsellerid = "";
    /**
     * Body sent under "new_result" by every cart request, with user_id, seller_id, update_cart and
     * products. It lives for the whole activity, so a field set by one sync is still there for the
     * next.
     */
    JsonObject mainObj = new JsonObject();
    Button btnsubmit;


    /**
     * Wires the search box and the three lists, then asks for the menu names that fill the
     * suggestion and recent lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchproducts);
        // userid is null when nothing is stored under that key; Gson's addProperty then writes
        // user_id as JSON null in every request.
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid",null);

        // Dismissed straight away. Each request shows it again, and its callbacks dismiss it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        // Every request on this screen goes through this one service object.
        mservice = CommonUrl.getGoogleApi();

        lvmain = findViewById(R.id.lvmain);
        editTextSearch = (EditText)findViewById(R.id.searchEdittext);
        backserachbar = (ImageView)findViewById(R.id.backserachbar);
        progressBars = findViewById(R.id.rltv_progressBar);
        lvpopularcategory = (LinearLayout)findViewById(R.id.lvpopularcategory);
        lvrecentsearch = (LinearLayout)findViewById(R.id.lvrecentsearch);
        rlempty = (RelativeLayout)findViewById(R.id.rlempty);
        cancel = (ImageView)findViewById(R.id.editcancel);
        recyclerviewrecentsearchlist = (RecyclerView)findViewById(R.id.recyclerviewrecentsearchlist);
        // A GridLayoutManager with span count 1 lays out one row per line, like a vertical list.
        recyclerviewrecentsearchlist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        recyclerViewcategorylist = (RecyclerView)findViewById(R.id.recyclerviewsearchlist);
        recyclerViewcategorylist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        recyclerView = (RecyclerView)findViewById(R.id.recyclerviewlist);
        LinearLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(),1,RecyclerView.HORIZONTAL,false);
        // updateData later replaces this with a LinearLayoutManager, which is the manager the
        // scroll listener reads.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        recyclerView.setVisibility(View.GONE);
        // The presenter is given this activity when it is built.
        mainActPresenter = new MainActPresenter(this);
        products_arrayList = new ArrayList<>();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the TextWatcher's empty branch, which sets the same
                // panels again.
                rlempty.setVisibility(View.GONE);
                editTextSearch.getText().clear();
                lvpopularcategory.setVisibility(View.GONE);
                lvrecentsearch.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        backserachbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH covers the keyboard's search key. The second test catches a
                // hardware Enter, and only on key-down, so one press sends one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Trimmed, so input made only of spaces counts as empty and sends nothing.
                    textsearch = editTextSearch.getText().toString().trim();

                    if(!textsearch.equals("") && !textsearch.isEmpty())
                    {
                        text = textsearch;
                        pDialog.show();
                        // A new search always starts from startPageIndex, dropping any scroll
                        // position.
                        pageIndex = startPageIndex;
                        internalObject.addProperty("app_key", "YOUR_APP_KEY");
                        internalObject.addProperty("user_id", userid);
                        internalObject.addProperty("search", text);
                        internalObject.addProperty("page", startPageIndex);
                        apisearchproducts(internalObject);

                    }

                    // The action is consumed even when the query is empty, so the keyboard does
                    // nothing further with it.
                    return true;
                }
                return false;
            }
        });


        if (editTextSearch.getText().toString() != "") {
            editTextSearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Lowercased with the default locale before it is passed to the category
                    // filter.
                    String text = editTextSearch.getText().toString().toLowerCase(Locale.getDefault());
                    // An empty box brings back the recent list; any text hides the results and
                    // shows the category list instead.
                    if (text.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        lvpopularcategory.setVisibility(View.GONE);
                        lvrecentsearch.setVisibility(View.VISIBLE);

                    } else {
                        lvrecentsearch.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lvpopularcategory.setVisibility(View.VISIBLE);
                        // categoryAdapter exists only after the menu list has loaded. Before that,
                        // typing only swaps the panels.
                        if (categoryAdapter != null) {
                            categoryAdapter.filter(text);
                        }
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) { }
            });
        }


        // Both handlers are empty. Result rows still get their own clicks, because
        // RecyclerTouchListener.onInterceptTouchEvent always returns false.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(Searchproducts.this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        // Load the next page once the end of the result list is reached
        recyclerView.setOnScrollChangeListener(new RecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    // Example: with 10 items, the first visible at position 6 and 4 rows on
                    // screen, 4 + 6 = 10 is at least 10, so the next page is requested. An empty
                    // layout reports -1 as the first visible position, which the second test
                    // rejects.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // Blocks further requests while this page is in flight. updateData clears
                        // it when a later page arrives, and a failed load clears it too.
                        isLoading = true;
                        // pageIndex moves to the page being requested before the call goes out;
                        // nextPageFailed moves it back if the load fails.
                        pageIndex++;
                        // Copied because the apisearchproductsnextpage callback reads
                        // scrollPageIndex, not pageIndex.
                        scrollPageIndex=pageIndex;
                        Log.d("pageIndex", "onScrolled: "+pageIndex);

                        internalObject.addProperty("app_key","YOUR_APP_KEY");
                        internalObject.addProperty("user_id",userid);
                        // text still holds the query that produced the current results, so later
                        // pages repeat that query.
                        internalObject.addProperty("search", text);
                        internalObject.addProperty("page",pageIndex);

                        apisearchproductsnextpage(internalObject,pageIndex);
                        // Shown after the request is queued. Retrofit delivers its callbacks on
                        // the main thread, so none of them can run before this line.
                        progressBars.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        recyclerViewcategorylist.addOnItemTouchListener(new RecyclerTouchListener(Searchproducts.this, recyclerViewcategorylist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position indexes categoryList directly, so it has to match the order the category
                // adapter shows.
                if(categoryList.size() > 0)
                {
                    MenuItemList menuItemList = categoryList.get(position);
                    Log.e("check", "onClick: "+menuItemList.getMenuName());
                    text = menuItemList.getMenuName();
                    lvpopularcategory.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    pDialog.show();
                    // Same reset as the keyboard search, so a tapped name also starts from
                    // startPageIndex.
                    pageIndex = startPageIndex;
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.addProperty("user_id", userid);
                    internalObject.addProperty("search", text);
                    internalObject.addProperty("page", startPageIndex);
                    apisearchproducts(internalObject);
                }
                else {
                    recyclerViewcategorylist.setVisibility(View.GONE);
                    Log.e("allDataList", "onClick: "+categoryList.size());
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        recyclerviewrecentsearchlist.addOnItemTouchListener(new RecyclerTouchListener(Searchproducts.this, recyclerviewrecentsearchlist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position indexes recentSearchList, the list behind the recent-search adapter.
                if(recentSearchList.size() > 0)
                {
                    MenuItemList menuItemList = recentSearchList.get(position);
                    Log.e("check", "onClick: "+menuItemList.getMenuName());
                    text = menuItemList.getMenuName();
                    // Unlike the category tap, this does not show the results list itself; the
                    // success branch of apisearchproducts does that.
                    lvrecentsearch.setVisibility(View.GONE);

                    pDialog.show();
                    pageIndex = startPageIndex;
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.addProperty("search", text);
                    internalObject.addProperty("user_id", userid);
                    internalObject.addProperty("page", startPageIndex);
                    apisearchproducts(internalObject);
                }
                else {
                    recyclerviewrecentsearchlist.setVisibility(View.GONE);
                    Log.e("allDataList", "onClick: "+categoryList.size());
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Menu names are fetched once in onCreate and fill both lists from one response.
        JsonObject object = new JsonObject();
        object.addProperty("app_key", "YOUR_APP_KEY");
        object.addProperty("user_id", userid);
        apiproductnamelistforsearch(object);
    }

    /**
     * Fetches the menu list and fills categoryList and recentSearchList from one response.
     * Both lists are cleared before the request, so a reload does not duplicate entries.
     */
    private void apiproductnamelistforsearch(JsonObject object) {
        pDialog.show();
        recentSearchList.clear();
        categoryList.clear();
        Log.e("check", "apigetmenulist: "+object);
        mservice.apiproductnamelistforsearch(object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        Log.e("check", "onResponse: "+response.body());
                        // The Gson body is written back to text and parsed with org.json, so
                        // fields can be read with getString and getJSONArray.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // A missing status key throws JSONException, which ends in the catch below
                        // with the dialog closed.
                        String status = jsonObject.getString("status");
                        Log.e("check", "onResponse1: "+status);
                        // Android's JSONObject.getString coerces non-string values, so both a
                        // boolean true and the string "true" pass this test.
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("products");

                            // Each parsed MenuItemList instance is added to both lists, so both
                            // lists hold the same objects.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject productObj = jsonArray.getJSONObject(i);
                                MenuItemList menulist = new MenuItemList();
                                menulist = new Gson().fromJson(productObj.toString(), MenuItemList.class);
                                categoryList.add(menulist);
                                recentSearchList.add(menulist);
                            }
                            // filter calls from the TextWatcher act on this adapter, which is also
                            // given the list's RecyclerView.
                            categoryAdapter = new SearchlistAdapter(Searchproducts.this, categoryList, recyclerViewcategorylist);
                            recyclerViewcategorylist.setAdapter(categoryAdapter);

                            recentSearchAdapter = new SearchlistshowAdapter(Searchproducts.this, recentSearchList);
                            recyclerviewrecentsearchlist.setAdapter(recentSearchAdapter);


                        } else {
                            pDialog.dismiss();
                            // The server's msg text is shown as it is; a body without msg throws
                            // and ends in the catch.
                            Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();

                    }
                }
                else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }  else {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call leaves both lists empty, because they were cleared before the
                // request.
                pDialog.dismiss();
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * First-page search. Clearing isLoading lets scroll paging start again for the new query. The
     * earlier responser, with any pending cart edits, stays until the presenter delivers the new
     * one.
     */
    private void apisearchproducts(JsonObject internalObject) {
        isLoading=false;
        // Captured before the request, so the callback works with the page this request asked for
        // even if startPageIndex changes meanwhile.
        final int requestedPageIndex = startPageIndex;
        Log.e("check", "apigetmenulist: "+internalObject);
        pDialog.show();
        mservice.apisearchproductbyname(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Also hides a bottom spinner that a scroll load may have left showing.
                    progressBars.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            // Read in both branches while no cart edits are pending; pending edits
                            // keep the seller they were made for. A body without "cart_seller_id"
                            // then ends in the JSONException handler, which only closes the dialog.
                            if (screenchange.equals("0")) cartsellerid = jsonObject.getString("cart_seller_id");

                            Log.e("datares", "onResponse: "+jsonObject.length());
                            if(jsonObject.length() >=1) {
                                recyclerView.setVisibility(View.VISIBLE);
                                lvpopularcategory.setVisibility(View.GONE);
                                rlempty.setVisibility(View.GONE);
                                pDialog.dismiss();
                                Log.d("datares", "onResponse: "+jsonObject);
                                // The whole response text goes to the presenter, together with the
                                // current startPageIndex.
                                mainActPresenter.setAllData(String.valueOf(jsonObject),startPageIndex);
                            }
                            else
                            {
                                lvpopularcategory.setVisibility(View.GONE);
                                rlempty.setVisibility(View.VISIBLE);
                                Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                pDialog.dismiss();
                                // A page index of 0 is left as it is. Example: an empty first page
                                // sets startPageIndex to 0, and the next search then starts from
                                // page 0.
                                if(requestedPageIndex != 0) {
                                    startPageIndex= requestedPageIndex - 1;
                                }
                            }
                            if(progressBars != null) {
                                progressBars.setVisibility(View.GONE);
                            }
                        }
                        else {
                            if (screenchange.equals("0")) cartsellerid = jsonObject.getString("cart_seller_id");
                            // Any status other than "true" counts as no results, and the msg text
                            // is not shown in this branch.
                            lvpopularcategory.setVisibility(View.GONE);
                            rlempty.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();

                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads a further page on scroll. pDialog is not shown; the bottom progressBars is shown by
     * the caller instead. A failed load hides it and steps pageIndex back, so the next scroll asks
     * for the same page again.
     */
    private void apisearchproductsnextpage(JsonObject internalObject, int pageIndex) {
        Log.e("check", "apigetmenulist1111: "+internalObject);
        // Same endpoint as the first page; only the page key in internalObject differs.
        mservice.apisearchproductbyname(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("datares", "onResponse: "+jsonObject.length());
                        if(jsonObject.length() >=1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            lvpopularcategory.setVisibility(View.GONE);
                            rlempty.setVisibility(View.GONE);
                            pDialog.dismiss();
                            Log.d("datares", "onResponse: "+jsonObject);
                            // Passes scrollPageIndex so the presenter gets the page number of this
                            // scroll load.
                            mainActPresenter.setAllData(String.valueOf(jsonObject),scrollPageIndex);
                        }
                        else
                        {
                            lvpopularcategory.setVisibility(View.GONE);
                            rlempty.setVisibility(View.VISIBLE);
                            Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            // An empty later page hides the whole results list, not only the
                            // bottom spinner.
                            recyclerView.setVisibility(View.GONE);
                            // Example: an empty page 4 sets scrollPageIndex to 3. pageIndex stays
                            // at 4 and isLoading stays true, because updateData is not called.
                            if(pageIndex != 0) {
                                scrollPageIndex = pageIndex - 1;
                            }
                        }
                        if(progressBars != null) {
                            progressBars.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        // Every failure path calls nextPageFailed so paging can retry; a
                        // successful but empty page does not.
                        nextPageFailed();
                        e.printStackTrace();

                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    nextPageFailed();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    nextPageFailed();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                nextPageFailed();
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }



    /** A failed next page: paging starts again from the same page, and the bottom bar goes. */
    private void nextPageFailed() {
        isLoading = false;
        // Example: a failed request for page 5 puts pageIndex back to 4, so the next scroll to the
        // end asks for page 5 again.
        pageIndex--;
        progressBars.setVisibility(View.GONE);
    }

    /**
     * Takes a parsed responser. With pageIndex 1 it installs a new adapter and a vertical layout
     * manager; any other page clears isLoading and only refreshes the adapter already in place.
     */
    @Override
    public void updateData(ProductListResponser mSearchResponser) {
        // Pending cart edits on the results being replaced go into mainObj's products, so the next
        // sync still sends them.
        if (pageIndex==1 && this.mSearchResponser != null && screenchange.equals("1")) {
            for (Allproducts product : this.mSearchResponser.getProducts()) {
                // Rows with quantity "0" are skipped, and "productremove" is written as quantity
                // "0". Example: quantities "2", "0" and "productremove" add two rows, with
                // quantities "2" and "0".
                if (!product.getQuantity().equals("0")) {
                    JsonObject object = new JsonObject();
                    object.addProperty("product_id", product.getProduct_id());
                    object.addProperty("quantity", product.getQuantity().equals("productremove") ? "0" : product.getQuantity());
                    object.addProperty("size_chart_id", product.getSize_chart_id());
                    // array is created in onResume, so this needs onResume to have run first.
                    array.add(object);
                }
            }
        }
        this.mSearchResponser = mSearchResponser;
        Log.e("datacheck", "updateData: "+products_arrayList.size());
        if (pageIndex==1) {
            // The cast requires getProducts to return an ArrayList.
            mAadapter = new ProductlistAdapter(this, (ArrayList<Allproducts>) mSearchResponser.getProducts());
            recyclerView.setAdapter(mAadapter);
            // This manager replaces the grid manager from onCreate and is the one the scroll
            // listener reads.
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
        } else {
            // A later page ends the in-flight state, so the scroll listener may ask for the next
            // one.
            isLoading=false;
            if(mAadapter != null) {
                mAadapter.notifyDataSetChanged();
            }
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns touches on a RecyclerView into ClickListener calls, each with the adapter position of
     * the row under the finger. It only watches: onInterceptTouchEvent returns false, so the rows
     * still receive their own touches.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the tap on the up
                    // event, which is when onClick fires.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is looked up at the press point, and long presses outside any row
                    // are ignored.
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
            // The child and listener checks come first in this condition, so events away from any
            // row never reach the detector.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION, which is -1, for a
                // row whose position is not settled; listeners receive that value as it is.
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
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
     * Handles a row tap. btnType "screen" opens the product page and syncs pending edits first;
     * any other btnType opens the size chooser for the row at pos when that row has sizes.
     */
    @Override
    public void universalItemClicked(Integer pos, String label, String btnType, String productid) {
        if(btnType.equals("screen"))
        {
            // With no pending edits, the product page opens at once, without a cart request.
            if (screenchange.equals("0")) {
                Intent intent = new Intent(Searchproducts.this, ProductsDetails.class);
                intent.putExtra("product_id", productid);
                intent.putExtra("category", "");
                startActivity(intent);
            }
            else{

                // Send the pending cart changes before opening the product; "productremove" marks items removed locally.
                // The rows go into a copy of the kept products, so a sync sent again does not repeat them.
                JsonArray array = this.array.deepCopy();
                mainObj.add("products", array);
                for (int i = 0; i < mSearchResponser.getProducts().size(); i++) {
                    if (!mSearchResponser.getProducts().get(i).getQuantity().equals("0")) {
                        if (mSearchResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                            // seller_id is overwritten for each row, so the last product with a
                            // non-zero quantity sets it. Example: rows from sellers A then B, with
                            // quantities "1" and "2", send seller_id B.
                            mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(i).getSeller_id());
                            JsonObject object = new JsonObject();
                            object.addProperty("product_id", mSearchResponser.getProducts().get(i).getProduct_id());
                            object.addProperty("quantity", "0");
                            object.addProperty("size_chart_id",  mSearchResponser.getProducts().get(i).getSize_chart_id());
                            // array is the copy stored under "products" in mainObj, so these adds
                            // become part of the body sent below.
                            array.add(object);
                        } else {
                            mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(i).getSeller_id());
                            JsonObject object = new JsonObject();
                            object.addProperty("product_id", mSearchResponser.getProducts().get(i).getProduct_id());
                            object.addProperty("quantity", mSearchResponser.getProducts().get(i).getQuantity());
                            object.addProperty("size_chart_id", mSearchResponser.getProducts().get(i).getSize_chart_id());
                            array.add(object);
                        }
                    }
                }

                JsonObject object = new JsonObject();
                object.addProperty("app_key", "YOUR_APP_KEY");
                object.add("new_result", mainObj);
                // productid is passed on so the success callback can open the same product;
                // "nextscreen" picks that path.
                apiaddproductusercart(object, productid,"nextscreen");
            }

        }
        else
        {
            // A row with an empty size chart does nothing on this tap.
            if(mSearchResponser.getProducts().get(pos).getSizechart().size() != 0) {
                // btnType and productid fill the dialog title through showdialog's businessname
                // and productname parameters.
                showdialog(pos, btnType, productid);
            }
        }
    }


    /**
     * Handles the first add on a row. It goes through at once when the cart has no seller or the
     * same seller; a product from another seller asks first and, on Yes, restarts the cart with
     * only this product and sends it straight away.
     */
    @Override
    public void universalItemClickedrelative(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView txtquantity, String sellerid, String quantity, String productid) {
        try {
            JSONObject result = new JSONObject(mainObj.toString());
            if (cartsellerid.equals("")) {
                cartsellerid = sellerid;
                screenchange = "1";
                rlcartaddbutton.setVisibility(View.VISIBLE);
                rladdbutton.setVisibility(View.GONE);

                // Example: a quantity of "productremove" counts as 0, so the row shows 1 and the
                // product stores "1".
                if (mSearchResponser.getProducts().get(pos).getQuantity().equals("0") || mSearchResponser.getProducts().get(pos).getQuantity().equals("productremove") || mSearchResponser.getProducts().get(pos).getQuantity().equals("")) {
                    count = 0;
                } else {
                    // Any other quantity is parsed as an int before the step up, so "3" becomes
                    // "4".
                    count = Integer.parseInt(mSearchResponser.getProducts().get(pos).getQuantity());
                }
                count = count + 1;
                totalcount = totalcount + 1;
                txtquantity.setText(String.valueOf(count));
                mSearchResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
                mainObj.addProperty("seller_id", sellerid);

            } else {
                // Same seller: the count goes up without a prompt and nothing is sent yet; the
                // edit waits for the next sync.
                if (cartsellerid.equals(sellerid)) {
                    screenchange = "1";
                    rlcartaddbutton.setVisibility(View.VISIBLE);
                    rladdbutton.setVisibility(View.GONE);
                    Log.e("sellid", "  1   " + productid);
                    if (mSearchResponser.getProducts().get(pos).getQuantity().equals("0") || mSearchResponser.getProducts().get(pos).getQuantity().equals("productremove") || mSearchResponser.getProducts().get(pos).getQuantity().equals("")) {
                        count = 0;
                    } else {
                        count = Integer.parseInt(mSearchResponser.getProducts().get(pos).getQuantity());
                    }
                    count = count + 1;
                    totalcount = totalcount + 1;
                    txtquantity.setText(String.valueOf(count));
                    mSearchResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
                } else {
                    // Another seller: nothing changes until the user answers the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Searchproducts.this);
                    builder.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    screenchange = "1";
                                    rlcartaddbutton.setVisibility(View.VISIBLE);
                                    rladdbutton.setVisibility(View.GONE);
                                    // A fresh array drops the rows kept from replaced results.
                                    // update_cart is "1" for this request and goes back to "0"
                                    // when a cart request succeeds.
                                    array = new JsonArray();
                                    mainObj.addProperty("user_id", userid);
                                    mainObj.addProperty("update_cart", "1");
                                    mainObj.add("products", array);
                                    // The cart now holds this seller's product only: later adds of
                                    // this seller need no prompt, and the other rows are out of it.
                                    cartsellerid = mSearchResponser.getProducts().get(pos).getSeller_id();
                                    for (Allproducts product : mSearchResponser.getProducts()) {
                                        // Compared by reference, so only the tapped product object
                                        // keeps its quantity. The rest go to "0", and syncs skip
                                        // rows at "0".
                                        if (product != mSearchResponser.getProducts().get(pos)) product.setQuantity("0");
                                    }
                                    // Redraws the rows with their zeroed quantities before the
                                    // tapped product is counted up.
                                    mAadapter.notifyDataSetChanged();
                                    if (mSearchResponser.getProducts().get(pos).getQuantity().equals("0") || mSearchResponser.getProducts().get(pos).getQuantity().equals("productremove") || mSearchResponser.getProducts().get(pos).getQuantity().equals("")) {
                                        count = 0;
                                    } else {
                                        count = Integer.parseInt(mSearchResponser.getProducts().get(pos).getQuantity());
                                    }
                                    count = count + 1;
                                    totalcount = totalcount + 1;
                                    mSearchResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
                                    mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(pos).getSeller_id());
                                    JsonObject object = new JsonObject();
                                    object.addProperty("product_id", mSearchResponser.getProducts().get(pos).getProduct_id());
                                    object.addProperty("quantity", mSearchResponser.getProducts().get(pos).getQuantity());
                                    object.addProperty("size_chart_id", mSearchResponser.getProducts().get(pos).getSize_chart_id());
                                    array.add(object);
                                    JsonObject requestObject = new JsonObject();
                                    requestObject.addProperty("app_key", "YOUR_APP_KEY");
                                    requestObject.add("new_result", mainObj);
                                    // Success routes to AddCart: "refresh" is not "nextscreen",
                                    // and "0" is not "1".
                                    apiaddproductusercart(requestObject, "0","refresh");
                                }
                            });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });


                    final AlertDialog alert = builder.create();
                    alert.show();

                    // getButton returns null until the dialog has been shown, so the colours are
                    // set after alert.show().
                    Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(Color.parseColor("#FF9800"));

                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(Color.parseColor("#FF9800"));



                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the minus button. The stored quantity is parsed as an int and lowered by one, and a
     * result of 0 turns the row back to its add button.
     */
    @Override
    public void universalItemClickedDelete(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView txtquantity, String sellerid, String quantity, String productid) {

        screenchange = "1";
        count = Integer.parseInt(mSearchResponser.getProducts().get(pos).getQuantity());
        Log.e("count", "   -   "+count);
        count = count - 1;
        totalcount = totalcount - 1;
        int newquantity = count;

        mainObj.addProperty("seller_id", sellerid);
        // Example: "1" gives 0, so the product stores "productremove". A later sync sends it as
        // quantity "0", while a row that was never added stays at "0" and is skipped.
        if (count == 0)
        {
            rlcartaddbutton.setVisibility(View.GONE);
            rladdbutton.setVisibility(View.VISIBLE);
            count = 0;
            mSearchResponser.getProducts().get(pos).setQuantity("productremove");
        }
        else {
            mSearchResponser.getProducts().get(pos).setQuantity(String.valueOf(newquantity));
            txtquantity.setText(String.valueOf(count));
        }
    }

    /**
     * Handles the plus button: the stored quantity is parsed as an int and raised by one, so "2"
     * becomes "3". Nothing is sent until a sync, but screenchange now makes leaving the screen
     * sync.
     */
    @Override
    public void universalItemClickedadd(Integer pos, TextView txtquantity, String sellerid, String quantity, String productid) {

        screenchange = "1";
        count = Integer.parseInt(mSearchResponser.getProducts().get(pos).getQuantity());
        Log.e("count", "      "+count);
        count = count + 1;
        totalcount = totalcount + 1;
        int  newquntity= count;

        mainObj.addProperty("seller_id", sellerid);
        mSearchResponser.getProducts().get(pos).setQuantity(String.valueOf(newquntity));
        txtquantity.setText(String.valueOf(count));

    }


    /**
     * Size chooser for product pos. businessname and productname are joined into the title.
     * Picking a row stores that size's id and name on the product and refreshes the results list.
     */
    private void showdialog(final Integer pos, String businessname, String productname) {
        listDialog = new Dialog(this);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View sizeDialogView = factory.inflate(R.layout.selectfoodlist, null, false);
        sizeDialogView.setBackground(getResources().getDrawable(R.drawable.roundlay));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated view's own background visible.
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvsizetitle = (TextView) sizeDialogView.findViewById(R.id.sizetitle);
        TextView tvtitle = (TextView) sizeDialogView.findViewById(R.id.tvtitle);
        tvsizetitle.setVisibility(View.VISIBLE);
        tvsizetitle.setText("Available quantities for");
        tvtitle.setText(businessname+" - "+productname);
        sizeDialogView.setBackground(getResources().getDrawable(R.drawable.roundalert));

        btnsubmit = (Button) sizeDialogView.findViewById(R.id.submitfoodlist);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button only closes the dialog; a size is applied by tapping its row.
                listDialog.dismiss();
            }
        });

        listDialog.setContentView(sizeDialogView);
        listDialog.setCancelable(true);

        // Looked up through the dialog after setContentView, so it finds the list inside
        // sizeDialogView.
        sizelist = (RecyclerView) listDialog.findViewById(R.id.listview);

        layoutManager = new LinearLayoutManager(Searchproducts.this);
        sizelist.setLayoutManager(layoutManager);

        // This local manager replaces the one just set on sizelist; the layoutManager field still
        // holds the first one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        sizelist.setLayoutManager(layoutManager);
        // A tapped position indexes the same size chart list that this adapter shows.
        sizeAdapter = new SizeAdapter(Searchproducts.this, (ArrayList<Sizechat>) mSearchResponser.getProducts().get(pos).getSizechart());
        sizelist.setAdapter(sizeAdapter);

        sizelist.addOnItemTouchListener(new RecyclerTouchListener(Searchproducts.this, sizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // A size change counts as a pending edit, so leaving the screen syncs it.
                screenchange = "1";
                String id = mSearchResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_id();
                Log.e("12345", id + "");
                mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(pos).getSeller_id());
                mSearchResponser.getProducts().get(pos).setChart_name(mSearchResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_name());
                // The chosen id is stored on the product, and the next sync sends it as
                // size_chart_id.
                mSearchResponser.getProducts().get(pos).setSize_chart_id(id);
                mAadapter.notifyDataSetChanged();
                listDialog.dismiss();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        listDialog.show();
    }



    /**
     * Adapter for the size chooser: one row per Sizechat entry, showing its name, offer price and
     * size price.
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {

        public ArrayList<Sizechat> sizes;
        private Context context;

        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            sizes = new ArrayList<>();
            this.context = context;
            sizes = sizechart;
        }

        @Override
        public SizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.productpricelist, parent, false);
            return new SizeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SizeAdapter.MyViewHolder holder, int position) {

            Sizechat size = sizes.get(position);
            Log.e("tvsize", "     " + sizes.get(position).getSize_chart_id());

            // tvmarp shows getOffer_price and tvprice shows getSize_chart_price, each after a
            // rupee sign.
            holder.tvmarp.setText(" ₹  " + size.getOffer_price());
            holder.tvprice.setText(" ₹  " + size.getSize_chart_price());
            holder.tvquantity.setText(size.getSize_chart_name());


        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Each position gets its own view type, so RecyclerView never reuses a holder from one
            // row for another.
            return position;

        }

        class MyViewHolder extends RecyclerView.ViewHolder {


            TextView tvquantity,tvmarp,tvprice;


            public MyViewHolder(View view) {
                super(view);

                tvquantity = (TextView)view.findViewById(R.id.tvquantity);
                tvmarp = (TextView)view.findViewById(R.id.tvmarp);
                tvprice = (TextView)view.findViewById(R.id.tvprice);
            }
        }

    }


    /**
     * Sends the cart body and routes on success. Screen "nextscreen" opens ProductsDetails for
     * productid; otherwise productid "1" finishes the back-press path, and any other value opens
     * AddCart. On any failure only a message is shown, and screenchange keeps its value, so the
     * edits stay pending.
     */
    private void apiaddproductusercart(JsonObject object, String productid, String screen) {
        pDialog.show();
        Log.e("checkusercart", "checkregister: " + object);
        mservice.apiaddproductusercart(object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {

                            // Later syncs go out with update_cart "0" until the seller-switch
                            // dialog sets it again.
                            mainObj.addProperty("update_cart", "0");

                            pDialog.dismiss();
                            if (screen.equals("nextscreen")) {
                                Intent intent = new Intent(Searchproducts.this, ProductsDetails.class);
                                intent.putExtra("product_id", productid);
                                intent.putExtra("category", "");
                                startActivity(intent);
                            }
                            else
                            {
                                if (productid.equals("1"))
                                {
                                    // Cleared first, so the onBackPressed call below takes the
                                    // default path and leaves the screen instead of syncing again.
                                    screenchange = "0";
                                    onBackPressed();
                                }
                                else {
                                    Intent intent = new Intent(Searchproducts.this, AddCart.class);
                                    startActivity(intent);
                                }
                            }

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(lvmain, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();

                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.internalserver, Snackbar.LENGTH_SHORT).show();

                } else {
                    pDialog.dismiss();
                    Snackbar.make(lvmain, R.string.error404, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(lvmain, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * With pending edits, back becomes a cart sync. The kept rows and every product whose quantity
     * is not "0" are sent, and the screen closes only after the server answers true.
     */
    @Override
    public void onBackPressed() {
        if (screenchange.equals("0")) {
            super.onBackPressed();
        } else {
            // Built the same way as the "screen" sync in universalItemClicked.
            JsonArray array = this.array.deepCopy();
            mainObj.add("products", array);
            for (int i = 0; i < mSearchResponser.getProducts().size(); i++) {
                if (!mSearchResponser.getProducts().get(i).getQuantity().equals("0")) {
                    if (mSearchResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                        mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(i).getSeller_id());
                        JsonObject object = new JsonObject();
                        object.addProperty("product_id", mSearchResponser.getProducts().get(i).getProduct_id());
                        object.addProperty("quantity", "0");
                        object.addProperty("size_chart_id", mSearchResponser.getProducts().get(i).getSize_chart_id());
                        array.add(object);
                    } else {
                        mainObj.addProperty("seller_id", mSearchResponser.getProducts().get(i).getSeller_id());
                        JsonObject object = new JsonObject();
                        object.addProperty("product_id", mSearchResponser.getProducts().get(i).getProduct_id());
                        object.addProperty("quantity", mSearchResponser.getProducts().get(i).getQuantity());
                        object.addProperty("size_chart_id", mSearchResponser.getProducts().get(i).getSize_chart_id());
                        array.add(object);
                    }
                }
            }

            JsonObject object = new JsonObject();
            object.addProperty("app_key", "YOUR_APP_KEY");
            object.add("new_result", mainObj);
            // productid "1" with an empty screen makes the success callback finish through
            // super.onBackPressed.
            apiaddproductusercart(object, "1","");
        }
    }

    /**
     * Resets the cart state each time the screen comes to the front, including right after
     * onCreate and on return from ProductsDetails or AddCart: no pending edits, an empty row list
     * and base mainObj fields.
     */
    @Override
    protected void onResume() {
        // With no pending edits, the next search may overwrite cartsellerid from the server again.
        screenchange = "0";
        array = new JsonArray();
        mainObj.addProperty("user_id", userid);
        // seller_id starts empty, and the next add, quantity change or size choice fills it.
        mainObj.addProperty("seller_id", "");
        mainObj.addProperty("update_cart", "0");
        // array keeps the products of replaced results; each sync sends a copy of it under
        // "products". This also replaces any earlier "products" entry.
        mainObj.add("products", array);
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
