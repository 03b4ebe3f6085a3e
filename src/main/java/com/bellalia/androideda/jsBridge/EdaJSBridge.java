/*
 * Native handlers for the requests a page sends over the "eda:" URL scheme, one method per request
 * name. LightAppWebViewClient.process parses the URL into a request and compares its method string
 * with these names exactly. It calls the matching handler on a worker thread with a fresh response
 * to fill. It then encodes that response back to the page's JSBridge. A JSONException or any other
 * exception thrown here is caught there and turned into resp.fail with the exception message.
 */
package com.bellalia.androideda.jsBridge;

import org.json.JSONException;

public interface EdaJSBridge {

    /**
     * The method name is the literal string that process() matches. A new or renamed method needs
     * a matching dispatch branch there, or it is never called.
     */
    void getMode(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getName(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getType(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getAspectratio(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getVersion(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getPageName(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void getPageIndex(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void setAppendixPanel(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void setToolsPanel(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void setEvaluate(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void exit(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void openBrush(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void openRemark(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void openInfo(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void openFeedback(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void docClick(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void docSwipeRight(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void docSwipeLeft(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void docSwipeDown(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

    void docSwipeUp(LightAppNativeRequest req, LightAppNativeResponse ds) throws JSONException;

}
