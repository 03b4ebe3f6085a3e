/*
 * ORMLite entity for table_customertag: one customer tag of a company, with visibility, type,
 * weight and audit fields.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_customertag")
public class CustomerTag {
	@DatabaseField(generatedId = true)
	public int _id;
	//[companyId,所属企业id],
	@DatabaseField(columnName = "companyId")
	public String companyId;
	@DatabaseField(columnName = "creator")
	public int creator;
	@DatabaseField(columnName = "creatorDate")
	public long creatorDate;
	//[desc,标签描述],
	@DatabaseField(columnName = "desc")
	public String desc;
	//[hideType,隐藏标签 值为1时该标签隐藏],
	@DatabaseField(columnName = "hideType")
	public int hideType;
	//[id,id],
	@DatabaseField(columnName = "id")
	public String id;
	//[name,标签名称],
	@DatabaseField(columnName = "name")
	public String name;
	//[type,标签类型 值为1时为用户标签],
	@DatabaseField(columnName = "type")
	public int type;
	/**
	 * Creator and updator are stored as int ids, with their times as long values.
	 */
	@DatabaseField(columnName = "updator")
	public int updator;
	@DatabaseField(columnName = "updatorDate")
	public long updatorDate;
	//[userId,用户id]
	@DatabaseField(columnName = "userId")
	public String userId;
	//[weight,标签权重(按7天内打标签次数计算)]
	@DatabaseField(columnName = "weight")
	public int weight;
}
