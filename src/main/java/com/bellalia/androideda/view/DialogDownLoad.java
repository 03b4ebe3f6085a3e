/*
 * Shows one file entry's details in a centred dialog that cannot be cancelled, and hands control
 * back through a RefreshData callback when the user asks to load it. onCreate inflates the layout,
 * looks up the views, creates the image list and sizes the window. setEntity then fills the text
 * views, putting "无" where a value is missing, and rebuilds the horizontal preview list. So
 * setEntity only works after the dialog has been created, for example after show(). The load
 * button needs the network and calls the callback before dismissing; the close icon only
 * dismisses.
 */
package com.bellalia.androideda.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.RefreshData;
import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.ImageAdapters;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.media.view.HorizontalListView;
import com.bellalia.common.utils.ToastUtil;

import java.util.ArrayList;

public class DialogDownLoad extends Dialog implements View.OnClickListener {
	Button btn_load;
	TextView tv_name, tv_time_des, tv_updatetime_des, tv_scence_des, tv_des,tv_notice_des,tv_datype_des,tv_asp_des;
	TextView tv_size_des;
	HorizontalListView listView;
	FileEntity entitie;
	RefreshData refreshData;
	ImageView iv_close;
	/**
	 * Same object as this; the click handlers dismiss through it.
	 */
	private final DialogDownLoad mDialogDownLoad = this;
	Activity activity;
	ArrayList<String> images;
	public DialogDownLoad(Activity activity) {
		super(activity, R.style.dialog_with_alpha);
		this.activity = activity;


	}

	/**
	 * The entity must be non-null, since its fields are read at once, and the views must already
	 * exist from onCreate; the callback stored here is the one the load button fires.
	 */
	public void setEntity(FileEntity entity, RefreshData refreshData) {
		entitie = entity;
		this.refreshData = refreshData;
		if(TextUtils.isEmpty(entitie.attention)){
			tv_notice_des.setText("无");
		}else{
			tv_notice_des.setText(entitie.attention);
		}
		ArrayList<String> tags = entitie.sceneTag;
		if(entitie.timeTag != null && entitie.timeTag.size()>0){
			tv_time_des.setText(entitie.timeTag.get(0));
		}else{
			tv_time_des.setText("无");
		}
		if(entitie.aspectratio != null){
			tv_asp_des.setText(entitie.aspectratio);
		}else{
			tv_asp_des.setText("无");
		}
		if(entitie.type != null){
			// Only the exact type "dda" gets the multi-storyline label; any other non-null type
			// gets the single-storyline one.
			if("dda".equals(entity.type)){
				tv_datype_des.setText("多故事线DA");
			}else{
				tv_datype_des.setText("单故事线DA");
			}
		}else{
			tv_datype_des.setText("无");
		}
		// Joins the scene tags with three spaces, so ["a", "b", "c"] shows as "a   b   c".
		String tagdes = "";
		if(tags != null && tags.size()>0){
			for(int i=0;i<tags.size();i++){
				if(i==0){
					tagdes = tags.get(i);
				}else{
					tagdes = tagdes +"   "+tags.get(i);
				}
			}
			tv_scence_des.setText(tagdes);
		}else{
			tv_scence_des.setText("无");
		}
		tv_des.setText(entitie.desc);
		tv_name.setText(entitie.name);
		tv_updatetime_des.setText(TimeUtils.getTimeDay(entitie.publishDate));
		tv_size_des.setText(FileUtil.formatBytes(entitie.size));

		// The same list is reused across calls, so it is cleared first to keep images from an
		// earlier entity out of the preview.
		images.clear();

		// Previews are added only when the entity's size is above zero as well as having logo
		// URLs; with size 0 the list stays empty and hidden below.
		if (entitie != null && entitie.size>0 && entitie.pageLogoUrl != null && entitie.pageLogoUrl.size()>0) {
			for(int i=0;i<entitie.pageLogoUrl.size();i++){
				images.add(entitie.pageLogoUrl.get(i));
			}
		}
		if(images.size() == 0){
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
		}
		// A new adapter is set on every call, so the list always shows the current image list.
		ImageAdapters adapters = new ImageAdapters(activity, images);
		listView.setAdapter(adapters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);
		// Filled with the activity's display size on the next lines and used for the window size
		// below.
		DisplayMetrics metric = new DisplayMetrics();
		images = new ArrayList<String>();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		btn_load = (Button) findViewById(R.id.btn_load);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time_des = (TextView) findViewById(R.id.tv_time_des);
		tv_des = (TextView) findViewById(R.id.tv_des);
		listView = (HorizontalListView)findViewById(R.id.listview);
		tv_scence_des = (TextView) findViewById(R.id.tv_scence_des);
		tv_size_des = (TextView) findViewById(R.id.tv_size_des);
		tv_updatetime_des = (TextView) findViewById(R.id.tv_updatetime_des);
		tv_notice_des = (TextView) findViewById(R.id.tv_notice_des);
		tv_asp_des = (TextView) findViewById(R.id.tv_asp_des);
		tv_datype_des = (TextView) findViewById(R.id.tv_datype_des);
		btn_load.setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.Umengstyle);

		// Back and outside taps do nothing, so the dialog closes only through the close icon or a
		// load that passes the network check.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		float wid = activity.getResources().getDimension(
				R.dimen.dialogadapter_width);
		float hei = activity.getResources().getDimension(
				R.dimen.dialogadapter_height);
		// Width is 65% of the screen width, e.g. 1920 px gives 1248; height is the screen height
		// minus the dialogadapter_height dimension, e.g. 1200 - 200 = 1000.
		lp.width = (int) (metric.widthPixels * 6.5 / 10.0);
		lp.height = (int) (metric.heightPixels - hei);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		// The changed width and height only take effect once the params are written back to the
		// window.
		window.setAttributes(lp);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_load:
			// Without a network the dialog stays open and the callback is not called.
			if (!NetUtil.checkNetworkEnable(activity)) {
				ToastUtil.showToast(activity, "请连接网络");
			}else{
				// The callback runs before dismissal, so it still sees the dialog as showing.
				refreshData.refresh();
				mDialogDownLoad.dismiss();
			}

			break;
		case R.id.iv_close:
			mDialogDownLoad.dismiss();
			break;

		default:
			break;
		}

	}




}
