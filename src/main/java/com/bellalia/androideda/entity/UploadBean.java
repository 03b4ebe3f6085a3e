/*
 * Serializable upload entry holding a CardRecord, a size string and a list of Doctor; two entries
 * count as equal only when both cards are present and their showDate values match under ==.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UploadBean implements Serializable {
    public CardRecord cardRecord;
    public String size;
    public List<Doctor> doctor;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadBean)) return false;
        UploadBean bean = (UploadBean) o;
        // An entry without a CardRecord never equals a different entry, not even another one
        // without a card.
        if (bean.cardRecord == null || cardRecord == null) return false;
        return bean.cardRecord.showDate == cardRecord.showDate;
    }

    @Override
    public int hashCode() {
        // A missing card hashes to 0, and objects that are equal always come out with the same
        // showDate hash.
        return cardRecord == null ? 0 : Objects.hashCode(cardRecord.showDate);
    }
}
