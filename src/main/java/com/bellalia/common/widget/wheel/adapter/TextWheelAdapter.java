/*
 * Serves wheel item labels from a string array; a null array counts as zero items.
 */
package com.bellalia.common.widget.wheel.adapter;

import android.content.Context;

public class TextWheelAdapter extends AbstractWheelTextAdapter {

	private String[] data;

	public TextWheelAdapter(Context context, String[] data) {
		super(context);
		this.data = data;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Index must be below getItemsCount(); it is not range-checked.
		if (data != null && data.length>0) {
			return data[index];
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return data != null?data.length:0;
	}
	
}
