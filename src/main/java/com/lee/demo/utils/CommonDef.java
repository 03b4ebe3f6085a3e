/*
 * Stroke widths for pen and eraser in three sizes; only the large eraser differs from its pen
 * counterpart.
 */
package com.lee.demo.utils;

public class CommonDef {
	
	// Pen width
	public static final int SMALL_PEN_WIDTH = 5;
	public static final int MIDDLE_PEN_WIDTH = 10;
	public static final int LARGE_PEN_WIDTH = 15;
	
	// Erase width
	public static final int SMALL_ERASER_WIDTH = 5;
	public static final int MIDDLE_ERASER_WIDTH = 10;
	public static final int LARGE_ERASER_WIDTH = 20;
}
