/*
 * Logs each console line with its message, source and line number, then returns the superclass
 * result, so the WebView's own console handling is unchanged.
 */
package com.bellalia.androideda.jsBridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.bellalia.androideda.utils.LogEda;

/**
 * 轻应用页面的WebChromeClient：把页面的console输出写进日志，便于查看JS桥的调用。
 * LightAppActivity adds progress and file-chooser handling in an anonymous subclass.
 */
public class LightAppWebViewChromeClient extends WebChromeClient {

    public LightAppWebViewChromeClient() {
        super();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message is not logged but is still passed to the superclass.
        if (consoleMessage != null) {
            LogEda.d("LightAppWebViewChromeClient: console: " + consoleMessage.message()
                    + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
