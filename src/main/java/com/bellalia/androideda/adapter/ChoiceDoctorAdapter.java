/*
 * Draws each Doctor in the list as an avatar and a name in a recycled row. The drawing is done by
 * DoctorNameAdapter.showName, which gets this row's icon and name views together with the doctor
 * at that position.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.view.CircleTextImageView;

import java.util.List;

/**
 * The doctors chosen so far, shown side by side in a horizontal list; a tap on one removes it
 * (GetCustomerActivity). setData keeps the given list itself.
 */
public class ChoiceDoctorAdapter extends NormalBaseAdapter<Doctor> {

    private final LayoutInflater mLayoutInflater;

    /**
     * The context comes first here but second in the call to NormalBaseAdapter, so callers must
     * use this order.
     */
    public ChoiceDoctorAdapter(Context context, List<Doctor> data) {
        super(data, context);
        mLayoutInflater = LayoutInflater.from(context);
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
        // The row at this position shows the doctor at the same index of mdata.
        DoctorNameAdapter.showName(holder.doctorIcon, holder.doctorName, mdata.get(position));
        return convertView;
    }

    /**
     * Caches the avatar and name views of one inflated row, so a recycled row skips findViewById.
     */
    class ViewHolder {
        CircleTextImageView doctorIcon;
        TextView doctorName;

        ViewHolder(View view) {
            doctorIcon = (CircleTextImageView) view.findViewById(R.id.choice_doctor_icon);
            doctorName = (TextView) view.findViewById(R.id.choice_doctor_name);
        }
    }
}
