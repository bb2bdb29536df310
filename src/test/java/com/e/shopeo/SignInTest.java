/*
 * Robolectric tests drive the sign-in screens against the test server. They cover a fresh start
 * that moves from Home to Login with no stored user, a seeded user signing in with mobile and
 * password, a wrong password, an unknown number, and a user with no location who picks one. Each
 * test checks the outcome in the stored preferences and, where it matters, in the server's store.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.e.shopeo.server.Store;

import org.junit.Test;

/** J1 (start on Home, signed out → Login) and J2 (mobile + password sign-in). */
public class SignInTest extends AppTest {

    @Test
    public void freshInstallStartsOnHomeAndEndsOnLogin() {
        Activity home = launch();
        assertTrue(home instanceof Home);
        Login login = follow(home, Login.class);
        assertTrue(shows(login, string(R.string.proceed)));
        // The first Login screen offers Proceed with the password field GONE, and nothing has
        // stored a user id yet.
        assertEquals(View.GONE, login.findViewById(R.id.edpassword).getVisibility());
        assertNull(prefs().getString("userid", null));
    }

    @Test
    public void seededUserSignsInAndHomeShowsTheSeededCategories() {
        // The number is the one the store is seeded with; it is looked up again below to compare
        // the stored id.
        Loginscreen screen = passwordScreen(loginScreen(), "9876543210");
        type(screen, R.id.edpassword, "secret1");
        click(screen, R.id.btnlogin);
        Home home = follow(screen, Home.class);
        // Waiting for a category name lets Home's data arrive before its location text is checked.
        waitForText(home, "Grocery");
        assertTrue(shows(home, "Jaipur-Malviya Nagar"));
        Store.User seeded = server().store().userByMobile("9876543210");
        assertEquals(seeded.id, prefs().getString("userid", null));
        assertEquals("asha@example.com", prefs().getString("mail", null));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndUnknownNumberOpensRegistration() {
        String mobile = newMobile();
        // A fresh number keeps this user apart from the seeded one; the last argument is true here
        // and false in the location test below.
        server().store().createUser(mobile, "Ravi Kumar", "ravi@example.com", "rightpass", true);
        Loginscreen screen = passwordScreen(loginScreen(), mobile);
        type(screen, R.id.edpassword, "wrongpass");
        click(screen, R.id.btnlogin);
        waitForText(screen, "Wrong password");
        // A failed sign-in starts no next screen and stores no user id, so the app stays signed
        // out on the same screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(prefs().getString("userid", null));

        Login login = loginScreen();
        String unknown = newMobile();
        type(login, R.id.edmobilenumber, unknown);
        // An unknown number never reaches a password step: Proceed opens Regortion with the number
        // already filled in.
        click(login, R.id.btnlogin);
        Regortion form = follow(login, Regortion.class);
        assertEquals(unknown, ((TextView) form.findViewById(R.id.edmobilenumber)).getText().toString());
    }

    /** A user without a location goes to Locationselected signed in, so the location it picks is saved for it. */
    @Test
    public void userWithoutLocationIsSignedInBeforeChoosingOne() {
        String mobile = newMobile();
        String userId = server().store().createUser(mobile, "Meena Joshi", "meena@example.com", "meena123", false);
        Locationselected location = signInWithoutLocation(mobile, "meena123");
        assertEquals(userId, prefs().getString("userid", null));
        assertEquals("meena@example.com", prefs().getString("mail", null));

        // Rows are picked by their text in the order the screen lists them: state, then city, then
        // locality.
        pickRow(location, "Rajasthan");
        pickRow(location, "Ajmer");
        pickRow(location, "Civil Lines");
        click(location, R.id.tvsubmit);
        // The store is read only once the next screen has been started, after submit has run.
        waitUntil("Home to open", () -> shadowOf(location).peekNextStartedActivity() != null);
        // Civil Lines in Ajmer is locality id 3 in the store's data.
        assertEquals("3", server().store().user(userId).localityId);
        Home home = follow(location, Home.class);
        // Home shows the location as city-locality, like the seeded user's Jaipur-Malviya Nagar
        // above.
        waitForText(home, "Ajmer-Civil Lines");
    }
}
