/*
 * Drives the show screen's page-to-app bridge without a page script. Each call builds an eda: URL,
 * hands it to the WebView's client, and reads back the javascript: answer the app loads for the
 * same callback id. Both tests first store a user and present the downloaded material s1. Getters
 * answer with success 1 and the shown data, setToolsPanel changes the tools view, and an unknown
 * method or unparsable params get success 0 and leave the screen as it was.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.androideda.activity.ShowCardActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

/** The page's eda: calls answered through JSBridge.handleMessageFromDC. */
public class JsBridgeTest extends AppTest {

    @Test
    public void gettersAnswerWithTheShownMaterialAndASetterChangesTheScreen() throws Exception {
        storeUser(app);
        ShowCardActivity show = PresentTest.present(PresentTest.downloaded(app, server, "s1"));
        assertEquals("Amlodipine basics", call(show, "getName", "cb_1", null).getJSONObject("data").getString("name"));
        // The tap on show_up comes before getPageIndex, so the index read is the one after that
        // step.
        PresentTest.tap(show, R.id.show_up);
        JSONObject index = call(show, "getPageIndex", "cb_2", null);
        assertEquals(1, index.getInt("success"));
        assertEquals(1, index.getJSONObject("data").getInt("index"));

        View tools = show.findViewById(R.id.show_tools_view);
        assertEquals(View.GONE, tools.getVisibility());
        // setToolsPanel takes its params as JSON; status 1 turns the tools panel from gone to
        // visible.
        assertEquals(1, call(show, "setToolsPanel", "cb_3", "{\"status\":1}").getInt("success"));
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    @Test
    public void unknownMethodOrBadParamsAreAnsweredWithAFailure() throws Exception {
        storeUser(app);
        ShowCardActivity show = PresentTest.present(PresentTest.downloaded(app, server, "s1"));
        JSONObject unknown = call(show, "getWeather", "cb_7", null);
        assertEquals(0, unknown.getInt("success"));
        // An unknown method still gets an answer for its callback id, with resultCode 1 next to
        // success 0.
        assertEquals(1, unknown.getInt("resultCode"));
        assertEquals(0, call(show, "setToolsPanel", "cb_8", "not json").getInt("success"));
        // The refused setter leaves the panel gone.
        assertEquals(View.GONE, show.findViewById(R.id.show_tools_view).getVisibility());
    }

    /**
     * What the page script does for JSBridge.call: navigates to the eda: URL, which the app's
     * WebViewClient takes; returns the response the app loads back for that callback id.
     */
    private static JSONObject call(ShowCardActivity show, String method, String callbackId, String params)
            throws Exception {
        WebView page = show.findViewById(R.id.show_card);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Params are URL-encoded because they hold quotes and braces; with null params the URL
        // carries only the id, e.g. eda:getName?callbackId=cb_1.
        String url = "eda:" + method + "?callbackId=" + callbackId
                + (params == null ? "" : "&params=" + URLEncoder.encode(params, "UTF-8"));
        // The boolean result is ignored; what the test reads is the URL the app later loads on the
        // same WebView.
        client.shouldOverrideUrlLoading(page, url);
        String prefix = "javascript:JSBridge.handleMessageFromDC(\"" + callbackId + "\",";
        // The answer can arrive after this call returns, so the test waits for a loaded URL with
        // this callback id; String.valueOf turns a null last URL into text that never matches.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(prefix));
        String answer = shadowOf(page).getLastLoadedUrl();
        // Drops the prefix and the closing parenthesis, so
        // javascript:JSBridge.handleMessageFromDC("cb_1",{...}) leaves only {...} to parse.
        return new JSONObject(answer.substring(prefix.length(), answer.length() - 1));
    }
}
