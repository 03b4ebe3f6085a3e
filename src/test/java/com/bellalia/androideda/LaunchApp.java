/*
 * Runs the app under Robolectric as a walkthrough that saves screenshots rather than checking
 * results. main runs the single launch test through JUnit and exits with 0 on success and 1
 * otherwise. Starting at SplashActivity, each screen is drawn into a PNG. The loop then waits for
 * the next started activity and builds it from that intent, for at most eight screens. The walk
 * ends early when nothing is started within eight seconds or the intent has no component.
 */
package com.bellalia.androideda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellalia.androideda.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: the server replacement, then the app from its manifest (its Application,
 * its launcher activity, then each activity that one starts), a PNG of each screen reached under
 * target/screens. Run: mvn -q test-compile exec:java
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    public static void main(String[] args) {
        boolean ok = JUnitCore.runClasses(LaunchApp.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.out.println("Application: " + app.getClass().getName() + ", server replacement at " + server.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // n both numbers the screenshot file and caps the walk at eight screens.
        for (int n = 1; activity != null && n <= 8; n++) {
            shot(activity, n);
            Intent next = null;
            // Each screen gets eight seconds of real time to start the next one.
            long end = System.currentTimeMillis() + 8000;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(100);
                // Advances the main looper by half a second each round, so delayed posts on it can
                // run while real time passes.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The next activity is built from the started intent itself, so it receives the same
            // extras; Class.forName with asSubclass turns the component's class name into an
            // activity class.
            activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void shot(Activity activity, int n) throws Exception {
        // Ten rounds of about 100 ms each give pending work roughly a second to update the screen
        // before it is drawn.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because a view that is not laid out
        // reports a size of 0 and createBitmap refuses zero sizes.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The name joins the step number and the activity name, e.g.
        // target/screens/1-SplashActivity.png.
        File out = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens the first time it is needed.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out);
    }
}
