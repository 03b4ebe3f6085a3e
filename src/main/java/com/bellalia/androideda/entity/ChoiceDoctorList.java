/*
 * Serializable wrapper for a Doctor list; the constructor keeps the caller's list reference, so
 * later changes to that list show up here.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.io.Serializable;
import java.util.List;

public class ChoiceDoctorList implements Serializable {

    public List<Doctor> doctorList;

    public ChoiceDoctorList(List<Doctor> doctorList) {
        this.doctorList = doctorList;
    }
}
