/*
 * ORMLite row in table tb_updateloadinfo for a file in its updated form, with download state,
 * paths, version and metadata columns much like FileEntity's. Unlike FileEntity it is not
 * Serializable, keeps updatorDate and timeTag as Strings, and puts Gson annotations only on
 * fileId, so downpath is read from a JSON key matching its field name. sceneTag is private and has
 * no columnName, so ORMLite stores it as a serialized list under its field name. Equality and
 * hashing follow fileId.
 */
package com.bellalia.androideda.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**-
 * 更新数据在下载的实体字段，更新后本地数据的实体字段，
 */
@DatabaseTable(tableName = "tb_updateloadinfo")
public class FileUpdateEntity {

    /**
     * 是否选择下载 0.未选择 1.选择下载
     */
    public int showSelect;

    /**
     * These repeat FileEntity's values, 1 and 0; showSelect is not a column here either.
     */
    public final static int FILE_SELECT_DOWNLOAD = 1;
    public final static int FILE_NOT_SELECT_DOWNLOAD = 0;

    /**
     * 是否下载完成 0.未下载 1.已下载
     */
    public final static int FILE_OVER_DOWNLOAD = 1;
    /**
     * As in FileEntity, FILE_OVER_DOWNLOAD and FILE_BEGIN_DOWNLOAD are both 1.
     */
    public final static int FILE_NOT_BEGIN_DOWNLOAD = 0;
    /**
     * 开始下载 0.未下载 1.已下载, 3.本地当做初始化数据下载 ,每次开启wifi，自动下载
     */
    public final static int FILE_BEGIN_DOWNLOAD = 1;
    public final static int FILE_INIT_DOWNLOAD = 3;

    /**
     * 下载类型 1.下载 2.更新
     */
    public final static String FILE_DOWNLOAD_TYPE = "1";
    /**
     * String codes, to be compared with equals against the String filedownloadtype.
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
    @DatabaseField(columnName = "downloadUrl")
    public String downpath;
    /**
     * 文件的保存的名字
     */
    @DatabaseField(columnName = "savename")
    public String savename;
    /**
     * 解压的名字
     */
    @DatabaseField(columnName = "unzipname")
    public String unzipname;
    /**
     * 文件的保存的位置
     */
    @DatabaseField(columnName = "savepath")
    public String savepath;
    /**
     * 解压的地址
     */
    @DatabaseField(columnName = "unzipnamePath")
    public String unzipnamePath;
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
     * 说明
     */
    @DatabaseField(columnName = "desc")
    public String desc;
    /**
     * 权重
     */
    @DatabaseField(columnName = "weight")
    public String weight;

    /**
     * 关注的人的数量
     */
    @DatabaseField(columnName = "attention")
    public String attention;

    /**
     * 更新时间
     */
    @DatabaseField(columnName = "updatorDate")
    public String updatorDate;
    /**
     * Kept apart from the creator column below; neither is derived from the other.
     */
    @DatabaseField(columnName = "creatorName")
    public String creatorName;
    /**
     * 入库时间
     */
    @DatabaseField(columnName = "creatorDate")
    public String creatorDate;
    /**
     * 课件的创建人
     */
    @DatabaseField(columnName = "creator")
    public String creator;
    /**
     * 公司id
     */
    @DatabaseField(columnName = "companyId")
    public String companyId;

    /**
     * 预览（分享地址）
     */
    @DatabaseField(columnName = "previewUrl")
    public String previewUrl;
    /**
     * ppt文件的上次的发布版本号
     */
    @DatabaseField(columnName = "lastPublishVersion")
    public int lastPublishVersion;

    /**
     * 最新课件的logo url 地址
     */
    @DatabaseField(columnName = "logoUrl")
    public String logoUrl;


    /**
     * 运营的课件状态 0.有效 1.已下架 2.已删除
     */
    @DatabaseField(columnName = "status")
    public String status;


    /**
     * 时间标签
     */
    @DatabaseField(columnName = "timeTag")
    public String timeTag;

    /**
     * 场景数组
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> sceneTag;





    /**
     * Equality rests on fileId here, not on slideId as in FileEntity. An object that is not a
     * FileUpdateEntity is never equal, and an entry with no fileId equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal even when fileId is null.
        if (this == obj) {
            return true;
        }
        // Only FileUpdateEntity and its subclasses pass this check, so a FileEntity with the same
        // fileId is still unequal, since neither class extends the other.
        if (!(obj instanceof FileUpdateEntity) || this.fileId == null) {
            return false;
        }
        FileUpdateEntity destFile = (FileUpdateEntity) obj;
        // 以fileId判断是否为同一个文件
        return this.fileId.equals(destFile.fileId);
    }

    @Override
    public int hashCode() {
        // A null fileId hashes to 0. Equal entries share their fileId and so hash alike: two rows
        // with different _id but fileId f1 collapse to a single entry in a HashSet.
        return fileId == null ? 0 : fileId.hashCode();
    }
}
