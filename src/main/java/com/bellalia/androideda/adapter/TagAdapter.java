/*
 * Renders TagBean items as text chips whose background and text colour follow isSelected: the
 * checked background with white text when selected, and the unchecked background with gray text
 * otherwise. Rows are inflated once and reused through a ViewHolder kept in the view's tag.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.TagBean;

import java.util.List;

public class TagAdapter extends NormalBaseAdapter<TagBean> {

	public TagAdapter(List<TagBean> mdata, Context context) {
		super(mdata, context);
	}
	public TagAdapter(List<TagBean> mdata) {
		super(mdata);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_show_tag, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TagBean tagBean = mdata.get(position);
		// The unchecked style is applied first and then set again or overridden by the branch
		// below, so each reused row ends up in the style of its current item.
		holder.itemtagtv.setBackgroundResource(R.drawable.lab_textview_unchecked);
		holder.itemtagtv.setTextColor(Color.GRAY);
		if(tagBean.isSelected){
			holder.itemtagtv.setBackgroundResource(R.drawable.lab_textview_checked);
			holder.itemtagtv.setTextColor(Color.WHITE);
		}else{
			holder.itemtagtv.setBackgroundResource(R.drawable.lab_textview_unchecked);
			holder.itemtagtv.setTextColor(Color.GRAY);
		}
		holder.itemtagtv.setText(tagBean.tagName);
		return convertView;
	}
	/**
	 * Holds the row and its tag TextView, looked up once when the row is inflated.
	 */
	public class ViewHolder {
		public final View root;
		public final TextView itemtagtv;
		
		public ViewHolder(View root) {
			this.itemtagtv = (TextView) root.findViewById(R.id.item_tag_tv);
			this.root = root;
		}
	}

}
