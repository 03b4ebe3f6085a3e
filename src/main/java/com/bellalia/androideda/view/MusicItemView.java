/*
 * Inflates a music item with a thumbnail, a play/pause button and a ring progress bar, and binds
 * it to a MusicManager fetched from MusicControler in setData. A manager must be set through
 * setData or setMusicManager before the button is clicked or playMusic runs, because those paths
 * call it without a null check. Button clicks toggle playback and then redraw the icon from the
 * manager's status. The manager reports back through the OnMusicProgressListener methods, which
 * move the ring and reset it on completion.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.utils.MusicControler;
import com.bellalia.androideda.utils.MusicManager;

public class MusicItemView extends RelativeLayout implements View.OnClickListener,
        MusicManager.OnMusicProgressListener {
    private ImageView mStart;
    private ImageView mThumb;
    private MusicRingProgressBar mProgressBar;
    private Context mContext;
    private MusicManager mManager;
    private Appendix mAppendix;

    /**
     * Runs only after the layout is inflated in init, since the child views exist only then; the
     * ring starts empty at 0.
     */
    private void assignViews() {
        mThumb = (ImageView) findViewById(R.id.thumb);
        mThumb.setImageResource(R.drawable.music_bg_large);
        mStart = (ImageView) findViewById(R.id.music_item_start);
        mProgressBar = (MusicRingProgressBar) findViewById(R.id.music_progressbar);
        mProgressBar.setProgress(0);
    }

    public MusicItemView(Context context) {
        super(context);
        init(context);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here, so every instance inflates, finds its views and wires
     * listeners in this order; assignViews needs the inflated children and initListener needs the
     * views it found.
     */
    private void init(Context context) {
        this.mContext = context;
        View.inflate(mContext, R.layout.music_view_item, this);
        assignViews();
        initListener();
    }

    public void initListener() {
        mThumb.setOnClickListener(this);
        mStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thumb:
                // Only a BaseShowCardActivity context can open the attached Appendix; in any other
                // context a thumbnail click does nothing.
                if (mContext instanceof BaseShowCardActivity) {
                    BaseShowCardActivity activity = (BaseShowCardActivity) mContext;
                    activity.openRef(mAppendix);
                }
                break;
            case R.id.music_item_start:
                // Playback is switched first, so changeUI reads the status after the toggle rather
                // than before it.
                clickPlay();
                changeUI();
                break;
            default:
                break;
        }
    }

    // play status: 1 = playing, 2 = paused, anything else = not started
    private void clickPlay() {
        int status = mManager.getPlayStatus();
        if (status == 1) {
            mManager.pause();
        } else if (status == 2) {
            mManager.resume();
        } else {
            mManager.play();
        }
    }

    @Override
    public void onChangeUI(int PLAYING_STATUS) {
    }

    /**
     * Public entry point that reads the current status from the manager; before any manager is set
     * it leaves the icon unchanged.
     */
    public void changeUI() {
        if (mManager != null) {
            int playStatus = mManager.getPlayStatus();
            changeUI(playStatus);
        }
    }

    /**
     * Status 1 shows the pause icon; status 2 and every other value show the play icon.
     */
    private void changeUI(int playStatus) {
        if (playStatus == 1) {
            mStart.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (playStatus == 2) {
            mStart.setImageResource(R.drawable.jc_click_play_selector);
        } else {
            mStart.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    /**
     * The manager is looked up by a key derived from the appendix, with all passed through
     * unchanged, and this view registers as its progress listener.
     */
    public void setData(Appendix appendix, boolean all) {
        mAppendix = appendix;
        mManager = MusicControler.getControler().getMediaPlayer(
                MusicControler.getMusicKey(appendix), all);
        mManager.setOnMusicProgressListener(this);
    }

    public void playMusic() {
        // Playback starts only while isAutoPlayOver is false; the pause icon is set directly
        // instead of being read back from the status.
        if (!mManager.isAutoPlayOver) {
            mManager.play();
            mStart.setImageResource(R.drawable.jc_click_pause_selector);
        }
    }

    public void setMusicManager(MusicManager manager) {
        this.mManager = manager;
    }

    @Override
    public void getMusicProgress(int progressValue, int totalValue) {
        // Progress is always applied, but the max changes only for positive totals, so a total of
        // 0 keeps the previous range.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progressValue);
            if (totalValue > 0) {
                mProgressBar.setMax(totalValue);
            }
        }
    }

    /**
     * Restores the default range of 0 out of 100.
     */
    public void reSetProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setMax(100);
        }
    }

    @Override
    public void getDuration(int duration) {
        // Zero or negative durations are ignored and the current max is kept.
        if (duration > 0) {
            mProgressBar.setMax(duration);
        }
    }

    @Override
    public void onMusicCompletion(MediaPlayer mp) {
        // On completion the ring is reset, the manager's progress timer is cancelled and the play
        // icon is shown.
        reSetProgress();
        mManager.cancelProgressTimer();
        mStart.setImageResource(R.drawable.jc_click_play_selector);
    }
}
