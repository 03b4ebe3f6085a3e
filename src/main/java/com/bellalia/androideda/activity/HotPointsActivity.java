/*
 * Shows a HotPointView for one page of one item inside the hotview container. The edaid and
 * edapage extras are handed straight to the view, and the view is placed against the container's
 * right edge, 10 dp from the top and 60 dp in from the right.
 */
package com.bellalia.androideda.activity;

import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbentity.HotPoint;
import com.bellalia.androideda.view.HotPointView;
import com.bellalia.common.utils.DisplayUtil;

import java.util.ArrayList;

public class HotPointsActivity extends BaseActivity {

	ArrayList<HotPoint> hotPoints;
	ArrayList<HotPoint> points;

	private float m_curX = 0.0f, m_curY = 0.0f;
	private boolean m_hasDrawn = false;

	private Path m_penPath = new Path();

	private Paint m_penPaint = new Paint();

	private static final float TOUCH_TOLERANCE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotpoint);

		// 在这里画出锁定点
		RelativeLayout hotview = (RelativeLayout) findViewById(R.id.hotview);
		String edapage = getIntent().getStringExtra("edapage");
		getIntent().getStringExtra("edaname");
		String id = getIntent().getStringExtra("edaid");
		// Both values come directly from the intent, and getStringExtra returns null for an extra
		// that was not supplied.
		HotPointView hotPointView = new HotPointView(this, id, edapage);
		RelativeLayout.LayoutParams paintParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The view aligns to the parent's right edge, so the right margin below measures from that
		// edge rather than from the left.
		paintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// dip2px converts dp to pixels for the current display, so the 10 dp and 60 dp margins
		// keep the same physical size across screen densities.
		paintParams.topMargin = DisplayUtil.dip2px(getApplicationContext(), 10);
		paintParams.rightMargin = DisplayUtil.dip2px(getApplicationContext(), 60);
		hotPointView.setLayoutParams(paintParams);
		hotview.addView(hotPointView);
	}

}
