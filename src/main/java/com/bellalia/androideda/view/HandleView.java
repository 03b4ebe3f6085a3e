/*
 * Wraps an inflated handle layout in a RelativeLayout and lets callers swap the handle's icon by
 * drawable resource id. Every constructor calls init, which inflates the layout into this view,
 * binds the handle container and its image through assignViews, and reads the platform's scaled
 * fling velocity limits into fields.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bellalia.androideda.R;

public class HandleView extends RelativeLayout {

    ViewDragHelper mDragHelper;
    private View mCapturedView;
    // 动画
    private Scroller mScroller;
    private int mMinVelocity;
    private int mMaxVelocity;

    private RelativeLayout mHandleLayout;
    private ImageView mHandleLayoutImg;
    private View mView;

    private void assignViews() {
        mHandleLayout = (RelativeLayout) findViewById(R.id.handle_layout);
        mHandleLayoutImg = (ImageView) findViewById(R.id.handle_layout_img);
    }

    public HandleView(Context context) {
        super(context);
        init(context);
    }

    public HandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Relies on init having bound mHandleLayoutImg; every constructor runs init, so this works on
     * any fully constructed instance.
     */
    public void setImageIconR(int imgRe){
        mHandleLayoutImg.setImageResource(imgRe);
    }


    private void init(Context context) {
        // Passing this as the root attaches the inflated layout as a child of this view, which is
        // what lets assignViews find the handle views through this view's own findViewById.
        mView = View.inflate(context, R.layout.view_handle, this);
        assignViews();
        ViewConfiguration vc = ViewConfiguration.get(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // Both limits are in pixels per second, already scaled to the device's density by
        // ViewConfiguration.
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();
    }
}
