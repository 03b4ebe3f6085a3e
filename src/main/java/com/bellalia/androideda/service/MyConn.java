/*
 * ServiceConnection that, once bound, turns the binder into an IMusicService, gets the
 * MusicService instance from it, and installs a listener that only logs progress and duration. Its
 * public fields stay null until onServiceConnected runs, so its owner must wait for that callback
 * before using them.
 */
package com.bellalia.androideda.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.bellalia.androideda.utils.LogEda;

/**
 * 利用 serviceconnection 来 bind 并获取 MusicService
 */
public class MyConn implements ServiceConnection {
    public IMusicService iMusicService;  // IMusicService 是 mMusicService 的代理人
    public MusicService musicService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the binder is MusicService's local MyBinder, which holds only for a
        // service in the same process.
        iMusicService = (IMusicService)service;
        musicService = iMusicService.callGetMusicService();
        // Replaces any listener the service already had, so progress after this point only reaches
        // the logs.
        musicService.setOnMusicProgressListener(new MusicService.OnMusicProgressListener() {
            @Override
            public void getMusicProgress(int progress) {
                LogEda.d("1086: dev MyConn: getMusicProgress: " + progress);
            }

            @Override
            public void getDuration(int duration) {
                Log.d("dev :", "1084 : MyConn : onServiceConnected duration : " + duration);
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
