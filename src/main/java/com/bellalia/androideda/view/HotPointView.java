/*
 * Draws a page's stored tap points and freehand strokes, reading both from the database each time
 * the view draws. Only a view made with non-empty edaid and page values queries the two DAOs;
 * otherwise onDraw returns before painting anything. Single points become small filled red dots,
 * and each stored stroke is smoothed into quadratic curves and stroked in thick red with round
 * joins and caps.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.HotPointAllDao;
import com.bellalia.androideda.db.dbdao.HotPointDao;
import com.bellalia.androideda.db.dbentity.HotPoint;
import com.bellalia.androideda.db.dbentity.HotPointAll;

import java.util.ArrayList;

public class HotPointView extends View {
	ArrayList<HotPoint> hotPoints;
	ArrayList<HotPointAll> hotPointsall;
	String edaid;
	String page;
	
	public HotPointView(Context context, String edaid, String page) {
		// Delegates with null attributes, then stores edaid and page; the XML constructors leave
		// both null, so views made through them never draw anything.
		this(context, null);
		this.edaid = edaid;
		this.page = page;
	}
	
	public HotPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			// TextUtils.isEmpty treats null and "" alike, so both values must be present and
			// non-empty.
			if(!TextUtils.isEmpty(page) && !TextUtils.isEmpty(edaid)){
				// The queries run inside onDraw, so every invalidate rereads the stored points and
				// shows the latest rows.
				HotPointDao dao = new HotPointDao(EdaApplication.getContext());
				HotPointAllDao hotPointAll = new HotPointAllDao(EdaApplication.getContext());
				hotPointsall = (ArrayList<HotPointAll>) hotPointAll.findPoint(page, edaid);
				hotPoints = (ArrayList<HotPoint>) dao.findPoint(page, edaid);
			}else {
				return;
			}

			Paint m_penPaint = new Paint();
			m_penPaint.setAntiAlias(true);
			m_penPaint.setDither(true);
			m_penPaint.setColor(0xFFFF0000);
			m_penPaint.setStrokeWidth(10);
			m_penPaint.setStyle(Paint.Style.STROKE);
			m_penPaint.setStrokeJoin(Paint.Join.ROUND);
			m_penPaint.setStrokeCap(Paint.Cap.ROUND);
			
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setAntiAlias(true);
			
			float m_curX = 0;
			float m_curY = 0;
			// One Path collects every stroke; each stroke opens a new contour with moveTo, and
			// drawPath at a stroke's last point draws all contours added so far.
			Path m_penPath = new Path();
	        m_penPath.reset();
			if (hotPoints != null && hotPoints.size() > 0) {
				for (int i = 0; i < hotPoints.size(); i++) {//HotPoints
					// Each dot has radius 3 and is centred 4 px below the stored y.
					canvas.drawCircle(hotPoints.get(i).x, hotPoints.get(i).y+4, 3, p);
				}
			}
			if (hotPointsall != null && hotPointsall.size() > 0) {
				for (int i = 0; i < hotPointsall.size(); i++) {//HotPointAlls
					// This local list shadows the hotPoints field and holds the points of a single
					// stroke.
					ArrayList<HotPoint> hotPoints = hotPointsall.get(i).m_undoStack;
					if(hotPoints == null){
						continue;
					}
					for (int k = 0; k < hotPoints.size(); k++) {
						// The first point only moves the pen, so a stroke with a single point adds
						// nothing visible; two points give one straight segment.
						if(k == 0){
							m_curX = hotPoints.get(k).x;
							m_curY = hotPoints.get(k).y;
							m_penPath.moveTo(hotPoints.get(k).x, hotPoints.get(k).y);
						}else if(k == hotPoints.size()-1){
							// The last point is joined with a straight line, which closes the gap
							// left by ending each curve at a midpoint.
							m_penPath.lineTo(hotPoints.get(k).x, hotPoints.get(k).y);
							canvas.drawPath(m_penPath,m_penPaint);
						}else{
							final float x = hotPoints.get(k).x;
	                        final float y = hotPoints.get(k).y;
	                        final float dx = Math.abs(x - m_curX);
	                        final float dy = Math.abs(y - m_curY);
	                        // Points closer than 4 px to the last kept point on both axes are
	                        // skipped. Example: kept point (0,0) and next (10,6) add a curve with
	                        // control (0,0) ending at the midpoint (5,3), and (10,6) becomes the
	                        // kept point.
	                        if (dx >= 4 || dy >= 4) {
	                        	m_penPath.quadTo(m_curX, m_curY, (x + m_curX)/2, (y + m_curY)/2);
	                            m_curX = x;
	                            m_curY = y;
	                        }
						}
					}
					
				}
			}
		}
	}
}
