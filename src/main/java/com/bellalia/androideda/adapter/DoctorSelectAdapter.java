package com.bellalia.androideda.adapter;

import android.content.Context;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.util.List;

/**
 * Hospital filter of the records screen: one line per Doctor, showing its hospital.
 */
public class DoctorSelectAdapter extends TextSelectAdapter<Doctor> {

    public DoctorSelectAdapter(List<Doctor> data, Context context) {
        super(data, context);
    }

    @Override
    protected String getText(Doctor item) {
        return item.hospital;
    }
}
