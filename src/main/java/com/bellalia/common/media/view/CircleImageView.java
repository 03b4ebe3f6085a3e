package com.bellalia.common.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: the image is cut to the largest circle that fits inside the padding (e.g. a user's
 * head picture). CircleBorderImageView and CircleTextImageView draw on that circle too.
 */
public class CircleImageView extends ImageView {

	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getCircleRadius();
		if (radius <= 0) {
			return;
		}
		mClipPath.reset();
		mClipPath.addCircle(getCircleX(), getCircleY(), radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}

	/**
	 * Radius of the largest circle inside the padding; 0 or less while the view has no size.
	 */
	protected float getCircleRadius() {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(width, height) / 2f;
	}

	protected float getCircleX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	protected float getCircleY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}
}
