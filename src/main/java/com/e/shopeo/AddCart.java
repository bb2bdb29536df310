/*
 * Runs the checkout screen for a cart that holds one seller's items. It loads the user's saved
 * addresses and cart from the server, shows the price breakdown, and lets the user pick an
 * address, delivery slot, coupon and payment method before placing an order. Cart rows report
 * quantity and size changes through UniversalAppListener callbacks; each one posts an update,
 * clears any coupon and reloads the cart, and that response feeds setData to recompute every
 * total. setData reads shared fields (discount_value, percentage, upto, minimumcartvalue,
 * selectvalue) that the coupon result writes. Payment code "1" creates an order directly, while
 * codes "2" and "3" open the wallet dialog, which either pays from the wallet or starts a Razorpay
 * Checkout top-up whose success credits the wallet and then creates the order.
 */
package com.e.shopeo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Adapter.CheckOutAdapter;
import com.e.shopeo.Model.AllOldAddress;
import com.e.shopeo.Model.CustomerCartList;
import com.e.shopeo.Model.Sizechat;
import com.e.shopeo.Response.CartListResponser;
import com.e.shopeo.Utility.UniversalAppListener;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity acts both as the payment result listener for Razorpay Checkout and as the
 * UniversalAppListener that CheckOutAdapter rows call back into. So payment outcomes and row taps
 * all land on this one object and share its fields.
 */
public class AddCart extends BaseActivity implements PaymentResultListener, UniversalAppListener {
    /**
     * Sent as the app_key property in every request body this screen builds: address lookup, cart
     * list, cart update, wallet update and order creation.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    IGoogleApi mservice;
    /**
     * Body for the startup address lookup. It carries type "2" and blank address, location and
     * seller fields, and its response is cached in addressreponse for the address sheet.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Cart-list request body. Later reloads overwrite its address_id in place. Callbacks whose
     * parameter has the same name reach this field through AddCart.this.
     */
    JsonObject internalObject1 = new JsonObject();
    RecyclerView sizelist;
    ProgressDialog pDialog;
    SharedPreferences prefs;
    /**
     * Two-decimal strings written by setData from the latest cart response and copied unchanged
     * into every create-order body. They stay null until the first cart response has been handled.
     */
    String userid,Mgst, Msubtotal, Mdeliverycharge;
    CheckOutAdapter mCartListAdapter;
    private CartListResponser mCartListResponser;
    RecyclerView recyclerviewaddcartlist;
    ImageView imgback, imgicon, imgdelete;
    RelativeLayout rlapplycoupon, rldeliverydate, abcfullcart,mainrelay,rlemptycart, rldeliveryaddress, rlselectmultipleaddress;
    Dialog listDialog1,listDialog;
    Button btndatepicker;
    DatePicker datePicker1;
    private ArrayList<CustomerCartList> updatedOrderList;
    LinearLayoutManager layoutManager, linearLayoutManager;
    Button lvmain;
    TextView tvchange, tvsubtotalprice, tvdelivery, tvtotalprice, tvsubtotal, tvdeliverycharge, tvtax, tvaddaddress,
            tvvendoraddress, tvname, tvrating, emtxt, tverrornotice, tvtax1, addchange, tvdicount1;
    NestedScrollView nestedSv;
    RelativeLayout lay3;
    /**
     * Request code for Applycoupon; its result fills the coupon fields and triggers a recompute in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_COUPON = 1002;
    /**
     * Request code for UpdateAddress; its result sets the chosen address and reloads the cart for
     * it.
     */
    public static final  int REQUEST_CODE_GMAP = 999;
    TextView tvtotalprice1, tvlandmark, tvremove, tvdicountcouponcode, tvdicount, tvfinaltotalprice;
    TextView tvaddress,tvwallet;
    CardView tool;
    LinearLayout linepayment1;
    EditText edtamount;
    RadioButton rbcod, rbonlinepayment,rbwallet;
    RelativeLayout rlcod, rlonlinepayment,rlwallet;
    String landmark;
    /**
     * Rows for the address bottom sheet, rebuilt from the cached address response each time the
     * sheet opens. The change handler clears it first, so reopening does not append a second copy
     * of each address.
     */
    ArrayList<AllOldAddress> address = new ArrayList<>();
    AddressAdapter customAdapter;
    /**
     * Id of the chosen delivery address. An empty value blocks checkout, and a cart response whose
     * delivery flag is "1" resets it to empty.
     */
    String addressidbottom = "";
    String email,mobile;
    /**
     * Payment choice: "0" nothing picked yet, "1" set by rbcod/rlcod, "2" by
     * rbonlinepayment/rlonlinepayment, "3" by rbwallet/rlwallet. The checkout button branches on
     * these codes.
     */
    String paymentmethod = "0";
    /**
     * Set to 0 when the address lookup returns an empty list or a non-true status, and to 1 when
     * it returns at least one address. The change link opens UpdateAddress for 0 and the
     * saved-address sheet for 1.
     */
    int addresscount = 0;

    /**
     * Raw JSON text of the last address lookup response. openBottomSheetR parses it again instead
     * of making a new request, so it must be set before the sheet opens.
     */
    String addressreponse;
    private String Sellerid;
    /**
     * Coupon discount in rupees. Zero means no coupon is applied. Cart updates, address picks and
     * the remove link reset it to zero.
     */
    double discount_value = 0;
    /**
     * Minimum of subtotal plus GST for the applied coupon. When the cart drops below it, setData
     * drops the coupon.
     */
    double minimumcartvalue = 0;
    /**
     * Set to "1" only after a coupon result arrives. The next setData call takes its coupon branch
     * once and resets it to "0".
     */
    String selectvalue = "0";
    /**
     * Subtotal plus GST minus discount, and the payable total after the delivery charge is added.
     * setData recomputes both on each call.
     */
    double totatcartprice;
    double finaltotatcartprice;
    String total_value = "",lat,lng;
    double minimumdiscount;

    /**
     * count is the quantity about to be sent for the row being changed. totalcount is a running
     * sum of the plus and minus taps on this screen.
     */
    int count = 0,totalcount=0;
    SizeAdapter sizeAdapter;

    /**
     * After a size is picked in the size dialog, holds only that row's seller_id. An empty
     * seller_id lets the add handler skip the other-vendor check.
     */
    JsonObject mainObj = new JsonObject();
    JsonArray array = new JsonArray();
    String screenchange="0";
    String total_cart_value = "";
    String cart_total_value;
    String coupon_id = "";
    /**
     * Full label of the chosen slot (the day followed by the slot hours). It is shown in
     * tvdelivery and sent as delivery_date in order bodies.
     */
    String deliverydateorder1="";
    /**
     * Only the day part of the chosen slot. Checkout tests it for empty to decide whether a slot
     * has been picked.
     */
    String delivery_date = "";
    String todaydate = "";
    String formattedDate = "";
    String formattedDate1 = "";
    String formattedDate2 = "";
    String formattedDate3 = "";
    /**
     * Wallet balance string from the cart response, passed to walletdailog and parsed there as a
     * number.
     */
    String wallet_amt="";
    /**
     * "0" means the wallet dialog must first take a card payment for the amount shown. "1" means
     * the wallet covers the total and the order can be created at once.
     */
    String purchaseaddmoney="0";
    String bitbalance="0";
    String delivery_slot;
    /**
     * Payable total as a two-decimal string. Checkout and the wallet flow send it as grandTotal.
     */
    String totalpaymentprice;
    String coupon_code;
    /**
     * Coupon terms from Applycoupon. A percentage of "0" marks a flat coupon; otherwise upto caps
     * the percentage discount.
     */
    String upto = "0";
    String flatdiscount = "0";
    String percentage= "0";
    String lat1,lng1,longitudes,latitudes;
    /**
     * Binds the views, wires every click handler, asks for fine location permission, and fires the
     * address lookup and the cart list request. Both requests are enqueued together, so either
     * response can arrive first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart);

        tvsubtotal = findViewById(R.id.tvsubtotal);
        tvdeliverycharge = findViewById(R.id.tvdeliverycharge);
        tvtax = findViewById(R.id.tvtax);
        lay3 = findViewById(R.id.lay3);
        tvtax1 = findViewById(R.id.tvtax1);
        rbwallet = findViewById(R.id.rbwallet);
        rlwallet = findViewById(R.id.rlwallet);
        tvsubtotalprice = findViewById(R.id.tvsubtotalprice);
        tvtotalprice = findViewById(R.id.tvtotalprice);
        tvaddress = findViewById(R.id.tvaddress);
        tool = findViewById(R.id.tool);
        tverrornotice = findViewById(R.id.tverrornotice);
        emtxt = findViewById(R.id.emtxt);
        nestedSv = findViewById(R.id.nestedSv);
        tvname = findViewById(R.id.tvname);
        tvrating = findViewById(R.id.tvrating);
        tvtotalprice1 = findViewById(R.id.tvtotalprice1);
        tvlandmark = findViewById(R.id.tvlandmark);
        imgicon = findViewById(R.id.imgicon);
        tvremove = findViewById(R.id.tvremove);
        tvdicountcouponcode = findViewById(R.id.tvdicountcouponcode);
        tvdicount1 = findViewById(R.id.tvdicount1);
        tvdicount = findViewById(R.id.tvdicount);
        tvfinaltotalprice = findViewById(R.id.tvfinaltotalprice);
        rldeliverydate = findViewById(R.id.rldeliverydate);
        tvdelivery = findViewById(R.id.tvdelivery);
        linepayment1 = findViewById(R.id.linepayment1);

        tvwallet = findViewById(R.id.tvwallet);
        tool = findViewById(R.id.tool);
        imgdelete = findViewById(R.id.imgdelete);
        imgback = findViewById(R.id.imgback);
        // tvchange and addchange both resolve text12, so the click handler and the visibility
        // changes elsewhere act on the same view.
        tvchange = findViewById(R.id.text12);
        // rlapplycoupon resolves the same lay3 view as the lay3 field, so coupon clicks come from
        // that row.
        rlapplycoupon = findViewById(R.id.lay3);
        mainrelay = findViewById(R.id.mainrelay);
        tvaddress = findViewById(R.id.tvaddress);
        tvlandmark = findViewById(R.id.tvlandmark);
        rldeliveryaddress = findViewById(R.id.rldeliveryaddress);
        rlselectmultipleaddress = findViewById(R.id.rlselectmultipleaddress);
        addchange = findViewById(R.id.text12);
        tvaddaddress = findViewById(R.id.tvaddaddress);
        abcfullcart = findViewById(R.id.abcfullcart);
        nestedSv = findViewById(R.id.nestedSv);
        rlemptycart = findViewById(R.id.rlemptycart);
        rbcod = findViewById(R.id.rbcod);
        rbonlinepayment = findViewById(R.id.rbonlinepayment);
        rlcod = findViewById(R.id.rlcod);
        rlonlinepayment = findViewById(R.id.rlonlinepayment);
        recyclerviewaddcartlist = findViewById(R.id.recyclerviewaddcartlist);
        recyclerviewaddcartlist.setHasFixedSize(true);
        recyclerviewaddcartlist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The progress dialog is created and hidden at once. Request methods show it and their
        // callbacks dismiss it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        // userid, mobile and mail are read from the "MyPrf" preferences. userid goes into every
        // request body, and mobile and mail prefill the payment form.
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);

        rlapplycoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same row toggles the coupon. With no discount it opens Applycoupon with the
                // server's grand total, subtotal and GST. With a discount it clears the coupon and
                // recomputes, just like the remove link.
                if (discount_value == 0) {
                    Intent intent = new Intent(AddCart.this, Applycoupon.class);
                    intent.putExtra("totalpaymentprice",mCartListResponser.getGrandTotal());
                    intent.putExtra("Msubtotal",mCartListResponser.getSubtotal());
                    intent.putExtra("gst",mCartListResponser.getTotalGSTamount());
                    startActivityForResult(intent, REQUEST_CODE_COUPON);
                } else {
                    tvdicount1.setVisibility(View.VISIBLE);
                    tvdicount.setVisibility(View.VISIBLE);
                    tvdicountcouponcode.setVisibility(View.GONE);
                    discount_value = 0;
                    coupon_id = "";
                    tvdicount1.setText("-0.0");
                    setData(mCartListResponser.getCustomerCartList());
                }
            }
        });
        rldeliverydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });
        tvchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied before the sheet opens because openBottomSheetR appends
                // every cached address again.
                address.clear();
                if (addresscount == 0) {
                    Intent intent = new Intent(AddCart.this, UpdateAddress.class);
                    intent.putExtra("kahase", "addressadd");
                    // The seller id comes from the first cart row, so this handler expects a
                    // loaded, non-empty cart.
                    intent.putExtra("seleerid", mCartListResponser.getCustomerCartList().get(0).getSeller_id());
                    startActivityForResult(intent, REQUEST_CODE_GMAP);
                } else {
                    openBottomSheetR();
                }
            }
        });
        // Fine location permission is requested with request code 1 whenever it is missing; both
        // branches make the same request whether or not a rationale should be shown.
        if (ContextCompat.checkSelfPermission(AddCart.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddCart.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(AddCart.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                ActivityCompat.requestPermissions(AddCart.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCart.this);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Are you sure you want to delete all shopping Cart?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
                alert11.getButton(alert11.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#88000000"));
                alert11.getButton(alert11.BUTTON_POSITIVE).setTextColor(Color.parseColor("#88000000"));
            }
        });
        // The checkout button checks address, then slot, then payment method, and reports only the
        // first thing missing. With an address, a slot and code "1", it creates an order with
        // payment status Pending.
        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressidbottom.equals("")) {
                    // With no address chosen, the phone vibrates for 500 ms, the add-address
                    // prompt shakes and a snackbar is shown. Devices on O or later use
                    // VibrationEffect, and older ones use the plain duration call.
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v1.vibrate(500);
                    }
                    Animation shake = AnimationUtils.loadAnimation(AddCart.this, R.anim.shake);
                    tvaddaddress.startAnimation(shake);
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.deliveryaddress, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                else if(delivery_date.equals("")){
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.diliverytime, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                else if (paymentmethod.equals("0")) {
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.paymentmethod, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                else if (paymentmethod.equals("2")) {
                    // Codes "2" and "3" both open the wallet dialog with the current balance and
                    // payable total. That dialog decides between paying from the wallet and
                    // topping it up.
                    walletdailog(wallet_amt,totalpaymentprice);
                }
                else if (paymentmethod.equals("3")) {
                    walletdailog(wallet_amt,totalpaymentprice);
                }
                else {
                    // Order body for payment code "1". The transaction id is empty and the totals
                    // and slot come straight from the fields setData and the slot dialog filled
                    // in.
                    JsonObject mainObj1 = new JsonObject();
                    mainObj1.addProperty("app_key", APP_KEY);
                    mainObj1.addProperty("user_id", userid);
                    mainObj1.addProperty("seller_id",Sellerid);
                    mainObj1.addProperty("address_id", addressidbottom);
                    mainObj1.addProperty("subtotal", Msubtotal);
                    mainObj1.addProperty("transaction_id", "");
                    mainObj1.addProperty("slot",delivery_slot);
                    mainObj1.addProperty("payment_status", "Pending");
                    mainObj1.addProperty("delivery_charge", Mdeliverycharge);
                    mainObj1.addProperty("gst", Mgst);
                    mainObj1.addProperty("delivery_date", deliverydateorder1);
                    mainObj1.addProperty("grandTotal", totalpaymentprice);
                    mainObj1.addProperty("discount_value", discount_value);
                    mainObj1.addProperty("coupon_id", coupon_id);
                    apicreateorder(mainObj1);
                }
            }
        });
        // These payment handlers set the code and check their own button while unchecking the
        // other two, so only one shows as selected. The row handlers below repeat the same work
        // for taps on the surrounding layouts.
        rbcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "1";
                rbcod.setChecked(true);
                rbwallet.setChecked(false);
                rbonlinepayment.setChecked(false);
            }
        });
        rbonlinepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "2";
                rbcod.setChecked(false);
                rbwallet.setChecked(false);
                rbonlinepayment.setChecked(true);
            }
        });
        rbwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "3";
                rbcod.setChecked(false);
                rbonlinepayment.setChecked(false);
                rbwallet.setChecked(true);
            }
        });
        rlcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "1";
                rbcod.setChecked(true);
                rbwallet.setChecked(false);
                rbonlinepayment.setChecked(false);
            }
        });
        rlonlinepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "2";
                rbcod.setChecked(false);
                rbwallet.setChecked(false);
                rbonlinepayment.setChecked(true);
            }
        });
        rlwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentmethod = "3";
                rbcod.setChecked(false);
                rbonlinepayment.setChecked(false);
                rbwallet.setChecked(true);
            }
        });
        // Removes the applied coupon: the discount goes to zero, the coupon id is emptied, and
        // setData recomputes from the current cart rows.
        tvremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvdicount1.setVisibility(View.VISIBLE);
                tvdicount.setVisibility(View.VISIBLE);
                tvdicountcouponcode.setVisibility(View.GONE);
                discount_value = 0;
                coupon_id = "";
                tvdicount1.setText("-0.0");
                setData(mCartListResponser.getCustomerCartList());
            }
        });
        // Startup address lookup with type "2" and empty address fields. Its response decides
        // addresscount and may fill the delivery card.
        internalObject.addProperty("app_key", APP_KEY);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("address", "");
        internalObject.addProperty("latitude", "");
        internalObject.addProperty("longitude", "");
        internalObject.addProperty("landmark", "");
        internalObject.addProperty("pincode", "");
        internalObject.addProperty("seller_id", "");
        internalObject.addProperty("type", "2");
        apiaddorgetaddressofuser(internalObject);
        // Startup cart load with an empty address_id. Later reloads pass the chosen address id
        // instead.
        internalObject1.addProperty("app_key", APP_KEY);
        internalObject1.addProperty("user_id", userid);
        internalObject1.addProperty("address_id", "");
        apigetusercartlist(internalObject1);

    }
    /**
     * Builds the delivery slot dialog. It offers today afternoon when the hour allows, then
     * morning and afternoon slots for tomorrow and the day after. Picking a label stores the day
     * and slot code, and the dialog button copies the label into tvdelivery.
     */
    private void datepicker() {
        listDialog1 = new Dialog(AddCart.this);
        listDialog1.setTitle("Select Food");
        LayoutInflater inflater1 = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater1.inflate(R.layout.datepickerdailog, null, false);
        listDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        convertView.setBackground(getResources().getDrawable(R.drawable.roundalert));
        datePicker1 = convertView.findViewById(R.id.datePicker1);
        btndatepicker = convertView.findViewById(R.id.btndatepicker);

        final TextView tvtodaydate = convertView.findViewById(R.id.tvtodaydate);
        final TextView textView1 = convertView.findViewById(R.id.textView1);
        final TextView textView2 = convertView.findViewById(R.id.textView2);
        final TextView textView3 = convertView.findViewById(R.id.textView3);
        final TextView textView4 = convertView.findViewById(R.id.textView4);
        Calendar calendar = Calendar.getInstance();
        // Pattern "EE dd-MM-yyyy" gives a short weekday name followed by day, month and year. The
        // day labels below are built from it.
        SimpleDateFormat curFormater = new SimpleDateFormat("EE dd-MM-yyyy");
        Date cal = Calendar.getInstance().getTime();
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        Log.e("currentTime", "         " + time);
        // Splits the "HH:mm:ss" clock string on colons; the first token is the 24-hour hour used
        // for the today check.
        StringTokenizer tk = new StringTokenizer(time, ":");
            String hour = tk.nextToken();
        String minute = tk.nextToken();
        // Today's afternoon slot is only offered before 13:00
        if (Integer.parseInt(hour)>=13){
            if(Integer.parseInt(hour)< 19){
                tvtodaydate.setVisibility(View.GONE);
            }
            else {
                tvtodaydate.setVisibility(View.GONE);
            }
        }
        else {
            tvtodaydate.setVisibility(View.VISIBLE);
            todaydate = curFormater.format(calendar.getTimeInMillis());
            tvtodaydate.setText(todaydate + " 02:00 PM To 07:00 PM");
        }
        // The calendar moves forward one day. The tomorrow labels come from it, and both share one
        // formatted date.
        calendar.add(Calendar.DATE, 1);
        formattedDate = curFormater.format(calendar.getTimeInMillis());
        textView1.setText(formattedDate + " 10:00 AM To 01:00 PM");
        formattedDate1 = curFormater.format(calendar.getTimeInMillis());
        textView2.setText(formattedDate1+ " 02:00 PM To 07:00 PM");
        // A second move forward gives the day after tomorrow for the last two labels.
        calendar.add(Calendar.DATE, 1);
        formattedDate2 = curFormater.format(calendar.getTimeInMillis());
        textView3.setText(formattedDate2 + " 10:00 AM To 01:00 PM");
        formattedDate3 = curFormater.format(calendar.getTimeInMillis());
        textView4.setText(formattedDate3 + " 02:00 PM To 07:00 PM");

        tvtodaydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a slot stores the bare day in delivery_date, the slot code ("1" for 10
                // AM to 1 PM, "2" for 2 PM to 7 PM) in delivery_slot, and the whole label in
                // deliverydateorder1. It then highlights this label and resets the other four.
                delivery_date = todaydate;
                delivery_slot= "2";
                deliverydateorder1 = tvtodaydate.getText().toString().trim();
                tvtodaydate.setBackgroundResource(R.drawable.gradienttxt);
                tvtodaydate.setTextColor(AddCart.this.getResources().getColor(R.color.white));
                textView1.setBackgroundResource(R.drawable.gradientun);
                textView1.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView2.setBackgroundResource(R.drawable.gradientun);
                textView2.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView3.setBackgroundResource(R.drawable.gradientun);
                textView3.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView4.setBackgroundResource(R.drawable.gradientun);
                textView4.setTextColor(AddCart.this.getResources().getColor(R.color.black));

            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery_date = formattedDate;
                delivery_slot= "1";
                deliverydateorder1 = textView1.getText().toString().trim();
                tvtodaydate.setBackgroundResource(R.drawable.gradientun);
                tvtodaydate.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView1.setBackgroundResource(R.drawable.gradienttxt);
                textView1.setTextColor(AddCart.this.getResources().getColor(R.color.white));
                textView2.setBackgroundResource(R.drawable.gradientun);
                textView2.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView3.setBackgroundResource(R.drawable.gradientun);
                textView3.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView4.setBackgroundResource(R.drawable.gradientun);
                textView4.setTextColor(AddCart.this.getResources().getColor(R.color.black));
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery_date = formattedDate1;
                delivery_slot= "2";
                deliverydateorder1 = textView2.getText().toString().trim();
                tvtodaydate.setBackgroundResource(R.drawable.gradientun);
                tvtodaydate.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView2.setBackgroundResource(R.drawable.gradienttxt);
                textView2.setTextColor(AddCart.this.getResources().getColor(R.color.white));
                textView1.setBackgroundResource(R.drawable.gradientun);
                textView1.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView3.setBackgroundResource(R.drawable.gradientun);
                textView3.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView4.setBackgroundResource(R.drawable.gradientun);
                textView4.setTextColor(AddCart.this.getResources().getColor(R.color.black));
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery_date = formattedDate2;
                delivery_slot= "1";
                deliverydateorder1 = textView3.getText().toString().trim();
                tvtodaydate.setBackgroundResource(R.drawable.gradientun);
                tvtodaydate.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView3.setBackgroundResource(R.drawable.gradienttxt);
                textView3.setTextColor(AddCart.this.getResources().getColor(R.color.white));
                textView2.setBackgroundResource(R.drawable.gradientun);
                textView2.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView1.setBackgroundResource(R.drawable.gradientun);
                textView1.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView4.setBackgroundResource(R.drawable.gradientun);
                textView4.setTextColor(AddCart.this.getResources().getColor(R.color.black));
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery_date = formattedDate3;
                delivery_slot= "2";
                deliverydateorder1 = textView4.getText().toString().trim();

                tvtodaydate.setBackgroundResource(R.drawable.gradientun);
                tvtodaydate.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView4.setBackgroundResource(R.drawable.gradienttxt);
                textView4.setTextColor(AddCart.this.getResources().getColor(R.color.white));
                textView2.setBackgroundResource(R.drawable.gradientun);
                textView2.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView3.setBackgroundResource(R.drawable.gradientun);
                textView3.setTextColor(AddCart.this.getResources().getColor(R.color.black));
                textView1.setBackgroundResource(R.drawable.gradientun);
                textView1.setTextColor(AddCart.this.getResources().getColor(R.color.black));
            }
        });
        // The confirm button writes the chosen label into tvdelivery only when a slot has been
        // picked; either way it closes the dialog.
        btndatepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deliverydateorder1.equals("")){
                    listDialog1.dismiss();
                }
                else {
                    tvdelivery.setText(deliverydateorder1);
                    listDialog1.dismiss();
                }
            }
        });
        listDialog1.setContentView(convertView);
        listDialog1.setCancelable(true);
        listDialog1.show();
    }
    /**
     * Compares the wallet balance with the payable total to choose the action. A zero balance pays
     * the whole total by card, an equal or larger balance pays from the wallet, and a smaller
     * balance pays the gap by card. The amount field is read-only and only shows the figure being
     * charged.
     */
    private void walletdailog(String amt, String total) {
        listDialog1 = new Dialog(AddCart.this);
        listDialog1.setTitle("");
        LayoutInflater inflater1 = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater1.inflate(R.layout.walletcheckdailog, null, false);
        listDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        convertView.setBackground(getResources().getDrawable(R.drawable.roundalert));
        TextView tvbalance = convertView.findViewById(R.id.tvbalance);
        edtamount = convertView.findViewById(R.id.edtamount);
        btndatepicker = convertView.findViewById(R.id.btndatepicker);

        tvbalance.setText("₹ " + amt);
        edtamount.setEnabled(false);
        // Both strings are parsed as doubles, so a non-numeric balance or total throws here before
        // the dialog is shown.
        if(Double.parseDouble(amt)==0){
            edtamount.setText(total);
            btndatepicker.setText("Add " + total + " rupees to order payment");
            purchaseaddmoney="0";
        }
        else if(Double.parseDouble(amt)==Double.parseDouble(total)){
            edtamount.setText(total);
            btndatepicker.setText("Pay " + total + " rupees to order payment");
            purchaseaddmoney="1";
        }
        else if(Double.parseDouble(amt)<Double.parseDouble(total)){
            // Gap case example: a balance of 150 and a total of 400.00 give 250.0, formatted as
            // "250.00". That is the amount shown and charged by card.
            bitbalance =  String.valueOf(Double.parseDouble(total) - Double.parseDouble(amt));
            bitbalance = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(bitbalance));
            edtamount.setText(bitbalance);purchaseaddmoney="0";
            btndatepicker.setText("Add " + bitbalance + " rupees to order payment");
        }
        else {
            edtamount.setText(total);
            purchaseaddmoney="1";
            btndatepicker.setText("Pay " + total + " rupees to order payment");
        }
        btndatepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, purchaseaddmoney "0" starts card payment for the shown amount.
                // Otherwise an order is created at once with payment status success and the dialog
                // closes.
                if (edtamount.getText().toString().trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainrelay, "Please enter your amount", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (purchaseaddmoney.equals("0")) {
                    startPayment(edtamount.getText().toString().trim());
                } else {
                    JsonObject mainObj1 = new JsonObject();
                    mainObj1.addProperty("app_key", APP_KEY);
                    mainObj1.addProperty("user_id", userid);
                    mainObj1.addProperty("seller_id",Sellerid);
                    mainObj1.addProperty("address_id", addressidbottom);
                    mainObj1.addProperty("subtotal", Msubtotal);
                    mainObj1.addProperty("transaction_id", "");
                    mainObj1.addProperty("payment_status", "success");
                    mainObj1.addProperty("slot",delivery_slot);
                    mainObj1.addProperty("delivery_charge", Mdeliverycharge);
                    mainObj1.addProperty("gst", Mgst);
                    mainObj1.addProperty("delivery_date", deliverydateorder1);
                    mainObj1.addProperty("grandTotal", total);
                    mainObj1.addProperty("discount_value", discount_value);
                    mainObj1.addProperty("coupon_id", coupon_id);
                    apicreateorder(mainObj1);
                   listDialog1.dismiss();
                }
            }
        });
        listDialog1.setContentView(convertView);
        listDialog1.setCancelable(true);
        listDialog1.show();
    }
    /**
     * Fetches the cart for internalObject1 and shows the progress dialog while it runs. A true
     * status rebuilds the adapter, shows the wallet balance and the delivery-area notice, and
     * calls setData. Any other status switches to the empty-cart view.
     */
    private void apigetusercartlist(JsonObject internalObject1) {
        Log.e("12345", "apicartupdate: " + internalObject1);
        pDialog.show();
        mservice.apigetusercartlist(internalObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    JSONObject mainjsonobject = null;
                    try {
                        // Gson turns the Retrofit body back into text so it can be read with
                        // org.json, and is then used again to map it onto CartListResponser.
                        mainjsonobject = new JSONObject(new Gson().toJson(response.body()));
                        String status = mainjsonobject.getString("status");
                        if (status.equals("true")) {
                            address.clear();
                            abcfullcart.setVisibility(View.VISIBLE);
                            rlemptycart.setVisibility(View.GONE);
                            nestedSv.setVisibility(View.VISIBLE);
                            Gson classCustomerEmpArray = new Gson();
                            mCartListResponser = classCustomerEmpArray.fromJson(mainjsonobject.toString(), CartListResponser.class);
                            if (mCartListResponser != null) {
                                mCartListAdapter = new CheckOutAdapter(AddCart.this, (ArrayList<CustomerCartList>) mCartListResponser.getCustomerCartList());
                                recyclerviewaddcartlist.setAdapter(mCartListAdapter);
                                wallet_amt = mCartListResponser.getWallet_amt();
                                tvwallet.setText(getResources().getText(R.string.wallet) + " (₹"+wallet_amt+")");
                                // Delivery charge flag "1" clears the chosen address id, so
                                // checkout fails its address check until another address is
                                // picked. It also vibrates and shakes tverrornotice into view.
                                if(mCartListResponser.getDeliveryCharges().equalsIgnoreCase("1")) {
                                    addressidbottom = "";
                                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrate for 500 milliseconds
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        v1.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        v1.vibrate(500);
                                    }
                                    Animation shake = AnimationUtils.loadAnimation(AddCart.this, R.anim.shake);
                                    tverrornotice.setVisibility(View.VISIBLE);
                                    tverrornotice.startAnimation(shake);
                                }
                                else {
                                    tverrornotice.setVisibility(View.GONE);
                                }
                                setData(mCartListResponser.getCustomerCartList());
                            }

                        } else {
                            // Any status other than "true" hides the cart and summary and shows
                            // the empty-cart layout.
                            nestedSv.setVisibility(View.GONE);
                            abcfullcart.setVisibility(View.GONE);
                            rlemptycart.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /** The delivery charge the payable total takes; the "1" flag means no charge, as on the delivery line. */
    private double deliveryChargeInTotal() {
        String charges = mCartListResponser.getDeliveryCharges();
        return charges.equals("1") ? 0 : Double.parseDouble(charges);
    }

    /**
     * Recomputes the summary from mCartListResponser. Subtotal and GST come from the server, and
     * discount_value comes from the coupon fields; the result is written to the total views and to
     * totalpaymentprice. Any parse or index failure is caught at the end, leaving whatever was
     * already set in place.
     */
    private void setData(List<CustomerCartList> responseDatum) {
        try {
            updatedOrderList = new ArrayList<>();
            final  DecimalFormat df = new DecimalFormat(".###");
            updatedOrderList.addAll(responseDatum);

            // A cod_status of "1" shows the cash row. Any other value hides both that row and
            // linepayment1.
            if(mCartListResponser.getCod_status().equals("1")){
                rlcod.setVisibility(View.VISIBLE);
            }
            else {
                rlcod.setVisibility(View.GONE);
                linepayment1.setVisibility(View.GONE);
            }
            Msubtotal = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getSubtotal()));
            tvtotalprice1.setText( "" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getSubtotal())));
            tvtax1.setText("+" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getTotalGSTamount())));

            Mgst = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getTotalGSTamount()));
            // Example: subtotal 500 and GST 25 with a discount of 40 give 485.0, which is shown as
            // "485.00".
            totatcartprice = Double.parseDouble(mCartListResponser.getSubtotal()) + Double.parseDouble(mCartListResponser.getTotalGSTamount()) - (discount_value);
            Log.e("cart","          "+discount_value);
            tvsubtotalprice.setText("" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(String.valueOf(totatcartprice))));

            // This branch runs once after a coupon result. With no discount it shows the server
            // grand total; otherwise it adds the delivery charge to the discounted figure.
            if(selectvalue.equals("1")){
                selectvalue = "0";
                if(discount_value==0){
                    Log.e("total_value","    1         "+total_value);
                    tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                    tvtotalprice.setText( "" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                    totalpaymentprice = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal()));
                }
                else {
                    Log.e("total_value","       2      "+total_value+"     "+totatcartprice);
                    // With a delivery charge of 30, the 485.0 above becomes 515.0 payable; a flag
                    // of "1" adds nothing.
                    finaltotatcartprice = totatcartprice+deliveryChargeInTotal();
                    tvtotalprice.setText("" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                    totalpaymentprice = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice)));
                    tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                }

            }
            else if(discount_value==0){
                Log.e("total_value","     3       "+total_value);
                imgicon.setVisibility(View.VISIBLE);
                tvremove.setVisibility(View.GONE);
                tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                tvtotalprice.setText("" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                totalpaymentprice = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal()));
            }
            else if((minimumdiscount = Double.parseDouble(mCartListResponser.getSubtotal()) + Double.parseDouble(mCartListResponser.getTotalGSTamount())) < minimumcartvalue){
                Log.e("total_value","     4       "+total_value);
                tvdicount1.setVisibility(View.VISIBLE);
                tvdicount.setVisibility(View.VISIBLE);
                tvdicountcouponcode.setVisibility(View.GONE);
                discount_value = 0.0;
                coupon_id = "";
                minimumcartvalue = 0;
                tvdicount1.setText("-0.0");
                // With the discount now zero and selectvalue already "0", this recursive call
                // takes the no-discount branch. The steps after it then set the same grand total
                // again.
                setData(mCartListResponser.getCustomerCartList());
                imgicon.setVisibility(View.VISIBLE);
                tvremove.setVisibility(View.GONE);
                tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                tvtotalprice.setText("" + String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal())));
                totalpaymentprice = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getGrandTotal()));
            }
            else {
                Log.e("total_value", "     5       " + upto);
                // A flat coupon keeps discount_value as sent by Applycoupon and adds the delivery
                // charge to the discounted cart figure.
                if (percentage.equals("0")) {
                    imgicon.setVisibility(View.GONE);
                    tvremove.setVisibility(View.VISIBLE);
                    finaltotatcartprice = totatcartprice + deliveryChargeInTotal();
                    tvtotalprice.setText("" + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                    totalpaymentprice = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice)));
                    tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                } else {
                    // For a percentage coupon the base is subtotal plus GST without any discount.
                    // Example: 525 at 10 percent is 52.5; with upto 40 the discount becomes 40,
                    // and with upto 60 it stays 52.5.
                    totatcartprice = Double.parseDouble(mCartListResponser.getSubtotal()) + Double.parseDouble(mCartListResponser.getTotalGSTamount());
                    Double calcuateper = totatcartprice * Double.parseDouble(percentage) / 100;
                    if (Double.parseDouble(upto) >= calcuateper) {
                        tvdicount1.setText("-" + String.valueOf(calcuateper));
                        discount_value = calcuateper;
                    } else {
                        tvdicount1.setText("-" + upto);
                        discount_value = Double.parseDouble(upto);
                    }
                    imgicon.setVisibility(View.GONE);
                    tvremove.setVisibility(View.VISIBLE);
                    finaltotatcartprice = totatcartprice - discount_value + deliveryChargeInTotal();
                    tvtotalprice.setText("" + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                    totalpaymentprice = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice)));
                    tvfinaltotalprice.setText("₹ " + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(String.valueOf(finaltotatcartprice))));
                }
            }

            // The seller id is taken from the first row; an empty list throws here and lands in
            // the catch below.
            Sellerid = responseDatum.get(0).getSeller_id();
            if(mCartListResponser.getDeliveryCharges()!=null) {
                // A charge of "0", "" or "1" shows and sends "+0.00" and "0.00". Any other value
                // is parsed and shown with two decimals.
                if(mCartListResponser.getDeliveryCharges().equalsIgnoreCase("0") || mCartListResponser.getDeliveryCharges().equals("") || mCartListResponser.getDeliveryCharges().equals("1")){
                    tvdeliverycharge.setText("+0.00");
                    Mdeliverycharge ="0.00";
                }
                else
                {
                    tvdeliverycharge.setText("+"+String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getDeliveryCharges())));
                    Mdeliverycharge = String.format(Locale.getDefault(),"%.2f", Double.parseDouble(mCartListResponser.getDeliveryCharges()));
                }
            }
            else {
                tvdeliverycharge.setText("+0.00");
                Mdeliverycharge ="0.00";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * A tap on a row's size opens the size dialog only when that row has at least one size chart
     * entry.
     */
    @Override
    public void universalItemClicked(Integer position, String seller_id, String business_name, String product_name) {
        Log.e("12345","uni: "+position.toString());
        Log.e("12345", "universalItemClicked: "+mCartListResponser.getCustomerCartList().get(position).getSizechart());
        if(mCartListResponser.getCustomerCartList().get(position).getSizechart().size() != 0){
            showdialog(position,business_name,product_name);
        }
    }

    /**
     * Handles the add button on a row. With no seller recorded yet, or the same seller, it raises
     * the row's quantity by one (an empty or "0" quantity counts as 0) and posts it. A different
     * seller brings up a confirm dialog.
     */
    @Override
    public void universalItemClickedrelative(Integer pos, RelativeLayout rlcartadd, RelativeLayout rlcartaddbutton, TextView price, String seller_id, String sizechart_id, String produceid) {
        screenchange="1";
        try{
            // mainObj is read as JSON so a missing seller_id comes back as an empty string instead
            // of throwing.
            JSONObject json = new JSONObject(mainObj.toString());
            String seller_id1 = json.optString("seller_id");
            if(seller_id1.equals("")){
                Log.e("sellid","  0   "+produceid);
                if(mCartListResponser.getCustomerCartList().get(pos).getQuantity().equals("0") || mCartListResponser.getCustomerCartList().get(pos).getQuantity().equals("")){
                    count=0;
                }
                else {
                    count=Integer.parseInt(mCartListResponser.getCustomerCartList().get(pos).getQuantity());
                }
                totalcount = totalcount+1;
                count=count+1;
                JsonObject mainObj1 = new JsonObject();
                mainObj1.addProperty("app_key",APP_KEY);
                mainObj1.addProperty("user_id", userid);
                mainObj1.addProperty("cart_type", "2");
                mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
                mainObj1.addProperty("product_id", mCartListResponser.getCustomerCartList().get(pos).getProduct_id());
                mainObj1.addProperty("quantity", String.valueOf(count));
                mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
                apiaddproductusercart(mainObj1, String.valueOf(count), pos,price,rlcartadd,rlcartaddbutton,"1");
            }
            else if(seller_id1.equals(seller_id)) {
                Log.e("sellid","  1   "+produceid);
                if(mCartListResponser.getCustomerCartList().get(pos).getQuantity().equals("0") || mCartListResponser.getCustomerCartList().get(pos).getQuantity().equals("")){
                    count=0;
                }
                else {
                    count=Integer.parseInt(mCartListResponser.getCustomerCartList().get(pos).getQuantity());
                }
                totalcount = totalcount+1;
                count=count+1;
                JsonObject mainObj1 = new JsonObject();
                mainObj1.addProperty("app_key",APP_KEY);
                mainObj1.addProperty("user_id", userid);
                mainObj1.addProperty("cart_type", "2");
                mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
                mainObj1.addProperty("product_id", mCartListResponser.getCustomerCartList().get(pos).getProduct_id());
                mainObj1.addProperty("quantity", String.valueOf(count));
                mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
                apiaddproductusercart(mainObj1, String.valueOf(count), pos,price,rlcartadd,rlcartaddbutton,"1");
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCart.this);
                builder.setMessage("You cart contain product from another vendor. If you add this item to your cart, previous cart items will be removed. Do you want to proceed?");
                builder.setCancelable(false);
                // Yes only resets the counters and this row's local quantity to "0"; no request is
                // sent from here.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        totalcount = 0;
                        count=0;
                        mCartListResponser.getCustomerCartList().get(pos).setQuantity(String.valueOf(count));
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
                Button nbutton1 = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button nbutton2 = alert11.getButton(DialogInterface.BUTTON_POSITIVE);

                nbutton1.setTextColor(Color.parseColor("#FF9800"));
                nbutton2.setTextColor(Color.parseColor("#FF9800"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the minus button: it lowers the row quantity by one and posts it. At zero it hides
     * the stepper, shows the add button and posts quantity "0" for the row.
     */
    @Override
    public void universalItemClickedDelete(Integer pos, RelativeLayout rlcartadd, RelativeLayout rlcartaddbutton, TextView price, String seller_id, String sizechart_id, String produceid) {
        screenchange="1";
        count=Integer.parseInt(mCartListResponser.getCustomerCartList().get(pos).getQuantity());
        Log.e("count","   -   "+count);
        count=count-1;
        totalcount = totalcount-1;
        if(count==0){
            rlcartaddbutton.setVisibility(View.GONE);
            rlcartadd.setVisibility(View.VISIBLE);
            count=0;
            JsonObject mainObj1 = new JsonObject();
            mainObj1.addProperty("app_key",APP_KEY);
            // Each pass writes the same keys, and addProperty replaces existing ones. So the body
            // is filled once if any row has a non-zero quantity and holds only app_key otherwise.
            for(int i =0;i<mCartListResponser.getCustomerCartList().size();i++){
                if(!mCartListResponser.getCustomerCartList().get(i).getQuantity().equals("0")){
                    mainObj1.addProperty("user_id", userid);
                    mainObj1.addProperty("cart_type", "2");
                    mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
                    mainObj1.addProperty("product_id", produceid);
                    mainObj1.addProperty("quantity", "0");
                    mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
                }
            }
            apiaddproductusercart(mainObj1, String.valueOf(count), pos,price,rlcartadd,rlcartaddbutton,"1");
        }
        else {
            JsonObject mainObj1 = new JsonObject();
            mainObj1.addProperty("app_key",APP_KEY);
            mainObj1.addProperty("user_id", userid);
            mainObj1.addProperty("cart_type", "2");
            mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
            mainObj1.addProperty("product_id", mCartListResponser.getCustomerCartList().get(pos).getProduct_id());
            mainObj1.addProperty("quantity", String.valueOf(count));
            mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
            apiaddproductusercart(mainObj1, String.valueOf(count), pos,price,rlcartadd,rlcartaddbutton,"1");
        }
    }

    /**
     * Raises the row quantity by one and posts it. Mode "2" with mainrelay for both layouts makes
     * the response update only the stored quantity and the price text.
     */
    @Override
    public void universalItemClickedadd(Integer pos, TextView price, String seller_id, String sizechart_id, String produceid) {
        screenchange="1";
        count=Integer.parseInt(mCartListResponser.getCustomerCartList().get(pos).getQuantity());
        Log.e("count","      "+count);
        totalcount = totalcount+1;
        count=count+1;
        JsonObject mainObj1 = new JsonObject();
        mainObj1.addProperty("app_key",APP_KEY);
        mainObj1.addProperty("user_id", userid);
        mainObj1.addProperty("cart_type", "2");
        mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
        mainObj1.addProperty("product_id", mCartListResponser.getCustomerCartList().get(pos).getProduct_id());
        mainObj1.addProperty("quantity", String.valueOf(count));
        mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
            apiaddproductusercart(mainObj1, String.valueOf(count), pos,price,mainrelay,mainrelay,"2");
    }
    /**
     * Shows the row's size chart in a dialog. Picking a size records the seller in mainObj,
     * renames the row's chart, updates its size id and posts the row with its current quantity.
     */
    private void showdialog(Integer pos, String business_name,String product_name) {
        listDialog = new Dialog(AddCart.this);
        LayoutInflater inflater1 = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater1.inflate(R.layout.selectfoodlist, null, false);
        convertView.setBackground(getResources().getDrawable(R.drawable.roundlay));

        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView sizetitle  = convertView.findViewById(R.id.sizetitle);
        TextView tvtitle  = convertView.findViewById(R.id.tvtitle);
        sizetitle.setVisibility(View.VISIBLE);
        sizetitle.setText("Available quantities for");
        tvtitle.setText(business_name+" - "+product_name);
        convertView.setBackground(getResources().getDrawable(R.drawable.roundalert));
        lvmain =convertView.findViewById(R.id.submitfoodlist);
        lvmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });
        listDialog.setContentView(convertView);
        listDialog.setCancelable(true);
        sizelist = (RecyclerView) listDialog.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(AddCart.this);
        sizelist.setLayoutManager(layoutManager);
        // This local manager shadows the field, and the second setLayoutManager call replaces the
        // first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddCart.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sizelist.setLayoutManager(layoutManager);
        sizeAdapter = new SizeAdapter(AddCart.this, (ArrayList<Sizechat>)mCartListResponser.getCustomerCartList().get(pos).getSizechart());
        sizelist.setAdapter(sizeAdapter);
        listDialog.show();

        // Taps are caught by RecyclerTouchListener rather than by the adapter, so the tapped
        // position indexes the same size chart the adapter shows.
        sizelist.addOnItemTouchListener(new RecyclerTouchListener(this,
                sizelist, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                screenchange="1";
                String size_chart_id = mCartListResponser.getCustomerCartList().get(pos).getSizechart().get(position).getSize_chart_id();
                Log.e("12345", "" + size_chart_id);
                mainObj.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
                mCartListResponser.getCustomerCartList().get(pos).setChart_name(mCartListResponser.getCustomerCartList().get(pos).getSizechart().get(position).getSize_chart_name());
                mCartListResponser.getCustomerCartList().get(pos).setSize_chart_id(size_chart_id);
                mCartListAdapter.notifyDataSetChanged();
                listDialog.dismiss();
                JsonObject mainObj1 = new JsonObject();

                mainObj1.addProperty("app_key",APP_KEY);
                mainObj1.addProperty("user_id", userid);
                mainObj1.addProperty("cart_type", "2");
                mainObj1.addProperty("seller_id", mCartListResponser.getCustomerCartList().get(pos).getSeller_id());
                mainObj1.addProperty("product_id", mCartListResponser.getCustomerCartList().get(pos).getProduct_id());
                mainObj1.addProperty("quantity", mCartListResponser.getCustomerCartList().get(pos).getQuantity());
                mainObj1.addProperty("size_chart_id", mCartListResponser.getCustomerCartList().get(pos).getSize_chart_id());
                // The "sizechat" count value makes the response skip all quantity and view
                // updates, so the tvaddaddress and mainrelay arguments are never touched.
                apiaddproductusercart(mainObj1, "sizechat", pos,tvaddaddress,mainrelay,mainrelay,"2");

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Turns raw touches on a RecyclerView into item clicks and long clicks through a
     * GestureDetector, finding the row under the touch point.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true on tap-up makes the detector report the gesture as handled, which
                // is what lets the intercept method fire onClick.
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

            // Returning false never takes over the gesture, so the list keeps scrolling and its
            // rows still receive touches.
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
     * Click callbacks for RecyclerTouchListener, given the row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * Lists a product's size chart entries, showing offer price, chart price and size name per
     * row. It holds the list passed in rather than a copy.
     */
    private class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {
        public ArrayList<Sizechat> sizes = new ArrayList<>();
        private Context context;

        public SizeAdapter(Context context, ArrayList<Sizechat> sizechart) {
            this.context = context;
            this.sizes = sizechart;
        }

        @Override
        public SizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.productpricelist, parent, false);

            return new SizeAdapter.MyViewHolder(itemView);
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
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public int getItemCount() {
            return sizes.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvquantity,tvprice, tvmarp;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvquantity=itemView.findViewById(R.id.tvquantity);
                tvmarp=itemView.findViewById(R.id.tvmarp);
                tvprice=itemView.findViewById(R.id.tvprice);
            }
        }
    }
    /**
     * Posts a cart change. On a true status it updates the row's quantity view according to count
     * and checkusercart, clears any coupon, recomputes, then reloads the cart for the chosen
     * address. A false status shows the server's msg.
     */
    private void apiaddproductusercart(JsonObject internalObject1, String count, Integer pos, TextView price, RelativeLayout rlcartadd, RelativeLayout rlcartaddbutton, String checkusercart) {
        Log.e("checkusercart", "checkregister: " + internalObject1);


        mservice.apiupdateproductusercart(internalObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject mainjsonobject = null;
                    try {
                        mainjsonobject = new JSONObject(new Gson().toJson(response.body()));
                        String status = mainjsonobject.getString("status");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // count is either the new quantity as text or the "sizechat" marker,
                            // which skips the row updates.
                            if(!count.equals("sizechat")){
                                // Mode "2" sets the stored quantity and price text. Mode "1" swaps
                                // between the add button and the stepper, and at zero it leaves
                                // the stored quantity unchanged.
                                if(checkusercart.equals("2")){
                                    mCartListResponser.getCustomerCartList().get(pos).setQuantity(count);
                                    price.setText(count);
                                }
                                else {
                                    if (count.equals("0")) {
                                        rlcartaddbutton.setVisibility(View.GONE);
                                        rlcartadd.setVisibility(View.VISIBLE);
                                    } else {
                                        rlcartaddbutton.setVisibility(View.VISIBLE);
                                        rlcartadd.setVisibility(View.GONE);
                                        mCartListResponser.getCustomerCartList().get(pos).setQuantity(count);
                                        price.setText(count);
                                    }
                                }
                            }
                            // Every successful cart change drops the applied coupon, because the
                            // totals it was checked against have changed.
                            tvdicount1.setVisibility(View.VISIBLE);
                            tvdicount.setVisibility(View.VISIBLE);
                            tvdicountcouponcode.setVisibility(View.GONE);
                            discount_value = 0;
                            coupon_id = "";
                            tvdicount1.setText("-0.0");
                            setData(mCartListResponser.getCustomerCartList());

                            // The shared field body is rewritten with the current address id
                            // before the reload, since this method's parameter shadows it.
                            AddCart.this.internalObject1.addProperty("app_key", APP_KEY);
                            AddCart.this.internalObject1.addProperty("user_id", userid);
                            AddCart.this.internalObject1.addProperty("address_id", addressidbottom);
                            apigetusercartlist(AddCart.this.internalObject1);

                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, mainjsonobject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();


            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "requestCode       " + requestCode);
        // A new address sets the id, location, landmark and address text and swaps the card to
        // show it, then reloads the cart so the server can price delivery for that address.
        if (requestCode == REQUEST_CODE_GMAP) {
            if (data != null && data.getExtras() != null) {
                String mLocation = data.getStringExtra("add");
                addressidbottom = data.getStringExtra("addressidbottom");
                lat = data.getStringExtra("mLatitude");
                lng = data.getStringExtra("mLongitude");
                landmark = data.getStringExtra("LANDMARK");
                if(landmark!=null && !landmark.equals("")){
                    tvlandmark.setVisibility(View.VISIBLE);
                    tvlandmark.setText("Landmark: "+landmark);
                }
                Log.e("pic", "onResume1: " + addressidbottom + "   ll   " + lat + "  dd     " + lng);
                tvaddress.setText(mLocation);
                rlselectmultipleaddress.setVisibility(View.GONE);
                rldeliveryaddress.setVisibility(View.VISIBLE);
                tvaddaddress.setVisibility(View.GONE);
                addchange.setVisibility(View.VISIBLE);
                JsonObject internalObject1 = new JsonObject();
                internalObject1.addProperty("app_key", APP_KEY);
                internalObject1.addProperty("user_id", userid);
                internalObject1.addProperty("address_id", addressidbottom);

               apigetusercartlist(internalObject1);
            }
        }
        // A coupon result stores its terms, shows the discount and code, and sets selectvalue so
        // the next setData call takes its coupon branch.
        if (requestCode == REQUEST_CODE_COUPON) {

            if (data != null && data.getExtras() != null) {
                imgicon.setVisibility(View.GONE);
                tvremove.setVisibility(View.VISIBLE);
                Log.e("tester", "tester    " + data.getStringExtra("total_value"));
                total_value = data.getStringExtra("total_value");
                // discount_value and minimumcartvalue are parsed from strings, so a missing or
                // non-numeric extra throws here.
                discount_value = Double.parseDouble(data.getStringExtra("discount_value"));
                cart_total_value = data.getStringExtra("cart_total_value");
                minimumcartvalue = Double.parseDouble(data.getStringExtra("minimumcartvalue"));
                coupon_code = data.getStringExtra("coupon_code");
                coupon_id = data.getStringExtra("couponid");
                percentage = data.getStringExtra("percentage");
                upto = data.getStringExtra("upto");
                flatdiscount = data.getStringExtra("flatdiscount");
                Log.e("tester", "tester    " + discount_value + "      " + cart_total_value + "       " + minimumcartvalue+"    "+percentage+"    "+upto);
                tvdicount1.setVisibility(View.VISIBLE);
                tvdicount.setVisibility(View.VISIBLE);
                tvdicountcouponcode.setVisibility(View.VISIBLE);
                tvdicount1.setText("-" + discount_value);
                tvdicountcouponcode.setText("( " + coupon_code + " Applied )");
                selectvalue="1";

                setData(mCartListResponser.getCustomerCartList());
            }
        }
    }

    /**
     * Opens Razorpay Checkout in rupees for the given amount, with the user's saved email and
     * mobile prefilled. The result comes back through onPaymentSuccess or onPaymentError.
     */
    @SuppressLint("LongLogTag")
    public void startPayment(String amount) {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        double mAmountToPay = Math.round(Double.parseDouble(amount) * 100 * 100);
        // Together with the rounding just before, this gives 100 times the rupee amount kept to
        // two decimals. For example, "250.00" becomes 25000.0 and "12.345" becomes 1234.5.
        mAmountToPay = mAmountToPay / 100;
        Log.e("mGrandTotalToPay", "startPayment: " + Double.parseDouble(amount) * 100 + "            " + mAmountToPay);
        // A null email is replaced with an empty string before it goes into the prefill object.
        if (email == null || email.equals("")) {
            email = "";
        }

        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Shopeo ");
            options.put("description", "Add Money");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", mAmountToPay);

            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", mobile);

            options.put("prefill", preFill);

            // Any exception while building the options or opening checkout is shown as a toast and
            // printed.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A successful card payment credits the wallet with the shown amount, tagged with the payment
     * id. The order is created only after that update succeeds.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            JsonObject internalObject1 = new JsonObject();
            internalObject1.addProperty("app_key", APP_KEY);
            internalObject1.addProperty("user_id", userid);
            internalObject1.addProperty("transaction_id", razorpayPaymentID);
            internalObject1.addProperty("wallet_balance", edtamount.getText().toString().trim());
            apiupdateuserwalletbalance(internalObject1);
        } catch (Exception e) {
            Toast.makeText(AddCart.this, "ON_SUCCESS" + razorpayPaymentID, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Payment errors only show the response text in a toast; no request is made and the chosen
     * payment code stays as it was.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(AddCart.this, response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Do Nothing
        }

    }
    /**
     * Posts the wallet credit. On a true status it creates the order with payment status success
     * and clears the amount field; otherwise it shows the server's msg.
     */
    private void apiupdateuserwalletbalance(JsonObject internalObject1) {
        Log.e("12345", "apicartupdate: " + internalObject1);
        pDialog.show();
        mservice.apiupdateuserwalletbalance(internalObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject mainjsonobject = null;
                    try {
                        mainjsonobject = new JSONObject(new Gson().toJson(response.body()));
                        String status = mainjsonobject.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // This order body has an empty transaction_id even though a payment id
                            // was just received; the id travels only in the wallet update.
                            JsonObject mainObj1 = new JsonObject();
                            mainObj1.addProperty("app_key",APP_KEY);
                            mainObj1.addProperty("user_id", userid);
                            mainObj1.addProperty("seller_id",Sellerid);
                            mainObj1.addProperty("address_id", addressidbottom);
                            mainObj1.addProperty("subtotal", Msubtotal);
                            mainObj1.addProperty("transaction_id", "");
                            mainObj1.addProperty("payment_status", "success");
                            mainObj1.addProperty("delivery_charge", Mdeliverycharge);
                            mainObj1.addProperty("gst", Mgst);
                            mainObj1.addProperty("slot",delivery_slot);
                            mainObj1.addProperty("delivery_date", deliverydateorder1);
                            mainObj1.addProperty("grandTotal", totalpaymentprice);
                            mainObj1.addProperty("discount_value", discount_value);
                            mainObj1.addProperty("coupon_id", coupon_id);
                            apicreateorder(mainObj1);
                            edtamount.getText().clear();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, mainjsonobject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Posts the order body and shows progress meanwhile. A true status opens OrderSuccess with the
     * returned customer order id and order id; otherwise the server's msg is shown.
     */
    private void apicreateorder(JsonObject internalObject1) {
        Log.e("12345", "apicartupdate: " + internalObject1);
        pDialog.show();
        mservice.apicreateorder(internalObject1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject mainjsonobject = null;
                    try {
                        mainjsonobject = new JSONObject(new Gson().toJson(response.body()));
                        String status = mainjsonobject.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            Intent intent = new Intent(AddCart.this, OrderSuccess.class);
                            intent.putExtra("cus_order_id", mainjsonobject.getString("cus_order_id"));
                            intent.putExtra("order_id", mainjsonobject.getString("order_id"));
                            startActivity(intent);
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, mainjsonobject.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Fetches the user's saved addresses without showing the progress dialog. It caches the raw
     * response for the sheet, sets addresscount, and fills the delivery card from the first saved
     * address when there is one.
     */
    private void apiaddorgetaddressofuser(JsonObject mainObj1) {
        Call<JsonObject> call = mservice.apiaddorgetaddressofuser(mainObj1);
        Log.e("category", "chooseusercategory: " + mainObj1);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject mainjsonobject = null;
                    try {
                        mainjsonobject = new JSONObject(new Gson().toJson(response.body()));
                        addressreponse = String.valueOf(mainjsonobject);
                        String status = mainjsonobject.getString("status");
                        // The address array is read before the status check, so a response without
                        // it throws JSONException and leaves addresscount unchanged.
                        JSONArray master = mainjsonobject.getJSONArray("address");
                        if (status.equals("true")) {
                            if (master.length() == 0) {
                                addresscount = 0;
                                rldeliveryaddress.setVisibility(View.VISIBLE);
                                rlselectmultipleaddress.setVisibility(View.GONE);
                                Log.e("asd123", "onResponse: " + master.length());
                            } else {
                                new ArrayList<>();
                                addresscount = 1;
                                rldeliveryaddress.setVisibility(View.VISIBLE);
                                rlselectmultipleaddress.setVisibility(View.GONE);
                                Log.e("asd123", "onResponse: " + master.length());

                                // Each pass reads entry 0, so the card shows the first address's
                                // text, id and landmark, and a blank landmark hides its line.
                                for (int i = 0; i < master.length(); i++) {
                                    JSONObject mainobject = master.getJSONObject(0);
                                    tvaddress.setText(mainobject.getString("address"));
                                    addressidbottom = mainobject.getString("address_id");
                                    String landmark= mainobject.getString("landmark");
                                    if(landmark!=null && !landmark.equals("")){
                                        tvlandmark.setVisibility(View.VISIBLE);
                                        tvlandmark.setText("Landmark: "+landmark);
                                    }
                                    else {
                                        tvlandmark.setVisibility(View.GONE);
                                    }
                                }

                            }
                        } else {
                            addresscount = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }
    /**
     * Lists saved addresses. A tap hands the row's id, text, coordinates and landmark to the
     * listener given at construction.
     */
    public static class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
        public ArrayList<AllOldAddress> add = new ArrayList<>();
        private Context context;

        OnItemClickListener listener;

        public AddressAdapter(Context context, ArrayList<AllOldAddress> add, OnItemClickListener listener) {
            this.context = context;
            this.add = add;
            this.listener = listener;
        }

        @Override
        public AddressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.addresslist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AddressAdapter.MyViewHolder holder, int position) {
            final AllOldAddress pojo = add.get(position);
            holder.fulladd.setText(pojo.getAddress());
            holder.itemView.setOnClickListener(v -> {
                listener.onItemClick(pojo.getAddress_id(),pojo.getAddress(),pojo.getLat(),pojo.getLongs(),pojo.getLandmark());

            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return add.size();
        }

        public interface OnItemClickListener {
            void onItemClick(String address_id,String address, String lat, String lng, String landmark);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView home,  fulladd;
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                home = itemView.findViewById(R.id.tvtype);
                fulladd = itemView.findViewById(R.id.fulladd);

            }
        }
    }
    /**
     * Shows the saved addresses in a bottom dialog that fills the width and is 800 pixels high,
     * with rows rebuilt from the cached lookup. Picking a row selects that address and reloads the
     * cart; the title row opens UpdateAddress instead.
     */
    public void openBottomSheetR() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        RecyclerView addressList = (RecyclerView) view.findViewById(R.id.address);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.CustomBottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, 800);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();


        customAdapter = new AddressAdapter(this, address, new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String addressidbottom1,String address, String lat1, String lng1, String landmark) {
                tvaddress.setText(address);
                addressidbottom = addressidbottom1;
                mBottomSheetDialog.dismiss();
                lat = lat1;
                lng = lng1;
                Log.e("dis", "onItemClick: " + lat1 + "       " + lng1);
                rldeliveryaddress.setVisibility(View.VISIBLE);
                rlselectmultipleaddress.setVisibility(View.GONE);
                tvaddaddress.setVisibility(View.GONE);
                addchange.setVisibility(View.VISIBLE);
                if(landmark!=null && !landmark.equals("")){
                    tvlandmark.setVisibility(View.VISIBLE);
                    tvlandmark.setText("Landmark: "+landmark);
                }
                else {
                    tvlandmark.setVisibility(View.GONE);
                }
                // Choosing an address drops any coupon and recomputes at once, then reloads the
                // cart with the new address id so the server can return that address's delivery
                // charge.
                tvdicount1.setVisibility(View.VISIBLE);
                tvdicount.setVisibility(View.VISIBLE);
                tvdicountcouponcode.setVisibility(View.GONE);
                discount_value = 0;
                coupon_id = "";
                tvdicount1.setText("-0.0");
                setData(mCartListResponser.getCustomerCartList());
                internalObject1.addProperty("app_key", APP_KEY);
                internalObject1.addProperty("user_id", userid);
                internalObject1.addProperty("address_id", addressidbottom);
                apigetusercartlist(internalObject1);
            }
        });
        addressList.setAdapter(customAdapter);
        // The title row closes the sheet and opens UpdateAddress to add a new address; its result
        // comes back under REQUEST_CODE_GMAP.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(AddCart.this, UpdateAddress.class);
                intent.putExtra("seleerid", mCartListResponser.getCustomerCartList().get(0).getSeller_id());
                intent.putExtra("kahase", "addressadd");
                startActivityForResult(intent, REQUEST_CODE_GMAP);
            }
        });
        try {
            JSONObject mainjsonobject = null;
            // The cached lookup text is parsed again here. The sheet's rows come only from that
            // text, never from a new request.
            mainjsonobject = new JSONObject(addressreponse);
            addressreponse = String.valueOf(mainjsonobject);
            String status = mainjsonobject.getString("status");
            JSONArray master = mainjsonobject.getJSONArray("address");
            if (status.equals("true")) {
                Log.e("asd123", "onResponse: " + status);
                for (int i = 0; i < master.length(); i++) {
                    JSONObject mainobject = master.getJSONObject(i);

                    // Each saved address becomes an AllOldAddress row built from its id, address,
                    // latitude, longitude, landmark and pincode, and a missing key throws
                    // JSONException, ending the loop early.
                    address.add(new AllOldAddress(mainobject.getString("address_id"), mainobject.getString("address"),
                            mainobject.getString("latitude"), mainobject.getString("longitude"),
                            mainobject.getString("landmark"), mainobject.getString("pincode")));
                }
                // The adapter already holds the address list itself, so notifying it after filling
                // the list is enough to show the new rows.
                customAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
