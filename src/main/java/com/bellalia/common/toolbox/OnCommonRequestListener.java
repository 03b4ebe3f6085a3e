/*
 * Callback hooks for common request outcomes; each returns false unless a subclass overrides it.
 */
package com.bellalia.common.toolbox;

import com.bellalia.common.json.EmptyResult;

public class OnCommonRequestListener {
    @Deprecated
    public boolean onTokenErr() {
        return false;
    }

    public boolean onUpdateVersionErr(String msg) {
        return false;
    }

    public boolean onResult(EmptyResult result) {
        return false;
    }
}
