/*
 * Stand-in for PhotoView (uk.co.senab.photoview). The app was built against a patched copy that adds
 * setAnn(ArrayList<AnnotationBean>), which the served artifact lacks, so this stand-in is written from
 * the app's calls: an ImageView that zooms in steps on a double tap (minimum, middle, maximum scale, then
 * back to the minimum, about the tapped point; no pinch or drag) and draws a marker on the image at each annotation's x/y, read as percentages of the image size (as the app's
 * AnntationManager and FitWidthPdfPageView read them).
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellalia.androideda.entity.AnnotationBean;

import java.util.ArrayList;

public class PhotoView extends ImageView {

    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;
    private ArrayList<AnnotationBean> mAnn;
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mPoint = new float[2];
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkerPaint.setColor(Color.rgb(255, 152, 0));
        mMarkerPaint.setStyle(Paint.Style.FILL);
        mMarkerBorder.setColor(Color.WHITE);
        mMarkerBorder.setStyle(Paint.Style.STROKE);
        mMarkerBorder.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomStep(e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Next zoom step about (x, y): minimum -> middle -> maximum -> minimum. */
    private void zoomStep(float x, float y) {
        float scale = getScaleX();
        float next;
        if (scale < mMidScale - 0.01f) {
            next = mMidScale;
        } else if (scale < mMaxScale - 0.01f) {
            next = mMaxScale;
        } else {
            next = mMinScale;
        }
        setPivotX(x);
        setPivotY(y);
        setScaleX(next);
        setScaleY(next);
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMidScale(float midScale) {
        mMidScale = midScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    /** Annotations to mark on the image; null clears them. The list is kept by reference. */
    public void setAnn(ArrayList<AnnotationBean> ann) {
        mAnn = ann;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (mAnn == null || mAnn.isEmpty() || drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Matrix matrix = getImageMatrix();
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (AnnotationBean bean : mAnn) {
            if (bean == null) {
                continue;
            }
            try {
                mPoint[0] = Float.parseFloat(bean.x) * width / 100f;
                mPoint[1] = Float.parseFloat(bean.y) * height / 100f;
            } catch (RuntimeException e) {
                continue; // no usable position
            }
            if (matrix != null) {
                matrix.mapPoints(mPoint);
            }
            float cx = mPoint[0] + getPaddingLeft();
            float cy = mPoint[1] + getPaddingTop();
            canvas.drawCircle(cx, cy, radius, mMarkerPaint);
            canvas.drawCircle(cx, cy, radius, mMarkerBorder);
        }
    }
}
