/*
 * Copies fields between Customer and Doctor, and from BaseDoctor to Doctor. Each method returns a
 * new object and fills it only when the input is non-null, so a null input gives an object with
 * default field values.
 */
package com.bellalia.androideda.utils;

import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.Doctor;

public class CusToDocUtil {
    /**
     * Copies twelve fields. The field names differ between the classes: hospitalID becomes
     * hospitalId, tag becomes customerTag, login_user becomes userId and serverId becomes id.
     */
    public static Customer docToCus(Doctor doc) {
        Customer customer = new Customer();
        if (doc != null) {
            customer.name = doc.name;
            customer.hospital = doc.hospital;
            customer.hospitalId = doc.hospitalID;
            customer.department = doc.department;
            customer.departmentId = doc.departmentID;
            customer.title = doc.title;
            customer.rank = doc.rank;
            customer.telephone = doc.telephone;
            customer.customerTag = doc.tag;
            customer.userId = doc.login_user;
            customer.doctorNum = doc.doctorNum;
            customer.id = doc.serverId;
        }
        return customer;
    }

    /**
     * The exact inverse of docToCus over the same twelve fields, so a round trip keeps those
     * fields and loses any others.
     */
    public static Doctor cusToDoc(Customer customer) {
        Doctor doctor = new Doctor();
        if (customer != null) {
            doctor.name = customer.name;
            doctor.hospital = customer.hospital;
            doctor.hospitalID = customer.hospitalId;
            doctor.departmentID = customer.departmentId;
            doctor.department = customer.department;
            doctor.rank = customer.rank;
            doctor.title = customer.title;
            doctor.telephone = customer.telephone;
            doctor.tag = customer.customerTag;
            doctor.login_user = customer.userId;
            doctor.doctorNum = customer.doctorNum;
            doctor.serverId = customer.id;
        }
        return doctor;
    }
    /**
     * Maps hospitalCode to hospitalID, deptCode to departmentID, departments to department and
     * titleRank to rank. telephone, tag and serverId are not set and keep the defaults of a new
     * Doctor.
     */
    public static Doctor baseDocToDoc(BaseDoctor customer) {
        Doctor doc = new Doctor();
        if (customer != null) {
            doc.name = customer.name;
            doc.hospital = customer.hospital;
            doc.hospitalID = customer.hospitalCode;
            doc.departmentID = customer.deptCode;
            doc.department = customer.departments;
            doc.title = customer.title;
            doc.rank = customer.titleRank;
            doc.login_user = customer.userId;
            doc.doctorNum = customer.doctorNum;
        }
        return doc;
    }
}
