package com.bellalia.androideda.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that show one element of mdata per row. Subclasses only build the row
 * in getView; they may count extra rows by overriding getCount.
 */
public abstract class NormalBaseAdapter<T> extends BaseAdapter {

	protected List<T> mdata;
	protected Context mContext;

	public NormalBaseAdapter(List<T> mdata, Context context) {
		this.mdata = mdata;
		this.mContext = context;
	}

	/**
	 * Leaves mContext null; the subclass must not need it.
	 */
	public NormalBaseAdapter(List<T> mdata) {
		this.mdata = mdata;
	}

	/**
	 * Keeps the given list itself and redraws.
	 */
	public void setData(List<T> data) {
		this.mdata = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mdata == null ? 0 : mdata.size();
	}

	@Override
	public T getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
