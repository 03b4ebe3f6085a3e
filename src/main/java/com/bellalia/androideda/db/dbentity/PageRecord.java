/*
 * Stores per-page data of a card record in table_pagerecord: timing values, an appraisal result, a
 * message and the drawn-line path string. It also holds a foreign link to the owning CardRecord.
 * When ORMLite creates a PageRecord, it first creates the CardRecord if that object has no id yet.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "table_pagerecord")
public class PageRecord implements Serializable {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField(columnName = "userId")
    public String userId;         //自己的userId

    @DatabaseField(columnName = "materialId")
    public String materialId;

    @DatabaseField(columnName = "cardRecordId")
    public String cardRecordId;

    @DatabaseField(columnName = "appraiseResult")
    public int appraiseResult;

    @DatabaseField(columnName = "reMessage")
    public String reMessage;

    @DatabaseField(columnName = "seconds")
    public long seconds;

    @DatabaseField(columnName = "showDate")
    public long showDate;

    /**
     * The Java field is followSecond but the column is showSecond, and toString labels it
     * showSecond too.
     */
    @DatabaseField(columnName = "showSecond")
    public long followSecond;

    @DatabaseField(foreign = true, foreignAutoCreate = true)
    public CardRecord mCardRecord;      //这个是主页面的对象

    @DatabaseField(columnName = "timeId")
    public long timeId;

    @DatabaseField(columnName = "mGraphicPaths")
    public String mGraphicPaths;        //当前页手绘线的存储文件路径

    @Override
    public String toString() {
        // mGraphicPaths is appended after the closing brace, giving e.g. PageRecord{...}null when
        // no path is set.
        return "PageRecord{" +
                "_id=" + _id +
                ", showSecond=" + followSecond +
                ", appraiseResult=" + appraiseResult +
                ", materialId='" + materialId + '\'' +
                ", cardRecordId='" + cardRecordId + '\'' +
                '}' + mGraphicPaths;
    }


}
