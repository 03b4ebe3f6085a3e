package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.view.CircleTextImageView;

import java.util.List;

/**
 * Doctors matching the typed name on the doctor form: round name icon, name, department and
 * hospital, as in the find-doctor dialog. setData keeps the given list itself.
 */
public class DoctorNameAdapter extends NormalBaseAdapter<Doctor> {

    private final LayoutInflater mLayoutInflater;

    public DoctorNameAdapter(Context context, List<Doctor> data) {
        super(data, context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the doctor's trimmed name and its round icon (also for ChoiceDoctorAdapter): the same
     * colour for the same name, and the name's last character.
     */
    static void showName(CircleTextImageView icon, TextView nameView, Doctor doctor) {
        String doctorName = doctor.name;
        if (!TextUtils.isEmpty(doctorName)) {
            doctorName = doctorName.trim();
        }
        icon.setFillColor(Color.parseColor(PinYinUtil.getColorByName(doctorName)));
        icon.setText(TextUtils.isEmpty(doctorName) ? "" : doctorName.substring(doctorName.length() - 1));
        nameView.setText(doctorName);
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
        Doctor doctor = mdata.get(position);
        showName(holder.doctorIcon, holder.doctorName, doctor);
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
