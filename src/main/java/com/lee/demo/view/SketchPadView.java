package com.lee.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellalia.androideda.db.dbdao.HotPointAllDao;
import com.bellalia.androideda.db.dbdao.HotPointDao;
import com.bellalia.androideda.db.dbentity.HotPoint;
import com.bellalia.androideda.db.dbentity.HotPointAll;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.lee.demo.interfaces.ISketchPadTool;
import com.lee.demo.utils.CommonDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板：盖在卡片上的手绘层。
 * <p>
 * Stroke type 1 draws with the stroke colour, type 2 erases: every pen stroke the eraser passes
 * over is removed. After each finished stroke the remaining pen strokes are written, as JSON, into
 * the mGraphicPaths of the PageRecord given by setStrokePage, e.g.
 * {@code [{"color":-65536,"width":10,"points":[[12.0,40.5],[30.0,41.0]]}]} (view pixels), which
 * setPaintPath reads back. No strokes give null. Each finished pen stroke is also stored for the
 * hot-point screen, under the page and the material given by setEda: its points in table_HotPoint
 * and the whole stroke in table_HotPointall.
 */
public class SketchPadView extends View {
    public static final int STROKE_PEN = 1;
    public static final int STROKE_ERASER = 2;

    private int mStrokeType = STROKE_PEN;
    private int mStrokeColor = Color.RED;
    private final List<PenTool> mStrokes = new ArrayList<PenTool>();
    private ISketchPadTool mCurTool;
    private PageRecord mPageRecord;
    private String mEdaId;
    private String mEdaName;

    public SketchPadView(Context context) {
        super(context);
    }

    public SketchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param type 1 画笔, 2 橡皮擦
     */
    public void setStrokeType(int type) {
        mStrokeType = type == STROKE_ERASER ? STROKE_ERASER : STROKE_PEN;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    /**
     * The page whose record receives the strokes from now on.
     */
    public void setStrokePage(PageRecord pageRecord) {
        mPageRecord = pageRecord;
    }

    /**
     * The material (id and name) that the stored strokes belong to.
     */
    public void setEda(String edaId, String edaName) {
        mEdaId = edaId;
        mEdaName = edaName;
    }

    /**
     * Removes every stroke from the pad; the page record keeps what was saved for its page.
     */
    public void clearAllStrokes() {
        mStrokes.clear();
        mCurTool = null;
        invalidate();
    }

    /**
     * Replaces the strokes on the pad with those stored in a page record's mGraphicPaths.
     */
    public void setPaintPath(String graphicPaths) {
        mStrokes.clear();
        mCurTool = null;
        if (!TextUtils.isEmpty(graphicPaths)) {
            try {
                JSONArray strokes = new JSONArray(graphicPaths);
                for (int i = 0; i < strokes.length(); i++) {
                    JSONObject stroke = strokes.getJSONObject(i);
                    PenTool pen = new PenTool(stroke.optInt("color", Color.RED),
                            stroke.optInt("width", CommonDef.MIDDLE_PEN_WIDTH));
                    JSONArray points = stroke.optJSONArray("points");
                    ArrayList<HotPoint> hotPoints = new ArrayList<HotPoint>();
                    if (points != null) {
                        for (int k = 0; k < points.length(); k++) {
                            JSONArray xy = points.getJSONArray(k);
                            hotPoints.add(new HotPoint((float) xy.getDouble(0), (float) xy.getDouble(1)));
                        }
                    }
                    pen.setHotPoints(hotPoints);
                    mStrokes.add(pen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mStrokeType == STROKE_ERASER) {
                    mCurTool = new EraserTool(CommonDef.LARGE_ERASER_WIDTH);
                } else {
                    mCurTool = new PenTool(mStrokeColor, CommonDef.MIDDLE_PEN_WIDTH);
                }
                if (mPageRecord != null) {
                    mCurTool.setEdaData(mPageRecord.materialId, mPageRecord.userId, mEdaName, mEdaId);
                }
                mCurTool.touchDown(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurTool != null) {
                    mCurTool.touchMove(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurTool != null) {
                    mCurTool.touchUp(x, y);
                    if (mCurTool instanceof PenTool && mCurTool.hasDraw()) {
                        mStrokes.add((PenTool) mCurTool);
                        storeHotPoints(mCurTool.getHotPoints());
                    }
                    mCurTool = null;
                    saveStrokes();
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PenTool stroke : mStrokes) {
            stroke.draw(canvas);
        }
        if (mCurTool instanceof PenTool) {
            mCurTool.draw(canvas);
        }
    }

    private void saveStrokes() {
        if (mPageRecord == null) {
            return;
        }
        if (mStrokes.isEmpty()) {
            mPageRecord.mGraphicPaths = null;
            return;
        }
        JSONArray strokes = new JSONArray();
        try {
            for (PenTool pen : mStrokes) {
                JSONObject stroke = new JSONObject();
                stroke.put("color", pen.mColor);
                stroke.put("width", pen.mWidth);
                JSONArray points = new JSONArray();
                for (HotPoint point : pen.getHotPoints()) {
                    JSONArray xy = new JSONArray();
                    xy.put((double) point.x);
                    xy.put((double) point.y);
                    points.put(xy);
                }
                stroke.put("points", points);
                strokes.put(stroke);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPageRecord.mGraphicPaths = strokes.toString();
    }

    private void storeHotPoints(ArrayList<HotPoint> points) {
        if (mPageRecord == null) {
            return;
        }
        for (HotPoint point : points) {
            point.lineColor = mStrokeColor;
        }
        new HotPointDao(getContext()).addHotpointsLis(points);
        HotPointAll stroke = new HotPointAll();
        stroke.page = points.get(0).page;
        stroke.edaid = mEdaId;
        stroke.edaname = mEdaName;
        stroke.lineColor = String.valueOf(mStrokeColor);
        stroke.m_undoStack = points;
        new HotPointAllDao(getContext()).addHotpoints(stroke);
    }

    /**
     * Removes the pen strokes that come within the eraser's reach of (x, y).
     */
    private void eraseAt(float x, float y, float reach) {
        boolean changed = false;
        for (int i = mStrokes.size() - 1; i >= 0; i--) {
            if (mStrokes.get(i).isNear(x, y, reach)) {
                mStrokes.remove(i);
                changed = true;
            }
        }
        if (changed) {
            invalidate();
        }
    }

    /**
     * Common part of the two tools: the points of one touch, stamped with the page they belong
     * to (setEdaData: page id, user id, material name, material id).
     */
    private abstract static class BaseTool implements ISketchPadTool {
        protected ArrayList<HotPoint> mPoints = new ArrayList<HotPoint>();
        protected ArrayList<HotPoint> mClearPoints = new ArrayList<HotPoint>();
        private String mPage;
        private String mUserId;
        private String mEdaName;
        private String mEdaId;

        protected HotPoint point(float x, float y) {
            HotPoint point = new HotPoint(x, y);
            point.page = mPage;
            point.userId = mUserId;
            point.edaname = mEdaName;
            point.edaid = mEdaId;
            return point;
        }

        @Override
        public void setEdaData(String caseHisId, String userId, String workerid, String caseid) {
            mPage = caseHisId;
            mUserId = userId;
            mEdaName = workerid;
            mEdaId = caseid;
        }

        @Override
        public void cleanAll() {
            mPoints.clear();
            mClearPoints.clear();
        }

        @Override
        public ArrayList<HotPoint> getHotPoints() {
            return mPoints;
        }

        @Override
        public ArrayList<HotPoint> getClearPoints() {
            return mClearPoints;
        }

        @Override
        public ArrayList<HotPoint> getALLPoints() {
            ArrayList<HotPoint> all = new ArrayList<HotPoint>(mPoints);
            all.addAll(mClearPoints);
            return all;
        }

        @Override
        public void setHotPoints(ArrayList<HotPoint> data) {
            mPoints = data == null ? new ArrayList<HotPoint>() : data;
        }

        @Override
        public void setClearPoints(ArrayList<HotPoint> data) {
            mClearPoints = data == null ? new ArrayList<HotPoint>() : data;
        }

        @Override
        public void setALLPoints(ArrayList<HotPoint> data) {
            setHotPoints(data);
            mClearPoints = new ArrayList<HotPoint>();
        }
    }

    /**
     * 画笔：一笔的所有点，画成平滑的折线。
     */
    private class PenTool extends BaseTool {
        final int mColor;
        final int mWidth;
        private final Paint mPaint = new Paint();

        PenTool(int color, int width) {
            mColor = color;
            mWidth = width;
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(color);
            mPaint.setStrokeWidth(width);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void touchDown(float x, float y) {
            mPoints.add(point(x, y));
        }

        @Override
        public void touchMove(float x, float y) {
            mPoints.add(point(x, y));
        }

        @Override
        public void touchUp(float x, float y) {
            mPoints.add(point(x, y));
        }

        @Override
        public boolean hasDraw() {
            return !mPoints.isEmpty();
        }

        boolean isNear(float x, float y, float reach) {
            float limit = reach + mWidth / 2f;
            for (HotPoint point : mPoints) {
                if (Math.abs(point.x - x) <= limit && Math.abs(point.y - y) <= limit) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void draw(Canvas canvas) {
            if (mPoints.isEmpty()) {
                return;
            }
            HotPoint first = mPoints.get(0);
            if (mPoints.size() == 1) {
                canvas.drawPoint(first.x, first.y, mPaint);
                return;
            }
            Path path = new Path();
            path.moveTo(first.x, first.y);
            float lastX = first.x;
            float lastY = first.y;
            for (int i = 1; i < mPoints.size(); i++) {
                HotPoint p = mPoints.get(i);
                path.quadTo(lastX, lastY, (p.x + lastX) / 2, (p.y + lastY) / 2);
                lastX = p.x;
                lastY = p.y;
            }
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 橡皮擦：经过的点记为清除点，碰到的笔画整笔删除。
     */
    private class EraserTool extends BaseTool {
        private final int mWidth;

        EraserTool(int width) {
            mWidth = width;
        }

        private void erase(float x, float y) {
            mClearPoints.add(point(x, y));
            eraseAt(x, y, mWidth);
        }

        @Override
        public void touchDown(float x, float y) {
            erase(x, y);
        }

        @Override
        public void touchMove(float x, float y) {
            erase(x, y);
        }

        @Override
        public void touchUp(float x, float y) {
            erase(x, y);
        }

        @Override
        public boolean hasDraw() {
            return !mClearPoints.isEmpty();
        }

        @Override
        public void draw(Canvas canvas) {
        }
    }
}
