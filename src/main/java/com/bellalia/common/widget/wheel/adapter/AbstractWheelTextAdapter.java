package com.bellalia.common.widget.wheel.adapter;

import android.content.Context;

/**
 * Base of the wheel adapters whose items are plain text: a subclass gives the number of items and
 * the text of each one.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Text of the item at index; null shows an empty item.
	 */
	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();
}
