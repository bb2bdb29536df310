/*
 * Builds the home screen of a shopping app: a drawer of account links, a banner slider, and
 * category, product and seller lists, all filled from one home-data request. onCreate binds the
 * views and reads location and push player id from the "MyPrf" preferences, falling back to GPS
 * and OneSignal. It also installs every click handler. onResume and pull-to-refresh post the same
 * request through apigethomedata, whose callback stores wallet figures, sends the user to Login
 * when login_status is "0", sets the location header and cart badge, and rebuilds the three
 * adapters. Nested types turn row taps into position callbacks and show a size chart whose pick is
 * posted through apiaddproductusercart.
 */
package com.e.shopeo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.e.shopeo.Adapter.HomeCategoryAdapter;
import com.e.shopeo.Adapter.HomeNewProductAdapter;
import com.e.shopeo.Adapter.HomeVendorAdapter;
import com.e.shopeo.Adapter.MainSliderAdapter;
import com.e.shopeo.Model.HomeProductModel;
import com.e.shopeo.Model.HomeVendorModel;
import com.e.shopeo.Model.HomecategoryModel;
import com.e.shopeo.Model.Sizechat;
import com.e.shopeo.Response.HomelistResponser;
import com.e.shopeo.Response.HomenewlistResponser;
import com.e.shopeo.Utility.App;
import com.e.shopeo.Utility.GPSManager;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.PicassoImageLoadingService;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;

/**
 * Fields are shared between onCreate, the asynchronous Retrofit callbacks and the dialogs. Each
 * response replaces homenewlistResponser, and the tap handlers index into it by adapter position.
 */
public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    NavigationView navView;
    DrawerLayout drawerLayout;
    NestedScrollView nestedSv;
    ImageView imgback, imgsearch, imgmore;
    RecyclerView rvcatehory, rvproduct, rvvendor;
    RelativeLayout rlcategory, rlprouct, rltitle, rlproducts, fab, rlvendors, rlproducts44;
    HomeNewProductAdapter homeProductAdapter;
    TextView tvtitle, tvtitle1, tvmore, counttext;
    View navHeader;
    TextView tvmobile, tvrefer, tvusername, tvlogout, tvorder, tvprofile, tvfeedback, tvwishlist, tvhome, tvcontactus, tvratespp, tvchangepssword, tvcart, tvshare, tvwallet;
    SwipeRefreshLayout swipeToRefresh;
    ImageView imageView;
    ProgressDialog pDialog;
    HomelistResponser homelistResponser;
    HomenewlistResponser homenewlistResponser;
    LinearLayoutManager layoutManager, linearLayoutManager;
    SharedPreferences prefs;
    Dialog listDialog;
    Locale locale;
    JsonArray array;
    Button lvmain;
    RecyclerView sizelist;
    SizeAdapter sizeAdapter;
    Slider slider;
    Resources res;
    IGoogleApi mservice;
    /**
     * latitudes and longitudes hold the saved coordinates from preferences and are sent with every
     * home request. latitudesS and longitudesS hold this launch's GPS reading and stay null when
     * GPS could not give a location.
     */
    String userid, player_id, mobile, user_name, latitudes, longitudes, latitudesS, longitudesS, product_id;
    /**
     * state_id, district_id, locality_id and total_cart_value are overwritten by each home-data
     * response. The location header click reads district_id, so it does nothing until a response
     * has set it.
     */
    String total_cart_value, state_id, district_id, locality_id, profilepic;
    /**
     * Stays true for three seconds after the first back press. onBackPressed reads it to decide
     * between warning and closing.
     */
    boolean exit = false;
    /**
     * Holds the slider image URLs. It is appended to only while count1 is 0 and is rebuilt only
     * when the activity is recreated, for example by a language change.
     */
    ArrayList<String> imagelist = new ArrayList<>();
    /**
     * Reused on every onResume. Gson's addProperty replaces a member with the same key, so
     * repeated resumes overwrite the five keys rather than adding more.
     */
    JsonObject internalObject = new JsonObject();
    ArrayList<HomecategoryModel> homecategoryModels = new ArrayList<>();
    ArrayList<HomeProductModel> homeProductModels = new ArrayList<>();
    ArrayList<HomeVendorModel> homeVendorModels = new ArrayList<>();
    /**
     * Stays 0 until the first successful response has filled imagelist, then becomes 1.
     */
    int count1 = 0;
    /**
     * The size-chart click sets it to "1". mainObj gathers seller_id and update_cart values from
     * the cart flows.
     */
    String screenchange = "0";
    String cartsellerid = "";
    JsonObject mainObj = new JsonObject();
    int count = 0;
    int totalcount = 0;
    int countrefersh = 0;

    /**
     * Binds the activity and drawer-header views, sets up the three lists, settles the location
     * and player id, then installs every click, refresh and menu handler. Home data is not
     * requested here; onResume runs right after and makes the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        imgback = findViewById(R.id.imgback);
        rlproducts = findViewById(R.id.rlproducts);
        rlcategory = findViewById(R.id.rlcategory);
        rlproducts44 = findViewById(R.id.rlproducts44);
        tvmore = findViewById(R.id.tvmore);
        fab = findViewById(R.id.fab);
        imgsearch = findViewById(R.id.imgsearch);
        tvtitle = findViewById(R.id.tvtitle);
        tvtitle1 = findViewById(R.id.tvtitle1);
        imgmore = findViewById(R.id.imgmore);
        rvcatehory = findViewById(R.id.rvcatehory);
        rvproduct = findViewById(R.id.rvproduct);
        rvvendor = findViewById(R.id.rvvendor);
        nestedSv = findViewById(R.id.nestedSv);
        rlvendors = findViewById(R.id.rlvendors);
        rlprouct = findViewById(R.id.rlprouct);
        rltitle = findViewById(R.id.rltitle);
        counttext = findViewById(R.id.counttext);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        // The drawer links live in the NavigationView's first header view, not in the activity
        // layout, so they are looked up through navHeader.
        navHeader = navView.getHeaderView(0);
        tvlogout = navHeader.findViewById(R.id.tvlogout);
        tvorder = navHeader.findViewById(R.id.tvorder);
        tvprofile = navHeader.findViewById(R.id.tvprofile);
        tvfeedback = navHeader.findViewById(R.id.tvfeedback);
        tvchangepssword = navHeader.findViewById(R.id.tvchangepssword);
        tvshare = navHeader.findViewById(R.id.tvshare);
        tvcontactus = navHeader.findViewById(R.id.tvcontactus);
        tvratespp = navHeader.findViewById(R.id.tvratespp);
        tvcart = navHeader.findViewById(R.id.tvcart);
        tvusername = navHeader.findViewById(R.id.tvusername);
        tvmobile = navHeader.findViewById(R.id.tvmobile);
        imageView = navHeader.findViewById(R.id.imageView);
        tvwishlist = navHeader.findViewById(R.id.tvwishlist);
        tvrefer = navHeader.findViewById(R.id.tvrefer);
        tvwallet = navHeader.findViewById(R.id.tvwallet);
        tvhome = navHeader.findViewById(R.id.tvhome);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Categories use a three-column grid, products a vertical list and sellers a horizontal
        // row. Each adapter is created later in the response callback.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rvcatehory.setLayoutManager(categoryLayoutManager);
        rvproduct.setHasFixedSize(true);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(Home.this);
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvproduct.setLayoutManager(productLayoutManager);
        rvvendor.setHasFixedSize(true);
        rvvendor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // GPS is read once per creation. When no location is available a settings prompt is shown
        // and latitudesS stays null, which stops the saved coordinates from being replaced below.
        GPSManager gpsManager = new GPSManager(this);
        if (gpsManager.canGetLocation()) {
            double latitude = gpsManager.getLatitude();
            double longitude = gpsManager.getLongitude();
            latitudesS = String.valueOf(latitude);
            longitudesS = String.valueOf(longitude);
        } else {
            gpsManager.showSettingsAlert();
        }
        // The dialog is created and dismissed at once so it exists before any request. Every
        // request shows it, and every branch of each callback dismisses it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // userid, mobile, username and the saved coordinates come from the "MyPrf" file that login
        // and earlier runs wrote. Any of them may be null, and a null value is sent as is in the
        // request bodies.
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        user_name = prefs.getString("username", null);
        latitudes = prefs.getString("latitudes", null);
        longitudes = prefs.getString("longitudes", null);
        player_id = prefs.getString("player_id", null);
        Log.e("player_id"  , "    " +player_id);
        // With no stored player id, it is read from OneSignal's subscription state. Here it is
        // kept only in the field and is not written back to preferences.
        if (player_id == null) {
            player_id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        }
        tvmobile.setText(mobile);
        tvusername.setText(user_name);
        Log.e("location", "         " + latitudes + " //  " + latitudesS + "  //  " + longitudes + "  //  " + longitudesS);
        // Saved coordinates win. GPS coordinates replace them only when the stored latitude is
        // missing, empty, "0.0" or the text "null" an earlier run saved. If GPS was unavailable,
        // latitudesS is null and nothing is stored.
        if (latitudesS != null && (latitudes == null || latitudes.equals("") || latitudes.equals("0.0") || latitudes.equals("null"))) {
            SharedPreferences prefs1 = getSharedPreferences("MyPrf", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs1.edit();
            editor.putString("latitudes", String.valueOf(latitudesS));
            editor.putString("longitudes", String.valueOf(longitudesS));
            editor.commit();
            latitudes = latitudesS;
            longitudes = longitudesS;
        }
        // The location_status key is removed on every creation, whether or not the coordinates
        // were updated above.
        SharedPreferences prefs1 = getSharedPreferences("MyPrf", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs1.edit();
        editor.remove("location_status");
        editor.commit();

        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        // The cart screen opens both from this drawer link and from the floating fab button
        // further down.
        tvcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AddCart.class);
                startActivity(intent);
            }
        });
        tvwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Wallet.class);
                startActivity(intent);
            }
        });
        tvrefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Referapp.class);
                startActivity(intent);
            }
        });
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Searchproducts.class);
                startActivity(intent);
            }
        });

        tvwishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Wishlistlist.class);
                startActivity(intent);
            }
        });
        tvfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Feedback.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
            }
        });
        tvchangepssword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Changenewpassword.class);
                startActivity(intent);
            }
        });
        // The text is sent with ACTION_SEND and no chooser, so the system picks or asks for the
        // receiving app.
        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out our app. Shopeo.");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
        tvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Contactus.class);
                startActivity(intent);
            }
        });
        tvratespp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store?hl=en_IN"));
                startActivity(intent);
            }
        });
        tvorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Myorder.class);
                startActivity(intent);
            }
        });
        tvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Profile.class);
                startActivity(intent);
            }
        });
        tvmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Productlist.class);
                intent.putExtra("screen", "product");
                startActivity(intent);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AddCart.class);
                startActivity(intent);
            }
        });
        // The location header leads to the location picker with the current state, district and
        // locality ids. A null or empty district_id makes the tap do nothing.
        rltitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (district_id != null && !district_id.equals("")) {
                    Intent intent = new Intent(Home.this, Locationhomeselected.class);
                    intent.putExtra("state_id", state_id);
                    intent.putExtra("district_id", district_id);
                    intent.putExtra("locality_id", locality_id);
                    startActivity(intent);
                }
            }
        });
        // Confirming logout removes only userid and profile_pic. Coordinates, player id and wallet
        // values stay stored, and Login is started without finishing this activity.
        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                builder.setMessage(R.string.logoutdailog);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove("userid");
                        editor.remove("profile_pic");
                        editor.commit();
                        Intent intent = new Intent(Home.this, Login.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
                // Button colours are set after show(), because the dialog's buttons are only
                // available once the dialog has been created.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#88000000"));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#88000000"));
                return;
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        rlproducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, ProductsDetails.class);
                startActivity(intent);
            }
        });
        rlcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Subcategory.class);
                startActivity(intent);
            }
        });
        rlproducts44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, VendorProfile.class);
                startActivity(intent);
            }
        });
        // The current locale is read once. The category tap handler and the location header both
        // compare its language with "en".
        locale = LocaleManager.getLocale(getResources());
        Log.e("checkk ", "   " + locale.getLanguage());

        // The overflow menu offers Hindi and English. Each item calls setNewLocale with
        // restartProcess false, so only the activity restarts and the process keeps running.
        imgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(Home.this, imgmore);
                //inflate menu
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                //handle menu item clicks
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.hindi) {
                            setNewLocale("hi", false);
                        } else if (menuItem.getItemId() == R.id.english) {
                            setNewLocale("en", false);
                        }
                        return true;
                    }
                });
                //display menu
                popupMenu.show();
            }
        });
        // A category tap indexes homenewlistResponser's category list by adapter position, which
        // works because the grid adapter is built from that same list. With language "en" the
        // English category_name is passed as subname; with any other language, such as "hi",
        // cat_name_hindi is passed.
        rvcatehory.addOnItemTouchListener(new RecyclerTouchListener(this, rvcatehory, new Home.ClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if ("en".equals(locale.getLanguage())) {
                    Intent intent = new Intent(Home.this, Subcategory.class);
                    intent.putExtra("id", homenewlistResponser.getCategory_list().get(pos).getCategory_id());
                    intent.putExtra("subname", homenewlistResponser.getCategory_list().get(pos).getCategory_name());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Home.this, Subcategory.class);
                    intent.putExtra("id", homenewlistResponser.getCategory_list().get(pos).getCategory_id());
                    intent.putExtra("subname", homenewlistResponser.getCategory_list().get(pos).getCat_name_hindi());
                    startActivity(intent);
                }


            }

            @Override
            public void onLongClick(View view, int pos) {

            }
        }));
        // A seller tap passes that seller's id and business name from seller_data at the tapped
        // position to the seller product screen.
        rvvendor.addOnItemTouchListener(new RecyclerTouchListener(this, rvvendor, new Home.ClickListener() {
            @Override
            public void onClick(View view, int pos) {

                Intent intent = new Intent(Home.this, VendorProductDetail.class);
                intent.putExtra("id", homenewlistResponser.getSeller_data().get(pos).getSeller_id());
                intent.putExtra("subname", homenewlistResponser.getSeller_data().get(pos).getBusiness_name());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int pos) {

            }
        }));
        // A pull builds a fresh request from the current fields with the same five keys onResume
        // uses. The spinner is turned on after enqueueing, and every callback branch turns it off.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                JsonObject object = new JsonObject();
                object.addProperty("app_key", "YOUR_APP_KEY");
                object.addProperty("user_id", userid);
                object.addProperty("lat2", latitudes);
                object.addProperty("long2", longitudes);
                object.addProperty("player_id", player_id);
                apigethomedata(object);
                swipeToRefresh.setRefreshing(true);
            }
        });
        navView.setNavigationItemSelectedListener(this);
        imagelist = new ArrayList<>();
    }

    /**
     * Runs on each return to the screen. It reloads the profile picture from preferences, so a
     * picture changed elsewhere shows up, then requests home data again. Glide shows the userpic
     * drawable when loading fails.
     */
    @Override
    protected void onResume() {
        profilepic = prefs.getString("profile_pic", null);
        Log.e("profileimage", "onResume: " +profilepic);
        Glide.with(this).load(profilepic).error(R.drawable.userpic).override(300, 300).into(imageView);
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("lat2", latitudes);
        internalObject.addProperty("long2", longitudes);
        internalObject.addProperty("player_id", player_id);
        apigethomedata(internalObject);
        super.onResume();
    }

    /**
     * Saves the language through App.localeManager, then finishes and restarts this activity with
     * its original intent and a fade. The new instance re-reads the locale in onCreate.
     * restartProcess true would also end the process. It always returns true.
     */
    private boolean setNewLocale(String language, boolean restartProcess) {
        App.localeManager.setNewLocale(this, language);
        //To restart activity
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        if (restartProcess) {
            System.exit(0);
        }
        return true;
    }

    /**
     * Puts a new MainSliderAdapter over imagelist on each call. It starts at the first slide,
     * advances every 2000 ms and stops at the last slide instead of wrapping.
     */
    private void setupViews() {
        slider = findViewById(R.id.banner_slider);
        slider.setAdapter(new MainSliderAdapter(this, imagelist));
        slider.setSelectedSlide(0);
        slider.setInterval(2000);
        //Disable Loop Slides
        slider.setLoopSlides(false);
    }

    /**
     * Drawer menu items only close the drawer. Returning false leaves the tapped item unmarked as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * The first back press shows a toast and opens a three-second window (3 * 1000 ms). A second
     * press inside it calls finishAffinity, which closes this activity and the ones below it in
     * the task. After the window, exit is reset and the warning shows again.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finishAffinity();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    /**
     * Posts the home request and fills the whole screen from its answer. The call is asynchronous,
     * so the adapters, badge and header update only when the callback runs.
     */
    private void apigethomedata(JsonObject jsonObject) {
        pDialog.show();
        homecategoryModels.clear();
        homeProductModels.clear();
        homeVendorModels.clear();
        Log.e("code", "checkregister: " + jsonObject);
        mservice.apigethomedata(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The Gson body is written back to text and parsed with org.json. Every
                        // getString below then throws JSONException on a missing key, and the
                        // catch only stops the spinner and dialog, so a missing field leaves the
                        // screen as it was.
                        JSONObject body = new JSONObject(gson.toJson(response.body()));
                        Log.e("object", "           " + body);
                        String login_status = body.getString("login_status");
                        String user_amount = body.getString("user_amount");
                        String downliner_referral_amt = body.getString("downliner_referral_amt");
                        // The wallet and referral amounts are stored on every response, before the
                        // login check, so they are saved even when the user is then sent to Login.
                        SharedPreferences prefs1 = getSharedPreferences("MyPrf", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = prefs1.edit();
                        editor1.putString("user_amount", user_amount);
                        editor1.putString("downliner_referral_amt", downliner_referral_amt);
                        editor1.commit();
                        // A login_status of "0" clears the login keys and opens Login. The method
                        // does not return, so the rest of the body is still applied to this
                        // screen.
                        if (login_status.equals("0")) {
                            SharedPreferences prefs2 = getSharedPreferences("MyPrf", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs2.edit();
                            editor.remove("userid");
                            editor.remove("profile_pic");
                            editor.commit();
                            Intent intent = new Intent(Home.this, Login.class);
                            startActivity(intent);
                        }
                        state_id = body.getString("state_id");
                        district_id = body.getString("district_id");
                        locality_id = body.getString("locality_id");
                        total_cart_value = body.getString("total_cart_value");
                        // An empty or "0" cart value hides the badge. Any other value is shown and
                        // parsed into totalcount; for example "3" displays 3 and sets totalcount
                        // to 3.
                        if (total_cart_value.equals("0") || total_cart_value.equals("")) {
                            counttext.setVisibility(View.GONE);
                        } else {
                            counttext.setVisibility(View.VISIBLE);
                            counttext.setText(total_cart_value);
                            totalcount = Integer.parseInt(total_cart_value);
                        }
                        // An empty state_id shows the plain "Home" title. Otherwise the location
                        // header shows district and locality joined by a hyphen, for example
                        // district "A" and locality "B" give "A-B", using the Hindi names when the
                        // language is not "en".
                        if (state_id.equals("")) {
                            tvtitle.setVisibility(View.VISIBLE);
                            rltitle.setVisibility(View.GONE);
                            tvtitle.setText("Home");
                        } else {
                            tvtitle.setVisibility(View.GONE);
                            rltitle.setVisibility(View.VISIBLE);
                            // The field locale is read once in onCreate. That is enough because
                            // setNewLocale recreates the activity, so the language check always
                            // matches the current locale.
                            if ("en".equals(locale.getLanguage())) {
                                tvtitle1.setText(body.getString("district_name") + "-" + body.getString("locality_name"));
                            } else {
                                tvtitle1.setText(body.getString("district_name_hindi") + "-" + body.getString("locality_name_hindi"));
                            }
                            Log.e("check", "   " + body.getString("district_name_hindi"));
                        }
                        gson = new Gson();
                        // The same body is parsed again into the typed response. The tap handlers
                        // and the three adapters read from this object.
                        homenewlistResponser = gson.fromJson(body.toString(), HomenewlistResponser.class);
                        if (homenewlistResponser != null) {
                            swipeToRefresh.setRefreshing(false);
                            nestedSv.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            cartsellerid = homenewlistResponser.getCart_seller_id();
                            // Each response builds new adapters. Clearing each recycled view pool
                            // first drops row views kept from the previous adapter.
                            HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(Home.this, homenewlistResponser.getCategory_list());
                            rvcatehory.getRecycledViewPool().clear();
                            rvcatehory.setAdapter(homeCategoryAdapter);
                            // An empty product or seller list hides its whole section. Categories
                            // are always shown, even when their list is empty.
                            if (homenewlistResponser.getProduct_data().size() == 0) {
                                rlprouct.setVisibility(View.GONE);
                            } else {
                                rlprouct.setVisibility(View.VISIBLE);
                                homeProductAdapter = new HomeNewProductAdapter(Home.this, homenewlistResponser.getProduct_data());
                                rvproduct.getRecycledViewPool().clear();
                                rvproduct.setAdapter(homeProductAdapter);
                            }
                            if (homenewlistResponser.getSeller_data().size() == 0) {
                                rlvendors.setVisibility(View.GONE);
                            } else {
                                rlvendors.setVisibility(View.VISIBLE);
                                HomeVendorAdapter homeVendorAdapter = new HomeVendorAdapter(Home.this, homenewlistResponser.getSeller_data());
                                rvvendor.getRecycledViewPool().clear();
                                rvvendor.setAdapter(homeVendorAdapter);
                            }
                            // Slider images are collected only on the first successful load.
                            // imagelist is only appended to and never cleared, so later refreshes
                            // and resumes keep the first set rather than duplicating it.
                            if (count1 == 0) {
                                JSONArray jsonArray = body.getJSONArray("slider_image");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    imagelist.add(object.getString("slider_image"));
                                }
                                count1 = 1;
                            }
                            // The slider's image service is set before setupViews builds the
                            // adapter that loads the URLs.
                            Slider.init(new PicassoImageLoadingService(Home.this));
                            slider = (Slider) findViewById(R.id.banner_slider);
                            slider.setInterval(2000);
                            setupViews();
                        } else {
                            swipeToRefresh.setRefreshing(false);
                            nestedSv.setVisibility(View.GONE);
                            pDialog.dismiss();
                            Snackbar.make(drawerLayout, body.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    swipeToRefresh.setRefreshing(false);
                    pDialog.dismiss();
                    Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            // Runs when no HTTP response arrives at all. It stops the spinner and dialog and shows
            // the generic server error.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeToRefresh.setRefreshing(false);
                pDialog.dismiss();
                Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows a dialog listing the size chart of the product at pos in homelistResponser, titled
     * "title - qry". Picking a size stores that size's name and id on the product and refreshes
     * the product adapter. It then closes the dialog and posts a cart update with cart_type "2",
     * the product's current quantity and the chosen size.
     */
    private void showdialog(Integer pos, String title, String qry) {
        listDialog = new Dialog(Home.this);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.selectfoodlist, null, false);
        view.setBackground(getResources().getDrawable(R.drawable.roundlay));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView sizetitle = view.findViewById(R.id.sizetitle);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        sizetitle.setVisibility(View.VISIBLE);
        sizetitle.setText("Available quantities for");
        tvtitle.setText(title + " - " + qry);
        // This second background call replaces the roundlay drawable set above, so the dialog
        // shows roundalert.
        view.setBackground(getResources().getDrawable(R.drawable.roundalert));
        lvmain = view.findViewById(R.id.submitfoodlist);
        lvmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });
        listDialog.setContentView(view);
        listDialog.setCancelable(true);
        sizelist = listDialog.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(this);
        sizelist.setLayoutManager(layoutManager);
        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(Home.this);
        sizeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The vertical manager set here replaces the one set two lines earlier.
        sizelist.setLayoutManager(sizeLayoutManager);
        // The cast needs the size chart list to be an ArrayList at runtime; any other list type
        // throws ClassCastException here.
        sizeAdapter = new SizeAdapter(Home.this, (ArrayList<Sizechat>) homelistResponser.getProduct_data().get(pos).getSizechart());
        sizelist.setAdapter(sizeAdapter);
        sizelist.addOnItemTouchListener(new RecyclerTouchListener(Home.this, sizelist, new Home.ClickListener() {
            @Override
            public void onClick(View view, int sizepos) {
                screenchange = "1";
                String size_chart_id = homelistResponser.getProduct_data().get(pos).getSizechart().get(sizepos).getSize_chart_id();
                Log.e("12345", size_chart_id + "");
                mainObj.addProperty("seller_id", homelistResponser.getProduct_data().get(pos).getSeller_id());
                homelistResponser.getProduct_data().get(pos).setChart_name(homelistResponser.getProduct_data().get(pos).getSizechart().get(sizepos).getSize_chart_name());
                homelistResponser.getProduct_data().get(pos).setSize_chart_id(size_chart_id);
                homeProductAdapter.notifyDataSetChanged();
                listDialog.dismiss();
                JsonObject object = new JsonObject();
                object.addProperty("app_key", "YOUR_APP_KEY");
                object.addProperty("user_id", userid);
                object.addProperty("cart_type", "2");
                object.addProperty("seller_id", homelistResponser.getProduct_data().get(pos).getSeller_id());
                object.addProperty("product_id", homelistResponser.getProduct_data().get(pos).getProduct_id());
                object.addProperty("quantity", homelistResponser.getProduct_data().get(pos).getQuantity());
                object.addProperty("size_chart_id", homelistResponser.getProduct_data().get(pos).getSize_chart_id());
                // The getquantity argument "sizechat" makes the callback skip all per-row quantity
                // handling. The title views passed here are then left alone, and totalcount 0 only
                // makes the badge visible.
                apiaddproductusercart(object, "sizechat", pos, tvtitle, rltitle, rltitle, "2", 0);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        listDialog.show();
    }

    /**
     * Posts a cart change to the update endpoint. On status "true" it shows the badge, with
     * totalcount as its text unless that is 0. When getquantity is not "sizechat", quantitycheck
     * "2" writes the quantity into the product and the label. Otherwise "0" swaps the row back to
     * its add button, and any other value, such as "2", shows the cart controls with that
     * quantity.
     */
    private void apiaddproductusercart(JsonObject jsonObject, String getquantity, Integer pos, TextView cartitem, RelativeLayout rlproductadd, RelativeLayout rlproductaddcart, String quantitycheck, Integer totalcount) {
        pDialog.show();
        Log.e("checkusercart", "checkregister: " + jsonObject);
        mservice.apiupdateproductusercart(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        JSONObject body = new JSONObject(gson.toJson(response.body()));
                        if (body.getString("status").equals("true")) {
                            pDialog.dismiss();
                            Log.e("totalcount", String.valueOf(totalcount) + "    " + quantitycheck);

                            // The totalcount parameter hides the field of the same name. A value
                            // of 0 makes the badge visible but leaves its existing text unchanged.
                            if (totalcount == 0) {
                                counttext.setVisibility(View.VISIBLE);
                            } else {
                                counttext.setVisibility(View.VISIBLE);
                                counttext.setText(String.valueOf(totalcount));
                            }
                            if (!getquantity.equals("sizechat")) {
                                if (quantitycheck.equals("2")) {
                                    homelistResponser.getProduct_data().get(pos).setQuantity(String.valueOf(getquantity));
                                    cartitem.setText(getquantity);
                                } else if (getquantity.equals("0")) {
                                    rlproductaddcart.setVisibility(View.GONE);
                                    rlproductadd.setVisibility(View.VISIBLE);
                                } else {
                                    rlproductaddcart.setVisibility(View.VISIBLE);
                                    rlproductadd.setVisibility(View.GONE);
                                    homelistResponser.getProduct_data().get(pos).setQuantity(String.valueOf(getquantity));
                                    cartitem.setText(getquantity);
                                }
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(drawerLayout, body.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    {
                        pDialog.dismiss();
                        Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts to the add-to-cart endpoint. On status "true" it sets update_cart to "0" in mainObj.
     * The request object built in that branch is local and hides the field with the same name.
     */
    private void apiaddproductusercartrefresh(JsonObject jsonObject, String getquantity, String value) {
        pDialog.show();
        Log.e("checkusercart", "checkregister: " + jsonObject);
        mservice.apiaddproductusercart(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        JSONObject body = new JSONObject(gson.toJson(response.body()));
                        if (body.getString("status").equals("true")) {
                            mainObj.addProperty("update_cart", "0");
                            pDialog.dismiss();
                            JsonObject internalObject = new JsonObject();
                            internalObject.addProperty("app_key", "YOUR_APP_KEY");
                            internalObject.addProperty("user_id", userid);
                            internalObject.addProperty("lat2", latitudes);
                            internalObject.addProperty("long2", longitudes);
                            internalObject.addProperty("player_id", player_id);
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(drawerLayout, body.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    {
                        pDialog.dismiss();
                        Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns raw touches on a RecyclerView into row clicks through ClickListener. Taps are found in
     * the intercept step, and long presses come from the gesture detector's callback.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private Home.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final Home.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returning true is what makes onTouchEvent report a tap. Other
            // gestures, such as scrolls, return false there and cause no click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found from the press coordinates. No row under the finger, or no
                    // listener, means no callback.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * A click fires only when a row lies under the event and the detector sees a single tap.
         * Returning false means the RecyclerView never takes over the gesture, so scrolling and
         * the rows' own touch handling keep working. getChildAdapterPosition can be NO_POSITION
         * (-1) while the list is laying out.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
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
     * Callback pair RecyclerTouchListener calls with the touched row view and its adapter
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Binds size-chart entries to rows. Each row shows the size name, the offer price in tvmarp
     * and the chart price in tvprice, each prefixed with a rupee sign; an offer price of 90 shows
     * as " ₹  90".
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {
        private Context context;
        public ArrayList<Sizechat> sizes = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvquantity, tvmarp, tvprice;

            public MyViewHolder(View view) {
                super(view);
                tvquantity = view.findViewById(R.id.tvquantity);
                tvmarp = view.findViewById(R.id.tvmarp);
                tvprice = view.findViewById(R.id.tvprice);
            }
        }

        /**
         * Keeps the given list itself rather than a copy, replacing the empty default list.
         * getItemCount then follows that list's size.
         */
        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            this.context = context;
            sizes = sizechart;
        }

        @Override
        public SizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.productpricelist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SizeAdapter.MyViewHolder holder, final int position) {
            final Sizechat size = sizes.get(position);
            Log.e("tvsize", "     " + sizes.get(position).getSize_chart_id());
            holder.tvmarp.setText(" ₹  " + size.getOffer_price());
            holder.tvprice.setText(" ₹  " + size.getSize_chart_price());
            holder.tvquantity.setText(size.getSize_chart_name());
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        /**
         * Because every row has its own type, the RecyclerView never reuses a row view for a
         * different position. Each row is inflated on its first display.
         */
        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type
            return position;
        }
    }


}
