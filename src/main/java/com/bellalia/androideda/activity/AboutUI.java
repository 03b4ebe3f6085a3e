/*
 * Shows the app's name and installed version, and closes when the back bar is tapped; onCreate
 * sets the layout before initView looks up its views.
 */
package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.common.media.net.HttpManager;

/**
 * 关于: the app's name and installed version (versionName). Opened from SettingActivity.
 */
public class AboutUI extends BaseActivity {

    private View mBack;
    private TextView mAppName;
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must follow setContentView, since findViewById returns null before the layout
        // is set.
        initView();
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.rl_back);
        mAppName = (TextView) findViewById(R.id.tv_app_name);
        mVersion = (TextView) findViewById(R.id.tv_version);
        // Only the back bar is registered with this activity's onClick, so onClick sees just this
        // view.
        mBack.setOnClickListener(this);
        mAppName.setText(getString(R.string.app_name));
        // The version text comes from HttpManager.getVersion.
        mVersion.setText("版本号: " + HttpManager.getVersion(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
