/*
 * Callback with a single refresh method that asks a listener to reload its data.
 */
package com.bellalia.androideda.LoadUtils;

public interface RefreshData {
    void refresh();
}
