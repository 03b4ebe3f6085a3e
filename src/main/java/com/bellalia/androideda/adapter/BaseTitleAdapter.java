package com.bellalia.androideda.adapter;

import android.content.Context;

import com.bellalia.androideda.db.dbentity.DoctorTitle;

import java.util.List;

/**
 * Doctor titles for the title picker of the doctor form, in list order, so a row position indexes
 * the caller's list.
 */
public class BaseTitleAdapter extends TextSelectAdapter<DoctorTitle> {

    public BaseTitleAdapter(List<DoctorTitle> data, Context context) {
        super(data, context);
    }

    @Override
    protected String getText(DoctorTitle item) {
        return item.name;
    }
}
