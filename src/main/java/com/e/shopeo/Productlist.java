/*
 * Shows a product list loaded from one of three server endpoints, chosen by the "screen" extra,
 * and keeps cart quantity edits on this screen until the user leaves it. Each onResume clears the
 * pending-edit flag, resets the shared cart payload mainObj and starts a load; the load callback
 * fills productListResponser, the badge total and the cart's seller id. The UniversalAppListener
 * callbacks change each product's quantity string and the badge count, and set screenchange to
 * "1". Back, the cart icon, the badge and a product tap then send every product whose quantity is
 * not "0" in one cart request, and move on only after it succeeds. A cart holds one seller: adding
 * from another seller asks to replace the cart, sends only that item with update_cart "1" and
 * reloads the list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.ProductlistAdapter;
import com.e.shopeo.Model.Allproducts;
import com.e.shopeo.Model.HomeProductModel;
import com.e.shopeo.Model.Sizechat;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own UniversalAppListener so item taps are reported back here; every callback indexes
 * productListResponser by position, so they only work once a list has loaded.
 */
public class Productlist extends BaseActivity implements UniversalAppListener {
    RecyclerView rvcatehory;
    ProductlistAdapter productlistAdapter;
    /**
     * Parsed response of the last successful list load, null until one arrives. Its products'
     * quantity strings are the local cart state that the sync loops read.
     */
    private ProductListResponser productListResponser;
    RecyclerView sizelist;
     /**
      * Cart badge showing totalcount; tapping it syncs pending edits before opening the cart.
      */
     TextView counttext;
     ImageView tvdata;
    SizeAdapter sizeAdapter;
    /**
     * Selects the list endpoint in onResume: "category", "vendorproduct", or any other value for
     * all products. It must be present, because onResume calls equals on it.
     */
    String screen;
    RelativeLayout mainrelay;
     Button lvmain;
    ImageView imgback,imgcart;
    TextView tvtitle;
    /**
     * Shared progress dialog, shown by each request and dismissed in every callback branch.
     */
    ProgressDialog pDialog;
    LinearLayoutManager linearLayoutManager, layoutManager;
    /**
     * On the vendor screen childid holds the "sellerid" extra, not a child category id.
     */
    String userid,categoryid,childid,subid;
    Dialog listDialog;
    IGoogleApi mservice;
    SharedPreferences prefs;
    UniversalAppListener listener;
    /**
     * Request body for the list loads, reused across resumes; addProperty replaces an existing
     * key, so each resume resends the same keys with fresh values.
     */
    JsonObject internalObject = new JsonObject();
    ArrayList<HomeProductModel> homeProductModels = new ArrayList<>();
    /**
     * Quantity of the item being changed, reloaded from that product's quantity string at the
     * start of each handler.
     */
    int count = 0;
    /**
     * Running total shown in the badge: seeded from total_cart_value on each load, then +1 per add
     * and -1 per remove. Example: a server total of "4", two adds and one remove gives 5.
     */
    int totalcount = 0;
    /**
     * "0" means no local edits; "1" means quantities or sizes changed here and must be sent before
     * leaving. onResume resets it, and a successful back sync clears it.
     */
    String screenchange="0";
    String total_cart_value="";
    /**
     * Seller whose items the cart holds, taken from cart_seller_id on each load; empty means no
     * seller yet, and the first add adopts the tapped item's seller.
     */
    String cartsellerid="";
    /**
     * The array currently placed under "products" in mainObj; each sync replaces it with a fresh
     * one so entries never pile up.
     */
    JsonArray array;
    /**
     * Cart update payload kept for the whole visit: user_id, seller_id, update_cart and products.
     * Syncs wrap it as "new_result" next to app_key.
     */
    JsonObject mainObj = new JsonObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        // Dismissed at once so the dialog stays hidden until a request calls show().
        pDialog = Utility.progressDialog(Productlist.this);
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        // userid is null when no "userid" entry exists in this preferences file.
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        listener=this;

        screen = getIntent().getStringExtra("screen");

        imgback = (ImageView) findViewById(R.id.imgback);
        mainrelay = (RelativeLayout) findViewById(R.id.mainrelay);
        rvcatehory = (RecyclerView) findViewById(R.id.rvcatehory);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvdata = (ImageView) findViewById(R.id.tvdata);
        counttext = findViewById(R.id.counttext);
        imgcart = findViewById(R.id.imgcart);

        //...........Layout Manager...
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A one-column grid lays the products out as a single vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);// 1 is column count
        rvcatehory.setLayoutManager(mLayoutManager);

        // With no pending edits the badge opens the cart at once. Otherwise the edits are synced
        // first, and because this path passes pid "0" with an empty mode, the success handler then
        // opens the cart.
        counttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenchange.equals("0")) {
                    Intent i=new Intent(Productlist.this,AddCart.class);
                    startActivity(i);
                }
                else {
                    // Quantity is a string with two markers. Items at "0" are skipped entirely.
                    // Items at "productremove" were decremented to zero here and are sent with
                    // quantity "0". Every other value is sent as it is. productListResponser is always
                    // set here, because screenchange only becomes "1" through item handlers, which
                    // exist only after a list has loaded.
                    array = new JsonArray();
                    // Putting the new empty array under "products" drops the entries built by any
                    // earlier sync attempt.
                    mainObj.add("products", array);
                    for (int k = 0; k < productListResponser.getProducts().size(); k++) {
                        if (!productListResponser.getProducts().get(k).getQuantity().equals("0")) {
                             if (productListResponser.getProducts().get(k).getQuantity().equals("productremove")) {
                                 // seller_id is overwritten for each item sent, so the request
                                 // carries the seller of the last item sent.
                                 mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                                 JsonObject internalObject = new JsonObject();
                                 internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                                 internalObject.addProperty("quantity", "0");
                                 internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                                 // array is the fresh JsonArray placed under "products" just
                                 // before this loop. Gson keeps it by reference, so appending here
                                 // fills the request body, and a retry after a failed sync starts
                                 // again from an empty array.
                                 array.add(internalObject);
                             }
                             else{
                                 mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                                 JsonObject internalObject = new JsonObject();
                                 internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                                 internalObject.addProperty("quantity", productListResponser.getProducts().get(k).getQuantity());
                                 internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                                 array.add(internalObject);
                             }
                        }
                    }
                    // A local envelope that shadows the field of the same name; it only wraps
                    // mainObj for the cart call.
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.add("new_result", mainObj);
                    // pid "0" with an empty mode makes the success handler fall through to opening
                    // AddCart.
                    apiaddproductusercart(internalObject,"0","");
                }
            }
        });

        // Same flow as the badge: open the cart directly, or sync first and open it after a
        // successful response.
        imgcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenchange.equals("0")) {
                    Intent i=new Intent(Productlist.this,AddCart.class);
                    startActivity(i);
                }
                else {
                    array = new JsonArray();
                    mainObj.add("products", array);
                    // Example: products with quantities "0", "2" and "productremove" produce two
                    // entries, sent as "2" and "0"; the first product is left out.
                    for (int k = 0; k < productListResponser.getProducts().size(); k++) {
                        if (!productListResponser.getProducts().get(k).getQuantity().equals("0")) {
                             if (productListResponser.getProducts().get(k).getQuantity().equals("productremove")) {
                                 mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                                 JsonObject internalObject = new JsonObject();
                                 internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                                 internalObject.addProperty("quantity", "0");
                                 internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                                 array.add(internalObject);
                             }
                             else{
                                 mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                                 JsonObject internalObject = new JsonObject();
                                 internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                                 internalObject.addProperty("quantity", productListResponser.getProducts().get(k).getQuantity());
                                 internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                                 array.add(internalObject);
                             }
                        }
                    }
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.add("new_result", mainObj);
                    apiaddproductusercart(internalObject,"0","");
                }
            }
        });

        // Goes through onBackPressed so unsaved edits are synced before leaving.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Runs on every resume, including returns from the details or cart screen, so the list and
     * badge are reloaded from the server each time and productListResponser is replaced.
     */
    @Override
    protected void onResume() {
        // Cleared because edits were either synced on the way out or are replaced by the reload
        // below.
        screenchange="0";
        array = new JsonArray();
        // Resets the cart payload to this user, an empty seller, update_cart "0" and an empty
        // products array.
        mainObj.addProperty("user_id", userid);
        mainObj.addProperty("seller_id", "");
        mainObj.addProperty("update_cart", "0");
        mainObj.add("products", array);
        // Category list: sends the id, subid and childid extras as the category, sub-category and
        // child-category ids.
        if (screen.equals("category")) {
            categoryid = getIntent().getStringExtra("id");
            childid = getIntent().getStringExtra("childid");
            subid = getIntent().getStringExtra("subid");
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("user_id", userid);
            internalObject.addProperty("category_id", categoryid);
            internalObject.addProperty("sub_category_id", subid);
            internalObject.addProperty("child_category_id", childid);
            apigetcategorywiseproductlist(internalObject);
        }
        else if (screen.equals("vendorproduct")) {
            categoryid = getIntent().getStringExtra("id");
            childid = getIntent().getStringExtra("sellerid");
            subid = getIntent().getStringExtra("subid");
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("user_id", userid);
            internalObject.addProperty("category_id", categoryid);
            internalObject.addProperty("sub_category_id", subid);
            internalObject.addProperty("seller_id", childid);
            apigetsellerproductlist(internalObject);
        }
        else {
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("user_id", userid);
            apigetallproductlist(internalObject);

        }
        // super.onResume() runs after the request is queued; the response arrives later through
        // its callback.
        super.onResume();
    }

    /**
     * sname "screen" marks a product tap, with pname carrying the product id; any other sname
     * opens the size picker, with sname and pname shown as its title.
     */
    @Override
    public void universalItemClicked(Integer pos, String sellerid, String sname, String pname) {

        if (sname.equals("screen")) {
            // With no pending edits the details screen opens at once; otherwise the edits are
            // synced first, and mode "nextscreen" makes the success handler open details for
            // pname.
            if (screenchange.equals("0")) {
                Intent i=new Intent(Productlist.this,ProductsDetails.class);
                i.putExtra("product_id",pname);
                i.putExtra("category","");
                startActivity(i);
            }
            else {
                array = new JsonArray();
                mainObj.add("products", array);
                // Same payload build as the cart and back paths: products at "0" are skipped and
                // "productremove" is sent as quantity "0".
                for (int k = 0; k < productListResponser.getProducts().size(); k++) {
                    if (!productListResponser.getProducts().get(k).getQuantity().equals("0")) {
                        if (productListResponser.getProducts().get(k).getQuantity().equals("productremove")) {
                            mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                            JsonObject internalObject = new JsonObject();
                            internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                            internalObject.addProperty("quantity", "0");
                            internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                            array.add(internalObject);
                        }
                        else{
                            mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                            JsonObject internalObject = new JsonObject();
                            internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                            internalObject.addProperty("quantity", productListResponser.getProducts().get(k).getQuantity());
                            internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                            array.add(internalObject);
                        }
                    }
                }
                JsonObject mObj = new JsonObject();
                mObj.addProperty("app_key", "YOUR_APP_KEY");
                mObj.add("new_result", mainObj);
                apiaddproductusercart(mObj,pname,"nextscreen");
            }
        }
        else {
            // Products with an empty size chart get no dialog, and the tap does nothing.
            if(productListResponser.getProducts().get(pos).getSizechart().size()!=0)
            showdialog(pos,sname,pname);

        }

    }

    /**
     * Handles the first add for a product. The cart may hold one seller: an empty cartsellerid
     * adopts this seller, the same seller only increments, and a different seller asks whether to
     * replace the cart.
     */
    @Override
    public void universalItemClickedrelative(Integer pos, RelativeLayout tvadd, RelativeLayout tvcompo, TextView tvcount, String sellerid, String quantity, String productid) {
        try {
            // Parses mainObj back with org.json; this is the only statement in the try that can
            // throw JSONException.
            new JSONObject(mainObj.toString());
            // cartsellerid is empty when the last load returned an empty cart_seller_id and no add
            // has set it since.
            if (cartsellerid.equals("")) {
                cartsellerid=sellerid;
                screenchange="1";
                tvcompo.setVisibility(View.VISIBLE);
                tvadd.setVisibility(View.GONE);

                // The stored quantity may be a number, "0", "productremove" after a remove, or
                // empty; only a number is parsed. Example: "productremove" gives count 0, which
                // becomes 1 after the add; "2" becomes 3.
                if (!productListResponser.getProducts().get(pos).getQuantity().equals("0") && !productListResponser.getProducts().get(pos).getQuantity().equals("productremove")
                                && !productListResponser.getProducts().get(pos).getQuantity().equals("")) {
                            count = Integer.parseInt(productListResponser.getProducts().get(pos).getQuantity());
                }
                else{
                    count=0;
                }

                totalcount=totalcount+1;
                count = count + 1;
                // The badge is made visible, since it is hidden when the cart started empty.
                counttext.setText(String.valueOf(totalcount));
                counttext.setVisibility(View.VISIBLE);
                tvcount.setText(String.valueOf(count));

                // Stored back as text so the sync loops will send it.
                productListResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
                // Setting cartsellerid here makes later adds from this seller take the next
                // branch, while adds from other sellers get the dialog.
                mainObj.addProperty("seller_id", sellerid);
            }
            else if (cartsellerid.equals(sellerid)) {
                screenchange="1";
                tvcompo.setVisibility(View.VISIBLE);
                tvadd.setVisibility(View.GONE);
                Log.e("sellid", "  1   "+productid);

                if (!productListResponser.getProducts().get(pos).getQuantity().equals("0") && !productListResponser.getProducts().get(pos).getQuantity().equals("productremove")
                        && !productListResponser.getProducts().get(pos).getQuantity().equals("")) {
                    count = Integer.parseInt(productListResponser.getProducts().get(pos).getQuantity());
                }
                else{
                    count=0;
                }

                totalcount=totalcount+1;
                count = count + 1;
                counttext.setText(String.valueOf(totalcount));
                counttext.setVisibility(View.VISIBLE);
                tvcount.setText(String.valueOf(count));

                productListResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
            }
            else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Productlist.this);
                alertDialogBuilder.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The replace request holds only this product, with update_cart "1"; other
                        // local edits are not sent and are replaced by the reload.
                        screenchange="1";
                        tvcompo.setVisibility(View.VISIBLE);
                        tvadd.setVisibility(View.GONE);
                        array = new JsonArray();
                        mainObj.addProperty("user_id", userid);
                        mainObj.addProperty("update_cart", "1");
                        mainObj.add("products", array);

                        if (!productListResponser.getProducts().get(pos).getQuantity().equals("0") && !productListResponser.getProducts().get(pos).getQuantity().equals("productremove")
                                && !productListResponser.getProducts().get(pos).getQuantity().equals("")) {
                            count = Integer.parseInt(productListResponser.getProducts().get(pos).getQuantity());
                        }
                        else{
                            count=0;
                        }

                        totalcount=totalcount+1;
                        count = count + 1;
                        productListResponser.getProducts().get(pos).setQuantity(String.valueOf(count));
                        counttext.setText(String.valueOf(totalcount));

                        // The new product's seller replaces the old cart's seller in the request.
                        mainObj.addProperty("seller_id", productListResponser.getProducts().get(pos).getSeller_id());
                        JsonObject internalObject = new JsonObject();
                        internalObject.addProperty("product_id", productListResponser.getProducts().get(pos).getProduct_id());
                        internalObject.addProperty("quantity", productListResponser.getProducts().get(pos).getQuantity());
                        internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(pos).getSize_chart_id());
                        array.add(internalObject);

                        JsonObject mObj = new JsonObject();
                        mObj.addProperty("app_key", "YOUR_APP_KEY");
                        mObj.add("new_result", mainObj);
                           // Mode "refresh" reloads the current list after success, which resets
                           // cartsellerid, the badge and the quantities from the new load;
                           // update_cart goes back to "0" there too.
                           apiaddproductusercart(mObj,"0","refresh");
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No leaves the cart, the counters and the list unchanged.
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // The dialog's buttons exist only after show(), so they are colored after it.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF9800"));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF9800"));
            }

        } catch (JSONException err) {
            err.printStackTrace();
        }
    }


    /**
     * Handles minus on a product. The stored quantity must be a number here, because it is parsed
     * directly. Reaching zero marks the product "productremove", so the next sync sends it with
     * quantity "0" instead of skipping it.
     */
    @Override
    public void universalItemClickedDelete(Integer pos, RelativeLayout tvadd, RelativeLayout tvcompo, TextView tvcount, String sellerid, String quantity, String productid) {
        screenchange="1";
        count = Integer.parseInt(productListResponser.getProducts().get(pos).getQuantity());
        Log.e("count", "   -   " + count);
        // Example: "3" becomes 2 and the badge drops by one; "1" becomes 0 and takes the removal
        // branch below.
        count=count-1;
        totalcount=totalcount-1;
        int newquantity = count;
        // The badge hides once the new total reaches zero.
        if (totalcount == 0) {
            counttext.setVisibility(View.GONE);
        }
        // The next sync request carries this seller unless a later item sent overwrites it.
        mainObj.addProperty("seller_id", sellerid);
        // At zero the add button comes back and the counter row hides.
        if (newquantity == 0) {
            tvcompo.setVisibility(View.GONE);
            tvadd.setVisibility(View.VISIBLE);
            count=0;
            // "productremove" rather than "0": products at "0" are left out of the sync, while
            // this one must still be sent, with quantity "0".
            productListResponser.getProducts().get(pos).setQuantity("productremove");
            counttext.setText(String.valueOf(totalcount));
        } else {
            productListResponser.getProducts().get(pos).setQuantity(String.valueOf(newquantity));
            counttext.setText(String.valueOf(totalcount));
            tvcount.setText(String.valueOf(newquantity));
        }
    }

    /**
     * Handles plus on a product already in the cart: parses its quantity and adds one to it and to
     * the badge total. Example: "2" becomes "3", and a badge of 5 shows 6.
     */
    @Override
    public void universalItemClickedadd(Integer pos, TextView tvcount, String sellerid, String quantity, String productid) {
        screenchange="1";
        count = Integer.parseInt(productListResponser.getProducts().get(pos).getQuantity());
        Log.e("count", "      " +count);
        totalcount=totalcount+1;
        count=count+1;
        int newquantity = count;
        mainObj.addProperty("seller_id", sellerid);
        productListResponser.getProducts().get(pos).setQuantity(String.valueOf(newquantity));
        counttext.setText(String.valueOf(totalcount));
        tvcount.setText(String.valueOf(newquantity));
    }


    /**
     * Size picker for product pos. The sname and pname arguments are only joined into the title
     * text. Picking a row changes the product's selected size locally.
     */
    private void showdialog(Integer pos,String sname, String pname) {
        // A new dialog and a new size adapter are built on every call.
        listDialog = new Dialog(this);
        LayoutInflater inflaterr = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView1 = inflaterr.inflate(R.layout.selectfoodlist, null, false);
        mView1.setBackground(getResources().getDrawable(R.drawable.roundlay));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView sizetitle=mView1.findViewById(R.id.sizetitle);
        TextView tvtitle=mView1.findViewById(R.id.tvtitle);
        sizetitle.setVisibility(View.VISIBLE);
        sizetitle.setText("Available quantities for");
        tvtitle.setText(sname+" - "+pname);
        mView1.setBackground(getResources().getDrawable(R.drawable.roundalert));
        lvmain = (Button) mView1.findViewById(R.id.submitfoodlist);
        // The submit button only closes the dialog; a size is applied when its row is tapped.
        lvmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });


        listDialog.setContentView(mView1);
        listDialog.setCancelable(true);
        // Looked up after setContentView, because the dialog has no content before it.
        sizelist = (RecyclerView) listDialog.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(this);
        sizelist.setLayoutManager(layoutManager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sizelist.setLayoutManager(mLayoutManager);

        // Rows show this product's size chart entries in order, so a tapped row's position indexes
        // the same list in the handler below.
        sizeAdapter = new SizeAdapter(this,(ArrayList<Sizechat>)productListResponser.getProducts().get(pos).getSizechart());
        sizelist.setAdapter(sizeAdapter);

        sizelist.addOnItemTouchListener(new RecyclerTouchListener(this,
                sizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A size change counts as a pending edit and is sent as size_chart_id on the next
                // sync, but only if the product's quantity is not "0", since those products are
                // skipped.
                screenchange="1";
                String sizedid= productListResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_id();
                Log.e("12345",""+sizedid);
                mainObj.addProperty("seller_id", productListResponser.getProducts().get(pos).getSeller_id());
                // Stores the name for display and the id for the request; notifyDataSetChanged
                // redraws the product list so the new size shows.
                productListResponser.getProducts().get(pos).setChart_name(productListResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_name());
                productListResponser.getProducts().get(pos).setSize_chart_id(sizedid);
                productlistAdapter.notifyDataSetChanged();

                listDialog.dismiss();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        listDialog.show();

    }

    //...............Recycler Touch and click Listerner
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row clicks and long presses without consuming the
     * events.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private Productlist.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final Productlist.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returning true makes gestureDetector.onTouchEvent report true for the
            // up event of a tap, which is when onInterceptTouchEvent fires onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses find their row by the touch point; the size picker ignores
                    // them.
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
            // The detector sees every event, but only a completed single tap over a row reports a
            // click, with that row's adapter position.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling and child views still get
            // the events.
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
     * Lists one product's sizes: each row shows the offer price in tvmarp, size_chart_price in
     * tvprice and the size name in tvquantity.
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {

        private Context context;
        /**
         * The empty list is replaced by the constructor's argument.
         */
        public ArrayList<Sizechat> sizes = new ArrayList<Sizechat>();
        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            this.context = context;
            this.sizes = sizechart;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productpricelist, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Sizechat size = sizes.get(position);
            Log.e("tvsize", "     " + sizes.get(position).getSize_chart_id());

            // Prices are shown as the server gave them, after a rupee sign.
            holder.tvmarp.setText(" ₹  " + size.getOffer_price());
            holder.tvprice.setText(" ₹  " + size.getSize_chart_price());
            holder.tvquantity.setText(size.getSize_chart_name());

        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }


        /**
         * Returning the position gives every row its own view type, so RecyclerView never reuses
         * one row's holder for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvquantity,tvmarp,tvprice;

            public MyViewHolder(View itemView) {
                super(itemView);

                tvquantity=itemView.findViewById(R.id.tvquantity);
                tvmarp=itemView.findViewById(R.id.tvmarp);
                tvprice=itemView.findViewById(R.id.tvprice);
            }
        }
    }

    /**
     * Loads the category list. On status "true" it sets the badge, cartsellerid and a new adapter;
     * any other status shows the empty image and the server's msg. Every branch dismisses the
     * progress dialog.
     */
    private void apigetcategorywiseproductlist(JsonObject code) {

        pDialog.show();
        homeProductModels.clear();
        Log.e("code", "checkregister: " + code);
        // Retrofit delivers these callbacks on the main thread on Android, so views are updated
        // directly.
        mservice.apigetcategorywiseproductlist(code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Re-encodes the Gson body and parses it with org.json so fields are read
                        // with getString; a missing key throws JSONException, which is caught
                        // below.
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        if (obj.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            total_cart_value = obj.getString("total_cart_value");
                            // cartsellerid is replaced on every load, so the one-seller rule in
                            // universalItemClickedrelative starts from the server's value.
                            cartsellerid = obj.getString("cart_seller_id");
                            Log.e("total_cart_value", "total_cart_value      " + total_cart_value);
                            // The badge shows only for a non-empty total other than "0"; a
                            // zero or empty total hides it and sets totalcount to 0.
                            if (!obj.getString("total_cart_value").equals("0") && !obj.getString("total_cart_value").equals(null) && !obj.getString("total_cart_value").isEmpty() && !obj.getString("total_cart_value").equals("")) {
                                counttext.setVisibility(View.VISIBLE);
                                // total_cart_value must be an integer string here, because it is
                                // parsed with Integer.parseInt.
                                totalcount = Integer.parseInt(total_cart_value);
                                counttext.setText(total_cart_value);
                            } else {
                                counttext.setVisibility(View.GONE);
                                totalcount = 0;
                            }
                            pDialog.dismiss();
                            Gson gson = new Gson();
                            // Parsed again into the model; the new adapter replaces the old list,
                            // so local quantities are reset to the server's values.
                            productListResponser = gson.fromJson(obj.toString(), ProductListResponser.class);
                            if (productListResponser != null) {
                                productlistAdapter = new ProductlistAdapter(Productlist.this, (ArrayList<Allproducts>) productListResponser.getProducts());
                                rvcatehory.setAdapter(productlistAdapter);
                            }

                        } else {

                            // The previous adapter, if any, stays in place under the empty image.
                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();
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
                // Network failures and errors while converting the response land here.
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Vendor list load, with the same handling as the category load but through the seller
     * endpoint.
     */
    private void apigetsellerproductlist(JsonObject code) {

        pDialog.show();
        homeProductModels.clear();
        Log.e("code", "checkregister: " + code);
        mservice.apigetsellerproductlist(code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        if (obj.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            total_cart_value = obj.getString("total_cart_value");
                            cartsellerid = obj.getString("cart_seller_id");
                            Log.e("total_cart_value", "total_cart_value      " + total_cart_value);
                            if (!obj.getString("total_cart_value").equals("0") && !obj.getString("total_cart_value").equals(null) && !obj.getString("total_cart_value").isEmpty() && !obj.getString("total_cart_value").equals("")) {
                                counttext.setVisibility(View.VISIBLE);
                                totalcount = Integer.parseInt(total_cart_value);
                                counttext.setText(total_cart_value);
                            } else {
                                counttext.setVisibility(View.GONE);
                                totalcount = 0;
                            }
                            pDialog.dismiss();
                            Gson gson = new Gson();
                            productListResponser = gson.fromJson(obj.toString(), ProductListResponser.class);
                            if (productListResponser != null) {
                                productlistAdapter = new ProductlistAdapter(Productlist.this, (ArrayList<Allproducts>) productListResponser.getProducts());
                                rvcatehory.setAdapter(productlistAdapter);
                            }

                        } else {

                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();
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
     * All-products load, with the same handling as the other two loads.
     */
    private void apigetallproductlist(JsonObject code) {

        pDialog.show();
        homeProductModels.clear();
        Log.e("code", "checkregister: " + code);
        mservice.apigetallproductlist(code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        if (obj.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            total_cart_value = obj.getString("total_cart_value");
                            cartsellerid = obj.getString("cart_seller_id");
                            Log.e("total_cart_value", "total_cart_value      " + total_cart_value);
                            if (!obj.getString("total_cart_value").equals("0") && !obj.getString("total_cart_value").equals(null) && !obj.getString("total_cart_value").isEmpty() && !obj.getString("total_cart_value").equals("")) {
                                counttext.setVisibility(View.VISIBLE);
                                totalcount = Integer.parseInt(total_cart_value);
                                counttext.setText(total_cart_value);
                            } else {
                                counttext.setVisibility(View.GONE);
                                totalcount = 0;
                            }
                            pDialog.dismiss();
                            Gson gson = new Gson();
                            productListResponser = gson.fromJson(obj.toString(), ProductListResponser.class);
                            if (productListResponser != null) {
                                productlistAdapter = new ProductlistAdapter(Productlist.this, (ArrayList<Allproducts>) productListResponser.getProducts());
                                rvcatehory.setAdapter(productlistAdapter);
                            }

                        } else {

                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();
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
     * Sends a cart update built from mainObj. On success it resets update_cart to "0" and picks
     * the next step: mode "refresh" reloads the current list, "nextscreen" opens details for pid,
     * pid "1" finishes the back press, and anything else opens the cart. On failure the edits stay
     * pending and screenchange stays "1".
     */
    private void apiaddproductusercart(JsonObject code,String pid,String mode) {
        pDialog.show();
        Log.e("checkusercart", "checkregister: " + code);
        mservice.apiaddproductusercart(code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                        if (obj.getString("status").equals("true")) {
                            // Cleared so a replace request is not repeated by later syncs.
                            mainObj.addProperty("update_cart", "0");
                            pDialog.dismiss();
                            if (mode.equals("refresh")) {
                                // A local request body, so the field used by onResume keeps its
                                // own keys.
                                JsonObject internalObject = new JsonObject();
                                // Same three screen branches as onResume.
                                if (screen.equals("category")) {
                                    categoryid = getIntent().getStringExtra("id");
                                    childid = getIntent().getStringExtra("childid");
                                    subid = getIntent().getStringExtra("subid");
                                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                                    internalObject.addProperty("user_id", userid);
                                    internalObject.addProperty("category_id", categoryid);
                                    internalObject.addProperty("sub_category_id", subid);
                                    internalObject.addProperty("child_category_id", childid);
                                    apigetcategorywiseproductlist(internalObject);
                                }
                                else if (screen.equals("vendorproduct")) {
                                    categoryid = getIntent().getStringExtra("id");
                                    childid = getIntent().getStringExtra("sellerid");
                                    subid = getIntent().getStringExtra("subid");
                                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                                    internalObject.addProperty("user_id", userid);
                                    internalObject.addProperty("category_id", categoryid);
                                    internalObject.addProperty("sub_category_id", subid);
                                    internalObject.addProperty("seller_id", childid);
                                    apigetsellerproductlist(internalObject);
                                }
                                else {
                                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                                    internalObject.addProperty("user_id", userid);
                                    apigetallproductlist(internalObject);

                                }
                            }
                            else if (mode.equals("nextscreen")){
                                Intent i=new Intent(Productlist.this,ProductsDetails.class);
                                i.putExtra("product_id",pid);
                                i.putExtra("category","");
                                startActivity(i);
                            }
                            else if (pid.equals("1")){
                                // Clearing the flag first makes the onBackPressed call below take
                                // the plain back path instead of syncing again.
                                screenchange="0";
                                onBackPressed();
                            }
                            else{
                                Intent i=new Intent(Productlist.this,AddCart.class);
                                startActivity(i);
                            }

                        } else {
                            // The server's msg is shown and nothing else changes; the pending
                            // edits remain for the next attempt.
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT).show();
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
     * Back leaves at once when nothing changed. With pending edits it syncs with pid "1", and the
     * success handler clears screenchange and calls this method again to leave. If the sync fails,
     * the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (screenchange.equals("0")) {
            super.onBackPressed();
        }
        else {

            array = new JsonArray();
            mainObj.add("products", array);
            // Same payload rules as the other sync paths.
            for (int k = 0; k < productListResponser.getProducts().size(); k++) {
                if (!productListResponser.getProducts().get(k).getQuantity().equals("0")) {
                    if (productListResponser.getProducts().get(k).getQuantity().equals("productremove")) {
                        mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                        JsonObject internalObject = new JsonObject();
                        internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                        internalObject.addProperty("quantity", "0");
                        internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                        array.add(internalObject);
                    }
                    else {
                        mainObj.addProperty("seller_id", productListResponser.getProducts().get(k).getSeller_id());
                        JsonObject internalObject = new JsonObject();
                        internalObject.addProperty("product_id", productListResponser.getProducts().get(k).getProduct_id());
                        internalObject.addProperty("quantity", productListResponser.getProducts().get(k).getQuantity());
                        internalObject.addProperty("size_chart_id", productListResponser.getProducts().get(k).getSize_chart_id());
                        array.add(internalObject);
                    }
                }
            }
            JsonObject internalObject = new JsonObject();
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.add("new_result", mainObj);
            // pid "1" tells the success handler that this sync came from the back press.
            apiaddproductusercart(internalObject,"1","");
        }

    }

}
