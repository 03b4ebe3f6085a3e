package com.bellalia.common.widget;

import android.content.res.TypedArray;
import android.view.View;

/**
 * A pull-to-zoom container: a root view of type T with a header whose zoom view grows while the
 * content is pulled down. PullToZoomBase implements it.
 */
public interface IPullToZoom<T extends View> {

    T getPullRootView();

    View getZoomView();

    View getHeaderView();

    boolean isPullToZoomEnabled();

    boolean isZooming();

    boolean isParallax();

    boolean isHideHeader();

    /**
     * Reads the container's own XML attributes (R.styleable.PullToZoomView).
     */
    void handleStyledAttributes(TypedArray a);
}
