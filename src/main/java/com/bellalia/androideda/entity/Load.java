/*
 * Three separate flags for a load: cancel, loading and loadSuccess.
 */
package com.bellalia.androideda.entity;

public class Load {
	public boolean cancel;
	public boolean loading;
	public boolean loadSuccess;
}
