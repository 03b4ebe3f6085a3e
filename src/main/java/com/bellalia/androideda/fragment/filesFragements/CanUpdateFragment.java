/*
 * Shows files that have updates available in a pull-to-refresh list and queues them for download.
 * Rows come from FileEntiytDao.queryUpdateEntitys into fileUpdateEntities, the list the adapter
 * displays. Every refresh clears and refills that same list object, so the adapter's reference
 * stays valid. The onEvent methods receive EventBus posts for the whole span from onCreate to
 * onDestroy and keep the list, the database and pfragment's tv_cancel button in step. The shared
 * handler turns message codes into dialog, reload and request actions, and tv_cancel is enabled
 * only while the list has entries.
 */
package com.bellalia.androideda.fragment.filesFragements;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.LoadLogic.LoadViewDB;
import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.adapter.CanUpdateFragementAdapter;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.utils.NetUtils;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.util.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CanUpdateFragment extends BaseFragment implements View.OnClickListener,
		ActionSheet.ActionSheetListener, HttpManager.OnHttpListener {
	View mRootView;
	PullToRefreshListView update_listview;
	ArrayList<FileEntity> fileUpdateEntities;
	DownloadManager downloadManager;
	CanUpdateFragementAdapter updateAdapter;
	MainActivity mParent;
	int pageNum = 0;
	Button btn_loadagain;
	ImageView iv_noimage;
	TextView tv_nocontent;
	FileEntiytDao fileEntiytDao;
	/**
	 * Static, so every instance shares it; wifiChange treats the network as usable only when this
	 * flag and NetUtils.getNetState() are both true.
	 */
	public static boolean isNetConnect = false;
	/**
	 * Page passed to every queryUpdateEntitys call; the pull-down refresh resets it to 0.
	 */
	int pageIndex = 0;
	/**
	 * Message codes: 0 shows and 1 closes the loading dialog, 2 rereads the DAO into the list, and
	 * 3 requests the update list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mActivity instanceof BaseActivity){
					BaseActivity activity=(BaseActivity)mActivity;
					activity.showLoadingDialog();			    }
				break;
			case 1:
				if (mActivity instanceof BaseActivity){
					BaseActivity activity=(BaseActivity)mActivity;
					activity.closeLoadingDialog();			    }
				break;
			case 2:
				// Clears and refills rather than replacing the list, because the adapter holds
				// this exact ArrayList.
				ArrayList<FileEntity> fileUpdatelists =(ArrayList<FileEntity>)fileEntiytDao
						.queryUpdateEntitys(pageIndex, false);
				fileUpdateEntities.clear();
				fileUpdateEntities.addAll(fileUpdatelists);
				updateAdapter.notifyDataSetChanged();
				break;
			case 3:
				// Reached from forSearch's timer, so the request is issued from the handler's
				// thread and not from the Timer thread.
				UpdateNetInfo.getUpdateList(EdaApplication.getContext(), true, false);
				break;
			}
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		if (mActivity instanceof BaseActivity){
			BaseActivity activity=(BaseActivity)mActivity;
			activity.closeLoadingDialog();			    }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any view exists and unregistered only in onDestroy, so events still
		// arrive while the view is torn down and rebuilt.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isNetConnect=true;
		mParent = (MainActivity) mActivity;
		mRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragmentcanupdate, null);
		iv_noimage=(ImageView)mRootView.findViewById(R.id.iv_noimage);
		tv_nocontent=(TextView)mRootView.findViewById(R.id.tv_nocontent);
		// The DAO and list are created with each view, and the adapter built below shares the list
		// instead of copying it.
		fileEntiytDao = new FileEntiytDao(mParent);
		fileUpdateEntities = new ArrayList<FileEntity>();
		downloadManager = EdaApplication.getDownloadManager();
		btn_loadagain=(Button)mRootView.findViewById(R.id.btn_loadagain);
		btn_loadagain.setOnClickListener(this);
		update_listview = (PullToRefreshListView) mRootView
				.findViewById(R.id.update_listview);
		ArrayList<FileEntity> fileUpdatelists =(ArrayList<FileEntity>)fileEntiytDao
				.queryUpdateEntitys(pageIndex, false);
		fileUpdateEntities.clear();
		fileUpdateEntities.addAll(fileUpdatelists);
		// The adapter receives the shared handler along with the list and the list view.
		updateAdapter = new CanUpdateFragementAdapter(mParent, fileUpdateEntities,update_listview,handler);
		update_listview.setAdapter(updateAdapter);
		update_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 mParent.showLoadingDialog();
		update_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			
							// Pull-down restarts at page 0 and requests the list at once; after
							// 3000 ms the spinner stops and message 2 rereads the DAO, whether or
							// not the request has finished.
							pageIndex = 0;
							forSearch(false);
							// 开始下拉刷新的代码

						 mParent.showLoadingDialog();
						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"正在加载");// 刷新时
						refreshView.getLoadingLayoutProxy().setPullLabel(
								"下拉加载更多");// 下拉时
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始加载");// 释放时
						update_listview.postDelayed(new Runnable() {

							@Override
							public void run() {
								update_listview.onRefreshComplete();
								handler.sendEmptyMessage(2);
							}

						}, 3000);
						
					
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		// Host callbacks: selecting tab 2 re-syncs tv_cancel and starts a delayed request, and
		// selectCondition queues every listed file for download.
		tab = new FragementChangInterface() {
			@Override
			public void selectTab(int tabNum) {
				if (tabNum==2){
					if (pfragment != null && pfragment.isAdded()) {
						if (fileUpdateEntities.size() != 0) {
							pfragment.tv_cancel.setOnClickListener(pfragment.listener);
							pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
						}else{
							pfragment.tv_cancel.setOnClickListener(null);
							pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
						}
					}
					getGridData();
				}
				
			}

			@Override
			public void selectCondition(int condition) {
				onDownLoad();
			}

			@Override
			public void showSelect(int condition) {
				
			}
		};
		RelativeLayout emptyview = (RelativeLayout) mRootView
				.findViewById(R.id.rl_empty_view);
		if (fileUpdatelists!=null&&fileUpdatelists.size()>0) {
			 mParent.showLoadingDialog();
		}
		// Stops the refresh indicator and closes the loading dialog 3000 ms after the view is
		// built, independent of any request.
		update_listview.postDelayed(new Runnable() {

			@Override
			public void run() {
	 
				update_listview.onRefreshComplete();
					mParent.closeLoadingDialog();		
			}

		}, 3000);
		update_listview.setEmptyView(emptyview);
		wifiChange();
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-syncs tv_cancel only while pfragment is showing index 2, the index this page uses.
		if (pfragment != null && pfragment.isAdded()&&pfragment.fragment_index==2) {
			if (fileUpdateEntities.size() != 0) {
				pfragment.tv_cancel.setOnClickListener(pfragment.listener);
				pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
			}else{
				pfragment.tv_cancel.setOnClickListener(null);
				pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Retry goes through the delayed, handler-based request path.
		case R.id.btn_loadagain:
			forSearch(true);
			break;
		}
	}

	/**
	 * Runs when a FileEntity list is posted, but it does not read the posted list: it rereads the
	 * DAO for pageIndex and marks the network reachable. The tv_updatenum badge shows the row
	 * count only when it is nonzero. For example, 3 rows show "3" and 0 rows hide it.
	 */
	public void onEvent(ArrayList<FileEntity> fileUpdatelist) {
		closeLoadingDialog();
		isNetConnect=true;
		ArrayList<FileEntity> fileUpdatelists = (ArrayList<FileEntity>) fileEntiytDao
				.queryUpdateEntitys(pageIndex, false);
		fileUpdateEntities.clear();
		fileUpdateEntities.addAll(fileUpdatelists);
		updateAdapter.notifyDataSetChanged();
		if (pfragment != null && pfragment.isAdded()) {
			if (pfragment.fragment_index == 2) {
				if (fileUpdateEntities.size() != 0) {
					pfragment.tv_cancel.setOnClickListener(pfragment.listener);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
				}else{
					pfragment.tv_cancel.setOnClickListener(null);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
				}
			}
			if (fileUpdatelists != null && fileUpdatelists.size() != 0) {
				// 0 is View.VISIBLE.
				pfragment.tv_updatenum.setVisibility(0);
				pfragment.tv_updatenum.setText("" + fileUpdatelists.size());
				
			} else {
				pfragment.tv_updatenum.setVisibility(View.INVISIBLE);
				pfragment.tv_updatenum.setText("" + fileUpdatelists.size());
			}
		}
		wifiChange();
	}

	/**
	 * Shows a toast and returns when no network is enabled. It does nothing when
	 * LoadViewDB.allowDownLoad() is false. Otherwise it marks each row as waiting (wait 1, isStop
	 * 2, begindownload 0) and saves them all in one addFileEntityLis call.
	 */
	public void onDownLoad() {
		if (!NetUtil.checkNetworkEnable(mParent)) {
			ToastUtil.showToast(mParent, "请连接网络");
			return;
		}
		if (LoadViewDB.allowDownLoad()){
			int size = fileUpdateEntities.size();
			ArrayList<FileEntity> updates = new ArrayList<FileEntity>();
			for (int i = 0; i < size; i++) {
				FileEntity entity = fileUpdateEntities.get(i);
				entity.wait = 1;
				entity.isStop = 2;
				entity.begindownload = 0;
				// Each row's time is one lower than the previous row's, so no two match: with now
				// T and three rows they get T, T-1 and T-2.
				entity.begindownloadtime = TimeUtils.getNowTime()-i;
				updates.add(entity);
			}
			fileEntiytDao.addFileEntityLis(updates);
			// 只有当前没有正在下载的任务时才启动新的下载
			FileEntity entitywait = fileEntiytDao.queryDownWaitEntity();
			if (entitywait != null
					&& downloadManager.getDownloadinghandlerCount() < 1) {
				// 开启下载时，先把肯开启下载的数据修改为开始下载，并同步
				entitywait.begindownload = 1;
				fileEntiytDao.addCompanyContact(entitywait);
				FileLoadUtils.getInstance().loadFile(mActivity,
						update_listview, entitywait);
			}
			// CircleNum type 1 carries the number of rows just queued; DownLoadingFragement
			// reloads its grid when it receives a CircleNum.
			CircleNum circleNum=new CircleNum();
			circleNum.type=1;
			circleNum.num=fileUpdateEntities.size();
			EventBus.getDefault().post(circleNum);
			// Queued rows leave this page, and the list is empty at the check below, so tv_cancel
			// is always disabled.
			fileUpdateEntities.clear();
			updateAdapter.notifyDataSetChanged();
			if (pfragment != null && pfragment.isAdded()) {
				if (fileUpdateEntities.size() != 0) {
					pfragment.tv_cancel.setOnClickListener(pfragment.listener);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
				}else{
					pfragment.tv_cancel.setOnClickListener(null);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
				}
			}
		}
	}

	/**
	 * Entities are matched with indexOf, which uses equals. A finished entry is removed and saved
	 * as downloaded. Any other matched entry is removed unless it
	 * is paused (wait 0, begindownload 0, isStop 1).
	 */
	public void onEvent(FileEntity event) {
		if (event != null && fileUpdateEntities.indexOf(event) >= 0) {
			int p = fileUpdateEntities.indexOf(event);
			FileEntity fileEntity = fileUpdateEntities.get(p);
			if (event.tem_downloadover == 1 && p >= 0) {
				// 下载完成，从列表移除
				fileUpdateEntities.remove(p);
				fileEntity.downloadover = 1;
				fileEntity.selectdownload = 0;
				// 下载完成,选项变为和未下载一直，查询页面实现下载完成
				fileEntity.filedownloadtype = "1";
				fileEntiytDao.addCompanyContact(fileEntity);
			} else {
				if (event.wait == 0 && event.begindownload == 0
						&& event.isStop == 1) {
					// 当下载暂停时，保留在列表中
				} else {
					fileUpdateEntities.remove(p);
				}
			}
			// The incoming event is saved in every matched case, including after the finished-row
			// save above.
			fileEntiytDao.addCompanyContact(event);
		} else {
			// An unmatched entity with neither downloadover nor tem_downloadover equal to 1 is
			// appended as a new row.
			if (event.downloadover != 1 && event.tem_downloadover != 1) {
				fileUpdateEntities.add(event);
			}
		}
		if (pfragment != null && pfragment.isAdded()) {
			if (fileUpdateEntities.size() != 0) {
				pfragment.tv_cancel.setOnClickListener(pfragment.listener);
				pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
			}else{
				pfragment.tv_cancel.setOnClickListener(null);
				pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
			}
		}
		updateAdapter.notifyDataSetChanged();
	}
	/**
	 * Type 16 starts the same delayed request as a tab switch; other types change nothing.
	 */
	public void onEvent(UpdateType event) {
		ArrayList<FileEntity> updates = new ArrayList<FileEntity>();
		if (event.type==16){
			getGridData();
		}
	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		
	}
	
	public void getGridData() {
		forSearch(true);
	}
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}
	/**
	 * Always closes the loading dialog first. If the network state and isNetConnect are both true,
	 * the empty view shows the no-updates image and text, retry is hidden, and the method returns
	 * true. Otherwise it shows the offline image, text and retry button and returns false.
	 */
	public boolean wifiChange(){
		mParent.closeLoadingDialog();
		boolean result=false;
		if (NetUtils.getNetState() && isNetConnect){
			iv_noimage.setBackgroundResource(R.drawable.updateempty);
			tv_nocontent.setText("没有发现可更新的DA!");
			btn_loadagain.setVisibility(View.GONE);
			result=true;
		}else{
			iv_noimage.setBackgroundResource(R.drawable.edanowifi);
			tv_nocontent.setText("网络连接异常,你可以检查网络是否连接!");
			btn_loadagain.setVisibility(View.VISIBLE);
			closeLoadingDialog();
			mParent.closeLoadingDialog();
		}
		return result;
	}
	@Override
	public void onSuccess(Result response) {
		
	}
	@Override
	public void onSuccess(ArrayList response) {
		
	}
	@Override
	public void onFailure(Exception e, String errorMsg, int s) {
		
	}
	/**
	 * When offline, only wifiChange runs. With falg true, a one-shot Timer fires after 3 ms, posts
	 * message 3 and then cancels itself. With falg false, getUpdateList is called directly on the
	 * caller's thread.
	 */
	public void forSearch(boolean falg) {
		wifiChange();
		if (NetUtils.getNetState()) {
			if (falg) {
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(3);
						timer.cancel();
				}};
				timer.schedule(task,3);
			} else {
				UpdateNetInfo.getUpdateList(EdaApplication.getContext(), true, false);
			}
 		}
	}
}
