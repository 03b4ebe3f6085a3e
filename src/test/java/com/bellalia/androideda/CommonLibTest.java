/*
 * Drives the common library through the test server and Robolectric shadows. It covers offline H5
 * packages that are unpacked into the cache and fetched again only when the server's hash changes,
 * and the QuiclyHttpUtils form request with its token, device and app-code fields. It also follows
 * JumpHelper's jump through a trampoline activity that forwards the extras and request code and
 * passes the result back. Two demo screens are opened as well: the package download and the JS
 * bridge page. Two helpers read H5Cache's private loading flag and a file's text so that waitFor
 * conditions can poll them.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.webkit.WebView;

import com.bellalia.androideda.activity.DownLoadActivity;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.test.JSWebTestActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.toolbox.H5Cache;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.AbsJumpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The common library's offline H5 packages, its own request path and activity jumps, and the two
 * demo screens (download, JS bridge).
 */
public class CommonLibTest extends AppTest {

    /** The trampoline a host app declares for JumpHelper's action; it maps a jump type to a screen. */
    public static class JumpActivity extends AbsJumpActivity {
        /**
         * Only the login jump type maps to a screen; any other type gives null.
         */
        @Override
        public Class<?> getClassByString(String type) {
            return Cts.TYPE_JUMP_LOGIN.equals(type) ? LoginActivity.class : null;
        }
    }

    @Test
    public void h5CacheDownloadsUnpacksAndServesPackagesOnlyWhenTheirHashChanges() throws Exception {
        // Reports external storage as mounted for this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String updateUrl = server.url() + "/h5/eda_h5.json";
        File index = new File(H5Cache.getOpenUrl(app, "eda_h5", "www", "demo", "t", "ip")
                .substring("file://".length()).split("#")[0]);

        H5Cache.check(app, true, "eda_h5", updateUrl, "www");
        // Both conditions are needed: the loading flag must be clear, and the unpacked file must
        // exist before its content is read.
        waitFor(() -> !h5Loading() && index.exists());
        assertEquals("<html><body>demo a1</body></html>", read(index));
        // The unpacked package has to live under the app's cache directory.
        assertTrue(index.getPath().startsWith(app.getCacheDir().getPath()));

        // Same hash: the cached files stay as they are.
        Files.write(index.toPath(), "cached".getBytes(StandardCharsets.UTF_8));
        // A second check while the server still reports the same hash; the "cached" text written
        // above would be overwritten if the package were fetched again.
        H5Cache.check(app, true, "eda_h5", updateUrl, "www");
        waitFor(() -> !h5Loading());
        assertEquals("cached", read(index));

        // A new hash: the package is fetched and unpacked again.
        server.data().getAsJsonArray("h5").get(0).getAsJsonObject().addProperty("hash", "b2");
        // Changing the first package's hash in the server data from a1 to b2 makes this check
        // download and unpack again.
        H5Cache.check(app, true, "eda_h5", updateUrl, "www");
        // Waits on the content rather than only the flag, because the flag may already be clear
        // before this check starts loading.
        waitFor(() -> !h5Loading() && read(index).contains("b2"));
        assertEquals("<html><body>demo b2</body></html>", read(index));
    }

    @Test
    public void quiclyHttpRequestReachesTheServerWithTokenAndReturnsItsAnswer() {
        // The request path reads its access token from the MethodDispath installed here, so
        // "tok-1" should appear in the form.
        JumpHelper.init(new Dispatch("tok-1"));
        String url = server.url() + "/drugorg/appService/getVersion";
        Object[] answer = new Object[3];
        // The callback stores success flag, parsed response and raw content; a non-null content is
        // the test's signal that the call finished.
        QuiclyHttpUtils.Callback<BaseResponse> callback = (ok, response, content) -> {
            answer[0] = ok;
            answer[1] = response;
            answer[2] = content;
        };

        QuiclyHttpUtils.createMap().put("appCode", "eda").request(url, BaseResponse.class, callback);
        waitFor(() -> answer[2] != null);
        assertEquals(true, answer[0]);
        assertTrue((String) answer[2], ((String) answer[2]).contains("\"version\":\"1.0\""));
        // The first recorded form for this path is the one from the request just made.
        Map<String, String> form = server.received("drugorg/appService/getVersion").get(0);
        assertEquals("tok-1", form.get("access_token"));
        assertEquals("android", form.get("device"));
        assertEquals("eda", form.get("appCode"));

        // A failure answer reaches the callback as not successful, with the server's message.
        server.answerNext("drugorg/appService/getVersion", 0, "No such app");
        // Clears the previous content so that the wait below cannot be met by the first answer.
        answer[2] = null;
        // This request adds no appCode, and the server has been told to answer it with code 0 and
        // a message.
        QuiclyHttpUtils.createMap().request(url, BaseResponse.class, callback);
        waitFor(() -> answer[2] != null);
        assertEquals(false, answer[0]);
        assertEquals("No such app", ((BaseResponse) answer[1]).getResultMsg());
    }

    @Test
    public void jumpHelperOpensTheTypeNamedByTheActivityDeclaringItsActionWhichForwardsAndReturnsResults() {
        // The trampoline is registered with the shadow package manager under JumpHelper's action,
        // plus the default category that implicit activity starts need to resolve.
        ComponentName jump = new ComponentName(app, JumpActivity.class);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(jump);
        IntentFilter filter = new IntentFilter("com.bellalia.common.jumphelper");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(jump, filter);
        // A plain started activity acts as the caller, so the intents it launches can be
        // inspected.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // Request code 7 and the "from" extra must both survive the trip through the trampoline.
        JumpHelper.jump(caller, new Intent().putExtra("from", "demo"), Cts.TYPE_JUMP_LOGIN, 7);
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The class path: the declaring activity's getClassByString names the screen, started at once.
        assertEquals(LoginActivity.class.getName(), sent.getComponent().getClassName());

        // The trampoline is started with the very intent the caller sent, as the system would
        // deliver it.
        JumpActivity trampoline = Robolectric.buildActivity(JumpActivity.class, sent).setup().get();
        IntentForResult target = shadowOf(trampoline).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), target.intent.getComponent().getClassName());
        assertEquals(7, target.requestCode);
        assertEquals("demo", target.intent.getStringExtra("from"));

        // Simulates the login screen returning RESULT_OK with a "done" extra; the trampoline has
        // to finish and hand the same code and data back.
        shadowOf(trampoline).receiveResult(target.intent, Activity.RESULT_OK, new Intent().putExtra("done", 1));
        assertTrue(trampoline.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trampoline).getResultCode());
        assertEquals(1, shadowOf(trampoline).getResultIntent().getIntExtra("done", 0));
    }

    @Test
    public void downloadDemoLoadsTheAppPackageFromTheSavedEnvironment() {
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();

        // The click starts the demo's download of the app package from the saved environment.
        activity.findViewById(R.id.btn_load).performClick();
        // The toast with this text marks the end of the download and is the only completion signal
        // the screen gives.
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The package is expected in a per-user folder: the app files directory followed by the
        // logged-in user's id.
        File apk = new File(EdaApplication.mFilesDir + "/" + com.bellalia.androideda.utils.UserInfosLogin.getInstance(app).getId(), "eda.apk");
        assertEquals("eDA package eda.apk", read(apk));
    }

    @Test
    public void jsBridgeDemoOpensItsExamplePageAndAnswersACall() {
        JSWebTestActivity activity = Robolectric.buildActivity(JSWebTestActivity.class).setup().get();
        WebView webview = activity.getWebview();
        assertEquals("file:///android_asset/ExampleApp.html", shadowOf(webview).getLastLoadedUrl());

        // Feeds the web view client an "eda:" URL with a callback id, the way the page would call
        // the bridge.
        activity.getWebviewClient().shouldOverrideUrlLoading(webview, "eda:getName?callbackId=cb_1");
        // The bridge answers by loading a javascript: URL, so the test polls the last loaded URL
        // until that reply shows up.
        waitFor(() -> shadowOf(webview).getLastLoadedUrl().startsWith("javascript:JSBridge.handleMessageFromDC"));
        String reply = shadowOf(webview).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:JSBridge.handleMessageFromDC(\"cb_1\","));
        assertTrue(reply, reply.contains("bouysdf"));
        // The reply must carry the callback id and the returned value, and must not report success
        // as 0.
        assertFalse(reply, reply.contains("\"success\":0"));
    }

    /**
     * Reads H5Cache's private static loading flag through reflection, passing null to getBoolean
     * because the field is static.
     */
    private static boolean h5Loading() {
        try {
            Field loading = H5Cache.class.getDeclaredField("loading");
            loading.setAccessible(true);
            return loading.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns "" for a file that does not exist yet, so wait conditions can call it safely before
     * the package is unpacked.
     */
    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The host app's side of JumpHelper (the app itself never installs one): a signed-in user's token. */
    private static class Dispatch implements JumpHelper.MethodDispath {
        /**
         * Returned as the access token for every request while this dispatch is installed.
         */
        private final String token;

        Dispatch(String token) {
            this.token = token;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public int getUserType() {
            return 0;
        }

        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public boolean isIdentification(boolean needJump, Activity activity) {
            return true;
        }

        @Override
        public String getUserId() {
            return "u1001";
        }

        @Override
        public JumpHelper.AppType getAppType() {
            return null;
        }

        @Override
        public String getPatientId() {
            return null;
        }

        @Override
        public String getTelephone() {
            return "13800000001";
        }
    }
}
