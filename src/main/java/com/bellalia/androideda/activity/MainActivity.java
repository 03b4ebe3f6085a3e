/*
 * Shows a main screen with a four-tab bottom bar, switching one container between four fragments
 * and highlighting the selected tab. onCreate binds the views, builds the fragment list, points
 * the shared download manager at a per-user folder and marks the user as logged in. Every tab
 * switch sets fragment_index, swaps the fragment through FragmentUtils and then repaints the bar
 * with showItem. A main-thread Handler receives messages from background work to show the unzip
 * dialog, open a learning card or let the files tab start a download. A double back press exits
 * the app, and an update check can offer a new APK through VersionUpdateService.
 */
package com.bellalia.androideda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.androideda.R;
import com.bellalia.androideda.app.Constants;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.VersionInfo;
import com.bellalia.androideda.fragment.FilesFragment;
import com.bellalia.androideda.fragment.FragmentUtils;
import com.bellalia.androideda.fragment.MyFragment;
import com.bellalia.androideda.fragment.RecordsFragment;
import com.bellalia.androideda.fragment.showfragment.MainShowGridViewFragment;
import com.bellalia.androideda.service.VersionUpdateService;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.ShowEndView;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.net.Params;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.VersionUtils;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.ta.util.download.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	public static boolean sShowInfomation = false;
	@Nullable
	@Bind(R.id.show_btn)
	ImageView show_btn;
	@Nullable
	@Bind(R.id.files_btn)
	ImageView files_btn;
	@Nullable
	@Bind(R.id.records_btn)
	ImageView records_btn;
	@Nullable
	@Bind(R.id.my_btn)
	ImageView my_btn;
	@Nullable
	@Bind(R.id.tv_show)
	TextView tv_infomation;
	@Nullable
	@Bind(R.id.files_txt)
	TextView mainActivity_settingsfragment_txt;
	@Nullable
	@Bind(R.id.tv_records)
	TextView tv_companycenter;
	@Nullable
	@Bind(R.id.tv_my)
	TextView tv_my;
	MainShowGridViewFragment infomationFragment;
	/**
	 * These three lists start empty in onCreate and are not filled by the code in this class.
	 */
	public ArrayList<FileEntity> listsDownLowning;
	public ArrayList<FileEntity> listsfile;
	public ArrayList<FileEntity> listsfileHaveload;
	FilesFragment addressList;
	RecordsFragment companyCenterFragment;
	MyFragment myFragment;
	/**
	 * Zero means back has not been pressed yet. Otherwise it holds the time of the last press that
	 * showed the exit toast.
	 */
	private long startTime = 0;
	TextView btn_load;
	TextView tv_beginagin;
	TextView tv_stop;
	TextView tv_delete;
	TextView tv_unzip;
	TextView tv_doinbackground;
	public int pageIndex;
	/**
	 * Selects a tab, 0 to 3, and indexes into fragments in the order init adds them: show grid,
	 * files, records, my.
	 */
	private int fragment_index = 0;
	public FileEntiytDao fileEntiytDao;
	FileEntiytDao dao;
	private static MainActivity instance;
	@Bind(R.id.me_num_tv)
	View me_num_tv;
	MessageDialog messageDialog;
	protected List<Fragment> fragments;
	/**
	 * Must run on the main thread because it touches dialogs and starts activities. Code on Timer
	 * or worker threads posts here instead of calling the UI directly.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mDialog.setMessage("正在解压");
				showLoadingDialog();
				break;
			case 1:
				mDialog.setMessage("正在加载");
				closeLoadingDialog();
				// Message 1 must carry a FileEntity in obj. Any other object fails this cast. Its
				// save path, scene tag and unzip path are also passed on as separate extras.
				FileEntity entity = (FileEntity) msg.obj;
				Intent intent = new Intent(MainActivity.this, LearnCardActivity.class);
				intent.putExtra("savepath", entity.savepath);
				intent.putExtra("sceneTag", entity.sceneTag);
				intent.putExtra("unzipnamePath", entity.unzipnamePath);
				intent.putExtra("fileEntity", entity);
				startActivity(intent);
				break;
			case 4:
				// addressList is created in init, so message 4 is only valid after onCreate has
				// run.
				addressList.canDownload();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run before showItem, which dereferences the bound tab views.
		ButterKnife.bind(this);
		listsfile = new ArrayList<FileEntity >();
		listsfileHaveload = new ArrayList<FileEntity>();
		listsDownLowning = new ArrayList<FileEntity>();
		fileEntiytDao = new FileEntiytDao(MainActivity.this);
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		// On a restore, the fragment manager already holds the fragments, so the initial swap is
		// skipped. init still rebuilds the list.
		if (savedInstanceState == null) {
			FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		}
		init();
		showItem();
		dao = new FileEntiytDao(this);
		// The download root is mFilesDir plus "/" plus the user id. For example, "/files" and id
		// "42" give "/files/42", so each user keeps separate downloads.
		EdaApplication.downloadManager = DownloadManager
				.getDownloadManager(EdaApplication.mFilesDir+"/"+ UserInfosLogin.getInstance(EdaApplication.getContext()).getId());
		EdaApplication.downloadManager.setDownLoadPath(EdaApplication.mFilesDir+"/"+ UserInfosLogin.getInstance(EdaApplication.getContext()).getId());
		SharedPreferenceUtil.putBoolean(this, "isLoginout", false);
	}
	/**
	 * Callback for fragments to pass back whether a click is currently allowed.
	 */
	public interface CanClick{
		void canclick(boolean canClick);
	}
	@Override
	public void onClick(View v) {
	}

	@OnClick(R.id.show_layout)
	public void clicks() {
		fragment_index = 0;
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		showItem();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While ShowEndView.isGotoRecord stays true, every resume jumps to the records tab. The
		// flag is not cleared here.
		if(ShowEndView.isGotoRecord){
			clickscompanycenterlayout();
		}
		MobclickAgent.onResume(MainActivity.this);
		// The path is applied again on every resume, so it follows whatever user id UserInfosLogin
		// returns at that moment.
		EdaApplication.getDownloadManager().setDownLoadPath(EdaApplication.mFilesDir + "/" +
				UserInfosLogin.getInstance(EdaApplication.getContext()).getId());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MainActivity.this);
	}
	@OnClick(R.id.files_layout)
	public void clickscontactlayout() {
		fragment_index = 1;
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		showItem();
	}
	/**
	 * Opens the files tab in its second inner page, then calls canDownload one second later. The
	 * Timer thread cannot touch views, so it posts message 4 to the handler. It then cancels
	 * itself so its thread ends after the single run.
	 */
	public void clickscontactlayoutDownLoading() {
		fragment_index = 1;
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		addressList.fragment_index = 1;
		showItem();
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
	}
	@OnClick(R.id.records_layout)
	public void clickscompanycenterlayout() {
		fragment_index = 2;
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		showItem();
	}
	/**
	 * 更新接口
	 * */
	private void getVersion(){
		new HttpManager().post(
				this, 
				Constants.GET_VERSION, 
				VersionInfo.class, 
				Params.getVersionParams(this), 
				new HttpManager.OnHttpListener<Result>(){
					@Override
					public void onSuccess(Result response) {
						if(response.getResultCode() == 1 
								&& response instanceof VersionInfo){
							final VersionInfo versionInfo = (VersionInfo) response;
							if(versionInfo.data != null){
								if(VersionUtils.hasNewVersion(MainActivity.this, 
										versionInfo.data.version)){
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if (messageDialog == null) {
												messageDialog = new MessageDialog(
														MainActivity.this, "忽略", "更新",
														versionInfo.data.info);
												messageDialog.setBtn1ClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														messageDialog.dismiss();		
													}
												});
												messageDialog.setBtn2ClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														messageDialog.dismiss();
														Intent intent = new Intent(
																MainActivity.this, VersionUpdateService.class);
														intent.putExtra("desc",
																getString(R.string.app_name));
														// The APK name is built from the server's version,
														// so version "2.1" gives "eda_release_v2.1.apk".
														intent.putExtra("fileName", "eda_release_v"
																+ versionInfo.data.version
																+ ".apk");
														intent.putExtra("url", versionInfo.data.downloadUrl);
														startService(intent);
													}
												});
												messageDialog.show();
											}
										}
									}, 1000);
								}
							}
						}
					}

					@Override
					public void onSuccess(ArrayList<Result> response) {
						
					}

					@Override
					public void onFailure(Exception e, String errorMsg, int errorCode) {
						
					}
				}, false, 1);
	}
	@OnClick(R.id.my_layout)
	public void clicksmylayoutlayout() {
		fragment_index = 3;
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
		showItem();
	}
	/**
	 * First resets all four tabs to their unselected icons and colour, then highlights the one
	 * matching fragment_index. A value outside 0 to 3 leaves every tab unselected.
	 */
	public void showItem() {
		show_btn.setBackgroundResource(R.drawable.show);
		files_btn.setBackgroundResource(R.drawable.files);
		records_btn.setBackgroundResource(R.drawable.records);
		my_btn.setBackgroundResource(R.drawable.my);
		tv_infomation.setTextColor(getResources().getColor(R.color.fragementnoselectcolormain));
		mainActivity_settingsfragment_txt.setTextColor(getResources().getColor(R.color.fragementnoselectcolormain));
		tv_companycenter.setTextColor(getResources().getColor(R.color.fragementnoselectcolormain));
		tv_my.setTextColor(getResources().getColor(R.color.fragementnoselectcolormain));
		if (fragment_index == 0) {
			show_btn.setBackgroundColor(getResources().getColor(R.color.white));
			show_btn.setBackgroundResource(R.drawable.showselect);
			tv_infomation.setTextColor(getResources().getColor(R.color.fragementselectcolor));
		} else if (fragment_index == 1) {
			files_btn.setBackgroundColor(getResources().getColor(R.color.white));
			files_btn.setBackgroundResource(R.drawable.filesselect);
			mainActivity_settingsfragment_txt.setTextColor(getResources().getColor(R.color.fragementselectcolor));
		} else if (fragment_index == 2) {
			records_btn.setBackgroundColor(getResources().getColor(R.color.white));
			records_btn.setBackgroundResource(R.drawable.recordsselect);
			tv_companycenter.setTextColor(getResources().getColor(R.color.fragementselectcolor));
		} else if (fragment_index == 3) {
			my_btn.setBackgroundColor(getResources().getColor(R.color.white));
			my_btn.setBackgroundResource(R.drawable.myselect);
			tv_my.setTextColor(getResources().getColor(R.color.fragementselectcolor));
		}
	}
	/**
	 * The add order fixes the tab indices used everywhere else. clear keeps the list from growing
	 * with duplicates if init runs again.
	 */
	private void init() {
		infomationFragment = new MainShowGridViewFragment();
		addressList = new FilesFragment();
		companyCenterFragment = new RecordsFragment();
		myFragment = new MyFragment();
		fragments.clear();
		fragments.add(infomationFragment);
		fragments.add(addressList);
		fragments.add(companyCenterFragment);
		fragments.add(myFragment);
		FragmentUtils.changeFragment(getSupportFragmentManager(), R.id.fragment_container, fragments, fragment_index);
	}
	/**
	 * The first press records the time, closes every other activity and shows a toast. A second
	 * press within 2000 ms closes everything. For example, with the first press at 10000, a press
	 * at 11500 exits, while a press at 13000 resets the timer and shows the toast again.
	 */
	@Override
	public void onBackPressed() {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			MActivityManager.getInstance().finishAllActivityExceptMainActivity();
			ToastUtils.showToast(MainActivity.this, getString(R.string.once_back_again));
		} else {
			long endTime = System.currentTimeMillis();
			if (endTime - startTime < 2000) {
	
				MActivityManager.getInstance().finishAllActivity();
				finish();
			} else {
				startTime = System.currentTimeMillis();
				ToastUtils.showToast(MainActivity.this, getString(R.string.once_back_again));
			}
		}
	}
}
