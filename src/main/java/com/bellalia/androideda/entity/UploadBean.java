package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;

import java.io.Serializable;
import java.util.List;

public class UploadBean implements Serializable {
    public CardRecord cardRecord;
    public String size;
    public List<Doctor> doctor;

    /**
     * Equality compares only cardRecord.showDate with ==; size and doctor are ignored.
     */
    @Override
    public boolean equals(Object o) {
        UploadBean bean = (UploadBean) o;
        return bean.cardRecord.showDate == cardRecord.showDate;
    }
}
