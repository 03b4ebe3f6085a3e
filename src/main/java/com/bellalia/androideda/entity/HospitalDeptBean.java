/*
 * Carries a list of HospitalDept records on top of Result; toString prints only that list, not
 * anything inherited from Result.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.HospitalDept;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class HospitalDeptBean extends Result {
    public List<HospitalDept> data;

    @Override
    public String toString() {
        return "HospitalDeptBean{" +
                "data=" + data +
                '}';
    }
}
