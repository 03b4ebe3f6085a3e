/*
 * Turns a token failure into a logout prompt. Given a BaseResponse, or a raw code and message,
 * codes 1030101 and 1030102 dismiss the current base activity's progress dialog and open
 * LoginOutAlertActivity with the message, returning true; every other code returns false.
 */
package com.bellalia.common.async;

import android.content.Context;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.ui.LoginOutAlertActivity;
import com.bellalia.common.utils.ProgressDialogUtil;

public class NetCheckIntercept {

    /**
     * A null result or one that is not a BaseResponse is never intercepted.
     */
    public static boolean onIntercept(Object result) {
        boolean onIntercept = false;
        if (result != null && result instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) result;
            onIntercept = onIntercept(res.getResultCode(), res.getResultMsg());
        }

        return onIntercept;
    }

    public static boolean onIntercept(String code, String errMsg) {
        boolean onIntercept = false;
        // Prefixing "" turns a null code into the string "null", so the switch does not throw and
        // simply falls through to false.
        switch ("" + code) {
            case "1030102":
            case "1030101":
                // Falls back to the application context when no activity is on the stack. The
                // dialog is dismissed only when the current activity is a BellaLiaBaseActivity.
                Context current = AppManager.getAppManager().currentActivity();
                if (current == null) {
                    current = BellaLiaApplication.getUniqueInstance();
                }
                if (current instanceof BellaLiaBaseActivity) {
                    ProgressDialogUtil.dismiss(((BellaLiaBaseActivity) current).mDialog);
                }

                LoginOutAlertActivity.openUi(current,errMsg);

                onIntercept = true;
                break;
        }
        return onIntercept;
    }
}
