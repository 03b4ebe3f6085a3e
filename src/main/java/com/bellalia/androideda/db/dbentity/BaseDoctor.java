/*
 * ORMLite entity for table_BaseDoctor holding a doctor's hospital, department, title and audit
 * fields for one user.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_BaseDoctor")
public class BaseDoctor {
	@DatabaseField(generatedId = true)
	public int _id;
	@DatabaseField(columnName = "creator")
	public int creator;
	@DatabaseField(columnName = "creatorDate")
	public long creatorDate;
	//[departments,系列],
	@DatabaseField(columnName = "departments")
	public String departments;
	//[deptCode,所属医院科室代码],
	@DatabaseField(columnName = "deptCode")
	public String deptCode;
	//[doctorNum,执业租药],
	@DatabaseField(columnName = "doctorNum")
	public String doctorNum;
	//[hospital,所属医院],
	@DatabaseField(columnName = "hospital")
	public String hospital;
	//[hospitalCode,所属医院代码],
	@DatabaseField(columnName = "hospitalCode")
	public String hospitalCode;
	//[hospitalSourceId,所属医院主键id],
	@DatabaseField(columnName = "hospitalSourceId")
	public String hospitalSourceId;
	//[id,主键id],
	@DatabaseField(columnName = "id")
	public String id;
	// 最后更新时间
	@DatabaseField(columnName = "modifyTime")
	public long modifyTime;
	//[name,姓名],
	@DatabaseField(columnName = "name")
	public String name;
	//[status,状态],
	@DatabaseField(columnName = "status")
	public int status;
	//[title,职称]
	@DatabaseField(columnName = "title")
	public String title;
	//[titleRank,职称顺序]
	@DatabaseField(columnName = "titleRank")
	public int titleRank;
	@DatabaseField(columnName = "updator")
	public int updator;
	@DatabaseField(columnName = "updatorDate")
	public long updatorDate;
	//[userId,用户id]
	@DatabaseField(columnName = "userId")
	public String userId;

	/**
	 * Lists every persisted field, but in a different order from the declarations, with userId
	 * moved up behind _id.
	 */
	@Override
	public String toString() {
		return "BaseDoctor{" +
				"_id=" + _id +
				", userId='" + userId + '\'' +
				", creator=" + creator +
				", creatorDate=" + creatorDate +
				", departments='" + departments + '\'' +
				", deptCode='" + deptCode + '\'' +
				", doctorNum='" + doctorNum + '\'' +
				", hospital='" + hospital + '\'' +
				", hospitalCode='" + hospitalCode + '\'' +
				", hospitalSourceId='" + hospitalSourceId + '\'' +
				", id='" + id + '\'' +
				", modifyTime=" + modifyTime +
				", name='" + name + '\'' +
				", status=" + status +
				", title='" + title + '\'' +
				", titleRank=" + titleRank +
				", updator=" + updator +
				", updatorDate=" + updatorDate +
				'}';
	}
}
