/*
 * ORMLite entity for table_cardrecord, one row per card showing, with its location, timing,
 * ratings and attached data. Page records come in through an eagerly loaded foreign collection,
 * while the doctor list and scene tags are written as serialized Java objects into single columns.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片记录表
 */
@DatabaseTable(tableName = "table_cardrecord")
public class CardRecord implements Serializable{

	/**加密字符串*/
	@DatabaseField(columnName = "appraiseJsonStr")
	public String appraiseJsonStr;
	@DatabaseField(columnName = "cardSize")
	public String cardSize;
	@DatabaseField(generatedId = true)
	public int _id;
	@DatabaseField(columnName = "coordinate")
	public String coordinate;
	@DatabaseField(columnName = "userId")
	public String userId;
	@DatabaseField(columnName = "slideName")
	public String slideName;
	@DatabaseField(columnName = "showDate")
	public long showDate;
	@DatabaseField(columnName = "slideId")
	public String slideId;

	@DatabaseField(columnName = "showSecond")
	public long showSecond ;
	@DatabaseField(columnName = "longtitude")
	public double longtitude;
	@DatabaseField(columnName = "lautitude")
	public double lautitude;
	@DatabaseField(columnName = "state")
	public int state;
	@DatabaseField(columnName = "idVisit")
	public boolean idVisit;
	@DatabaseField(columnName = "des")
	public String des;
	@DatabaseField(columnName = "showAddress")
	public String showAddress;
	/**
	 * eager=true makes ORMLite fill this from PageRecord rows that refer to this card whenever a
	 * CardRecord is read.
	 */
	@ForeignCollectionField(eager=true)
	public ForeignCollection<PageRecord> mPageRecordBeen;
	/**
	 * Not annotated, so it is never stored; it only holds a plain list in memory.
	 */
	public List<PageRecord> mRecordBeanList;
	/**屏幕的尺寸*/
	@DatabaseField(columnName = "screenSize")
	public String screenSize;
	/**卡片放映过程中跳转到GoodsGroupMainActivity的产品组合ID*/
	@DatabaseField(columnName = "goodsGroupId")
	public String goodsGroupId;
	/**卡片新增的DDA历史记录标识*/
	@DatabaseField(columnName = "ddaHistory")
	public String ddaHistory;

	/**卡片放映者对客户的评价
	 * 1:专业不足
	 * 2:专业良好
	 * 3:专家级别
	 */
	@DatabaseField(columnName = "docterEvaluation")
	public int docterEvaluation;

	/**卡片放映者做D&A的评价
	 * 1:不良好
	 * 2:好
	 * 3:很好
	 */
	@DatabaseField(columnName = "daEvaluation")
	public int daEvaluation;

	/**卡片放映者对企业产品的评价
	 * 1:专业不足
	 * 2:专业良好
	 * 3:专家级别
	 */
	@DatabaseField(columnName = "goodsEvaluation")
	public int goodsEvaluation;

	/**
	 * 上传时间
	 */
	@DatabaseField(columnName = "upload_time")
	public long uploadTime;

	/**
	 * DataType.SERIALIZABLE stores the whole list as one serialized blob, which is why Doctor
	 * implements Serializable and pins its serialVersionUID.
	 */
	@DatabaseField(columnName = "doctor_list",dataType= DataType.SERIALIZABLE)
	public ArrayList<Doctor> doctorList;

	//哪个版本的卡片
	@DatabaseField(columnName = "slideVersion")
	public int slideVersion;

	/**
	 * Prints only part of the fields; ratings, sizes, the doctor list, scene tags and the foreign
	 * collection are left out.
	 */
	@Override
	public String toString() {
		return "CardRecord{" +
				"_id=" + _id +
				", userId='" + userId + '\'' +
				", slideName='" + slideName + '\'' +
				", showDate=" + showDate +
				", slideId='" + slideId + '\'' +
				", showSecond=" + showSecond +
				", longtitude=" + longtitude +
				", lautitude=" + lautitude +
				", state=" + state +
				", idVisit=" + idVisit +
				", des='" + des + '\'' +
				", showAddress='" + showAddress + '\'' +
				", coordinate='" + coordinate + '\'' +
				", mRecordBeanList=" + mRecordBeanList +
				'}';
	}
	/**卡片放映过程中添加标签名位置
	 *取值: 1为左上 2为右上  3为下  4为下左 5为下右
	 * */
	@DatabaseField(columnName = "sceneTag",dataType= DataType.SERIALIZABLE)
	public ArrayList<String> sceneTag;
}
