/*
 * Contract for turning a bitmap into a blurred bitmap with a given radius.
 */
package com.bellalia.androideda.view;

import android.graphics.Bitmap;

interface BlurProcess {
	Bitmap blur(Bitmap bitmap, float blurRadius);
}
