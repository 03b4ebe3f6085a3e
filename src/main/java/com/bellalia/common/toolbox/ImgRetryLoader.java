/*
 * Shows images through Universal Image Loader and retries each failed load after 500 ms, up to the
 * given count. A Timer task waits out the delay, then posts a message to the handler, which
 * reloads only if the ImageView is still tagged with that URL. mRetryMap keeps at most one pending
 * retry per URI; cancelTimer stops all pending retries.
 */
package com.bellalia.common.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ImgRetryLoader {
    private static final int MSG_RELOAD_IMG = 1;

    private DisplayImageOptions opts;

    /**
     * Pending retry per image URI; a newer failure of the same URI cancels the older task.
     */
    private HashMap<String, TimerTask> mRetryMap = new HashMap<String, TimerTask>();
    private Timer mTimer = new Timer();
    /**
     * The handler holds the loader weakly, so a queued message does not keep it alive; if it is
     * gone, the message is dropped.
     */
    private Handler mHandler = new ImgHandler(new WeakReference<ImgRetryLoader>(this));

    private static class ImageInfo {
        public ImageView iv;
        public String url;
        public int retryTimes;

        public ImageInfo(ImageView iv, String url, int retryTimes) {
            this.iv = iv;
            this.url = url;
            this.retryTimes = retryTimes;
        }

    }

    public void setOpts(DisplayImageOptions opts) {
        this.opts = opts;
    }

    private static class ImgHandler extends Handler {
        private WeakReference<ImgRetryLoader> ref;

        public ImgHandler(WeakReference<ImgRetryLoader> ref) {
            this.ref = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            ImgRetryLoader thiz = ref.get();
            if (thiz != null) {
                thiz.handleMsg(msg);
            }
        }

    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_RELOAD_IMG:
                ImageInfo info = (ImageInfo) msg.obj;
                // The ImageView may have been given another URL meanwhile (setTag in
                // showImgWithRetry), so a stale retry is skipped.
                if (info.url.equals(info.iv.getTag())) {
                    showImgWithRetry(info.iv, info.url, info.retryTimes - 1);
                }
                break;
        }
    }

    /**
     * Example: times 2 gives the first load and two retries, at times 1 and 0; a failure at 0
     * schedules nothing.
     */
    public void showImgWithRetry(final ImageView iv, String url, final int times) {
        iv.setTag(url);
        ImageLoader.getInstance().displayImage(url, iv, opts, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
                if (times > 0) {
                    synchronized (mRetryMap) {
                        if (mRetryMap.containsKey(imageUri)) {
                            TimerTask timer = mRetryMap.get(imageUri);
                            timer.cancel();
                        }
                    }

                    TimerTask timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            synchronized (mRetryMap) {
                                mRetryMap.remove(imageUri);
                            }
                            Message msg = mHandler.obtainMessage(MSG_RELOAD_IMG);
                            msg.obj = new ImageInfo((ImageView) view, imageUri, times);

                            msg.sendToTarget();
                        }
                    };
                    synchronized (mRetryMap) {
                        mRetryMap.put(imageUri, timerTask);
                    }
                    try {
                        // After cancelTimer, schedule throws IllegalStateException, which lands
                        // here, so no retry happens.
                        mTimer.schedule(timerTask, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void cancelTimer() {
        mTimer.cancel();
    }
}
