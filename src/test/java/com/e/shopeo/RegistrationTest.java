/*
 * Follows new users from Login's unknown-number path through the registration form, the OTP
 * screen, the language pick and the first location pick to Home. It also covers changing location
 * and language later from Home. Tests check both the screens and the server's store: the saved
 * user, the referral credit, and the state and locality ids. The language pick is kept in
 * preferences and a test can change the default Locale, so keepLocale and resetLanguage wrap every
 * test to undo both. Helpers at the end open the registration form for a number and run the
 * state-switch check that the Home and first location screens share.
 */
package com.e.shopeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.e.shopeo.Utility.LocaleManager;
import com.e.shopeo.server.Store;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** J3 (register with OTP), J4 (language) and J5 (delivery location), from an unknown number on Login to Home. */
public class RegistrationTest extends AppTest {

    /**
     * The default Locale from before the test, which resetLanguage restores.
     */
    private Locale defaultLocale;

    @Before
    public void keepLocale() {
        defaultLocale = Locale.getDefault();
    }

    /** The language is saved in "MyPrf" (LocaleHelper); other tests start in the default one. */
    @After
    public void resetLanguage() {
        // commit writes synchronously, so the removal is finished before the next test reads the
        // preferences.
        prefs().edit().remove("language").commit();
        // Puts back the default captured in keepLocale, so a locale change made during a test
        // doesn't reach the next one.
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void unknownNumberRegistersWithReferralCodeAndReachesHomeInHindiAtTheChosenLocation() {
        // The referrer is a separate registered user, and the new user types in the referrer's
        // code.
        String referrerId = server().store().createUser(newMobile(), "Sunil Mehta", "sunil@example.com", "sunil123", true);
        String referrerCode = server().store().user(referrerId).referralCode;
        String mobile = newMobile();

        Regortion form = registrationForm(mobile);
        type(form, R.id.edname, "Kiran Rao");
        type(form, R.id.edemail, "kiran@example.com");
        type(form, R.id.edrefferid, referrerCode);
        // The referrer's name appearing after the code is typed shows the code was looked up and
        // accepted before submitting.
        waitForText(form, "Sunil Mehta");
        type(form, R.id.edpassword, "kiran123");
        type(form, R.id.edconfirmpassword, "kiran123");
        click(form, R.id.btnregistion);
        RegistrationOTP otp = follow(form, RegistrationOTP.class);

        // The user exists in the store only after the right OTP. It carries its own referral code
        // and points back to the referrer, and the referrer's wallet was credited 50.
        typePin(otp, server().store().lastOtp(mobile));
        Chooselanguage language = follow(otp, Chooselanguage.class);
        Store.User user = server().store().userByMobile(mobile);
        assertEquals("Kiran Rao", user.name);
        assertEquals("kiran123", user.password);
        assertNotEquals(referrerCode, user.referralCode);
        assertEquals(referrerId, user.referredBy);
        assertEquals(50.0, server().store().walletBalance(referrerId), 0.001);
        // The new user's id and mail are in preferences right after the OTP, before any language
        // or location is chosen.
        assertEquals(user.id, prefs().getString("userid", null));
        assertEquals("kiran@example.com", prefs().getString("mail", null));

        click(language, R.id.rlhindi);
        click(language, R.id.btnlogin);
        Locationselected location = follow(language, Locationselected.class);
        // After Hindi is picked, the location lists come back in Hindi, so rows are matched by
        // their Hindi names.
        pickRow(location, "राजस्थान");
        pickRow(location, "जयपुर");
        pickRow(location, "वैशाली नगर");
        click(location, R.id.tvsubmit);
        Home home = follow(location, Home.class);
        // The Home title joins the district and the locality with a hyphen.
        waitForText(home, "जयपुर-वैशाली नगर");
        assertTrue(shows(home, "किराना"));
        assertEquals("2", server().store().user(user.id).localityId);
    }

    @Test
    public void registrationRefusesAnUnknownReferralCodeAndARegisteredNumber() {
        String registered = newMobile();
        server().store().createUser(registered, "Anil Shah", "anil@example.com", "anil1234", true);
        Regortion form = registrationForm(newMobile());
        type(form, R.id.edname, "Nisha Gupta");
        type(form, R.id.edpassword, "nisha123");
        type(form, R.id.edconfirmpassword, "nisha123");
        // An unknown code shows its error as soon as it is typed, and submitting stays blocked
        // while it is in the field.
        type(form, R.id.edrefferid, "NOSUCH");
        waitForText(form, "Invalid referral code");
        click(form, R.id.btnregistion);
        assertNull(shadowOf(form).getNextStartedActivity());

        // With the code cleared, an already registered number hits the second refusal, and the
        // existing user's name is left untouched.
        type(form, R.id.edrefferid, "");
        type(form, R.id.edmobilenumber, registered);
        click(form, R.id.btnregistion);
        waitForText(form, "This mobile number is already registered");
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("Anil Shah", server().store().userByMobile(registered).name);
    }

    @Test
    public void wrongOtpIsRefusedAResentOneIsAcceptedAndALanguageMustBeChosen() {
        String mobile = newMobile();
        Regortion form = registrationForm(mobile);
        type(form, R.id.edname, "Pooja Iyer");
        type(form, R.id.edpassword, "pooja123");
        type(form, R.id.edconfirmpassword, "pooja123");
        click(form, R.id.btnregistion);
        RegistrationOTP otp = follow(form, RegistrationOTP.class);

        String first = server().store().lastOtp(mobile);
        // This types a code one above the issued four-digit OTP, wrapping 9999 to 1000, so it
        // always differs: 4321 gives (3322 % 9000) + 1000 = 4322, and 9999 gives 0 + 1000.
        typePin(otp, String.valueOf((Integer.parseInt(first) - 999) % 9000 + 1000));
        waitForText(otp, "Please enter correct OTP");
        assertNull(shadowOf(otp).getNextStartedActivity());
        // A wrong OTP creates no user.
        assertNull(server().store().userByMobile(mobile));

        click(otp, R.id.resednotp);
        // Waits for the latest dialog to close so that lastOtp returns the newly issued code, not
        // the first one.
        waitUntil("the resent OTP", () -> !ShadowDialog.getLatestDialog().isShowing());
        typePin(otp, server().store().lastOtp(mobile));
        Chooselanguage language = follow(otp, Chooselanguage.class);
        assertEquals("Pooja Iyer", server().store().userByMobile(mobile).name);

        // Continuing with no language picked is refused.
        click(language, R.id.btnlogin);
        waitForText(language, string(R.string.errorlanguage));
        assertNull(shadowOf(language).getNextStartedActivity());
        RadioGroup group = language.findViewById(R.id.rg);
        // Checking a radio button switches the locale of the activity's resources at once, before
        // any continue.
        group.check(R.id.radobtnhindi);
        assertEquals("hi", LocaleManager.getLocale(language.getResources()).getLanguage());
        group.check(R.id.radobtnenglish);
        assertEquals("en", LocaleManager.getLocale(language.getResources()).getLanguage());
    }

    @Test
    public void registrationCountsTheTrimmedPassword() {
        String mobile = newMobile();
        Regortion form = registrationForm(mobile);
        type(form, R.id.edname, "Ritu Sen");
        type(form, R.id.edpassword, "  abc  ");  // seven characters, three once trimmed
        type(form, R.id.edconfirmpassword, "  abc  ");
        click(form, R.id.btnregistion);
        waitForText(form, string(R.string.errorPassLength));
        assertNull(shadowOf(form).getNextStartedActivity());
        // No OTP exists for the number, so the length refusal comes before any OTP is requested.
        assertNull(server().store().lastOtp(mobile));
    }

    @Test
    public void homeTitleChangesTheDeliveryLocation() {
        // newUser starts the user at Jaipur-Malviya Nagar, as the Home title shows.
        String userId = newUser("Farhan Ali");
        Home home = (Home) launch();
        waitForText(home, "Jaipur-Malviya Nagar");
        click(home, R.id.rltitle);
        Locationhomeselected location = follow(home, Locationhomeselected.class);
        waitUntil("states", () -> row(location.findViewById(R.id.rvloction), "Rajasthan") != null);

        // Going back to the state tab and submitting with no locality is refused, and the stored
        // locality id is still "1".
        click(location, R.id.tvstate);
        click(location, R.id.tvsubmit);
        waitForText(location, string(R.string.errorlocality));
        assertEquals("1", server().store().user(userId).localityId);

        pickRow(location, "Madhya Pradesh");
        pickRow(location, "Indore");
        pickRow(location, "Vijay Nagar");
        click(location, R.id.tvsubmit);
        Home after = follow(location, Home.class);
        waitForText(after, "Indore-Vijay Nagar");
        Store.User user = server().store().user(userId);
        // Both the state id and the locality id on the user change to the new pick.
        assertEquals("2", user.stateId);
        assertEquals("4", user.localityId);
    }

    /** A state picked after a district drops that district: none of the new state's rows is marked, and its localities need a new pick. */
    @Test
    public void homeLocationPickingAnotherStateDropsTheDistrictPickedBefore() {
        newUser("Imran Khan");
        Home home = (Home) launch();
        waitForText(home, "Jaipur-Malviya Nagar");
        click(home, R.id.rltitle);
        switchStateAfterADistrict(follow(home, Locationhomeselected.class));
    }

    @Test
    public void firstLocationPickingAnotherStateDropsTheDistrictPickedBefore() {
        String mobile = newMobile();
        // This user signs in through signInWithoutLocation and reaches the first location screen,
        // which runs the same check as the Home one.
        server().store().createUser(mobile, "Rekha Das", "", "rekha123", false);
        switchStateAfterADistrict(signInWithoutLocation(mobile, "rekha123"));
    }

    /** Opened without the ids Home passes, the screen still walks state, district and locality. */
    @Test
    public void homeLocationOpensWithoutPreselectedIds() {
        String userId = newUser("Tara Sen");
        // With no extras, the list starts at states, and picking Rajasthan loads its districts.
        Locationhomeselected bare = (Locationhomeselected) start(new Intent(context(), Locationhomeselected.class));
        pickRow(bare, "Rajasthan");
        waitUntil("districts", () -> row(bare.findViewById(R.id.rvloction), "Ajmer") != null);

        // With only state_id, the state list shows and the city tab loads that state's districts.
        Locationhomeselected stateOnly = (Locationhomeselected) start(new Intent(context(), Locationhomeselected.class).putExtra("state_id", "2"));
        waitUntil("states", () -> row(stateOnly.findViewById(R.id.rvloction), "Madhya Pradesh") != null);
        click(stateOnly, R.id.tvcity);
        waitUntil("districts", () -> row(stateOnly.findViewById(R.id.rvloction), "Bhopal") != null);

        // With both ids, the tehsil tab goes straight to localities, and submitting saves the
        // picked one on the user.
        Locationhomeselected location = (Locationhomeselected) start(new Intent(context(), Locationhomeselected.class)
                .putExtra("state_id", "2").putExtra("district_id", "4"));
        waitUntil("states", () -> row(location.findViewById(R.id.rvloction), "Madhya Pradesh") != null);
        click(location, R.id.tvtehsil);
        pickRow(location, "Arera Colony");
        click(location, R.id.tvsubmit);
        waitUntil("the location saved", () -> "5".equals(server().store().user(userId).localityId));
    }

    /** A list whose fetch from its tab fails offline shows no rows of the level it left, and comes back online from the tab. */
    @Test
    public void firstLocationListFetchedOfflineKeepsNoStaleRows() {
        String mobile = newMobile();
        server().store().createUser(mobile, "Gita Bose", "", "gita1234", false);
        Locationselected location = signInWithoutLocation(mobile, "gita1234");
        pickRow(location, "Rajasthan");
        pickRow(location, "Jaipur");
        waitUntil("localities", () -> row(location.findViewById(R.id.rvloction), "Malviya Nagar") != null);

        // Keeps the current network info so it can be restored after the offline step.
        ConnectivityManager connectivity = (ConnectivityManager) location.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // A null active network leaves the app offline, so the refetch from the city tab fails,
        // and the localities shown before must be gone.
        network.setActiveNetworkInfo(null);
        click(location, R.id.tvcity);
        waitForText(location, string(R.string.serverError));
        assertFalse(shows(location, "Malviya Nagar"));

        // Back online, the city tab fetches again and Jaipur can be picked.
        network.setActiveNetworkInfo(online);
        click(location, R.id.tvcity);
        pickRow(location, "Jaipur");
    }

    @Test
    public void homeMenuSwitchesTheLanguage() {
        newUser("Lata Nair");
        Home home = (Home) launch();
        waitForText(home, "Grocery");
        click(home, R.id.imgmore);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem hindi = menu.getMenu().findItem(R.id.hindi);
        // The menu's click listener is called directly with the Hindi item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(hindi);
        // Switching the language starts a new Home that shows the categories and the location in
        // Hindi and saves "hi" under "language".
        Home hindiHome = follow(home, Home.class);
        waitForText(hindiHome, "किराना");
        assertTrue(shows(hindiHome, "जयपुर-मालवीय नगर"));
        assertEquals("hi", prefs().getString("language", null));
    }

    // ---- helpers ----

    /** Picks Rajasthan and Ajmer, then Madhya Pradesh from the state tab: no district is marked and the locality tab asks for one. */
    private static void switchStateAfterADistrict(Activity location) {
        pickRow(location, "Rajasthan");
        pickRow(location, "Ajmer");
        // Waiting for Ajmer's localities makes sure the district pick took effect before the state
        // is switched.
        waitUntil("localities", () -> row(location.findViewById(R.id.rvloction), "Civil Lines") != null);
        click(location, R.id.tvstate);
        pickRow(location, "Madhya Pradesh");
        RecyclerView rv = location.findViewById(R.id.rvloction);
        waitUntil("districts", () -> row(rv, "Bhopal") != null);
        // The district picked under Rajasthan must not carry over as a mark in the new state's
        // list.
        assertNotEquals(View.VISIBLE, row(rv, "Bhopal").findViewById(R.id.imgselect).getVisibility());
        click(location, R.id.tvtehsil);
        waitForText(location, string(R.string.errorlocality));
        // Ajmer's localities must not linger in the list after the state changed.
        assertNull(row(rv, "Civil Lines"));
    }

    /** The app launched signed out, Login with an unknown number, up to the registration form. */
    private static Regortion registrationForm(String mobile) {
        Login login = loginScreen();
        type(login, R.id.edmobilenumber, mobile);
        click(login, R.id.btnlogin);
        Regortion form = follow(login, Regortion.class);
        // The form arrives with the number typed on Login already filled in.
        assertEquals(mobile, ((TextView) form.findViewById(R.id.edmobilenumber)).getText().toString());
        return form;
    }
}
