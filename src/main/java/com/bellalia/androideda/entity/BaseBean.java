/*
 * Base for tree items: own id, parent id, stored and shown names, folder id, tree path and a flag
 * that starts false.
 */
package com.bellalia.androideda.entity;

/**
 * 所有bean的实体基类
 */

public class BaseBean {
    public String id;
    /**
     * 父节点id
     */
    public String prentId;
    public String name;
    public String nameshow;//展示用的名字
    public String fileFolderId;
    public boolean irrowIsVisiable;//图片箭头是否显示  ，默认都不显示
    public String treePath;//目录路径
}
