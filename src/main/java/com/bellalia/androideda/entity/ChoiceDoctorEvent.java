/*
 * Serializable event carrying a type code with either one Doctor or a Doctor list. The
 * two-argument constructors each fill only one of doctor and mData and leave the other null, and
 * the empty constructor leaves every field at its default.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.io.Serializable;
import java.util.List;

public class ChoiceDoctorEvent implements Serializable{

    public int type;
    public Doctor doctor;
    public List<Doctor> mData;
    public ChoiceDoctorEvent(int type, Doctor doctor) {
        this.type = type;
        this.doctor = doctor;
    }
    public ChoiceDoctorEvent(int type,List<Doctor> doctor) {
        this.type = type;
        this.mData = doctor;
    }
    public ChoiceDoctorEvent() {

    }
}
