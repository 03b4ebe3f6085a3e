/*
 * Drives the app from SplashActivity through the screen it opens next. splash() builds the splash
 * activity and then advances the main looper by one simulated second. The first test decodes the
 * login screen's QR bitmap with ZXing and checks that the key it holds is the one the app later
 * sends to the verify endpoint. The second test starts with no network, expects NoNetActivity,
 * then switches Wi-Fi on and expects LoginActivity to be started with the caller named in its
 * "from" extra.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.activity.NoNetActivity;
import com.bellalia.androideda.activity.SplashActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The app's start from its launcher. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    private static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor runs main-looper tasks posted for up to one simulated second, so a delayed
        // hand-off from the splash screen happens before next() looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launcherReachesTheLoginScreenWhoseQrCodeHoldsTheServersKey() throws Exception {
        splash();
        LoginActivity login = next(LoginActivity.class);
        ImageView qr = login.findViewById(R.id.login_qr_iv);
        // The QR image is set after the screen appears, so the cast below is only made once the
        // drawable is a BitmapDrawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The ARGB pixels go to RGBLuminanceSource, HybridBinarizer turns them to black and white,
        // and QRCodeReader throws if it finds no code, which fails the test through the throws
        // clause.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String key = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        assertTrue(key, key.startsWith("edaqrkey"));
        waitFor(() -> !server.received("drugorg/auth/verify").isEmpty());
        // substring(8) drops the 8-character "edaqrkey" prefix; for example "edaqrkeyAB12" leaves
        // "AB12", which must equal the "key" field of the first verify request.
        assertEquals(key.substring(8), server.received("drugorg/auth/verify").get(0).get("key"));
    }

    @Test
    public void withoutNetworkOrStoredUserTheNoNetworkScreenWaitsForTheNetwork() {
        // A null network type leaves the device offline, so with no stored user the splash goes to
        // NoNetActivity.
        network(app, null);
        splash();
        next(NoNetActivity.class);
        network(app, ConnectivityManager.TYPE_WIFI);
        // peekNextStartedActivity does not consume the intent, so it can be read again on the next
        // line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("NoNetActivity", intent.getStringExtra("from"));
    }
}
