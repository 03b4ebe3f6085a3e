/*
 * Holds the signed-in user's profile and settings as one row of table_user. This covers identity
 * and organisation fields, the access_token and access_context strings, ids of the user's scene
 * tag, folder tree and time tag, and boolean preference flags. Fields are public and are read or
 * written directly; ORMLite fills them from columns when a row is loaded. toString prints most
 * profile columns but leaves out the token and context, the three tag ids, _userId,
 * showAspectratio, updateEntityTime and all the boolean flags.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_user")
public class LoginUser {
    //自增的id,个人信息数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    //标识用户版数据  userid
    @DatabaseField(columnName = "_userId")
    public String _userId;
    /**
     * These three columns are plain id strings, not ORMLite foreign fields, so loading a user does
     * not load the tagged rows.
     */
    @DatabaseField(columnName = "ScenetagId")
    public String ScenetagId;
    @DatabaseField(columnName = "folderTreeid")
    public String folderTreeid;
    @DatabaseField(columnName = "timeTagid")
    public String timeTagid;

    /**
     * access_context and access_token sit in the same row as the profile, so saving or deleting
     * the user row saves or deletes them too.
     */
    @DatabaseField(columnName = "access_context")
    public String access_context;

    @DatabaseField(columnName = "access_token")
    public String access_token;

    @DatabaseField(columnName = "active")
    public int active;
    @DatabaseField(columnName = "activeDate")
    public long activeDate;
    @DatabaseField(columnName = "bizRoleCode")
    public String bizRoleCode;
    @DatabaseField(columnName = "creator")
    public int creator;
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    @DatabaseField(columnName = "deptManager")
    public int deptManager;
    @DatabaseField(columnName = "drugCompanyId")
    public String drugCompanyId;
    @DatabaseField(columnName = "employeeId")
    public String employeeId;
    @DatabaseField(columnName = "entryDate")
    public long entryDate;
    @DatabaseField(columnName = "fullPinYin")
    public String fullPinYin;
    @DatabaseField(columnName = "headPicUrl")
    public String headPicUrl;

    @DatabaseField(columnName = "hidePhone")
    public int hidePhone;  //0是显示，1是隐藏

    /**
     * The string id column is separate from the generated _id key and from the _userId and userId
     * columns; each one is set independently.
     */
    @DatabaseField(columnName = "id")
    public String id;

    @DatabaseField(columnName = "jobType")
    public int jobType;

    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "openId")
    public String openId;
    @DatabaseField(columnName = "orgId")
    public String orgId;
    @DatabaseField(columnName = "orgName")
    public String orgName;
    @DatabaseField(columnName = "pinYin")
    public String pinYin;
    @DatabaseField(columnName = "pinYinOrderType")
    public int pinYinOrderType;

    @DatabaseField(columnName = "rootManager")
    public int rootManager;

    @DatabaseField(columnName = "showAspectratio")
    public int showAspectratio;

    @DatabaseField(columnName = "status")
    public int status;
    @DatabaseField(columnName = "sysManager")
    public int sysManager;
    @DatabaseField(columnName = "telephone")
    public String telephone;
    @DatabaseField(columnName = "title")
    public String title;
    @DatabaseField(columnName = "treePath")
    public String treePath;
    @DatabaseField(columnName = "updator")
    public int updator;
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    /**
     * This is a different column from _userId. toString prints it without quotes, e.g.
     * userId=null.
     */
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "weight")
    public int weight;

    @DatabaseField(columnName = "updateEntityTime")
    public long updateEntityTime;    //更新实体类的时间

    @DatabaseField(columnName = "wifiUpload")
    public boolean wifiUpload;        //是否允许2G/3G网络下上传图片

    /**
     * The initializer only affects objects created in code. A row read back takes the stored
     * value, so existing users keep whatever was saved.
     */
    @DatabaseField(columnName = "wifiDownload")
    public boolean wifiDownload = true;    //是否允许2G/3G网络下下载图片

    /**
     * As with wifiDownload, true is only the default for new objects.
     */
    @DatabaseField(columnName = "obsoleteEDA")
    public boolean obsoleteEDA = true;    //是否允许自动获取并更新失效企达

    @DatabaseField(columnName = "hideGesture")//是否隐藏拓展手势
    public boolean hideGesture = false;
    /**
     * Stored as a boolean flag, false for new objects.
     */
    @DatabaseField(columnName = "varietyId")
    public boolean varietyId = false;

    @Override
    public String toString() {
        // Quoted fields are strings and unquoted ones are numbers, except userId, which is printed
        // bare even though it is a string.
        return "LoginUser{" +
                "_id=" + _id +
                ", active=" + active +
                ", activeDate=" + activeDate +
                ", bizRoleCode='" + bizRoleCode + '\'' +
                ", creator=" + creator +
                ", creatorDate=" + creatorDate +
                ", deptManager=" + deptManager +
                ", drugCompanyId='" + drugCompanyId + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", entryDate=" + entryDate +
                ", fullPinYin='" + fullPinYin + '\'' +
                ", headPicUrl='" + headPicUrl + '\'' +
                ", hidePhone=" + hidePhone +
                ", id='" + id + '\'' +
                ", jobType=" + jobType +
                ", name='" + name + '\'' +
                ", openId='" + openId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", orgName='" + orgName + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", pinYinOrderType=" + pinYinOrderType +
                ", rootManager=" + rootManager +
                ", status=" + status +
                ", sysManager=" + sysManager +
                ", telephone='" + telephone + '\'' +
                ", title='" + title + '\'' +
                ", treePath='" + treePath + '\'' +
                ", updator=" + updator +
                ", updatorDate=" + updatorDate +
                ", userId=" + userId +
                ", weight=" + weight +
                '}';
    }
}
