package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.server.Store;

import org.junit.Test;

/** J1 (start on Home, signed out → Login) and J2 (mobile + password sign-in). */
public class SignInTest extends AppTest {

    private static int counter;

    private static String newMobile() {
        return String.format("7%09d", (System.currentTimeMillis() * 10 + counter++) % 1_000_000_000L);
    }

    @Test
    public void freshInstallStartsOnHomeAndEndsOnLogin() {
        Activity home = launch();
        assertTrue(home instanceof Home);
        waitUntil("Home to open Login", () -> shadowOf(home).peekNextStartedActivity() != null);
        Login login = follow(home, Login.class);
        assertTrue(shows(login, string(R.string.proceed)));
        assertEquals(View.GONE, login.findViewById(R.id.edpassword).getVisibility());
        assertNull(prefs().getString("userid", null));
    }

    @Test
    public void seededUserSignsInAndHomeShowsTheSeededCategories() {
        Loginscreen screen = passwordScreen("9876543210");
        enter(screen, R.id.edpassword, "secret1");
        click(screen, R.id.btnlogin);
        waitUntil("Home to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Home home = follow(screen, Home.class);
        waitForText(home, "Grocery");
        assertTrue(shows(home, "Jaipur-Malviya Nagar"));
        Store.User seeded = server().store().userByMobile("9876543210");
        assertEquals(seeded.id, prefs().getString("userid", null));
        assertEquals("asha@example.com", prefs().getString("mail", null));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndUnknownNumberOpensRegistration() {
        String mobile = newMobile();
        server().store().createUser(mobile, "Ravi Kumar", "ravi@example.com", "rightpass", true);
        Loginscreen screen = passwordScreen(mobile);
        enter(screen, R.id.edpassword, "wrongpass");
        click(screen, R.id.btnlogin);
        waitForText(screen, "Wrong password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(prefs().getString("userid", null));

        Login login = loginScreen();
        String unknown = newMobile();
        enter(login, R.id.edmobilenumber, unknown);
        click(login, R.id.btnlogin);
        waitUntil("Regortion to open", () -> shadowOf(login).peekNextStartedActivity() != null);
        Regortion form = follow(login, Regortion.class);
        assertEquals(unknown, ((TextView) form.findViewById(R.id.edmobilenumber)).getText().toString());
    }

    /** A user without a location goes to Locationselected signed in, so the location it picks is saved for it. */
    @Test
    public void userWithoutLocationIsSignedInBeforeChoosingOne() {
        String mobile = newMobile();
        String userId = server().store().createUser(mobile, "Meena Joshi", "meena@example.com", "meena123", false);
        Loginscreen screen = passwordScreen(mobile);
        enter(screen, R.id.edpassword, "meena123");
        click(screen, R.id.btnlogin);
        waitUntil("Locationselected to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Locationselected location = follow(screen, Locationselected.class);
        assertEquals(userId, prefs().getString("userid", null));
        assertEquals("meena@example.com", prefs().getString("mail", null));

        pickRow(location, "Rajasthan");
        pickRow(location, "Ajmer");
        pickRow(location, "Civil Lines");
        click(location, R.id.tvsubmit);
        waitUntil("Home to open", () -> shadowOf(location).peekNextStartedActivity() != null);
        assertEquals("3", server().store().user(userId).localityId);
        Home home = follow(location, Home.class);
        waitForText(home, "Ajmer-Civil Lines");
    }

    // ---- helpers ----

    /**
     * Types into a field as a user does: the field is tapped first, so it holds the focus the
     * screens' hideKeyboard() reads (Robolectric's getCurrentFocus() is what the test sets).
     */
    private static void enter(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        type(activity, id, text);
    }

    /** Launches the app signed out and returns the Login screen Home opens. */
    private static Login loginScreen() {
        Activity home = launch();
        waitUntil("Home to open Login", () -> shadowOf(home).peekNextStartedActivity() != null);
        return follow(home, Login.class);
    }

    /** Login with a registered number, up to the password screen. */
    private static Loginscreen passwordScreen(String mobile) {
        Login login = loginScreen();
        enter(login, R.id.edmobilenumber, mobile);
        click(login, R.id.btnlogin);
        waitUntil("Loginscreen to open", () -> shadowOf(login).peekNextStartedActivity() != null);
        Loginscreen screen = follow(login, Loginscreen.class);
        assertFalse(screen.findViewById(R.id.edmobilenumber).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps the location list's row showing name, once the server's list is on screen. */
    private static void pickRow(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rvloction);
        waitUntil("row " + name, () -> row(rv, name) != null);
        assertTrue(row(rv, name).performClick());
        idle();
    }

    private static View row(RecyclerView rv, String name) {
        if (rv.getAdapter() == null) return null;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.tvname)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
