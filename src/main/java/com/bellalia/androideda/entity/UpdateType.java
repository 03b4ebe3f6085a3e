package com.bellalia.androideda.entity;

/**
 * 下载的状态
 * 
 */
public class UpdateType {
	/* 安装的状态 */
	/** 已经下载 */
	public static final int HAVEDOWNLOAD = 1;
	/** 可以更新 */
	public static final int CANUPDATE = 2;
	/** 重新下载 */
	public static final int ADDDATA = 3;
	/** 立即下载 */
	public static final int NOTLOADING = 4;
	/** 等待下载 */
	public static final int LOADING = 5;
	/** 改变下载后面的文字 */
	public static final int HAVELOADINGREDNUM = 6;

	/* 安装首页选择上传的状态 */
	/** 可下载 选择 */
	public static final int CANDOWNLOADCHOICE = 7;
	/** 可下载 显示选择 */
	public static final int CANDOWNLOADCHOICE_NOT = 8;
	/** 已经下载 显示选择 */
	public static final int HAVEOWNLOADCHOICE = 9;
	/** 已经下载显示选择 */
	public static final int HAVEDOWNLOADCHOICE_NOT = 10;
	/** 搜索界面的可下载 显示选择 */
	public static final int CANDOWNLOADCHOICE_SHOWSELECT = 12;
	/** 搜索界面的 已下载 显示选择 */
	public static final int HAVEDOWNLOADCHOICE_SHOWSELECT = 11;
	/** 搜索中 改变已下载 的view 显示搜索的关键字 **/
	public static final int HAVEDOWNLOAD_SEARCH = 13;
	/** 搜索中  显示删除按钮**/
	public static final int HAVEDOWNLOAD_DELETE = 14;


	/* 安装首删除的状态操作 */
	/** 上一次下载 中断 的删除**/
	public static final int DELETE_DOWNLOING = 16;
	/**
	 * Values are matched by number: 15 is not defined, and 12 is declared before 11.
	 */
	public static final int DELETE_FileEntity =17;

	
	
	
	

	/**
	 * type holds one of the constants above; searchWord defaults to empty, not null.
	 */
	public int type;

	public String searchWord = "";
}
