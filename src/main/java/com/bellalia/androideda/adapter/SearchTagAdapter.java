package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.CustomerTag;

import java.util.List;

/**
 * Tag suggestions under the tag input of the doctor form: one line per CustomerTag name.
 */
public class SearchTagAdapter extends BaseAdapter {

    private List<CustomerTag> mData;
    private final LayoutInflater mLayoutInflater;

    public SearchTagAdapter(List<CustomerTag> data, Context context) {
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setData(List<CustomerTag> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
        ((TextView) convertView).setText(mData.get(position).name);
        return convertView;
    }
}
