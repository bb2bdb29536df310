package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.goodiebag.pinview.Pinview;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 (forgot password from Login) and J7 (change password while signed in). */
public class PasswordTest extends AppTest {

    private static int counter;

    private static String newMobile() {
        return String.format("6%09d", (System.currentTimeMillis() * 10 + counter++) % 1_000_000_000L);
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() {
        String mobile = newMobile();
        server().store().createUser(mobile, "Geeta Das", "geeta@example.com", "oldpass1", true);
        Login login = next(launch(), Login.class);
        click(login, R.id.tvforgotpassord);
        Forgotpassword forgot = next(login, Forgotpassword.class);
        enter(forgot, R.id.edtimebirth, newMobile());
        click(forgot, R.id.btnregistion);
        waitForText(forgot, "This mobile number is not registered");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        enter(forgot, R.id.edtimebirth, mobile);
        click(forgot, R.id.btnregistion);
        ForgotOTP otp = next(forgot, ForgotOTP.class);
        typePin(otp, server().store().lastOtp(mobile));
        Changepassword change = next(otp, Changepassword.class);
        enter(change, R.id.edpassword, "newpass1");
        enter(change, R.id.edconfirmpassword, "newpass1");
        click(change, R.id.btnregisration);
        Login again = next(change, Login.class);
        assertEquals("newpass1", server().store().userByMobile(mobile).password);

        Loginscreen screen = passwordScreen(again, mobile);
        enter(screen, R.id.edpassword, "oldpass1");
        click(screen, R.id.btnlogin);
        waitForText(screen, "Wrong password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        enter(screen, R.id.edpassword, "newpass1");
        click(screen, R.id.btnlogin);
        next(screen, Home.class);
        assertEquals(server().store().userByMobile(mobile).id, prefs().getString("userid", null));
    }

    @Test
    public void signedInUserChangesPasswordWithTheRightOldOne() {
        String mobile = newMobile();
        String userId = server().store().createUser(mobile, "Harish Menon", "harish@example.com", "oldpass1", true);
        signIn(userId, mobile, "Harish Menon");
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        drawerItem(home, R.id.tvchangepssword);
        Changenewpassword change = next(home, Changenewpassword.class);

        enter(change, R.id.edtoldpassword, "oldpass1");
        enter(change, R.id.edtpassword, "abcde");
        enter(change, R.id.edtconfirmpassword, "abcde");
        click(change, R.id.btnsubmit);
        waitForText(change, string(R.string.errorPassLength));

        enter(change, R.id.edtoldpassword, "wrongold");
        enter(change, R.id.edtpassword, "newpass1");
        enter(change, R.id.edtconfirmpassword, "newpass1");
        click(change, R.id.btnsubmit);
        waitForText(change, "Old password is wrong");
        assertEquals("oldpass1", server().store().user(userId).password);

        enter(change, R.id.edtoldpassword, "oldpass1");
        click(change, R.id.btnsubmit);
        waitForText(change, "Password changed successfully");
        assertEquals("newpass1", server().store().user(userId).password);

        change.finish();
        drawerItem(home, R.id.tvlogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loginscreen screen = passwordScreen(next(home, Login.class), mobile);
        enter(screen, R.id.edpassword, "newpass1");
        click(screen, R.id.btnlogin);
        next(screen, Home.class);
        assertEquals(userId, prefs().getString("userid", null));
    }

    // ---- helpers ----

    /** Types into a field as a user does: the field is tapped first (the screens' hideKeyboard() reads the focus). */
    private static void enter(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        type(activity, id, text);
    }

    /** Waits until the activity has started another screen, and starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName() + " to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** From Login with a registered number to the password screen. */
    private static Loginscreen passwordScreen(Login login, String mobile) {
        enter(login, R.id.edmobilenumber, mobile);
        click(login, R.id.btnlogin);
        return next(login, Loginscreen.class);
    }

    /** Opens Home's drawer and taps one of its items. */
    private static void drawerItem(Home home, int id) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(id).performClick();
        idle();
    }

    /** Types the digits into the OTP screen's four fields. */
    private static void typePin(Activity activity, String digits) {
        Pinview pin = activity.findViewById(R.id.pinview);
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(String.valueOf(digits.charAt(i)));
        }
        idle();
    }
}
