/*
 * Listener a sketch pad view notifies on touch-down, touch-up and destroy, passing the view
 * itself.
 */
package com.lee.demo.interfaces;

import android.view.MotionEvent;

import com.lee.demo.view.SketchPadView;

public interface ISketchPadCallback {
	void onTouchUp(SketchPadView sketchPadView, MotionEvent event);

	void onTouchDown(SketchPadView sketchPadView, MotionEvent event);

	void onDestroy(SketchPadView sketchPadView);
}
