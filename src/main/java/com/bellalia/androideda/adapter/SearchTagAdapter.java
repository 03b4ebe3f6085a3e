package com.bellalia.androideda.adapter;

import android.content.Context;

import com.bellalia.androideda.db.dbentity.CustomerTag;

import java.util.List;

/**
 * Tag suggestions under the tag input of the doctor form: one line per CustomerTag name. setData
 * keeps the given list itself.
 */
public class SearchTagAdapter extends TextSelectAdapter<CustomerTag> {

    public SearchTagAdapter(List<CustomerTag> data, Context context) {
        super(data, context);
    }

    @Override
    protected String getText(CustomerTag item) {
        return item.name;
    }
}
