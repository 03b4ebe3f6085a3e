/*
 * A JCVideoS whose start button runs the inherited click handling and then sets the static flag
 * BaseShowCardActivity.isHeadVideoPlay to false.
 */
package com.bellalia.androideda.view.JC2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.utils.LogEda;

public class JCVideoSL extends JCVideoS {
    private String mLogoUrl;

    public JCVideoSL(Context context) {
        super(context);
    }

    public JCVideoSL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Replaces the start listener installed by super.init; the flag is cleared after the
        // inherited onClick, even when that click returned early for an empty url.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoSL.super.onClick(v);
                BaseShowCardActivity.isHeadVideoPlay = false;
                LogEda.d("58: zxy JCVideoSL: onClick: isHeadVideoPlay = " + BaseShowCardActivity.isHeadVideoPlay);
            }
        });
    }
}
