package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.DoctorTitle;

import java.util.List;

/**
 * Doctor titles for the title picker of the doctor form, in list order, so a row position indexes
 * the caller's list.
 */
public class BaseTitleAdapter extends BaseAdapter {

    private List<DoctorTitle> mData;
    private final LayoutInflater mLayoutInflater;

    public BaseTitleAdapter(List<DoctorTitle> data, Context context) {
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
        ((TextView) convertView).setText(mData.get(position).name);
        return convertView;
    }
}
