package com.bellalia.androideda.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.common.utils.ToastUtil;

/**
 * 意见反馈, opened from MyFragment. The app has no server call for it, so the typed text is
 * handed to an app of the user's choice (mail, messenger) through the system share sheet.
 */
public class FeedBackActivity extends BaseActivity {

    private View mBack;
    private EditText mContent;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.rl_back);
        mContent = (EditText) findViewById(R.id.et_feedback);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_submit:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入反馈内容");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            startActivity(Intent.createChooser(intent, "发送反馈"));
            // The text has left the app; the screen closes.
            finish();
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "没有可以发送反馈的应用");
        }
    }
}
