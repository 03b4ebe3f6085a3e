/*
 * Serializable pair of a RecordEntity and a Doctor, held in the fields reocrd and doctor.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.io.Serializable;

public class RecordDetailInfo implements Serializable {
    public RecordEntity reocrd;
    public Doctor doctor ;
}
