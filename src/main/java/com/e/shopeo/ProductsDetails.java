/*
 * Shows one product with its prices, size options, banner images, seller, wishlist heart and
 * related products, and lets the user change cart quantities on the screen before sending them to
 * the server. apiviewproductdetails loads a ProductDetailsResponser, setDataToViews renders it,
 * and the click handlers then edit that model in place; quantities are strings, where "0", "" and
 * "productremove" mean the item is not in the cart. Each edit sets screenchange to "1". Leaving,
 * opening the cart, the Buy button or opening a related product then builds one cart body in the
 * shared mainObj from every quantity that is not "0" and sends it, acting only after a successful
 * response. cart_seller_id holds the seller of the server cart, and adding an item from another
 * seller asks before replacing the cart with update_cart "1". A size picker dialog writes the
 * chosen size_chart_id back into the same model.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.shopeo.Adapter.MainSliderAdapter;
import com.e.shopeo.Adapter.ProductDetaillistAdapter;
import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.Allproductsdetail;
import com.e.shopeo.Model.HomeProductModel;
import com.e.shopeo.Model.Sizechat;
import com.e.shopeo.Response.ProductDetailsResponser;
import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.Utility.PicassoImageLoadingService;
import com.e.shopeo.Utility.UniversalAppListener;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideClickListener;

/**
 * Screen state lives in these fields and is shared by the click handlers, the adapter callbacks
 * and the network callbacks, so a value set in one place, such as a key in mainObj, is seen by the
 * next request built anywhere else.
 */
public class ProductsDetails extends BaseActivity implements UniversalAppListener {
    /**
     * Size picker dialog, built again on every showdialog call; tapping a row or the submit button
     * dismisses it.
     */
    Dialog listDialog;
    /**
     * Products array of the cart body. Each builder replaces it with a new JsonArray and attaches
     * it to mainObj before filling it.
     */
    JsonArray array;
    /**
     * Cart request body reused by every sync. Keys persist between requests, so a request carries
     * update_cart and seller_id as last set unless a builder sets them again; onResume restores
     * the base keys.
     */
    JsonObject mainObj = new JsonObject();
    /**
     * Body for detail loads and wishlist toggles. Because it is shared, keys added by a wishlist
     * click stay in it and go out again with later detail loads from onResume.
     */
    JsonObject internalObject = new JsonObject();
    RecyclerView sizelist;
    SharedPreferences prefs;
    WebView webdescription;
    LinearLayout remove, add;
    SizeAdapter sizeAdapter;
    ImageView tvdata, imgarror, imgseller;
    /**
     * Scratch quantity for the item being changed, recomputed from the model's quantity string on
     * each click before it is raised or lowered.
     */
    int count = 0;
    Slider slider;
    ArrayList<String> imagelist;
    TextView tvprice, tvmrp;
    Button lvmain;
    ImageView imgback, imgcart;
    TextView btnbuy;
    ImageView imgheartfill, imgheartblank;
    TextView tvtitle, cartitem, counttext;
    ProgressDialog pDialog;
    LinearLayoutManager layoutManager, linearLayoutManager;
    /**
     * Banner file names split from banner_image. Starts empty and keeps its previous contents when
     * a response has no usable banner_image.
     */
    String[] bannerlist = {};
    RecyclerView rvcatehory;
    ProductDetaillistAdapter relatedProductAdapter;
    IGoogleApi mservice;
    ArrayList<HomeProductModel> homeProductModels = new ArrayList<>();
    RelativeLayout mainrelay, rllayout, rlminus1, rladdbutton, rladd1, rlquailty, rlselleruser, rlcartaddbutton;
    /**
     * Cart total shown in counttext. Each detail load seeds it from total_cart_value, then every
     * local add or remove moves it by one.
     */
    int totalcount = 0;
    TextView tvsellername, tvrate;
    /**
     * product_id starts from the intent extra and is replaced when a related product is opened;
     * path holds the image base from the last detail response; wish_status is "0" or the other
     * state of the heart.
     */
    String userid, product_id, path, wish_status;
    TextView tvproductsname, tvoffer, tvproductquant, tvcount1;
    /**
     * "1" while a quantity or size change made here has not yet been sent; "0" after a successful
     * sync. Leaving, the cart icon, Buy and related-product navigation check it to decide whether
     * to sync first.
     */
    String screenchange = "0";
    /**
     * Seller of the server cart as reported by the last detail load. "" means the cart is empty,
     * and the first local add then adopts that item's seller.
     */
    String cart_seller_id = "";
    String total_cart_value = "";
    /**
     * Set to 1 after a sync that opens AddCart, so onResume reloads this product when the user
     * comes back and shows the cart as AddCart left it.
     */
    int countrefersh = 0;
    /**
     * Null until the first successful detail load. The click handlers dereference it without a
     * check, so they rely on that load having finished.
     */
    ProductDetailsResponser productDetailsResponser;
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_details);
        locale = LocaleManager.getLocale(getResources());
        // The progress dialog is created and hidden at once; each API method shows it and each
        // response branch hides it again.
        pDialog = Utility.progressDialog(ProductsDetails.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // userid is null when nothing is stored under "userid" in "MyPrf"; it is sent in request
        // bodies as it is.
        userid = prefs.getString("userid", null);
        product_id = getIntent().getStringExtra("product_id");
        tvproductsname = findViewById(R.id.tvproductsname);
        tvprice = findViewById(R.id.tvprice);
        tvmrp = findViewById(R.id.tvmrp);
        tvtitle = findViewById(R.id.tvtitle);
        mainrelay = findViewById(R.id.mainrelay);
        imgback = findViewById(R.id.imgback);
        tvdata = findViewById(R.id.tvdata);
        rllayout = findViewById(R.id.rllayout);
        webdescription = findViewById(R.id.webdescription);
        imgheartblank = findViewById(R.id.imgheartblank);
        imgheartfill = findViewById(R.id.imgheartfill);
        tvcount1 = findViewById(R.id.tvcount1);
        rlminus1 = findViewById(R.id.rlminus1);
        rladd1 = findViewById(R.id.rlminus1);
        rladdbutton = findViewById(R.id.rladdbutton);
        rlcartaddbutton = findViewById(R.id.rlcartaddbutton);
        remove = findViewById(R.id.remove);
        add = findViewById(R.id.add);
        cartitem = findViewById(R.id.cartitem);
        counttext = findViewById(R.id.counttext);
        tvoffer = findViewById(R.id.tvoffer);
        imgarror = findViewById(R.id.imgarror);
        tvproductquant = findViewById(R.id.tvproductquant);
        rlquailty = findViewById(R.id.rlquailty);
        imgcart = findViewById(R.id.imgcart);
        btnbuy = findViewById(R.id.btnbuy);
        tvsellername = findViewById(R.id.tvsellername);
        tvrate = findViewById(R.id.tvrate);
        imgseller = findViewById(R.id.imgseller);
        rlselleruser = findViewById(R.id.rlselleruser);
        rvcatehory = findViewById(R.id.rvcatehory);
        rvcatehory.setHasFixedSize(true);
        // Related products scroll horizontally under the main product.
        rvcatehory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Opens the seller profile with the main product's seller_id as the "id" extra.
        rlselleruser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductsDetails.this, VendorProfile.class);
                intent.putExtra("id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        // With no pending edits the cart icon opens AddCart directly; otherwise the cart is synced
        // first and AddCart opens after success.
        imgcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenchange.equals("0")) {
                    Intent intent = new Intent(ProductsDetails.this, AddCart.class);
                    startActivity(intent);
                } else {
                    // Pending quantity changes are synced to the server cart before opening it
                    array = new JsonArray();
                    // update_cart is not set here and keeps its earlier value; onResume and every
                    // successful sync set it to "0". Gson's JsonObject keeps the array it is
                    // given, so entries added below are the ones sent.
                    mainObj.addProperty("user_id", userid);
                    mainObj.addProperty("seller_id", "");
                    mainObj.add("products", array);
                    // The main product is sent unless its quantity is "0". Example: main "2" and
                    // related quantities "0", "productremove" give products [main with "2", second
                    // related with "0"] and the second related item's seller as seller_id.
                    if (!productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0")) {
                        if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove")) {
                            mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                            jsonObject.addProperty("quantity", "0");
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                            array.add(jsonObject);
                        } else {
                            mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                            Log.e("checkusercart", "   c    " + productDetailsResponser.getProduct_details().get(0).getQuantity());
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                            jsonObject.addProperty("quantity", productDetailsResponser.getProduct_details().get(0).getQuantity());
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                            array.add(jsonObject);
                        }
                    }

                    // Each related item that is sent carries its own seller_id, as on back press.
                    // With no item sent, seller_id stays "".
                    for (int i = 0; i < productDetailsResponser.getRelated_product().size(); i++) {
                        if (!productDetailsResponser.getRelated_product().get(i).getQuantity().equals("0")) {
                            mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(i).getSeller_id());
                            if (productDetailsResponser.getRelated_product().get(i).getQuantity().equals("productremove")) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                                jsonObject.addProperty("quantity", "0");
                                jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                                array.add(jsonObject);
                            } else {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                                jsonObject.addProperty("quantity", productDetailsResponser.getRelated_product().get(i).getQuantity());
                                jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                                array.add(jsonObject);
                            }
                        }
                    }
                    // pos "0" makes a successful sync open AddCart and set countrefersh; mode ""
                    // means this screen is not reloaded.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                    jsonObject.add("new_result", mainObj);
                    apiaddproductusercart(jsonObject, "0", "");
                }
            }
        });
        // Buy behaves exactly like the cart icon: the same body, and pos "0" makes a successful
        // sync open AddCart.
        btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenchange.equals("0")) {
                    Intent intent = new Intent(ProductsDetails.this, AddCart.class);
                    startActivity(intent);
                } else {
                    array = new JsonArray();
                    mainObj.addProperty("user_id", userid);
                    mainObj.addProperty("seller_id", "");
                    mainObj.add("products", array);
                    // Same main-product rule as the cart icon: "productremove" becomes quantity
                    // "0", any other value except "0" is sent as it is.
                    if (!productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0")) {
                        if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove")) {
                            mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                            jsonObject.addProperty("quantity", "0");
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                            array.add(jsonObject);
                        } else {
                            mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                            Log.e("checkusercart", "   c    " + productDetailsResponser.getProduct_details().get(0).getQuantity());
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                            jsonObject.addProperty("quantity", productDetailsResponser.getProduct_details().get(0).getQuantity());
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                            array.add(jsonObject);
                        }
                    }

                    // Each related item with a quantity other than "0" is added and overwrites
                    // seller_id, so the last one decides it.
                    for (int i = 0; i < productDetailsResponser.getRelated_product().size(); i++) {
                        if (!productDetailsResponser.getRelated_product().get(i).getQuantity().equals("0")) {
                            mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(i).getSeller_id());
                            if (productDetailsResponser.getRelated_product().get(i).getQuantity().equals("productremove")) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                                jsonObject.addProperty("quantity", "0");
                                jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                                array.add(jsonObject);
                            } else {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                                jsonObject.addProperty("quantity", productDetailsResponser.getRelated_product().get(i).getQuantity());
                                jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                                array.add(jsonObject);
                            }
                        }
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                    jsonObject.add("new_result", mainObj);
                    apiaddproductusercart(jsonObject, "0", "");
                }
            }
        });
        // Add button for the main product, with three cases: the product's seller already owns the
        // cart, the cart is empty, or another seller owns it and the user must confirm a
        // replacement.
        rladdbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetailsResponser.getProduct_details().get(0).getSeller_id().equals(cart_seller_id)) {
                    screenchange = "1";
                    // Example: stored quantity "0" and totalcount 2 give count 1 and totalcount 3;
                    // the stepper shows "1", the count badge shows "3" and Buy appears.
                    if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("")) {
                        count = 0;
                        rlcartaddbutton.setVisibility(View.VISIBLE);
                        rladdbutton.setVisibility(View.GONE);
                        totalcount++;
                        count++;
                        btnbuy.setVisibility(View.VISIBLE);
                        counttext.setVisibility(View.VISIBLE);
                        counttext.setText(String.valueOf(totalcount));
                        cartitem.setText(String.valueOf(count));
                        productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(count));
                    } else {
                        // When the stored quantity is already a number, only that number grows by
                        // one; totalcount and the visible counts are left as they are here.
                        count = Integer.parseInt(productDetailsResponser.getProduct_details().get(0).getQuantity());
                        count = count + 1;
                        productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(count));
                    }
                } else {
                    if (cart_seller_id.equals("")) {
                        // An empty cart adopts this product's seller, so later adds from the same
                        // seller take the first branch without asking.
                        cart_seller_id = productDetailsResponser.getProduct_details().get(0).getSeller_id();
                        screenchange = "1";
                        if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("")) {
                            count = 0;
                            rlcartaddbutton.setVisibility(View.VISIBLE);
                            rladdbutton.setVisibility(View.GONE);
                            totalcount++;
                            count++;
                            btnbuy.setVisibility(View.VISIBLE);
                            counttext.setVisibility(View.VISIBLE);
                            counttext.setText(String.valueOf(totalcount));
                            cartitem.setText(String.valueOf(count));
                            productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(count));
                        } else {
                            count = Integer.parseInt(productDetailsResponser.getProduct_details().get(0).getQuantity());
                            count = count + 1;
                            productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(count));
                        }
                    } else {
                        // The cart holds items of another seller; replacing it needs confirmation
                        AlertDialog.Builder alert = new AlertDialog.Builder(ProductsDetails.this);
                        alert.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                        alert.setCancelable(false);
                        alert.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        screenchange = "1";
                                        rlcartaddbutton.setVisibility(View.VISIBLE);
                                        rladdbutton.setVisibility(View.GONE);
                                        // Confirming sends a body holding only this product with
                                        // update_cart "1". Mode "screenrefersh" reloads the screen
                                        // after success, which refreshes cart_seller_id, the total
                                        // and the stepper from the server.
                                        array = new JsonArray();
                                        mainObj.addProperty("update_cart", "1");
                                        mainObj.addProperty("user_id", userid);
                                        mainObj.add("products", array);

                                        if (!productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0") && !productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove") && !productDetailsResponser.getProduct_details().get(0).getQuantity().equals("")) {
                                            // Example: stored "0" and totalcount 4 give quantity
                                            // "1" in the body and "5" on the badge until the
                                            // reload replaces it with the server total.
                                            count = Integer.parseInt(productDetailsResponser.getProduct_details().get(0).getQuantity());
                                        } else {
                                            count = 0;
                                        }

                                        totalcount++;
                                        count++;
                                        productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(count));
                                        counttext.setText(String.valueOf(totalcount));
                                        mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                                        JsonObject jsonObject1 = new JsonObject();
                                        jsonObject1.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                                        jsonObject1.addProperty("quantity", productDetailsResponser.getProduct_details().get(0).getQuantity());
                                        jsonObject1.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                                        array.add(jsonObject1);
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                                        jsonObject.add("new_result", mainObj);
                                        apiaddproductusercart(jsonObject, "0", "screenrefersh");
                                    }
                                });
                        alert.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining changes nothing; screenchange and the cart
                                        // stay as they were.
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alert.create();

                        alertDialog.show();
                        // getButton is called after show(), once the dialog's buttons exist; both
                        // buttons get the same text color.
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF9800"));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF9800"));
                    }

                }
            }
        });

        // Minus on the main product's stepper. Example: stored "2" and totalcount 5 give "1" on
        // the stepper and 4 on the badge.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenchange = "1";
                // The not-in-cart strings count as 0 before the decrement.
                if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("")) {
                    count = 0;
                } else {
                    count = Integer.parseInt(productDetailsResponser.getProduct_details().get(0).getQuantity());
                }
                Log.e("count", "   -   " + count);
                count--;
                totalcount = totalcount - 1;
                int newquantity = count;
                if (totalcount == 0) {
                    btnbuy.setVisibility(View.GONE);
                }
                // The count hides once the new total reaches zero.
                if (totalcount == 0) {
                    counttext.setVisibility(View.GONE);
                    btnbuy.setVisibility(View.GONE);
                }
                mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                // Reaching zero swaps the stepper for the Add button and stores "productremove",
                // so the next sync sends this product with quantity "0" and the server drops it.
                if (newquantity == 0) {
                    rlcartaddbutton.setVisibility(View.GONE);
                    rladdbutton.setVisibility(View.VISIBLE);
                    count = 0;
                    // "productremove" marks an item to be sent with quantity 0 on the next cart sync
                    productDetailsResponser.getProduct_details().get(0).setQuantity("productremove");
                    counttext.setText(String.valueOf(totalcount));
                } else {
                    productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(newquantity));
                    counttext.setText(String.valueOf(totalcount));
                    cartitem.setText(String.valueOf(newquantity));
                }
            }
        });
        // Plus on the main product's stepper. The stepper is shown only when the stored quantity
        // is not "0", "" or "productremove", and parseInt relies on it being numeric. Example: "3"
        // and totalcount 5 give "4" and 6.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenchange = "1";
                count = Integer.parseInt(productDetailsResponser.getProduct_details().get(0).getQuantity());
                Log.e("count", "      " + count);
                totalcount = totalcount + 1;
                count++;
                int newquantity = count;
                mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                productDetailsResponser.getProduct_details().get(0).setQuantity(String.valueOf(newquantity));
                counttext.setText(String.valueOf(totalcount));
                cartitem.setText(String.valueOf(newquantity));
            }
        });
        // Pos 0 and "activity" make the picker read and write the main product's size chart.
        rlquailty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productDetailsResponser.getProduct_details().get(0).getSizechart().size() != 0) {
                    showdialog(0, productDetailsResponser.getProduct_details().get(0).getBusiness_name(), productDetailsResponser.getProduct_details().get(0).getProduct_name(), "activity");
                }
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The blank heart asks the server to add the product to the wishlist with wish_status "1";
        // the response decides which heart shows.
        imgheartblank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("product_id", product_id);
                internalObject.addProperty("wishlist_id", "");
                internalObject.addProperty("wish_status", "1");
                apiuserwishlistaddremove(internalObject);
            }
        });
        // The filled heart asks for removal with wish_status "0"; the heart only flips once the
        // server confirms.
        imgheartfill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("product_id", product_id);
                internalObject.addProperty("wishlist_id", "");
                internalObject.addProperty("wish_status", "0");
                apiuserwishlistaddremove(internalObject);
            }
        });
        imagelist = new ArrayList<>();
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("product_id", product_id);
        internalObject.addProperty("user_id", userid);
        // First load of the product named by the intent. The dialog shown by this call stays up
        // until the response arrives.
        apiviewproductdetails(internalObject);

    }

    /**
     * Binds the banner slider to imagelist, which setDataToViews fills just before calling this.
     * It therefore runs again on every render.
     */
    private void setupViews() {
        slider = findViewById(R.id.banner_slider);
        slider.setAdapter(new MainSliderAdapter(this, imagelist));
        slider.setSelectedSlide(0);
        // Slides change every 2000 ms and do not loop from the last image back to the first.
        slider.setInterval(2000);
        slider.setLoopSlides(false);
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                // Tapping a slide opens Zooming with the full image list and the tapped index
                // passed as a string.
                Intent intent = new Intent(ProductsDetails.this, Zooming.class);
                intent.putExtra("imagelist", imagelist);
                intent.putExtra("position", String.valueOf(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Resets mainObj to an empty body with update_cart "0" each time the screen returns to the
        // foreground.
        array = new JsonArray();
        mainObj.addProperty("user_id", userid);
        mainObj.addProperty("seller_id", "");
        mainObj.addProperty("update_cart", "0");
        mainObj.add("products", array);
        // countrefersh is 1 only after a sync opened AddCart. The reload picks up changes made
        // there, and the flag is cleared so a later resume does not reload again.
        if (countrefersh == 1) {
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("product_id", product_id);
            internalObject.addProperty("user_id", userid);
            apiviewproductdetails(internalObject);
            countrefersh = 0;
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With no pending edits the screen closes at once. Otherwise a successful sync sets
        // screenchange to "0" and calls this method again, which then closes through super.
        if (screenchange.equals("0")) {
            super.onBackPressed();
        } else {
            // Unsaved quantity changes are sent to the server first; leaving happens after the response
            array = new JsonArray();
            mainObj.addProperty("user_id", userid);
            mainObj.addProperty("seller_id", "");
            mainObj.add("products", array);
            // The main product enters the body unless its quantity is "0". "productremove" is sent
            // as "0" so the server deletes it.
            if (!productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0")) {
                if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove")) {
                    mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                    jsonObject.addProperty("quantity", "0");
                    jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                    array.add(jsonObject);
                } else {
                    mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                    Log.e("checkusercart", "   c    " + productDetailsResponser.getProduct_details().get(0).getQuantity());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                    jsonObject.addProperty("quantity", productDetailsResponser.getProduct_details().get(0).getQuantity());
                    jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                    array.add(jsonObject);
                }
            }
            // As in the other payload builders, related items carry their own seller_id, and the
            // last one added decides the request's seller_id.
            for (int i = 0; i < productDetailsResponser.getRelated_product().size(); i++) {
                if (!productDetailsResponser.getRelated_product().get(i).getQuantity().equals("0")) {
                    if (productDetailsResponser.getRelated_product().get(i).getQuantity().equals("productremove")) {
                        mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(i).getSeller_id());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                        jsonObject.addProperty("quantity", "0");
                        jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                        array.add(jsonObject);
                    } else {
                        mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(i).getSeller_id());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                        jsonObject.addProperty("quantity", productDetailsResponser.getRelated_product().get(i).getQuantity());
                        jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                        array.add(jsonObject);
                    }
                }
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("app_key", "YOUR_APP_KEY");
            jsonObject.add("new_result", mainObj);
            // pos "1" tells apiaddproductusercart to leave the screen after success. On failure
            // the user stays here with the edits still pending.
            apiaddproductusercart(jsonObject, "1", "");
        }
    }

    /**
     * Loads one product and the cart state around it. Every screen field that depends on the
     * server is refreshed here: the model, the related adapter, cart_seller_id and totalcount.
     */
    private void apiviewproductdetails(JsonObject jsonObject) {
        pDialog.show();
        Log.e("code", "checkregister");
        Call<JsonObject> call = mservice.apiviewproductdetails(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is converted to org.json text so status and path can be
                        // read by key; a missing key throws JSONException, which hides the dialog
                        // and changes nothing else.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        // path is read before the status check, so it is updated even when status
                        // is not "true".
                        path = jsonObject.getString("path");
                        if (status.equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            rllayout.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Gson gson = new Gson();
                            productDetailsResponser = gson.fromJson(jsonObject.toString(), ProductDetailsResponser.class);
                            if (productDetailsResponser != null) {
                                // A new related adapter is built on every load, so quantities
                                // changed locally on related items are replaced by the server's
                                // values.
                                relatedProductAdapter = new ProductDetaillistAdapter(ProductsDetails.this, (ArrayList<Allproducts>) productDetailsResponser.getRelated_product());
                                rvcatehory.setAdapter(relatedProductAdapter);
                                setDataToViews(productDetailsResponser.getProduct_details(), productDetailsResponser.getPath());
                                // The server's cart seller replaces any seller adopted locally
                                // since the last load.
                                cart_seller_id = productDetailsResponser.getCart_seller_id();
                                // A total of null, "" or "0" hides the count and the Buy button
                                // and sets totalcount to 0. Any other value must parse as an int.
                                if (productDetailsResponser.getTotal_cart_value() != null && !productDetailsResponser.getTotal_cart_value().equals("0") && !productDetailsResponser.getTotal_cart_value().isEmpty() && !productDetailsResponser.getTotal_cart_value().equals("")) {
                                    counttext.setVisibility(View.VISIBLE);
                                    btnbuy.setVisibility(View.VISIBLE);
                                    // Example: total_cart_value "7" sets totalcount to 7, so the
                                    // next local add shows 8.
                                    totalcount = Integer.parseInt(productDetailsResponser.getTotal_cart_value());
                                    counttext.setText(productDetailsResponser.getTotal_cart_value());
                                } else {
                                    counttext.setVisibility(View.GONE);
                                    btnbuy.setVisibility(View.GONE);
                                    totalcount = 0;
                                }
                            }
                        } else {
                            // When status is not "true", the details are hidden, tvdata is shown
                            // and the server's msg appears in a snackbar.
                            rllayout.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() != 500) {
                    // Any unsuccessful HTTP code other than 500 gets the error404 message; 500
                    // gets internalserver.
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: the dialog closes and a generic server error is
                // shown; the model is not touched.
                pDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * Renders the main product: seller, heart, price and size, cart controls, name and description
     * in the current language, and the banner images. It also runs after a size is picked, so it
     * must be able to render the same model more than once.
     */
    private void setDataToViews(List<Allproductsdetail> productDetail, String path) {
        // Cleared first so a repeated render rebuilds the slider images instead of appending to
        // them.
        imagelist.clear();
        // Any exception, such as a null field or an empty product list, is printed and ends this
        // render early, leaving the later views as they were.
        try {
            wish_status = productDetail.get(0).getWish_status();
            tvsellername.setText(productDetail.get(0).getBusiness_name());
            tvrate.setText(productDetail.get(0).getRatings());
            Glide.with(this).load(productDetailsResponser.getProduct_details().get(0).getSaller_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgseller);
            // wish_status "0" shows the blank heart; any other value shows the filled one.
            if (wish_status.equals("0")) {
                imgheartfill.setVisibility(View.INVISIBLE);
                imgheartblank.setVisibility(View.VISIBLE);
            } else {
                imgheartfill.setVisibility(View.VISIBLE);
                imgheartblank.setVisibility(View.INVISIBLE);
            }

            // "1" switches to size-chart pricing, where prices and discount come from a size entry
            // instead of the product.
            if (productDetailsResponser.getProduct_details().get(0).getProduct_size_chart().equals("1")) {
                imgarror.setVisibility(View.VISIBLE);
                rlquailty.setBackground(getResources().getDrawable(R.drawable.border));
                if (productDetailsResponser.getProduct_details().get(0).getSize_chart_id().equals("0")) {
                    // No size chosen yet: show the size marked as default
                    for (int i = 0; i < productDetailsResponser.getProduct_details().get(0).getSizechart().size(); i++) {
                        // Every entry marked "1" is applied, so with several defaults the last one
                        // wins. With none, the price views keep their earlier text and
                        // size_chart_id stays "0".
                        String make_default = productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getMake_default();
                        Log.e("checkcard", "       " + productDetailsResponser.getProduct_details().get(0).getSize_chart_id() + "  //  " + make_default);
                        if (make_default.equals("1")) {
                            if (productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getDiscount().equals("0")) {
                                tvoffer.setVisibility(View.GONE);
                            } else {
                                tvoffer.setVisibility(View.VISIBLE);
                                tvoffer.setText(productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getDiscount() + "% OFF");
                            }
                            // The default's id is written back into the model, so the next sync
                            // sends a real size and later renders take the matching branch below.
                            productDetailsResponser.getProduct_details().get(0).setSize_chart_id(productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_id());
                            tvmrp.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getOffer_price());
                            tvprice.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_price());
                            tvproductquant.setText(productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_name());
                            imgarror.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Finds the entry whose size_chart_id equals the one already chosen and shows
                    // its discount, prices and name.
                    for (int i = 0; i < productDetailsResponser.getProduct_details().get(0).getSizechart().size(); i++) {
                        String size_chart_id = productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_id();
                        Log.e("checkcard", "       " + productDetailsResponser.getProduct_details().get(0).getSize_chart_id() + "  //  " + size_chart_id);
                        if (productDetailsResponser.getProduct_details().get(0).getSize_chart_id().equals(size_chart_id)) {
                            if (productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getDiscount().equals("0")) {
                                tvoffer.setVisibility(View.GONE);
                            } else {
                                tvoffer.setVisibility(View.VISIBLE);
                                tvoffer.setText(productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getDiscount() + "% OFF");
                            }
                            tvmrp.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getOffer_price());
                            tvprice.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_price());
                            tvproductquant.setText(productDetailsResponser.getProduct_details().get(0).getSizechart().get(i).getSize_chart_name());
                            imgarror.setVisibility(View.VISIBLE);
                            rlquailty.setBackground(getResources().getDrawable(R.drawable.border));
                            // chart_name, which showdialog sets to the picked size's name,
                            // replaces the size name set just above.
                            tvproductquant.setText(productDetailsResponser.getProduct_details().get(0).getChart_name());
                        }
                    }
                }
            } else {
                // Without a size chart the prices come from the product itself and the arrow is
                // hidden.
                rlquailty.setBackground(getResources().getDrawable(R.drawable.bordertransprent));
                if (productDetailsResponser.getProduct_details().get(0).getDiscount().equals("0")) {
                    tvoffer.setVisibility(View.GONE);
                } else {
                    tvoffer.setVisibility(View.VISIBLE);
                    tvoffer.setText(productDetailsResponser.getProduct_details().get(0).getDiscount() + "% OFF");
                }
                tvmrp.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getProduct_sale_price());
                tvprice.setText("₹ " + productDetailsResponser.getProduct_details().get(0).getProduct_mrp());
                tvproductquant.setText(productDetailsResponser.getProduct_details().get(0).getMeasurement_name());
                imgarror.setVisibility(View.INVISIBLE);
            }
            // "0", "productremove" and "" show the Add button; any other value shows the stepper
            // with that value.
            if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove") || productDetailsResponser.getProduct_details().get(0).getQuantity().equals("")) {
                // The Add button and the stepper are never both visible; the stepper shows the
                // stored quantity.
                rladdbutton.setVisibility(View.VISIBLE);
                rlcartaddbutton.setVisibility(View.GONE);
            } else {
                rladdbutton.setVisibility(View.GONE);
                rlcartaddbutton.setVisibility(View.VISIBLE);
                cartitem.setText(productDetailsResponser.getProduct_details().get(0).getQuantity());
            }
            // Language "en" shows the English name and description; any other language uses the
            // Hindi fields.
            if (locale.getLanguage().equals("en")) {
                // The description is HTML and is loaded with no base URL.
                webdescription.loadDataWithBaseURL(null, productDetail.get(0).getProduct_description(), "text/html", "utf-8", null);
                tvproductsname.setText(productDetail.get(0).getProduct_name());
                tvtitle.setText(productDetail.get(0).getProduct_name());
            } else {
                webdescription.loadDataWithBaseURL(null, productDetail.get(0).getDescription_hindi(), "text/html", "utf-8", null);
                tvproductsname.setText(productDetail.get(0).getProduct_name_hindi());
                tvtitle.setText(productDetail.get(0).getProduct_name_hindi());
            }
            // Only a banner_image that is not null, not empty and not the text "null" replaces
            // bannerlist.
            if (productDetail.get(0).getBanner_image() != null && !productDetail.get(0).getBanner_image().isEmpty() && !productDetail.get(0).getBanner_image().equals("null")) {
                if (productDetail.get(0).getBanner_image().contains(",")) {
                    bannerlist = productDetail.get(0).getBanner_image().split(",");
                } else {
                    bannerlist = new String[1];
                    bannerlist = productDetail.get(0).getBanner_image().split(",");
                }
            }
            // Each usable name is trimmed and prefixed with path. Example: "a.jpg, b.jpg" with
            // path "img/" gives "img/a.jpg" and "img/b.jpg".
            for (int i = 0; i < bannerlist.length; i++) {
                if (bannerlist[i] != null && !bannerlist[i].isEmpty() && !bannerlist[i].equals("null")) {
                    imagelist.add(path + bannerlist[i].trim());
                }
            }
            // Registers the Picasso-based image loader with the slider library before setupViews
            // attaches the adapter.
            Slider.init(new PicassoImageLoadingService(ProductsDetails.this));
            slider = findViewById(R.id.banner_slider);
            slider.setInterval(2000);
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds or removes the product from the wishlist using the wish_status in the body, then shows
     * the server's msg.
     */
    private void apiuserwishlistaddremove(JsonObject jsonObject) {
        pDialog.show();
        Log.e("code", "checkregister");
        Call<JsonObject> call = mservice.apiuserwishlistaddremove(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            // The wish_status returned by the server, not the one requested,
                            // decides which heart is visible.
                            wish_status = jsonObject.getString("wish_status");
                            Log.e("wish_status", "      " + wish_status);
                            if (wish_status.equals("0")) {
                                imgheartfill.setVisibility(View.INVISIBLE);
                                imgheartblank.setVisibility(View.VISIBLE);
                            } else {
                                imgheartfill.setVisibility(View.VISIBLE);
                                imgheartblank.setVisibility(View.INVISIBLE);
                            }
                            Snackbar snackbar = Snackbar
                                    .make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * Callback from the related-products adapter. Action "refresh" opens product id on this
     * screen. Any other action opens the size picker for related product pos, with businessname and
     * action used as the dialog title.
     */
    @Override
    public void universalItemClicked(Integer pos, String id, String businessname, String action) {
        // "refresh" switches this screen to related product id. Pending edits are synced first, so
        // they belong to the product they were made on.
        if (action.equals("refresh")) {
            if (screenchange.equals("0")) {
                // product_id is updated before the load, so later reloads from onResume and
                // wishlist clicks use the new product.
                product_id = id;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                jsonObject.addProperty("product_id", id);
                jsonObject.addProperty("user_id", userid);
                apiviewproductdetails(jsonObject);
            } else {
                // Same body as the cart icon: the main product and every related item whose
                // quantity is not "0".
                array = new JsonArray();
                mainObj.addProperty("user_id", userid);
                mainObj.addProperty("seller_id", "");
                mainObj.add("products", array);
                if (!productDetailsResponser.getProduct_details().get(0).getQuantity().equals("0")) {
                    if (productDetailsResponser.getProduct_details().get(0).getQuantity().equals("productremove")) {
                        mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                        jsonObject.addProperty("quantity", "0");
                        jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                        array.add(jsonObject);
                    } else {
                        mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(0).getSeller_id());
                        Log.e("checkusercart", "   c    " + productDetailsResponser.getProduct_details().get(0).getQuantity());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("product_id", productDetailsResponser.getProduct_details().get(0).getProduct_id());
                        jsonObject.addProperty("quantity", productDetailsResponser.getProduct_details().get(0).getQuantity());
                        jsonObject.addProperty("size_chart_id", productDetailsResponser.getProduct_details().get(0).getSize_chart_id());
                        array.add(jsonObject);
                    }
                }

                for (int i = 0; i < productDetailsResponser.getRelated_product().size(); i++) {
                    if (!productDetailsResponser.getRelated_product().get(i).getQuantity().equals("0")) {
                        mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(i).getSeller_id());
                        if (productDetailsResponser.getRelated_product().get(i).getQuantity().equals("productremove")) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                            jsonObject.addProperty("quantity", "0");
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                            array.add(jsonObject);
                        } else {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("product_id", productDetailsResponser.getRelated_product().get(i).getProduct_id());
                            jsonObject.addProperty("quantity", productDetailsResponser.getRelated_product().get(i).getQuantity());
                            jsonObject.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(i).getSize_chart_id());
                            array.add(jsonObject);
                        }
                    }
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                jsonObject.add("new_result", mainObj);
                // The refresh variant loads product id only after the cart accepts the pending
                // edits.
                apiaddproductusercartrefresh(jsonObject, id);
            }
        } else {
            // seller_id is set to id here. Then pos picks the related product whose sizes are
            // listed, and action becomes the dialog's product name.
            mainObj.addProperty("seller_id", id);
            if (productDetailsResponser.getRelated_product().get(pos).getSizechart().size() != 0) {
                showdialog(pos, businessname, action, "adapter");
            }
        }
    }

    @Override
    public void universalItemClickedrelative(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView cartitem, String sell, String quantity, String productid) {
        try {
            // Parsing mainObj's text is the only statement here that can throw JSONException; if
            // it did, the whole add would be skipped.
            new JSONObject(mainObj.toString());
            // Empty cart: the related item's seller becomes the cart seller and the item enters
            // the cart.
            if (cart_seller_id.equals("")) {
                cart_seller_id = sell;
                screenchange = "1";
                rlcartaddbutton.setVisibility(View.VISIBLE);
                rladdbutton.setVisibility(View.GONE);
                Log.e("sellid", "  0   " + productid);
                // Example: stored "2" and totalcount 4 give "3" on the row and 5 on the badge.
                // Not-in-cart strings start from 0.
                if (productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("0") || productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("productremove") || productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("")) {
                    count = 0;
                } else {
                    count = Integer.parseInt(productDetailsResponser.getRelated_product().get(pos).getQuantity());
                }
                totalcount++;
                count++;
                counttext.setText(String.valueOf(totalcount));
                counttext.setVisibility(View.VISIBLE);
                btnbuy.setVisibility(View.VISIBLE);
                cartitem.setText(String.valueOf(count));
                productDetailsResponser.getRelated_product().get(pos).setQuantity(String.valueOf(count));
                // seller_id is set to the item's seller; each sync builder sets it again from the
                // quantities.
                mainObj.addProperty("seller_id", sell);
            } else {
                // Same seller as the cart: unlike the main product's Add, an existing quantity
                // also moves totalcount and the visible counts.
                if (cart_seller_id.equals(sell)) {
                    screenchange = "1";
                    rlcartaddbutton.setVisibility(View.VISIBLE);
                    rladdbutton.setVisibility(View.GONE);
                    Log.e("sellid", "  1   " + productid);
                    if (productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("0") || productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("productremove") || productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("")) {
                        count = 0;
                    } else {
                        count = Integer.parseInt(productDetailsResponser.getRelated_product().get(pos).getQuantity());
                    }
                    totalcount++;
                    count++;
                    counttext.setText(String.valueOf(totalcount));
                    counttext.setVisibility(View.VISIBLE);
                    btnbuy.setVisibility(View.VISIBLE);
                    cartitem.setText(String.valueOf(count));
                    productDetailsResponser.getRelated_product().get(pos).setQuantity(String.valueOf(count));
                } else {
                    // Another seller owns the cart: the same confirmation as for the main product,
                    // replacing the cart with this single related item.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ProductsDetails.this);
                    alert.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    screenchange = "1";
                                    rlcartaddbutton.setVisibility(View.VISIBLE);
                                    rladdbutton.setVisibility(View.GONE);
                                    array = new JsonArray();
                                    mainObj.addProperty("update_cart", "1");
                                    mainObj.addProperty("user_id", userid);
                                    mainObj.add("products", array);
                                    // The quantity sent is the stored quantity plus one, or 1 when
                                    // none is stored.
                                    if (!productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("0") && !productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("productremove") && !productDetailsResponser.getRelated_product().get(pos).getQuantity().equals("")) {
                                        count = Integer.parseInt(productDetailsResponser.getRelated_product().get(pos).getQuantity());
                                    } else {
                                        count = 0;
                                    }

                                    totalcount++;
                                    count++;
                                    productDetailsResponser.getRelated_product().get(pos).setQuantity(String.valueOf(count));
                                    counttext.setText(String.valueOf(totalcount));
                                    mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(pos).getSeller_id());
                                    JsonObject jsonObject1 = new JsonObject();
                                    jsonObject1.addProperty("product_id", productDetailsResponser.getRelated_product().get(pos).getProduct_id());
                                    jsonObject1.addProperty("quantity", productDetailsResponser.getRelated_product().get(pos).getQuantity());
                                    jsonObject1.addProperty("size_chart_id", productDetailsResponser.getRelated_product().get(pos).getSize_chart_id());
                                    array.add(jsonObject1);
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                                    jsonObject.add("new_result", mainObj);
                                    // "screenrefersh" reloads the screen after success, which
                                    // rebuilds the related adapter from the server's quantities.
                                    apiaddproductusercart(jsonObject, "0", "screenrefersh");
                                }
                            });
                    alert.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF9800"));
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF9800"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void universalItemClickedDelete(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView cartitem, String sellerr, String quantity, String productid) {
        screenchange = "1";
        count = Integer.parseInt(productDetailsResponser.getRelated_product().get(pos).getQuantity());
        Log.e("count", "   -   " + count);
        count--;
        totalcount = totalcount - 1;
        int newquantity = count;
        // Buy hides as soon as the new total reaches zero.
        if (totalcount == 0) {
            btnbuy.setVisibility(View.GONE);
        }
        // The count hides once the new total reaches zero.
        if (totalcount == 0) {
            counttext.setVisibility(View.GONE);
        }
        mainObj.addProperty("seller_id", sellerr);
        if (newquantity == 0) {
            rlcartaddbutton.setVisibility(View.GONE);
            rladdbutton.setVisibility(View.VISIBLE);
            count = 0;
            // As for the main product, "productremove" makes the next sync send this item with
            // quantity "0".
            productDetailsResponser.getRelated_product().get(pos).setQuantity("productremove");
            counttext.setText(String.valueOf(totalcount));
        } else {
            productDetailsResponser.getRelated_product().get(pos).setQuantity(String.valueOf(newquantity));
            counttext.setText(String.valueOf(totalcount));
            cartitem.setText(String.valueOf(newquantity));
        }
    }

    @Override
    public void universalItemClickedadd(Integer pos, TextView cartitem, String sell, String quantity, String productid) {
        screenchange = "1";
        count = Integer.parseInt(productDetailsResponser.getRelated_product().get(pos).getQuantity());
        Log.e("count", "      " + count);
        totalcount = totalcount + 1;
        count++;
        int newquantity = count;
        mainObj.addProperty("seller_id", sell);
        productDetailsResponser.getRelated_product().get(pos).setQuantity(String.valueOf(newquantity));
        counttext.setText(String.valueOf(totalcount));
        cartitem.setText(String.valueOf(newquantity));
    }

    /**
     * Turns taps and long presses on size rows into ClickListener calls with the adapter position
     * of the row under the touch.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report true for the
                    // event that ends a single tap, which is when onInterceptTouchEvent fires
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press reports the row under the press; presses outside any row are
                    // ignored.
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
            // Every event is passed to the detector, but only a confirmed tap on a row reaches the
            // listener.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never intercepts, so the list keeps scrolling and its rows keep
            // their own touch handling.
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
     * Callbacks fired by RecyclerTouchListener with the touched row's view and adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Lists each size's offer price, chart price and name in the picker dialog.
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {

        public ArrayList<Sizechat> sizes = new ArrayList<>();
        private Context context;

        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            this.context = context;
            // Holds the size list given by showdialog, so positions match the model that the tap
            // handler writes to.
            this.sizes = sizechart;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.productpricelist, parent, false);

            return new SizeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Sizechat size = sizes.get(position);
            Log.e("tvsize", "     " + sizes.get(position).getSize_chart_id());
            // Offer price goes to tvmarp and chart price to tvprice, the same pairing as on the
            // main screen.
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
            // Each position has its own view type, so RecyclerView recycles a row's view only for
            // that same position.
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvmarp, tvprice, tvquantity;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvquantity = itemView.findViewById(R.id.tvquantity);
                tvmarp = itemView.findViewById(R.id.tvmarp);
                tvprice = itemView.findViewById(R.id.tvprice);
            }
        }
    }

    /**
     * Size picker. adapter "activity" uses product_details.get(pos); any other value uses
     * related_product.get(pos). businessname and productname form the title.
     */
    private void showdialog(Integer pos, String businessname, String productname, String adapter) {
        listDialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.selectfoodlist, null, false);
        view.setBackground(getResources().getDrawable(R.drawable.roundlay));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView sizechart = view.findViewById(R.id.sizetitle);
        TextView selcet = view.findViewById(R.id.tvtitle);
        sizechart.setVisibility(View.VISIBLE);
        sizechart.setText("Available quantities for");
        selcet.setText(businessname + " - " + productname);
        // The second background replaces the one set above before the view is shown.
        view.setBackground(getResources().getDrawable(R.drawable.roundalert));
        lvmain = view.findViewById(R.id.submitfoodlist);
        lvmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDialog.dismiss();
            }
        });
        listDialog.setContentView(view);
        listDialog.setCancelable(true);
        sizelist = (RecyclerView) listDialog.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(this);
        sizelist.setLayoutManager(layoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // This second manager replaces the first, so the list lays out vertically.
        sizelist.setLayoutManager(linearLayoutManager);
        Log.e("pos", "                " + pos);
        // "activity" edits the main product; any other value edits related product pos.
        if (adapter.equals("activity")) {
            sizeAdapter = new SizeAdapter(this, (ArrayList<Sizechat>) productDetailsResponser.getProduct_details().get(pos).getSizechart());
            sizelist.setAdapter(sizeAdapter);
        } else {
            sizeAdapter = new SizeAdapter(this, (ArrayList<Sizechat>) productDetailsResponser.getRelated_product().get(pos).getSizechart());
            sizelist.setAdapter(sizeAdapter);
        }
        // A new touch listener is attached to the dialog's list each time the picker is built.
        sizelist.addOnItemTouchListener(new RecyclerTouchListener(this, sizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position1) {
                // Picking a size counts as a pending edit, so the new size_chart_id goes out with
                // the next cart sync.
                screenchange = "1";
                if (adapter.equals("activity")) {
                    String id = productDetailsResponser.getProduct_details().get(pos).getSizechart().get(position1).getSize_chart_id();
                    Log.e("uparcheck", " uparcheck        " + adapter);
                    mainObj.addProperty("seller_id", productDetailsResponser.getProduct_details().get(pos).getSeller_id());
                    // chart_name is what setDataToViews finally shows as the size label for a
                    // chosen size.
                    productDetailsResponser.getProduct_details().get(pos).setChart_name(productDetailsResponser.getProduct_details().get(pos).getSizechart().get(position1).getSize_chart_name());
                    productDetailsResponser.getProduct_details().get(pos).setSize_chart_id(id);
                    listDialog.dismiss();
                    // Re-rendering updates the price, discount and size label from the chosen
                    // entry, and also rebuilds the slider.
                    setDataToViews(productDetailsResponser.getProduct_details(), productDetailsResponser.getPath());
                } else {
                    String id1 = productDetailsResponser.getRelated_product().get(pos).getSizechart().get(position1).getSize_chart_id();
                    Log.e("12345", id1 + "");
                    mainObj.addProperty("seller_id", productDetailsResponser.getRelated_product().get(pos).getSeller_id());
                    productDetailsResponser.getRelated_product().get(pos).setChart_name(productDetailsResponser.getRelated_product().get(pos).getSizechart().get(position1).getSize_chart_name());
                    productDetailsResponser.getRelated_product().get(pos).setSize_chart_id(id1);
                    listDialog.dismiss();
                    // The related list redraws from the model to show the chosen size.
                    relatedProductAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        listDialog.show();
    }

    /**
     * Sends the cart body. On success, mode "screenrefersh" reloads this product; otherwise pos "1"
     * leaves the screen and pos "0" opens AddCart. On any failure screenchange is left as it was,
     * so the edits stay pending.
     */
    private void apiaddproductusercart(JsonObject jsonObject, String pos, String mode) {
        pDialog.show();
        Log.e("checkusercart", "checkregister");
        Call<JsonObject> call = mservice.apiaddproductusercart(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // update_cart returns to "0" after any success, so a later sync does
                            // not replace the cart again.
                            mainObj.addProperty("update_cart", "0");
                            if (mode.equals("screenrefersh")) {
                                // Clearing screenchange before the reload means the reload itself
                                // is not treated as a pending edit.
                                screenchange = "0";
                                JsonObject jsonObject1 = new JsonObject();
                                jsonObject1.addProperty("app_key", "YOUR_APP_KEY");
                                jsonObject1.addProperty("product_id", product_id);
                                jsonObject1.addProperty("user_id", userid);
                                apiviewproductdetails(jsonObject1);
                            } else {
                                if (pos.equals("1")) {
                                    // screenchange is cleared first so the repeated onBackPressed
                                    // call closes the screen instead of syncing again.
                                    screenchange = "0";
                                    onBackPressed();
                                } else {
                                    screenchange = "0";
                                    // countrefersh makes onResume reload this product when the
                                    // user returns from AddCart.
                                    countrefersh = 1;
                                    Intent intent = new Intent(ProductsDetails.this, AddCart.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * Sends the same cart body as apiaddproductusercart, then opens related product id on this
     * screen instead of leaving.
     */
    private void apiaddproductusercartrefresh(JsonObject jsonObject, String id) {
        pDialog.show();
        Log.e("checkusercart", "checkregister");
        Call<JsonObject> call = mservice.apiaddproductusercart(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            // Edits are saved, so screenchange is cleared and product_id moves to
                            // the new product before the load.
                            screenchange = "0";
                            product_id = id;
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("app_key", "YOUR_APP_KEY");
                            jsonObject1.addProperty("product_id", id);
                            jsonObject1.addProperty("user_id", userid);
                            // The dialog is not hidden here; the detail load shows it again and
                            // hides it when its own response arrives.
                            apiviewproductdetails(jsonObject1);
                        } else {
                            // A status other than "true" keeps the current product and its pending
                            // edits; only the server's msg is shown.
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }


}
