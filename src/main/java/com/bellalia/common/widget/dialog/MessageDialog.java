package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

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
        LinearLayout root = DialogViews.newRoot(context);
        DialogViews.addMessage(root, message);
        mBtn1 = new Button(context);
        mBtn1.setText(btn1Text);
        mBtn2 = new Button(context);
        mBtn2.setText(btn2Text);
        DialogViews.addRow(root, mBtn1, mBtn2);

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
