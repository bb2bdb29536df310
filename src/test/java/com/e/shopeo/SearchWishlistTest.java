/*
 * Robolectric tests drive the search screen and the wishlist screen against the in-process server,
 * then check what the server's store holds. Each test starts from a fresh user made by newUser,
 * seeds wishlist entries through heart or the cart through fillCart, and reaches the screen either
 * from Home or by starting the activity directly. Cart edits made on these screens are read from
 * the server only after onBackPressed and a wait for isFinishing, because closing the screen is
 * the point where the tests expect pending edits to be sent. Seller conflicts are answered through
 * the positive or negative button of the latest AlertDialog.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Search (J13) and the wishlist (J14). */
public class SearchWishlistTest extends AppTest {

    // ---- J13 ----
    @Test
    public void searchSuggestsFindsAddsToCartAndShowsEmptyView() {
        // The returned user id is what the final cart lookup on the server is keyed by.
        String user = newUser();
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        click(home, R.id.imgsearch);
        Searchproducts search = follow(home, Searchproducts.class);
        RecyclerView suggestions = search.findViewById(R.id.recyclerviewsearchlist);
        // The suggestion list is filled before anything is typed; waiting for all nine names first
        // means the later count of three can only come from filtering.
        waitUntil("product names", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 9);

        // "xyz" matches no product, so the search must end with the empty view visible rather than
        // an empty results list.
        searchFor(search.findViewById(R.id.searchEdittext), "xyz");
        waitUntil("empty view", () -> search.findViewById(R.id.rlempty).getVisibility() == View.VISIBLE);

        // Typing only filters suggestions and leaves the popular-category list visible; the three
        // expected names are the products whose names contain "ri".
        type(search, R.id.searchEdittext, "ri");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lvpopularcategory).getVisibility());
        assertEquals(3, suggestions.getAdapter().getItemCount());   // Basmati Rice, Marie Biscuits, Printed Kurti
        // Tapping a suggestion runs a search for that one name, which must hide the empty view
        // left over from the "xyz" search and show exactly one result.
        tap(suggestions, 0);
        RecyclerView results = search.findViewById(R.id.recyclerviewlist);
        waitUntil("results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        assertEquals(View.GONE, search.findViewById(R.id.rlempty).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(shows(search, "Basmati Rice"));

        // The add is held on the device; only the back press that follows is expected to send it,
        // which is why the cart is read after waiting for the screen to finish.
        rowClick(results, 0, R.id.rladdbutton);
        search.onBackPressed();
        waitUntil("synced and closed", search::isFinishing);
        // One add click gives one line of product "1" with quantity 1.
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).productId);
        assertEquals(1, cart.get(0).quantity);
    }

    // ---- J14 ----
    @Test
    public void wishlistListsRemovesAfterAskingAndOpensAProduct() {
        // Both wishlist entries are posted to the server before Home starts, so the wishlist
        // screen finds them on its first load.
        String user = newUser();
        heart(user, "1");
        heart(user, "7");
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        clickDrawer(home, R.id.tvwishlist);
        Wishlistlist wishlist = follow(home, Wishlistlist.class);
        waitForText(wishlist, "Cotton T-Shirt");
        assertTrue(shows(wishlist, "Basmati Rice"));
        RecyclerView rv = wishlist.findViewById(R.id.rvcatehory);

        // Deleting asks first; after the positive button, the server keeps only product "7" and
        // the adapter drops to one row, so row 0 then holds Cotton T-Shirt.
        rowClick(rv, 0, R.id.imgdelete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this item?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(wishlist, "Removed from wishlist");
        assertEquals(1, server().store().wishlist(user).size());
        assertEquals("7", server().store().wishlist(user).get(0).productId);
        assertEquals(1, rv.getAdapter().getItemCount());

        // The remaining row opens the product page with its id in the "product_id" extra, and the
        // filled heart shows because that product is still on the wishlist.
        rowClick(rv, 0, R.id.rlorder);
        ProductsDetails page = follow(wishlist, ProductsDetails.class);
        assertEquals("7", page.getIntent().getStringExtra("product_id"));
        waitForText(page, "Cotton T-Shirt");
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgheartfill).getVisibility());
    }

    // ---- rules and branches ----
    @Test
    public void emptyWishlistShowsTheServersMessage() {
        // With nothing hearted the server answers with its empty-wishlist message, which the
        // screen must show in tvdata.
        newUser();
        Wishlistlist wishlist = (Wishlistlist) start(new Intent(context(), Wishlistlist.class));
        waitForText(wishlist, "Your wishlist is empty");
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.tvdata).getVisibility());
    }

    @Test
    public void wishlistAsksBeforeMixingSellersInAnEmptyCart() {
        // The server cart is empty throughout; the prompt still appears on the second add because
        // the seller-1 item added just before is held by the screen and counts as the cart's
        // seller.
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
        // Declining keeps only the seller-1 item pending, so closing sends just product "1".
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        wishlist.onBackPressed();
        waitUntil("synced and closed", wishlist::isFinishing);
        assertEquals(1, server().store().cart(user).size());
        assertEquals("1", server().store().cart(user).get(0).productId);
    }

    @Test
    public void searchKeepsCartEditsOfEarlierResultsAndTheirSeller() {
        String user = newUser();
        // The search screen is started on its own, without Home, so nothing has loaded the cart
        // beforehand.
        Searchproducts search = (Searchproducts) start(new Intent(context(), Searchproducts.class));
        EditText field = search.findViewById(R.id.searchEdittext);
        RecyclerView results = search.findViewById(R.id.recyclerviewlist);
        searchFor(field, "ri");
        waitUntil("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        rowClick(results, 0, R.id.rladdbutton);   // Basmati Rice, seller 1, not yet sent
        // The first adapter is kept so the next wait can detect new results by identity rather
        // than by a count that might match.
        RecyclerView.Adapter<?> first = results.getAdapter();

        searchFor(field, "kurti");                 // the server's cart is still empty
        waitUntil("new results", () -> results.getAdapter() != first);
        rowClick(results, 0, R.id.rladdbutton);   // Printed Kurti, seller 2
        // No request has reached the server yet, so this prompt proves the screen remembers the
        // seller of an item added from an earlier result set.
        assertTrue("no prompt for a second seller", shows(search, "another vendor"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Ending on an empty result set checks that the pending line from the first search is
        // still sent when the current list shows none of its products.
        searchFor(field, "xyz");
        waitUntil("empty view", () -> search.findViewById(R.id.rlempty).getVisibility() == View.VISIBLE);
        search.onBackPressed();
        waitUntil("synced and closed", search::isFinishing);
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).productId);
    }

    @Test
    public void searchAfterReplacingTheCartAddsMoreOfTheNewSeller() {
        String user = newUser();
        // Seeds a seller-1 cart holding product 1, so the first seller-2 add must ask before
        // replacing it.
        fillCart(user, "1", "1:1");
        Searchproducts search = (Searchproducts) start(new Intent(context(), Searchproducts.class));
        RecyclerView results = search.findViewById(R.id.recyclerviewlist);
        searchFor(search.findViewById(R.id.searchEdittext), "t");   // 1, 2, 3 of seller 1; 7, 8 of seller 2
        waitUntil("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        rowClick(results, 3, R.id.rladdbutton);   // Cotton T-Shirt, seller 2
        // Accepting replaces the server cart with product "7"; the wait treats the next started
        // activity as the sign that the replacement finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("cart replaced", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("7", server().store().cart(user).get(0).productId);

        // Once the cart belongs to seller 2, a second seller-2 product is added without a prompt
        // and goes out on close, giving lines "7" then "8".
        rowClick(results, 4, R.id.rladdbutton);   // Printed Kurti, seller 2 as well
        assertFalse("asked again", shows(search, "another vendor"));
        search.onBackPressed();
        waitUntil("synced and closed", search::isFinishing);
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(2, cart.size());
        assertEquals("7", cart.get(0).productId);
        assertEquals("8", cart.get(1).productId);
    }

    @Test
    public void wishlistSellerSwitchSurvivesQuickTapsAndSendsEachProductOnce() {
        // Seeds a seller-1 cart and hearts product "7" of seller 2, so the first add on the
        // wishlist row must ask to replace the cart.
        String user = newUser();
        fillCart(user, "1", "1:1");
        heart(user, "7");
        Wishlistlist wishlist = (Wishlistlist) start(new Intent(context(), Wishlistlist.class));
        waitForText(wishlist, "Cotton T-Shirt");
        RecyclerView rv = wishlist.findViewById(R.id.rvcatehory);
        View row = row(rv, 0);
        synchronized (server().store()) {          // the server answers only after the taps
            row.findViewById(R.id.rladdbutton).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the dialog's handler and queues the replace request
            // while the held store lock keeps the server from completing it.
            shadowOf(Looper.getMainLooper()).idle();
            row.findViewById(R.id.remove).performClick();        // back to 0 before the reload arrives
            row.findViewById(R.id.rladdbutton).performClick();   // the old seller is still the cart's
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released both replace requests can finish; the cart must hold product
        // "7" alone.
        waitUntil("cart replaced", () -> server().store().cart(user).size() == 1
                && "7".equals(server().store().cart(user).get(0).productId));
        // All remaining work finishes before the add tap, so the add applies to the row's state
        // after both replace answers.
        letWorkRunOut();

        rowClick(rv, 0, R.id.add);
        wishlist.onBackPressed();
        waitUntil("synced and closed", wishlist::isFinishing);
        // The quantity of 2 comes from the replaced line plus the one add; the last request must
        // list product "7" only once, and its body is printed if the size differs.
        assertEquals(2, server().store().cart(user).get(0).quantity);
        JsonObject body = lastCartRequest();
        assertEquals(body.toString(), 1, body.getAsJsonObject("new_result").getAsJsonArray("products").size());
    }

    // ---- helpers ----

    private static void heart(String user, String productId) {
        // Adds a wishlist entry straight through the server endpoint with wish_status "1", so
        // tests start with hearted products without using the UI; both ids are concatenated into
        // the JSON text as they are.
        post("api-user-wishlist-add-remove", "{\"user_id\":\"" + user + "\",\"product_id\":\"" + productId
                + "\",\"wishlist_id\":\"\",\"wish_status\":\"1\"}");
    }
}
