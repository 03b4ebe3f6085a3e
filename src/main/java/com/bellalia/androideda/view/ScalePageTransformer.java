/*
 * Scales each ViewPager page by its distance from the centre. Position is clamped to [-1, 1], and
 * the scale falls linearly from 1.2 at the centre to 0.6 one page away.
 */
package com.bellalia.androideda.view;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.2f;
    public static final float MIN_SCALE = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        // Example: position 0.5 gives tempScale 0.5 and a scale of 0.6 + 0.5 × 0.6 = 0.9.
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ViewParent parent = page.getParent();
            parent.requestLayout();
        }
    }
}
