/*
 * Result subclass whose data holds a list of BaseDoctor records, null until assigned.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class BaseDoctorBean extends Result {


    public List<BaseDoctor> data;
}
