package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for an IP address or host name (debug environment of AppConfig). btn1 runs the listener
 * set for it, which reads getIpMessage and decides whether to dismiss. The view is built in code.
 */
public class MessageEditTextDialog extends Dialog {

    private EditText mEditText;
    private Button mBtn1;

    /**
     * @param title shown above the input; null or empty gives "请输入IP或者域名"
     */
    public MessageEditTextDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DialogViews.dp(context, 16);
        LinearLayout root = DialogViews.newRoot(context);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titleView.setText(TextUtils.isEmpty(title) ? "请输入IP或者域名" : title);
        DialogViews.addFullWidth(root, titleView);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        mEditText.setHint("IP:端口 或 域名");
        DialogViews.addFullWidth(root, mEditText);

        mBtn1 = new Button(context);
        mBtn1.setText("确定");
        DialogViews.addFullWidth(root, mBtn1);

        setContentView(root);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        mBtn1.setOnClickListener(listener);
    }

    /**
     * The typed address without surrounding blanks, "" when nothing was typed.
     */
    public String getIpMessage() {
        return mEditText.getText().toString().trim();
    }
}
