/*
 * A single test walks the app without any input. Each pass waits for the current activity to start
 * another, shows the current screen, then starts that intent as the next one. The walk ends after
 * five screens, or sooner when a screen neither starts another nor finishes within the wait.
 */
package com.e.shopeo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in server, launches the manifest's LAUNCHER
 * activity as Android would, follows the screens it opens, prints each screen's texts and saves
 * a PNG of it to target/screens/. Run with: mvn -B test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in shop server at " + server().baseUrl());
        Activity activity = launch();
        // Five screens at most, so screens that keep opening each other cannot loop forever.
        for (int screens = 0; screens < 5; screens++) {
            idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Up to 15 more idle passes give background answers time to start the next screen; a
            // finishing activity ends the wait early.
            for (int i = 0; i < 15 && next == null && !activity.isFinishing(); i++) {
                idle();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            show(activity);
            // The screen is shown before the break, so the last one is printed and saved too.
            if (next == null) break;
            // Takes the peeked intent off the shadow's queue so it is not handed back again.
            shadowOf(activity).getNextStartedActivity();
            activity = start(next);
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + " ==");
        for (String text : texts(activity)) System.out.println("  " + text);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // One file per class name, so a screen seen twice keeps only its last picture.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("  (saved " + out + ")");
    }
}
