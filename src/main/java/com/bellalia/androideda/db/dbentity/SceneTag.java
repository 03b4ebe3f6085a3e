/*
 * Maps one row of table_scenetag: ids, tree path, weight, type, timestamps, group and slide ids,
 * userType and the owning userId. It also holds a foreign FileEntity that is loaded with the row.
 * mSceneSubs has no column, so child tags live only in memory and must be rebuilt after loading.
 * Equality and hashing use only name, so lists and sets treat tags with the same name as one.
 */
package com.bellalia.androideda.db.dbentity;

import android.text.TextUtils;

import com.bellalia.androideda.entity.FileEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 楼层数据库
 */
@DatabaseTable(tableName = "table_scenetag")
public class SceneTag {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField(columnName = "id")
    public String id;
    @DatabaseField(columnName = "fileDiskId")
    public String fileDiskId;
    /**
     * The Java field is name but the column is scencetagname, which is the name raw queries must
     * use.
     */
    @DatabaseField(columnName = "scencetagname")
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
    @DatabaseField(columnName = "sceneGroupId")
    public String sceneGroupId;
    @DatabaseField(columnName = "sceneGroupName")
    public String sceneGroupName;
    @DatabaseField(columnName = "slideId")
    public String slideId;        // 幻灯片id
    @DatabaseField(columnName = "userType")
    public long userType;       //  1,收藏楼层 2 企达逻辑关联楼层
    @DatabaseField(columnName = "userId")
    public String userId;       //用来区分是哪个人的楼层


    /**
     * Only the FileEntity's id is stored in tb_loadinfo_id. foreignAutoRefresh makes ORMLite load
     * the rest of its fields when this tag is read, and the column may be null.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, columnName = "tb_loadinfo_id")
    public FileEntity fileEntityScence;          //楼层background

    public List<SceneTag> mSceneSubs;

    @Override
    public String toString() {
        return "SceneTag{" +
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

    @Override
    public boolean equals(Object obj) {
        // A null or empty name on either side gives false; otherwise the names must match exactly.
        // For example, two tags named "Lobby" with different ids and userIds are equal.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (obj instanceof SceneTag) {
            SceneTag tags = (SceneTag) obj;
            if (TextUtils.isEmpty(tags.name)) {
                return false;
            }
            if (name.equals(tags.name)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, matching equals, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
