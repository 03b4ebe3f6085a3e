/*
 * ORMLite entity for table_foldertree, one node of a card-package folder tree. Parent links go
 * through parentId and treePath; subList only holds children in memory. Natural ordering puts the
 * most recently updated node first.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "table_foldertree")
public class FolderTree implements Comparable {
    @DatabaseField(generatedId = true)
    public int _id;
    // 卡片包id
    @DatabaseField(columnName = "id")
    public String id;
    // 卡片包封面文件id
    @DatabaseField(columnName = "fileDiskId")
    public String fileDiskId;
    // 父级目录id
    @DatabaseField(columnName = "parentId")
    public String parentId;
    // 卡片包名称
    @DatabaseField(columnName = "name")
    public String name;
    //卡片包logo
    @DatabaseField(columnName = "logoUrl")
    public String logoUrl;
    //备注
    @DatabaseField(columnName = "desc")
    public String desc;
    @DatabaseField(columnName = "treePath")
    public String treePath;
    @DatabaseField(columnName = "type")
    public int type;
    //卡片包卡片总数
    @DatabaseField(columnName = "fileTotalCount")
    public int fileTotalCount;
    // 产品组合id
    @DatabaseField(columnName = "goodsGroupId")
    public String goodsGroupId;
    //该卡片夹与其父文件夹关系状态
    @DatabaseField(columnName = "relationStatus")
    public int relationStatus;
    /**
     * Stored flag marking a top-level node.
     */
    @DatabaseField(columnName = "isRoot")
    public boolean isRoot;//是否为根节点
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "weight")
    public int weight;
    @DatabaseField(columnName = "creator")
    public int creator;
    @DatabaseField(columnName = "creatorDate")
    public long creatorDate;
    @DatabaseField(columnName = "updator")
    public int updator;
    @DatabaseField(columnName = "updatorDate")
    public long updatorDate;
    //是否有子级分类
    @DatabaseField(columnName = "haveChoidren")
    public int haveChoidren;
    /**
     * Not annotated, so never stored; it holds child nodes only while the tree is built in memory.
     */
    public List<FolderTree> subList;

    /**
     * Prints subList too, so printing a root also prints its whole loaded subtree.
     */
    @Override
    public String toString() {
        return "FolderTree{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", fileDiskId='" + fileDiskId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", treePath='" + treePath + '\'' +
                ", type=" + type +
                ", fileTotalCount=" + fileTotalCount +
                ", goodsGroupId=" + goodsGroupId +
                ", relationStatus=" + relationStatus +
                ", isRoot=" + isRoot +
                ", userId='" + userId + '\'' +
                ", weight=" + weight +
                ", creator=" + creator +
                ", creatorDate=" + creatorDate +
                ", updator=" + updator +
                ", updatorDate=" + updatorDate +
                ", subList=" + subList +
                '}';
    }

    /**
     * Orders by updatorDate, newest first: for this at 100 and another at 200, another is newer
     * and 1 comes back, placing this after it.
     */
    @Override
    public int compareTo(Object another) {
        int back = 0;
        // Anything that is not a FolderTree compares as equal and gives 0.
        if (another instanceof FolderTree) {

            FolderTree folderTree = (FolderTree) another;
            if(folderTree.updatorDate>this.updatorDate){
                back = 1;
            }else if(folderTree.updatorDate<this.updatorDate){
                back=-1;
            }
        }
        return back;
    }
}
