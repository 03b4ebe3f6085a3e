/*
 * Draws a fixed ruler of ten equal gaps across the view's width, with 11 tick marks rising from
 * the vertical middle. The two end ticks use the long length and the nine inner ones the short
 * length; both lengths are converted from dp when the view is created.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bellalia.androideda.R;

public class RulerView extends View {

    private int longScale = 20;//长刻度
    private int shortScale = 10; //短刻度
    private Paint mPaint;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RulerView(Context context) {
        this(context,null);
    }

    private int mRadius = 5;
    private void init(Context context) {
        // Converts 5, 15 and 8 dp to pixels for the current screen density, replacing the pixel
        // defaults set on the fields.
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        longScale  =  (int) TypedValue.applyDimension(TypedValue    .COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        shortScale = (int) TypedValue.applyDimension(TypedValue    .COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.line));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mViewWith = getMeasuredWidth();
        int mViewHeight = getMeasuredHeight();
        // Example: a view 300 px wide gives 30 px gaps, so the ticks sit at x = 0, 30, …, 300.
        float perGapWidth = (float) (mViewWith*1.0/10);
        //默认刻度数为10
        drawRuler(canvas,perGapWidth,(float) (mViewHeight*1.0/2));
    }

    private void drawRuler(Canvas canvas, float perGapWidth,float height) {
        for (int i = 0; i < 11; i++) {
            if(i==0||i==10){
                // Each line runs from the middle height upward by the tick length. In a view 100
                // px tall, every tick starts at y = 50 and goes toward the top.
                canvas.drawLine(i*perGapWidth,height,i*perGapWidth,height-longScale,mPaint);
            }else{
                canvas.drawLine(i*perGapWidth,height,i*perGapWidth,height-shortScale,mPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves every touch unconsumed, so it goes back to the parent.
        return false;
    }

}
