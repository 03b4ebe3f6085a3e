/*
 * Stand-in for the ThinkAndroid library (com.ta.util.download), which no registry serves. The app only
 * casts a bound service's IBinder to this type (DownLoadActivity) and calls nothing on it; downloads run
 * through DownloadManager.
 */
package com.ta.util.download;

public interface IDownloadService {
}
