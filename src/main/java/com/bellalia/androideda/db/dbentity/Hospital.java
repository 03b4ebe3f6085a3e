/*
 * ORMLite entity for ta_hospital: a hospital's location, level, codes, region ids and audit
 * fields, stored per user.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ta_hospital")
public class Hospital implements Serializable {
    @DatabaseField(generatedId = true)
    public int _id;
    //医院的经度
    @DatabaseField(columnName = "lng")

    public String lng;
    //医院的纬度
    @DatabaseField(columnName = "lat")
    public String lat;
    //主键id
    @DatabaseField(columnName = "id")
    public String id;
    //医院名称
    @DatabaseField(columnName = "name")
    public String name;
    //医院等级(一甲,二乙 ...)
    @DatabaseField(columnName = "level")
    public String level;
    /**
     * Hospital code, the same kind of value that DrugHospitalRelation links by hospitalCode.
     */
    @DatabaseField(columnName = "code")
    public String code;
    /**
     * Source key kept next to id and code.
     */
    @DatabaseField(columnName = "sourceId")
    public String sourceId;
    //所属地区id
    @DatabaseField(columnName = "country")
    public long country;
    //所属地区id
    @DatabaseField(columnName = "province")
    public long province;
    //所属地区id
    @DatabaseField(columnName = "city")
    public long city;
    //状态
    @DatabaseField(columnName = "status")
    public long status;
    // 最后更新时间
    @DatabaseField(columnName = "lastUpdatorTime")
    public String lastUpdatorTime;
    // 创建时间
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    // 创建人id
    @DatabaseField(columnName = "creator")
    public long creator;
    // 最后修改时间
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    // 最后修改人id
    @DatabaseField(columnName = "updator")
    public long updator;
    // 用户id
    @DatabaseField(columnName = "userId")
    public String userId;
}
