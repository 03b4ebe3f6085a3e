package com.bellalia.androideda.adapter;

import android.content.Context;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.util.List;

/**
 * Tag filter of the records screen: one line per Doctor, showing its tag.
 */
public class TagSelectAdapter extends TextSelectAdapter<Doctor> {

    public TagSelectAdapter(List<Doctor> data, Context context) {
        super(data, context);
    }

    @Override
    protected String getText(Doctor item) {
        return item.tag;
    }
}
