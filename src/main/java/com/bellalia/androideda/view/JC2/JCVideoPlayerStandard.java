/*
 * A video view that drives the shared player through JCMediaManager and JCVideoPlayerManager. A
 * click on start or on the thumbnail runs prepareVideo. That resets every registered view, pushes
 * this one, moves in the shared TextureView and starts preparing; results come back as onPrepared,
 * onAutoCompletion and onError. Every state change goes through setUiWitStateAndScreen, which sets
 * control visibility and starts or stops a 300 ms progress poll. Fullscreen hands the state and
 * TextureView to a new JCVideoL, and backToOtherListener hands them back. A static bitmap covers
 * the paused picture across these moves.
 */
package com.bellalia.androideda.view.JC2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.RefVideoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器的基类: 一个 FrameLayout, 布局由子类的 getLayoutId() 给出(jc_video_s / jc_video_l), 其中的 id:
 * parentview(放 TextureView 的容器)、thumb、cover、title_container、title、bottom_control、current、progress、total、
 * fullscreen、bottom_progressbar、loading、start.
 * 所有播放器共用 JCMediaManager 里的一个 IjkMediaPlayer; 正在用它的播放器登记在 JCVideoPlayerManager.
 * 状态值: 0 未播放, 1 准备中, 2 播放中, 5 暂停, 6 播放完毕, 7 出错(RefVideoActivity 直接比较 0 和 6).
 */
public abstract class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "JieCaoVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    /** 列表(附件抽屉)里的播放器, setUp(url, 1, ...) */
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** 进入全屏后这段时间内(毫秒)不响应退出全屏的点击. */
    public static final int FULL_SCREEN_NORMAL_DELAY = 300;
    /**
     * Milliseconds between progress refreshes in mProgressTask.
     */
    private static final int PROGRESS_PERIOD = 300;

    /** 最近一次进入全屏的时间. */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    /** 非 WiFi 提示已确认过, 之后不再提示. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    /** 切换播放器时截下的暂停画面, 新播放器暂停时显示在 cover 上. */
    private static Bitmap pauseSwitchCoverBitmap;

    /**
     * 失去音频焦点: 永久失去则复位所有播放器, 暂时失去则暂停.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Full loss resets every view. Transient loss pauses only a top view that is playing.
            // Any other change, including regaining focus, leaves playback as it is.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    JCVideoPlayerManager.completeAll();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
                    if (first != null && first.currentState == CURRENT_STATE_PLAYING) {
                        JCMediaManager.instance().mediaPlayer.pause();
                        first.setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * -1 matches none of the states until setUp runs; setUiWitStateAndScreen then only updates the
     * start icon.
     */
    public int currentState = -1;
    public int currentScreen = -1;
    public String url = "";
    /** setUp 的附加参数: [0] 标题, [1] 缩略图(logo)地址. */
    public Object[] objects = null;
    public boolean looping = false;
    /**
     * Request headers passed to the shared player in prepare; empty unless a caller fills them.
     */
    public Map<String, String> mapHeadData = new HashMap<String, String>();

    public ImageView startButton;
    public ImageView fullscreenButton;
    public ImageView thumbImageView;
    public ImageView coverImageView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public TextView titleTextView;

    /**
     * True while the seek bar is being dragged, so progress updates leave its thumb alone.
     */
    private boolean mTouchingProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every PROGRESS_PERIOD ms only while playing or paused; in any other
            // state the chain stops after this run.
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                int position = (int) JCMediaManager.instance().mediaPlayer.getCurrentPosition();
                int duration = (int) JCMediaManager.instance().mediaPlayer.getDuration();
                setProgressAndText(position, duration);
                mHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 播放器的布局.
     */
    public abstract int getLayoutId();

    public void init(Context context) {
        // getLayoutId runs from the constructor, before subclass field initializers, so an
        // implementation must not depend on its own fields. The layout must contain every id
        // looked up below, or the listener calls fail on null.
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        coverImageView = (ImageView) findViewById(R.id.cover);
        textureViewContainer = (ViewGroup) findViewById(R.id.parentview);
        topContainer = (ViewGroup) findViewById(R.id.title_container);
        bottomContainer = (ViewGroup) findViewById(R.id.bottom_control);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        progressBar = (SeekBar) findViewById(R.id.progress);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        titleTextView = (TextView) findViewById(R.id.title);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 设置视频. 正在用共享播放器的同一个视频不重置(列表刷新时不打断播放), 返回 false.
     * @param screen : SCREEN_LAYOUT_LIST 或 SCREEN_WINDOW_FULLSCREEN.
     * @param objects : [0] 标题, [1] 缩略图地址.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        // Example: a list refresh that calls setUp with the same url on the top view while it
        // plays returns false and leaves playback alone. A different url, a view that is not on
        // top, or a view in state 0 is set up afresh and drops to state 0.
        if (TextUtils.equals(this.url, url) && JCVideoPlayerManager.getFirst() == this
                && currentState != CURRENT_STATE_NORMAL) {
            return false;
        }
        this.url = url;
        this.objects = objects;
        this.currentScreen = screen;
        // The title changes only when the first extra is a String; otherwise the previous title
        // stays.
        if (objects != null && objects.length > 0 && objects[0] instanceof String) {
            titleTextView.setText((String) objects[0]);
        }
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start || i == R.id.thumb) {
            Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // Starts from idle or after an error. Thumbnail clicks in any other state land in the
            // empty branch below.
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
                // Urls starting with "file" or "/" skip the mobile-data prompt, as does a prompt
                // already confirmed. Otherwise the dialog starts playback itself on confirm.
                if (!url.startsWith("file") && !url.startsWith("/") && !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                prepareVideo();
                if (i == R.id.thumb) {
                    onEvent(JCUserActionStandard.ON_CLICK_START_THUMB);
                } else {
                    onEvent(currentState == CURRENT_STATE_ERROR ? JCUserAction.ON_CLICK_START_ERROR : JCUserAction.ON_CLICK_START_ICON);
                }
            } else if (i == R.id.thumb) {
                // 缩略图只在未播放时可以开始播放
            } else if (currentState == CURRENT_STATE_PLAYING) {
                // The frame is captured before pausing and shown on the cover afterwards by
                // refreshCache, which acts on the top view.
                obtainCache();
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                JCMediaManager.instance().mediaPlayer.pause();
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
                refreshCache();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                // Returning to state 2 discards the snapshot and hides the cover.
                JCMediaManager.instance().mediaPlayer.start();
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JCUserAction.ON_CLICK_START_AUTO_COMPLETE);
                prepareVideo();
            }
        } else if (i == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                // 退出全屏: 由全屏页面的返回处理
                if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < FULL_SCREEN_NORMAL_DELAY) return;
                onEvent(JCUserAction.ON_QUIT_FULLSCREEN);
                // If no Activity wraps the Context, nothing closes.
                Activity activity = JCUtils.scanForActivity(getContext());
                if (activity != null) activity.onBackPressed();
            } else {
                onEvent(JCUserAction.ON_ENTER_FULLSCREEN);
                startWindowFullscreen();
            }
        }
    }

    /**
     * 登记为当前播放器, 放上 TextureView, 取得音频焦点并保持亮屏, 然后让共享播放器准备 url.
     */
    public void prepareVideo() {
        Log.d(TAG, "prepareVideo [" + this.hashCode() + "] ");
        // completeAll first resets every registered view, this one included, and releases the
        // player and TextureView. So only one video plays at a time, and addTextureView always
        // builds a fresh view.
        JCVideoPlayerManager.completeAll();
        // Pushed before prepare, so the manager's callbacks find this view on top.
        JCVideoPlayerManager.putListener(this);
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient focus; losing it fires onAudioFocusChangeListener.
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = JCUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Remembered separately, so a later completeAll resets this view even when it is no longer
        // on the stack.
        JCVideoPlayerManager.putScrollListener(this);
        JCMediaManager.instance().prepare(url, mapHeadData, looping);
        // Set after prepare returns. The prepared callback is posted to the main looper, so it
        // runs later, and onPrepared requires this state.
        setUiWitStateAndScreen(CURRENT_STATE_PREPAREING);
    }

    /**
     * 把共享的 TextureView 放进本播放器的容器(先从原来的容器里拿出来), 没有就新建一个.
     */
    public void addTextureView() {
        if (JCMediaManager.textureView == null) {
            // Built on the application Context, so the one view can move between containers in
            // different Activities.
            JCMediaManager.textureView = new JCMediaManager.ResizeTextureView(getContext().getApplicationContext());
            JCMediaManager.textureView.setSurfaceTextureListener(JCMediaManager.instance());
        }
        ViewGroup parent = (ViewGroup) JCMediaManager.textureView.getParent();
        // A View can have only one parent, so it is detached from its old container before
        // addView.
        if (parent != null) {
            parent.removeView(JCMediaManager.textureView);
        }
        // Clears whatever the container still holds from earlier playback.
        if (textureViewContainer.getChildCount() > 0) textureViewContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureViewContainer.addView(JCMediaManager.textureView, layoutParams);
    }

    /**
     * 全屏播放: 新建一个 JCVideoL 接过视频(状态、TextureView、回调), 在 RefVideoActivity 中显示.
     */
    public void startWindowFullscreen() {
        // The snapshot is taken first, while the TextureView still sits here and can be read.
        obtainCache();
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        JCVideoL jcVideoPlayer = new JCVideoL(getContext());
        jcVideoPlayer.setUp(url, SCREEN_WINDOW_FULLSCREEN, objects);
        // The new view copies the current state: a paused video opens paused, and a playing one
        // starts its own progress poll.
        jcVideoPlayer.setUiWitStateAndScreen(currentState);
        jcVideoPlayer.addTextureView();
        // Pushed above this view, so the player's callbacks now go to the fullscreen view.
        JCVideoPlayerManager.putListener(jcVideoPlayer);
        // The second extra must be a String or absent; when absent, null is passed.
        String logoUrl = objects != null && objects.length > 1 ? (String) objects[1] : null;
        RefVideoActivity.startRefVideoActivity(getContext(), jcVideoPlayer, logoUrl);
        // Shows the snapshot on the fullscreen view if it is paused.
        refreshCache();
    }

    /**
     * 全屏播放器退出时调用: 把状态和 TextureView 交还给下面的播放器. 下面没有播放器则释放播放.
     * @return 是否处理了(只有全屏播放器处理).
     */
    public boolean backToOtherListener() {
        // A non-fullscreen view returns false and changes nothing.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return false;
        }
        Log.i(TAG, "backToOtherListener [" + this.hashCode() + "] ");
        obtainCache();
        cancelProgressTimer();
        // Removes the top entry, which startWindowFullscreen made this view.
        JCVideoPlayerManager.popListener();
        if (textureViewContainer.getChildCount() > 0) textureViewContainer.removeAllViews();
        JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
        // With nothing below, playback ends and the snapshot is dropped. Otherwise the state
        // travels through JCMediaManager.lastState and the view below takes back the TextureView.
        if (first == null) {
            JCMediaManager.instance().releaseMediaPlayer();
            JCMediaManager.instance().releaseTextureView();
            pauseSwitchCoverBitmap = null;
        } else {
            JCMediaManager.instance().lastState = currentState;
            first.goBackThisListener();
            refreshCache();
        }
        return true;
    }

    /**
     * 从全屏回到本播放器: 接回退出时的状态和 TextureView.
     */
    public void goBackThisListener() {
        // lastState was written by backToOtherListener just before this call.
        setUiWitStateAndScreen(JCMediaManager.instance().lastState);
        addTextureView();
    }

    /**
     * 截下当前画面(切换播放器或暂停前), 暂停状态下 TextureView 挪动后不会自己重画.
     */
    public void obtainCache() {
        // Needs an available texture and a known video size. Otherwise any earlier snapshot is
        // kept.
        if (JCMediaManager.textureView != null && JCMediaManager.textureView.isAvailable()
                && JCMediaManager.instance().currentVideoWidth > 0) {
            Bitmap bitmap = JCMediaManager.textureView.getBitmap();
            if (bitmap != null) {
                pauseSwitchCoverBitmap = bitmap;
            }
        }
    }

    /**
     * 当前播放器处于暂停时, 在 cover 上显示截下的画面.
     */
    public void refreshCache() {
        JCVideoPlayerStandard first = JCVideoPlayerManager.getFirst();
        // Acts on the top view, which need not be this one.
        if (pauseSwitchCoverBitmap != null && first != null && first.currentState == CURRENT_STATE_PAUSE) {
            first.coverImageView.setImageBitmap(pauseSwitchCoverBitmap);
            first.coverImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 切换状态并按状态显示控件.
     */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                setProgressAndText(0, 0);
                // Arguments follow setAllControlsVisible: top, bottom, start, loading, thumb,
                // cover, thin progress bar. Idle shows the title, start button and thumbnail.
                setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PREPAREING:
                setProgressAndText(0, 0);
                // Preparing shows the loading spinner and hides the start button.
                setAllControlsVisible(VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                // The live picture is visible now, so the snapshot is discarded.
                pauseSwitchCoverBitmap = null;
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                // The cover shows only when a snapshot exists. The poll keeps running while
                // paused, so the time text stays current.
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, pauseSwitchCoverBitmap != null ? VISIBLE : INVISIBLE, VISIBLE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                progressBar.setProgress(100);
                bottomProgressBar.setProgress(100);
                // Progress is forced to the end, and the elapsed text copies the total.
                currentTimeTextView.setText(totalTimeTextView.getText());
                setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            default:
                break;
        }
        updateStartImage();
    }

    /**
     * 依次设置: 顶栏、底栏、开始按钮、加载圈、缩略图、截图 cover、底部细进度条的可见性.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        coverImageView.setVisibility(coverImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    private void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
        } else {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    /**
     * 记录用户操作(JCUserAction / JCUserActionStandard 的值).
     */
    public void onEvent(int type) {
        // Only logs the action code together with the url and screen.
        Log.i(TAG, "onEvent " + type + " [" + url + "] screen " + currentScreen);
    }

    /**
     * 非 WiFi 网络时询问是否继续播放; 确认后本次运行不再询问.
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Static, so one confirmation covers every player for the life of the process.
                WIFI_TIP_DIALOG_SHOWED = true;
                prepareVideo();
                onEvent(JCUserAction.ON_CLICK_START_ICON);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // ---- 共享播放器的回调(JCMediaManager 在主线程调用当前播放器) ----

    public void onPrepared() {
        // A prepared callback that arrives after the view has left state 1, for example after a
        // reset, is ignored.
        if (currentState != CURRENT_STATE_PREPAREING) return;
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() {
        onEvent(JCUserAction.ON_AUTO_COMPLETE);
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
        clearKeepScreenOn();
    }

    public void onError(int what, int extra) {
        setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        // Releasing swaps in a fresh player, and state 7 lets the next start click prepare again.
        JCMediaManager.instance().releaseMediaPlayer();
        clearKeepScreenOn();
    }

    /**
     * 复位为未播放(JCVideoPlayerManager.completeAll): 拿走 TextureView, 放弃音频焦点.
     */
    public void onCompletion() {
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        // Gives up the TextureView slot; completeAll releases the shared view itself afterwards.
        if (textureViewContainer.getChildCount() > 0) textureViewContainer.removeAllViews();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        clearKeepScreenOn();
    }

    private void clearKeepScreenOn() {
        Activity activity = JCUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ---- 进度 ----

    private void startProgressTimer() {
        // Cancelling first keeps at most one copy of the task queued.
        cancelProgressTimer();
        mHandler.post(mProgressTask);
    }

    private void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    private void setProgressAndText(int position, int duration) {
        // Example: position 45000 ms and duration 180000 ms give 45000*100/180000 = 25. The long
        // multiply keeps position*100 from overflowing, and a duration of 0 gives 0.
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        // Skipped while dragging, so the poll does not move the thumb under the finger.
        if (!mTouchingProgressBar) progressBar.setProgress(progress);
        bottomProgressBar.setProgress(progress);
        currentTimeTextView.setText(JCUtils.stringForTime(position));
        totalTimeTextView.setText(JCUtils.stringForTime(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        // Polling stops while the bar is dragged; onStopTrackingTouch restarts it.
        cancelProgressTimer();
    }

    /**
     * 拖动进度条: 播放中或暂停时跳到对应位置.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            onEvent(JCUserAction.ON_SEEK_POSITION);
            long duration = JCMediaManager.instance().mediaPlayer.getDuration();
            // Example: progress 25 on a 180000 ms video seeks to 25*180000/100 = 45000 ms. In any
            // other state, releasing the bar neither seeks nor restarts the poll.
            JCMediaManager.instance().mediaPlayer.seekTo(seekBar.getProgress() * duration / 100);
            startProgressTimer();
        }
    }
}
