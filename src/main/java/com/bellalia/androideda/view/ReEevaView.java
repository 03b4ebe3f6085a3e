/*
 * Wraps a three-button rating group and translates between its radio ids and the numbers 1, 2 and
 * 3 (good, mid, bad). User taps go from the RadioGroup to onCheckedChanged and on to the
 * registered listener. setEva works in the opposite direction, checking the button for a given
 * number.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellalia.androideda.R;

public class ReEevaView extends  LinearLayout  implements RadioGroup.OnCheckedChangeListener{
    public ReEevaView(Context context) {
        super(context);
        init(context);
    }

    public ReEevaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReEevaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void assignViews() {
        mReEvaGroup = (RadioGroup) findViewById(R.id.re_eva_group);
        mReEvaGood = (RadioButton) findViewById(R.id.re_eva_good);
        mReEvaMid = (RadioButton) findViewById(R.id.re_eva_mid);
        mReEvaBad = (RadioButton) findViewById(R.id.re_eva_bad);
    }

    private RadioButton mReEvaBad;

    private RadioButton mReEvaMid;

    private RadioButton mReEvaGood;

    private RadioGroup mReEvaGroup;

    /**
     * Inflation must come before assignViews, and assignViews before initListener, because each
     * step uses the views found by the step before it.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_re_eva_view,this);
        assignViews();
        initListener();
    }

    private void initListener() {
        mReEvaGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The null check covers the whole switch, so a change is ignored when no listener is set.
        // Checked ids other than the three buttons are ignored as well.
        if (mOnCheckedChangeListener!=null)
        switch (checkedId){
            case R.id.re_eva_good:
                mOnCheckedChangeListener.onCheckedChanged(1);
                break;
            case R.id.re_eva_mid:
                mOnCheckedChangeListener.onCheckedChanged(2);
                break;
            case R.id.re_eva_bad:
                mOnCheckedChangeListener.onCheckedChanged(3);
                break;

        }
    }


    OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Checking a button inside the group fires onCheckedChanged when the checked id changes, so
     * with a listener set this call sends the same number back out. Values other than 1 to 3
     * change nothing.
     */
    public void setEva(int evaluation) {
        switch (evaluation){
            case 1:
                mReEvaGood.setChecked(true);
                break;
            case 2:
                mReEvaMid.setChecked(true);
                break;
            case 3:
                mReEvaBad.setChecked(true);
                break;
        }
    }

    public interface OnCheckedChangeListener{
     void onCheckedChanged(int Evaluation);

    }

}
