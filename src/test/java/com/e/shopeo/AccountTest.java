/*
 * Robolectric tests for the account screens reached from Home: profile editing and picture upload,
 * refer a friend, contact us, and share and rate. Each test creates a user with newUser and
 * launches Home, most then open their screen from the drawer, and they check what the screen
 * shows, what the test server's store holds and which intents were started. waitForText and
 * waitUntil poll while requests finish, and shadowOf stands in for pickers, permissions, installed
 * apps and toasts. Native graphics mode keeps real pixels in bitmaps, which isRed depends on.
 */
package com.e.shopeo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J22 profile, J23 refer a friend, J24 contact us, J25 share / rate from the drawer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

    /**
     * The three steps most tests begin with: a fresh Home, a tap on one drawer entry, and the
     * activity of the given class that tap started.
     */
    private static Activity openFromDrawer(int item, Class<? extends Activity> screen) {
        Activity home = launch();
        clickDrawer(home, item);
        return follow(home, screen);
    }

    /**
     * Samples only the centre pixel; any drawable that is not a BitmapDrawable counts as not red,
     * so waitUntil keeps polling until a bitmap is set.
     */
    private static boolean isRed(Drawable d) {
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    public void j22EditNameAndUploadPictureReachServerAndDrawer() throws Exception {
        String id = newUser("Old Name");
        Activity profile = openFromDrawer(R.id.tvprofile, Profile.class);
        waitForText(profile, "Old Name");
        click(profile, R.id.edit);
        type(profile, R.id.edname, "New Name");
        type(profile, R.id.edemail, "new@mail.org");
        click(profile, R.id.btnnext);
        // The new name in the "username" preference shows the save went through; then the server
        // store must hold both new fields.
        waitUntil("profile re-read", () -> "New Name".equals(prefs().getString("username", null)));
        Store.User user = server().store().user(id);
        assertEquals("New Name", user.name);
        assertEquals("new@mail.org", user.email);

        click(profile, R.id.editimage);
        // The picture tap must start a content picker for a result; the test then plays the
        // picker's part by returning a file URI.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A solid red PNG, so the drawer check below can tell the uploaded picture from any other
        // image by its colour alone.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = new File(context().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitForText(profile, "Profile picture updated");
        assertTrue(ShadowToast.showedToast("Upload started"));  // ProgressRequestBody's callbacks ran
        assertTrue(server().store().profilePicture(id).length > 0);
        // The stored picture URL is the server base URL, then "uploads/", then the file name the
        // server gave the picture.
        assertEquals(server().baseUrl() + "uploads/" + user.profilePic, prefs().getString("profile_pic", null));

        // A second Home launch must show the new name at once, and the red picture in its drawer
        // once it has loaded.
        Activity home = launch();
        assertEquals("New Name", ((TextView) home.findViewById(R.id.tvusername)).getText().toString());
        ImageView drawerPicture = home.findViewById(R.id.imageView);
        waitUntil("uploaded picture in the drawer", () -> isRed(drawerPicture.getDrawable()));
    }

    @Test
    public void j23ReferralCodeCopiedAndSharedToWhatsApp() {
        String id = newUser("Ravi Kumar");
        String code = server().store().user(id).referralCode;
        prefs().edit().putString("referral_code", code).commit();  // as Loginscreen stores it
        Activity home = launch();
        // Referapp's texts embed these amounts, so the test waits for Home's request to store
        // them; an amount of 50 must appear as "get 50/-".
        waitUntil("home data", () -> prefs().getString("downliner_referral_amt", null) != null);
        click(home, R.id.tvrefer);
        Activity refer = follow(home, Referapp.class);
        assertTrue(shows(refer, code));
        assertTrue(shows(refer, "get " + prefs().getString("downliner_referral_amt", null) + "/-"));
        assertTrue(shows(refer, "get " + prefs().getString("user_amount", null) + "/-"));
        // Both the clipboard and the share carry the sharetext string with the code appended.
        String message = string(R.string.sharetext) + code;

        click(refer, R.id.copyclip);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(refer, R.id.whatsapp);
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j24ContactDetailsShownAndEmailTapSendsMail() {
        newUser("Mira Shah");
        Activity contact = openFromDrawer(R.id.tvcontactus, Contactus.class);
        Map<String, String> seed = server().store().contact;
        waitForText(contact, seed.get("email_1"));
        assertTrue(shows(contact, seed.get("mobile_1")));
        assertTrue(shows(contact, seed.get("whatsapp_no")));

        click(contact, R.id.rlemail1);
        // The mail tap wraps a send intent in a chooser; the inner intent carries the address as a
        // one-element array.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {seed.get("email_1")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void j25DrawerShareAndRateSendTheirIntents() {
        newUser("Dev Patel");
        Activity home = launch();
        click(home, R.id.tvshare);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Shopeo"));

        click(home, R.id.tvratespp);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a Play Store web address rather than a market link.
        assertEquals("play.google.com", rate.getData().getHost());
    }

    @Test
    public void profileChecksNameAndEmailBeforeSaving() {
        String id = newUser("Keep Me");
        Activity profile = openFromDrawer(R.id.tvprofile, Profile.class);
        waitForText(profile, "Keep Me");
        click(profile, R.id.edit);
        // A name of only spaces is rejected like an empty one; after both rejected attempts the
        // server still holds "Keep Me", so nothing was sent.
        type(profile, R.id.edname, "   ");
        click(profile, R.id.btnnext);
        assertTrue(shows(profile, string(R.string.errorname)));
        type(profile, R.id.edname, "Kept");
        type(profile, R.id.edemail, "not-an-email");
        click(profile, R.id.btnnext);
        assertTrue(shows(profile, string(R.string.errorvalidemail)));
        assertEquals("Keep Me", server().store().user(id).name);

        type(profile, R.id.edemail, "");  // an empty e-mail is allowed
        click(profile, R.id.btnnext);
        // Saving is asynchronous, so the test polls the store; the empty e-mail is stored as an
        // empty string.
        waitUntil("saved", () -> "Kept".equals(server().store().user(id).name));
        assertEquals("", server().store().user(id).email);
    }

    @Test
    public void cancelledPickUploadsNothing() {
        String id = newUser("No Pic");
        Activity profile = openFromDrawer(R.id.tvprofile, Profile.class);
        click(profile, R.id.editimage);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A cancelled pick has no data intent; idle runs pending work so the toast is posted, and
        // the store must hold no picture.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(server().store().profilePicture(id));
    }

    @Test
    public void contactHidesEmptyValuesAndCallsOnlyWithPermission() {
        newUser("Row Check");
        Activity contact = openFromDrawer(R.id.tvcontactus, Contactus.class);
        Map<String, String> seed = server().store().contact;
        waitForText(contact, seed.get("email_1"));
        // Each optional row is hidden only when its seed value is empty, so these checks hold
        // whatever the seed contains.
        assertEquals(seed.get("email_2").isEmpty() ? View.GONE : View.VISIBLE, contact.findViewById(R.id.rlemail).getVisibility());
        assertEquals(seed.get("twitter").isEmpty() ? View.GONE : View.VISIBLE, contact.findViewById(R.id.imgtwitter).getVisibility());
        assertEquals(seed.get("mobile_2").isEmpty() ? View.GONE : View.VISIBLE, contact.findViewById(R.id.rlmobile).getVisibility());

        // Without CALL_PHONE the tap starts nothing; after the grant the same tap starts a call to
        // "tel:" plus the first mobile number.
        shadowOf(contact.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        click(contact, R.id.rlmobile1);
        assertNull(shadowOf(contact).getNextStartedActivity());
        shadowOf(contact.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(contact, R.id.rlmobile1);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + seed.get("mobile_1"), call.getDataString());

        // The WhatsApp row depends on the package being installed; adding a PackageInfo for it
        // through the shadow package manager switches the branch.
        click(contact, R.id.rlwhatapp);  // no WhatsApp installed
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(contact.getPackageManager()).installPackage(whatsapp);
        click(contact, R.id.rlwhatapp);
        assertEquals("https://api.whatsapp.com/send?phone=" + seed.get("whatsapp_no"),
                shadowOf(contact).getNextStartedActivity().getDataString());
        click(contact, R.id.imginstagram);
        assertEquals(seed.get("instagram"), shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactSocialIconsDoNothingWhenTheDetailsDidNotLoad() {
        newUser("No Links");
        Activity home = launch();
        clickDrawer(home, R.id.tvcontactus);
        // Set after Home launched and the drawer was tapped, so only requests made from then on,
        // such as the contact screen's, use it.
        CommonUrl.baseUrl = "http://127.0.0.1:9/";  // the contact details request fails
        Activity contact = follow(home, Contactus.class);
        waitForText(contact, string(R.string.serverError));
        // With no details loaded, every social icon must start nothing.
        for (int icon : new int[] {R.id.imgyoutube, R.id.imgtwitter, R.id.imginstagram, R.id.imgfacebook, R.id.imggoogleplus}) {
            click(contact, icon);
            assertNull(shadowOf(contact).getNextStartedActivity());
        }
    }

    @Test
    public void referShareToMissingAppShowsToast() {
        newUser("Lone User");
        Activity refer = openFromDrawer(R.id.tvrefer, Referapp.class);
        // With activity checking on, starting an intent no activity resolves throws, as on a
        // device without the app; the screen must turn that into a toast.
        shadowOf(refer.getApplication()).checkActivities(true);
        click(refer, R.id.messnger);
        assertEquals("Application not found!", ShadowToast.getTextOfLatestToast());
    }
}
