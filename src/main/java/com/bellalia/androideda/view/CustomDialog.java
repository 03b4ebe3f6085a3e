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
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density + 0.5f);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density + 0.5f));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(mActivity);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(18);
            titleView.setText(title);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView messageView = new TextView(mActivity);
        messageView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(16);
        messageView.setText(TextUtils.isEmpty(msg) ? "" : msg);
        root.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mActivity);
        cancel.setText("取消");
        cancel.setOnClickListener(cancelListener);
        Button ok = new Button(mActivity);
        ok.setText("确定");
        ok.setOnClickListener(okListener);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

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
