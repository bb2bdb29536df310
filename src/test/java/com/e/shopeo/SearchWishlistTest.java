package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Search (J13) and the wishlist (J14). */
public class SearchWishlistTest extends AppTest {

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

        searchFor(search.findViewById(R.id.searchEdittext), "xyz");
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
        clickDrawer(home, R.id.tvwishlist);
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

    private static void heart(String user, String productId) {
        post("api-user-wishlist-add-remove", "{\"user_id\":\"" + user + "\",\"product_id\":\"" + productId
                + "\",\"wishlist_id\":\"\",\"wish_status\":\"1\"}");
    }
}
