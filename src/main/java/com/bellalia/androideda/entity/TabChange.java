package com.bellalia.androideda.entity;

/**
 * Posted by FilesFragment when its tab changes; tabNum is the new fragment_index (0 downloaded,
 * 1 can download, 2 can update, 3 downloading).
 */
public class TabChange {
	public int tabNum;
}
