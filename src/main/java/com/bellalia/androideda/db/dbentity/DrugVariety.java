/*
 * ORMLite entity for ta_drug_variety: a drug variety's names, abbreviation and makers for a
 * company, stored per user.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ta_drug_variety")
public class DrugVariety implements Serializable {
    @DatabaseField(generatedId = true)
    public int _id;
    // 所属企业id
    @DatabaseField(columnName = "companyId")
    public String companyId;
    //品种id
    @DatabaseField(columnName = "id")
    public String id;
    //品种名称
    @DatabaseField(columnName = "title")
    public String title;
    //通用名称
    @DatabaseField(columnName = "generalName")
    public String generalName;
    //品种缩写
    @DatabaseField(columnName = "abbr")
    public String abbr;
    //厂商（信息化系统）
    @DatabaseField(columnName = "manufacturer")
    public String manufacturer;
    // 创建时间
    @DatabaseField(columnName = "createdDate")
    public long createdDate;
    // 最后修改时间
    @DatabaseField(columnName = "lastModifiedDate")
    public long lastModifiedDate;
    /**
     * A second maker column stored next to manufacturer.
     */
    @DatabaseField(columnName = "manufacturer2")
    public String manufacturer2;
    /**
     * Trade name kept apart from title and generalName.
     */
    @DatabaseField(columnName = "tradeName")
    public String tradeName;
    @DatabaseField(columnName = "userId")
    public String userId;
}
