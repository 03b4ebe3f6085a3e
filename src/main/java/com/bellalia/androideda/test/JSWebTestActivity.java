/*
 * Hosts a WebView that loads a bundled HTML page and lets a tester fire app-to-page events at it
 * from native buttons. onCreate inflates the layout and calls assignViews, which looks up the
 * views, registers this activity as click listener for nine buttons and builds an
 * ActionCallBackUtils around the WebView. onCreate then hands the WebView to the base class and
 * loads the asset page. Each button click in onClick queues one ActionCallBackUtils call on the
 * inherited webview. The other overrides answer the base class with fixed values: true for the
 * panel, brush, evaluation, exit and open actions, false for each document gesture, and constant
 * page metadata.
 */
package com.bellalia.androideda.test;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.jsBridge.LightAppActivity;
import com.bellalia.androideda.utils.ActionCallBackUtils;

public class JSWebTestActivity extends LightAppActivity {
    private Button mCOnPageExit;
    private Button mCOnPageShow;
    private Button mCOnPageLoad;
    private Button mOperationActive;
    private Button mDaExit;
    private Button mDaLoad;
    private Button mAppEventonAppendixPanelSwitch;
    private RelativeLayout mActivityJswebTest;
    private WebView mJsTestWebview;
    private Button mBrushSwitch;
    private Button mToolsPanelSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsweb_test);
        // Called after setContentView, since findViewById searches the inflated layout, and before
        // setWebview and loadUrl, because assignViews is what assigns mJsTestWebview.
        assignViews();

        setWebview(mJsTestWebview);
        url = "file:///android_asset/ExampleApp.html";
        mJsTestWebview.loadUrl(url);
    }


    @Override
    public boolean setToolsPanel(int flag) {
        return true;
    }


    @Override
    public boolean setEvaluate(int rate) {
        return true;
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public boolean openBrush(int tag) {
        return true;
    }

    @Override
    public boolean openRemark() {
        return true;
    }

    @Override
    public boolean openInfo() {
        return true;
    }

    @Override
    public boolean openFeedback() {
        return true;
    }


    /**
     * Each document gesture handler, the click and the four swipes, returns false, while the
     * action handlers above return true.
     */
    @Override
    public boolean docClick() {
        return false;
    }

    @Override
    public boolean docSwipeRight() {
        return false;
    }

    @Override
    public boolean docSwipeLeft() {
        return false;
    }

    @Override
    public boolean docSwipeDown() {
        return false;
    }

    @Override
    public boolean docSwipeUp() {
        return false;
    }
    private ActionCallBackUtils mUtils;

    @Override
    public boolean setAppendixPanel(int isOpen) {
        return true;
    }


    /**
     * The metadata getters return fixed values that depend on neither the loaded page nor any
     * state of this activity.
     */
    @Override
    public int getMode() {
        return 1;
    }


    @Override
    public String getName() {
        return "bouysdf";
    }

    @Override
    public String getType() {
        return "2";
    }

    @Override
    public String getAspectratio() {
        return "4:3";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getPageName() {
        return "wowoww";
    }

    @Override
    public int getPageIndex() {
        return 99;
    }

    public void action(View view) {
    }


    private String url;

    private void assignViews() {
        mActivityJswebTest = (RelativeLayout) findViewById(R.id.activity_jsweb_test);
        mJsTestWebview = (WebView) findViewById(R.id.js_test_webview);
        mCOnPageExit = (Button) findViewById(R.id.c_on_page_exit);
        mCOnPageShow = (Button) findViewById(R.id.c_on_page_show);
        mCOnPageLoad = (Button) findViewById(R.id.c_on_page_load);
        mOperationActive = (Button) findViewById(R.id.operationActive);
        mDaExit = (Button) findViewById(R.id.daExit);
        mDaLoad = (Button) findViewById(R.id.daLoad);
        mBrushSwitch = (Button) findViewById(R.id.brushSwitch);
        mToolsPanelSwitch = (Button) findViewById(R.id.toolsPanelSwitch);
        mAppEventonAppendixPanelSwitch = (Button) findViewById(R.id.appEventonAppendixPanelSwitch);

        // Passing this works because the activity is the click listener, so every button lands in
        // onClick, which tells them apart by view id.
        mCOnPageExit.setOnClickListener(this);
        mCOnPageShow.setOnClickListener(this);
        mCOnPageLoad.setOnClickListener(this);
        mOperationActive.setOnClickListener(this);
        mDaExit.setOnClickListener(this);
        mDaLoad.setOnClickListener(this);
        mBrushSwitch.setOnClickListener(this);
        mToolsPanelSwitch.setOnClickListener(this);
        mAppEventonAppendixPanelSwitch.setOnClickListener(this);

        // Built once the WebView has been found; onClick dereferences mUtils without a check, so
        // it must exist before the buttons can be pressed.
        mUtils = new ActionCallBackUtils(mJsTestWebview);
    }


    @Override
    public void onClick(View v) {
        // Each case posts a Runnable to the WebView instead of calling mUtils directly, so the
        // call runs on the main thread after this click handler has returned. An id with no case
        // here does nothing.
        switch (v.getId()) {
            case R.id.c_on_page_load:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onPageLoad();
                    }
                });
                break;
            case R.id.c_on_page_exit:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onPageExit();
                    }
                });
                break;
            case R.id.c_on_page_show:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onPageShow();
                    }
                });
                break;
            case R.id.operationActive:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fixed sample arguments, sent unchanged on every press.
                        mUtils.onOperationActive(1, 2, 9,3, 4,"5","6", "7", "8");
                    }
                });
                break;
            case R.id.daExit:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onDAExit();
                    }
                });
                break;
            case R.id.daLoad:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onDALoad();
                    }
                });
                break;

            case R.id.brushSwitch:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each of the three switch buttons sends the constant 1.
                        mUtils.onBrushSwitch(1);
                    }
                });
                break;

            case R.id.toolsPanelSwitch:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onToolsPanelSwitch(1);
                    }
                });
                break;
            case R.id.appEventonAppendixPanelSwitch:
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        mUtils.onAppendixPanelSwitch(1);
                    }
                });
                break;
        }
    }

}
