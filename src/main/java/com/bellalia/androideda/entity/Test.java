/*
 * Holds one public msg string and nothing else.
 */
package com.bellalia.androideda.entity;

public class Test  {
	public String msg;
	
}
