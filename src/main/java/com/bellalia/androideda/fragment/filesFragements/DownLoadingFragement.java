/*
 * Lists in-progress downloads in a grid, reading them from FileEntiytDao.querySelectDowns into
 * listsDownLownings, which the adapter shares. getGridData and refreshGridData clear and refill
 * that list. wifiChange then updates the empty view, pfragment's tv_downloading badge and, through
 * changTextColor, the tv_cancel button. Reloads follow CircleNum events, UpdateType events of type
 * 16 and the retry button. The host's selectCondition callback instead clears every download after
 * a confirmation dialog.
 */
package com.bellalia.androideda.fragment.filesFragements;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.adapter.LoadingFileGridAdapter;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.TabChange;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.view.CustomDialog;
import com.ta.util.download.DownloadManager;

import java.util.ArrayList;

public class DownLoadingFragement extends BaseFragements {
	GridView gridView;
	MainActivity mainActivity;
	DownloadManager downloadManager = null;
	public ArrayList<FileEntity> listsDownLownings;
	LoadingFileGridAdapter fileGridAdapter;
	Button btn_loadagain;
	 int pageNum = 0;
	public String searchWord = "";
	TextView tv_nocontent;


	String id = "";
	FileEntiytDao fileEntiytDao;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragmentdownloading, null);
		mainActivity = (MainActivity) mActivity;
		listsDownLownings = new ArrayList<FileEntity>();
		fileEntiytDao = new FileEntiytDao(mainActivity);
		gridView = (GridView) mRootView.findViewById(R.id.show_gridview);
		// The adapter receives this fragment along with the shared list and the grid.
		fileGridAdapter=new LoadingFileGridAdapter(mParent, listsDownLownings, gridView,DownLoadingFragement.this);
		tv_nocontent=(TextView)mRootView.findViewById(R.id.tv_nocontent);
		rl_choiceitemsforsearch=(RelativeLayout) mRootView.findViewById(R.id.rl_choiceitemsforsearch);
		rl_choiceitemsforsearch.setVisibility(View.GONE);
		btn_loadagain=(Button)mRootView.findViewById(R.id.btn_loadagain);
		btn_loadagain.setVisibility(View.GONE);
		btn_loadagain.setOnClickListener(this);
		 RelativeLayout emptyview = (RelativeLayout) mRootView
	                .findViewById(R.id.rl_empty_view);
		gridView.setAdapter(fileGridAdapter);
		// Called with true once at creation, while listsDownLownings is still empty, so the DAO
		// rows are appended without duplicates.
		wifiChange(true);
		gridView.setEmptyView(emptyview);		tab = new FragementChangInterface() {

			@Override
			public void selectTab(int tabNum) {
				// On any tab switch, syncs tv_cancel to the adapter's count and hides the search
				// choices.
				if (fileGridAdapter!=null){
					changTextColor(fileGridAdapter.getCount());
				}
				rl_choiceitemsforsearch.setVisibility(View.GONE);
			}

			@Override
			public void selectCondition(int condition) {
				final CustomDialog dialog=new CustomDialog(mParent);
				String des = "将清空所有下载列表中的文件，确认执行该操作";
				// On confirm, every download handler is paused first; then the selected rows are
				// deleted from the DAO and each row's partial file at downpath is removed.
				AlertDialog deleteDialog = new AlertDialog.Builder(mActivity)
						.setTitle("")
						.setMessage(des)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int k) {
										rl_choiceitemsforsearch.setVisibility(View.GONE);
										EdaApplication.getDownloadManager().pauseAllHandler();
										ArrayList<FileEntity> lists = fileEntiytDao
												.querySelectDowns();
										fileEntiytDao.deleteFileEntityLis2(lists);
										if (lists != null && lists.size() > 0) {
											for (int i = 0; i < lists.size(); i++) {
												System.out.println(lists.size()
														+ "===1i===" + i + "---"
														+ lists.get(i).name
														+ "---slideId----"
														+ lists.get(i).slideId);

												FileLoadUtils
														.deleteLoading(lists
																.get(i).downpath);
											}
										}
										// A second query repeats the file and row removal for any
										// rows the DAO still returns after the first deletion, and
										// then the grid is reloaded.
										ArrayList<FileEntity> lists2 = fileEntiytDao
												.querySelectDowns();
										if (lists2 != null && lists2.size() > 0) {
											for (int i = 0; i < lists2.size(); i++) {
												FileLoadUtils
														.deleteLoading(lists2
																.get(i).downpath);
											}
										}
										fileEntiytDao
										.deleteFileEntityLis2(lists2);
										getGridData();
										dialog.dimissDialog();;
									}
								}).create();
				deleteDialog.setCanceledOnTouchOutside(false);
				deleteDialog.show();
			}

			@Override
			public void showSelect(int condition) {
				
			}
		};
		return mRootView;
	}
	
	
	/**
	 * Such as the CircleNum posted by CanUpdateFragment.onDownLoad; it reloads only while
	 * pfragment is attached.
	 */
	public void onEvent(CircleNum event) {
		if (pfragment != null && pfragment.isAdded()) {
			getGridData();
		}
	}
	public void onEvent(UpdateType event) {
		if (event.type==16){
			getGridData();
		}
	}

	/**
	 * Does not test the network. It always shows the no-downloads empty state, then counts a fresh
	 * querySelectDowns result for the badge. The badge is hidden at 0 and otherwise shows the
	 * count, e.g. 2 rows show "2".
	 */
	public void wifiChange(boolean falg) {
		
			iv_noimage.setBackgroundResource(R.drawable.eda_xiazai);
			tv_nocontent.setText("目前没有正在下载的DA");
			btn_loadagain.setVisibility(View.GONE);
			ArrayList<FileEntity> lists = fileEntiytDao.querySelectDowns();
			// Only the creation call passes true; reloads pass false because they have already
			// refilled the list themselves.
			if (falg && lists != null) {
				listsDownLownings.addAll(lists);
				adapter.notifyDataSetChanged();
				}
			int loadingNum = 0;
			if (lists != null && lists.size() > 0) {
				loadingNum = lists.size();
			}
			if (pfragment != null && pfragment.isAdded()) {
				if (loadingNum == 0) {
					pfragment.tv_downloading.setVisibility(View.GONE);
					pfragment.tv_downloading.setText(loadingNum + "");
				} else {
					pfragment.tv_downloading.setVisibility(View.VISIBLE);
					pfragment.tv_downloading.setText(loadingNum + "");
				}
			}
			if (lists != null) {
				changTextColor(lists.size());
			}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_loadagain:
			// Retry resets pageNum and reloads from the DAO.
			pageNum = 0;
			refreshGridData();
			break;
		}
	}
	/**
	 * Acts only when pfragment is attached, showing index 3, and has tv_cancel. A size of 0 clears
	 * the listener and dims the button; any other size restores pfragment.listener and white text.
	 */
	public void changTextColor(int size){
		if (pfragment != null && pfragment.isAdded()&& pfragment.fragment_index==3) {
			if (pfragment.tv_cancel == null) {
				return;
			}
			if (size == 0) {
				pfragment.tv_cancel.setOnClickListener(null);
				pfragment.tv_cancel.setTextColor(getResources()
						.getColor(R.color.color_9cffffff));
			} else {
				pfragment.tv_cancel.setOnClickListener(pfragment.listener);
				pfragment.tv_cancel.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
	}
	/**
	 * Same reload as refreshGridData plus an immediate tv_cancel update. wifiChange(false) then
	 * recounts from a second query without touching the list.
	 */
	@Override
	public void getGridData() {
		listsDownLownings.clear();
		listsDownLownings.addAll(fileEntiytDao.querySelectDowns());
		fileGridAdapter.notifyDataSetChanged();
		if (listsDownLownings!=null){
			changTextColor(listsDownLownings.size());
		}
		wifiChange(false);
	}

	@Override
	public void showTableOfContent(RelativeLayout rl_list) {
		
	}
	/**
	 * FileEntity events are received but cause no change here.
	 */
	public void onEvent(FileEntity event) {}

	@Override
	public void refreshGridData() {
		listsDownLownings.clear();
		listsDownLownings.addAll(fileEntiytDao.querySelectDowns());
		fileGridAdapter.notifyDataSetChanged();
		wifiChange(false);
	}

	/**
	 * A TabChange event, including tab 3, causes no action.
	 */
	@Override
	public void onEvent(TabChange event) {
		if (event.tabNum == 3) {
		}
	}


}
