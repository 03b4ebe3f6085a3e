/*
 * A single lazily created instance runs downloads. addDownload fixes the target folder at call
 * time and queues a task. The task calls download, which reports onStarted, lets fetch stream the
 * response into a temp file and rename it, and turns fetch's result into onComplete or onFailed.
 * fetch returns null on success or a FailReason: SERVER_ERROR for a non-200 status, IO_ERROR for
 * any exception.
 */
package com.bellalia.common.utils.downloader;

import android.net.Uri;
import android.text.TextUtils;

import com.bellalia.common.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 类描述：把一个 URL 下载成 init(dir) 指定目录下的文件。下载按加入顺序在一个后台线程里逐个进行，
 * 回调也在这个线程里。文件名取 URL 的最后一段路径，先写到 .tmp 文件，完成后再改名，
 * 所以 onComplete 给出的文件总是完整的。
 */
public class Downloader {
    private static final String TAG = "Downloader";
    /**
     * Milliseconds: 15 s to connect, and 30 s allowed for each read to return, not for the whole
     * download.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private static Downloader instance;

    /**
     * volatile so a folder set by init on one thread is seen by addDownload on another.
     */
    private volatile String downloadDir;
    /**
     * Daemon, so queued or running downloads don't keep the process from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private Downloader() {
    }

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /**
     * 设置之后加入的下载保存到哪个目录（不存在就创建）
     */
    public void init(String dir) {
        downloadDir = dir;
    }

    /**
     * 加入一个下载，保存目录是加入时 init 设置的目录
     */
    public void addDownload(final String url, final DownloadListener listener) {
        // Read once, so a later init doesn't move downloads already queued.
        final String dir = downloadDir;
        if (TextUtils.isEmpty(dir)) {
            throw new IllegalStateException("Downloader.init(dir) must be called before addDownload");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, new File(dir), listener);
            }
        });
    }

    private void download(String url, File dir, DownloadListener listener) {
        if (listener != null) {
            listener.onStarted(url, null);
        }
        // Example: a URL whose path ends in photo.jpg is saved as photo.jpg via photo.jpg.tmp; the
        // same name twice overwrites the earlier file.
        File target = new File(dir, getFileName(url));
        FailReason failReason = fetch(url, dir, target);
        // A null listener is allowed; the download still runs, just unreported.
        if (listener == null) {
            return;
        }
        if (failReason == null) {
            listener.onComplete(url, target.getAbsolutePath(), null);
        } else {
            listener.onFailed(url, failReason, null);
        }
    }

    /**
     * @return null 下载成功，否则是失败原因
     */
    private FailReason fetch(String url, File dir, File target) {
        File temp = new File(dir, target.getName() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // If the folder can't be made, opening the temp file throws and the catch reports
            // IO_ERROR.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails before a temp file is
            // created.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "download " + url + " response " + code);
                return new FailReason(FailReason.FailType.SERVER_ERROR, new IOException("HTTP " + code));
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed before the rename so every byte is flushed; nulled so finally doesn't close
            // it twice.
            out.close();
            out = null;
            // File.renameTo may refuse to replace an existing file on some platforms.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename " + temp + " to " + target + " failed");
            }
            Logger.d(TAG, "download " + url + " -> " + target.getAbsolutePath());
            return null;
        } catch (Exception e) {
            Logger.d(TAG, "download " + url + " failed: " + e);
            closeQuietly(out);
            out = null;
            temp.delete();
            return new FailReason(FailReason.FailType.IO_ERROR, e);
        } finally {
            // Also runs on the SERVER_ERROR and success returns, so the connection is always
            // released.
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** URL 最后一段路径做文件名，没有就用 URL 的 hash */
    private static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // Without a last path segment the name is the URL's hashCode as text, which may start
            // with '-'.
            name = String.valueOf(url.hashCode());
        }
        return name;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
