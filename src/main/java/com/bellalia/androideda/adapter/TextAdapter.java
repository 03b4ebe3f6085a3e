package com.bellalia.androideda.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.entity.BaseBean;

import java.util.ArrayList;

/**
 * One line per BaseBean for the filter pop-ups. The list is the caller's own: the pop-ups clear and
 * refill it and then call notifyDataSetChanged.
 */
public class TextAdapter extends TextSelectAdapter<BaseBean> {

	public TextAdapter(Context context, ArrayList<BaseBean> lists) {
		super(lists, context);
	}

	@Override
	protected String getText(BaseBean bean) {
		// nameshow is the display name when a bean has one; the filters set only name.
		return TextUtils.isEmpty(bean.nameshow) ? bean.name : bean.nameshow;
	}
}
