/*
 * Puts each Hospital's name into one row, taking the list through NormalBaseAdapter and reading it
 * back from its mdata field. A recycled row reuses the ViewHolder stored in its tag, so the
 * TextView is looked up only once per inflated row.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Hospital;

import java.util.List;

/**
 * Hospitals for the hospital picker of the doctor form. Unlike HospitalAdapter there is no extra
 * "no hospital" row: a row position indexes the caller's list directly.
 */
public class BaseHospitalAdapter extends NormalBaseAdapter<Hospital> {

    private final LayoutInflater mLayoutInflater;

    public BaseHospitalAdapter(List<Hospital> data, Context context) {
        super(data, context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.hospital_adpter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row at this position shows the hospital at the same index of mdata, with no offset.
        holder.hospitalName.setText(mdata.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView hospitalName;

        ViewHolder(View view) {
            hospitalName = (TextView) view.findViewById(R.id.hospital_name);
        }
    }
}
