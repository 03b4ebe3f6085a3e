/*
 * Maps each row of table_HospitalDept to a plain ORMLite entity. Its public fields are read and
 * written directly as columns, and toString gives a one-line dump of every persisted field for
 * logging. Implementing Serializable lets whole instances be passed through Java serialization.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 医院科室 HospitalDept
 */
@DatabaseTable(tableName = "table_HospitalDept")
public class HospitalDept implements Serializable {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    //标识用户版数据  userid
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "code")
    public String code;
    @DatabaseField(columnName = "creator")
    public int creator;
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    @DatabaseField(columnName = "dataStatus")
    public int dataStatus;
    @DatabaseField(columnName = "enableStatus")
    public int enableStatus;
    /**
     * This string id is a separate column from the generated _id key. The database assigns _id on
     * insert, while id keeps whatever value the caller sets, so a lookup by id is not a lookup by
     * primary key.
     */
    @DatabaseField(columnName = "id")
    public String id;
    @DatabaseField(columnName = "isLeaf")
    public int isLeaf;
    @DatabaseField(columnName = "lastUpdatorTime")
    public long lastUpdatorTime;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "parentCode")
    public String parentCode;
    @DatabaseField(columnName = "parentSourceId")
    public String parentSourceId;
    @DatabaseField(columnName = "sourceId")
    public String sourceId;
    @DatabaseField(columnName = "updator")
    public int updator;
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    @DatabaseField(columnName = "weight")
    public int weight;


    @Override
    public String toString() {
        // Every persisted field appears in declaration order. String fields are wrapped in single
        // quotes, so a null one prints as name='null'.
        return "HospitalDept{" +
                "_id=" + _id +
                ", userId='" + userId + '\'' +
                ", code='" + code + '\'' +
                ", creator=" + creator +
                ", creatorDate=" + creatorDate +
                ", dataStatus=" + dataStatus +
                ", enableStatus=" + enableStatus +
                ", id='" + id + '\'' +
                ", isLeaf=" + isLeaf +
                ", lastUpdatorTime=" + lastUpdatorTime +
                ", name='" + name + '\'' +
                ", parentCode='" + parentCode + '\'' +
                ", parentSourceId='" + parentSourceId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", updator=" + updator +
                ", updatorDate=" + updatorDate +
                ", weight=" + weight +
                '}';
    }
}
