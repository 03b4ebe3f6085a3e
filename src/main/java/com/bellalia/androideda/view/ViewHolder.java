package com.bellalia.androideda.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.FileEntity;

/**
 * Views of one file cell (files_gridadapter, or the shorter adapter_canupdatefragement row) and its
 * download state: waiting, loading with a ring of progress, or stopped.
 * <p>
 * A view the row does not have stays null, and the state methods skip it. The row may itself be
 * null (a download whose cell is not on screen); then every view is null and the methods do
 * nothing.
 */
public class ViewHolder {

	public BaseAdapter adapter;
	public FileEntity fileEntity;

	public ImageView iv_image;
	public ImageView ivDatype;
	public TextView tv_tag;
	/** A TextView despite its name: the round badge with the time tag. */
	public TextView iv_circcleyellow;
	public ImageView iv_notuse;
	public ImageView iv_record;
	public RelativeLayout rl_all;
	public TextView tv_name;
	public TextView tv_des;
	public ImageView iv_select;
	public Button btn_delete;
	/** A Button despite its name: start / stop / waiting. */
	public Button iv_begin;
	public RingProgressBar progressbar;
	public TextView tv_waitload;
	public RelativeLayout rl_transwindow;
	public TextView tv_updatetime;
	public TextView tv_update;

	public ViewHolder(View itemView) {
		if (itemView == null) {
			return;
		}
		iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
		ivDatype = (ImageView) itemView.findViewById(R.id.iv_datype);
		tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
		iv_circcleyellow = (TextView) itemView.findViewById(R.id.iv_circcleyellow);
		iv_notuse = (ImageView) itemView.findViewById(R.id.iv_notuse);
		iv_record = (ImageView) itemView.findViewById(R.id.iv_record);
		rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
		tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		tv_des = (TextView) itemView.findViewById(R.id.tv_des);
		iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
		btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
		iv_begin = (Button) itemView.findViewById(R.id.iv_begin);
		progressbar = (RingProgressBar) itemView.findViewById(R.id.progressbar);
		tv_waitload = (TextView) itemView.findViewById(R.id.tv_waitload);
		rl_transwindow = (RelativeLayout) itemView.findViewById(R.id.rl_transwindow);
		tv_updatetime = (TextView) itemView.findViewById(R.id.tv_updatetime);
		tv_update = (TextView) itemView.findViewById(R.id.tv_update);
	}

	/**
	 * A cell of the downloading list: the delete and start/stop buttons are shown and the ring
	 * starts from the percentage stored in the entity ("current/total", e.g. "35/100").
	 */
	public void setData(FileEntity entity) {
		this.fileEntity = entity;
		setVisibility(btn_delete, View.VISIBLE);
		setVisibility(iv_begin, View.VISIBLE);
		if (progressbar != null) {
			progressbar.setProgress(getPercent(entity));
		}
	}

	/**
	 * Downloading: the cover and the ring are shown, the waiting label is hidden.
	 */
	public void loading() {
		setVisibility(rl_transwindow, View.VISIBLE);
		setVisibility(progressbar, View.VISIBLE);
		setVisibility(tv_waitload, View.GONE);
		if (iv_begin != null) {
			iv_begin.setBackgroundResource(R.drawable.stop);
		}
	}

	/**
	 * Queued behind another download: the cover and the waiting label are shown.
	 */
	public void waiting() {
		setVisibility(rl_transwindow, View.VISIBLE);
		setVisibility(progressbar, View.GONE);
		setVisibility(tv_waitload, View.VISIBLE);
		if (iv_begin != null) {
			iv_begin.setBackgroundResource(R.drawable.waiting);
		}
	}

	/**
	 * Paused or failed: the cover stays, with the ring at the progress reached so far.
	 */
	public void stop() {
		setVisibility(rl_transwindow, View.VISIBLE);
		setVisibility(progressbar, View.VISIBLE);
		setVisibility(tv_waitload, View.GONE);
		if (iv_begin != null) {
			iv_begin.setBackgroundResource(R.drawable.begin);
		}
	}

	/**
	 * Progress of a running download, percent from 0 to 100; the entity keeps it as "percent/100".
	 * Called from the download thread, so the views are changed on their own thread.
	 */
	public void loadingView(final long percent, FileEntity entity) {
		if (entity != null) {
			entity.downloadpercent = percent + "/100";
		}
		if (progressbar == null) {
			return;
		}
		progressbar.setProgress((int) percent);
		progressbar.post(new Runnable() {
			@Override
			public void run() {
				loading();
			}
		});
	}

	private static int getPercent(FileEntity entity) {
		if (entity == null || TextUtils.isEmpty(entity.downloadpercent)) {
			return 0;
		}
		String[] parts = entity.downloadpercent.split("/");
		try {
			long current = Long.parseLong(parts[0].trim());
			long total = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 100;
			return total > 0 ? (int) (100 * current / total) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
