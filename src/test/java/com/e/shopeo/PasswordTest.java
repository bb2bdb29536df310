/*
 * Walks the two password flows against the test server. The first is forgot password from Login
 * through the OTP and reset screens; the second is changing the password from Home's drawer while
 * signed in. Each flow first checks that bad input leaves the stored password alone. It then sets
 * a new password and proves it by signing in again while the old one is refused.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 (forgot password from Login) and J7 (change password while signed in). */
public class PasswordTest extends AppTest {

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() {
        String mobile = newMobile();
        server().store().createUser(mobile, "Geeta Das", "geeta@example.com", "oldpass1", true);
        Login login = loginScreen();
        click(login, R.id.tvforgotpassord);
        Forgotpassword forgot = follow(login, Forgotpassword.class);
        // A fresh number that the server doesn't know is refused, and no next screen starts.
        type(forgot, R.id.edtimebirth, newMobile());
        click(forgot, R.id.btnregistion);
        waitForText(forgot, "This mobile number is not registered");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        type(forgot, R.id.edtimebirth, mobile);
        click(forgot, R.id.btnregistion);
        ForgotOTP otp = follow(forgot, ForgotOTP.class);
        // The OTP that the server issued for this number is read from the store and typed in.
        typePin(otp, server().store().lastOtp(mobile));
        Changepassword change = follow(otp, Changepassword.class);
        type(change, R.id.edpassword, "  abc  ");  // seven characters, three once trimmed
        type(change, R.id.edconfirmpassword, "  abc  ");
        click(change, R.id.btnregisration);
        waitForText(change, string(R.string.errorPassLength));
        assertNull(shadowOf(change).getNextStartedActivity());
        // The refused short password leaves the stored one unchanged.
        assertEquals("oldpass1", server().store().userByMobile(mobile).password);

        type(change, R.id.edpassword, "newpass1");
        type(change, R.id.edconfirmpassword, "newpass1");
        click(change, R.id.btnregisration);
        // A successful reset goes back to Login, and the store now holds the new password.
        Login again = follow(change, Login.class);
        assertEquals("newpass1", server().store().userByMobile(mobile).password);

        // Signing in with the old password must fail and keep the user on the screen; the new one
        // reaches Home and saves the user's id under "userid".
        Loginscreen screen = passwordScreen(again, mobile);
        type(screen, R.id.edpassword, "oldpass1");
        click(screen, R.id.btnlogin);
        waitForText(screen, "Wrong password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(screen, R.id.edpassword, "newpass1");
        click(screen, R.id.btnlogin);
        follow(screen, Home.class);
        assertEquals(server().store().userByMobile(mobile).id, prefs().getString("userid", null));
    }

    @Test
    public void signedInUserChangesPasswordWithTheRightOldOne() {
        String mobile = newMobile();
        String userId = server().store().createUser(mobile, "Harish Menon", "harish@example.com", "oldpass1", true);
        signIn(userId, mobile, "Harish Menon");
        // With the user already signed in, launch comes straight to Home.
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        clickDrawer(home, R.id.tvchangepssword);
        Changenewpassword change = follow(home, Changenewpassword.class);

        type(change, R.id.edtoldpassword, "oldpass1");
        type(change, R.id.edtpassword, "  abc  ");  // seven characters, three once trimmed
        type(change, R.id.edtconfirmpassword, "  abc  ");
        click(change, R.id.btnsubmit);
        waitForText(change, string(R.string.errorPassLength));

        // Only the old password is wrong here, because the new one passes the length check, so the
        // refusal comes from that check alone.
        type(change, R.id.edtoldpassword, "wrongold");
        type(change, R.id.edtpassword, "newpass1");
        type(change, R.id.edtconfirmpassword, "newpass1");
        click(change, R.id.btnsubmit);
        waitForText(change, "Old password is wrong");
        assertEquals("oldpass1", server().store().user(userId).password);

        // The new-password fields still hold newpass1, so only the old one is retyped.
        type(change, R.id.edtoldpassword, "oldpass1");
        click(change, R.id.btnsubmit);
        waitForText(change, "Password changed successfully");
        assertEquals("newpass1", server().store().user(userId).password);

        // The change screen is closed before Home's drawer is used; logging out needs the confirm
        // dialog's positive button and lands on Login, where the new password signs in.
        change.finish();
        clickDrawer(home, R.id.tvlogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loginscreen screen = passwordScreen(follow(home, Login.class), mobile);
        type(screen, R.id.edpassword, "newpass1");
        click(screen, R.id.btnlogin);
        follow(screen, Home.class);
        assertEquals(userId, prefs().getString("userid", null));
    }
}
