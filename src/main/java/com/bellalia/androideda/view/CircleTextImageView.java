/*
 * Draws its own placeholder only when no drawable is set: a filled circle and text centred on the
 * circle centre and radius that the parent CircleImageView reports. setFillColor and setText only
 * store the value and invalidate; the painting happens in onDraw.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bellalia.common.media.view.CircleImageView;

/**
 * 圆形头像: shows its image cut to a circle; with no image it shows a circle in the fill colour
 * with a short text (a name's last character) in the middle.
 */
public class CircleTextImageView extends CircleImageView {

    private final Paint mFillPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    /**
     * TRANSPARENT means no circle is painted, so only the text shows.
     */
    private int mFillColor = Color.TRANSPARENT;
    private String mText;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFillColor(int fillColor) {
        // Skips the redraw when the colour is unchanged.
        if (mFillColor != fillColor) {
            mFillColor = fillColor;
            invalidate();
        }
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float radius = getCircleRadius();
        // Before layout the radius can be 0, and then nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getCircleX();
        float cy = getCircleY();
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
        if (!TextUtils.isEmpty(mText)) {
            // Text size follows the radius: a 40 px radius gives 36 px text.
            mTextPaint.setTextSize(radius * 0.9f);
            // Centres the text vertically on its ascent and descent.
            float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(mText, cx, baseline, mTextPaint);
        }
    }
}
