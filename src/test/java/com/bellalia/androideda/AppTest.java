package com.bellalia.androideda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import edaserver.EdaServer;

/**
 * Base of the app's tests: the server replacement on a free port of this machine, and the app's
 * own environment setting (envi_ip) pointing at it, as the login screen's switch would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTest {
    protected EdaServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = EdaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppConfig.saveEnvi(app, server.url());
        // The host's part of Robolectric's MediaPlayer: the media info of each file the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> mp3Info(ReflectionHelpers.getField(source, "dataSource")));
    }

    /** An MP3 file's duration from its frames (MPEG-1 Layer III, 1152 samples each); null for other sources. */
    private static ShadowMediaPlayer.MediaInfo mp3Info(String path) {
        int[] kbits = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
        int[] rates = {44100, 48000, 32000, 0};
        byte[] b;
        try {
            b = Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        int frames = 0;
        int rate = 0;
        for (int i = 0; i + 4 <= b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xfe) == 0xfa; frames++) {
            int kbit = kbits[(b[i + 2] >> 4) & 15];
            rate = rates[(b[i + 2] >> 2) & 3];
            if (kbit == 0 || rate == 0) {
                return null;
            }
            i += 144000 * kbit / rate + ((b[i + 2] >> 1) & 1);
        }
        return frames == 0 ? null : new ShadowMediaPlayer.MediaInfo((int) (frames * 1152000L / rate), 0);
    }

    /**
     * Each test class runs in a JVM of its own (pom: reuseForks false); between the tests of one
     * class the app's process-wide singletons that hold the database, the user and the event bus
     * (and ORMLite's shared open helper, which the DAOs built on OpenHelperManager keep) are dropped,
     * as a new process would have them.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Requests still queued on the app's single request thread are dropped with it, so their
        // answers don't reach the next test's main looper.
        Field tasks = Class.forName("com.bellalia.common.async.AsyncTaskManager").getDeclaredField("instance");
        tasks.setAccessible(true);
        if (tasks.get(null) != null) {
            Field executor = tasks.getType().getDeclaredField("mExecutor");
            executor.setAccessible(true);
            java.util.concurrent.ExecutorService requests = (java.util.concurrent.ExecutorService) executor.get(tasks.get(null));
            requests.shutdownNow();
            requests.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            tasks.set(null, null);
        }
        SQLiteHelper.getHelper(app).close();
        for (String f : new String[] {"com.bellalia.androideda.db.SQLiteHelper#instance",
                "com.bellalia.androideda.utils.UserInfosLogin#instance", "de.greenrobot.event.EventBus#defaultInstance",
                "com.bellalia.androideda.LoadUtils.XutilsLoadFiles#dao", "com.bellalia.androideda.LoadUtils.UpdateNetInfo#userDao",
                "com.bellalia.androideda.LoadUtils.UpdateNetInfo#fileEntiytDao", "com.bellalia.androideda.utils.DaoUtils#sOtherTagDao",
                "com.bellalia.androideda.LoadUtils.FileLoadUtils#instance",
                "com.j256.ormlite.android.apptools.OpenHelperManager#helper", "de.greenrobot.event.EventBus#defaultInstance",
                "com.bellalia.androideda.presenter.upload.ServiceUpload#mServiceUpload",
                "com.bellalia.androideda.presenter.upload.ServiceUpload#isUpload"}) {
            Field field = Class.forName(f.split("#")[0]).getDeclaredField(f.split("#")[1]);
            field.setAccessible(true);
            field.set(null, f.endsWith("#isUpload") ? Boolean.TRUE : null);
        }
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a turn, until the condition holds (requests
     * answer on background threads; polls and timers are posted with delays).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper as waitFor does for the given real time. */
    public static void settle(long millis) {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > millis);
    }

    /** The user e1001 as LoginBaseFragment.savaUserInfo stores it after a login. */
    public static LoginUser storeUser(Context context) {
        LoginUser user = new LoginUser();
        user.employeeId = "e1001";
        user.userId = "e1001";
        user._userId = "u1001";
        user.name = "Li Lei";
        user.telephone = "13800000001";
        user.drugCompanyId = "c1";
        user.access_context = "token";
        user.access_token = "token";
        new LoginUserDao(context).addRole(user, "e1001");
        UserInfosLogin.getInstance(context).setId("e1001");
        UserInfosLogin.getInstance(context).set_userId("u1001");
        return user;
    }

    /** No network, or a mobile or Wi-Fi one. */
    public static void network(Context context, Integer type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        if (info != null) {
            // The name the system gives the type (the Wi-Fi-only download rule reads it).
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName",
                    type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
