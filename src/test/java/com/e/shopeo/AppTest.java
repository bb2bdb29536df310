package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.RetrofitClient;
import com.e.shopeo.server.ShopServer;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

/** Shared harness: one stand-in server per test JVM, the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static ShopServer server;
    private static final AtomicInteger NEXT = new AtomicInteger();

    protected static synchronized ShopServer server() {
        if (server == null) server = ShopServer.start(0);
        return server;
    }

    @Before
    public void pointAppAtServer() {
        CommonUrl.baseUrl = server().baseUrl();
    }

    /**
     * Lets the test's work run out: the app's requests are answered and handled, and its timed UI
     * is over. An answer handled after the test would run in the next one's set-up, and Material
     * keeps the shown Snackbar in one process-wide queue, where the next test's first message
     * would wait behind it, weakly held.
     */
    @After
    public void letWorkRunOut() {
        Dispatcher requests = ((OkHttpClient) RetrofitClient.getClient(CommonUrl.baseUrl).callFactory()).dispatcher();
        waitUntil("the app's requests to finish", () -> {
            if (requests.runningCallsCount() > 0) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return requests.runningCallsCount() == 0;
        });
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's LAUNCHER activity, found through the package manager. */
    protected static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) component = intent.resolveActivity(context().getPackageManager());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until {@code from} has asked for another screen, lets its message go, and starts the one it asked for last, asserting its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName() + " to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        letMessageGo(from.getWindow().getDecorView());
        Intent intent = newestStarted(from);
        assertTrue("started " + intent.getComponent(), intent.getComponent() != null
                && expected.getName().equals(intent.getComponent().getClassName()));
        return expected.cast(start(intent));
    }

    /** What the activity asked to start last; the older requests are dropped. */
    protected static Intent newestStarted(Activity activity) {
        Intent newest = shadowOf(activity).getNextStartedActivity(); // the newest comes first
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        assertTrue("nothing started from " + activity.getClass().getSimpleName(), newest != null);
        return newest;
    }

    /** Launches the app, signed in, and lets Home settle. */
    protected static Activity home() {
        Activity home = launch();
        idle();
        return home;
    }

    /** A new ten-digit mobile number, unknown to the server. */
    protected static String newMobile() {
        return String.format(Locale.US, "7%09d", (System.currentTimeMillis() * 10 + NEXT.incrementAndGet()) % 1_000_000_000L);
    }

    /** A fresh user with a delivery location (so Home stays on Home), signed in on this device; returns its user_id. */
    protected static String newUser(String name) {
        String mobile = newMobile();
        String id = server().store().createUser(mobile, name, "", "secret1", true);
        signIn(id, mobile, name);
        return id;
    }

    protected static String newUser() {
        return newUser("Test User");
    }

    /** Signs a server user in on this device as the app's own sign-in does. */
    protected static void signIn(String userId, String mobile, String name) {
        prefs().edit()
                .putString("userid", userId).putString("mobile", mobile).putString("username", name).commit();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper until the condition holds (the server answers on other threads). The
     * looper's clock moves on with the wait, so timed UI (a Snackbar giving way to the next) runs.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Every shown text of the activity's window and of its open dialog. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    protected static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) if (t.contains(text)) return true;
        return false;
    }

    protected static void waitForText(Activity activity, String text) {
        waitUntil("'" + text + "' on " + activity.getClass().getSimpleName() + " " + texts(activity), () -> shows(activity, text));
        letMessageGo(activity.getWindow().getDecorView());
    }

    /**
     * Moves the clock on until no Snackbar shows, as a user reads a message before going on.
     * Material queues the next message behind a shown one and holds it only weakly meanwhile, so a
     * garbage collection in that wait would drop the message a test waits for.
     */
    private static void letMessageGo(View decor) {
        for (int i = 0; i < 50 && hasSnackbar(decor); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean hasSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    protected static String string(int id) {
        return context().getString(id);
    }

    /** The shown texts of the view and of everything in it. */
    protected static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types into a field as a user does: the field is tapped first, so it holds the focus the
     * screens' hideKeyboard() reads (Robolectric's getCurrentFocus() is what the test sets).
     */
    protected static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        ((EditText) field).setText(text);
    }

    /** Types the text and presses the keyboard's search key. */
    protected static void searchFor(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Types the digits into the OTP screen's four fields. */
    protected static void typePin(Activity activity, String digits) {
        Pinview pin = activity.findViewById(R.id.pinview);
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(String.valueOf(digits.charAt(i)));
        }
        idle();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        assertTrue("cannot click " + activity.getResources().getResourceEntryName(id), v.performClick());
        idle();
    }

    /** Opens Home's drawer and taps one of its items. */
    protected static void clickDrawer(Activity home, int id) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getHeaderView(0).findViewById(id).performClick());
        idle();
    }

    /** Launches the app signed out and returns the Login screen Home opens. */
    protected static Login loginScreen() {
        return follow(launch(), Login.class);
    }

    /** From Login with a registered number to the password screen. */
    protected static Loginscreen passwordScreen(Login login, String mobile) {
        type(login, R.id.edmobilenumber, mobile);
        click(login, R.id.btnlogin);
        Loginscreen screen = follow(login, Loginscreen.class);
        assertFalse(screen.findViewById(R.id.edmobilenumber).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Signs in a registered user who has no delivery location yet, which opens the first location screen. */
    protected static Locationselected signInWithoutLocation(String mobile, String password) {
        Loginscreen screen = passwordScreen(loginScreen(), mobile);
        type(screen, R.id.edpassword, password);
        click(screen, R.id.btnlogin);
        return follow(screen, Locationselected.class);
    }

    /** The newest cart change the app sent, read from its log line. */
    protected static JsonObject lastCartRequest() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("checkusercart");
        String msg = sent.get(sent.size() - 1).msg;
        return JsonParser.parseString(msg.substring(msg.indexOf('{'))).getAsJsonObject();
    }

    // ---- lists ----

    /** Lays the list out on a tall page, so that every row of it is bound. */
    protected static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** Lays the list out and returns the row at the position. */
    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The row whose name (R.id.tvname) reads name, or null while the list has none. */
    protected static View row(RecyclerView rv, String name) {
        if (rv.getAdapter() == null) return null;
        layout(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.tvname)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps the location list's row showing name, once the server's list is on screen. */
    protected static void pickRow(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rvloction);
        waitUntil("row " + name, () -> row(rv, name) != null);
        assertTrue(row(rv, name).performClick());
        idle();
    }

    /** Clicks a view of a row (0 = the row itself). */
    protected static void rowClick(RecyclerView rv, int position, int viewId) {
        View row = row(rv, position);
        View v = viewId == 0 ? row : row.findViewById(viewId);
        assertTrue("cannot click in row " + position, v.performClick());
        idle();
    }

    /** Taps a row with a finger, for lists that listen to touches rather than clicks. */
    protected static void tap(RecyclerView rv, int position) {
        View row = row(rv, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    // ---- the server's API, called as the app calls it ----

    /** Posts a JSON body to the stand-in server, as the app does; returns the answer. */
    protected static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts the body with the app's app_key; returns the answer. */
    protected static JsonObject post(String path, JsonObject body) {
        body.addProperty("app_key", "YOUR_APP_KEY");
        return JsonParser.parseString(post(path, body.toString())).getAsJsonObject();
    }

    /** Puts lines "product:quantity[:size]" into the user's cart through the server's add path. */
    protected static void fillCart(String user, String seller, String... lines) {
        JsonObject result = new JsonObject();
        result.addProperty("user_id", user);
        result.addProperty("seller_id", seller);
        result.addProperty("update_cart", "1");
        JsonArray products = new JsonArray();
        for (String line : lines) {
            String[] p = line.split(":");
            JsonObject item = new JsonObject();
            item.addProperty("product_id", p[0]);
            item.addProperty("quantity", p[1]);
            item.addProperty("size_chart_id", p.length > 2 ? p[2] : "0");
            products.add(item);
        }
        result.add("products", products);
        JsonObject body = new JsonObject();
        body.add("new_result", result);
        assertEquals("true", post("api-add-product-user-cart", body).get("status").getAsString());
    }

    /** Saves a delivery address for the user; returns its address_id. */
    protected static String addAddress(String user, String address, String lat, String lng) {
        JsonObject q = new JsonObject();
        q.addProperty("type", "1");
        q.addProperty("user_id", user);
        q.addProperty("seller_id", "1");
        q.addProperty("address", address);
        q.addProperty("latitude", lat);
        q.addProperty("longitude", lng);
        q.addProperty("landmark", "Near the post office");
        q.addProperty("pincode", "302001");
        return post("api-add-or-get-address-of-user", q).get("address_id").getAsString();
    }

    /** Adds money to the user's wallet, as a paid top-up does. */
    protected static void topUp(String user, String amount) {
        JsonObject q = new JsonObject();
        q.addProperty("user_id", user);
        q.addProperty("transaction_id", "pay_test" + NEXT.incrementAndGet());
        q.addProperty("wallet_balance", amount);
        assertEquals("true", post("api-update-user-wallet-balance", q).get("status").getAsString());
    }

    /**
     * Places an order of seller 1 through the server's API as AddCart does: a delivery address,
     * the cart (lines "product:quantity"), then api-create-order. Returns the order_id.
     */
    protected static String placeOrder(String user, String paymentStatus, String... lines) {
        String addressId = addAddress(user, "22, Gopalpura, Jaipur", "26.8600", "75.7900");
        fillCart(user, "1", lines);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", user);
        order.addProperty("seller_id", "1");
        order.addProperty("address_id", addressId);
        order.addProperty("transaction_id", "");
        order.addProperty("payment_status", paymentStatus);
        order.addProperty("slot", "10 AM - 1 PM");
        order.addProperty("delivery_date", "01-01-2030");
        order.addProperty("discount_value", "0");
        order.addProperty("coupon_id", "");
        JsonObject answer = post("api-create-order", order);
        assertEquals(answer.toString(), "true", answer.get("status").getAsString());
        return answer.get("order_id").getAsString();
    }
}
