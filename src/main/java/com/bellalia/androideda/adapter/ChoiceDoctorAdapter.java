package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.view.CircleTextImageView;

import java.util.List;

/**
 * The doctors chosen so far, shown side by side in a horizontal list; a tap on one removes it
 * (GetCustomerActivity).
 */
public class ChoiceDoctorAdapter extends BaseAdapter {

    private List<Doctor> mData;
    private final LayoutInflater mLayoutInflater;

    public ChoiceDoctorAdapter(Context context, List<Doctor> data) {
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setData(List<Doctor> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_choice_doctor, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doctor doctor = mData.get(position);
        String doctorName = doctor.name;
        if (!TextUtils.isEmpty(doctorName)) {
            doctorName = doctorName.trim();
        }
        holder.doctorIcon.setFillColor(Color.parseColor(PinYinUtil.getColorByName(doctorName)));
        holder.doctorIcon.setText(TextUtils.isEmpty(doctorName) ? "" : doctorName.substring(doctorName.length() - 1));
        holder.doctorName.setText(doctorName);
        return convertView;
    }

    class ViewHolder {
        CircleTextImageView doctorIcon;
        TextView doctorName;

        ViewHolder(View view) {
            doctorIcon = (CircleTextImageView) view.findViewById(R.id.choice_doctor_icon);
            doctorName = (TextView) view.findViewById(R.id.choice_doctor_name);
        }
    }
}
