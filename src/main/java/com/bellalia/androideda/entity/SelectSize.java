/*
 * Holds a count of selected items, their total size as a long, and a select-all flag.
 */
package com.bellalia.androideda.entity;

public class SelectSize {
	public int selectNum;
	public long size;
	public boolean selectAll;
}
