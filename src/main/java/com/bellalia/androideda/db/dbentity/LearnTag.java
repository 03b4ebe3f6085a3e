/*
 * Maps table_learntag rows, each linking a userId and slideId to a tagName. ORMLite uses the
 * no-argument constructor when reading rows.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_learntag")
public class LearnTag {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "slideId")
    public String slideId;
    @DatabaseField(columnName = "tagName")
    public String tagName;

    public LearnTag() {

    }

    /**
     * The argument order is user, tag name, then slide, which differs from the field order.
     */
    public LearnTag(String userId, String tagName, String slideId) {
        this.userId = userId;
        this.tagName = tagName;
        this.slideId = slideId;
    }
}
