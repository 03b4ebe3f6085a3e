/*
 * Holds one public boolean, iswifiConect, which defaults to false, and no behavior.
 */
package com.bellalia.androideda.entity;

public class NetState {
	public boolean iswifiConect;
}
