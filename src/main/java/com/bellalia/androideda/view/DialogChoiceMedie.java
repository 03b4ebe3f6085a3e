/*
 * Dialog that shows a list of BaseBean names through a TextAdapter in a small window pinned to the
 * top of the screen, sized from the activity's display metrics.
 */
package com.bellalia.androideda.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.TextAdapter;
import com.bellalia.androideda.entity.BaseBean;

import java.util.ArrayList;

public class DialogChoiceMedie extends Dialog implements View.OnClickListener {

	Activity activity;
	ArrayList<BaseBean> lists;
	ListView listview;
	TextAdapter adapter;
	
	public DialogChoiceMedie(Activity activity, ArrayList<BaseBean> lists) {
		super(activity, R.style.dialog_with_alpha);
		this.activity = activity;
		this.lists=lists;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choiceeda);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		listview = (ListView) findViewById(R.id.listview);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.TOP);
		window.setWindowAnimations(R.style.Umengstyle);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		adapter=new TextAdapter(activity, lists);
		// Window size is a fraction of the display: on a 1080x1920 screen the width is (int)(1080
		// / 5.2) = 207 px and the height 1920 / 5 = 384 px; these changes take effect only when
		// setAttributes is called.
		lp.width = (int) (metric.widthPixels / 5.2);
		lp.height = metric.heightPixels / 5;
		window.setAttributes(lp);
		// Appends twenty entries named 0 to 19 to the list passed to the constructor, so the
		// caller's list grows each time onCreate runs.
		for(int i=0;i<20;i++)
		{
			BaseBean baseBean = new BaseBean();
			baseBean.name =i+"";
			lists.add(baseBean);
		}
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}
}
