/*
 * Builds a horizontal bar of five image buttons from an inflated layout and routes their clicks to
 * one of three listener interfaces. Which buttons show depends on the current mode and on whether
 * a show listener is set. Both setMod and setOnShowToolsClickListener recompute this, so they can
 * be called in either order. onClick dispatches by view id, and a listener that is not set simply
 * drops the click.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bellalia.androideda.R;

/**
 * 演示界面左上角的工具条。
 * <p>
 * Mode 0 (演示 / 评价回看) shows the back button, plus the brush button once an
 * OnShowToolsClickListener is set; mode 1 (学习) shows back, info, remark and feedback. Each click
 * goes to the listener of the mode; the boolean a listener returns tells whether it handled the
 * click.
 */
public class ShowToolsView extends LinearLayout implements View.OnClickListener {

    /**
     * Values for setMod. Any value other than MOD_LEARN gets the show layout, both in setMod and
     * in onClick.
     */
    public static final int MOD_SHOW = 0;
    public static final int MOD_LEARN = 1;

    /**
     * 演示模式 (ShowCardActivity)
     */
    public interface OnShowToolsClickListener {
        boolean onShowBackClick();

        boolean onBrushClick();
    }

    /**
     * 学习模式 (LearnCardActivity)
     */
    public interface OnLearnToolsClickListener {
        boolean onShowBackClick();

        boolean onInfoClick(ImageButton btInfo);

        boolean onRemackClick(ImageButton btRemack);

        boolean onFeedBackClick(ImageButton btFeedback);
    }

    /**
     * 评价回看模式 (DdaHistoyuActivity)
     */
    public interface OnHistoryToolsClickListener {
        boolean onShowBackClick();
    }

    /**
     * All five buttons are found once in the constructor, and this view is set as their click
     * listener. onClick tells them apart by id.
     */
    private ImageButton mBack;
    private ImageButton mBrush;
    private ImageButton mInfo;
    private ImageButton mRemake;
    private ImageButton mFeedBack;
    /**
     * The constructor also applies MOD_SHOW, so brush, info, remark and feedback stay hidden until
     * a listener or a mode is set.
     */
    private int mMod = MOD_SHOW;
    private OnShowToolsClickListener mShowListener;
    private OnLearnToolsClickListener mLearnListener;
    private OnHistoryToolsClickListener mHistoryListener;

    public ShowToolsView(Context context) {
        this(context, null);
    }

    public ShowToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this view as root adds the layout's children straight into the bar, so
        // the findViewById calls below search them.
        inflate(context, R.layout.view_show_tools, this);
        mBack = (ImageButton) findViewById(R.id.show_tools_back);
        mBrush = (ImageButton) findViewById(R.id.show_tools_brush);
        mInfo = (ImageButton) findViewById(R.id.show_tools_info);
        mRemake = (ImageButton) findViewById(R.id.show_tools_remake);
        mFeedBack = (ImageButton) findViewById(R.id.show_tools_feedback);
        mBack.setOnClickListener(this);
        mBrush.setOnClickListener(this);
        mInfo.setOnClickListener(this);
        mRemake.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        // Must run after every button is found, since setMod changes their visibility. No show
        // listener exists yet, so brush starts hidden.
        setMod(MOD_SHOW);
    }

    public void setMod(int mod) {
        mMod = mod;
        boolean learn = mod == MOD_LEARN;
        // Brush needs both a non-learn mode and a show listener. The back button's visibility is
        // never changed here.
        mBrush.setVisibility(!learn && mShowListener != null ? VISIBLE : GONE);
        mInfo.setVisibility(learn ? VISIBLE : GONE);
        mRemake.setVisibility(learn ? VISIBLE : GONE);
        mFeedBack.setVisibility(learn ? VISIBLE : GONE);
    }

    public void setOnShowToolsClickListener(OnShowToolsClickListener listener) {
        mShowListener = listener;
        // Reapplies the current mode so brush appears or disappears with the listener. Passing
        // null hides it again.
        setMod(mMod);
    }

    public void setOnLearnToolsClickListener(OnLearnToolsClickListener listener) {
        mLearnListener = listener;
    }

    public void setOnHistoryToolsClickListener(OnHistoryToolsClickListener listener) {
        mHistoryListener = listener;
    }

    public ImageButton getInfoView() {
        return mInfo;
    }

    public ImageButton getRemakeView() {
        return mRemake;
    }

    public ImageButton getFeedBackView() {
        return mFeedBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_tools_back:
                // Back goes to the learn listener only in learn mode, otherwise to the show
                // listener, and only then to the history listener. Example: mode 0 with both a
                // show and a history listener calls only the show listener's onShowBackClick.
                if (mMod == MOD_LEARN && mLearnListener != null) {
                    mLearnListener.onShowBackClick();
                } else if (mShowListener != null) {
                    mShowListener.onShowBackClick();
                } else if (mHistoryListener != null) {
                    mHistoryListener.onShowBackClick();
                }
                break;
            case R.id.show_tools_brush:
                // Dispatched whenever a show listener exists, whatever the mode, although in learn
                // mode the button itself is hidden.
                if (mShowListener != null) {
                    mShowListener.onBrushClick();
                }
                break;
            case R.id.show_tools_info:
                // The learn callbacks receive the tapped button, the same object the matching
                // getter returns.
                if (mLearnListener != null) {
                    mLearnListener.onInfoClick(mInfo);
                }
                break;
            case R.id.show_tools_remake:
                if (mLearnListener != null) {
                    mLearnListener.onRemackClick(mRemake);
                }
                break;
            case R.id.show_tools_feedback:
                if (mLearnListener != null) {
                    mLearnListener.onFeedBackClick(mFeedBack);
                }
                break;
        }
    }
}
