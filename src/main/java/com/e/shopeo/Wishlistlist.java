/*
 * Shows the user's wishlist as a single-column list and keeps cart quantity edits made on its rows
 * locally until the user leaves. onResume loads the list through apigetwishlistlist, which fills
 * mWishlistResponser and the cart badge. The UniversalAppListener methods change each row's
 * quantity string, the badge count and the shared mainObj body, and set screenchange to "1".
 * Leaving by back, a cart icon or a product tap then posts the edited rows through
 * apiaddproductusercart. Its productid and flag arguments pick where to go once the server accepts
 * the sync.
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

import com.e.shopeo.Adapter.WishlistAdapter;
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
 * Implements UniversalAppListener. The listener methods below read and rewrite the per-row
 * quantity strings in mWishlistResponser, so they expect a list load to have finished.
 */
public class Wishlistlist extends BaseActivity implements UniversalAppListener {

    ImageView imgback;
    RecyclerView rvcatehory;
    TextView tvtitle;
    /**
     * Image shown when the list call returns a status other than "true", and hidden once a list
     * loads.
     */
    ImageView tvdata;
    /**
     * Anchor view for every Snackbar message on this screen.
     */
    RelativeLayout mainrelay;

    /**
     * Opened on "MyPrf"; only its "userid" entry is read here.
     */
    SharedPreferences prefs;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    /**
     * userid is null when the "userid" preference is absent. It goes out as user_id in list loads,
     * wishlist removals and cart syncs.
     */
    String screen, userid;
    UniversalAppListener listener;
    LinearLayoutManager layoutManager;

    /**
     * Body for list loads, reused on every resume. addProperty overwrites the same two keys, so
     * repeated resumes send an unchanged body.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Null until the first successful list load. The handlers treat a row's quantity as "0", "" or
     * "productremove" for a row not in the cart, or as a count such as "3", and they parse and
     * rewrite it in place.
     */
    private ProductListResponser mWishlistResponser;
    ArrayList<HomeProductModel> homeProductModels = new ArrayList<>();
    WishlistAdapter wishlistAdapter;
    RecyclerView sizelist;
    /**
     * Rebuilt each time the size dialog opens, over the sizes of that dialog's row.
     */
    SizeAdapter sizeAdapter;

    Dialog listDialog;
    Button btnsubmit;
    LinearLayoutManager linearLayoutManager;
    String childid, categoryid, subid;

    /**
     * count is scratch space for the row being changed and is reloaded from that row's quantity
     * string on every tap. totalcount mirrors the badge: each list load sets it from the server's
     * total_cart_value, and it moves by one per add or remove tap.
     */
    int count = 0, totalcount = 0;

    /**
     * Product entries of the next cart sync; replaced before each sync and attached to mainObj
     * again.
     */
    JsonArray array;

    /**
     * "0" means no local cart edits are pending, so navigation happens straight away; "1" means
     * the next exit posts the edits first. Any add, remove or size pick sets it to "1", and only a
     * successful sync started from onBackPressed sets it back.
     */
    String screenchange = "0";

    /**
     * Raw total_cart_value text from the last list load.
     */
    String total_cart_value = "";
    /**
     * Seller id from the server's cart_seller_id. While it is "", the next add tap adopts the
     * tapped row's seller without asking.
     */
    String cartsellerid = "";
    /**
     * Body of every cart sync, sent under "new_result" with user_id, seller_id, update_cart and
     * products. Its keys persist between syncs.
     */
    JsonObject mainObj = new JsonObject();
    /**
     * Badge with the cart count. Tapping it or imgcart opens the cart, after a sync when edits are
     * pending.
     */
    TextView counttext;
    ImageView imgcart;

    /**
     * Binds views and click handlers only; the list itself loads in onResume, which runs after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        // Dismissed at once, so it stays hidden until an API call shows it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = (prefs.getString("userid", null));
        listener = this;
        screen = getIntent().getStringExtra("screen");
        imgback = findViewById(R.id.imgback);
        mainrelay = findViewById(R.id.mainrelay);
        rvcatehory = findViewById(R.id.rvcatehory);
        tvtitle = findViewById(R.id.tvtitle);
        tvdata = findViewById(R.id.tvdata);
        counttext = findViewById(R.id.counttext);
        imgcart = findViewById(R.id.imgcart);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A one-column grid, so rows stack like a vertical list.
        rvcatehory.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        counttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no pending edits the cart opens at once; otherwise the edits are synced
                // first and the cart opens from the callback.
                if (screenchange.equals("0")) {
                    Intent intent = new Intent(Wishlistlist.this, AddCart.class);
                    startActivity(intent);
                } else {
                    // Gathers the rows as onBackPressed does, into a fresh array attached to
                    // mainObj.
                    array = new JsonArray();
                    mainObj.add("products", array);
                    for (int i = 0; i < mWishlistResponser.getProducts().size(); i++) {
                        if (!mWishlistResponser.getProducts().get(i).getQuantity().equals("0")) {
                            if (mWishlistResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                                mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                                JsonObject productObject = new JsonObject();
                                productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                                productObject.addProperty("quantity", "0");
                                productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                                array.add(productObject);
                            } else {
                                mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                                JsonObject productObject = new JsonObject();
                                productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                                productObject.addProperty("quantity", mWishlistResponser.getProducts().get(i).getQuantity());
                                productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                                array.add(productObject);
                            }
                        }
                    }
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.add("new_result", mainObj);
                    // productid "0" and an empty flag make the success callback open AddCart.
                    apiaddproductusercart(internalObject, "0", "");
                }

            }
        });
        // Behaves the same as the counttext handler.
        imgcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenchange.equals("0")) {
                    Intent intent = new Intent(Wishlistlist.this, AddCart.class);
                    startActivity(intent);
                } else {
                    array = new JsonArray();
                    mainObj.add("products", array);
                    for (int i = 0; i < mWishlistResponser.getProducts().size(); i++) {
                        if (!mWishlistResponser.getProducts().get(i).getQuantity().equals("0")) {
                            if (mWishlistResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                                mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                                JsonObject productObject = new JsonObject();
                                productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                                productObject.addProperty("quantity", "0");
                                productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                                array.add(productObject);
                            } else {
                                mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                                JsonObject productObject = new JsonObject();
                                productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                                productObject.addProperty("quantity", mWishlistResponser.getProducts().get(i).getQuantity());
                                productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                                array.add(productObject);
                            }
                        }
                    }
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.add("new_result", mainObj);
                    apiaddproductusercart(internalObject, "0", "");
                }

            }
        });
        // Goes through onBackPressed, so pending edits are synced before leaving.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Runs after onCreate and on every return to this screen, so the list, badge and cartsellerid
     * are fetched again each time.
     */
    @Override
    protected void onResume() {
        // A fresh products array is made on every resume, and this same instance is attached to
        // mainObj. Gson stores the element itself, so later array.add calls appear in mainObj's
        // products without adding it again. If array is ever replaced, the new one must be
        // attached to mainObj again, as the seller-switch path and every cart sync do.
        array = new JsonArray();
        // update_cart starts at "0"; only the seller-switch path sets it to "1".
        mainObj.addProperty("user_id", userid);
        mainObj.addProperty("seller_id", "");
        mainObj.addProperty("update_cart", "0");
        mainObj.add("products", array);

        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        // The response replaces mWishlistResponser and the adapter. Until it arrives, the previous
        // ones stay in place.
        apigetwishlistlist(internalObject);
        super.onResume();
    }

    /**
     * flag selects the action. "screen" opens the product, "wishlist" removes it from the
     * wishlist, and any other value opens the size dialog for row pos when that row has sizes.
     */
    @Override
    public void universalItemClicked(Integer pos, String id, String flag, String product_id) {
        if (flag.equals("screen")) {
            // With no pending edits the product opens directly. Otherwise the edits are synced
            // first, and the "nextscreen" flag opens the same product from the callback.
            if (screenchange.equals("0")) {
                Intent intent = new Intent(Wishlistlist.this, ProductsDetails.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("category", "");
                startActivity(intent);
            } else {
                array = new JsonArray();
                mainObj.add("products", array);
                for (int i = 0; i < mWishlistResponser.getProducts().size(); i++) {
                    if (!mWishlistResponser.getProducts().get(i).getQuantity().equals("0")) {
                        if (mWishlistResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                            mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                            JsonObject productObject = new JsonObject();
                            productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                            productObject.addProperty("quantity", "0");
                            productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                            array.add(productObject);
                        } else {
                            mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                            JsonObject productObject = new JsonObject();
                            productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                            productObject.addProperty("quantity", mWishlistResponser.getProducts().get(i).getQuantity());
                            productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                            array.add(productObject);
                        }
                    }
                }
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.add("new_result", mainObj);
                // product_id rides along as the callback's productid, so the details screen gets
                // the tapped product.
                apiaddproductusercart(internalObject, product_id, "nextscreen");
            }
        } else if (flag.equals("wishlist")) {
            // A body of its own, so these keys do not go out with later list loads. The list is
            // not reloaded after this call; the adapter has already dropped the row.
            JsonObject internalObject = new JsonObject();
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("user_id", userid);
            internalObject.addProperty("product_id", product_id);
            internalObject.addProperty("wishlist_id", id);
            internalObject.addProperty("wish_status", "1");
            apiuserwishlistaddremove(internalObject);
        } else if (mWishlistResponser.getProducts().get(pos).getSizechart().size() != 0) {
            showdialog(pos, flag, product_id);
        }

    }

    /**
     * Handles a tap that swaps the row's add button for its quantity control. The row's seller is
     * checked against cartsellerid: with none set yet, or with the same seller, one is added at
     * once; with another seller a prompt asks first.
     */
    @Override
    public void universalItemClickedrelative(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView txtquantity, String sellerid, String quantity, String productid) {
        try {
            // mainObj is parsed into an org.json object first. A JSONException there is printed
            // and the whole tap is dropped.
            JSONObject jsonObject = new JSONObject(mainObj.toString());
            // An empty cartsellerid adopts this seller, so later taps on other sellers' rows reach
            // the replace prompt below.
            if (cartsellerid.equals("")) {
                cartsellerid = sellerid;
                screenchange = "1";
                rlcartaddbutton.setVisibility(View.VISIBLE);
                rladdbutton.setVisibility(View.GONE);
                Log.e("sellid", "  0   " + productid);

                // A row not yet in the cart ("0", "" or "productremove") starts from 0. Example:
                // quantity "2" gives count 3 and the row shows "3", while the badge goes up by one
                // whatever the row held.
                if (mWishlistResponser.getProducts().get(pos).getQuantity().equals("0") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("productremove") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("")) {
                    this.count = 0;
                } else {
                    this.count = Integer.parseInt(mWishlistResponser.getProducts().get(pos).getQuantity());
                }

                totalcount++;
                this.count++;
                int newcount = this.count;
                counttext.setText(String.valueOf(totalcount));
                counttext.setVisibility(View.VISIBLE);
                txtquantity.setText(String.valueOf(newcount));
                mWishlistResponser.getProducts().get(pos).setQuantity(String.valueOf(newcount));
                // Records the seller for the next sync.
                mainObj.addProperty("seller_id", sellerid);
            } else if (cartsellerid.equals(sellerid)) {
                screenchange = "1";
                rlcartaddbutton.setVisibility(View.VISIBLE);
                rladdbutton.setVisibility(View.GONE);

                Log.e("sellid", "  1   " + productid);
                if (mWishlistResponser.getProducts().get(pos).getQuantity().equals("0") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("productremove") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("")) {
                    this.count = 0;
                } else {
                    this.count = Integer.parseInt(mWishlistResponser.getProducts().get(pos).getQuantity());
                }

                totalcount++;
                this.count++;
                int newcount = this.count;
                counttext.setText(String.valueOf(totalcount));
                counttext.setVisibility(View.VISIBLE);
                txtquantity.setText(String.valueOf(newcount));
                mWishlistResponser.getProducts().get(pos).setQuantity(String.valueOf(newcount));
            } else {
                // cart holds another seller's items: ask before replacing them
                AlertDialog.Builder builder = new AlertDialog.Builder(Wishlistlist.this);
                builder.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                // Not cancelable, so the prompt ends only through Yes or No.
                builder.setCancelable(false);
                // Adding the buttons
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    // Yes replaces the cart with a new products array carrying only this row, and
                    // sets update_cart to "1". Example: a cart from seller A and a row of seller B
                    // at "0" go out as one entry with quantity "1" and seller_id B.
                    public void onClick(DialogInterface dialog, int which) {
                        screenchange = "1";
                        rlcartaddbutton.setVisibility(View.VISIBLE);
                        rladdbutton.setVisibility(View.GONE);
                        array = new JsonArray();
                        mainObj.addProperty("user_id", userid);
                        mainObj.addProperty("update_cart", "1");
                        mainObj.add("products", array);

                        if (mWishlistResponser.getProducts().get(pos).getQuantity().equals("0") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("productremove") || mWishlistResponser.getProducts().get(pos).getQuantity().equals("")) {
                            Wishlistlist.this.count = 0;
                        } else {
                            Wishlistlist.this.count = Integer.parseInt(mWishlistResponser.getProducts().get(pos).getQuantity());
                        }

                        // totalcount moves here, but the "refresh" reload below sets it again from
                        // the server.
                        totalcount++;
                        Wishlistlist.this.count++;
                        int newcount = Wishlistlist.this.count;

                        mWishlistResponser.getProducts().get(pos).setQuantity(String.valueOf(newcount));
                        counttext.setText(String.valueOf(totalcount));

                        mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(pos).getSeller_id());
                        JsonObject productObject = new JsonObject();
                        productObject.addProperty("product_id", mWishlistResponser.getProducts().get(pos).getProduct_id());
                        productObject.addProperty("quantity", mWishlistResponser.getProducts().get(pos).getQuantity());
                        productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(pos).getSize_chart_id());
                        array.add(productObject);
                        JsonObject internalObject = new JsonObject();
                        internalObject.addProperty("app_key", "YOUR_APP_KEY");
                        internalObject.add("new_result", mainObj);

                        // "refresh" reloads the list after the sync, which also reads the new
                        // cart_seller_id into cartsellerid.
                        apiaddproductusercart(internalObject, "0", "refresh");


                    }
                });
                // Nothing has changed before the prompt, so No leaves the row, the counts and
                // mainObj untouched.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Create the alert dialog using alert dialog builder
                AlertDialog dialog = builder.create();

                dialog.show();
                // getButton is called after show(), since the dialog's buttons exist only once it
                // has been shown.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF9800"));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF9800"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a minus tap: the row and the badge each lose one. Example: row "1" with badge 3
     * becomes "productremove" with badge 2, and the add button returns. Row "3" becomes "2".
     */
    @Override
    public void universalItemClickedDelete(Integer pos, RelativeLayout rladdbutton, RelativeLayout rlcartaddbutton, TextView txtquantity, String sellerid, String quantity, String productid) {
        screenchange = "1";
        // Integer.parseInt needs the row's quantity to be digits at this point.
        this.count = Integer.parseInt(mWishlistResponser.getProducts().get(pos).getQuantity());

        Log.e("count", "   -   " + this.count);
        this.count--;
        totalcount--;
        int newcount = this.count;
        // At 0 the badge is hidden, though its text is still updated below.
        if (totalcount == 0) {
            counttext.setVisibility(View.GONE);
        }
        // seller_id follows the tapped row for the next sync.
        mainObj.addProperty("seller_id", sellerid);
        if (newcount == 0) {
            rlcartaddbutton.setVisibility(View.GONE);
            rladdbutton.setVisibility(View.VISIBLE);
            this.count = 0;
            // marked so the next cart sync sends quantity 0 for this product
            mWishlistResponser.getProducts().get(pos).setQuantity("productremove");
            counttext.setText(String.valueOf(totalcount));
        } else {

            mWishlistResponser.getProducts().get(pos).setQuantity(String.valueOf(newcount));
            counttext.setText(String.valueOf(totalcount));
            txtquantity.setText(String.valueOf(newcount));
        }
    }

    /**
     * Handles a plus tap on a row's quantity control. Example: row "2" with badge 5 becomes row
     * "3" with badge 6. No seller check is made here.
     */
    @Override
    public void universalItemClickedadd(Integer pos, TextView txtquantity, String sellerid, String quantity, String productid) {
        screenchange = "1";
        // As with the minus tap, the row's quantity must parse as an int.
        this.count = Integer.parseInt(mWishlistResponser.getProducts().get(pos).getQuantity());
        Log.e("count", "      " + this.count);
        totalcount++;
        this.count++;
        int newcount = this.count;
        mainObj.addProperty("seller_id", sellerid);
        mWishlistResponser.getProducts().get(pos).setQuantity(String.valueOf(newcount));
        counttext.setText(String.valueOf(totalcount));
        txtquantity.setText(String.valueOf(newcount));

    }

    /**
     * businessname and productname are shown joined by " - " as the dialog title. Picking a size
     * changes only the product's size_chart_id and chart name, not its quantity, and marks edits
     * as pending.
     */
    private void showdialog(final Integer pos, String businessname, String productname) {
        // A new Dialog on each call; listDialog points at the latest one.
        listDialog = new Dialog(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = layoutInflaterAndroid.inflate(R.layout.selectfoodlist, null, false);
        sheetView.setBackground(getResources().getDrawable(R.drawable.roundlay));
        // No title bar and a transparent window let the rounded sheet background show as the
        // dialog's shape.
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView sizetitle = sheetView.findViewById(R.id.sizetitle);
        TextView tvtitle = sheetView.findViewById(R.id.tvtitle);
        sizetitle.setVisibility(View.VISIBLE);
        sizetitle.setText("Available quantities for");
        tvtitle.setText(businessname + " - " + productname);
        // This second background replaces the roundlay one set above.
        sheetView.setBackground(getResources().getDrawable(R.drawable.roundalert));

        // The submit button only closes the dialog; the size choice is applied when a row in the
        // list is tapped.
        btnsubmit = sheetView.findViewById(R.id.submitfoodlist);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDialog.dismiss();
            }
        });
        listDialog.setContentView(sheetView);
        listDialog.setCancelable(true);
        // Looked up through the dialog, which works only after the setContentView above.
        sizelist = listDialog.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(this);
        sizelist.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The vertical manager set last is the one in use.
        sizelist.setLayoutManager(linearLayoutManager);
        // The cast needs getSizechart to return an ArrayList at runtime. The adapter keeps that
        // same list.
        sizeAdapter = new SizeAdapter(this, (ArrayList<Sizechat>) mWishlistResponser.getProducts().get(pos).getSizechart());
        sizelist.setAdapter(sizeAdapter);
        // Taps go through RecyclerTouchListener, whose position is the size's index in this row's
        // sizechart list.
        sizelist.addOnItemTouchListener(new RecyclerTouchListener(this, sizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                // A size pick counts as a pending edit, so leaving this screen syncs it.
                screenchange = "1";
                String sizechartid = mWishlistResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_id();
                Log.e("12345", sizechartid + "");


                mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(pos).getSeller_id());

                // Only the chart name and size_chart_id change. The next sync sends the new
                // size_chart_id with the row's current quantity if that quantity is not "0".
                mWishlistResponser.getProducts().get(pos).setChart_name(mWishlistResponser.getProducts().get(pos).getSizechart().get(position).getSize_chart_name());

                mWishlistResponser.getProducts().get(pos).setSize_chart_id(sizechartid);
                // Redraws the wishlist rows so the picked size can appear.
                wishlistAdapter.notifyDataSetChanged();
                listDialog.dismiss();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        listDialog.show();

    }

    /**
     * Lists a row's size options, each with its name, offer price and chart price.
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {
        private Context context;

        /**
         * The constructor replaces it with the caller's list, not a copy.
         */
        public ArrayList<Sizechat> sizes = new ArrayList<>();

        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            this.context = context;
            this.sizes = sizechart;

        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // inflating recycler item view
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.productpricelist, parent, false);
            return new MyViewHolder(v);


        }

        /**
         * Each position gets its own view type, so a holder is never reused for a different
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final Sizechat size = sizes.get(position);
            Log.e("tvsize", "     " + sizes.get(position).getSize_chart_id());
            // tvmarp gets the offer price and tvprice the size chart price, both after a rupee
            // sign. tvquantity shows the size name.
            holder.tvmarp.setText(" ₹  " + size.getOffer_price());
            holder.tvprice.setText(" ₹  " + size.getSize_chart_price());
            holder.tvquantity.setText(size.getSize_chart_name());


        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvquantity, tvprice, tvmarp;


            public MyViewHolder(View v) {
                super(v);
                tvquantity = v.findViewById(R.id.tvquantity);
                tvmarp = v.findViewById(R.id.tvmarp);
                tvprice = v.findViewById(R.id.tvprice);
            }
        }
    }

    /**
     * Callback for RecyclerTouchListener: a tap or long press on a list child, with its adapter
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into ClickListener calls without consuming them.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private Wishlistlist.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final Wishlistlist.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes gestureDetector.onTouchEvent report true for the lift of a
                // single tap, and that is what triggers onClick below.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // Long presses are forwarded from here, apart from onInterceptTouchEvent's return
                // value.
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
            // Every touch event passes through the detector, so it sees whole gestures; only a
            // completed single tap over a child calls onClick.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // false leaves every event to the list and its rows, so scrolling keeps working.
            return false;
        }

        /**
         * Not reached, since RecyclerView calls it only after onInterceptTouchEvent returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Loads the wishlist and cart summary. On status "true" it sets the badge and cartsellerid and
     * replaces mWishlistResponser and the list adapter. On any other status it shows the server's
     * msg and the empty image. Each branch below dismisses the progress dialog.
     */
    private void apigetwishlistlist(JsonObject internalObject) {

        pDialog.show();
        homeProductModels.clear();
        Log.e("code", "checkregister: " + internalObject);

        mservice.apigetwishlistlist(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {

                        // The Gson tree is turned back into text for org.json. getString throws
                        // JSONException when a key is missing, which lands in the catch below.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        if (jsonObject.getString("status").equals("true")) {


                            tvdata.setVisibility(View.GONE);
                            total_cart_value = jsonObject.getString("total_cart_value");
                            cartsellerid = jsonObject.getString("cart_seller_id");
                            Log.e("total_cart_value", "total_cart_value      " + total_cart_value);

                            // An empty value or "0" hides the badge and sets totalcount to 0.
                            if (jsonObject.getString("total_cart_value").equals("0") || jsonObject.getString("total_cart_value").equals(null) || jsonObject.getString("total_cart_value").isEmpty() || jsonObject.getString("total_cart_value").equals("")) {
                                totalcount = 0;
                                counttext.setVisibility(View.GONE);
                            } else {
                                counttext.setVisibility(View.VISIBLE);

                                // Any value other than "0" or empty must be a whole number for
                                // parseInt.
                                totalcount = Integer.parseInt(total_cart_value);

                                counttext.setText(total_cart_value);

                            }
                            pDialog.dismiss();

                            Gson gson = new Gson();

                            // mWishlistResponser holds the per-row quantity strings that every cart
                            // edit and sync reads and writes.
                            mWishlistResponser = gson.fromJson(jsonObject.toString(), ProductListResponser.class);


                            // Row state from the previous load is dropped here, so local quantity
                            // edits do not survive a reload. The cast needs getProducts to return
                            // an ArrayList at runtime.
                            if (mWishlistResponser != null) {
                                wishlistAdapter = new WishlistAdapter(Wishlistlist.this, (ArrayList<Allproducts>) mWishlistResponser.getProducts());

                                rvcatehory.setAdapter(wishlistAdapter);
                            }

                        } else {
                            tvdata.setVisibility(View.VISIBLE);

                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    // HTTP 500 shows the internal-server message; every other failing status shows
                    // the error404 string.
                    if (response.code() != 500) {

                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }


            // Reached when the request fails on the network or its response cannot be converted.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a cart sync. On status "true" it resets update_cart and navigates by flag: "refresh"
     * reloads the list and "nextscreen" opens ProductsDetails for productid. Any other flag either
     * clears screenchange and leaves (productid "1") or opens AddCart. A failure only shows a
     * message, so the user stays with the edits still pending.
     */
    private void apiaddproductusercart(JsonObject internalObject, String productid, String flag) {

        pDialog.show();
        Log.e("checkusercart", "checkregister: " + internalObject);

        mservice.apiaddproductusercart(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        if (jsonObject.getString("status").equals("true")) {


                            // Set back to "0", so only the seller-switch sync carries update_cart
                            // "1".
                            mainObj.addProperty("update_cart", "0");
                            pDialog.dismiss();


                            if (flag.equals("refresh")) {

                                JsonObject internalObject = new JsonObject();
                                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                                internalObject.addProperty("user_id", userid);

                                apigetwishlistlist(internalObject);
                            } else if (flag.equals("nextscreen")) {
                                Intent intent = new Intent(Wishlistlist.this, ProductsDetails.class);
                                intent.putExtra("product_id", productid);
                                intent.putExtra("category", "");
                                startActivity(intent);
                            } else {
                                // productid "1" comes only from onBackPressed. Clearing
                                // screenchange first makes the second onBackPressed call take the
                                // plain back path instead of syncing again.
                                if (productid.equals("1")) {
                                    screenchange = "0";
                                    onBackPressed();
                                } else {
                                    Intent intent = new Intent(Wishlistlist.this, AddCart.class);
                                    startActivity(intent);
                                }
                            }

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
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

    /**
     * Posts the wishlist change and shows the server's msg whatever the status.
     */
    private void apiuserwishlistaddremove(JsonObject internalObject) {

        pDialog.show();

        Log.e("code", "checkregister: " + internalObject);

        mservice.apiuserwishlistaddremove(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        if (jsonObject.getString("status").equals("true")) {

                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            pDialog.dismiss();

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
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

    /**
     * With no pending edits this is a plain back. Otherwise it syncs, and the success callback
     * calls it again.
     */
    @Override
    public void onBackPressed() {
        if (screenchange.equals("0")) {
            super.onBackPressed();
        } else {
            // With pending edits, leaving waits until the cart sync succeeds. Rows with quantity
            // "0" are skipped, and "productremove" rows go out as "0". Example: quantities "0",
            // "2" and "productremove" give two entries, with quantities "2" and "0". seller_id
            // ends up as the seller of the last row sent. The products are gathered into a new
            // array, so a sync sent again after a failed one does not repeat them.
            array = new JsonArray();
            mainObj.add("products", array);
            for (int i = 0; i < mWishlistResponser.getProducts().size(); i++) {
                if (!mWishlistResponser.getProducts().get(i).getQuantity().equals("0")) {
                    if (mWishlistResponser.getProducts().get(i).getQuantity().equals("productremove")) {
                        mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                        JsonObject productObject = new JsonObject();
                        productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                        productObject.addProperty("quantity", "0");
                        productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                        array.add(productObject);
                    } else {
                        mainObj.addProperty("seller_id", mWishlistResponser.getProducts().get(i).getSeller_id());
                        JsonObject productObject = new JsonObject();
                        productObject.addProperty("product_id", mWishlistResponser.getProducts().get(i).getProduct_id());
                        productObject.addProperty("quantity", mWishlistResponser.getProducts().get(i).getQuantity());
                        productObject.addProperty("size_chart_id", mWishlistResponser.getProducts().get(i).getSize_chart_id());
                        array.add(productObject);
                    }
                }
            }
            JsonObject internalObject = new JsonObject();
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.add("new_result", mainObj);
            // productid "1" with an empty flag marks this sync as the exit path in
            // apiaddproductusercart.
            apiaddproductusercart(internalObject, "1", "");
        }

    }

}
