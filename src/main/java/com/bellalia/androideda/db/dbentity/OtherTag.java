/*
 * Records, per row of table_othertag, a userId and slideId with the time upDataTime, all set
 * together by the three-argument constructor. The empty constructor lets ORMLite rebuild rows.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 其他人的楼层
 */
@DatabaseTable(tableName = "table_othertag")
public class OtherTag {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "slideId")
    public String slideId;
    @DatabaseField(columnName = "upDataTime")
    public long upDataTime;

    public OtherTag(){

    }
    /**
     * No check is made here, so null ids are stored as given.
     */
    public OtherTag(String userId,String slideId,long upDataTime){
        this.userId = userId;
        this.slideId = slideId;
        this.upDataTime = upDataTime;
    }
}
