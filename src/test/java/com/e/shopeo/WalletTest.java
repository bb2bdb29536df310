/*
 * Robolectric tests of the wallet screens against the test server's store. The main test funds a
 * user and places an order, then checks the balance, the All, In and Out tabs and one
 * transaction's detail before adding money. Other tests cover an empty wallet, an amount that is
 * not a number, and a screen rebuilt while the Out tab loads. Setup writes to the store directly,
 * and the assertions compare the screens with what the store holds afterwards.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Fragment.AllFragment;
import com.e.shopeo.Fragment.INFragment;
import com.e.shopeo.Fragment.OutFragment;
import com.e.shopeo.server.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J21: wallet balance, All / In / Out history, one transaction, adding money. */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsHistoryAndTransactionAndAddsMoney() {
        String user = newUser();
        topUp(user, "200");
        String orderId = placeOrder(user, "success", "3:2");
        String orderNote = "Paid for order #" + server().store().order(orderId).cusOrderId;
        // Index 0 is the 200 top-up and index 1 the order's debit; the new top-up later lands at
        // index 2.
        Store.WalletTx debit = server().store().walletTransactions(user).get(1);

        Activity home = home();
        clickDrawer(home, R.id.tvwallet);
        Wallet wallet = follow(home, Wallet.class);
        // 200.00 added minus the 88.80 order debit leaves ₹ 111.20.
        waitForText(wallet, "₹ 111.20");
        List<String> all = rows(wallet, AllFragment.class);
        assertTrue(all.toString(), all.contains("Money added to wallet") && all.contains("+ ₹ 200.00"));
        assertTrue(all.toString(), all.contains(orderNote) && all.contains("- ₹ 88.80"));
        List<String> in = rows(wallet, INFragment.class);
        assertTrue(in.toString(), in.contains("+ ₹ 200.00") && !in.contains(orderNote));
        // Out is index 2 in the tab list and is clicked before its rows are read, unlike In.
        rowClick(wallet.findViewById(R.id.recyclertablayout), 2, 0);   // the Out tab
        List<String> out = rows(wallet, OutFragment.class);
        assertTrue(out.toString(), out.contains("- ₹ 88.80") && !out.contains("Money added to wallet"));

        // The first Out row is the order debit, so the detail must show that debit's request
        // number.
        tap(list(wallet, OutFragment.class), 0);
        TransactionHistory detail = follow(wallet, TransactionHistory.class);
        waitForText(detail, "Wallet Transaction Id : " + debit.requestNumber);
        assertTrue(shows(detail, "88.80") && shows(detail, orderNote) && shows(detail, "Money Debit"));

        click(wallet, R.id.btnaddmoney);
        AddMoney addMoney = follow(wallet, AddMoney.class);
        assertTrue(shows(addMoney, "₹111.20"));
        // Submitting with no amount shows a validation message and stays on AddMoney.
        click(addMoney, R.id.btnsubmit);
        waitForText(addMoney, "please enter your amount");

        type(addMoney, R.id.edamount, "250");
        click(addMoney, R.id.btnsubmit);
        waitUntil("payment error", () -> ShadowToast.getLatestToast() != null);
        // The payment step ended in a toast, so the store still holds only the top-up and the
        // debit.
        assertEquals(2, server().store().walletTransactions(user).size());

        // The success callback is called directly with a payment id; the store gets the third
        // transaction later, which is why the test waits.
        addMoney.onPaymentSuccess("pay_Test250");
        waitUntil("top-up stored", () -> server().store().walletTransactions(user).size() == 3);
        Store.WalletTx topUp = server().store().walletTransactions(user).get(2);
        assertEquals("pay_Test250", topUp.paymentId);
        // 111.20 + 250 = 361.20, compared as a double with a small tolerance.
        assertEquals(361.20, server().store().walletBalance(user), 0.001);
        PaymentSuccess receipt = follow(addMoney, PaymentSuccess.class);
        assertTrue(shows(receipt, topUp.requestNumber) && shows(receipt, "₹ 250"));
        click(receipt, R.id.tectte);
        Wallet again = follow(receipt, Wallet.class);
        waitForText(again, "₹ 361.20");
    }

    @Test
    public void emptyWalletShowsZeroBalanceAndTheServersMessage() {
        newUser();
        Activity home = home();
        clickDrawer(home, R.id.tvwallet);
        Wallet wallet = follow(home, Wallet.class);
        waitForText(wallet, "No transactions yet");
        assertTrue(shows(wallet, "₹ 0.00"));
        // A list that has no adapter counts as zero rows.
        assertEquals(0, list(wallet, AllFragment.class).getAdapter() == null ? 0 : list(wallet, AllFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void addMoneyWithAnAmountThatIsNotANumberShowsThePaymentError() {
        String user = newUser();
        Activity home = home();
        clickDrawer(home, R.id.tvwallet);
        Wallet wallet = follow(home, Wallet.class);
        waitForText(wallet, "No transactions yet");
        click(wallet, R.id.btnaddmoney);
        AddMoney addMoney = follow(wallet, AddMoney.class);
        // A lone dot is not a number: the error toast is already there without a wait, and the
        // store stays empty.
        type(addMoney, R.id.edamount, ".");
        click(addMoney, R.id.btnsubmit);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().startsWith("Error in payment"));
        assertEquals(0, server().store().walletTransactions(user).size());
    }

    @Test
    public void outPageAnsweredAfterTheWalletWasTurnedIsDropped() {
        newUser();
        Activity home = home();
        clickDrawer(home, R.id.tvwallet);
        waitUntil("Wallet to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The started Wallet is built here rather than through follow, so the controller can
        // recreate it below.
        ActivityController<Wallet> screen = Robolectric.buildActivity(Wallet.class, newestStarted(home)).setup();
        waitForText(screen.get(), "No transactions yet");
        // The Out tab starts its load; the phone is turned before the answer comes.
        assertTrue(row(screen.get().findViewById(R.id.recyclertablayout), 2).performClick());
        // Recreate destroys and rebuilds Wallet while the Out load is pending; the test passes
        // only if the new screen still reaches its empty message.
        screen.recreate();
        waitForText(screen.get(), "No transactions yet");
    }

    // ---- helpers ----

    private static <F extends Fragment> RecyclerView list(Wallet wallet, Class<F> page) {
        // Takes the first fragment of the class that has a view; a page with no view yet leads to
        // the AssertionError below.
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.rvcatehory);
        }
        throw new AssertionError("page not shown: " + page.getSimpleName());
    }

    /** The texts of a page's rows, once its list has loaded. */
    private static <F extends Fragment> List<String> rows(Wallet wallet, Class<F> page) {
        // An AssertionError from list means the page has no view yet, so it counts as not loaded
        // and the wait tries again.
        waitUntil(page.getSimpleName() + " loaded", () -> {
            try {
                RecyclerView rv = list(wallet, page);
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
            } catch (AssertionError e) {
                return false;
            }
        });
        RecyclerView rv = list(wallet, page);
        // The list is laid out before collect reads the texts of its rows.
        layout(rv);
        List<String> texts = new ArrayList<>();
        collect(rv, texts);
        return texts;
    }
}
