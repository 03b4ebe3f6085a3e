package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.R;

import java.util.List;

/**
 * One line of text per element in the item_text_select row, for the pick lists. Subclasses only say
 * which text an element shows; a row position indexes the caller's list directly.
 */
public abstract class TextSelectAdapter<T> extends NormalBaseAdapter<T> {

	private final LayoutInflater mLayoutInflater;

	public TextSelectAdapter(List<T> data, Context context) {
		super(data, context);
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The text the row of this element shows.
	 */
	protected abstract String getText(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_text_select, parent, false);
		}
		((TextView) convertView).setText(getText(mdata.get(position)));
		return convertView;
	}
}
