package com.e.shopeo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.server.ShopServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Shared harness: one stand-in server per test JVM, the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static ShopServer server;

    protected static synchronized ShopServer server() {
        if (server == null) server = ShopServer.start(0);
        return server;
    }

    @Before
    public void pointAppAtServer() {
        CommonUrl.baseUrl = server().baseUrl();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's LAUNCHER activity, found through the package manager. */
    protected static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) component = intent.resolveActivity(context().getPackageManager());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} asked for last, asserting its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity(); // the newest comes first
        while (shadowOf(from).getNextStartedActivity() != null) { } // drop the older ones
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent() != null
                && expected.getName().equals(intent.getComponent().getClassName()));
        return expected.cast(start(intent));
    }

    /** Signs a server user in on this device as the app's own sign-in does. */
    protected static void signIn(String userId, String mobile, String name) {
        context().getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putString("mobile", mobile).putString("username", name).commit();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Every shown text of the activity's window and of its open dialog. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    protected static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) if (t.contains(text)) return true;
        return false;
    }

    protected static void waitForText(Activity activity, String text) {
        waitUntil("'" + text + "' on " + activity.getClass().getSimpleName() + " " + texts(activity), () -> shows(activity, text));
    }

    protected static String string(int id) {
        return context().getString(id);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        assertTrue("cannot click " + activity.getResources().getResourceEntryName(id), v.performClick());
        idle();
    }
}
