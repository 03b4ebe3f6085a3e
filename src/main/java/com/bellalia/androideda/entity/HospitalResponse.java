/*
 * Result subtype carrying a list of Hospital records in its data field.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class HospitalResponse extends Result {
    public List<Hospital> data;

}
