/*
 * Stores a whole stroke per row of table_HotPointall. The list of HotPoint objects goes into one
 * column as a serialized blob, beside userId, edaname, edaid, page, colour and screen size.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 划线存储类
 */
@DatabaseTable(tableName = "table_HotPointall")
public class HotPointAll implements Serializable {

    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "edaname")
    public String edaname;
    @DatabaseField(columnName = "edaid")
    public String edaid;
    @DatabaseField(columnName = "page")
    public String page;
    /**
     * Saving rewrites the whole list, and every element must stay Serializable. The column is
     * named after the field, since no columnName is given.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<HotPoint> m_undoStack;
    @DatabaseField(columnName = "lineColor")
    public String lineColor;
    @DatabaseField(columnName = "screenhigh")
    public float screenhigh;
    @DatabaseField(columnName = "screenwidth")
    public float screenwidth;

}
