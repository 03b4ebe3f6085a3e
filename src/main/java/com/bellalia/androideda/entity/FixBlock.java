/*
 * Holds a list of Operation objects with a fixed width, height, loftmargin and topmargin, all set
 * once by the constructor.
 */
package com.bellalia.androideda.entity;

import java.util.List;

public class FixBlock {

	public int width;
	public int height;

	public int loftmargin;

	public int topmargin;

	public List<Operation> mOperations;

	public FixBlock(List<Operation> mOperations, int width, int height, int loftmargin, int topmargin) {
		super();
		// The list is kept by reference, so later changes made by the caller show up here too.
		this.mOperations = mOperations;
		this.width = width;
		this.height = height;
		this.loftmargin = loftmargin;
		this.topmargin = topmargin;
	}
}
