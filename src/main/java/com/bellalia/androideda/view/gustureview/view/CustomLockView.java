package com.bellalia.androideda.view.gustureview.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.androideda.view.gustureview.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3x3 的九个点，手指划过的点连成图案。
 * <p>
 * The points are numbered 0 to 8 row by row, and a pattern is the string of the numbers in the
 * order they were touched (e.g. "0125"). The grid is the largest square that fits inside the
 * padding, centred, split into 3x3 equal cells; a point is hit when the finger comes within 40% of
 * a cell of its centre. A pattern is drawn with ACTION_DOWN, ACTION_MOVE over the points and
 * ACTION_UP, so the view can also be driven with plain MotionEvents.
 * <p>
 * What a finished pattern does depends on the mode:
 * <ul>
 * <li>SETTING_PASSWORD: draw, then draw the same again; the pattern is stored.</li>
 * <li>EDIT_PASSWORD: the old pattern first, then the new one twice; the new one is stored.</li>
 * <li>VERIFY_PASSWORD: the old pattern.</li>
 * <li>CLEAR_PASSWORD: the old pattern; the stored one is then removed.</li>
 * </ul>
 * Storing (only with setSavePin(true)) goes through ConfigUtil, so the pattern lands in the
 * logged-in user's GesturePassword row, and is also kept in the "gesture_lock" preferences under
 * the key from setSaveLockKey. A wrong old pattern uses up one of the tries from setErrorNumber;
 * with none left the view stops taking input until the mode or the number is set again.
 */
public class CustomLockView extends View {

	/** Preferences file that holds the pattern under the save key. */
	private static final String PREFS_NAME = "gesture_lock";
	private static final int COUNT = 3;
	/** How long a finished pattern stays on screen when show is on. */
	private static final long SHOW_TIME = 1000;

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFF3CBAFF;
	private static final int COLOR_ERROR = 0xFFFF0000;

	/** Centres of the nine points, filled in once the size is known. */
	private final float[] mPointX = new float[COUNT * COUNT];
	private final float[] mPointY = new float[COUNT * COUNT];
	private float mCellSize;
	/** Points of the pattern being drawn, in touch order. */
	private final List<Integer> mChoose = new ArrayList<Integer>();
	private float mMoveX;
	private float mMoveY;
	private boolean mDrawing;
	/** The last finished pattern was refused: it is drawn in red while shown. */
	private boolean mError;

	private Paint mCirclePaint;
	private Paint mLinePaint;

	private LockMode mMode = LockMode.SETTING_PASSWORD;
	private int mErrorNumber = 3;
	/** Tries left for the old pattern. */
	private int mRemainNumber = 3;
	private int mPasswordMinLength = 4;
	private String mOldPassword;
	private String mSaveLockKey;
	private boolean mSavePin;
	private boolean mShow;
	private boolean mShowTrack = true;
	private boolean mClearPasssword;
	/** In EDIT_PASSWORD, whether the old pattern has been drawn right. */
	private boolean mOldPasswordChecked;
	/** The first drawing of a new pattern, waiting to be drawn again. */
	private String mFirstPassword;
	private OnCompleteListener mOnCompleteListener;

	private final Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};

	public CustomLockView(Context context) {
		this(context, null);
	}

	public CustomLockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initPoints(w, h);
	}

	/**
	 * Lays the nine points out in the largest centred square that fits inside the padding.
	 */
	private void initPoints(int w, int h) {
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		float side = Math.max(0, Math.min(width, height));
		float left = getPaddingLeft() + (width - side) / 2f;
		float top = getPaddingTop() + (height - side) / 2f;
		mCellSize = side / COUNT;
		for (int i = 0; i < COUNT * COUNT; i++) {
			mPointX[i] = left + mCellSize * (i % COUNT + 0.5f);
			mPointY[i] = top + mCellSize * (i / COUNT + 0.5f);
		}
		mLinePaint.setStrokeWidth(Math.max(2f, mCellSize * 0.04f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square by default: wrap_content takes the other side, or 300 px when both are open.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, height) : height;
		} else if (heightMode != MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(width, height) : width;
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
			int side = 300;
			if (widthMode == MeasureSpec.AT_MOST) {
				side = Math.min(side, width);
			}
			if (heightMode == MeasureSpec.AT_MOST) {
				side = Math.min(side, height);
			}
			width = side;
			height = side;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCellSize <= 0) {
			return;
		}
		float radius = mCellSize * 0.3f;
		boolean showChoose = mShowTrack && !mChoose.isEmpty();
		int trackColor = mError ? COLOR_ERROR : COLOR_SELECTED;
		// 连线
		if (showChoose) {
			mLinePaint.setColor(trackColor);
			for (int i = 1; i < mChoose.size(); i++) {
				int from = mChoose.get(i - 1);
				int to = mChoose.get(i);
				canvas.drawLine(mPointX[from], mPointY[from], mPointX[to], mPointY[to], mLinePaint);
			}
			if (mDrawing) {
				int last = mChoose.get(mChoose.size() - 1);
				canvas.drawLine(mPointX[last], mPointY[last], mMoveX, mMoveY, mLinePaint);
			}
		}
		// 九个点
		for (int i = 0; i < COUNT * COUNT; i++) {
			boolean selected = showChoose && mChoose.contains(i);
			int color = selected ? trackColor : COLOR_NORMAL;
			mCirclePaint.setColor(color);
			mCirclePaint.setStyle(Paint.Style.STROKE);
			mCirclePaint.setStrokeWidth(Math.max(2f, mCellSize * 0.02f));
			canvas.drawCircle(mPointX[i], mPointY[i], radius, mCirclePaint);
			mCirclePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(mPointX[i], mPointY[i], selected ? radius * 0.35f : radius * 0.15f, mCirclePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (mCellSize <= 0) {
			initPoints(getWidth(), getHeight());
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				removeCallbacks(mClearRunnable);
				clearPattern();
				// No tries left: the pattern is not taken any more.
				if (mRemainNumber <= 0) {
					return true;
				}
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mDrawing = true;
				mMoveX = x;
				mMoveY = y;
				touchPoint(x, y);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDrawing) {
					return true;
				}
				mMoveX = x;
				mMoveY = y;
				touchPoint(x, y);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				if (!mDrawing) {
					return true;
				}
				touchPoint(x, y);
				mDrawing = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				if (!mChoose.isEmpty()) {
					finishPattern();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDrawing = false;
				clearPattern();
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Adds the point under (x, y) if it is not in the pattern yet. A point lying half way between
	 * the last one and the new one (e.g. 1 between 0 and 2) is taken first, as the finger crossed
	 * it.
	 */
	private void touchPoint(float x, float y) {
		int index = findPoint(x, y);
		if (index < 0 || mChoose.contains(index)) {
			return;
		}
		if (!mChoose.isEmpty()) {
			int last = mChoose.get(mChoose.size() - 1);
			int lastRow = last / COUNT;
			int lastCol = last % COUNT;
			int row = index / COUNT;
			int col = index % COUNT;
			if ((lastRow + row) % 2 == 0 && (lastCol + col) % 2 == 0) {
				int middle = (lastRow + row) / 2 * COUNT + (lastCol + col) / 2;
				if (!mChoose.contains(middle)) {
					mChoose.add(middle);
				}
			}
		}
		mChoose.add(index);
	}

	private int findPoint(float x, float y) {
		float range = mCellSize * 0.4f;
		for (int i = 0; i < COUNT * COUNT; i++) {
			float dx = x - mPointX[i];
			float dy = y - mPointY[i];
			if (dx * dx + dy * dy <= range * range) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Runs the mode's step for the pattern just drawn and tells the listener the outcome.
	 */
	private void finishPattern() {
		int[] choose = new int[mChoose.size()];
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < choose.length; i++) {
			choose[i] = mChoose.get(i);
			builder.append(choose[i]);
		}
		String pin = builder.toString();
		mError = false;
		if (choose.length < mPasswordMinLength) {
			mError = true;
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onPasswordIsShort(mPasswordMinLength);
			}
		} else {
			switch (mMode) {
				case SETTING_PASSWORD:
					inputNewPassword(pin, choose);
					break;
				case EDIT_PASSWORD:
					if (mOldPasswordChecked) {
						inputNewPassword(pin, choose);
					} else if (checkOldPassword(pin)) {
						mOldPasswordChecked = true;
						if (mOnCompleteListener != null) {
							mOnCompleteListener.onInputNewPassword();
						}
					}
					break;
				case VERIFY_PASSWORD:
					if (checkOldPassword(pin)) {
						complete(pin, choose);
					}
					break;
				case CLEAR_PASSWORD:
					if (checkOldPassword(pin)) {
						if (mSavePin) {
							clearSavedPassword();
						}
						complete(pin, choose);
					}
					break;
			}
		}
		endPattern();
	}

	/**
	 * First drawing: kept and asked again. Second drawing: stored when it matches, otherwise the
	 * setting starts over.
	 */
	private void inputNewPassword(String pin, int[] choose) {
		if (mFirstPassword == null) {
			mFirstPassword = pin;
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onAginInputPassword(mMode, pin, choose);
			}
		} else if (mFirstPassword.equals(pin)) {
			mFirstPassword = null;
			if (mSavePin) {
				savePassword(pin);
			}
			mOldPassword = pin;
			complete(pin, choose);
		} else {
			mFirstPassword = null;
			mError = true;
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onEnteredPasswordsDiffer();
			}
		}
	}

	/**
	 * A wrong pattern uses one try. When the last one is gone the listener hears onErrorNumberMany,
	 * and with setClearPasssword(true) the stored pattern is removed as well.
	 */
	private boolean checkOldPassword(String pin) {
		if (pin.equals(mOldPassword)) {
			mRemainNumber = mErrorNumber;
			return true;
		}
		mError = true;
		mRemainNumber--;
		if (mRemainNumber > 0) {
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onError(String.valueOf(mRemainNumber));
			}
		} else {
			mRemainNumber = 0;
			if (mClearPasssword && mSavePin) {
				clearSavedPassword();
			}
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onErrorNumberMany();
			}
		}
		return false;
	}

	private void complete(String pin, int[] choose) {
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onComplete(pin, choose);
		}
	}

	private void savePassword(String pin) {
		ConfigUtil.saveGesturePassword(getContext(), pin);
		if (!TextUtils.isEmpty(mSaveLockKey)) {
			getPreferences().edit().putString(mSaveLockKey, pin).commit();
		}
	}

	private void clearSavedPassword() {
		ConfigUtil.clearGesturePassword(getContext());
		if (!TextUtils.isEmpty(mSaveLockKey)) {
			getPreferences().edit().remove(mSaveLockKey).commit();
		}
		mOldPassword = null;
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * With show on, the finished pattern stays for a moment in its result colour; otherwise it is
	 * wiped at once.
	 */
	private void endPattern() {
		if (mShow) {
			invalidate();
			postDelayed(mClearRunnable, SHOW_TIME);
		} else {
			clearPattern();
		}
	}

	private void clearPattern() {
		mChoose.clear();
		mError = false;
		invalidate();
	}

	/**
	 * Starts the mode over: the old pattern is to be drawn again, a half-set new one is dropped and
	 * all tries are back.
	 */
	public void setMode(LockMode mode) {
		mMode = mode;
		mOldPasswordChecked = false;
		mFirstPassword = null;
		mRemainNumber = mErrorNumber;
		clearPattern();
	}

	public LockMode getMode() {
		return mMode;
	}

	/**
	 * Number of tries for the old pattern; setting it gives all of them back.
	 */
	public void setErrorNumber(int errorNumber) {
		mErrorNumber = errorNumber;
		mRemainNumber = errorNumber;
	}

	public void setPasswordMinLength(int passwordMinLength) {
		mPasswordMinLength = passwordMinLength;
	}

	/**
	 * The stored pattern the old-pattern step compares with.
	 */
	public void setOldPassword(String oldPassword) {
		mOldPassword = oldPassword;
	}

	/**
	 * Whether a new pattern is stored, and a cleared one removed, by the view itself.
	 */
	public void setSavePin(boolean savePin) {
		mSavePin = savePin;
	}

	public void setSaveLockKey(String saveLockKey) {
		mSaveLockKey = saveLockKey;
	}

	/**
	 * Whether the stored pattern is removed once all tries are used up.
	 */
	public void setClearPasssword(boolean clearPasssword) {
		mClearPasssword = clearPasssword;
	}

	/**
	 * Whether a finished pattern stays on screen for a moment after the finger lifts.
	 */
	public void setShow(boolean show) {
		mShow = show;
	}

	/**
	 * Whether the touched points and the lines between them are drawn; off, the pattern is drawn
	 * blind.
	 */
	public void setShowTrack(boolean showTrack) {
		mShowTrack = showTrack;
		invalidate();
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mClearRunnable);
		super.onDetachedFromWindow();
	}

	public interface OnCompleteListener {
		/** The mode is done: the pattern was set, changed, verified or cleared. */
		void onComplete(String mPin, int[] mChoose);

		/** A wrong old pattern; errorTimes is the number of tries left. */
		void onError(String errorTimes);

		/** Fewer points than the minimum length. */
		void onPasswordIsShort(int minLength);

		/** The first drawing of a new pattern was taken; it is to be drawn again. */
		void onAginInputPassword(LockMode mode, String mOldPassword, int[] mOldArray);

		/** EDIT_PASSWORD: the old pattern was right; the new one is to be drawn. */
		void onInputNewPassword();

		/** The second drawing differed from the first; setting starts over. */
		void onEnteredPasswordsDiffer();

		/** All tries are used up. */
		void onErrorNumberMany();
	}
}
