/*
 * Adds nothing to RingProgressBar; each constructor forwards its arguments unchanged, giving
 * MusicItemView a distinct type to cast its progress ring to.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;

public class MusicRingProgressBar extends RingProgressBar {

    public MusicRingProgressBar(Context context) {
        super(context);
    }

    public MusicRingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRingProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

}
