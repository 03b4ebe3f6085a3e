/*
 * onHandleIntent checks the extras, makes sure the apk directory exists and downloads into the
 * temporary file. It then swaps that file into the final name. Every stage reports through notify
 * under one id, so each new text replaces the previous one. A failure in the download, the delete
 * or the rename removes the temporary file and shows the failure text.
 */
package com.bellalia.androideda.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.utils.LogEda;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the new apk named by MainActivity's update prompt. Extras: "url" (the
 * download address from the version check), "fileName" (e.g. eda_release_v2.1.0.apk) and
 * "desc" (the title of the download notification). The file is written to
 * EdaApplication.mAppDir/apk, first as fileName.tmp and renamed when complete, so a finished file
 * is never partial. Requests run one after another on the service's worker thread.
 */
public class VersionUpdateService extends IntentService {

    private static final String CHANNEL_ID = "version_update";
    /**
     * One fixed id makes the start text, each percentage and the final result update a single
     * notification instead of stacking.
     */
    private static final int NOTIFY_ID = 1001;

    public VersionUpdateService() {
        super("VersionUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("fileName");
        String desc = intent.getStringExtra("desc");
        // A request without url or fileName ends without any notification.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File dir = new File(EdaApplication.mAppDir, "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apk = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");
        notify(desc, "正在下载");
        // The && chain short-circuits. An existing apk is deleted only after a full download, and
        // the rename runs only if that delete succeeded or there was no old file. Any false step
        // lands in the else branch.
        if (download(url, tmp, desc) && (!apk.exists() || apk.delete()) && tmp.renameTo(apk)) {
            notify(desc, "下载完成");
        } else {
            tmp.delete();
            notify(desc, "下载失败");
        }
    }

    private boolean download(String url, File file, String desc) {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure before a file is opened. The finally
            // block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogEda.e("VersionUpdateService", "download " + url + ": " + connection.getResponseCode());
                return false;
            }
            // getContentLength returns -1 when the server sends no length. Then the total > 0 test
            // fails, and the user only sees the start and end texts.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // The arithmetic is in long so done * 100 cannot overflow on large files.
                    // Example: total 5,000,000 and done 520,000 give 10, which is 10 above
                    // lastPercent 0, so "正在下载 10%" is posted.
                    int percent = (int) (done * 100 / total);
                    // The notification is refreshed every 10 %, not on every block.
                    if (percent - lastPercent >= 10) {
                        lastPercent = percent;
                        notify(desc, "正在下载 " + percent + "%");
                    }
                }
            }
            out.flush();
            // true is returned only after the stream reached its end. An exception mid-stream
            // returns false, and the caller deletes the partial temporary file.
            return true;
        } catch (Exception e) {
            LogEda.e("VersionUpdateService", "download " + url + ": " + e);
            return false;
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notify(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // From API 26 a notification needs a channel. The channel is registered on every call, and
        // registering an existing id does not make a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // An empty desc falls back to "版本更新" as the title.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(TextUtils.isEmpty(title) ? "版本更新" : title)
                .setContentText(text);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
