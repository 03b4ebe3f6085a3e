package com.bellalia.androideda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.BaseBean;

import java.util.ArrayList;

/**
 * One line per BaseBean for the filter pop-ups. The list is the caller's own: the pop-ups clear and
 * refill it and then call notifyDataSetChanged.
 */
public class TextAdapter extends BaseAdapter {

	private final LayoutInflater mLayoutInflater;
	private ArrayList<BaseBean> lists;

	public TextAdapter(Context context, ArrayList<BaseBean> lists) {
		this.lists = lists;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_text_select, parent, false);
		}
		BaseBean bean = lists.get(position);
		// nameshow is the display name when a bean has one; the filters set only name.
		String name = TextUtils.isEmpty(bean.nameshow) ? bean.name : bean.nameshow;
		((TextView) convertView).setText(name);
		return convertView;
	}
}
