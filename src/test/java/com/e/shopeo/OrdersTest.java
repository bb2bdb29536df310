/*
 * Drives the orders screens end to end against the test server. Each test creates a user, places
 * orders with placeOrder, and moves them between statuses in the server's store. It then goes from
 * Home's drawer to the orders list and a row's details page. Assertions read both the screens and
 * the store, so each test checks what the app shows and what the server kept. The helpers at the
 * end hold the shared steps: myOrders waits for a non-empty list, openOrder grants permissions
 * before opening a row, cancelWithReason fills the reason dialog, and lastDownload finds the
 * newest enqueued download.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** J19 (my orders, order details, cancel, invoice, seller feedback) and J20 (general feedback). */
public class OrdersTest extends AppTest {

    @Test
    public void ordersListDetailsCancelInvoiceAndSellerFeedback() throws Exception {
        String user = newUser();
        // The first order is moved to status "5" and serves below as the delivered one; the
        // second, placed later, becomes row 0 of the list because newer orders come first.
        String delivered = placeOrder(user, "Pending", "3:2");
        server().store().setOrderStatus(delivered, "5");
        String placed = placeOrder(user, "Pending", "1:1", "3:2");
        Store.Order order = server().store().order(placed);

        Myorder list = myOrders();
        // 204.30 is the later order's total, the same figure the details page breaks down below.
        waitForText(list, "₹ 204.30");
        assertTrue(shows(list, "#" + order.cusOrderId));
        assertTrue(shows(list, "Order Placed"));
        assertTrue(shows(list, "Delivered"));

        Orderdetails details = openOrder(list, 0);
        waitForText(details, "#: " + order.cusOrderId);
        RecyclerView lines = details.findViewById(R.id.ordersList);
        layout(lines);
        assertTrue(shows(details, "Basmati Rice"));
        assertTrue(shows(details, "2 x 28.00 = ₹ 56.00"));
        // The breakdown adds up step by step: the 166.00 subtotal plus 8.30 (5% of 166.00) gives
        // 174.30, and the 30.00 delivery charge brings it to 204.30.
        assertEquals("166.00", text(details, R.id.tvsubtotal));
        assertEquals("+8.30", text(details, R.id.gstTv));
        assertEquals("174.30", text(details, R.id.subtotalTv));
        assertEquals("+30.00", text(details, R.id.delChargeTv));
        assertEquals("204.30", text(details, R.id.totalCharge1));
        assertEquals("COD", text(details, R.id.tvpaymenttype));

        click(details, R.id.imgdownload);
        waitForText(details, "Download started");
        String invoiceUrl = server().baseUrl() + "invoices/" + order.cusOrderId + ".pdf";
        // The enqueued URI must be the server's invoice path built from the customer order id
        // shown on the page, not from the id that placeOrder returned.
        assertEquals(invoiceUrl, lastDownload(details).toString());
        // ISO-8859-1 maps each byte to exactly one char, so the binary file can be checked for the
        // %PDF header without decoding errors.
        assertTrue(new String(get(invoiceUrl), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        cancelWithReason(details, "Ordered by mistake");
        // This polls the field of the object fetched before the cancel, so it passes only if the
        // store updates that same object in place.
        waitUntil("order cancelled", () -> "7".equals(order.status));
        assertEquals("Ordered by mistake", order.cancelReason);
        // Once the cancel is accepted, the page hides its cancel button.
        waitUntil("cancel hidden", () -> details.findViewById(R.id.btncancel).getVisibility() == View.GONE);

        // Row 1 is the delivered order, since the order placed after it takes row 0.
        Orderdetails deliveredPage = openOrder(myOrders(), 1);
        waitUntil("feedback button", () -> deliveredPage.findViewById(R.id.btnfeedback).getVisibility() == View.VISIBLE);
        click(deliveredPage, R.id.btnfeedback);
        Feedback feedback = follow(deliveredPage, Feedback.class);
        ((RatingBar) feedback.findViewById(R.id.tvrating)).setRating(5);
        type(feedback, R.id.editText, "Quick delivery");
        click(feedback, R.id.btnsubmit);
        waitForText(feedback, "Thank you for your feedback");
        // The rating lands on the delivered order and is kept as the text "5.0".
        Store.Order rated = server().store().order(delivered);
        assertEquals("1", rated.feedbackStatus);
        assertEquals("5.0", rated.feedbackRating);
        assertEquals("Quick delivery", rated.feedbackComment);

        // When the delivered order is reopened after rating, it no longer offers the feedback
        // button.
        Orderdetails again = openOrder(myOrders(), 1);
        waitForText(again, "#: " + rated.cusOrderId);
        assertEquals(View.GONE, again.findViewById(R.id.btnfeedback).getVisibility());
    }

    @Test
    public void orderOnTheWayShowsDeliveryPartnerToCallAndTracking() {
        String user = newUser();
        // With status "4", the details page shows a delivery partner with a phone number and hides
        // the cancel button.
        String id = placeOrder(user, "Pending", "4:1");
        server().store().setOrderStatus(id, "4");
        Orderdetails details = openOrder(myOrders(), 0);
        waitForText(details, "Vikram Singh");
        assertTrue(shows(details, "9811111111"));
        assertEquals(View.GONE, details.findViewById(R.id.btncancel).getVisibility());

        // The call icon starts an ACTION_CALL intent with a tel: URI built from the partner's
        // number; openOrder granted CALL_PHONE beforehand.
        click(details, R.id.imgcall);
        Intent call = newestStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811111111", call.getData().toString());

        // The truck label leads to the tracking screen.
        click(details, R.id.tvtruck);
        follow(details, Trackmyorder.class);
    }

    @Test
    public void generalFeedbackIsStoredAndEmptyTextIsRefused() {
        String user = newUser();
        Activity home = home();
        clickDrawer(home, R.id.tvfeedback);
        Feedback feedback = follow(home, Feedback.class);
        // When opened from the drawer rather than from an order, the feedback screen hides the
        // rating bar.
        assertEquals(View.GONE, feedback.findViewById(R.id.tvrating).getVisibility());

        // Submitting with no text is refused with a message.
        click(feedback, R.id.btnsubmit);
        waitForText(feedback, "Please enter your experience");

        type(feedback, R.id.editText, "Love the app");
        click(feedback, R.id.btnsubmit);
        waitForText(feedback, "Thank you for your feedback");
        boolean stored = false;
        // The loop ORs each entry's match, so a single stored entry with this user, this comment
        // and an empty seller id is enough; no order and so no seller was chosen here.
        for (Store.Feedback f : server().store().feedback()) {
            stored |= f.userId.equals(user) && f.comment.equals("Love the app") && f.sellerId.isEmpty();
        }
        assertTrue(stored);
    }

    @Test
    public void deliveredOrderCannotBeCancelled() {
        String user = newUser();
        String id = placeOrder(user, "Pending", "3:1");
        server().store().setOrderStatus(id, "5");
        Orderdetails details = openOrder(myOrders(), 0);
        // A delivered order still shows the cancel button; the refusal comes only after a reason
        // is submitted, and the stored status stays "5".
        waitUntil("cancel shown", () -> details.findViewById(R.id.btncancel).getVisibility() == View.VISIBLE);
        cancelWithReason(details, "Too late");
        waitForText(details, "This order can no longer be cancelled");
        assertEquals("5", server().store().order(id).status);
    }

    @Test
    public void cancellingAWalletPaidOrderRefundsTheWallet() {
        String user = newUser();
        topUp(user, "500");
        // The "success" payment state is the wallet-paid path, so placing the order takes its
        // amount from the 500 top-up.
        String id = placeOrder(user, "success", "3:2");
        Store.Order order = server().store().order(id);
        // 88.80 follows the same breakdown for this single line: 56.00 plus 2.80 at 5% plus 30.00
        // delivery.
        assertEquals(500 - 88.80, server().store().walletBalance(user), 0.001);

        Orderdetails details = openOrder(myOrders(), 0);
        waitUntil("cancel shown", () -> details.findViewById(R.id.btncancel).getVisibility() == View.VISIBLE);
        cancelWithReason(details, "Changed my mind");
        waitForText(details, "is back in your wallet");
        assertEquals("7", order.status);
        // Cancelling returns the full 88.80, which brings the balance back to 500.
        assertEquals(500, server().store().walletBalance(user), 0.001);
    }

    @Test
    public void sellerFeedbackIsTakenOncePerOrder() {
        String user = newUser();
        String id = placeOrder(user, "Pending", "3:1");
        server().store().setOrderStatus(id, "5");
        Orderdetails details = openOrder(myOrders(), 0);
        waitUntil("feedback button", () -> details.findViewById(R.id.btnfeedback).getVisibility() == View.VISIBLE);
        click(details, R.id.btnfeedback);
        Feedback feedback = follow(details, Feedback.class);

        type(feedback, R.id.editText, "Good");
        click(feedback, R.id.btnsubmit);
        waitForText(feedback, "Thank you for your feedback");
        // A second submit on the same screen is refused. The store keeps the first comment and the
        // rating stored by the first submit, which is "4" because this test never touches the
        // rating bar.
        type(feedback, R.id.editText, "Good again");
        click(feedback, R.id.btnsubmit);
        waitForText(feedback, "You have already given feedback for this order");
        assertEquals("Good", server().store().order(id).feedbackComment);
        assertEquals("4", server().store().order(id).feedbackRating);
    }

    @Test
    public void scrolledOrderCardsShowTheirOwnStatus() {
        String user = newUser();
        List<String> active = new ArrayList<>();
        // Five orders end in statuses that the list must not show as cancelled; their "#" labels
        // are kept so their cards can be recognised.
        for (String status : new String[] {"1", "3", "4", "5", "2"}) {
            String id = placeOrder(user, "Pending", "3:1");
            server().store().setOrderStatus(id, status);
            active.add("#" + server().store().order(id).cusOrderId);
        }
        // Three more orders are placed after those five, so they sit above them in the list.
        for (String status : new String[] {"8", "7", "6"}) {
            server().store().setOrderStatus(placeOrder(user, "Pending", "3:1"), status);
        }

        // The newest (cancelled) orders come first; scrolling a short page down reuses their cards.
        RecyclerView rv = myOrders().findViewById(R.id.rvcatehory);
        // Each pass scrolls one step further and lays the list out in a 1080 by 300 box. Only a
        // few cards exist at once, so cards bound earlier get rebound to other orders.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 300);
            for (int c = 0; c < rv.getChildCount(); c++) {
                View card = rv.getChildAt(c);
                List<String> shown = new ArrayList<>();
                collect(card, shown);
                // Only the cards of active orders are checked. A card rebound from a cancelled
                // order must drop its Cancelled text and show its rlline again.
                if (!active.contains(((TextView) card.findViewById(R.id.tvorderid)).getText().toString())) continue;
                assertFalse(shown.toString(), shown.toString().contains("Cancelled"));
                assertEquals(shown.toString(), View.VISIBLE, card.findViewById(R.id.rlline).getVisibility());
            }
        }
    }

    @Test
    public void addressRowOpensTheMapAtTheOrdersAddress() {
        String user = newUser();
        placeOrder(user, "Pending", "3:1");
        Orderdetails details = openOrder(myOrders(), 0);
        waitForText(details, "Gopalpura");
        click(details, R.id.rladdress);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        idle();
        android.net.Uri map = newestStarted(details).getData();
        assertTrue(map.toString(), map.getQueryParameter("q").contains("Gopalpura"));
    }

    // ---- helpers ----

    private static byte[] get(String url) throws Exception {
        // Fetches the URL straight from the test server, fails unless it answers 200, and returns
        // the whole body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Home → drawer "my orders" → the list, loaded. */
    private static Myorder myOrders() {
        Activity home = home();
        clickDrawer(home, R.id.tvorder);
        Myorder list = follow(home, Myorder.class);
        RecyclerView rv = list.findViewById(R.id.rvcatehory);
        // The wait needs an adapter with at least one row, so callers must have placed an order
        // for the user first.
        waitUntil("orders listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return list;
    }

    private static Orderdetails openOrder(Myorder list, int row) {
        // The user has allowed what Orderdetails asks for (reading storage) and the call button needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // Clicks the rlfirst view inside the given row; row 0 is the newest order.
        rowClick(list.findViewById(R.id.rvcatehory), row, R.id.rlfirst);
        return follow(list, Orderdetails.class);
    }

    /** Order details → "Cancel Order" → the reason dialog → submit. */
    private static void cancelWithReason(Orderdetails details, String reason) {
        click(details, R.id.btncancel);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The cancel button must open the reason dialog, because the reason field and the submit
        // button are looked up inside that dialog.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.cancelMessage)).setText(reason);
        assertTrue(dialog.findViewById(R.id.submitReason).performClick());
        idle();
    }

    /** The URI of the download the activity enqueued last. */
    private static android.net.Uri lastDownload(Activity activity) {
        ShadowDownloadManager shadow = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request last = null;
        // Request ids are scanned from 0 to the count plus one, so the range covers them whether
        // numbering starts at 0 or 1; the last non-null request found wins.
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            if (shadow.getRequest(id) != null) last = shadow.getRequest(id);
        }
        // Fails with a message when nothing was enqueued, rather than returning null.
        assertTrue("no download enqueued", last != null);
        return shadowOf(last).getUri();
    }
}
