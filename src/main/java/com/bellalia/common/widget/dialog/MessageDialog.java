package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with two buttons side by side: btn1 on the left, btn2 on the right. Each button only
 * runs the listener set for it; the listener decides whether to dismiss. The view is built in
 * code, so the dialog needs no layout resource.
 */
public class MessageDialog extends Dialog {

    private Button mBtn1;
    private Button mBtn2;

    public MessageDialog(Context context, String btn1Text, String btn2Text, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density + 0.5f));

        TextView messageView = new TextView(context);
        messageView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(16);
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);
        root.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mBtn1 = new Button(context);
        mBtn1.setText(btn1Text);
        mBtn2 = new Button(context);
        mBtn2.setText(btn2Text);
        buttons.addView(mBtn1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mBtn2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        mBtn1.setOnClickListener(listener);
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        mBtn2.setOnClickListener(listener);
    }
}
