package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.common.media.view.HorizontalListView;

/**
 * Horizontal list of the customer picker (step indicator and chosen doctors).
 */
public class HListview2 extends HorizontalListView {

    public HListview2(Context context) {
        super(context);
    }

    public HListview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
