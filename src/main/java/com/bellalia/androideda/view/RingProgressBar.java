/*
 * Draws a circular progress indicator. The setters store max and progress under the instance lock
 * and request a redraw with postInvalidate, which works from any thread. onDraw fits a ring inside
 * the padded area, draws a full background circle, and sweeps an arc over it in proportion to
 * progress/max.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条: a grey ring with the done part drawn over it clockwise from the top.
 * setProgress may be called from a download or playback thread.
 */
public class RingProgressBar extends View {

    private static final int RING_COLOR = 0xFFDDDDDD;
    private static final int PROGRESS_COLOR = 0xFF3CBAFF;

    private Paint mPaint;
    private final RectF mOval = new RectF();
    private float mRingWidth;
    /**
     * Starts at 100 and only ever takes positive values, so the division in onDraw never sees
     * zero.
     */
    private volatile int mMax = 100;
    private volatile int mProgress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 3dp converted to pixels for this display. It is also subtracted from the diameter so the
        // stroke, which is centred on the circle, stays inside the view.
        mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    /**
     * A max of zero or less is ignored.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            mMax = max;
            postInvalidate();
        }
    }

    /**
     * Kept between 0 and max.
     */
    public synchronized void setProgress(int progress) {
        // Example: with max 100, progress 150 stores 100 and -5 stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 100 x 80 content with a 9px stroke gives a radius of (80 - 9) / 2 = 35.5.
        float radius = (Math.min(width, height) - mRingWidth) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(PROGRESS_COLOR);
        // The arc starts at -90 degrees, the top of the circle. Example: progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
