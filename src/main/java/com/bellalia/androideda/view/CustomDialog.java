/*
 * showDialog keeps one Dialog per instance but rebuilds its content view on every call, so the
 * title, message and listeners always come from the latest call. The content is assembled with
 * DialogViews: a root, an optional title, the message, then a row with 取消 before 确定.
 */
package com.bellalia.androideda.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.dialog.DialogViews;

/**
 * 确认对话框: a title (hidden when empty), a message and the buttons 确定 and 取消. The dialog is
 * built on the first showDialog; each button only runs the listener passed for it, which decides
 * whether to call dimissDialog. The view is built in code.
 */
public class CustomDialog {

    private final Activity mActivity;
    private Dialog mDialog;

    public CustomDialog(Activity activity) {
        this.mActivity = activity;
    }

    public void showDialog(String title, String msg, View.OnClickListener okListener,
                           View.OnClickListener cancelListener) {
        // A finishing activity can no longer host a dialog, so the call does nothing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Created once; the no-title feature must be requested before content is set, and outside
        // taps never close it.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
        }
        // A new root on each call; setContentView below replaces the previous content, so calling
        // showDialog again while the dialog is up swaps its text and listeners in place.
        LinearLayout root = DialogViews.newRoot(mActivity);
        if (!TextUtils.isEmpty(title)) {
            int padding = DialogViews.dp(mActivity, 16);
            TextView titleView = new TextView(mActivity);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(18);
            titleView.setText(title);
            DialogViews.addFullWidth(root, titleView);
        }
        DialogViews.addMessage(root, msg);

        Button cancel = new Button(mActivity);
        cancel.setText("取消");
        // A null listener leaves the button doing nothing when tapped, and the dialog stays open.
        cancel.setOnClickListener(cancelListener);
        Button ok = new Button(mActivity);
        ok.setText("确定");
        ok.setOnClickListener(okListener);
        DialogViews.addRow(root, cancel, ok);

        mDialog.setContentView(root);
        mDialog.show();
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
