/*
 * Describes one downloadable slide file as both a Gson model and an ORMLite row in table
 * tb_loadinfo. The JSON keys id, downloadUrl and downloadFileSize fill fileId, downpath and size,
 * and each @DatabaseField maps to the column it names. The fields cover download progress, save
 * and unzip paths, publish versions, and a parallel set of update-prefixed fields for a newer
 * version. showSelect and the static constants have no @DatabaseField, so they are not stored.
 * Identity in collections follows slideId through equals and hashCode.
 */
package com.bellalia.androideda.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**-
 * 在下载的实体字段
 */
@DatabaseTable(tableName = "tb_loadinfo")
public class FileEntity  implements Serializable{

    /**
     * 是否选择下载 0.未选择 1.选择下载
     */
    public int showSelect;

    /**
     * The 1 and 0 values for showSelect. Because showSelect is not a column, the selection is not
     * saved with the row and reads back as 0 on a freshly loaded object.
     */
    public final static int FILE_SELECT_DOWNLOAD = 1;
    public final static int FILE_NOT_SELECT_DOWNLOAD = 0;

    /**
     * 是否下载完成 0.未下载 1.已下载
     */
    public final static int FILE_OVER_DOWNLOAD = 1;
    /**
     * FILE_OVER_DOWNLOAD has the value 1, the same as FILE_BEGIN_DOWNLOAD and
     * FILE_SELECT_DOWNLOAD, so a stored 1 alone cannot tell which constant was written; the field
     * it is compared with decides its meaning.
     */
    public final static int FILE_NOT_BEGIN_DOWNLOAD = 0;
    /**
     * 开始下载 0.未下载 1.已下载, 3.本地当做初始化数据下载 ,每次开启wifi，自动下载
     */
    public final static int FILE_BEGIN_DOWNLOAD = 1;
    /**
     * FILE_INIT_DOWNLOAD is 3, apart from the 0 and 1 codes, so a check against 1 never matches
     * it.
     */
    public final static int FILE_INIT_DOWNLOAD = 3;

    /**
     * 下载类型 1.下载 2.更新
     */
    public final static String FILE_DOWNLOAD_TYPE = "1";
    /**
     * These codes are Strings compared with the String filedownloadtype, so checks need equals;
     * FILE_UPDATE_TYPE.equals(filedownloadtype) also returns false instead of throwing when the
     * column is null.
     */
    public final static String FILE_UPDATE_TYPE = "2";

    /**
     * 主键自增
     */
    @DatabaseField(generatedId = true)
    public int _id;
    /**
     * 文件名
     */
    @DatabaseField(columnName = "name")
    public String name;
    /**
     * 是否下载完成的标识 0.未下载 ，1.一部分下载，2.完全下载
     */
    @DatabaseField(columnName = "downloadover")
    public int downloadover;
    /**
     * 是否下载完成的"临时"标识 0.未下载，1,已下载
     */
    @DatabaseField(columnName = "tem_downloadover")
    public int tem_downloadover;
    /**
     * 是否选择下载的标识  0.默认 1.已选择下载
     */
    @DatabaseField(columnName = "selectdownload")
    public int selectdownload;
    /**
     * 下载的ppt id
     */
    @Expose
    @SerializedName(value="id")
    @DatabaseField(columnName = "fileId")
    public String fileId;
    /**
     * 下载点位置
     */
    @DatabaseField(columnName = "begindownload")
    public int begindownload;
    /**
     * 下载点开始的时间
     */
    @DatabaseField(columnName = "begindownloadtime")
    public long begindownloadtime;
    /**
     * 下载的百分比
     */
    @DatabaseField(columnName = "downloadpercent")
    public String downloadpercent;


    /**
     * 文件下载的地址
     */
    @Expose
    @SerializedName(value="downloadUrl")
    @DatabaseField(columnName = "downloadUrl")
    public String downpath;
    /**
     * 文件的保存的名字
     */
    @DatabaseField(columnName = "savename")
    public String savename;

    /**
     * 文件的保存的位置
     */
    @DatabaseField(columnName = "savepath")
    public String savepath;

    /**
     * 可删除
     */
    @DatabaseField(columnName = "delete")
    public int delete;
    /**
     * 是否停止
     */
    @DatabaseField(columnName = "isStop")
    public int isStop;
    /**
     * 是否当前正在下载的等待队列中 （之前是开始下载的队列）
     */
    @DatabaseField(columnName = "wait")
    public int wait;
    /**
     * 上传时间
     */
    @DatabaseField(columnName = "editTime")
    public long editTime;
    /**
     * 上传的时间转换为时间戳
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    /**
     * 当前用户的id(用来判断是否当前用户)
     */
    @DatabaseField(columnName = "loginuserId")
    public String loginuserId ;

    /**
     * 文件的文件夹id
     */
    @DatabaseField(columnName = "fileFolderId")
    public String fileFolderId;
    /**
     * 下载时，服务器返回的数据，尺寸字段
     */
    @Expose
    @SerializedName(value="downloadFileSize")
    @DatabaseField(columnName = "size")
    public long size;
    /**
     * 解压的名字
     */
    @DatabaseField(columnName = "unzipname")
    public String unzipname;
    /**
     * 解压的地址
     */
    @DatabaseField(columnName = "unzipnamePath")
    public String unzipnamePath;
    /**
     * 下载类型 1.下载 2.更新
     */
    @DatabaseField(columnName = "filedownloadtype")
    public String filedownloadtype;
    /**
     * 全称路径
     */
    @DatabaseField(columnName = "folderTreePath")
    public String folderTreePath;
    /**
     * 解压文件的大小
     */
    @DatabaseField(columnName = "unzipsize")
    public long unzipsize;
    /**
     * 说明
     */
    @DatabaseField(columnName = "desc")
    public String desc;
    /**
     * ppt id
     */
    @DatabaseField(columnName = "slideId")
    public String slideId;
    /**
     * 权重
     */
    @DatabaseField(columnName = "weight")
    public String weight;
    /**
     * 缩略图url
     */
    @DatabaseField(columnName = "imageMohuPath")
    public String imageMohuPath;
    /**
     * 关注的人的数量
     */
    @DatabaseField(columnName = "attention")
    public String attention;

    /**
     * 上次更新时间版本
     */
    @DatabaseField(columnName = "updateattention")
    public String updateattention;

    /**
     * 更新位置
     */
    @DatabaseField(columnName = "updatefileFolderId")
    public String updatefileFolderId;
    /**
     * 更新时间
     */
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    /**
     * creatorName and creator are separate columns, and neither is filled from the other here.
     */
    @DatabaseField(columnName = "creatorName")
    public String creatorName;
    /**
     * 完美值
     */
    @DatabaseField(columnName = "remake")
    public String remake;
    /**
     * 入库时间
     */
    @DatabaseField(columnName = "creatorDate")
    public String creatorDate;
    /**
     * 公司id
     */
    @DatabaseField(columnName = "companyId")
    public String companyId;
    /**
     * 发布时间
     */
    @DatabaseField(columnName = "publishDate")
    public long  publishDate;
    /**
     * 行业标签（字符串）
     */
    @DatabaseField(columnName = "validType")
    public String validType;
    /**
     * 预览（分享地址）
     */
    @DatabaseField(columnName = "previewUrl")
    public String previewUrl;
    /**
     * ppt文件的发布版本号
     */
    @DatabaseField(columnName = "publishVersion")
    public int publishVersion;
    /**
     * ppt文件的上次的发布版本号
     */
    @DatabaseField(columnName = "lastPublishVersion")
    public int lastPublishVersion;
    /**
     * ppt版本说明
     */
    @DatabaseField(columnName = "versionNote")
    public String versionNote;

    /**
     * 运营的课件状态 0.有效 1.已下架 2.已删除
     */
    @DatabaseField(columnName = "updateslideStatus")
    public String updateslideStatus;

    /**
     * 运营的课件备注
     */
    @DatabaseField(columnName = "updatedesc")
    public String updatedesc;


    /**
     * 运营的课件 时间戳数组
     */
    @DatabaseField(columnName = "updatetimeTag", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> updatetimeTag;

    /**
     * 运营的课件 场景数组
     */
    @DatabaseField(columnName = "updatesceneTag", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> updatesceneTag;

    /**
     * 课件名称
     */
    @DatabaseField(columnName = "updatename")
    public String updatename;

    /**
     * 课件名称
     */
    @DatabaseField(columnName = "updateslideId")
    public String updateslideId;

    /**
     *先前版本下载链接
     */
    @DatabaseField(columnName = "updatedownloadUrl")
    public String updatedownpath;
    /**
     * ppt文件名
     */
    @DatabaseField(columnName = "updatesavename")
    public String updatesavename;

    /**
     * 解压的地址
     */
    @DatabaseField(columnName = "updateunzipnamePath")
    public String updateunzipnamePath;
    /**
     * updateunzipname的名字
     */
    @DatabaseField(columnName = "updateunzipname")
    public String updateunzipname;
    /**
     * ppt文件的保存路径
     */
    @DatabaseField(columnName = "updatesavepath")
    public String updatesavepath;
    /**
     * ppt主文件下的文件名
     */
    @DatabaseField(columnName = "updatefolderTreePath")
    public String updatefolderTreePath;
    /**
     * ppt文件的发布版本号
     */
    @DatabaseField(columnName = "updatepublishVersion")
    public int updatepublishVersion;
    /**
     *先前版本id
     */
    @DatabaseField(columnName = "updatefileId")
    public String updatefileId;

    /**
     * 课件的创建人名字
     */
    @DatabaseField(columnName = "creator")
    public String creator ;
    /**
     * 课件logo url 地址 网络请求回来的
     */
    @DatabaseField(columnName = "logoUrl")
    public String logoUrl;
    /**
     * 上次的课件logo url 地址  本地待更新的数据架构存放的
     */
    @DatabaseField(columnName = "logoPath")
    public String logoPath;
    /**
     * 当前版本的LOGO 存放的位置 ，本地实体类对应  已下载成功的截图路径
     */
    @DatabaseField(columnName = "updateLogoPath")
    public String updateLogoPath;
    /**
     * 课件当前序号
     */
    @DatabaseField(columnName = "playTime")
    public long playTime;
    /**
     * 课件的状态
     */
    @DatabaseField(columnName = "slideStatus")
    public String slideStatus;

    /**
     * 新版本增加字段 时间戳数组
     */
    @DatabaseField(columnName = "timeTag", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> timeTag;

    /**
     * 新版本增加字段 场景数组
     */
    @DatabaseField(columnName = "sceneTag", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> sceneTag;

    /**
     * 更新计数
     */
    @DatabaseField(columnName = "newVersionupdatorDate")
    public long newVersionupdatorDate;

    /**
     * logopath
     */
    @DatabaseField(columnName = "pageLogoUrl", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> pageLogoUrl;

    /**
     * Stored as free text; nothing here checks its format.
     */
    @DatabaseField(columnName = "aspectratio")
    public String aspectratio;

    /**
     * Department name kept as plain text.
     */
    @DatabaseField(columnName = "departName")
    public String departName;

    /**
     * A long, like editTime, updatorDate and publishDate, while createTime and creatorDate are
     * Strings, so time columns need different handling depending on the field.
     */
    @DatabaseField(columnName = "downsucessTime")
    public long downsucessTime;

    /**
     * Boolean column, false for a new object.
     */
    @DatabaseField(columnName = "haslearned")
    public boolean haslearned;

    /**
     * Like timeTag, sceneTag, pageLogoUrl and the update tag lists, this uses
     * DataType.SERIALIZABLE, so the whole ArrayList is Java-serialized into one column and read
     * back as a new list.
     */
    @DatabaseField(columnName = "learnTag", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> learnTag;

    /**
     * Stored as a single text value.
     */
    @DatabaseField(columnName = "listsTree")
    public String listsTree;

    /**
     * Plain String column, separate from filedownloadtype.
     */
    @DatabaseField(columnName = "type")
    public String type;

    /**
     * Equality rests on slideId alone, so rows with different _id or fileId but the same slideId
     * count as one file in List.contains, indexOf or remove. An object that is not a FileEntity
     * is never equal, and an entry with no slideId equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal even when slideId is null, so x.equals(x) stays true.
        if (this == obj) {
            return true;
        }
        // instanceof also admits subclasses such as EventBusPostLoading: a FileEntity and an
        // EventBusPostLoading that both have slideId s1 are equal. A null obj fails instanceof and
        // gives false.
        if (!(obj instanceof FileEntity) || this.slideId == null) {
            return false;
        }
        FileEntity destFile = (FileEntity) obj;
        // 以课件的slideId判断是否为同一个文件
        return this.slideId.equals(destFile.slideId);
    }

    @Override
    public int hashCode() {
        // A null slideId hashes to 0. Equal objects share a non-null slideId and therefore the
        // same hash, which keeps HashSet and HashMap lookups in step with equals.
        return slideId == null ? 0 : slideId.hashCode();
    }
}
