/*
 * Application subclass that bootstraps the process. onCreate wires a Configs callback into the
 * shared MedicineApplication, sets user type and name on UserInfo and prepares storage
 * directories. It then opens the SQLite database, records screen size, starts the image loader and
 * server data loading, and sets up hot patching and crash reporting. Static fields expose the
 * application object, directory paths, screen size and a lazily built DownloadManager to the rest
 * of the app.
 */
package com.bellalia.androideda.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bellalia.androideda.LoadUtils.ImageLoadUtils;
import com.bellalia.androideda.LoadUtils.LoadLogic.InitServerData;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.Cts;
import com.bellalia.common.media.config.UserInfo;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.common.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ta.TAApplication;
import com.ta.util.download.DownloadManager;
import com.taobao.hotfix.HotFixManager;
import com.taobao.hotfix.PatchLoadStatusListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class EdaApplication extends TAApplication {
	/**
	 * Assigned in onCreate; getContext() returns null until then.
	 */
	public static Application application;
	public static boolean isDeBug = false;
	// 应用主目录
	public static String mAppDir = Environment.getExternalStorageDirectory()
			+ "/Android/data/com.bellalia.androideda";
	// 应用图片目录
	public static String mPicturesDir = mAppDir + "/pictures";
	// 应用文件目录
	public static String mFilesDir = mAppDir + "/files";

	/**
	 * Keeps the path as first built, while mFilesDir may be replaced by its absolute form in
	 * initAppDir.
	 */
	public static String mFiles = mAppDir + "/files";
	// 应用音频目录
	public String mVoicesDir = mAppDir + "/voices";

	// 应用视频目录
	public String mVideosDir = mAppDir + "/videos";

	/**
	 * Screen size in pixels, filled once by calcScreenSize during onCreate; zero before that.
	 */
	public static int mScreenHeight;
	public static int mScreenWidth;

	public static DisplayImageOptions mNormalImageOptions;
	public static DisplayImageOptions mAvatarNormalImageOptions;
	public static DisplayImageOptions mAvatarCircleImageOptions;
	public static DisplayImageOptions mAvatarRoundImageOptions;

	public static DownloadManager downloadManager;

	public static boolean showDialog;

	String userType = Constants.USER_TYPEC;

	@Override
	public void onCreate() {
		super.onCreate();
		Configs cq = new Configs();
		// The request callback is installed before MedicineApplication receives cq, so it is
		// already in place when the shared library takes this Configs.
		cq.requestConfig(this);
		new MedicineApplication(this, cq);
		UserInfo.getInstance(this).setUserType(userType);
		// getContext() is null before this line, so the calls above are handed this directly.
		application = this;
		showDialog = true;
		Cts.setContext(this);
		UserInfo.getInstance(this).setEDAName("ANDROIDEDA");
		initAppDir();
		// Opening a writable database here creates or upgrades it at startup instead of on first
		// query.
		SQLiteHelper.getHelper(this).getWritableDatabase();
		calcScreenSize();
		ImageLoadUtils.initImageLoader();
		InitServerData.initAllData(this);
		HotFixManager.getInstance().initialize(this, getVersionName(this), "YOUR_HOTFIX_APP_ID",true,new PatchLoadStatusListener(){

			@Override
			public void onload(final int mode, final int code, final String info,
					final int handlePatchVersion) {
			}
		});
		// Queried only after initialize, which receives the current version name from
		// getVersionName.
		HotFixManager.getInstance().queryNewHotPatch();
		CommonUtils.initCrashReport(this, "YOUR_CRASH_REPORT_APP_ID");
	}

	public String getVersionName(Context context) {
		String version;
		try {
			// If the package lookup throws NameNotFoundException, the version reported is 0.0.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "0.0";
		}
		return version;
	}

	public static DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			// Built once from the user id current at first call, e.g. mFilesDir/42 for id 42;
			// later calls return the cached manager even if the id changes.
			downloadManager = DownloadManager.getDownloadManager(mFilesDir
					+ "/" + UserInfosLogin.getInstance(getContext()).getId());
		}
		return downloadManager;
	}

	private void calcScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	private void initAppDir() {
		// getExternalFilesDir returns null when shared storage is unavailable; then only mAppDir
		// is created, and mFilesDir is neither created nor rewritten.
		File file = getExternalFilesDir(null);
		if (file == null) {
			new File(mAppDir).mkdirs();
		} else {

			File mFileDirs = new File(mFilesDir);
			if (!mFileDirs.exists()) {
				mFileDirs.mkdirs();
			}
			mFilesDir = mFileDirs.getAbsolutePath();
		}
	}

	public static Application getContext() {
		return application;
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL padding,
	 * because it removes every char up to U+0020. Any failure returns null after the reader is
	 * closed.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
}
