/*
 * Holds the user on a no-network screen and moves to LoginActivity, with "from" set to
 * NoNetActivity, once the network is enabled. The check runs from three places: the retry button,
 * a two-second timer after each resume, and connectivity-change broadcasts received after the
 * first one. A settings button opens the system settings so the user can turn the network on, and
 * back closes the whole app.
 */
package com.bellalia.androideda.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.media.utils.NetUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NoNetActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mActivityNoNet;
	private TextView mLoginChange;
	private TextView mLoginTitleTv;
	private ImageView mRetryLogin;
	private Button mSetNet;
	/**
	 * Ignores the message code and only checks the network, so any message posted here can trigger
	 * the move to login.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(NetUtil.checkNetworkEnable(getApplicationContext())){
				Intent intent= new Intent(NoNetActivity.this, LoginActivity.class);
				intent.putExtra("from","NoNetActivity");
			
				startActivity(intent);
				finish();
			}
		}
		
	};
	
	public static final String TAG = "NoNetActivity";
	private BroadcastReceiver mMItemViewListClickReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_net);
		assignViews();
		LogEda.d("37: zxy NoNetActivity: onCreate: ");
		mSetNet.setOnClickListener(this);
		mRetryLogin.setOnClickListener(this);
		registerBroadCast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new one-shot Timer is made on each resume. After 2000 ms it asks the main-thread
		// handler to check the network, then cancels itself to end its thread.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				timer.cancel();
				}
		};
		timer.schedule(task, 2000);
	}

	private void assignViews() {
		mActivityNoNet = (RelativeLayout)findViewById(R.id.activity_no_net);
		mLoginTitleTv = (TextView)findViewById(R.id.login_title_tv);
		mRetryLogin = (ImageView)findViewById(R.id.retry_login);
		mSetNet = (Button)findViewById(R.id.set_net);
	}

	@Override
	public void onClick(View arg0) {
		// Retry does nothing while the network is still off, so the user stays on this screen.
		switch (arg0.getId()) {
		case R.id.retry_login:
			if(NetUtil.checkNetworkEnable(getApplicationContext())){
				Intent intent= new Intent(this, LoginActivity.class);
				intent.putExtra("from","NoNetActivity");
				startActivity(intent);
				finish();
			}
			break;
		case R.id.set_net:
			Intent intent = null;
			// Above API level 10, the generic settings action is used. Older levels open the
			// settings app by an explicit component name.
			if(android.os.Build.VERSION.SDK_INT > 10 ){
			    intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			} else {
			    intent = new Intent();
			    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.SETTINGS");
			    intent.setComponent(component);
			}
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 网络变化广播，注册后收到的第一次广播不处理
	 */
	boolean first = true;
	
	/**
	 * The receiver uses the first flag to skip its first delivery and calls showNetWorkErr for
	 * each later connectivity change. It is registered in onCreate and must be unregistered in
	 * onDestroy.
	 */
	private void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mMItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {		
				if(!first){
					showNetWorkErr();
				}
				first = false;
				
			}

		};
		
		registerReceiver(mMItemViewListClickReceiver, intentFilter);
		
	}
	/**
	 * Despite its name, this opens LoginActivity and finishes when the network is enabled, and it
	 * does nothing when the network is not.
	 */
	private void showNetWorkErr() {
		LogEda.d("89: zxy NoNetActivity: showNetWorkErr: ");
		if(NetUtil.checkNetworkEnable(getApplicationContext())){
			Intent intent= new Intent(this, LoginActivity.class);
			intent.putExtra("from","NoNetActivity");
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Skipping it would leak the receiver after the
		// activity is destroyed.
		unregisterReceiver(mMItemViewListClickReceiver);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// super is not called. Back closes every activity tracked by MActivityManager instead of
		// returning to an earlier screen.
		MActivityManager.getInstance().finishAllActivity();
	}
	
	
}
