/*
 * Result subclass whose data holds a list of DrugVariety records.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class DrugInfoResponse extends Result {
    public List<DrugVariety> data;
}
