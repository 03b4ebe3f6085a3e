/*
 * Holds one row of table_pagefeedback linking a slide and page to a study user. Each row also
 * carries the study date, organisation path and id, a reMessage, and the isUpdata marker. The
 * class inherits from Result. Its equality and hash code depend only on pageId and studyUserId, so
 * sets and maps keep one entry per page and study user.
 */
package com.bellalia.androideda.db.dbentity;

import com.bellalia.common.media.entity.Result;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 走马灯显示的内容
 */
@DatabaseTable(tableName = "table_pagefeedback")
public class PageFeedBack extends Result implements Serializable {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField(columnName = "userId")
    public String userId;         //自己的userId

    @DatabaseField(columnName = "isUpdata")
    public String isUpdata;         //表明是否录制数据上传服务器

    @DatabaseField(columnName = "slideId")
    public String slideId;

    @DatabaseField(columnName = "slideName")
    public String slideName;

    @DatabaseField(columnName = "slideVersion")
    public String slideVersion;

    @DatabaseField(columnName = "pageId")
    public String pageId;

    @DatabaseField(columnName = "pageName")
    public String pageName;

    @DatabaseField(columnName = "studyTreePath")
    public String studyTreePath;      //学习者组织路径

    @DatabaseField(columnName = "studyOrgId")
    public String studyOrgId;        //学习者机构

    @DatabaseField(columnName = "studyUserId")
    public String studyUserId;

    @DatabaseField(columnName = "studyUserName")
    public String studyUserName;

    @DatabaseField(columnName = "studyDate")
    public long studyDate;

    @DatabaseField(columnName = "reMessage")
    public String reMessage;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageFeedBack)) return false;

        PageFeedBack that = (PageFeedBack) o;

        // The comparison is null-safe: two null pageIds match, while a null and a non-null one do
        // not. For example, pageId "p1" with a null studyUserId equals another "p1" with null,
        // whatever their _id, slide or date.
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) return false;
        if (studyUserId != null ? !studyUserId.equals(that.studyUserId) : that.studyUserId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = pageId != null ? pageId.hashCode() : 0;
        // Uses the same two fields in the same order as equals, so equal objects always hash
        // alike.
        result = 31 * result + (studyUserId != null ? studyUserId.hashCode() : 0);
        return result;
    }
}
