/*
 * Declares the editor state queries and the panel, navigation and gesture actions that the
 * abstract LightAppActivity leaves for its subclasses to implement.
 */
package com.bellalia.androideda.jsBridge;

public interface EdaJSWebview {
    int getMode();

    String getName();

    String getType();

    String getAspectratio();

    String getVersion();

    String getPageName();

    int getPageIndex();

    boolean setAppendixPanel(int mode);

    boolean setToolsPanel(int mode);

    boolean setEvaluate(int mode);

    boolean exit();

    boolean openBrush(int mode);

    boolean openRemark();

    boolean openInfo();

    boolean openFeedback();

    boolean docClick();

    boolean docSwipeRight();

    boolean docSwipeLeft();

    boolean docSwipeDown();

    boolean docSwipeUp();
}
