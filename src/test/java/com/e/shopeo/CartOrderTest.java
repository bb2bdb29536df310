/*
 * End-to-end Robolectric tests for the cart, coupons, the map-based delivery address, order
 * placement, delivery slots, wallet payment and delivery range. Each test creates a fresh server
 * user and fills their cart through the server API, then drives the screens from Home's cart
 * button. It checks both the server's store and the texts on screen. The nested HostGeocoder
 * shadow answers the app's geocoding from a fixed list of places, so the map screen resolves both
 * coordinates and typed names. The @Before method grants location permission before every test,
 * because the map screen needs it.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15 cart, J16 coupons, J17 delivery address on the map, J18 placing an order; and their rules. */
@Config(shadows = CartOrderTest.HostGeocoder.class)
public class CartOrderTest extends AppTest {
    /**
     * The toast text the app shows when online checkout ends without payment; tests poll
     * ShadowToast for it to know the attempt is over.
     */
    private static final String UNPAID = "Payment not completed: online payment is not available here";

    /** The host's geocoder: three places it knows, by point and by name. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * A new list is built on each call, so both lookups always see the same three places, each
         * with its address line, coordinates and pin code.
         */
        static List<Address> places() {
            List<Address> list = new ArrayList<>();
            list.add(place("12, MI Road, Jaipur", 26.9124, 75.7873, "302001"));
            list.add(place("Jawahar Circle, Malviya Nagar, Jaipur", 26.8416, 75.8006, "302017"));
            list.add(place("Connaught Place, New Delhi", 28.6315, 77.2167, "110001"));
            return list;
        }

        private static Address place(String line, double lat, double lng, String pin) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, line);
            // The locality is the text after the last ", ", so "12, MI Road, Jaipur" gives
            // "Jaipur" and "Connaught Place, New Delhi" gives "New Delhi".
            a.setLocality(line.substring(line.lastIndexOf(", ") + 2));
            a.setPostalCode(pin);
            a.setCountryName("India");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so code that checks Geocoder.isPresent() goes on to
            // geocode rather than skipping it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> out = new ArrayList<>();
            for (Address a : places()) {
                // A place matches only when both coordinates are within 0.0001 degrees of the
                // query, so deviceAt must use exactly the listed numbers; max is ignored.
                if (Math.abs(a.getLatitude() - lat) < 1e-4 && Math.abs(a.getLongitude() - lng) < 1e-4) out.add(a);
            }
            return out;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> out = new ArrayList<>();
            // Case-insensitive substring match on the address line, so "jawahar circle" finds
            // "Jawahar Circle, Malviya Nagar, Jaipur". The listener is called before this method
            // returns, on the caller's thread.
            for (Address a : places()) if (a.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) out.add(a);
            listener.onGeocode(out);
        }
    }

    /** The user has allowed the location the map screen asks for. */
    @Before
    public void allowLocation() {
        // Granting fine and coarse location lets the map screen read the device position without a
        // permission prompt.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void j15_cartShowsServerTotals_plusMinusAndRemovingLastUnitChangeTheServerCart() {
        // The cart holds one unit of product 5 (Apples) and one unit of product 2 in size 4 (10
        // kg). The expected totals below are consistent with Apples at 160.00, the atta at 460.00,
        // GST of 5% and a flat delivery charge of 30.00: 620 + 31 + 30 = 681.
        String user = newUser();
        fillCart(user, "1", "5:1", "2:1:4");
        AddCart cart = openCart();
        assertTrue(shows(cart, "Apples") && shows(cart, "10 kg"));
        assertTotals(cart, user, "620.00", "31.00", "30.00", "681.00");

        // Plus on the first row: 2 × 160 + 460 = 780, GST 39, and 780 + 39 + 30 = 849.
        row(rows(cart), 0).findViewById(R.id.add).performClick();
        waitUntil("apples = 2 on the server", () -> quantity(user, "5") == 2);
        waitForText(cart, "₹ 849.00");
        assertTotals(cart, user, "780.00", "39.00", "30.00", "849.00");

        // Minus brings the quantity back to 1 and the total back to 681.00.
        row(rows(cart), 0).findViewById(R.id.remove).performClick();
        waitUntil("apples = 1 on the server", () -> quantity(user, "5") == 1);
        waitForText(cart, "₹ 681.00");

        // Minus on a single unit asks for confirmation instead of sending quantity 0 at once.
        // Confirming removes the line, leaving 460 + 23 + 30 = 513.
        row(rows(cart), 0).findViewById(R.id.remove).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(cart, "Are you sure you want to delete this item?"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("apples gone on the server", () -> quantity(user, "5") == 0);
        // lastCartRequest reads the body the app logged under "checkusercart", so this checks what
        // the app sent, not what the server stored.
        JsonObject removal = lastCartRequest();
        assertEquals("5", removal.get("product_id").getAsString());
        assertEquals("0", removal.get("size_chart_id").getAsString()); // the apples' own, not the atta's 10 kg (4)
        waitForText(cart, "₹ 513.00");
        assertEquals(1, rows(cart).getAdapter().getItemCount());
        assertTotals(cart, user, "460.00", "23.00", "30.00", "513.00");
    }

    @Test
    public void j16_flatAndPercentCouponsGiveTheServerDiscount_belowMinimumShowsTheMsg() {
        // Same cart as j15, so the grand total before any coupon is 681.00.
        String user = newUser();
        fillCart(user, "1", "5:1", "2:1:4");
        AddCart cart = openCart();

        Applycoupon coupons = openCoupons(cart);
        // A typed code goes through the apply button. BIGSAVE's minimum is above this cart, so the
        // server message is shown and the screen stays open.
        type(coupons, R.id.etapplycoupon, "BIGSAVE");
        click(coupons, R.id.lvapply);
        waitForText(coupons, "Add items worth Rs. 4349.00 more to use BIGSAVE");

        // WELCOME50 takes a flat 50.00: 681.00 − 50.00 = 631.00. applyOnServer asks the server
        // directly so the screen's figure is compared with the server's.
        applyRow(cart, coupons, "WELCOME50");
        assertEquals("631.00", applyOnServer(user, "WELCOME50").get("total_value").getAsString());
        assertEquals("₹ 631.00", text(cart, R.id.tvfinaltotalprice));
        assertTrue(shows(cart, "( WELCOME50 Applied )"));

        // Removing the coupon restores the undiscounted 681.00 without a new coupon screen.
        click(cart, R.id.tvremove);
        assertEquals("₹ 681.00", text(cart, R.id.tvfinaltotalprice));

        // SAVE10 is percent-based: 10% of subtotal plus GST (620.00 + 31.00 = 651.00) is 65.10,
        // and 681.00 − 65.10 = 615.90.
        applyRow(cart, openCoupons(cart), "SAVE10");
        assertEquals("615.90", applyOnServer(user, "SAVE10").get("total_value").getAsString());
        assertEquals("₹ 615.90", text(cart, R.id.tvfinaltotalprice));
    }

    @Test
    public void j17_newAddressFromTheMapNeedsALandmarkAndBecomesTheCartsAddress() {
        String user = newUser();
        fillCart(user, "1", "5:2");
        // The device is placed exactly at the geocoder's MI Road point, so the map screen opens on
        // that address.
        deviceAt(26.9124, 75.7873);
        AddCart cart = openCart();
        // The cart's saved-address reply must arrive before the address tap; here, with none
        // saved, the tap starts UpdateAddress for a result.
        waitUntil("saved addresses read", () -> cart.addressreponse != null);

        click(cart, R.id.text12);
        UpdateAddress map = startForResult(cart, UpdateAddress.class);
        waitForText(map, "12, MI Road, Jaipur");
        // The places fragment's view is the search field itself; searching by name moves the map
        // to the geocoder's Jawahar Circle entry.
        searchFor((EditText) map.getSupportFragmentManager().findFragmentById(R.id.placesfragment).getView(), "jawahar circle");
        waitForText(map, "Jawahar Circle, Malviya Nagar, Jaipur");

        // Without a landmark, the screen shows the landmark error and saves nothing on the server.
        click(map, R.id.setAddress);
        waitForText(map, string(R.string.landmarkerror));
        assertTrue(server().store().addresses(user).isEmpty());

        type(map, R.id.landmark, "Near Birla Mandir");
        click(map, R.id.setAddress);
        // The screen finishes only after the server has saved the address, so the store can be
        // read right after.
        waitUntil("address saved", map::isFinishing);
        Store.Address saved = server().store().addresses(user).get(0);
        assertEquals("Jawahar Circle, Malviya Nagar, Jaipur", saved.address);
        assertEquals("Near Birla Mandir", saved.landmark);
        assertEquals("26.8416", saved.latitude);
        assertEquals("75.8006", saved.longitude);
        assertEquals("302017", saved.pincode);

        // The result has to be handed back by hand, because Robolectric does not deliver a
        // finished child's result to its parent on its own.
        returnResult(cart, map);
        // The cart reloads behind its progress dialog; once that is hidden, the new address,
        // landmark and address id are in place.
        waitUntil("cart reloaded", () -> !cart.pDialog.isShowing());
        assertEquals("Jawahar Circle, Malviya Nagar, Jaipur", text(cart, R.id.tvaddress));
        assertEquals("Landmark: Near Birla Mandir", text(cart, R.id.tvlandmark));
        assertEquals(saved.id, cart.addressidbottom);
    }

    @Test
    public void j18_onlineEndsUnpaid_cashOnDeliveryPlacesTheOrder_successOpensItsDetails() {
        // Two apples: 320 + 16 GST + 30 delivery = 366.00, the amount the pay dialog asks for.
        String user = newUser();
        fillCart(user, "1", "5:2");
        addAddress(user, "12, MI Road, Jaipur", "26.9124", "75.7873");
        AddCart cart = openCart();
        waitForText(cart, "12, MI Road, Jaipur");
        // A delivery date must be chosen before placing the order; pickDeliveryDate picks one and
        // checks it.
        pickDeliveryDate(cart);

        click(cart, R.id.rlonlinepayment);
        click(cart, R.id.tool);
        // The pay dialog reuses the id btndatepicker for its confirm button.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shows(cart, "Add 366.00 rupees to order payment"));
        pay.findViewById(R.id.btndatepicker).performClick();
        waitUntil("payment error shown", () -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid online attempt must leave no order and the cart untouched.
        assertTrue(server().store().orders(user).isEmpty());
        assertEquals(1, server().store().cart(user).size());
        pay.cancel();

        click(cart, R.id.rlcod);
        click(cart, R.id.tool);
        // Cash on delivery creates the order with payment status Pending and empties the server
        // cart. The order records the delivery date shown on screen and the slot as "1".
        waitUntil("order placed", () -> !server().store().orders(user).isEmpty());
        Store.Order order = server().store().orders(user).get(0);
        assertEquals("Pending", order.paymentStatus);
        assertEquals(366.00, order.grandTotal, 0.001);
        assertEquals(2, order.lines.get(0).quantity);
        assertEquals(text(cart, R.id.tvdelivery), order.deliveryDate);
        assertEquals("1", order.slot);
        assertTrue(server().store().cart(user).isEmpty());

        // follow takes the newest screen the cart asked for, so the success screen is the one
        // started after placing the order.
        OrderSuccess success = follow(cart, OrderSuccess.class);
        assertTrue(shows(success, order.cusOrderId));
        click(success, R.id.button2);
        Orderdetails details = follow(success, Orderdetails.class);
        assertEquals(order.id, details.getIntent().getStringExtra("orderid"));
        waitForText(details, order.cusOrderId);
        // Drains anything Orderdetails started by itself, so those requests do not linger in its
        // queue.
        while (shadowOf(details).getNextStartedActivity() != null) {
            // what the details screen asked for on its own
        }
        // The success screen's other button leads back to Home.
        click(success, R.id.button3);
        follow(success, Home.class);
    }

    @Test
    public void slotPickerAfterEightPmOffersNoAfternoonSlotForToday() {
        String user = newUser();
        fillCart(user, "1", "5:1");
        // The default zone is saved so the finally block can restore it for later tests in this
        // JVM.
        TimeZone zone = TimeZone.getDefault();
        // a zone where the device clock now reads 21:xx
        int offset = Math.floorMod(21 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            AddCart cart = openCart();
            click(cart, R.id.rldeliverydate);
            Dialog slots = ShadowDialog.getLatestDialog();
            // After 21:00, the today entry is hidden and the next day's entry (textView1) stays
            // available.
            assertEquals(View.GONE, slots.findViewById(R.id.tvtodaydate).getVisibility());
            assertEquals(View.VISIBLE, slots.findViewById(R.id.textView1).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void walletThatCoversTheTotalPaysTheOrderAndRecordsTheDebit() {
        String user = newUser();
        // 500.00 covers the 366.00 order, so the dialog offers to pay rather than to add money.
        AddCart cart = payFromWallet(user, "500.00");
        assertTrue(shows(cart, "Pay 366.00 rupees to order payment"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btndatepicker).performClick();
        waitUntil("order placed", () -> !server().store().orders(user).isEmpty());
        assertEquals("success", server().store().orders(user).get(0).paymentStatus);
        // 500.00 − 366.00 = 134.00 is left; the last wallet entry is a debit of 366.00 with type
        // "2".
        assertEquals(134.00, server().store().walletBalance(user), 0.001);
        Store.WalletTx debit = last(server().store().walletTransactions(user));
        assertEquals("2", debit.type);
        assertEquals(366.00, debit.amount, 0.001);
        follow(cart, OrderSuccess.class);
    }

    @Test
    public void walletShortfallOpensCheckout_unpaidMakesNoOrder_paidShortfallIsCreditedThenDebited() {
        String user = newUser();
        // 100.00 is short of 366.00 by 266.00, so the dialog asks to add that amount through
        // checkout.
        AddCart cart = payFromWallet(user, "100.00");
        assertTrue(shows(cart, "Add 266.00 rupees to order payment"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btndatepicker).performClick();
        waitUntil("payment error shown", () -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server().store().orders(user).isEmpty());
        assertEquals(100.00, server().store().walletBalance(user), 0.001);

        // Calling the payment callback directly with a payment id does what a completed checkout
        // would do.
        cart.onPaymentSuccess("pay_T266");
        waitUntil("order placed", () -> !server().store().orders(user).isEmpty());
        // Entry 0 is the 100.00 top-up, entry 1 the 266.00 credit with its payment id, and entry 2
        // the 366.00 debit, leaving 100 + 266 − 366 = 0.
        List<Store.WalletTx> txs = server().store().walletTransactions(user);
        assertEquals(266.00, txs.get(1).amount, 0.001);
        assertEquals("pay_T266", txs.get(1).paymentId);
        assertEquals("2", txs.get(2).type);
        assertEquals(366.00, txs.get(2).amount, 0.001);
        assertEquals(0.00, server().store().walletBalance(user), 0.001);
    }

    @Test
    public void percentCouponKeepsItsDiscountAfterTheCartReloadsForANewAddress() {
        String user = newUser();
        fillCart(user, "1", "5:1", "2:1:4");
        // The device is at Jawahar Circle, so the map screen opens on that address and only a
        // landmark needs to be typed.
        deviceAt(26.8416, 75.8006);
        AddCart cart = openCart();
        waitUntil("saved addresses read", () -> cart.addressreponse != null);
        applyRow(cart, openCoupons(cart), "SAVE10");
        assertEquals("₹ 615.90", text(cart, R.id.tvfinaltotalprice));

        click(cart, R.id.text12);
        UpdateAddress map = startForResult(cart, UpdateAddress.class);
        waitForText(map, "Jawahar Circle, Malviya Nagar, Jaipur");
        type(map, R.id.landmark, "Near Birla Mandir");
        click(map, R.id.setAddress);
        waitUntil("address saved", map::isFinishing);
        returnResult(cart, map);
        waitUntil("cart reloaded", () -> !cart.pDialog.isShowing());
        // After the reload for the new address, SAVE10's 615.90 must still hold rather than fall
        // back to 681.00.
        assertEquals("₹ 615.90", text(cart, R.id.tvfinaltotalprice));

        pickDeliveryDate(cart);
        click(cart, R.id.rlcod);
        click(cart, R.id.tool);
        waitUntil("order placed", () -> !server().store().orders(user).isEmpty());
        Store.Order order = server().store().orders(user).get(0);
        assertEquals(615.90, order.grandTotal, 0.001);
        // The order stores the 65.10 discount and the coupon code, matching 681.00 − 65.10 =
        // 615.90.
        assertEquals(65.10, order.discount, 0.001);
        assertEquals("SAVE10", order.couponCode);
    }

    @Test
    public void addressBeyondTheDeliveryRangeCannotTakeTheOrder() {
        String user = newUser();
        fillCart(user, "1", "5:1");
        // The New Delhi point is far from the Jaipur addresses the other tests use. With this
        // address, the server's cart reply carries delivery_charges "1", which the test asserts.
        String far = addAddress(user, "Connaught Place, New Delhi", "28.6315", "77.2167");
        assertEquals("1", cartOnServer(user, far).get("delivery_charges").getAsString());
        AddCart cart = openCart();
        waitUntil("saved addresses read", () -> cart.addressreponse != null);

        click(cart, R.id.text12);
        // With an address saved, the address tap opens a sheet listing it instead of the map
        // screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(sheet.findViewById(R.id.address), 0).performClick();
        waitUntil("not deliverable notice", () -> cart.findViewById(R.id.tverrornotice).getVisibility() == View.VISIBLE);

        pickDeliveryDate(cart);
        click(cart, R.id.rlcod);
        click(cart, R.id.tool);
        // Placing the order is refused on screen with the delivery-address message, and nothing
        // reaches the store.
        waitForText(cart, string(R.string.deliveryaddress));
        assertTrue(server().store().orders(user).isEmpty());

        // The server also refuses the order when called directly, so the rule holds even without
        // the app's check.
        JsonObject order = new JsonObject();
        order.addProperty("user_id", user);
        order.addProperty("address_id", far);
        order.addProperty("payment_status", "Pending");
        JsonObject refused = post("api-create-order", order);
        assertEquals("false", refused.get("status").getAsString());
        assertEquals("Sorry, we do not deliver to this address", refused.get("msg").getAsString());
    }

    // ---- helpers ----

    private static JsonObject cartOnServer(String user, String addressId) {
        // An empty address_id, as passed by applyOnServer and assertTotals, asks for the cart
        // without any address, and those callers expect delivery_charges 30.00 there.
        JsonObject q = new JsonObject();
        q.addProperty("user_id", user);
        q.addProperty("address_id", addressId);
        return post("api-get-user-cart-list", q);
    }

    private static JsonObject applyOnServer(String user, String code) {
        // The coupon request carries the cart's current totals read from the server. Its sub_total
        // goes out as total_price, so the server applies the coupon to the same numbers the screen
        // shows.
        JsonObject cart = cartOnServer(user, "");
        JsonObject q = new JsonObject();
        q.addProperty("user_id", user);
        q.addProperty("coupon_code", code);
        q.addProperty("grand_total", cart.get("grand_total").getAsString());
        q.addProperty("total_price", cart.get("sub_total").getAsString());
        q.addProperty("total_gst", cart.get("total_gst").getAsString());
        return post("api-apply-coupon", q);
    }

    private static int quantity(String user, String product) {
        // Returns 0 when the product has no line in the cart, which is how removal is detected.
        for (Store.CartLine l : server().store().cart(user)) if (l.productId.equals(product)) return l.quantity;
        return 0;
    }

    private static void deviceAt(double lat, double lng) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider and sets its last known fix, which is all the position the
        // app can read in these tests.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    /** Signed in, Home launched, the cart opened from Home's cart button and its lines shown. */
    private static AddCart openCart() {
        // launch() opens Home signed in, because newUser already saved the user in the app's
        // preferences.
        Activity home = launch();
        click(home, R.id.fab);
        AddCart cart = follow(home, AddCart.class);
        // Waits for both the bound cart lines and the final total, because the lines and the
        // totals can be filled at different times.
        waitUntil("cart lines", () -> rows(cart).getAdapter() != null && rows(cart).getAdapter().getItemCount() > 0
                && text(cart, R.id.tvfinaltotalprice).length() > 0);
        return cart;
    }

    private static void assertTotals(AddCart cart, String user, String sub, String gst, String delivery, String grand) {
        // Each figure must agree in three places: the server's cart reply, the breakdown rows and
        // the bottom bar, which adds "₹ ".
        JsonObject server = cartOnServer(user, "");
        assertEquals(sub, server.get("sub_total").getAsString());
        assertEquals(gst, server.get("total_gst").getAsString());
        assertEquals(delivery, server.get("delivery_charges").getAsString());
        assertEquals(grand, server.get("grand_total").getAsString());
        assertEquals(sub, text(cart, R.id.tvtotalprice1));
        assertEquals("+" + gst, text(cart, R.id.tvtax1));
        assertEquals("+" + delivery, text(cart, R.id.tvdeliverycharge));
        assertEquals(grand, text(cart, R.id.tvtotalprice));
        assertEquals("₹ " + grand, text(cart, R.id.tvfinaltotalprice));
    }

    private static RecyclerView rows(AddCart cart) {
        return cart.findViewById(R.id.recyclerviewaddcartlist);
    }

    /** Starts what the activity started for a result last, asserting its class. */
    private static <T extends Activity> T startForResult(Activity from, Class<T> expected) {
        // Consumes the newest request-for-result, so each call here matches one tap that opened a
        // child screen.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", next);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return expected.cast(start(next.intent));
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returnResult(Activity to, Activity child) {
        // The child's own launch intent is passed as the request, and Robolectric matches it to
        // the pending request to find its request code for onActivityResult.
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Applycoupon openCoupons(AddCart cart) {
        click(cart, R.id.lay3);
        Applycoupon coupons = startForResult(cart, Applycoupon.class);
        // SAVE10 in the list shows that the coupon list from the server has been bound.
        waitForText(coupons, "SAVE10");
        return coupons;
    }

    /** Applies the coupon by its row's apply button and hands the result back to the cart. */
    private static void applyRow(AddCart cart, Applycoupon coupons, String code) {
        RecyclerView rv = coupons.findViewById(R.id.recyclerviewcoupan);
        layout(rv);
        // Checks every row, so the code must be the exact coupon name shown on its row.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (code.equals(((TextView) row.findViewById(R.id.couponname)).getText().toString())) {
                row.findViewById(R.id.applybtn).performClick();
            }
        }
        // Applying a coupon finishes the coupon screen with its result, which is then delivered to
        // the cart.
        waitUntil(code + " applied", coupons::isFinishing);
        returnResult(cart, coupons);
        idle();
    }

    /** Opens the delivery slot dialog, picks tomorrow morning and confirms. */
    private static void pickDeliveryDate(AddCart cart) {
        click(cart, R.id.rldeliverydate);
        Dialog slots = ShadowDialog.getLatestDialog();
        // textView1 is the next-day entry; the check below expects its morning slot, 10:00 AM to
        // 01:00 PM, to be set on the cart.
        slots.findViewById(R.id.textView1).performClick();
        slots.findViewById(R.id.btndatepicker).performClick();
        idle();
        assertTrue(text(cart, R.id.tvdelivery).endsWith("10:00 AM To 01:00 PM"));
    }

    /** A cart of 366.00 with a deliverable address, paid from a wallet holding balance: up to the pay dialog. */
    private static AddCart payFromWallet(String user, String balance) {
        fillCart(user, "1", "5:2");
        addAddress(user, "12, MI Road, Jaipur", "26.9124", "75.7873");
        topUp(user, balance);
        AddCart cart = openCart();
        // The wallet balance is shown as "(₹500.00)" or "(₹100.00)". Waiting for it ensures the
        // top-up has been read before choosing wallet payment.
        waitForText(cart, "(₹" + balance + ")");
        pickDeliveryDate(cart);
        click(cart, R.id.rlwallet);
        click(cart, R.id.tool);
        return cart;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so the caller must already know an entry
     * was recorded.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

}
