/*
 * Event object pairing one CardRecord with an int position; both are set by the constructor and
 * stay public afterwards.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.CardRecord;

public class UpdateUnconfirmCountEvent {
    public int position;
    public CardRecord mCardRecord;

    public UpdateUnconfirmCountEvent(int position, CardRecord mCardRecord) {
        this.position = position;
        this.mCardRecord = mCardRecord;
    }
}
