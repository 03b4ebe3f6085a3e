/*
 * Paged Result: data holds the page counters and pageData, and each entry of pageData groups
 * hospitals under a goods group name and id. Data and HospitalList are both non-static inner
 * classes.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class DrugVarietyHospitalResponse extends Result {

    public Data data;

    public class Data {
        public int total;
        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int start;

        public List<HospitalList> pageData;

    }

    public class HospitalList {
        public String goodsGroupName;

        public List<Hospital> hospitalList;

        public String goodsGroupId;
    }
}
