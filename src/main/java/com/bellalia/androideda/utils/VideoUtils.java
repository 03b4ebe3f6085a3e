/*
 * Finds a video's size by decoding one frame with MediaMetadataRetriever and returning the
 * bitmap's width and height as a two-element array.
 */
package com.bellalia.androideda.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoUtils {
	// 获得视频的宽高
	public static int[] VideoInfo(String mUri) {

		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		try {
		retr.setDataSource(mUri);
		// 取视频的一帧，根据它计算视频宽高
		Bitmap bm = retr.getFrameAtTime();
		int wVideo = bm.getWidth();
		int hVideo = bm.getHeight();
		LogEda.d("21: zxy VideoUtils: VideoInfo: wVideo = " + wVideo
				+ ", hVideo = " + hVideo);
		return new int[] { wVideo, hVideo };
		} finally {
			// Runs on success or failure, so the retriever is released either way; errors from
			// release are ignored.
			try {
				retr.release();
			} catch (Exception e) {
			}
		}
	}
}
