package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 客户(自定义医生): the doctors a rep added himself, as the server lists them and as
 * FindDoctorActivity adds them. _id is the local generated key; id holds the server's customer id
 * as text, so lookups by server id use the id column. userId is the owning rep.
 * CusToDocUtil copies these fields to and from Doctor.
 */
@DatabaseTable(tableName = "table_customer")
public class Customer implements Serializable {
    @DatabaseField(generatedId = true)
    public int _id;
    //[id,服务器主键id]
    @DatabaseField(columnName = "id")
    public String id;
    //[userId,所属用户id]
    @DatabaseField(columnName = "userId")
    public String userId;
    //[name,姓名]
    @DatabaseField(columnName = "name")
    public String name;
    //[title,职称]
    @DatabaseField(columnName = "title")
    public String title;
    //[rank,职称顺序]
    @DatabaseField(columnName = "rank")
    public int rank;
    //[hospital,所属医院]
    @DatabaseField(columnName = "hospital")
    public String hospital;
    //[hospitalId,所属医院代码]
    @DatabaseField(columnName = "hospitalId")
    public String hospitalId;
    //[department,科室]
    @DatabaseField(columnName = "department")
    public String department;
    //[departmentId,科室代码]
    @DatabaseField(columnName = "departmentId")
    public String departmentId;
    //[doctorNum,执业编号]
    @DatabaseField(columnName = "doctorNum")
    public String doctorNum;
    //[telephone,电话]
    @DatabaseField(columnName = "telephone")
    public String telephone;
    //[customerTag,客户标签]
    @DatabaseField(columnName = "customerTag")
    public String customerTag;
}
