/*
 * Serializable navigation entry named by id and name, with optional source, group, title, tree
 * path, tree id and a linked ShowGridViewFragment.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.fragment.showfragment.ShowGridViewFragment;

import java.io.Serializable;

/**
 * 目录导航的实体
 *
 */
public class Guider implements Serializable {
	public String id ;
	public String name;
	public String from;
	public ShowGridViewFragment mFragment;
	public String goodsGroupId;
	public String title;
	public String treePath;
	/** 树枝id **/
	public String treeId;

	public Guider(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * The no-argument form leaves every field null, so fields get filled in one by one.
	 */
	public Guider() {

	}

}
