/*
 * Process-wide registry of MusicManager players, keyed by strings from getMusicKey; each player is
 * created on first request from the path embedded in its key. The bulk methods walk every
 * registered player and act on its play status. stopPlaying stops status-1 players,
 * stopCurrontMusic and stopRefMusic stop only those without isAllAppden, and clearControler stops
 * all of them and forgets them. pausePlaying pauses status-1 players and records them in
 * playingManager; goOnPlaying then resumes those now at status 2 and clears the record.
 */
package com.bellalia.androideda.utils;

import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.Appendix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于管理所有音频.
 *
 */
public class MusicControler {
	private  HashMap<String, MusicManager> mMusicManagers = new HashMap<String, MusicManager>();
	/**
	 * Players paused by pausePlaying and waiting for goOnPlaying; null until the first pause.
	 */
	List<MusicManager> playingManager;
	private MusicManager mMusicManager;

	/* 单例 */
	private MusicControler() {
	}

	private static volatile MusicControler mControler;

	public static  MusicControler getControler() {
		if (mControler == null) {
			synchronized (MusicControler.class) {
				if (mControler == null) {
					mControler = new MusicControler();
				}
			}
		}
		return mControler;
	}

	/**
	 * 通过唯一key获取相对应的音频播放器.
	 * @param key :唯一key.
	 * @return: 音频播放器.
	 */
	public MusicManager getMediaPlayer(String key){
		MusicManager musicManager = mMusicManagers.get(key);
		if (musicManager == null) {
			musicManager = new MusicManager(getMusicPath(key));
			mMusicManager = musicManager;
			mMusicManagers.put(key,musicManager);
		}
		return musicManager;
	}
	
	/**
	 * 通过唯一key获取相对应的音频播放器,新建时设置是否全局播放.
	 * @param key:唯一key.
	 * @param isAllAppden:是否全局播放.
	 * @return: 音频播放器.
	 */
	public MusicManager getMediaPlayer(String key, boolean isAllAppden){
		// The isAllAppden flag is applied only when the player is created; a player already stored
		// under key keeps its existing flag.
		MusicManager musicManager = mMusicManagers.get(key);
		if (musicManager == null) {
			musicManager = new MusicManager(getMusicPath(key));
			mMusicManager = musicManager;
			mMusicManager.setAllAppden(isAllAppden);
			mMusicManagers.put(key,musicManager);
		}
		return musicManager;
	}

	/**
	 * 清空所有音频播放器.
	 */
	public  void clearControler(){
        for (String key : mMusicManagers.keySet()) {
            mMusicManagers.get(key).stop();
        }
		if(mMusicManagers!=null){
			mMusicManagers.clear();
		}
		if(playingManager!=null){
			playingManager.clear();
		}
	}
	

	public  void stopPlaying(){
		MusicManager musicManager;


        for (String key : mMusicManagers.keySet()) {

			musicManager = mMusicManagers.get(key);
			if(musicManager.getPlayStatus() == 1){
				musicManager.stop();
			}

        }
	}
	
	public  void stopCurrontMusic(){
		MusicManager musicManager;
        for (String key : mMusicManagers.keySet()) {
			musicManager = mMusicManagers.get(key);
			if(musicManager.getPlayStatus() == 1 && !musicManager.isAllAppden){
				musicManager.stop();
			}
        }
	}
	
	public static String getMusicKey(Appendix appendix){
		StringBuilder sb = new StringBuilder();
		// The key is the id, a colon, then the appendices URI joined to the appendix URL;
		// getMusicPath relies on this layout.
		sb.append(appendix.id).append(":").append(BaseShowCardActivity.mAppendicesUri).append(appendix.url);
		return sb.toString();
	}
	public static String getMusicPath(String key){
		String[] split = key.split(":");
		// Returns the text between the first and second colon, so "7:/a/b.mp3" gives "/a/b.mp3"; a
		// key with no colon throws ArrayIndexOutOfBoundsException.
		return split[1];
	}
	



	/**
	 * 暂停正在播放的音频并记录下来.
	 */
	public  void pausePlaying(){

        for (String key : mMusicManagers.keySet()) {

			MusicManager musicManager = mMusicManagers.get(key);

			if(musicManager.getPlayStatus() == 1){
				if (playingManager == null) {
					playingManager = new ArrayList<MusicManager>();
				}

				musicManager.pause();

				playingManager.add(musicManager);
			}
        }
	}
	public  void goOnPlaying(){
		if(playingManager==null || playingManager.size()<=0){
			return;
		}

        for (MusicManager musicManager : playingManager) {
			// Only players still at status 2 are resumed; any whose status changed since the pause
			// are skipped, but are still dropped when the list is cleared below.
			if(musicManager.getPlayStatus() == 2){
				musicManager.resume();

			}
		}
		playingManager.clear();
	}
	
	public  void stopRefMusic(){
		MusicManager musicManager;
        for (String key : mMusicManagers.keySet()) {
			musicManager = mMusicManagers.get(key);
			if(musicManager.getPlayStatus() == 1 && !musicManager.isAllAppden){
				musicManager.stop();
			}
        }
	}
}
