/*
 * The player JCVideoS builds for full screen (it passes SCREEN_WINDOW_FULLSCREEN), with its own
 * layout and a start-button handler that moves through playback states. setUp keeps the second
 * extra argument as a logo URL, then hands everything to the parent. A start click prepares
 * playback from normal, error or auto-complete, or pauses and resumes the media player shared
 * through JCMediaManager, setting the UI state after each step. prepareVideo registers this view
 * and its surface with the shared managers before asking JCMediaManager to prepare the url.
 */
package com.bellalia.androideda.view.JC2;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bellalia.androideda.R;
import com.bellalia.androideda.utils.LogEda;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JCVideoL extends JCVideoPlayerStandard {
    private String mLogoUrl;

    public JCVideoL(Context context) {
        super(context);
    }

    public JCVideoL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // Callers must pass at least two extra objects with a String or null second; otherwise the
        // index or cast throws before super.setUp runs.
        mLogoUrl = (String) objects[1];
        return super.setUp(url,screen,objects);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_video_l;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Handles clicks on the start button.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            Log.i("JieCaoVideoPlayer", "onClick start [" + this.hashCode() + "] ");
            LogEda.d("206: zxy JCVideoPlayer: onClick: "+url);
            // An empty or null url only shows a toast; the state is left unchanged.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
                // Remote urls on a non-Wi-Fi connection stop here and show the dialog, unless
                // WIFI_TIP_DIALOG_SHOWED is already set; file urls skip the check.
                if (!this.url.startsWith("file") && !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                prepareVideo();

                onEvent(currentState == CURRENT_STATE_ERROR ?
                        JCUserAction.ON_CLICK_START_ERROR : JCUserAction.ON_CLICK_START_ICON);
            } else if (currentState == CURRENT_STATE_PLAYING) {
                obtainCache();
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                Log.d("JieCaoVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
                try {
                    JCMediaManager.instance().mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    // If the player rejects pause in its current state, the shared player is kept
                    // and the rejection is logged.
                    Log.w("JieCaoVideoPlayer", "pause rejected", e);
                }
                // The UI moves to paused even when the player rejected the pause.
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);

                refreshCache();

            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                try {
                    JCMediaManager.instance().mediaPlayer.start();
                } catch (IllegalStateException e) {
                    // Same for resume: the shared player is kept and the rejection is logged.
                    Log.w("JieCaoVideoPlayer", "start rejected", e);
                }
                // The UI moves to playing even when the player rejected the start.
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JCUserAction.ON_CLICK_START_AUTO_COMPLETE);
                // A finished video is restarted through a full prepare, not by resuming the shared
                // player.
                prepareVideo();
            }
        }
    }

    /**
     * prepare the video
     */
    @Override
    public void prepareVideo() {
        Log.d("JieCaoVideoPlayer", "prepareVideo [" + this.hashCode() + "] ");
        LogEda.d("99: zxy JCVideoL: prepareVideo: "+currentState);
        // This view becomes the listener and gets its texture view before the shared manager
        // starts preparing the url.
        JCVideoPlayerManager.putListener(this);
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient audio focus on the music stream.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The screen is kept on through the window of the activity found from this view's context.
        JCUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JCVideoPlayerManager.putScrollListener(this);
        JCMediaManager.instance().prepare(url, mapHeadData, looping);
        // The preparing state is set only after the prepare request has been issued.
        setUiWitStateAndScreen(CURRENT_STATE_PREPAREING);
    }
}
