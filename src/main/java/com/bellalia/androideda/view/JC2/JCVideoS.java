/*
 * An inline player that shows only the start button and thumbnail and opens full screen as a new
 * JCVideoL inside RefVideoActivity. Each instance registers on the default EventBus,
 * re-registering on attach and unregistering on detach, so an OpertionVideoMsg whose url matches
 * can open full screen by clicking the fullscreen button. A static isFullscreen flag, shared by
 * all instances, is set when a message opens full screen and cleared by backPress. Annotations set
 * with setAnn and the logo URL from setUp are handed on to the activity.
 */
package com.bellalia.androideda.view.JC2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.RefVideoActivity;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.entity.OpertionVideoMsg;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.LogEda;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 全屏播放的时候使用JCVideoL
 *
 */
public class JCVideoS extends JCVideoPlayerStandard {
    /**
     * Static, so one message-opened full screen blocks others in every instance until backPress
     * clears it.
     */
    private static boolean isFullscreen;
    private Context mContext;
    private ArrayList<AnnotationBean> mAnnotationBeanArrayList;
    private AnntationManager mAnntationManager;
    private String mLogoUrl;

    public JCVideoS(Context context) {
        this(context, null);
        mContext = context;
    }

    public JCVideoS(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered; this check avoids a second registration, and after a
        // detach it registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        mLogoUrl = (String) objects[1];
        return super.setUp(url,screen,objects);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_video_s;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The fullscreen button is rerouted to fallScreenTogle.
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fallScreenTogle();
            }
        });
    }

    /**
     * Only thumbImg is honoured: any call leaves the start button visible, the bottom container
     * invisible and the other controls gone.
     */
    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        if (thumbImg == VISIBLE) {
            thumbImageView.setVisibility(thumbImg);
        }else {
            thumbImageView.setVisibility(GONE);
        }
        coverImageView.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
    }

    public void fallScreenTogle() {
        Log.i("JieCaoVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
        LogEda.d("78: zxy JCVideoS: fallScreenTogle: "+currentState);
        // A finished video is reset to normal, and a player that is still playing forces the
        // playing state, so the full-screen player starts from a matching state.
        if (currentState == CURRENT_STATE_AUTO_COMPLETE) currentState = CURRENT_STATE_NORMAL;
        if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
            currentState = CURRENT_STATE_PLAYING;
        }
        // From normal, every other player is completed and this view takes the listener and a
        // texture view.
        if (currentState == CURRENT_STATE_NORMAL) {
            JCVideoPlayerManager.completeAll();
            JCVideoPlayerManager.putListener(this);
            addTextureView();
        }
        // Pressing while already full screen goes back instead.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            backPress();
        } else {
            Log.d("JieCaoVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
            onEvent(JCUserAction.ON_ENTER_FULLSCREEN);
            startWindowFullscreen();
        }
    }

    @Override
    public void startWindowFullscreen() {

        obtainCache();

        Log.i("JieCaoVideoPlayer", "startWindowFullscreen  [" + this.hashCode() + "] ");
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        try {
            // The full-screen player gets the same url and objects, so it also receives the logo
            // URL from objects[1], and it copies this view's state.
            JCVideoL jcVideoPlayer = new JCVideoL(getContext());
            jcVideoPlayer.setUp(url, JCVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN, objects);
            LogEda.d("110: zxy JCVideoS2: startWindowFullscreen: "+currentState + url);
            jcVideoPlayer.setUiWitStateAndScreen(currentState);
            jcVideoPlayer.addTextureView();
            JCVideoPlayerManager.putListener(jcVideoPlayer);
            // The inline texture container is emptied so only the full-screen player holds a
            // texture view.
            if (textureViewContainer.getChildCount() > 0) textureViewContainer.removeAllViews();
            RefVideoActivity.startRefVideoActivity(mContext, jcVideoPlayer, mLogoUrl, mAnnotationBeanArrayList);
        } catch (Exception e) {
            // Failures are printed and swallowed; refreshCache still runs.
            e.printStackTrace();
        }

        refreshCache();
    }

    /**
     * Acts on whichever listener JCVideoPlayerManager returns first; with none it returns false
     * and leaves isFullscreen unchanged.
     */
    public static boolean backPress() {
        Log.i("JieCaoVideoPlayer", "backPress");
        boolean result = false;
        if (JCVideoPlayerManager.getFirst() != null) {
            isFullscreen = false;
            result = JCVideoPlayerManager.getFirst().backToOtherListener();
        }
        return result;
    }

    public void setAnn(ArrayList<AnnotationBean> annotations) {
        mAnnotationBeanArrayList = annotations;
    }

    public void onEventMainThread(OpertionVideoMsg msg) {

        // Only when not already full screen and the url matches; a message with operationOpen
        // false is ignored.
        if (!isFullscreen && TextUtils.equals(msg.url, url)) {
            if (!msg.operationOpen) return;
            isFullscreen = true;
            // performClick runs the listener set in init, so this goes through fallScreenTogle.
            fullscreenButton.performClick();
        }
    }
}
