/*
 * Intercepts URL loads from the page. URLs starting with "eda:" are handled as bridge requests:
 * each is run on a fixed pool of worker threads, dispatched by method name to EdaJSBridgeProvider,
 * and answered by posting a JSBridge.handleMessageFromDC call into the WebView on its UI thread.
 * tel, sms, smsto and mailto URLs open through an ACTION_VIEW intent. A back-key flag together
 * with the first page's URL lets a self-reloading first page close the activity instead of
 * looping. Each finished page gets the bundled bridge script injected, and page start and finish
 * are forwarded to one optional LightAppListener.
 */
package com.bellalia.androideda.jsBridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.androideda.jsBridge.provider.EdaJSBridgeProvider;
import com.bellalia.androideda.utils.LogEda;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * WebViewClient for lightapp, which dispatches schema requests from the page to the native bridge.
 */
public class LightAppWebViewClient extends WebViewClient {

    /**
     * Prefix that marks a URL as a native bridge request rather than a page to navigate to.
     */
    public static String SCHEMA = "eda:";
    /**
     * Read only when a client is constructed, so a change affects later clients only.
     */
    public static int NUM_THREADS = 20;
    protected LightAppActivity lightAppActivity;
    protected WebView webview;
    protected EdaJSBridgeProvider jsBridge;
    protected ExecutorService executorSevice;
    private LightAppListener mLightAppListener;

    /**
     * The first URL without the bridge prefix seen by shouldOverrideUrlLoading. Once set it is
     * never reassigned.
     */
    private String reDirectedUrl = null;

    private boolean isFirstUrl = true;

    /**
     * URL of the first page start this client sees, captured once in onPageStarted.
     */
    private String mFirstUrl = "";

    /**
     * Set through setOnKeyBackFlag and cleared by the next call to shouldOverrideUrlLoading, so it
     * covers just one navigation.
     */
    private boolean mOnKeyBack = false;

    /**
     * A single flag shared by all requests. process() resets it to false before dispatch; if
     * anything sets it to true before dispatch returns, the automatic callback for that request is
     * skipped.
     */
    private boolean isAsynLoadUrl = false;

    public LightAppWebViewClient(LightAppActivity context) {
        this.lightAppActivity = context;
        // Captures the activity's WebView at construction, so the activity must assign it first;
        // setWebview does this.
        webview = context.getWebview();
        jsBridge = new EdaJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }


    public interface LightAppListener {
        /**
         * 开始加载页面
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * 页面加载完成
         */
        void onPageFinished(WebView view, String url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogEda.d("48: dev LightAppWebViewClient: onLoadResource: ");
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

        LogEda.d("LightAppWebViewClient", "shouldOverrideUrlLoading url:" + url);

        // back pressed while the redirected first page reloads itself: close instead of looping.
        if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack ) {

            view.stopLoading();
            lightAppActivity.finish();

            mOnKeyBack = false;

            return true;
        }

        mOnKeyBack = false;

        // Only the first non-bridge URL is kept, because reDirectedUrl is non-null after that.
        if (!url.startsWith(SCHEMA) && reDirectedUrl == null) {
            reDirectedUrl = url;
        }

        // start with schema, which should send a request to native side.
        if (url.startsWith(SCHEMA)) {

            LogEda.d("LightAppWebViewClient", "onLoadResource url:" + url);

            try {
                // Skips requests after onDestroy or while finishing. If shutdown races this check,
                // execute throws RejectedExecutionException, which the catch below logs.
                if (!executorSevice.isShutdown() && !lightAppActivity.isFinishing()) {
                    executorSevice.execute(new Runnable() {
                        @Override
                        public void run() {
                            process(url);
                        }
                    });
                }
            } catch (Exception e) {
                LogEda.e("LightAppWebViewClient", "LightAppWebViewClient:" + e.getMessage());
            }
        } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                || url.startsWith("mailto:")) {
            // If no app handles the URL, startActivity throws and the error is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                lightAppActivity.startActivity(intent);
            } catch (Exception ex) {
                Log.e("LightAppWebViewClient", ex.getMessage());
            }
        }

        // True is returned for every URL, so the WebView never follows a link routed here on its
        // own.
        return true;
    }

    private void process(String reqString) {

        // Clears the flag before dispatch, so a handler can set it to true to suppress the
        // automatic reply below.
        setAsynLoadUrl(false);

        LightAppNativeRequest req = new LightAppNativeRequest();
        LightAppNativeResponse resp = new LightAppNativeResponse();

        // Gives handlers access to the activity through the request.
        req.setContext(this.lightAppActivity);

        try {
            // init request
             req.parse(reqString);

            // A method name with no branch runs no handler, and the response is still sent back as
            // constructed.
            if ("getMode".equals(req.getMethod())) {
                jsBridge.getMode(req, resp);
            } else if ("getName".equals(req.getMethod())) {
                jsBridge.getName(req, resp);
            } else if ("getType".equals(req.getMethod())) {
                jsBridge.getType(req, resp);
            } else if ("getAspectratio".equals(req.getMethod())) {
                jsBridge.getAspectratio(req, resp);
            } else if ("getVersion".equals(req.getMethod())) {
                jsBridge.getVersion(req, resp);
            } else if ("getPageName".equals(req.getMethod())) {
                jsBridge.getPageName(req, resp);
            } else if ("getPageIndex".equals(req.getMethod())) {
                jsBridge.getPageIndex(req, resp);
            } else if ("setAppendixPanel".equals(req.getMethod())) {
                jsBridge.setAppendixPanel(req, resp);
            } else if ("setToolsPanel".equals(req.getMethod())) {
                jsBridge.setToolsPanel(req, resp);
            } else if ("setEvaluate".equals(req.getMethod())) {
                jsBridge.setEvaluate(req, resp);
            } else if ("exit".equals(req.getMethod())) {
                jsBridge.exit(req, resp);
            } else if ("openBrush".equals(req.getMethod())) {
                jsBridge.openBrush(req, resp);
            } else if ("openRemark".equals(req.getMethod())) {
                jsBridge.openRemark(req, resp);
            } else if ("openInfo".equals(req.getMethod())) {
                jsBridge.openInfo(req, resp);
            } else if ("openFeedback".equals(req.getMethod())) {
                jsBridge.openFeedback(req, resp);
            } else if ("docClick".equals(req.getMethod())) {
                jsBridge.docClick(req, resp);
            } else if ("docSwipeRight".equals(req.getMethod())) {
                jsBridge.docSwipeRight(req, resp);
            } else if ("docSwipeLeft".equals(req.getMethod())) {
                jsBridge.docSwipeLeft(req, resp);
            } else if ("docSwipeDown".equals(req.getMethod())) {
                jsBridge.docSwipeDown(req, resp);
            } else if ("docSwipeUp".equals(req.getMethod())) {
                jsBridge.docSwipeUp(req, resp);
            }


        } catch (Exception e) {
            // A parse failure or a handler exception becomes a failed response carrying the
            // exception message.
            resp.fail(e.getMessage());
        }

        // The reply is sent only if the flag is still false after the handler ran.
        AsynloadResult(req, resp, !isAsynLoadUrl());
    }

    /***
     * asynchronous response to target
     */
    public void AsynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad) {

        if (isLoad) {

            final String rawCallbackId = req.getCallbackId();
            // A callback id of cb1 becomes the JS string literal "cb1". A missing id becomes a
            // bare null, so the call reads handleMessageFromDC(null, ...).
            final String callbackId = rawCallbackId == null ? "null" : JSONObject.quote(rawCallbackId);

            // Inserted into the script unquoted, exactly as encode() returns it.
            final String data = resp.encode();

            LogEda.e("154: dev LightAppWebViewClient: AsynloadResult: " + data);

            // Posted because process() runs on a pool thread, while loadUrl must run on the
            // WebView's UI thread.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    String ret = String.format("javascript:JSBridge.handleMessageFromDC(%s,%s)",
                            callbackId, data);
                    webview.loadUrl(ret);
                }
            });
        }

    }


    public void onDestroy() {
        if (executorSevice != null) {
            // Queued requests still run, but new submissions are refused. shouldOverrideUrlLoading
            // checks isShutdown before submitting.
            executorSevice.shutdown();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Only the very first page start is recorded.
        if (isFirstUrl) {
            mFirstUrl = url;

            isFirstUrl = false;
        }
        super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Re-injects the bridge script on every finished page, before the listener is told. If the
        // asset read fails, the injected text is "javascript:null".
        evaluateJavascript(getJavascriptFileString());

        super.onPageFinished(view, url);
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }

    }

    public LightAppListener getmLightAppListener() {
        return mLightAppListener;
    }

    public void setmLightAppListener(LightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    public void setOnKeyBackFlag(boolean flag) {
        mOnKeyBack = flag;
    }


    public boolean isAsynLoadUrl() {
        return isAsynLoadUrl;
    }

    public void setAsynLoadUrl(boolean isAsynLoadUrl) {
        this.isAsynLoadUrl = isAsynLoadUrl;
    }

    public void evaluateJavascript(String javascriptCommand) {
        // Must be called on the UI thread. onPageFinished already runs there.
        webview.loadUrl("javascript:" + javascriptCommand);
    }

    public String getJavascriptFileString() {
        // Reads the bridge script bundled in the app's assets under this file name.
        return assetFile2Str("JSBridge-1.0.0.js");
    }

    /**
     * Lines whose first non-blank characters are "//" are dropped. Every other line is appended
     * with no separator, so the script must not rely on line breaks. For example, "  // note" is
     * removed, while "var a = 1; // x" is kept and swallows the code that follows it on the joined
     * line.
     */
    public String assetFile2Str(String urlStr) {
        InputStream in = null;
        try {
            in = webview.getContext().getAssets()
                    .open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder sb = new StringBuilder();
            // skip single-line "//" comments
            do
            {
                line = bufferedReader.readLine();
                if (line != null && !line.matches("^\\s*\\/\\/.*"))
                {
                    sb.append(line);
                }

            } while (line != null);

            bufferedReader.close();
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Returned when opening or reading the asset throws.
        return null;
    }
}
