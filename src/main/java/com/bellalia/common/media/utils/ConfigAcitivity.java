/*
 * Base FragmentActivity that requests a window without a title bar right after the superclass
 * onCreate.
 */
package com.bellalia.common.media.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class ConfigAcitivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
}
