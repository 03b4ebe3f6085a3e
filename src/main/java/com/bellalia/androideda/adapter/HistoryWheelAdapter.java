/*
 * Builds one ImageView for each drawable resource id when constructed. The views are kept in an
 * array that matches the id array in length and order.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 历史记录 滚轮adapter
 */
public class HistoryWheelAdapter  {

    public HistoryWheelAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        images = new ImageView[imageIds.length];
        initImageView();
    }

    private Context context;
    private int[] imageIds;
    private ImageView[] images;

    /**
     * Sets each image straight from its resource id. The views get no layout params.
     */
    private void initImageView() {
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIds[i]);
            this.images[i] = imageView;
        }
    }
    public int getItemsCount() {
        return 0;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        return null;
    }
}
