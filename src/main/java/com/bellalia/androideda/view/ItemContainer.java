package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag container of CardDetailTag: tags flow left to right onto as many lines as they need.
 */
public class ItemContainer extends AutoNextLineLinearLayout {

    public ItemContainer(Context context) {
        super(context);
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
