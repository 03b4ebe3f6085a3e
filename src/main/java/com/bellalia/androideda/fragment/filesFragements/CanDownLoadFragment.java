/*
 * Shows a paged grid of files that can still be downloaded, fetched from the server by search
 * text, scene label and folder, and lets the user select files and queue them for download. Every
 * fetch goes through forSearch(): a one-shot Timer posts message 101 to handler, and handler sends
 * the request with the current labels, folder ids and pageNum. The reply arrives in onSuccess,
 * which fills the shared listsfile and sends message 0 so the grid is redrawn and the loading
 * dialog closed. EventBus events (FileEntity, UpdateType) change selection, queue downloads or
 * remove rows that the download side reports on. A popup folder tree sets ids, the folder filter,
 * and caches each level's children in baseBeanList keyed by parent id.
 */
package com.bellalia.androideda.fragment.filesFragements;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.adapter.FileGridAdapter;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbdao.TimeTagDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.BaseBean;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.FileSearchData;
import com.bellalia.androideda.entity.NetState;
import com.bellalia.androideda.entity.SelectSize;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.utils.NetUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ta.common.TAStringUtils;
import com.ta.util.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CanDownLoadFragment extends BaseFragements implements View.OnClickListener,
		ActionSheet.ActionSheetListener, HttpManager.OnHttpListener {
	DownloadManager downloadManager = null;
	/**
	 * Page index sent as pageIndex; 0 makes onSuccess replace the list, any higher value appends
	 * to it.
	 */
	int pageNum = 0;
	/**
	 * Set by UpdateType events, but forSearch overwrites it from the parent's search box whenever
	 * that box exists.
	 */
	public String searchWord = "";
	String id = "";
	/**
	 * Rows requested per page.
	 */
	public int pageSize = 12;
	private LoginUserDao mUserDao;
	MainActivity mainActivity;
	FileGridAdapter fileGridAdapter;
	TextView tv_nocontent;
	Button btn_loadagain;
	SceneTagDao sceneTagDao;
	TimeTagDao timeTagDao;
	/**
	 * Cleared by onFailure and set again by a FileSearchData reply; wifiChange needs both this and
	 * the device network to be up before it shows the online empty state.
	 */
	boolean isNetConnect;
	FolderTreeDao treeDao ;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The adapter shares listsfile, so every change to that list shows after
		// notifyDataSetChanged.
		fileGridAdapter = new FileGridAdapter(mParent, listsfile, gridView);
		tv_nocontent = (TextView) mRootView.findViewById(R.id.tv_nocontent);
		mainActivity = (MainActivity) mActivity;
		timeTagDao = new TimeTagDao(mainActivity);
		 sceneTagDao = new SceneTagDao(mainActivity);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page).
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		btn_loadagain = (Button) mRootView.findViewById(R.id.btn_loadagain);
		btn_loadagain.setOnClickListener(this);
		treeDao = new FolderTreeDao(mParent);

		tabNums = 1;
		isNetConnect = true;
		// Closed by handler messages 0 and 2, or at once by wifiChange when offline.
		mainActivity.showLoadingDialog();
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Back to the first page so the reply replaces the list instead of appending.
				pageNum = 0;
				mainActivity.showLoadingDialog();
				refreshData();

				// Ends the pull animation quickly; the request carries on in the background.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 100);
				// 更新下拉的标签
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
				// 设置下拉刷新文本
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");
				// 设置释放刷新文本
				refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
				// A second end after 3 seconds also sends message 2, which handler treats like a
				// reply: it redraws and closes the loading dialog even if no answer came.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
						handler.sendEmptyMessage(2);
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

				// Moves to the next page; onSuccess adds or replaces rows without clearing.
				pageNum++;
				mainActivity.showLoadingDialog();
				refreshData();
				// Only the pull animation is ended here; the dialog closes when the reply's
				// message 0 arrives.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 3000);

			}
		});

		// Callbacks the parent fragment uses to drive this tab.
		tab = new FragementChangInterface() {
			@Override
			public void selectTab(int dex) {
				// Selecting this tab drops the folder filter and reloads from page 0.
				if (dex == 1) {
					check();
					ids = "";
					refreshGridData();
					tabNums = 1;
				}
			
			}

			@Override
			public void selectCondition(int num) {
				// Condition 0 turns pulling off and removes the choice clicks; any other value
				// turns both back on.
				if (num == 0) {
					gridView.setMode(PullToRefreshBase.Mode.DISABLED);
					rl_choiceitemsforsearch.setVisibility(View.VISIBLE);
					cancelAllClickChoices();
				} else {
					gridView.setMode(PullToRefreshBase.Mode.BOTH);
					rl_choiceitemsforsearch.setVisibility(View.VISIBLE);
					addAllClickChoices();
				}
			}

			@Override
			public void showSelect(int num) {
				SelectSize selectSize = new SelectSize();
				long size = 0;
				int num2 = 0;
				if (num == 0) {
					// 全未选择
					for (int i = 0; i < listsfile.size(); i++) {
						FileEntity fileEntityadd = listsfile.get(i);
						fileEntityadd.showSelect = 0;
						fileEntityadd.selectdownload = 2;
						listsfile.set(i, fileEntityadd);
					}

				} else if (num == 1) {
					// 全选
					for (int i = 0; i < listsfile.size(); i++) {
						FileEntity fileEntityadd = listsfile.get(i);
						fileEntityadd.showSelect = 1;
						fileEntityadd.selectdownload = 1;
						listsfile.set(i, fileEntityadd);
						// Sums byte sizes for the header, e.g. three rows of 10, 20 and 30 give
						// size 60, selectNum 3 and selectAll true.
						size = size + fileEntityadd.size;
						num2++;
					}
					// Each row is counted, so for mode 1 this is true every time.
					if (listsfile.size() == num2) {
						selectSize.selectAll = true;
					} else {
						selectSize.selectAll = false;
					}
					selectSize.size = size;
					selectSize.selectNum = num2;
					EventBus.getDefault().post(selectSize);
				} else if (num == 2) {
					// 显示选择框，全不选
					for (int i = 0; i < listsfile.size(); i++) {
						FileEntity fileEntityadd = listsfile.get(i);
						fileEntityadd.showSelect = 1;
						fileEntityadd.selectdownload = 2;
						listsfile.set(i, fileEntityadd);
					}

					// Posts size 0 and count 0; selectAll is true here only when the list is
					// empty.
					selectSize.size = size;
					selectSize.selectNum = num2;
					if (listsfile.size() == num2) {
						selectSize.selectAll = true;
					} else {
						selectSize.selectAll = false;
					}
					EventBus.getDefault().post(selectSize);
				}
				check();
				fileGridAdapter.notifyDataSetChanged();
			}
		};

		RelativeLayout emptyview = (RelativeLayout) mRootView.findViewById(R.id.rl_empty_view);
		// Picks the empty view's image and text before the grid starts using it.
		wifiChange();
		// The grid shows this view whenever the adapter has no rows.
		gridView.setEmptyView(emptyview);
		rl_tag.setVisibility(View.INVISIBLE);

		gridView.setAdapter(fileGridAdapter);
		check();

		return mRootView;

	}

	public void wifiChange() {
		// Online state hides the retry button; offline state shows it and closes both the
		// fragment's and the activity's loading dialogs.
		if(NetUtils.getNetState() && isNetConnect){
			iv_noimage.setBackgroundResource(R.drawable.eda_candownload_emp);
			tv_nocontent.setText("目前没有可以下载的DA");
			btn_loadagain.setVisibility(View.GONE);

		}else{
			iv_noimage.setBackgroundResource(R.drawable.edanowifi);
			tv_nocontent.setText("网络连接异常,你可以检查网络是否连接!");
			btn_loadagain.setVisibility(View.VISIBLE);
			closeLoadingDialog();
			mParent.closeLoadingDialog();
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The download manager is set only here, and UpdateType type 2 needs it to decide whether
		// to start a download.
		downloadManager = EdaApplication.getDownloadManager();
		pageIndex = mParent.pageIndex;

	}

	public void check() {

		// Does nothing unless the parent fragment is attached.
		if (pfragment == null || !pfragment.isAdded())
			return;
		// 取消功能
		if (pfragment.fragment_index == 1) {
			// With no rows, the parent's cancel label is dimmed and made unclickable while it
			// reads "选择"; any other label, or a non-empty list, keeps it active.
			if (listsfile == null || listsfile.size() == 0) {
				if (pfragment.tv_cancel.getText().toString().equals("选择")) {
					pfragment.tv_cancel.setOnClickListener(null);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
				
				} else {
					pfragment.tv_cancel.setOnClickListener(pfragment.listener);
					pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
				
				}
			} else {
				pfragment.tv_cancel.setOnClickListener(pfragment.listener);
				pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
			}
		}
		// Also refreshes the empty view's online or offline content.
		wifiChange();
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	/**
	 * Handles file state changes posted on EventBus; indexOf matches rows through FileEntity's
	 * equals.
	 */
	public void onEvent(FileEntity event) {

		if (event == null || listsfile.indexOf(event) < 0) {
			// A file not yet listed is added only if neither finished flag is set.
			if ((event.downloadover != 1 && event.tem_downloadover != 1)) {
				listsfile.add(event);
			}

		} else {
			int p = listsfile.indexOf(event);
			// A finished file is removed and marked downloaded with its selection cleared.
			if (event.tem_downloadover == 1 && p >= 0) {
				listsfile.remove(p);
				event.selectdownload = 0;
				event.downloadover = 1;
			} else

				if (!(event.wait == 0 && event.begindownload == 0 && event.isStop == 1)) {
					listsfile.remove(p);
				}

			fileEntiytDao.queryByUserId();
		}
		check();

		fileGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Network state events are received but cause no action.
	 */
	public void onEvent(NetState event) {

	}

	public void onEvent(UpdateType event) {

		ArrayList<FileEntity> updates = new ArrayList<FileEntity>();
		// Type 2 moves every selected row into the download queue.
		if (event.type == 2) {
			if(pfragment != null && pfragment.isAdded() && pfragment.et_search != null)
			pfragment.et_search.setText("");
			int size = listsfile.size();
			for (int i = 0; i < size; i++) {
				FileEntity fileEntityadd = listsfile.get(i);
				if (fileEntityadd.selectdownload == 1) {
					// Queued as waiting, not started, with the check box hidden.
					fileEntityadd.wait = 1;
					fileEntityadd.isStop = 2;
					fileEntityadd.begindownload = 0;
					fileEntityadd.showSelect = 0;
					// Start time comes from the current time and the row index i, so each file
					// queued in one batch gets its own value.
					fileEntityadd.begindownloadtime = TimeUtils.getNowTime() + i;
					updates.add(fileEntityadd);
				} else {
					fileEntityadd.showSelect = 0;
					listsfile.set(i, fileEntityadd);
				}
			}
			// The whole batch is stored before a waiting entry is read back.
			fileEntiytDao.addFileEntityLis(updates);
			FileEntity entitywait = fileEntiytDao.queryDownWaitEntity();
			// A waiting file is started only when the manager has no active download handler, so
			// this starts at most one.
			if (entitywait != null && downloadManager.getDownloadinghandlerCount() < 1) {
				entitywait.begindownload = 1;
				fileEntiytDao.addCompanyContact(entitywait);
				FileLoadUtils.getInstance().loadFile(mActivity,gridView,entitywait);
			}
			// Puts the started copy into the list if it is still there; with no waiting file
			// indexOf gives -1 and nothing changes.
			int p = listsfile.indexOf(entitywait);
			if (p >= 0) {
				listsfile.set(p, entitywait);
			}
			// 解除所有全选
			for (int i = 0; i < listsfile.size(); i++) {
				FileEntity fileEntityadd = listsfile.get(i);
				fileEntityadd.showSelect = 0;
				listsfile.set(i, fileEntityadd);
			}

			// Posts the number of files just queued as a CircleNum of type 1.
			CircleNum circleNum = new CircleNum();
			circleNum.type = 1;
			circleNum.num = updates.size();
			EventBus.getDefault().post(circleNum);

			// Queued rows leave this grid before page 0 is fetched again.
			listsfile.removeAll(updates);
			refreshGridData();

			if(!NetUtil.checkNetworkEnable(mParent)){
				ToastUtil.showToast(mParent,"请连接网络");
			}

		} else if (event.type == 7) {
			SelectSize selectSize = new SelectSize();
			long size = 0;
			int num = 0;
			for (int i = 0; i < listsfile.size(); i++) {
				// 全选
				FileEntity fileEntityadd = listsfile.get(i);
				fileEntityadd.showSelect = 1;
				fileEntityadd.selectdownload = 1;
				listsfile.set(i, fileEntityadd);
				size = size + fileEntityadd.size;
				num++;
			}
			if (listsfile.size() == num) {
				selectSize.selectAll = true;
			} else {
				selectSize.selectAll = false;
			}
			selectSize.size = size;
			selectSize.selectNum = num;
			EventBus.getDefault().post(selectSize);
		} else if (event.type == 8) {
			for (int i = 0; i < listsfile.size(); i++) {
				// 全未选择
				FileEntity fileEntityadd = listsfile.get(i);
				fileEntityadd.showSelect = 0;
				fileEntityadd.selectdownload = 2;
				listsfile.set(i, fileEntityadd);
			}
		} else if (event.type == 14) {
			// 这里是选中后重新获取列表
			getGridData();
		} else if (event.type == 3 || event.type == 16) {
			// New search text; reloads from page 0.
			searchWord = event.searchWord;
			refreshGridData();

		}
		fileGridAdapter.notifyDataSetChanged();
		check();
	}

	@Override
	public void onClick(View v) {
		// The base class handles shared clicks first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_loadagain:
				// Retry keeps the current pageNum.
				refreshData();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击titlebar弹框
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void showTableOfContent(RelativeLayout rl_list) {
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_listchoiceeda, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);

		listview = (ListView) contentView.findViewById(R.id.listview);
		final RelativeLayout rl_back = (RelativeLayout) contentView.findViewById(R.id.rl_back);
		DisplayMetrics metric = new DisplayMetrics();
		mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Popup is one sixth of the screen wide and the height divided by 2.8, e.g. 1080x1920
		// gives 180 by 685 pixels.
		int width = metric.widthPixels / 6;
		int height = (int) (metric.heightPixels / 2.8);// 屏幕高度（像素）
		popWindow = new PopupWindow(contentView, width, height);
		// 使其聚集
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		lists.clear();
		rl_back.setVisibility(View.INVISIBLE);
		// Folders whose parent id is "0" are roots; only the first one is used.
		List<FolderTree> folderFoot = folderTreeDao.queryByParentId("0");
		ids = "";
		final String foodName;
		ArrayList<BaseBean> listsrecord = new ArrayList<BaseBean>();
		if (folderFoot != null && folderFoot.size() > 0) {
			tree = folderFoot.get(0);
			foodName = tree.name;
			tv_title.setText(tree.name);
			pid = tree.parentId;
			List<FolderTree> listsTreeAll = folderTreeDao.queryByParentId(tree.id,null);
			// Cache of child lists by parent id, filled as the user goes deeper.
			baseBeanList = new HashMap<>();
			if (listsTreeAll != null && listsTreeAll.size() > 0) {

				for (int i = 0; i < listsTreeAll.size(); i++) {
					BaseBean baseBean = new BaseBean();
					baseBean.name = listsTreeAll.get(i).name + "";
					pid = listsTreeAll.get(i).parentId + "";
					baseBean.id = listsTreeAll.get(i).id + "";
					baseBean.prentId = "" + listsTreeAll.get(i).parentId + "";
					baseBean.fileFolderId = "" + listsTreeAll.get(i).id + "";
					List<FolderTree> listsTree = folderTreeDao.queryByParentId(listsTreeAll.get(i).id,null);
					if (listsTree != null && listsTree.size() > 0) {
						baseBean.irrowIsVisiable = true;
					} else {
						baseBean.irrowIsVisiable = false;
					}
					// Before the first child, an entry labelled "全部" is added; picking it clears
					// the folder filter.
					if (i == 0) {
						BaseBean baseBeanall = new BaseBean();
						baseBeanall.name = "目录";
						baseBeanall.id = "" + listsTreeAll.get(i).id + "";
						baseBeanall.prentId = "" + listsTreeAll.get(i).parentId + "";
						baseBeanall.fileFolderId = "" + listsTreeAll.get(i).id + "";
						baseBeanall.nameshow = "全部";
						lists.add(baseBeanall);
						listsrecord.add(baseBeanall);
					}
					lists.add(baseBean);
					listsrecord.add(baseBean);
					// Parent id of the first level; used to hide the back button for first-level
					// folders with no children.
					fristLevel = baseBean.prentId;
				}
			}
			// The first level is stored under its parent id and under "0", so going back to the
			// top restores it.
			baseBeanList.put(pid, listsrecord);
			baseBeanList.put("0", listsrecord);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					BaseBean folderTree = adapter.getItem(position);

					// "全部" resets the path labels to the root name and reloads with no folder
					// filter.
					if (!TextUtils.isEmpty(folderTree.nameshow) && folderTree.nameshow.equals("全部")) {
						treePathRecord = "/" + foodName + "/";
						listName = "/" + foodName + "/";
						tv_list.setText("目录");
						tv_title.setText(foodName);
						ids = "";
						refreshGridData();
						rl_back.setVisibility(View.INVISIBLE);
						return;
					} else {
						showLoadingDialog();
						rl_back.setVisibility(View.VISIBLE);
						ArrayList<BaseBean> listsrecord = new ArrayList<BaseBean>();
						tv_list.setText(folderTree.name);
						// Only a folder with children becomes the new title and back target.
						if (folderTree.irrowIsVisiable) {
							tv_title.setText(folderTree.name);
							pid = folderTree.prentId;
						}
						ids = folderTree.id;

						// 有的话，
						if (baseBeanList.get(ids) != null) {
							lists.clear();
							lists.addAll(baseBeanList.get(ids));
						} else {
							// 如果没有，就查找
							List<FolderTree> listsTreeAll = folderTreeDao.queryByParentId(folderTree.id, null);
							if (listsTreeAll != null && listsTreeAll.size() > 0) {
								lists.clear();
								for (int i = 0; i < listsTreeAll.size(); i++) {
									BaseBean baseBean = new BaseBean();
									baseBean.name = "" + listsTreeAll.get(i).name;
									baseBean.id = "" + listsTreeAll.get(i).id;
									// haveChoidren 0 means the database is asked whether children
									// exist, 1 means they do, any other value means none.
									if (listsTreeAll.get(i).haveChoidren == 0) {
										List<FolderTree> listsTree = folderTreeDao.queryByParentId(listsTreeAll.get(i).id,
												null);

										if (listsTree != null && listsTree.size() > 0) {
											baseBean.irrowIsVisiable = true;
										} else {
											baseBean.irrowIsVisiable = false;
										}
									} else if (listsTreeAll.get(i).haveChoidren == 1) {
										baseBean.irrowIsVisiable = true;
									} else {
										baseBean.irrowIsVisiable = false;
									}
									baseBean.prentId = "" + listsTreeAll.get(i).parentId;
									lists.add(baseBean);
									listsrecord.add(baseBean);
								}
								// Cached only when children were found; a leaf leaves the current
								// list on screen.
								baseBeanList.put(ids, listsrecord);
							}
						}
						// A first-level folder without children hides the back button.
						if (fristLevel.equals(folderTree.prentId) && folderTree.irrowIsVisiable == false) {
							rl_back.setVisibility(View.INVISIBLE);
						} else {
							rl_back.setVisibility(View.VISIBLE);
						}
					
						// Reloads the grid from page 0, filtered by the chosen folder in ids.
						refreshGridData();
						adapter.notifyDataSetChanged();
						closeLoadingDialog();
					}
				}

			});

		} else {
			foodName = "";
		}

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the top, back closes the popup and restores the first level with no folder
				// filter.
				if (pid.equals("0")) {
					popWindow.dismiss();
					ids = "";
					tv_list.setText("目录");
					tv_title.setText("目录");
					rl_back.setVisibility(View.INVISIBLE);
					lists.clear();
					lists.addAll(baseBeanList.get(pid));
					refreshGridData();
					rl_back.setVisibility(View.INVISIBLE);
				} else {
					rl_back.setVisibility(View.VISIBLE);
					// Nothing cached for this parent closes the popup.
					if (baseBeanList.get(pid) == null || baseBeanList.get(pid).size() <= 0) {
						popWindow.dismiss();
					} else {
						lists.clear();
						lists.addAll(baseBeanList.get(pid));
						BaseBean baseBean = baseBeanList.get(pid).get(0);
						// A level that starts with the "全部" entry is the top, so back is hidden.
						if(!TextUtils.isEmpty(baseBean.nameshow))
						rl_back.setVisibility(View.INVISIBLE);
						// Goes up a level: the folder that owns the restored list supplies the
						// next pid and the folder filter.
						FolderTree folderTree = folderTreeDao.queryById(baseBean.prentId);
						pid = folderTree.parentId;
						ids = folderTree.parentId;

						if(folderTree.name.equals(foodName))
						{
							tv_list.setText("目录");
						}else{
							tv_list.setText(folderTree.name);
						}
						tv_title.setText(folderTree.name);
						refreshGridData();
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Opens below rl_list, shifted 1 pixel right and 10 pixels up.
		popWindow.showAsDropDown(rl_list, 1, -10);
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {


	}

	@Override
	public void onSuccess(Result response) {
		closeLoadingDialog();
		// Only search replies are handled; other Result types only close the dialog.
		if (response instanceof FileSearchData) {
			isNetConnect = true;
			FileSearchData searchData = (FileSearchData) response;
			if (pageNum == 0) {
				listsfile.clear();
			}

			// With no data or a total of 0, page 0 ends up empty and later pages add nothing.
			if (searchData.data != null && searchData.data.total != 0) {
				for (int i = 0; i < searchData.data.pageData.size(); i++) {
					FileEntity fileEntity = searchData.data.pageData.get(i);
					// Local paths come from the download file name, e.g. a name x.dda gives
					// savename x.dda, unzipname xunzip and a logo path under the picture path for
					// x, ending in unzip/thumbnails/da.jpg.
					String fileName = fileEntity.downpath;
					fileEntity.filedownloadtype = "1";
					fileEntity.isStop = 0;
					fileEntity.savepath = FileLoadUtils.getInstance().getSavePath(
							TAStringUtils.getFileNameFromUrl(fileName));
					fileEntity.savename = TAStringUtils.getFileNameFromUrl(fileName);
					fileEntity.unzipname = TAStringUtils.getFileNameFromUrl(fileName.replace(".dda", "")
							.replace(".sda", ""))
							+ "unzip";
					fileEntity.unzipnamePath = FileLoadUtils.getInstance().getSavePath(
							TAStringUtils.getFileNameFromUrl(fileName).replace(".dda", "").replace(".sda", "")
									+ "unzip");
					fileEntity.logoPath = FileLoadUtils.getInstance().getSavePathPicture(
							fileEntity.savename.replace(".dda", "").replace(".sda", ""))
							+ "unzip/thumbnails/da.jpg";
					// The path holds folder ids split by "/"; ids the database knows are turned
					// into names.
					String treePath = fileEntity.folderTreePath;

					String listsString =  new String();
					int j = 0;
					if (treePath != null && treePath.contains("/")) {
						String[] s = treePath.split("/");
						for (int k = 0;  k < s.length; k++) {
								if(!TextUtils.isEmpty(s[k])){
									FolderTree tree = treeDao.queryById(s[k]);
									if(tree != null) {
										if (j == 0) {
											// E.g. "/1/5" with folders A and B gives "/A/B/" and
											// departName B; unknown ids are skipped.
											listsString = "/" + tree.name + "/";
										} else {
											listsString += tree.name + "/";
										}
										if (k == s.length - 1) {
											fileEntity.departName = tree.name;
										}
										j++;
									}
							}
						}
					}

					fileEntity.listsTree = listsString;

					// A row already listed is replaced in place, so the same page fetched again
					// keeps its order.
					if(listsfile.contains(fileEntity)){
						int p = listsfile.indexOf(fileEntity);
						listsfile.set(p,fileEntity) ;
					}else{
						listsfile.add(fileEntity);
					}
				}
			}
			// The grid is redrawn through handler.
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onSuccess(ArrayList response) {
	}

	@Override
	public void onFailure(Exception e, String s, int m) {
		// A failed request shows the offline state with the retry button even when the device is
		// online.
		isNetConnect = false;
		wifiChange();
	}


	@Override
	public void getGridData() {
		// Keeps pageNum as it is.
		forSearch();
	}

	/**
	 * 点击选择框，刷新数据
	 */
	@Override
	public void refreshGridData() {
		// Reads the folder and scene choices from the labels and starts from page 0.
		getChoiceInfo();
		list=tv_list.getText().toString();
		scren=tv_sc.getText().toString();
		pageNum=0;
		forSearch();
	}

	/**
	 * Same as refreshGridData but keeps pageNum; used by the pull handlers and the retry button.
	 */
	public void refreshData() {
		getChoiceInfo();
		list=tv_list.getText().toString();
		scren=tv_sc.getText().toString();
		forSearch();

	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 101 sends the request with the fields as they are now; the search text is taken from
			// searchWord inside it. Every other message (0 from a reply, 2 from the pull timeout)
			// redraws.
			if (msg.what == 101) {
				forSearch("", scren, ids, pageSize, pageNum);
			} else {


				check();
				fileGridAdapter.notifyDataSetChanged();
				mainActivity.closeLoadingDialog();
			}

		}
	};

	@Override
	public void forSearch() {
		// The one-shot Timer fires after 3 ms on its own thread; the handler message carries the
		// request over to the handler's thread, and cancel ends the timer once the task has run.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(101);
				timer.cancel();

			}
		};
		timer.schedule(task, 3);

	}

	/**
	 * 请求时间，场景，文件夹接口
	 */
	public void forSearch(String keyword, String sceneTag, String fileFolderId, int pageSize, int pageIndex) {
		wifiChange();
		LoginUserDao userDao = new LoginUserDao(mActivity);
		LoginUser user = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
		// 改变搜索，默认不按场景排查
		if (sceneTag != null && sceneTag.equals("场景"))
			sceneTag = "";
		// Root labels and "0" mean no folder filter.
		if (fileFolderId != null && (fileFolderId.equals("目录")||fileFolderId.equals("根目录") || fileFolderId.equals("0")))
		{
			fileFolderId= "";
		}

		// Joins the slideIds of all locally stored download entries with commas, e.g. 7 and 9 give
		// "7,9", and sends them with the request.
		List<FileEntity> lists = fileEntiytDao.queryAllDown();
		String fileIds = "";
		if (lists != null && lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				if (i != 0) {
					fileIds = fileIds + ","
							+ lists.get(i).slideId;
				} else {
					fileIds = lists.get(i).slideId;
				}
			}
		}
		if (pfragment != null && pfragment.isAdded() && pfragment.et_search != null) {
			searchWord = pfragment.et_search.getText().toString();
		}

		// With no stored user for the saved id, no request is sent and no reply arrives.
		if (user != null) {
			if (mUserDao == null) {
				mUserDao = new LoginUserDao(mainActivity);
			}
			String id = UserInfosLogin.getInstance(mainActivity).getId();
			LoginUser loginUser = mUserDao.queryById(id);
			// Users with showAspectratio 1 also send the stored aspect ratio, "16:10" if none was
			// saved; the reply comes back to this fragment's onSuccess or onFailure.
			if (loginUser.showAspectratio == 1) {

				String aspectratio = SharedPreferenceUtil.getString(mainActivity, "aspectratio", "16:10");// 后端需要aspectratio
				new HttpManager().post(mActivity, "eda/slideVersion/getPageListByDownloadSearch", FileSearchData.class,
						Params.getCanDownLoadEDA(user.access_context, searchWord, sceneTag, fileFolderId, fileIds,
								pageSize, pageIndex, aspectratio),this,false, 1);
			} else {
				new HttpManager().post(mActivity, "eda/slideVersion/getPageListByDownloadSearch", FileSearchData.class,
						Params.getCanDownLoadEDA(user.access_context, searchWord, sceneTag, fileFolderId, fileIds,
								pageSize, pageIndex),this,false, 1);
			}
		}
	}


	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}


}
