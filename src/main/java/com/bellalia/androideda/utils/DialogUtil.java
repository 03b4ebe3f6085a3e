package com.bellalia.androideda.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.bellalia.androideda.R;

/**
 * Loading dialog ("正在加载", not closed by touching outside) for a plain Activity such as
 * FindDoctorActivity, which has no BaseActivity mDialog.
 */
public class DialogUtil {

    private final Context mContext;
    private ProgressDialog mDialog;

    public DialogUtil(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext, R.style.IMDialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("正在加载");
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
