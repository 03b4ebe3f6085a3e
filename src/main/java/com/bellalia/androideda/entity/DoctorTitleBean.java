/*
 * Result subclass holding a list of DoctorTitle records.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.DoctorTitle;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class DoctorTitleBean extends Result {



    /**
     * Prints only the data list, not the fields inherited from Result.
     */
    @Override
    public String toString() {
        return "DoctorTitleBean{" +
                "data=" + data +
                '}';
    }

    public List<DoctorTitle> data;


}
