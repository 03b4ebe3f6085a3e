/*
 * Result subclass whose data holds one added doctor's record as strings; Data is a non-static
 * inner class, so an instance of it always belongs to an enclosing AddDoctorResponse.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class AddDoctorResponse extends Result {

    public Data data;

    public class Data {
        public String telephone;
        public String doctorNum;
        public String customerTag;
        public String hospital;
        public String department;
        public String departmentCode;
        public String hospitalCode;
        public String title;
        public String name;
        public String id;
        public String titleRank;

    }
}
