/*
 * play builds a fresh MediaPlayer on each call and prepares it synchronously on the calling
 * thread. pause, resume, stop and setProgress act only in the states they check, and each state
 * change is reported to the one listener through onChangeUI. The progress task posts itself again
 * only while the status is PLAYING, so pausing, stopping or completion ends the 500 ms loop even
 * without a cancel.
 */
package com.bellalia.androideda.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 单个音频文件的播放器.
 * MusicControler 按唯一key为每个音频建一个, 所以多个音频可以各自暂停/继续.
 * 播放状态与 MusicService 相同: 0 停止, 1 播放中, 2 暂停.
 * 播放中每 500ms 在主线程回调一次进度; 回调对象由 setOnMusicProgressListener 设置(只有一个, 后设置的替换先前的).
 * 它自己持有 MediaPlayer, 不绑定 MusicService.
 */
public class MusicManager implements MediaPlayer.OnCompletionListener {
	public static final int STOP = 0;
	public static final int PLAYING = 1;
	public static final int PAUSE = 2;
	/** 进度回调间隔(毫秒). */
	private static final int PROGRESS_PERIOD = 500;

	/** 音频文件的本地路径. */
	private String mPath;
	private MediaPlayer mMediaPlayer;
	/**
	 * pause, resume and setProgress gate on this field rather than on MediaPlayer.isPlaying.
	 */
	private int mPlayStatus = STOP;
	private OnMusicProgressListener mMusicProgressListener;
	/**
	 * 全局播放: MusicControler.stopCurrontMusic / stopRefMusic 不会停止它.
	 */
	public boolean isAllAppden;
	/**
	 * 已经完整播放过一次(播放结束时置为 true), 之后不再自动播放.
	 */
	public boolean isAutoPlayOver;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			// This check ends the loop by itself: once the status leaves PLAYING or the player is
			// released, no further post is made.
			if (mPlayStatus == PLAYING && mMediaPlayer != null) {
				if (mMusicProgressListener != null) {
					mMusicProgressListener.getMusicProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
				}
				mHandler.postDelayed(this, PROGRESS_PERIOD);
			}
		}
	};

	public MusicManager(String path) {
		mPath = path;
	}

	public void setAllAppden(boolean isAllAppden) {
		this.isAllAppden = isAllAppden;
	}

	public void setOnMusicProgressListener(OnMusicProgressListener listener) {
		mMusicProgressListener = listener;
	}

	/**
	 * 从头播放. 已有的播放器先释放.
	 * @return 是否开始播放.
	 */
	public boolean play() {
		// Releasing first makes a second play restart from the beginning instead of leaving the
		// earlier player alive.
		releasePlayer();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(mPath);
			mMediaPlayer.setOnCompletionListener(this);
			// prepare blocks until the file is ready; a missing or unreadable path throws here and
			// lands in the catch.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			LogEda.d("MusicManager: play: " + mPath + " : " + e);
			// The half-built player is released and listeners see STOP, so the UI never shows
			// playing for a file that did not start.
			releasePlayer();
			mPlayStatus = STOP;
			notifyChangeUI();
			return false;
		}
		mPlayStatus = PLAYING;
		if (mMusicProgressListener != null) {
			mMusicProgressListener.getDuration(mMediaPlayer.getDuration());
		}
		startProgressTimer();
		notifyChangeUI();
		return true;
	}

	/**
	 * 暂停, 只在播放中有效.
	 */
	public void pause() {
		if (mMediaPlayer != null && mPlayStatus == PLAYING) {
			mMediaPlayer.pause();
			mPlayStatus = PAUSE;
			cancelProgressTimer();
			notifyChangeUI();
		}
	}

	/**
	 * 继续播放, 只在暂停时有效.
	 */
	public void resume() {
		if (mMediaPlayer != null && mPlayStatus == PAUSE) {
			mMediaPlayer.start();
			mPlayStatus = PLAYING;
			startProgressTimer();
			notifyChangeUI();
		}
	}

	/**
	 * 停止并释放播放器(播放中或暂停都可以).
	 */
	public void stop() {
		// Cancelled even when there is no player, so no queued tick is left behind.
		cancelProgressTimer();
		if (mMediaPlayer != null) {
			releasePlayer();
			mPlayStatus = STOP;
			notifyChangeUI();
		}
	}

	/**
	 * 跳到指定位置.
	 * @param progress : 毫秒.
	 */
	public void setProgress(int progress) {
		// After completion the status is STOP although the player still exists, so seeking is
		// ignored until play is called again.
		if (mMediaPlayer != null && mPlayStatus != STOP) {
			mMediaPlayer.seekTo(progress);
			if (mMusicProgressListener != null) {
				// Reports the target at once instead of waiting for the next tick: seeking to
				// 30000 while paused reports 30000 immediately.
				mMusicProgressListener.getMusicProgress(progress, mMediaPlayer.getDuration());
			}
		}
	}

	/**
	 * 音频总时长(毫秒), 没有播放器时为 0.
	 */
	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	public int getPlayStatus() {
		return mPlayStatus;
	}

	public void cancelProgressTimer() {
		mHandler.removeCallbacks(mProgressTask);
	}

	private void startProgressTimer() {
		// Removing before posting keeps one copy of the task queued, so repeated resume calls do
		// not make the ticks come faster.
		cancelProgressTimer();
		mHandler.post(mProgressTask);
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			try {
				// isPlaying may throw IllegalStateException on a player in an error state;
				// catching it still lets release run.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				LogEda.d("MusicManager: releasePlayer: " + e);
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void notifyChangeUI() {
		if (mMusicProgressListener != null) {
			mMusicProgressListener.onChangeUI(mPlayStatus);
		}
	}

	/**
	 * 播放结束: 状态回到停止, 记下已播放过, 停止进度回调. 播放器保留到下次 play 或 stop.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is not released here, so getDuration still returns the length of the file
		// after it ends.
		mPlayStatus = STOP;
		isAutoPlayOver = true;
		cancelProgressTimer();
		if (mMusicProgressListener != null) {
			mMusicProgressListener.onMusicCompletion(mp);
			mMusicProgressListener.onChangeUI(mPlayStatus);
		}
	}

	public interface OnMusicProgressListener {
		/**
		 * @param progress : 当前位置(毫秒).
		 * @param duration : 总时长(毫秒).
		 */
		void getMusicProgress(int progress, int duration);

		void getDuration(int duration);

		void onChangeUI(int PLAYING_STATUS);

		void onMusicCompletion(MediaPlayer mp);
	}
}
