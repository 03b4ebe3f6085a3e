/*
 * Shows downloadable file entries in a pull-to-refresh grid, drawing each cell from one
 * FileEntity's flags for selection, waiting, downloading, stopped and finished states. Clicks on a
 * cell go to DownloadBtnListener. That listener can toggle the entry's selection, save it through
 * the MainActivity's DAO and post new totals from getSelectSize on EventBus. It can also start
 * work on the file instead: an entry that already has a download state is unzipped on a background
 * thread, and any other entry opens the download dialog. The listener changes entries in the
 * shared lists in place.
 */
package com.bellalia.androideda.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.ImageLoadUtils;
import com.bellalia.androideda.LoadUtils.LoadLogic.ImageControl;
import com.bellalia.androideda.LoadUtils.LoadLogic.LoadViewDB;
import com.bellalia.androideda.LoadUtils.RefreshData;
import com.bellalia.androideda.LoadUtils.XutilsLoadFiles;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.SelectSize;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.view.DialogDownLoad;
import com.bellalia.androideda.view.NoScrollGridView;
import com.bellalia.androideda.view.ViewHolder;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ta.util.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FileGridAdapter extends BaseAdapter {
	public ArrayList<FileEntity> lists;
	public Activity context;
	DownloadManager downloadManager = null;
	PullToRefreshGridView gridView;
	FileEntiytDao fileEntiytDao;
	/**
	 * When true, void entries with slideStatus "4" keep the yellow badge instead of the gray one;
	 * it starts from the stored user's obsoleteEDA flag.
	 */
	boolean hideNotUser = false;

	public FileGridAdapter(Activity context, ArrayList<FileEntity> list,
			PullToRefreshGridView gridView) {
		this.lists = list;
		this.context = context;
		downloadManager = EdaApplication.getDownloadManager();
		this.gridView = gridView;
		// fileEntiytDao is set only when the context is a MainActivity; the click handlers use it
		// to save selection changes.
		if (context instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) context;
			fileEntiytDao = mainActivity.fileEntiytDao;
		}
		dialogDownLoad = new DialogDownLoad(context);
		dao = new LoginUserDao(context);
		// Looks up the current user by the id stored in shared preferences under "id"; if no user
		// matches, hideNotUser stays false.
		user = dao.queryById(SharedPreferenceUtil.getString(context, "id", ""));
		if (user != null)
			hideNotUser = user.obsoleteEDA;
	}

	DialogDownLoad dialogDownLoad;

	public void setHideNotUser(boolean hideNotUser) {
		this.hideNotUser = hideNotUser;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	LoginUserDao dao;
	LoginUser user;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While a NoScrollGridView is still measuring, a recycled cell is returned untouched, so
		// binding happens only on real layout passes or for new views.
		if (parent instanceof NoScrollGridView
				&& ((NoScrollGridView) parent).isOnMeasure()
				&& convertView != null) {
			// 当程序第一次测量GridView的大小的时候不做任何操作
		} else {
			ViewHolder holder = null;
			final FileEntity entity = (FileEntity) getItem(position);
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.files_gridadapter,
						null);
			}
			// The tag holds the entry's download URL, and a fresh ViewHolder is built on every
			// bind rather than read back from the tag.
			convertView.setTag(XutilsLoadFiles.getDownLoadUrl(entity));
			holder = new ViewHolder(convertView);
			holder.fileEntity = entity;
			holder.tv_des.setText(entity.desc);
			if (entity.timeTag != null && entity.timeTag.size() > 0){
				holder.iv_circcleyellow.setText(entity.timeTag.get(0));
			}
			holder.tv_name.setText(entity.name);
			// A single scene tag is shown as is, two or more collapse to " ... ", and none hides
			// the label while keeping its space.
			if (entity.sceneTag != null && entity.sceneTag.size() > 0) {
				if (entity.sceneTag.size() == 1){
					holder.tv_tag.setText(entity.sceneTag.get(0));
				} else {
					holder.tv_tag.setText(" ... ");
				}
				holder.tv_tag.setVisibility(View.VISIBLE);
			} else {
				holder.tv_tag.setVisibility(View.INVISIBLE);
			}

			if (entity.delete == 0) {
				holder.iv_select
						.setBackgroundResource(R.drawable.icon_pay_unselect);
				holder.iv_select.setVisibility(View.VISIBLE);
			} else {
				holder.iv_select.setVisibility(View.INVISIBLE);
				holder.iv_select
						.setBackgroundResource(R.drawable.icon_pay_selected);
			}

			holder.iv_select.setOnClickListener(new DownloadBtnListener(holder,
					entity));
			holder.btn_delete.setOnClickListener(new DownloadBtnListener(holder,
					entity));
			holder.iv_begin.setOnClickListener(new DownloadBtnListener(holder,
					entity));
			holder.rl_all.setOnClickListener(new DownloadBtnListener(holder,
					entity));

			holder.rl_transwindow.setVisibility(View.VISIBLE);

			ImageLoadUtils.showImage("file://" + entity.logoPath,
					entity.logoUrl, holder.iv_image);

			if (entity.wait == 1) {
				holder.tv_waitload.setVisibility(View.VISIBLE);
				holder.iv_begin.setBackgroundResource(R.drawable.waiting);
				holder.waiting();
			}

			if (entity.begindownload == 1) {
				holder.iv_begin.setBackgroundResource(R.drawable.begin);
				holder.loading();
			} else if (entity.isStop == 1) {
				holder.iv_begin.setBackgroundResource(R.drawable.stop);
				holder.stop();
			}

			// This check and the showSelect check below run last, so together they decide the
			// selection icon: this one picks its background, and the showSelect check picks its
			// visibility.
			if (entity.selectdownload == 1) {
				holder.iv_select.setVisibility(View.VISIBLE);
				holder.iv_select
						.setBackgroundResource(R.drawable.icon_pay_selected);
			} else {
				holder.iv_select.setVisibility(View.GONE);
				holder.iv_select
						.setBackgroundResource(R.drawable.circle_white);
			}

			// The translucent overlay and the waiting label stay only when isStop is nonzero and
			// downloadover is not 1.
			if (entity.isStop == 0 || entity.downloadover == 1) {
				holder.rl_transwindow.setVisibility(View.GONE);
				holder.tv_waitload.setVisibility(View.GONE);
			}

			// The icon shows when showSelect is 1 and the file is finished, or when showSelect is
			// 1 and the file is not stopped, waiting or downloading; otherwise it is hidden with a
			// white circle. For example, showSelect 1 with begindownload 1 and downloadover 0
			// hides it.
			if (entity.showSelect == 1 && entity.downloadover == 1) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else if (entity.showSelect == 1 && entity.isStop != 1
					&& entity.wait != 1 && entity.begindownload != 1) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else {
				holder.iv_select.setVisibility(View.INVISIBLE);
				holder.iv_select
						.setBackgroundResource(R.drawable.circle_white);
			}

			holder.iv_circcleyellow.setVisibility(View.VISIBLE);

			// Status "4" shows the gray badge reading void unless hideNotUser is set; otherwise
			// the badge shows the first time tag, or is hidden when there is none.
			if (!TextUtils.isEmpty(entity.slideStatus)
					&& entity.slideStatus.equals("4") && !hideNotUser) {

				holder.iv_circcleyellow.setBackgroundResource(R.drawable.circle_gray);
				holder.iv_circcleyellow.setText("已作废");
				holder.iv_circcleyellow.setVisibility(View.VISIBLE);
			} else {
				holder.iv_circcleyellow.setBackgroundResource(R.drawable.circle_yellow);
				if (entity.timeTag != null && entity.timeTag.size() > 0){
					holder.iv_circcleyellow.setText(entity.timeTag.get(0));
					holder.iv_circcleyellow.setVisibility(View.VISIBLE);
				} else {
					holder.iv_circcleyellow.setVisibility(View.INVISIBLE);
				}
			}
			holder.iv_notuse.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(entity.remake)) {
				holder.iv_record.setVisibility(View.VISIBLE);
			} else {
				holder.iv_record.setVisibility(View.GONE);
			}

			// The start button ends up hidden in every case, even though its background was chosen
			// above.
			holder.iv_begin.setVisibility(View.GONE);
			holder.ivDatype.setVisibility(View.GONE);
			if ("dda".equals(entity.type)) {
				holder.ivDatype.setVisibility(View.VISIBLE);
			} else {
				holder.ivDatype.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Sums the sizes and counts the entries whose selectdownload is 1, and sets selectAll when
	 * every entry is selected, which includes an empty list. Example: with sizes 10, 20 and 30 and
	 * the first and last entries selected, the result is size 40, selectNum 2 and selectAll false.
	 */
	public SelectSize getSelectSize() {
		SelectSize size = new SelectSize();
		long selectSize = 0;
		int selectNum = 0;
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).selectdownload == 1) {
				selectSize += lists.get(i).size;
				selectNum++;
			}
		}
		size.size = selectSize;
		size.selectNum = selectNum;
		if (lists.size() == selectNum) {
			size.selectAll = true;
		} else {
			size.selectAll = false;
		}
		return size;
	}

	/**
	 * Handles clicks for one cell, keeping the entry and the holder that getView bound when it
	 * created this listener.
	 */
	private class DownloadBtnListener implements View.OnClickListener {

		private FileEntity entity;
		private ViewHolder mViewHolder;

		public DownloadBtnListener(ViewHolder holder, FileEntity result) {
			this.entity = result;
			this.mViewHolder = holder;
		}

		@Override
		public void onClick(View v) {
			UpdateType type = new UpdateType();
			type.type = 5;
			// Only rl_all and iv_select are handled; clicks from other views wired to this
			// listener fall through the switch.
			switch (v.getId()) {
			case R.id.rl_all:
				// When the selection icon is visible, a cell click toggles selection in the same
				// way as the icon itself.
				if (mViewHolder.iv_select.getVisibility() == View.VISIBLE) {
					// States 0 and 2 both become selected (1), and any other value, including 1,
					// becomes 0.
					if (entity.selectdownload == 0
							|| entity.selectdownload == 2) {
						entity.selectdownload = 1;
					} else {
						entity.selectdownload = 0;
					}
					fileEntiytDao.addCompanyContact(entity);
					notifyDataSetChanged();
					EventBus.getDefault().post(getSelectSize());
				} else {
					// An entry with any download state already set is unzipped from savepath into
					// unzipnamePath on a new thread, instead of opening the download dialog.
					if (entity.wait == 1 || entity.isStop == 1
							|| entity.begindownload == 1
							|| entity.downloadover == 1) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Message 0 goes to the activity handler before unzipping starts.
								// When unzipping ends, the image is saved with the reported time
								// and message 1 carries the entry back. Nothing runs if the
								// context is not a MainActivity.
								if (context instanceof MainActivity) {
									final MainActivity mainActivity = (MainActivity) context;
									mainActivity.handler.sendEmptyMessage(0);
									FileUtil.unZipMultFile(
											entity.savepath,
											entity.unzipnamePath,
											new FileUtil.OnUnZipMultFileListener() {

												@Override
												public void onUnZipMultFileOver(
														boolean boo, long time) {
													Message msg = Message
															.obtain();
													msg.obj = entity;
													msg.what = 1;
													ImageControl.saveImage(
															entity, time);
													mainActivity.handler
															.sendMessage(msg);
												}
											});
								}
							}
						}).start();
					} else {
						// The dialog gets a callback that, on refresh, registers the entry with
						// LoadViewDB together with this cell's holder, the adapter and the grid.
						dialogDownLoad.show();
						dialogDownLoad.setEntity(entity,new RefreshData() {
							@Override
							public void refresh() {
								LoadViewDB dos = new LoadViewDB();
										dos.addEntity(entity, mViewHolder,
												FileGridAdapter.this, gridView);
							}
						});
					}
				}
				break;
			case R.id.iv_select:
				// This is the same toggle as the cell click: it is saved, the grid redraws, and
				// fresh totals are posted.
				if (entity.selectdownload == 0 || entity.selectdownload == 2) {
					entity.selectdownload = 1;
				} else {
					entity.selectdownload = 0;
				}
				fileEntiytDao.addCompanyContact(entity);
				notifyDataSetChanged();
				EventBus.getDefault().post(getSelectSize());
			}
		}
	}
}
