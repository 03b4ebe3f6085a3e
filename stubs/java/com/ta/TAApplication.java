/*
 * Stand-in for the ThinkAndroid library (com.ta), which no registry serves. The app's EdaApplication
 * extends TAApplication; it uses nothing of it but being an Application, so this is a plain Application.
 */
package com.ta;

import android.app.Application;

public class TAApplication extends Application {

    public TAApplication() {
        super();
    }
}
