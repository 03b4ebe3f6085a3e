package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;

/**
 * 演示/学习结束时盖在卡片上的结束页：一句提示和两个按钮（重新播放、结束）。
 */
public class ShowEndView extends RelativeLayout implements View.OnClickListener {
    /**
     * 结束演示后是否跳到记录页。Set when a recorded show is ended from this view; MainActivity and
     * RecordsFragment then open the records, and UnConfirmRecordFragment resets it once it has
     * shown the newest record.
     */
    public static boolean isGotoRecord = false;

    public interface OnShowEndClickListener {
        /**
         * 重新播放
         */
        void onRePlayShowClick();

        /**
         * 结束播放
         */
        void onEndPlayShowClick();
    }

    private TextView mEndText;
    private Button mRePlay;
    private Button mEndPlay;
    private OnShowEndClickListener mListener;

    public ShowEndView(Context context) {
        this(context, null);
    }

    public ShowEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_show_end, this);
        mEndText = (TextView) findViewById(R.id.show_end_text);
        mRePlay = (Button) findViewById(R.id.show_end_replay);
        mEndPlay = (Button) findViewById(R.id.show_end_close);
        mRePlay.setOnClickListener(this);
        mEndPlay.setOnClickListener(this);
        // Touches must not reach the card under the end view.
        setClickable(true);
    }

    /**
     * @param msg  提示语
     * @param btn1 重新播放按钮的文字
     * @param btn2 结束按钮的文字
     */
    public void setIconText(String msg, String btn1, String btn2) {
        mEndText.setText(msg);
        mRePlay.setText(btn1);
        mEndPlay.setText(btn2);
    }

    public void setOnShowEndClickListener(OnShowEndClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.show_end_replay:
                mListener.onRePlayShowClick();
                break;
            case R.id.show_end_close:
                mListener.onEndPlayShowClick();
                break;
        }
    }
}
