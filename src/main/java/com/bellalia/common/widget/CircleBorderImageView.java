/*
 * Draws the parent CircleImageView's round image, then strokes a ring of the chosen colour (white
 * by default) over its outer edge when both the circle radius and ring width are positive. The
 * setters store the value and invalidate, so the next onDraw uses it.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bellalia.common.media.view.CircleImageView;

/**
 * Round image with a ring around it; the ring's width (px) and colour are set in code.
 */
public class CircleBorderImageView extends CircleImageView {

	private final Paint mBorderPaint = new Paint();
	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;

	public CircleBorderImageView(Context context) {
		this(context, null);
	}

	public CircleBorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getCircleRadius();
		if (radius > 0 && mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so the radius is pulled in by half the width:
			// radius 50 and width 6 draw at 47, covering 44 to 50.
			canvas.drawCircle(getCircleX(), getCircleY(), radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
