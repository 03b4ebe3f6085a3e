/*
 * Each breadcrumb is a bare TextView built in code, not inflated from a layout. Size, gravity,
 * single line, 14 sp text and 4 dp side padding are set only when a view is created. The crumb
 * text, the trailing arrow and the colour depend on the position, so every call sets them again.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.entity.Guider;

import java.util.ArrayList;

/**
 * 目录导航：the folder path as crumbs, "产品 > 分类 > 当前". The last crumb is the level on
 * screen and is drawn darker.
 */
public class CompanyListGuide extends NormalBaseAdapter<Guider> {

	public CompanyListGuide(Context context, ArrayList<Guider> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// The instanceof test is false for a null convertView, so first-time rows get a new view.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					mContext.getResources().getDisplayMetrics());
			textView.setPadding(padding, 0, padding, 0);
		}
		Guider guider = mdata.get(position);
		// Example with three crumbs: positions 0 and 1 show "name  >" in light grey, and position
		// 2 shows the bare name in dark grey.
		boolean isLast = position == getCount() - 1;
		textView.setText(isLast ? guider.name : guider.name + "  >");
		textView.setTextColor(isLast ? 0xFF333333 : 0xFF999999);
		return textView;
	}
}
