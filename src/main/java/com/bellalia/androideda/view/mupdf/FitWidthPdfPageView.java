/*
 * Renders a PDF page through MuPDF, scaled by the whole-number ratio of screen width to page
 * width, and overlays annotation icons placed from percentage coordinates. setPage(page, size,
 * ann) resets the state. The first render pass after it, drawPage or updatePage, creates one hit
 * block per annotation, and later passes move the same blocks by index. drawPage paints the icons
 * into the patch bitmap, while updatePage only recomputes block bounds. onTouchEvent tests touches
 * against the blocks, using the patch origin saved by the last pass, and posts a tapped block on
 * the EventBus.
 */
package com.bellalia.androideda.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.artifex.mupdfdemo.BitmapHolder;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageView;
import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.AnnBlock;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.utils.AnnotationUtils;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.ResolutionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 按屏幕宽度缩放并绘制标注点的PDF页面视图
 */
public class FitWidthPdfPageView extends MuPDFPageView {

    /**
     * Screen width in pixels, read once at construction; onMeasure divides it by the page width.
     */
    private final int mScreenWidth;
    private Bitmap mAnnBitmap;
    private ArrayList<AnnotationBean> mAnns;
    private float mScale = 1;
    /**
     * Source rectangle of the icon, set in setPage from the icon's width for both sides, so it is
     * square.
     */
    private Rect mSrcRect;
    /**
     * Where the icon lands on the patch bitmap, recomputed for each annotation on every pass.
     */
    private Rect mDestRect;
    private int defAnnL = 50;//默认的标注点大小
    /**
     * Patch origin from the latest pass that had annotations; onTouchEvent subtracts it so touches
     * share the blocks' patch-local frame.
     */
    private int mPatchX;
    private int mPatchY;
    private AnntationManager mAnntationManager;
    private boolean isDrawBlock = true;
    /**
     * Integer ratio of screen width to page width from onMeasure; updatePage multiplies all of its
     * sizes by it.
     */
    private int mBili;
    private boolean isDrawOver = true;
    /**
     * One hit block per annotation, in the list's order; null until the first pass that has
     * annotations.
     */
    LinkedList<AnnBlock> mBlocks;
    private Paint mBlockPaint;

    public FitWidthPdfPageView(Context context, MuPDFCore core, Point parentSize) {
        super(context, core, parentSize);
        mScreenWidth = ResolutionUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int hSpecMode, int hSpecSize) {
        // Integer division rounds down: a 1080-pixel screen and a page 500 wide give 2, and a page
        // wider than the screen gives 0.
        mBili = mScreenWidth / mSize.x;
        // Work out current total scale factor
        // from source to on-screen size
        int w = mSize.x;
        int x;
        // hSpecMode is read as the width spec and hSpecSize as the height spec; UNSPECIFIED uses
        // the page size, any other mode the spec's size, and each is multiplied by mBili.
        switch (MeasureSpec.getMode(hSpecMode)) {
            case MeasureSpec.UNSPECIFIED:
                x = w * mBili;
                break;
            default:
                x = MeasureSpec.getSize(hSpecMode) * mBili;
                break;
        }
        int h = mSize.y;
        int y;
        switch (MeasureSpec.getMode(hSpecSize)) {
            case MeasureSpec.UNSPECIFIED:
                y = h * mBili;
                break;
            default:
                y = MeasureSpec.getSize(hSpecSize) * mBili;
                break;
        }
        setMeasuredDimension(x, y);

        if (mBusyIndicator != null) {
            // The busy indicator may take at most half of the parent's shorter side in each
            // direction.
            int limit = Math.min(mParentSize.x, mParentSize.y) / 2;
            mBusyIndicator.measure(MeasureSpec.AT_MOST | limit, MeasureSpec.AT_MOST | limit);
        }
        isDrawOver = false;
    }

    /**
     * Keeps the list by reference. Blocks are later matched to it by index, so its size and order
     * must not change after the first draw. A new list (a reused view) starts new blocks.
     */
    public void setPage(int page, PointF size, ArrayList<AnnotationBean> ann) {
        // Clearing mBlocks and setting isFirst makes the next render pass rebuild the blocks from
        // the new list.
        mBlockPaint = new Paint();
        mBlockPaint.setColor(Color.YELLOW);
        mBlockPaint.setAlpha(254);
        mAnns = ann;
        mBlocks = null;
        isFirst = true;
        mAnnBitmap = AnnotationUtils.getAnnIconBitmap(this);
        mSrcRect = new Rect(0, 0, mAnnBitmap.getWidth(), mAnnBitmap.getWidth());
        setPage(page, size);
        setPage(page, size);
    }

    /**
     * The first drawPage or updatePage call after setPage records oldSize and adds one block per
     * annotation. Later calls only move blocks through mBlocks.get(i).
     */
    private boolean isFirst = true;
    private float oldSize;

    @Override
    public void setPage(int page, PointF size) {
        super.setPage(page, size);
    }

    @Override
    protected Bitmap drawPage(int sizeX, int sizeY,
                              int patchX, int patchY, int patchWidth, int patchHeight) {
        // The view's bounds in its parent; only the left edge is used, as each block's pdfOffset.
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());

        //得到原始的图片
        Bitmap bitmap = super.drawPage(sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
        if (isFirst){
            oldSize = sizeX;
        }
        if (oldSize != 0){
            mScale = sizeX / oldSize;//计算改变比例
        }

        //创建一个和原始图片一样大小图片
        Bitmap newb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The rendered patch is copied onto a new ARGB_8888 bitmap, which receives the icons and
        // is returned.
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(bitmap, 0,0, null);
        if (mAnns != null && mAnns.size() > 0) {//判断是否存在标注点
            //循环读取标注点并绘制
            for (int i = 0; i < mAnns.size(); i++) {
                AnnotationBean bean = mAnns.get(i);
                String xPercent = bean.x;
                String yPercent = bean.y;
                //标注点坐标
                float xTmp = Float.parseFloat(xPercent) / 100;
                float yTmp = Float.parseFloat(yPercent) / 100;
                int x = (int) (sizeX * xTmp + 0.5f);
                int y = (int) (sizeY * yTmp + 0.5f);
                int x1 = patchX;
                int y1 = patchY;
                mPatchX = x1;
                mPatchY = y1;
                // Converts page coordinates to patch coordinates: with patchX 200, x 250 gives xm
                // 50.
                float xm = x - x1;
                float ym = y - y1;

                float tw = mAnnBitmap.getWidth() * mScale;
                float th = mAnnBitmap.getHeight() * mScale;
                //标注点终点+缩放后的大小
                float tx = xm + tw;
                float ty = ym + th;
                //标注点集合
                if (mBlocks == null) {
                    mBlocks = new LinkedList<AnnBlock>();
                }
                int pdfBlockLeft = 0;
                // A negative left edge is recorded as offset 0.
                if (viewArea.left >= 0) {
                    pdfBlockLeft = viewArea.left;
                }
                //第一次的时候创建一个点集合
                if (isFirst) {
                    // The first pass uses a box from an eighth of the icon width above-left of the
                    // point to a quarter below-right, xm - 5 to xm + 10 for a 40-pixel icon, and
                    // appends blocks in list order for the index lookup below.
                    AnnBlock block = new AnnBlock(xm - mAnnBitmap.getWidth() / 8, ym - mAnnBitmap.getWidth() / 8, mAnnBitmap.getWidth() / 4 + xm, mAnnBitmap.getWidth() / 4 + ym, bean);
                    block.pdfOffset = pdfBlockLeft;
                    mDestRect = new Rect((int) (xm - mAnnBitmap.getWidth() / 8), (int) (ym - mAnnBitmap.getWidth() / 8), (int) (xm + mAnnBitmap.getWidth() / 4), (int) (ym + mAnnBitmap.getWidth() / 4));
                    mBlocks.add(block);
                } else {
                    // Later passes widen the box to a quarter above-left and a half below-right,
                    // xm - 10 to xm + 20 for a 40-pixel icon, and move the block at the same
                    // index.
                    AnnBlock block = mBlocks.get(i);
                    block.pdfOffset = pdfBlockLeft;
                    //标注点的点击范围
                    mDestRect = new Rect((int) (xm - mAnnBitmap.getWidth() / 4), (int) (ym - mAnnBitmap.getWidth() / 4), (int)( xm + mAnnBitmap.getWidth() / 2), (int) (ym + mAnnBitmap.getWidth() / 2));
                    upDataBlock(block, xm - mAnnBitmap.getWidth() / 4, ym - mAnnBitmap.getWidth() / 4, xm + mAnnBitmap.getWidth() / 2, ym + mAnnBitmap.getWidth() / 2);
                }
                // The whole icon is scaled into mDestRect, so the drawn icon covers the same area
                // as the hit box.
                canvas.drawBitmap(mAnnBitmap, mSrcRect, mDestRect, new Paint());
            }
        }
        // Cleared even when there are no annotations, so only the first pass after setPage can add
        // blocks.
        isFirst= false;
        return newb;
    }

    @Override
    protected Bitmap updatePage(BitmapHolder h, int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight) {
        //得到原始的图片
        sizeX = sizeX * mBili;
        // Every size and the patch are multiplied by mBili before rendering, matching the factor
        // onMeasure applied to the view.
        sizeY = sizeY * mBili;
        patchX = patchX * mBili;
        patchY = patchY * mBili;
        patchWidth = patchWidth * mBili;
        patchHeight = patchHeight * mBili;
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        Bitmap bitmap = super.updatePage(h, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
        if (isFirst){
            oldSize = sizeX;
        }
        if (oldSize != 0){
            mScale = sizeX / oldSize;//计算改变比例
        }
        //创建一个和原始图片一样大小图片
        Bitmap newb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(bitmap, 0, 0, null);

        //只更新标注点的点击范围，不在这里绘制图标
        if (mAnns != null && mAnns.size() > 0) {

            for (int i = 0; i < mAnns.size(); i++) {
                AnnotationBean bean = mAnns.get(i);
                String xPercent = bean.x;
                String yPercent = bean.y;
                float xTmp = Float.parseFloat(xPercent) / 100;
                float yTmp = Float.parseFloat(yPercent) / 100;
                int x = (int) (sizeX * xTmp + 0.5f);
                int y = (int) (sizeY * yTmp + 0.5f);
                int x1 = patchX;
                int y1 = patchY;
                mPatchX = x1;
                mPatchY = y1;
                // Coordinates here are relative to the mBili-scaled patch, and mPatchX and mPatchY
                // keep that scaled origin.
                float xm = x - x1;
                float ym = y - y1;
                float ww = mAnnBitmap.getWidth() * mScale;
                float hh = mAnnBitmap.getHeight() * mScale;
                float xn = xm + ww;
                float yn = ym + hh;

                //所有标注的集合
                if (mBlocks == null) {
                    mBlocks = new LinkedList<AnnBlock>();
                }


                //第一次的时候创建一个点集合
                if (isFirst) {
                    // Both branches use the largest box, half the icon width above-left to a full
                    // width below-right (xm - 20 to xm + 40 for a 40-pixel icon); pdfOffset is not
                    // set here.
                    AnnBlock block = new AnnBlock(xm - mAnnBitmap.getWidth() / 2, ym - mAnnBitmap.getWidth() / 2, mAnnBitmap.getWidth() + xm, mAnnBitmap.getWidth() + ym, bean);
                    mDestRect = new Rect((int) (xm - mAnnBitmap.getWidth() / 2), (int) (ym - mAnnBitmap.getWidth() / 2), (int) (xm + mAnnBitmap.getWidth()), (int) (ym + mAnnBitmap.getWidth()));
                    mBlocks.add(block);

                } else {
                    {
                        // Whichever of drawPage or updatePage runs later overwrites this block's
                        // bounds, so the hit box follows the latest pass.
                        AnnBlock block = mBlocks.get(i);
                        mDestRect = new Rect((int) (xm - mAnnBitmap.getWidth() / 2), (int) (ym - mAnnBitmap.getWidth() / 2), (int) (xm + mAnnBitmap.getWidth()), (int) (ym + mAnnBitmap.getWidth()));
                        upDataBlock(block, xm - mAnnBitmap.getWidth() / 2, ym - mAnnBitmap.getWidth() / 2, xm + mAnnBitmap.getWidth(), ym + mAnnBitmap.getWidth());
                    }

                }
            }
        }
        isFirst = false;
        return newb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Shifts touch coordinates by the saved patch origin to match the block coordinates.
        float eX = e.getX() - mPatchX;
        float eY = e.getY() - mPatchY;
        if (mBlocks != null) {
            for (AnnBlock block : mBlocks) {
                // Bounds are exclusive, so a touch exactly on an edge misses; on a DOWN, the first
                // block in list order that contains the touch wins.
                if (eX > block.startX && eX < block.endX && eY > block.startY && eY < block.endY) {
                    switch (e.getAction()) {
                        // The block, carrying its bean, goes to EventBus subscribers and the DOWN
                        // is consumed, so the parent view never sees it.
                        case MotionEvent.ACTION_DOWN:
                            //点击的时候调到相应页面
                            EventBus.getDefault().post(block);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            isDrawOver = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Touches outside every block, and actions other than DOWN inside one, go to the parent's
        // handling.
        return super.onTouchEvent(e);
    }

    private void upDataBlock(AnnBlock block, float x, float y, float ex, float ey) {
        block.upDataBlock(x, y, ex, ey);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawAnn(Canvas canvas) {
        int size;
        if (mBlocks == null) {
            mBlocks = new LinkedList<AnnBlock>();
        }
        size = mBlocks.size();
        if (size > 0) {
            if (BaseShowCardActivity.showType == 1) {
                for (int i = 0; i < size; i++) {
                    AnnBlock block = mBlocks.get(i);
                    int x = (int) block.startX;
                    int y = (int) block.startY;
                    int xx = (int) block.endX;
                    int yy = (int) block.endY;
                }
            }
        }
    }

}
