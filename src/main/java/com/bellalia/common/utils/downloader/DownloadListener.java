/*
 * Downloader calls onStarted, then onComplete or onFailed, all on its worker thread and always
 * with a null view.
 */
package com.bellalia.common.utils.downloader;

import android.view.View;

/**
 * 类描述：Downloader 的下载回调，在下载线程里调用。view 是与下载关联的控件（没有时为 null）。
 */
public interface DownloadListener {

    void onStarted(String url, View view);

    /** filePath: 下载完成的本地文件 */
    void onComplete(String url, String filePath, View view);

    void onFailed(String url, FailReason failReason, View view);

    void onCancelled(String url, View view);
}
