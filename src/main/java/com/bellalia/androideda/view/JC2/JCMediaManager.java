/*
 * Holds one IjkMediaPlayer, the TextureView that shows it and the current video size, all reached
 * through instance(). prepare swaps in a fresh player, registers this object as its listener and
 * starts preparing in the background. The prepared, completion, error and size callbacks are
 * re-posted to the main looper and sent to whichever view JCVideoPlayerManager.getFirst returns
 * when they run. The SurfaceTexture listener keeps the first texture and hands it back to the
 * TextureView after the view moves, and ResizeTextureView reads the stored size while measuring.
 * releaseMediaPlayer and releaseTextureView are the two teardown steps that
 * JCVideoPlayerManager.completeAll calls in that order.
 */
package com.bellalia.androideda.view.JC2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 所有视频播放器共用的一个 IjkMediaPlayer 和一个 TextureView.
 * 播放器切换(列表 <-> 全屏)时只把 textureView 挪到新的容器里, 画面的 SurfaceTexture 保存在 savedSurfaceTexture 中重复使用,
 * 所以播放不会中断. 播放回调在主线程交给 JCVideoPlayerManager.getFirst().
 */
public class JCMediaManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    public static final String TAG = "JieCaoVideoPlayer";

    /**
     * Created lazily by instance(), with no locking.
     */
    private static JCMediaManager sInstance;
    /**
     * 显示视频的 View, 同一时间只在一个播放器的 textureViewContainer 里.
     */
    public static ResizeTextureView textureView;
    /**
     * 第一次拿到的 SurfaceTexture; TextureView 换了容器后用 setSurfaceTexture 接回它.
     */
    public static SurfaceTexture savedSurfaceTexture;
    /**
     * Surface wrapping savedSurfaceTexture. It is made once and given to each new player by
     * prepare, and only releaseTextureView releases and clears it.
     */
    private Surface savedSurface;

    /**
     * 共享的播放器, 从不为 null; 释放后马上换成新的.
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * Video size from the last onVideoSizeChanged. Both stay 0 until then and again after
     * releaseMediaPlayer; while they are 0, ResizeTextureView keeps the container size and
     * obtainCache takes no snapshot.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    /**
     * 退出全屏时全屏播放器的状态, 交还给列表播放器.
     */
    public int lastState;

    /**
     * Main-looper handler. Every player callback is re-posted through it, so the view code runs on
     * the UI thread whatever thread delivered the callback.
     */
    private final Handler mainThreadHandler;

    public static JCMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    private JCMediaManager() {
        mediaPlayer = new IjkMediaPlayer();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放旧的播放器, 用新的播放器异步准备 url; 准备好后 onPrepared 开始播放.
     */
    public void prepare(String url, Map<String, String> mapHeadData, boolean looping) {
        // An empty or null url returns before anything is released, so whatever is playing keeps
        // playing.
        if (TextUtils.isEmpty(url)) return;
        // Releasing first means the listeners and data source below always go onto a brand-new
        // player. A prepared callback still arriving from the old player is filtered out by the
        // identity check in onPrepared.
        releaseMediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(url, mapHeadData);
            // If a texture survives from an earlier playback, the new player draws into it at
            // once. Otherwise onSurfaceTextureAvailable attaches the surface when the TextureView
            // receives its texture.
            if (savedSurfaceTexture != null) {
                if (savedSurface == null) savedSurface = new Surface(savedSurfaceTexture);
                mediaPlayer.setSurface(savedSurface);
            }
            // Returns at once; the outcome arrives later as onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while configuring, such as a rejected data source, goes through the same
            // onError path as a playback error, so the top view switches to its error state.
            Log.e(TAG, "prepare " + url, e);
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 释放当前播放器并换上一个新的空播放器.
     */
    public void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = new IjkMediaPlayer();
        // With the size zeroed, ResizeTextureView falls back to the full container until the next
        // video reports its size.
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    /**
     * 去掉共享的 TextureView 和保存的 SurfaceTexture; 下一个播放器 addTextureView 时新建.
     */
    public void releaseTextureView() {
        // The view is detached and dropped, so the next addTextureView builds a new one rather
        // than reusing it.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
        // The Surface is released before the SurfaceTexture it wraps.
        if (savedSurface != null) {
            savedSurface.release();
            savedSurface = null;
        }
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Ignores a prepared callback from a player that has since been released and replaced.
        if (mp != mediaPlayer) return;
        mediaPlayer.start();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
                if (first != null) first.onPrepared();
            }
        });
    }

    /**
     * 播放完毕(RefVideoActivity 锁屏时也用它结束没在播的视频).
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Goes to whichever view is on top of JCVideoPlayerManager's stack when the runnable runs,
        // which is not necessarily the view that started playback.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
                if (first != null) first.onAutoCompletion();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        Log.e(TAG, "onError " + what + " " + extra);
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
                if (first != null) first.onError(what, extra);
            }
        });
        // Returning true tells the player the error was handled here.
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The size is stored before the layout request, so ResizeTextureView measures with the new
        // ratio.
        currentVideoWidth = width;
        currentVideoHeight = height;
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (textureView != null) textureView.requestLayout();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture offered becomes the shared one, and the current player draws into it.
        // A later TextureView that arrives with its own texture is switched to the saved one, so
        // the picture carries on.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surface;
            savedSurface = new Surface(surface);
            mediaPlayer.setSurface(savedSurface);
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * 返回 false: TextureView 离开窗口时不释放 SurfaceTexture, 换到新容器后继续用.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returns true only when no texture is saved, letting the view release its own. While a
        // texture is saved it is kept for the next container, and releaseTextureView frees it
        // itself.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 按视频宽高比在容器中居中显示的 TextureView.
     */
    public static class ResizeTextureView extends TextureView {

        public ResizeTextureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The shared size is read on every measure, so the requestLayout in onVideoSizeChanged
            // is what resizes the view.
            int videoWidth = instance().currentVideoWidth;
            int videoHeight = instance().currentVideoHeight;
            // getDefaultSize returns the spec size under EXACTLY or AT_MOST, and returns the video
            // size only when the spec is UNSPECIFIED.
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            // Example: in a 1080x1920 box, a 1920x1080 video gives 1920*1920 > 1080*1080, so
            // height = 1080*1080/1920 = 607 and width stays 1080. In a 1080x600 box, a 640x480
            // video gives 384000 <= 518400, so width = 600*640/480 = 800. If either video size is
            // 0, the box is used unchanged.
            if (videoWidth > 0 && videoHeight > 0) {
                // 宽高都按容器算, 再按比例缩小较长的一边
                if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = height * videoWidth / videoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
