/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves (its renderer
 * is native): one page of a document. setPage fits the page into the parent size (mSize), renders it
 * with drawPage (which the app's FitWidthPdfPageView extends to add annotation marks) and shows the
 * bitmap scaled to the view; blank shows a busy indicator until the page size is known.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class MuPDFPageView extends ViewGroup {

    protected final Context mContext;
    protected final MuPDFCore mCore;
    protected int mPageNumber;
    /** Size of the area the page is fitted into. */
    protected Point mParentSize;
    /** Size of the page as fitted, in pixels (never 0). */
    protected Point mSize;
    /** Page points to pixels. */
    protected float mSourceScale;
    protected View mBusyIndicator;

    private final ImageView mEntire;

    public MuPDFPageView(Context context, MuPDFCore core, Point parentSize) {
        super(context);
        mContext = context;
        mCore = core;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Before the parent is laid out its size is 0: fit into the screen instead.
        int width = parentSize != null && parentSize.x > 0 ? parentSize.x : metrics.widthPixels;
        int height = parentSize != null && parentSize.y > 0 ? parentSize.y : metrics.heightPixels;
        mParentSize = new Point(Math.max(1, width), Math.max(1, height));
        mSize = new Point(mParentSize.x, mParentSize.y);
        mSourceScale = 1;
        setBackgroundColor(Color.WHITE);
        mEntire = new ImageView(context);
        mEntire.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mEntire);
    }

    /** Shows page `page` as empty, with a busy indicator, until setPage gives its size. */
    public void blank(int page) {
        mPageNumber = page;
        mEntire.setImageBitmap(null);
        if (mBusyIndicator == null) {
            mBusyIndicator = new ProgressBar(mContext);
            addView(mBusyIndicator);
        }
        mBusyIndicator.setVisibility(VISIBLE);
        requestLayout();
    }

    /** Fits the page (size in points) into the parent size and draws it. */
    public void setPage(int page, PointF size) {
        mPageNumber = page;
        if (mBusyIndicator != null) {
            removeView(mBusyIndicator);
            mBusyIndicator = null;
        }
        float pageWidth = size != null && size.x > 0 ? size.x : mParentSize.x;
        float pageHeight = size != null && size.y > 0 ? size.y : mParentSize.y;
        mSourceScale = Math.min(mParentSize.x / pageWidth, mParentSize.y / pageHeight);
        mSize = new Point(Math.max(1, (int) (pageWidth * mSourceScale)),
                Math.max(1, (int) (pageHeight * mSourceScale)));
        mEntire.setImageBitmap(drawPage(mSize.x, mSize.y, 0, 0, mSize.x, mSize.y));
        requestLayout();
        invalidate();
    }

    public int getPage() {
        return mPageNumber;
    }

    /** Renders the patch (patchX, patchY, patchWidth x patchHeight) of the page drawn at sizeX x sizeY. */
    protected Bitmap drawPage(int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, patchWidth), Math.max(1, patchHeight),
                Bitmap.Config.ARGB_8888);
        mCore.drawPage(bitmap, mPageNumber, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
        return bitmap;
    }

    /** As drawPage, reusing the holder's bitmap when it has the patch size. */
    protected Bitmap updatePage(BitmapHolder holder, int sizeX, int sizeY, int patchX, int patchY,
                                int patchWidth, int patchHeight) {
        Bitmap bitmap = holder != null ? holder.getBm() : null;
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()
                || bitmap.getWidth() != Math.max(1, patchWidth) || bitmap.getHeight() != Math.max(1, patchHeight)) {
            bitmap = Bitmap.createBitmap(Math.max(1, patchWidth), Math.max(1, patchHeight),
                    Bitmap.Config.ARGB_8888);
            if (holder != null) {
                holder.setBm(bitmap);
            }
        }
        mCore.updatePage(bitmap, mPageNumber, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mSize.x : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mSize.y : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mBusyIndicator != null) {
            int limit = Math.min(mParentSize.x, mParentSize.y) / 2;
            mBusyIndicator.measure(MeasureSpec.AT_MOST | limit, MeasureSpec.AT_MOST | limit);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mEntire.layout(0, 0, width, height);
        if (mBusyIndicator != null) {
            int bw = mBusyIndicator.getMeasuredWidth();
            int bh = mBusyIndicator.getMeasuredHeight();
            mBusyIndicator.layout((width - bw) / 2, (height - bh) / 2, (width + bw) / 2, (height + bh) / 2);
        }
    }
}
