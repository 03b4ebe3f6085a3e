package com.bellalia.androideda.db.dbdao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公司号 table (tb_companycontact). SQLiteHelper creates it first and runs its upgrade SQL
 * through this entity's Dao, which works on the helper's shared connection.
 */
@DatabaseTable(tableName = "tb_companycontact")
public class CompanyContactListEntity {
    @DatabaseField(generatedId = true)
    public int id;
}
