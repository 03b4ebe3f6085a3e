package com.bellalia.androideda.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bellalia.androideda.presenter.upload.ServiceUpload;
import com.bellalia.androideda.utils.UserInfosLogin;

/**
 * 上传服务: started by NetWorkReceiver whenever a network comes up (and by ServiceUtil). Each start
 * runs one pass of ServiceUpload, which uploads the logged-in user's confirmed records waiting
 * for upload (state 1) and the page feedback not yet sent, obeying the user's Wi-Fi-only switch.
 * A pass already running makes a new start return at once.
 */
public class UploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Records belong to the logged-in user; with nobody logged in there is nothing to upload.
        if (!TextUtils.isEmpty(UserInfosLogin.getInstance(this).getId())) {
            ServiceUpload.getInstance(getApplicationContext()).startLoadData();
        }
        return START_NOT_STICKY;
    }
}
