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
 * Doctors matching the typed name on the doctor form: round name icon, name, department and
 * hospital, as in the find-doctor dialog.
 */
public class DoctorNameAdapter extends BaseAdapter {

    private List<Doctor> mData;
    private final LayoutInflater mLayoutInflater;

    public DoctorNameAdapter(Context context, List<Doctor> data) {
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
            convertView = mLayoutInflater.inflate(R.layout.doctor_item, parent, false);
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
        // Same colour for the same name; the icon shows the name's last character.
        holder.doctorIcon.setFillColor(Color.parseColor(PinYinUtil.getColorByName(doctorName)));
        holder.doctorIcon.setText(TextUtils.isEmpty(doctorName) ? "" : doctorName.substring(doctorName.length() - 1));
        holder.doctorName.setText(doctorName);
        holder.doctorDepartment.setText(doctor.department);
        holder.doctorHospital.setText(doctor.hospital);
        return convertView;
    }

    class ViewHolder {
        TextView doctorName;
        TextView doctorDepartment;
        TextView doctorHospital;
        CircleTextImageView doctorIcon;

        ViewHolder(View view) {
            doctorName = (TextView) view.findViewById(R.id.doctor_name);
            doctorDepartment = (TextView) view.findViewById(R.id.doctor_department);
            doctorHospital = (TextView) view.findViewById(R.id.doctor_hospital);
            doctorIcon = (CircleTextImageView) view.findViewById(R.id.doctor_icon);
        }
    }
}
