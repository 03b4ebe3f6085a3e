/*
 * ORMLite entity for table_DoctorTitle: a doctor title with its rank order, status flags and audit
 * fields, stored per user.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_DoctorTitle")
public class DoctorTitle {
	@DatabaseField(generatedId = true)
	public int _id;
	//[creator,创建人id],
	@DatabaseField(columnName = "creator")
	public int creator;
	@DatabaseField(columnName = "creatorDate")
	public long creatorDate;
	//[dataStatus,数据状态],
	@DatabaseField(columnName = "dataStatus")
	public int dataStatus;
	//[enableStatus,启用状态],
	@DatabaseField(columnName = "enableStatus")
	public int enableStatus;
	//[id,id],
	@DatabaseField(columnName = "id")
	public String id;
	//[lastUpdatorTime,最后更新时间],
	@DatabaseField(columnName = "lastUpdatorTime")
	public long lastUpdatorTime;
	//[name,职称名称],
	@DatabaseField(columnName = "name")
	public String name;
	//[rank,排名],
	@DatabaseField(columnName = "rank")
	public int rank;
	//[sourceId,主键id],
	@DatabaseField(columnName = "sourceId")
	public String sourceId;
	/**
	 * Updator is an int id and updatorDate a long time, matching creator and creatorDate.
	 */
	@DatabaseField(columnName = "updator")
	public int updator;
	@DatabaseField(columnName = "updatorDate")
	public long updatorDate;
	//[userId,用户id]
	@DatabaseField(columnName = "userId")
	public String userId;

	/**
	 * Prints every persisted field, with userId placed right after _id.
	 */
	@Override
	public String toString() {
		return "DoctorTitle{" +
				"_id=" + _id +
				", userId='" + userId + '\'' +
				", creator=" + creator +
				", creatorDate=" + creatorDate +
				", dataStatus=" + dataStatus +
				", enableStatus=" + enableStatus +
				", id='" + id + '\'' +
				", lastUpdatorTime=" + lastUpdatorTime +
				", name='" + name + '\'' +
				", rank=" + rank +
				", sourceId='" + sourceId + '\'' +
				", updator=" + updator +
				", updatorDate=" + updatorDate +
				'}';
	}
}
