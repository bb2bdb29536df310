package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Search (J13) and the wishlist (J14). */
public class SearchWishlistTest extends AppTest {

    private static final AtomicInteger NEXT = new AtomicInteger();

    // ---- J13 ----
    @Test
    public void searchSuggestsFindsAddsToCartAndShowsEmptyView() {
        String user = newUser();
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        click(home, R.id.imgsearch);
        Searchproducts search = follow(home, Searchproducts.class);
        RecyclerView suggestions = search.findViewById(R.id.recyclerviewsearchlist);
        waitUntil("product names", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 9);

        searchFor(search, "xyz");
        waitUntil("empty view", () -> search.findViewById(R.id.rlempty).getVisibility() == View.VISIBLE);

        type(search, R.id.searchEdittext, "ri");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lvpopularcategory).getVisibility());
        assertEquals(3, suggestions.getAdapter().getItemCount());   // Basmati Rice, Marie Biscuits, Printed Kurti
        tap(suggestions, 0);
        RecyclerView results = search.findViewById(R.id.recyclerviewlist);
        waitUntil("results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        assertEquals(View.GONE, search.findViewById(R.id.rlempty).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(shows(search, "Basmati Rice"));

        rowClick(results, 0, R.id.rladdbutton);
        search.onBackPressed();
        waitUntil("synced and closed", search::isFinishing);
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).productId);
        assertEquals(1, cart.get(0).quantity);
    }

    // ---- J14 ----
    @Test
    public void wishlistListsRemovesAfterAskingAndOpensAProduct() {
        String user = newUser();
        heart(user, "1");
        heart(user, "7");
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        click(home, R.id.tvwishlist);
        Wishlistlist wishlist = follow(home, Wishlistlist.class);
        waitForText(wishlist, "Cotton T-Shirt");
        assertTrue(shows(wishlist, "Basmati Rice"));
        RecyclerView rv = wishlist.findViewById(R.id.rvcatehory);

        rowClick(rv, 0, R.id.imgdelete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this item?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(wishlist, "Removed from wishlist");
        assertEquals(1, server().store().wishlist(user).size());
        assertEquals("7", server().store().wishlist(user).get(0).productId);
        assertEquals(1, rv.getAdapter().getItemCount());

        rowClick(rv, 0, R.id.rlorder);
        ProductsDetails page = follow(wishlist, ProductsDetails.class);
        assertEquals("7", page.getIntent().getStringExtra("product_id"));
        waitForText(page, "Cotton T-Shirt");
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgheartfill).getVisibility());
    }

    // ---- rules and branches ----
    @Test
    public void searchMatchesAnyCaseAndHindiNamesAllOnPageOne() {
        String user = newUser();
        String upper = post("api-search-product-by-name", search(user, "BASMATI", 1));
        assertTrue(upper.contains("\"status\":\"true\"") && upper.contains("\"product_id\":\"1\""));
        String hindi = post("api-search-product-by-name", search(user, "सेब", 1));
        assertTrue(hindi.contains("\"product_name\":\"Apples\""));
        String next = post("api-search-product-by-name", search(user, "BASMATI", 2));
        assertTrue(next.contains("\"products\":[]"));
        String none = post("api-search-product-by-name", search(user, "xyz", 1));
        assertTrue(none.contains("\"status\":\"false\"") && none.contains("\"msg\""));
    }

    @Test
    public void emptyWishlistShowsTheServersMessage() {
        newUser();
        Wishlistlist wishlist = (Wishlistlist) start(new Intent(context(), Wishlistlist.class));
        waitForText(wishlist, "Your wishlist is empty");
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.tvdata).getVisibility());
    }

    @Test
    public void wishlistAsksBeforeMixingSellersInAnEmptyCart() {
        String user = newUser();
        heart(user, "1");
        heart(user, "7");
        Wishlistlist wishlist = (Wishlistlist) start(new Intent(context(), Wishlistlist.class));
        waitForText(wishlist, "Cotton T-Shirt");
        RecyclerView rv = wishlist.findViewById(R.id.rvcatehory);
        rowClick(rv, 0, R.id.rladdbutton);   // Basmati Rice, seller 1
        rowClick(rv, 1, R.id.rladdbutton);   // Cotton T-Shirt, seller 2
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertTrue(shadowOf(ask).getMessage().toString().contains("another vendor"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        wishlist.onBackPressed();
        waitUntil("synced and closed", wishlist::isFinishing);
        assertEquals(1, server().store().cart(user).size());
        assertEquals("1", server().store().cart(user).get(0).productId);
    }

    // ---- helpers ----

    /** A fresh signed-in user with a location; returns its user_id. */
    private static String newUser() {
        String mobile = String.format("6%09d", (System.currentTimeMillis() * 10 + NEXT.incrementAndGet()) % 1_000_000_000L);
        String id = server().store().createUser(mobile, "Search Tester", "search@example.com", "secret1", true);
        signIn(id, mobile, "Search Tester");
        return id;
    }

    private static void heart(String user, String productId) {
        post("api-user-wishlist-add-remove", "{\"user_id\":\"" + user + "\",\"product_id\":\"" + productId
                + "\",\"wishlist_id\":\"\",\"wish_status\":\"1\"}");
    }

    private static String search(String user, String text, int page) {
        return "{\"user_id\":\"" + user + "\",\"search\":\"" + text + "\",\"page\":" + page + "}";
    }

    /** Types the text and presses the keyboard's search key. */
    private static void searchFor(Searchproducts search, String text) {
        EditText field = search.findViewById(R.id.searchEdittext);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Posts a JSON body to the stand-in server, as the app does; returns the answer. */
    private static String post(String path, String json) {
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

    /** Lays the list out and returns the row at the position. */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth() > 0 ? rv.getWidth() : 720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight() > 0 ? rv.getHeight() : 1280, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Clicks a view of a row. */
    private static void rowClick(RecyclerView rv, int position, int viewId) {
        View v = row(rv, position).findViewById(viewId);
        assertTrue("cannot click in row " + position, v.performClick());
        idle();
    }

    /** Taps a row with a finger, for lists that listen to touches rather than clicks. */
    private static void tap(RecyclerView rv, int position) {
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
}
