/*
 * Bound service that plays one audio file at a time with MediaPlayer, tracks a STOP/PLAYING/PAUSE
 * state, and reports playback position every 500 ms through OnMusicProgressListener. Clients bind
 * and get the instance through MyBinder, then set a listener and a path before calling play(). The
 * listener must be set first, because play() reports the duration to it and the timer task reports
 * progress to it. play() always builds a new player, while pause, resume, stop and seek act on the
 * existing one.
 */
package com.bellalia.androideda.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.bellalia.androideda.utils.LogEda;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放音乐的服务
 */
public class  MusicService extends Service{

    private String path;
    private MediaPlayer mediaPlayer;//音乐播放器
    OnMusicProgressListener mMusicProgressListener;
    public static final int STOP = 0;
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;
    /**
     * Starts as 0, which is STOP, until play() succeeds.
     */
    private int PLAYING_STATUS;  // 播放状态
    private Timer UPDATE_PROGRESS_TIMER;  // 计时器timer
    /**
     * Both the timer and its task are replaced on each startProgressTimer().
     */
    private ProgressTimerTask mProgressTimerTask;  // 计时器Task

    public MusicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * The binder given to clients. Casting it to IMusicService only works when the client is in
     * the same process, and it returns this service itself.
     */
    private class MyBinder extends Binder implements IMusicService {
        @Override
        public MusicService callGetMusicService() {
            return getMusicService();
        }
    }

    public MusicService getMusicService(){
        return MusicService.this;
    }

    @Override
    public void onCreate() {
        LogEda.d("47: dev MusicService: onCreate: 服务被创建了");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogEda.d("55: dev MusicService: onDestroy: 服务被销毁了");
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Used both on destroy and when play() fails, so that after either the timer is stopped, no
     * player is held, and the state is STOP.
     */
    private void releasePlayer() {
        cancelProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        PLAYING_STATUS = STOP;
    }

    /**
     * 向mediaPlayer中设置歌曲资源
     * @param path : 歌曲的路径
     */
    public void setMusic(String path){
        // Only stores the path; it takes effect at the next play().
        this.path = path;
    }
    /**
     * 播放音乐
     */
    public boolean play(){
        boolean startSuccess = false;
        //判断mediaPlayer是否存在
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();  //MediaPlayer是稀缺资源。在使用完毕后一定要记得调用.release()方法来释放MediaPlayer对象。
            mediaPlayer=null;
        }
        try {
            if (path!=null){
                // The progress timer starts before the player exists, and its ticks only report
                // while the state is PLAYING.
                initProgress();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();  //重置mediaPlayer
                //设置播放音乐的类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file=new File(path);
                FileInputStream fis = new FileInputStream( file );
                try {
                    mediaPlayer.setDataSource(fis.getFD());  //向mediaPlayer对象设置需要播放音乐的路径
                } finally {
                    // The player keeps its own hold on the file descriptor, so the stream can be
                    // closed as soon as setDataSource returns.
                    fis.close();
                }
                // prepare() is synchronous, so getDuration() below returns the real length in
                // milliseconds.
                mediaPlayer.prepare(); //准备
                mMusicProgressListener.getDuration(getDuration());
                mediaPlayer.start(); //开始播放
                startSuccess = true;
                PLAYING_STATUS = PLAYING;
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
        return startSuccess;
    }
    /**
     * 暂停音乐
     */
    public void pause(){
        if (mediaPlayer !=null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            PLAYING_STATUS = PAUSE;
        }
    }
    /**
     * 继续播放音乐
     */
    public void resume(){
        // Only resumes from PAUSE; after STOP, play() is needed to build a new player.
        if (mediaPlayer !=null&&PLAYING_STATUS == PAUSE)
        {
            mediaPlayer.start();
            PLAYING_STATUS = PLAYING;
        }
    }
    /**
     * 停止播放音乐
     */
    public void stop(){
        // Only acts while playing; a paused player stays in place until play() or onDestroy()
        // releases it.
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();  //MediaPlayer是稀缺资源。在使用完毕后一定要记得调用.release()方法来释放MediaPlayer对象。
            mediaPlayer=null;
            PLAYING_STATUS = STOP;
        }
    }

    /**
     * 回传音乐的总时长，若不存在则返回 0
     * @return
     */
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }


    public int getCurrentPosition() {
        return mediaPlayer!=null? mediaPlayer.getCurrentPosition():0;
    }

    private void initProgress(){
        startProgressTimer();
    }

    /**
     * Cancels any running timer first, so only one is active. With a delay of 0 and a period of
     * 500, the first tick runs at once and later ticks follow every 500 ms.
     */
    public void startProgressTimer(){
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 500);
    }
    public void cancelProgressTimer(){
        if(UPDATE_PROGRESS_TIMER!=null){
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if(mProgressTimerTask!=null){
            mProgressTimerTask.cancel();
        }
    }
     /**
     * 需要通信
     * @param listener
     */
    public void setOnMusicProgressListener(OnMusicProgressListener listener){
        mMusicProgressListener = listener;
    }


    /**
     * Takes a position in milliseconds and needs a player to exist, which means after a successful
     * play().
     */
    public void setProgress(int progress) {
        mediaPlayer.seekTo(progress);
    }

    public int getPlayStatus() {
        return PLAYING_STATUS;
    }

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so the listener is called off the main thread.
            if (PLAYING_STATUS == PLAYING) {
                mMusicProgressListener.getMusicProgress(getCurrentPosition());
            }
        }
    }

    public interface OnMusicProgressListener{

        void getMusicProgress(int progress);

        void getDuration(int duration);
    }



}
