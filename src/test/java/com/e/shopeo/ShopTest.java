/*
 * Robolectric tests walk the shopping screens, Home, the category drill-down, product lists, the
 * product page with its slider and zoom view, the vendor pages, the drawer and logout, asserting
 * on the views and on the in-process server's store. Each test makes a fresh user, taps through
 * the AppTest helpers and waits for server-filled text before asserting. Cart edits made in a list
 * or on the product page are checked on the server only after the screen opens the cart or closes,
 * since those are the moments the tests treat as the sync. The helpers at the end open a loaded
 * all-products list, start Home with a chosen location state, and find a fragment by type.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.e.shopeo.Fragment.CategoryFragment;
import com.e.shopeo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home, browsing, product lists, the product page and the vendor page (J8-J12). */
public class ShopTest extends AppTest {

    // ---- J8 ----
    @Test
    public void homeShowsSliderCategoriesProductStripVendorsAndCartBadge() {
        String user = newUser();
        // The cart is seeded through the endpoint with product 3 at quantity 2 and product 4 at
        // quantity 1; the badge is expected to read 3, the sum of quantities, not the two lines.
        post("api-add-product-user-cart", "{\"new_result\":{\"user_id\":\"" + user + "\",\"seller_id\":\"1\",\"update_cart\":\"0\","
                + "\"products\":[{\"product_id\":\"3\",\"quantity\":\"2\",\"size_chart_id\":\"0\"},{\"product_id\":\"4\",\"quantity\":\"1\",\"size_chart_id\":\"0\"}]}}");
        Home home = (Home) launch();
        waitForText(home, "Gupta General Store");
        // Home's image list is read directly: three slide URLs, the first ending in the home slide
        // path.
        assertEquals(3, home.imagelist.size());
        assertTrue(home.imagelist.get(0).endsWith("images/home_slide_1.png"));
        for (String category : new String[]{"Grocery", "Fruits & Vegetables", "Clothing"}) assertTrue(category, shows(home, category));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlprouct).getVisibility());
        assertTrue(shows(home, "Basmati Rice"));
        assertTrue(shows(home, "Sharma Fashion House"));
        TextView badge = home.findViewById(R.id.counttext);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    // Slider keeps one image loader for every slider: Home's next slide must not load through a closed product page.
    @Test
    public void homeSliderGoesOnAfterAProductPageCloses() {
        newUser();
        Home home = (Home) launch();
        waitForText(home, "Gupta General Store");
        // The controller runs the product page through its full lifecycle while Home stays
        // started, so both sliders are active together.
        ActivityController<ProductsDetails> page = Robolectric.buildActivity(ProductsDetails.class,
                new Intent(context(), ProductsDetails.class).putExtra("product_id", "1")).setup();
        waitForText(page.get(), "Related products");
        page.pause().stop().destroy();
        // Idling the main looper for 2100 ms lets Home's timed slider work run after the page is
        // destroyed; the test passes only if that leaves Home open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(home.isFinishing());
    }

    // Location off at the first start saves nothing, so the next start takes the device's position.
    @Test
    public void homeSavesThePositionOnceLocationIsOn() {
        newUser();
        // A null fix turns both providers off, so this first start has no position to save.
        waitForText(homeAt(null), "Grocery");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        // On the second start GPS is on with the fix, and the preferences must hold its latitude
        // and longitude as strings of the same digits.
        waitForText(homeAt(fix), "Grocery");
        assertEquals("26.9124", prefs().getString("latitudes", null));
        assertEquals("75.7873", prefs().getString("longitudes", null));
    }

    // ---- J9 ----
    @Test
    public void categoryToSubToChildListsThatChildsProducts() {
        newUser();
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        // The drill-down taps Grocery, then the second subcategory, then the second child
        // category, whose list must hold exactly one product.
        tap(home.findViewById(R.id.rvcatehory), 0);
        Subcategory sub = follow(home, Subcategory.class);
        waitForText(sub, "Snacks");
        tap(sub.findViewById(R.id.rvcatehory), 1);
        ChildSubcategory child = follow(sub, ChildSubcategory.class);
        waitForText(child, "Namkeen");
        tap(child.findViewById(R.id.rvcatehory), 1);
        Productlist list = follow(child, Productlist.class);
        waitForText(list, "Aloo Bhujia");
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvcatehory)).getAdapter().getItemCount());
    }

    // ---- J10 ----
    @Test
    public void allProductsAddPlusMinusSetTheServerCart() {
        String user = newUser();
        Home home = (Home) launch();
        waitForText(home, "Basmati Rice");
        click(home, R.id.tvmore);
        Productlist list = follow(home, Productlist.class);
        waitForText(list, "Aloo Bhujia");
        RecyclerView rv = list.findViewById(R.id.rvcatehory);
        rowClick(rv, 0, R.id.rlquailty);     // a size pick draws the list again:
        tap(((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview), 0);
        assertEquals("5 kg", ((TextView) row(rv, 1).findViewById(R.id.tvproductquant)).getText().toString());
        // The taps that follow leave Basmati Rice at 2 and Marie Biscuits back at 0, so the badge
        // reads 2 and the server gets one line of product "1", quantity 2, with size "1" from the
        // earlier pick.
        rowClick(rv, 0, R.id.rladdbutton);   // Basmati Rice: 1
        rowClick(rv, 0, R.id.add);           // 2
        rowClick(rv, 2, R.id.rladdbutton);   // Marie Biscuits: 1
        rowClick(rv, 2, R.id.remove);        // 0 again
        assertEquals("2", ((TextView) list.findViewById(R.id.counttext)).getText().toString());
        click(list, R.id.imgcart);
        // Opening the cart sends the pending edits first; the started activity appears only after
        // the sync.
        waitUntil("cart synced", () -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(AddCart.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).productId);
        assertEquals(2, cart.get(0).quantity);
        assertEquals("1", cart.get(0).sizeId);
    }

    // A sync the server refuses keeps the edits; sending them again sends each once.
    @Test
    public void listSyncSentAgainAfterARefusalSendsEachItemOnce() {
        String user = newUser();
        Productlist list = allProducts();
        // The add is pending locally when the server cart is changed to seller 2, so the first
        // sync must be refused with the one-seller message.
        rowClick(list.findViewById(R.id.rvcatehory), 0, R.id.rladdbutton);   // Basmati Rice: 1
        fillCart(user, "2", "7:1");      // meanwhile another seller's item is put in the cart elsewhere
        click(list, R.id.imgcart);
        waitForText(list, "one seller only");
        fillCart(user, "2", "7:0");      // and taken out again
        click(list, R.id.imgcart);
        waitUntil("cart synced", () -> shadowOf(list).peekNextStartedActivity() != null);
        // After the seller-2 item is removed, the resent sync must hold one product entry with
        // quantity 1, not a doubled entry or quantity.
        assertEquals(1, list.mainObj.getAsJsonArray("products").size());
        assertEquals(1, server().store().cart(user).get(0).quantity);
    }

    // ---- J11 ----
    @Test
    public void productPageSizePriceCartHeartAndZoom() {
        String user = newUser();
        Productlist list = allProducts();
        // The first row is Basmati Rice, whose page shows its default price before any size is
        // chosen.
        rowClick(list.findViewById(R.id.rvcatehory), 0, R.id.rlorder);
        ProductsDetails page = follow(list, ProductsDetails.class);
        waitForText(page, "Related products");
        assertEquals("Basmati Rice", ((TextView) page.findViewById(R.id.tvproductsname)).getText().toString());
        assertEquals("₹ 110.00", ((TextView) page.findViewById(R.id.tvmrp)).getText().toString());

        // The slider moves on by itself; a tap opens the zoom view at the slide shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ViewGroup slider = page.findViewById(R.id.banner_slider);
        // The slide shown after idling is at index 1, so the zoom intent carries "1" as a string
        // extra along with both image URLs.
        assertTrue(slider.getChildAt(0).performClick());
        Intent zoomIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(Zooming.class.getName(), zoomIntent.getComponent().getClassName());
        assertEquals("1", zoomIntent.getStringExtra("position"));
        ArrayList<String> images = zoomIntent.getStringArrayListExtra("imagelist");
        assertEquals(2, images.size());
        assertTrue(images.get(1).endsWith("images/rice_2.png"));
        Zooming zoom = (Zooming) start(zoomIntent);
        // The zoom screen opens its pager at the item from the "position" extra.
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.viewpager)).getCurrentItem());

        // The blank heart adds to the server wishlist and swaps to the filled heart; the filled
        // heart removes it and brings the blank one back.
        click(page, R.id.imgheartblank);
        waitForText(page, "Added to wishlist");
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgheartfill).getVisibility());
        assertEquals("1", server().store().wishlist(user).get(0).productId);
        click(page, R.id.imgheartfill);
        waitUntil("heart off", () -> page.findViewById(R.id.imgheartblank).getVisibility() == View.VISIBLE);
        assertTrue(server().store().wishlist(user).isEmpty());

        // Picking the second size changes both the price and the quantity label; adding then
        // closing stores size "2" with quantity 1.
        click(page, R.id.rlquailty);
        tap(((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview), 1);
        assertEquals("₹ 499.00", ((TextView) page.findViewById(R.id.tvmrp)).getText().toString());
        assertEquals("5 kg", ((TextView) page.findViewById(R.id.tvproductquant)).getText().toString());
        click(page, R.id.rladdbutton);
        page.onBackPressed();
        waitUntil("page closed after sync", page::isFinishing);
        List<Store.CartLine> cart = server().store().cart(user);
        assertEquals(1, cart.size());
        assertEquals("2", cart.get(0).sizeId);
        assertEquals(1, cart.get(0).quantity);
    }

    // ---- J12 ----
    @Test
    public void vendorPageShowsSellerAndItsCategoriesListOnlyItsProducts() {
        newUser();
        Home home = (Home) launch();
        waitForText(home, "Sharma Fashion House");
        // The second vendor on Home is Sharma Fashion House, whose page shows its owner, tax
        // number, rating and address.
        tap(home.findViewById(R.id.rvvendor), 1);
        VendorProductDetail vendor = follow(home, VendorProductDetail.class);
        waitForText(vendor, "Sunita Sharma");
        assertTrue(shows(vendor, "08FGHIJ5678K1Z2"));
        assertTrue(shows(vendor, "4.2 Out of 5.0"));
        assertTrue(shows(vendor, "45, Queens Road, Vaishali Nagar, Jaipur, Rajasthan 302021"));
        // Tapping the second entry of the tab strip brings up the categories fragment, whose grid
        // must hold only this seller's one category.
        rowClick(vendor.findViewById(R.id.recyclertablayout), 1, 0);
        CategoryFragment categories = fragment(vendor, CategoryFragment.class);
        RecyclerView grid = categories.getView().findViewById(R.id.rvcatehory);
        waitUntil("seller's categories", () -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(shows(vendor, "Clothing"));
        tap(grid, 0);
        // The list opened from a vendor category carries "vendorproduct" in its "screen" extra and
        // must show only that seller's three products.
        Productlist list = follow(vendor, Productlist.class);
        assertEquals("vendorproduct", list.getIntent().getStringExtra("screen"));
        waitForText(list, "Silk Saree");
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvcatehory)).getAdapter().getItemCount());
        assertFalse(shows(list, "Basmati Rice"));
    }

    // ---- rules and branches ----
    @Test
    public void anotherSellersProductAsksBeforeReplacingTheCart() {
        String user = newUser();
        Productlist list = allProducts();
        RecyclerView rv = list.findViewById(R.id.rvcatehory);
        // The first add is sent on close, so the server cart belongs to seller 1 before the second
        // list opens.
        rowClick(rv, 0, R.id.rladdbutton);
        list.onBackPressed();
        waitUntil("first sync", list::isFinishing);
        assertEquals(1, server().store().cart(user).size());

        list = allProducts();
        RecyclerView rv2 = list.findViewById(R.id.rvcatehory);
        // Scrolling and idling binds row 6 so rowClick can reach its add button.
        rv2.scrollToPosition(6);
        idle();
        rowClick(rv2, 6, R.id.rladdbutton);   // Cotton T-Shirt, the other seller
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertTrue(shadowOf(ask).getMessage().toString().contains("another vendor"));
        // Declining leaves the server cart untouched with product "1".
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", server().store().cart(user).get(0).productId);

        rowClick(rv2, 6, R.id.rladdbutton);
        // Accepting replaces the cart with product "7" and records seller "2" on the line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("cart replaced", () -> server().store().cart(user).size() == 1 && server().store().cart(user).get(0).productId.equals("7"));
        assertEquals("2", server().store().cart(user).get(0).sellerId);
    }

    @Test
    public void relatedProductAfterPendingEditsBecomesTheCurrentProduct() {
        String user = newUser();
        Productlist list = allProducts();
        rowClick(list.findViewById(R.id.rvcatehory), 0, R.id.rlorder);
        ProductsDetails page = follow(list, ProductsDetails.class);
        waitForText(page, "Related products");
        // The add stays pending until the related product is opened; the page then shows that
        // product and the pending add has reached the server as product "1".
        click(page, R.id.rladdbutton);
        RecyclerView related = page.findViewById(R.id.rvcatehory);
        rowClick(related, 0, R.id.rlorder);   // Whole Wheat Atta
        TextView name = page.findViewById(R.id.tvproductsname);
        waitUntil("related product shown", () -> name.getText().toString().equals("Whole Wheat Atta"));
        assertEquals("1", server().store().cart(user).get(0).productId);
        // The heart now acts on the related product, so the wishlist gets product "2", not "1".
        click(page, R.id.imgheartblank);
        waitUntil("hearted", () -> !server().store().wishlist(user).isEmpty());
        assertEquals("2", server().store().wishlist(user).get(0).productId);
    }

    @Test
    public void sellerRowsAndTheProductPagesSellerOpenTheVendorPage() {
        newUser();
        Productlist list = allProducts();
        RecyclerView rv = list.findViewById(R.id.rvcatehory);
        // A row's seller area opens the vendor profile with seller id "1"; reading the intent
        // consumes it, so the later follow sees the product page instead.
        rowClick(rv, 0, R.id.rlselleruser);
        Intent fromRow = shadowOf(list).getNextStartedActivity();
        assertEquals(VendorProfile.class.getName(), fromRow.getComponent().getClassName());
        assertEquals("1", fromRow.getStringExtra("id"));
        rowClick(rv, 0, R.id.rlorder);
        ProductsDetails page = follow(list, ProductsDetails.class);
        waitForText(page, "Related products");
        click(page, R.id.rlselleruser);
        VendorProfile vendor = follow(page, VendorProfile.class);
        waitForText(vendor, "Ramesh Gupta");
        assertTrue(shows(vendor, "Gupta General Store"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        newUser();
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // A LinkedHashMap keeps the clicks in insertion order, and each getNextStartedActivity
        // consumes its intent, so every check sees only the start caused by its own click.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.tvprofile, Profile.class);
        items.put(R.id.tvorder, Myorder.class);
        items.put(R.id.tvcart, AddCart.class);
        items.put(R.id.tvwishlist, Wishlistlist.class);
        items.put(R.id.tvwallet, Wallet.class);
        items.put(R.id.tvrefer, Referapp.class);
        items.put(R.id.tvchangepssword, Changenewpassword.class);
        items.put(R.id.tvfeedback, Feedback.class);
        items.put(R.id.tvcontactus, Contactus.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            click(home, item.getKey());
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(item.getValue().getName(), started.getComponent().getClassName());
        }
        click(home, R.id.imgsearch);
        assertEquals(Searchproducts.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndShowsLogin() {
        // Declining logout keeps the stored user id and starts nothing; accepting clears it and
        // opens Login.
        newUser();
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        clickDrawer(home, R.id.tvlogout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.logoutdailog), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(prefs().getString("userid", null));
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home, R.id.tvlogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(prefs().getString("userid", null));
        follow(home, Login.class);
    }

    @Test
    public void unknownSellerShowsTheServersMessage() {
        newUser();
        // Seller id "99" gets the server's not-found message, and the categories grid never
        // receives an adapter.
        Activity vendor = start(new Intent(context(), VendorProfile.class).putExtra("id", "99"));
        waitForText(vendor, "Seller not found");
        CategoryFragment categories = fragment((FragmentActivity) vendor, CategoryFragment.class);
        assertNull(((RecyclerView) categories.getView().findViewById(R.id.rvcatehory)).getAdapter());
    }

    // ---- helpers ----

    /** Home → "View all": the list of every product, loaded. */
    private Productlist allProducts() {
        // Waits for Basmati Rice on both screens, so the returned list is already filled from the
        // server.
        Home home = (Home) launch();
        waitForText(home, "Basmati Rice");
        click(home, R.id.tvmore);
        Productlist list = follow(home, Productlist.class);
        waitForText(list, "Basmati Rice");
        return list;
    }

    /** Starts Home on a device whose location is off (no fix) or on at the fix. */
    private static Home homeAt(Location fix) {
        // The activity is built but not set up, so the location shadows are in place before its
        // creation code reads them.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, new Intent(context(), Home.class));
        LocationManager locations = (LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is always off, so whether a position is available depends only on
        // GPS and the fix.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, fix != null);
        if (fix != null) shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return home.setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type; none found fails the test with an
        // AssertionError naming the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
