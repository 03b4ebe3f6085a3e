/*
 * Shows one music track as a card, with a play/pause button, a progress bar and time labels. init
 * reads the arguments and fetches the shared MusicManager for the music key. The fragment then
 * registers itself as that manager's progress listener, and the manager's callbacks drive the bar
 * and post label text through mHandler. A screen-state receiver pauses playback on screen-off and
 * resumes it on screen-on only if it did the pausing. onDestroy detaches the listener, the
 * receiver and the EventBus registration that onCreate and onCreateView set up.
 */
package com.bellalia.androideda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.MusicControler;
import com.bellalia.androideda.utils.MusicManager;
import com.bellalia.androideda.utils.ResolutionUtils;
import com.bellalia.androideda.view.JC2.JCUtils;
import com.bellalia.common.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 音乐卡片页面 负责播放控制、进度显示和批注图标
 */
public class MusicFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,MusicManager.OnMusicProgressListener{
	private FragmentActivity mActivity;
	private String mFilepath;
	private String mMusicKey;
	private MusicManager mManager;
	private boolean mIsSeekBarTouch;
	private ProgressBar mProgress;
	private ImageView mThumb;
	private TextView mTotal;
	private TextView mCurrent;
	private ImageView mStart;
	private LinearLayout mLayoutBottom;
	private ArrayList<AnnotationBean> mAnn;

	private ScreenBroadcastReceiver mScreenReceiver;
	/**
	 * Message codes: what 1 writes the total label and what 2 writes the current label. obj must
	 * be a boxed Integer, because the int cast unboxes it. The handler is bound to the looper of
	 * the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int total = (int) msg.obj;
			String Time = JCUtils.stringForTime(total);
			switch (what) {
			case 1:
				mTotal.setText(Time);
				break;
			case 2:
				mCurrent.setText(Time);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Calls initListener, which uses mManager, so init() must already have run; onCreate comes
	 * before onCreateView, which guarantees this. The touch listener set here is replaced in
	 * initView.
	 */
	private void assignViews(View view){
		mThumb = (ImageView) view.findViewById(R.id.thumb);
		mThumb.setImageResource(R.drawable.music_bg_large);
		mLayoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
		mCurrent = (TextView) view.findViewById(R.id.current);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		mProgress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mTotal = (TextView) view.findViewById(R.id.total);
		mStart = (ImageView) view.findViewById(R.id.start);
		initListener();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onEvent(String) below is the subscriber method for this registration and does nothing.
		EventBus.getDefault().register(this);
		init();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return initView(inflater);
	}

	public void onEvent(String event) {
		
	}
	/**
	 * getArguments() must not be null. Missing string keys default to "", and mAnn is null when
	 * "ann" is absent. The MusicManager comes from the shared controller, so other screens using
	 * the same key drive the same player.
	 */
	public void init() {
		Bundle arguments = getArguments();
		mFilepath = arguments.getString("filepath", "");
		mMusicKey = arguments.getString("musicKey", "");
		mAnn = arguments.<AnnotationBean>getParcelableArrayList("ann");
		mActivity =  getActivity();
		mManager = MusicControler.getControler().getMediaPlayer(mMusicKey);
	}
	
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_music, null);
		assignViews(view);
		changeUI();
		// getInt returns 0 when "progress" is absent. The bar's maximum is the manager's duration,
		// so progress and max are in the same units.
		int progress = getArguments().getInt("progress");
		int duration = mManager.getDuration();
		mProgress.setMax(duration);
		mProgress.setProgress(progress);
		// Returning true consumes every touch, so the bar only shows progress and cannot be
		// dragged.
		mProgress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//拦截触摸事件，进度条不响应用户拖动
				return true;
			}
		});
		String ATime = JCUtils.stringForTime(duration);
		String Time = JCUtils.stringForTime(progress);
		mTotal.setText(ATime);
		mCurrent.setText(Time);
		View thumb = view.findViewById(R.id.thumb);
		// A spec of 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural size from the
		// image set in assignViews.
		thumb.measure(0, 0);
		int imgWidth = thumb.getMeasuredWidth();
		int imgHeight = thumb.getMeasuredHeight(); 
		//音乐页面添加批注图标
		AnntationManager manager = new AnntationManager();
		// Example: with dip30 = 90 px and a screen height of 1080, Height = 1080 - 180 = 900, and
		// imgSize = (900/3)*4 = 1200. The division happens first, so any remainder is dropped
		// before multiplying.
		int dip30 = DisplayUtil.dip2px(mActivity, 30);
		int Width = (ResolutionUtils.getScreenWidth(mActivity)-dip30*2);
		int Height = (ResolutionUtils.getScreenHeight(mActivity)-dip30*2);
		int imgSize = (Height/3)*4;//使其变成4：3 的格式
		// Annotation icons are only added when showType is 1. Their left offset is half of
		// mShowRefWeight plus the 30dp margin.
		if(BaseShowCardActivity.showType==1){
			manager.addAnnIconRef(mActivity , (ViewGroup)view , mAnn , imgSize , Height , dip30, BaseShowCardActivity.mShowRefWeight/2+dip30);	
		}
		//这里是动态添加锁屏广播接收器
		startScreenBroadcastReceiver();
		return view;
	}
	public void initData() {
		
	}
	public void initListener() {
		mManager.setOnMusicProgressListener(this);
		mStart.setOnClickListener(this);
	}
	@Override
	public void getMusicProgress(int current, int total) {
		upDataProgress(current , false);
		mProgress.setProgress(current);
		mProgress.setMax(total);
		upDataProgress(total , true);
	}
	/**
	 * flag true maps to message 1 (total label) and false to message 2 (current label). The int is
	 * boxed into obj.
	 */
	private void upDataProgress(int value, boolean flag) {
		Message message = mHandler.obtainMessage();
		message.what = flag?1:2;
		message.obj = value;
		mHandler.sendMessage(message);
	}
	@Override
	public void getDuration(int duration) {
		mProgress.setMax(duration);
		upDataProgress(duration , true);
	}
	@Override
	public void onMusicCompletion(MediaPlayer mp) {
		reSetProgress();
		mManager.cancelProgressTimer();
		mStart.setImageResource(R.drawable.jc_click_play_selector);
	}
	@Override
	public void onChangeUI(int PLAYING_STATUS) {
		changeUI();
	}
	/**
	 * The null check covers a completion callback that arrives before onCreateView has assigned
	 * the bar.
	 */
	public void reSetProgress() {
		if(mProgress != null){
			mProgress.setProgress(0);
			mProgress.setMax(100);
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mIsSeekBarTouch = true;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking only happens when a touch started on the bar. The flag is cleared afterwards,
		// whether or not a seek ran.
		if(mIsSeekBarTouch){
			int progress = seekBar.getProgress();
			mManager.setProgress(progress);
			String time = JCUtils.stringForTime(progress);
			mCurrent.setText(time);
		}
		mIsSeekBarTouch = false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			clickPlay();
			changeUI();
			break;
		default:
			break;
		}
	}
	/** 
	 * 播放状态 1：播放中则暂停，2：已暂停则继续，其他则开始播放
	 */
	private void clickPlay() {
		int playStatus = mManager.getPlayStatus();
		if(playStatus == 1){
			mManager.pause();
		}else if(playStatus == 2){
			mManager.resume();
		}else{
			mManager.play();
		}
	}
	/**
	 * Only status 1 shows the pause icon. Status 2 and every other status show the play icon.
	 */
	protected void changeUI() {
		int playStatus = mManager.getPlayStatus();
		if(playStatus == 1){
			mStart.setImageResource(R.drawable.jc_click_pause_selector);
		}else if(playStatus == 2){
			mStart.setImageResource(R.drawable.jc_click_play_selector);
		}else{
			mStart.setImageResource(R.drawable.jc_click_play_selector);
		}
	}
	private void startScreenBroadcastReceiver() {
		// The early return prevents a second registration if the view is created again while a
		// receiver is held.
		if (mScreenReceiver != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		mScreenReceiver = new ScreenBroadcastReceiver();
		filter.addAction(Intent.ACTION_SCREEN_ON); 
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mActivity.registerReceiver(mScreenReceiver, filter);
	}
	@Override
	public void onDestroy() {
		// Clearing the listener stops the shared manager from calling back into this fragment's
		// views after it is gone.
		mManager.setOnMusicProgressListener(null);
		mActivity.unregisterReceiver(mScreenReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		/**
		 * True only between a screen-off that paused a playing track and the next screen-on.
		 */
		private boolean mPausedByScreen = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			// A track paused by the user and one paused by screen-off both read status 2, so
			// turning the screen on resumes only a track that screen-off paused.
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
				if(mPausedByScreen && mManager.getPlayStatus() == 2){
					mManager.resume();
				}
				// The flag is cleared on every screen-on, so a later pause by the user is not
				// resumed by the next screen-on.
				mPausedByScreen = false;
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
				// Only a playing track (status 1) is paused and marked. An already paused or
				// stopped track is left alone, so screen-on will not start it.
				if(mManager.getPlayStatus() == 1){
					mManager.pause();
					mPausedByScreen = true;
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
			}
		}
		
	}
}
