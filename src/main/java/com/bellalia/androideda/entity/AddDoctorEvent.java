/*
 * Carries either one Doctor or a list of Doctors: each constructor fills only its own field and
 * leaves the other null, and type stays 0 unless assigned directly.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.util.List;

public class AddDoctorEvent {

    public int type;
    public Doctor doctor;
    public List<Doctor> doctorList;

    public AddDoctorEvent( Doctor doctor) {
        this.doctor = doctor;
    }

    public AddDoctorEvent( List<Doctor> doctors) {
        this.doctorList = doctors;
    }
}
