/*
 * Event object carrying a list of CardRecord entries; the list is held by reference, not copied.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.CardRecord;

import java.util.List;

public class UnConfirmRecordEvent {
    public List<CardRecord> mData;

    public UnConfirmRecordEvent(List<CardRecord> mData) {
        this.mData = mData;
    }
}
