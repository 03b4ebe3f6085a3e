/*
 * Splash screen that chooses the next screen and opens it after one second. Meanwhile, it starts a
 * drug data download for a logged-in user and stores the screen aspect ratio in shared
 * preferences. It also posts an auto-login token validation request whose callbacks are all empty.
 */
package com.bellalia.androideda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bellalia.androideda.R;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.presenter.drugvariety.DefaultDrugDownload;
import com.bellalia.androideda.utils.ResolutionUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent;
        boolean checkNetworkEnable = NetUtil.checkNetworkEnable(getApplicationContext());
        String id = SharedPreferenceUtil.getString(getApplicationContext(), "id", "");
        // The no-network screen is chosen only when there is no stored id and no network. A stored
        // id with no network still leads to LoginActivity.
        if (TextUtils.isEmpty(id) && !checkNetworkEnable) {
            intent = new Intent(this, NoNetActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        if (!TextUtils.isEmpty(UserInfosLogin.getInstance(this).getId())) {
            DefaultDrugDownload defaultDrugDownload = new DefaultDrugDownload(this);
            defaultDrugDownload.loadDrguGroupHospital();
        }
        Handler handler = new Handler();
        final Intent intent1 = intent;
        // After 1000 ms the chosen screen starts and the splash finishes, so going back does not
        // return here.
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(intent1);
                finish();
            }
        }, 1000);

        float screenAspectratio = ResolutionUtils.getScreenAspectratio();
        // Only a ratio of exactly 0.75 is stored as "4:3"; every other value is stored as "16:10".
        if (screenAspectratio == 0.75) {
            SharedPreferenceUtil.putString(this, "aspectratio", "4:3");
        } else {
            SharedPreferenceUtil.putString(this, "aspectratio", "16:10");
        }
        HttpManager<Result> httpManager = new HttpManager<>();
        // The validation outcome changes nothing on this screen, because the success and failure
        // callbacks have empty bodies.
        httpManager.post(this, "drugorg/auth/autoLoginValidateToken", Result.class, Params.getAutoToken(), new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result response) {

            }

            @Override
            public void onSuccess(ArrayList<Result> response) {

            }

            @Override
            public void onFailure(Exception ex, String message, int code) {

            }
        }, false, 1);

    }
}
