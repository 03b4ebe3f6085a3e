/*
 * Result subclass whose data holds a list of DrugHospitalRelation records.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.DrugHospitalRelation;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class DrugRelationResponse extends Result {
    public List<DrugHospitalRelation> data;
}
