/*
 * ORMLite entity for ta_drug_hospital, linking a hospital code to a product group id within a
 * company, with audit fields.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ta_drug_hospital")
public class DrugHospitalRelation implements Serializable{
    @DatabaseField(generatedId = true)
    public int _id;
    // 主键id
    @DatabaseField(columnName = "id")
    public String id;
    // 医院code
    @DatabaseField(columnName = "hospitalCode")
    public String hospitalCode;
    // 所属企业id
    @DatabaseField(columnName = "companyId")
    public String companyId;
    // 创建时间
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    // 创建人id
    @DatabaseField(columnName = "creator")
    public long creator;
    // 最后修改时间
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    // 最后修改人id
    @DatabaseField(columnName = "updator")
    public long updator;
    // 产品组合id
    @DatabaseField(columnName = "goodsGroupId")
    public String goodsGroupId;
    /**
     * Owner of the cached row, the same way the other entities scope rows by user.
     */
    @DatabaseField(columnName = "userId")
    public String userId;
}
