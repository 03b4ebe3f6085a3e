/*
 * Package-private contract for receiving window insets as a plain Object, plus a flag saying
 * whether to draw the status bar background.
 */
package com.bellalia.androideda.interfaces;

interface MyDrawerLayoutImpl {
    public void setChildInsets(Object insets, boolean drawStatusBarBackground);
}
