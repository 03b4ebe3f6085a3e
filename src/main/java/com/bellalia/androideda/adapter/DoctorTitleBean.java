/*
 * Holds a parent HospitalDept together with a list of child HospitalDept entries.
 */
package com.bellalia.androideda.adapter;

import com.bellalia.androideda.db.dbentity.HospitalDept;

import java.util.List;

public class DoctorTitleBean {
    public HospitalDept parentDept;
    public List<HospitalDept> childDept;
}
