/*
 * Abstract activity that hosts the bridge WebView. A subclass hands its WebView to setWebview,
 * which applies the settings and the user agent, creates the client through the overridable
 * getWebViewClient, and wires the touch, page and chrome listeners. Touch-started navigations are
 * recorded in a URL history, and a title is taken from the first finished page that has one.
 * Pending file-chooser callbacks are held for subclasses to answer. On destroy the client's worker
 * pool is shut down and the WebView is detached and destroyed.
 */
package com.bellalia.androideda.jsBridge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellalia.androideda.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * JS 桥的实现
 */
public abstract class LightAppActivity extends BaseActivity implements EdaJSWebview {
    /**
     * Holds the URLs of pages the user left by a touch-driven navigation. A URL is not added twice
     * in a row, and this code only ever appends to the list.
     */
    private List<String> historyUrls = new ArrayList<>();
    protected WebView webview;
    protected LightAppWebViewClient webviewClient;
    /**
     * URL of the most recently finished page. It becomes the history entry when the next
     * touch-driven navigation starts.
     */
    private String mLastUrl;
    /**
     * Set by any touch on the WebView. It is cleared only when a page start with a non-zero
     * hit-test type consumes it.
     */
    private boolean isUserClicked = false;
    /**
     * Filled only while empty, so a value preset by a subclass is kept.
     */
    protected String titleName;

    protected ValueCallback<Uri> mUploadFileCallBack;
    /**
     * onShowFileChooser replaces this callback on each new chooser request, after answering the
     * previous one with null.
     */
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;

    public void setWebview(WebView _webview) {
        // The field must be assigned before setWebView runs, because the LightAppWebViewClient
        // constructor reads it back through getWebview().
        webview = _webview;
        setWebView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webviewClient = getWebViewClient();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(webviewClient);

        //set user agent
        String ua = "Qing/0.9.4;" + "Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";"
                + Build.MODEL + ";" + webview.getSettings().getUserAgentString();
        // Produces "Qing/0.9.4;Android <release>;<brand>;<model>;" followed by the WebView's
        // default user agent string.
        webview.getSettings().setUserAgentString(ua);

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setDrawingCacheEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示

        webview.getSettings().setLoadWithOverviewMode(true);

        // Applies from API 11 on, where setDisplayZoomControls and removeJavascriptInterface
        // exist.
        if (Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(false);
            webview.removeJavascriptInterface("accessibility"); //remove some system vunrability
            webview.removeJavascriptInterface("accessibilityTraversal"); //remove some system vunrability
            webview.removeJavascriptInterface("searchBoxJavaBridge_"); //remove some system vunrability
        }
        // Applies from API 17 on, where setMediaPlaybackRequiresUserGesture exists.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        // Must come after webviewClient is assigned, because it registers the page listener on
        // that client.
        initViewsEvent();
    }

    /***
     * Returns the web view client used by the activity.
     * */
    public LightAppWebViewClient getWebViewClient() {
        // Called once per setWebview. Subclasses can override it to supply their own client, whose
        // constructor then reads this activity's WebView.
        return new LightAppWebViewClient(this);
    }

    /***
     * Returns a web view chrome client for the activity.
     * */
    public LightAppWebViewChromeClient getWebViewChromeClient() {
        return new LightAppWebViewChromeClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the bridge worker pool first. The try block then stops loading, detaches the
        // WebView from its parent and destroys it; any exception there is only printed.
        webviewClient.onDestroy();
        try {
            webview.stopLoading();
            ViewGroup vg = (ViewGroup) (webview.getParent());
            if (vg != null)
                vg.removeView(webview);
            webview.clearHistory();
            webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    private void initViewsEvent() {
        webviewClient.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebView.HitTestResult hr = null;
                try {
                    // getHitTestResult can throw, in which case type stays 0 and this page start
                    // records nothing.
                    hr = view.getHitTestResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int type = 0;
                if (hr != null) {
                    type = hr.getType();
                }
                //仅在用户点击引起页面跳转时记录历史
                if (isUserClicked && type > 0) {
                    if (type > 0 && hr != null && mLastUrl != null) {
                        //如果当前url跟最后一个不同，那么加入历史集合，否则不加
                        if (historyUrls.isEmpty() || (!historyUrls.get(historyUrls.size() - 1).equals(mLastUrl))) {
                            historyUrls.add(mLastUrl);
                        }
                    }
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Recorded for every finished page, whether or not the navigation was user-driven.
                mLastUrl = url;
                // Takes the page title once. If the title is empty too, the fixed fallback label
                // is used.
                if (TextUtils.isEmpty(titleName)) {
                    titleName = view.getTitle();
                    if (TextUtils.isEmpty(titleName)) {
                        titleName = "分享链接";
                    }
                }
            }

        });
        webview.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserClicked = true;
                // Returns false so the touch still reaches the WebView for scrolling and link
                // handling.
                return false;
            }
        });
        webview.setWebChromeClient(new LightAppWebViewChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadFileCallBack = uploadFile;
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                if (mUploadFileCallBack_v500 != null) {
                    // The previous request is completed with null before it is replaced, so no
                    // earlier chooser stays unanswered.
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;

                // Returning true tells the WebView that this code owns the chooser and will
                // deliver the result through the stored callback.
                return true;
            }

        });
    }

    public LightAppWebViewClient getWebviewClient() {
        return webviewClient;
    }

    public WebView getWebview() {
        return webview;
    }
}
