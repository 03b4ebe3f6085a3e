/*
 * Event object carrying one Doctor, which is passed in through the constructor.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Doctor;

public class SearchRecordEvent {

    public Doctor doctor;

    public SearchRecordEvent(Doctor doctor) {
        this.doctor = doctor;
    }
}
