package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 翻页动画用的快照视图。
 * <p>
 * DaTransitionAnimationUtils puts the WebView's drawing cache into it and then destroys that
 * cache, which recycles the bitmap while this view may still draw it. A plain ImageView would
 * throw "trying to use a recycled bitmap"; this one skips the frame instead.
 */
public class DrawBitmapImageView extends ImageView {

    public DrawBitmapImageView(Context context) {
        super(context);
    }

    public DrawBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawBitmapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
