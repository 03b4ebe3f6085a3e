/*
 * Stand-in for the ThinkAndroid library (com.ta.util.download), which no registry serves: the callback
 * DownloadManager reports to. Subclasses override what they need and call super; the base bodies are
 * empty. DownloadManager calls every method on the main thread.
 */
package com.ta.util.download;

public class DownLoadCallback {

    public DownLoadCallback() {
    }

    /** A URL was added; isInterrupt is true when it resumes a partly downloaded file. */
    public void onAdd(String url, Boolean isInterrupt) {
    }

    /** The transfer of the current URL starts. */
    public void onStart() {
    }

    /** Progress in bytes: total is the full size (always above 0), speed is bytes per second. */
    public void onLoading(String url, long totalSize, long currentSize, long speed) {
    }

    /** The file is complete under its final name. */
    public void onSuccess(String url) {
    }

    /** The download failed; msg says why. The partial file is kept for a later resume. */
    public void onFailure(String url, String msg) {
    }

    /** Follows onSuccess or onFailure. */
    public void onFinish(String url) {
    }

    /** A running or waiting download was paused or deleted. */
    public void onStop() {
    }
}
