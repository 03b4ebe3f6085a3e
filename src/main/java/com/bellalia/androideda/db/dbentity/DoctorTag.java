/*
 * ORMLite entity for tb_tags: a user's doctor tag with name, description, server id and creation
 * time.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The id here is the generated local key, while serverid holds the remote one.
 */
@DatabaseTable(tableName = "tb_tags")
public class DoctorTag implements Serializable {
	/**标签id*/
	@DatabaseField(generatedId = true)
	public int id;
	/**
	 * 描述
	 */
	@DatabaseField(columnName = "tag_des")
	public String tagDes;

	/**
	 * 名字
	 */
	@DatabaseField(columnName = "tag_name")
	public String tagName;
	/**
	 * 用户id
	 */
	@DatabaseField(columnName = "user_id")
	public String userId;

	/**
	 * 服务器id
	 */
	@DatabaseField(columnName = "server_id")
	public String serverid;

	/**
	 * 创建时间
	 */
	@DatabaseField(columnName = "create_time")
	public long createTime;

}
