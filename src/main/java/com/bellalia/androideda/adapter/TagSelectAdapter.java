package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;

import java.util.List;

/**
 * Tag filter of the records screen: one line per Doctor, showing its tag.
 */
public class TagSelectAdapter extends BaseAdapter {

    private List<Doctor> mData;
    private final LayoutInflater mLayoutInflater;

    public TagSelectAdapter(List<Doctor> data, Context context) {
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(context);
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
        ((TextView) convertView).setText(mData.get(position).tag);
        return convertView;
    }
}
