package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 走马灯素材列表
 */
@DatabaseTable(tableName = "table_material")
public class MaterialInfo {
    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;

    //标识用户版数据  userid
    @DatabaseField(columnName = "userid")
    public int userid;
}
