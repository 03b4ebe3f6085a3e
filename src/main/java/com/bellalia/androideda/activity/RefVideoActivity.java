/*
 * Shows a player view inside a full-screen landscape activity, with the player and logo path
 * handed in through static fields that startRefVideoActivity sets. onCreate moves the player from
 * its current parent into the container, adds annotation icons when BaseShowCardActivity.showType
 * is 1, and registers a screen on/off receiver. That receiver pauses the shared media player when
 * the screen goes off and resumes it when the screen comes back, if it had been playing. Both
 * buttons post a CloseRef event and then leave through onBackPressed, and onDestroy unregisters
 * the receiver.
 */
package com.bellalia.androideda.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.entity.CloseRef;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.EdaPopManager;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.ResolutionUtils;
import com.bellalia.androideda.view.JC2.JCMediaManager;
import com.bellalia.androideda.view.JC2.JCVideoL;
import com.bellalia.androideda.view.JC2.JCVideoS;
import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.common.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Full-screen landscape host for a player view handed over through static fields.
 * startRefVideoActivity must run first; without a player the activity finishes at once.
 */
public class RefVideoActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout mVideoContain;
    /**
     * Built on the first start and reused for every later start, so its flags are set only once.
     */
    public static Intent intent;
    /**
     * Static so the caller can pass the live player across; nothing here clears it, so a later
     * onCreate sees the same player unless a start method replaces it.
     */
    private static JCVideoL mPlayer;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ImageView mShowClose;
    private ImageView mShowScale;
    private static String mLogoUrl;
    /**
     * Only the four-argument start method sets this; the three-argument one leaves any earlier
     * list in place.
     */
    private static ArrayList<AnnotationBean> sAnnotationBeens;
    /**
     * Set when the screen turns off during playback and read when it turns on, so only playback
     * this activity paused is resumed.
     */
    private boolean isPlayVideo = false;
    private AnntationManager mAnntationManager;
    private String mFrom;

    private void assignViews() {
        mVideoContain = (RelativeLayout) findViewById(R.id.video_contain);
        mShowClose = (ImageView) findViewById(R.id.show_close);
        mShowScale = (ImageView) findViewById(R.id.show_scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.onCreate(savedInstanceState);
        // Happens when the activity is launched without a start method having set the player, for
        // example after the process restarts.
        if (mPlayer == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_ref);
        assignViews();
        // A positive weight hides the scale button, leaving only close.
        if (BaseShowCardActivity.mShowRefWeight > 0) {
            mShowScale.setVisibility(View.GONE);
        }
        // state 0: not started yet, show the logo as thumbnail
        if (mPlayer.currentState == 0) {
            Bitmap bitmap = BitmapUtils.getLoacalBitmap(mLogoUrl);
            mPlayer.thumbImageView.setImageBitmap(bitmap);
        }
        // Only the thumbnail's visibility changes for state 6; its image is left as it is.
        if (mPlayer.currentState == 6) {
            mPlayer.thumbImageView.setVisibility(View.VISIBLE);
        }
        // A view can have only one parent, and addView throws if the player is still attached to
        // its old layout, so it is detached first.
        ViewGroup parent = (ViewGroup) mPlayer.getParent();
        if (parent != null){
            parent.removeView(mPlayer);
        }
        mVideoContain.addView(mPlayer);

        initListener();
        initData();
        // The start method sits inside the receiver class, so a receiver instance calls it.
        new ScreenBroadcastReceiver().startScreenBroadcastReceiver();
    }

    private void initData() {
        mFrom = getIntent().getStringExtra("from");
        if (mAnntationManager == null){
            mAnntationManager = new AnntationManager();
        }
        int dip2px = DisplayUtil.dip2px(this,30); // 避免越界传入里param。
        // The margin is taken off each side: with a 90 px margin, a 1920 x 1080 screen gives 1740
        // x 900.
        int videoWidth = ResolutionUtils.getScreenWidth(RefVideoActivity.this) - dip2px*2;
        int videoHeight = ResolutionUtils.getScreenHeight(RefVideoActivity.this) - dip2px *2;
        if (BaseShowCardActivity.showType == 1) {
            mAnntationManager.addAnnIconRef(this,mVideoContain,sAnnotationBeens,videoWidth,videoHeight,
                    dip2px,dip2px);
        }
    }

    private void initListener() {
        mShowClose.setOnClickListener(this);
        mShowScale.setOnClickListener(this);
        mVideoContain.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.show_close:
                // The close button posts true and the scale button posts false; both then exit the
                // same way.
                EventBus.getDefault().post(new CloseRef(true));
                onBackPressed();
                break;
            case R.id.show_scale:
                EventBus.getDefault().post(new CloseRef(false));
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public static void startRefVideoActivity(Context context, JCVideoL jc, String imageUrl){
        LogEda.d("92: zxy RefVideoActivity: startRefVideoActivity: ");
        mLogoUrl = imageUrl;
        mPlayer = jc;
        if (intent == null) {
            intent = new Intent(context, RefVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        JCVideoS.backPress();
        finish();
        // Done after finish so no exit animation plays; FLAG_ACTIVITY_NO_ANIMATION on the intent
        // covers entry.
        overridePendingTransition(0, 0);
    }

    public static void startRefVideoActivity(Context context, JCVideoL jc, String imageUrl,
            ArrayList<AnnotationBean> annotationBeanArrayList){
        LogEda.d("92: zxy RefVideoActivity: startRefVideoActivity: ");
        sAnnotationBeens = annotationBeanArrayList;
        mLogoUrl = imageUrl;
        mPlayer = jc;
        if (intent == null) {
            intent = new Intent(context, RefVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // isPlayVideo belongs to the activity, so every receiver instance shares it; it is
                // cleared afterwards so a later screen-on does not restart playback.
                if (isPlayVideo && JCMediaManager.instance().mediaPlayer != null) {
                    JCMediaManager.instance().mediaPlayer.start();
                }
                isPlayVideo = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (JCMediaManager.instance().mediaPlayer != null
                        && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.pause();
                    isPlayVideo = true;
                } else {
                    // When nothing is playing at screen-off, the manager's completion handler runs
                    // and is given a newly created IjkMediaPlayer.
                    JCMediaManager.instance().onCompletion(new IjkMediaPlayer());
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
        }

        private void startScreenBroadcastReceiver() {
            IntentFilter filter = new IntentFilter();
            // The receiver that gets registered is this new instance, kept in mScreenReceiver so
            // onDestroy can unregister it, not the instance this method runs on.
            mScreenReceiver = new ScreenBroadcastReceiver();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // USER_PRESENT is registered, but its branch in onReceive does nothing.
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(mScreenReceiver, filter);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // dismiss all popups when the video area is touched
        if (action == MotionEvent.ACTION_DOWN) {

            EdaPopManager.getEdaPopManager().clearAllPop();
        }
        // Returning false leaves the touch unconsumed, so the container's own handling still runs
        // after popups are cleared.
        return false;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate finished early for want of a player, because nothing was registered
        // in that case.
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
        }
        super.onDestroy();
    }


}
