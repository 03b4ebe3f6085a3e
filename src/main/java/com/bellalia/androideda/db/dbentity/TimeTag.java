/*
 * Maps one row of table_timetag: ids, tree path, weight, type, timestamps, companyId, code,
 * slideId and the owning userId. It also holds a foreign FileEntity that is loaded with the row.
 * mTimeSubs has no column, so any child list exists only in memory. No equals or hashCode is
 * declared, so two instances compare by identity.
 */
package com.bellalia.androideda.db.dbentity;

import com.bellalia.androideda.entity.FileEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 园区配置信息实体
 */
@DatabaseTable(tableName = "table_timetag")
public class TimeTag {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(columnName = "id")
    public String id;
    @DatabaseField(columnName = "fileDiskId")
    public String fileDiskId;
    /**
     * The field is name but the column is timetagname, so raw queries need the column name.
     */
    @DatabaseField(columnName = "timetagname")
    public String name;
    @DatabaseField(columnName = "parentId")
    public String parentId;
    @DatabaseField(columnName = "logoUrl")
    public String logoUrl;
    @DatabaseField(columnName = "desc")
    public String desc;
    @DatabaseField(columnName = "treePath")
    public String treePath;
    @DatabaseField(columnName = "weight")
    public int weight;
    @DatabaseField(columnName = "type")
    public int type;
    @DatabaseField(columnName = "creator")
    public String creator;
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    @DatabaseField(columnName = "updator")
    public String updator;
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    @DatabaseField(columnName = "companyId")
    public String companyId;
    @DatabaseField(columnName = "code")
    public String code;
    @DatabaseField(columnName = "slideId")
    public String slideId;        // 幻灯片id
    @DatabaseField(columnName = "userId")
    public String userId;       //用来区分是哪个人的数据

    /**
     * Stores the FileEntity's id in this table's tb_loadinfo_id column, and null is allowed.
     * foreignAutoRefresh fills in the rest of the FileEntity on each read.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, columnName = "tb_loadinfo_id")
    public FileEntity fileEntityTime;          //园区background

    public List<TimeTag> mTimeSubs;

    @Override
    public String toString() {
        // Leaves out companyId, code, slideId, userId and the FileEntity; string fields print in
        // single quotes.
        return "TimeTag{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", fileDiskId='" + fileDiskId + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", treePath='" + treePath + '\'' +
                ", weight=" + weight +
                ", type=" + type +
                ", creator='" + creator + '\'' +
                ", creatorDate=" + creatorDate +
                ", updator='" + updator + '\'' +
                ", updatorDate=" + updatorDate +
                '}';
    }
}
