/*
 * setMovie resets the start time and asks for a new measure and draw. onDraw picks the frame from
 * the time elapsed since the first draw, scales it into the padded content area and, for animated
 * GIFs, schedules the next frame itself. Playback therefore advances only while the view keeps
 * drawing, and each setMovie starts again from frame one.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 的 View, 用 android.graphics.Movie 逐帧绘制并循环播放.
 * 普通模式(全屏附件)按比例完整显示在中间; 列表项模式(setItemMod(true))按比例铺满整个 View, 多出的部分裁掉.
 */
public class GifView extends View {
    private Movie mMovie;
    /** 当前这一轮播放开始的时间. */
    private long mMovieStart;
    private boolean isItemMod;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie 不能在硬件加速的 Canvas 上绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置要播放的 GIF, 从第一帧开始. movie 为 null(文件解码失败)时什么也不画.
     */
    public void setMovie(Movie movie) {
        mMovie = movie;
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    /**
     * @param itemMod : true 为列表项模式, 铺满 View.
     */
    public void setItemMod(boolean itemMod) {
        isItemMod = itemMod;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Asks for the GIF's own size plus padding; resolveSize lets the parent's spec cap or
        // override it.
        int width = resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks "not started": the first draw after setMovie stamps the start time.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // 只有一帧的 GIF duration 为 0
        int relTime = duration > 0 ? (int) ((now - mMovieStart) % duration) : 0;
        // Time within the current loop: with a duration of 1200 ms and 3500 ms elapsed, frame time
        // 1100 is shown.
        mMovie.setTime(relTime);

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scaleX = (float) contentWidth / mMovie.width();
        float scaleY = (float) contentHeight / mMovie.height();
        // Example with content 300 x 200 and a GIF 100 x 100: scaleX is 3 and scaleY is 2. Normal
        // mode takes 2 and shows 200 x 200 with 50 px left over on each side; item mode takes 3
        // and shows 300 x 300 with 50 px cut off at top and bottom.
        float scale = isItemMod ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // A negative offset in item mode centres the overflow, so it is cut off evenly on both
        // sides.
        float left = getPaddingLeft() + (contentWidth - mMovie.width() * scale) / 2;
        float top = getPaddingTop() + (contentHeight - mMovie.height() * scale) / 2;

        int save = canvas.save();
        // The clip keeps the overflow in item mode from painting over the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight);
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);

        // Single-frame GIFs and hidden views schedule no further frames; a later setMovie or
        // invalidate starts drawing again.
        if (duration > 0 && getVisibility() == VISIBLE) {
            // 下一帧
            postInvalidateOnAnimation();
        }
    }
}
