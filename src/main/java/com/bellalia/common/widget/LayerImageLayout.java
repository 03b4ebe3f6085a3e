/*
 * Shows a row of round, bordered images that overlap horizontally inside a scroll view. Each image
 * is a square whose side equals this view's height. URLs are collected in imagePaths, and
 * recreateView rebuilds one image view per URL and then starts loading each through the shared
 * ImageLoader. addImage and clearImage(false) only change the list, so recreateView must be called
 * afterwards to update the screen.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LayerImageLayout extends HorizontalScrollView {

    private static final String TAG = "LayerImageLayout";

    private RelativeLayout imageContent;
    private List<String> imagePaths;
    /**
     * The process-wide ImageLoader, which must have been initialised elsewhere before displayImage
     * runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public LayerImageLayout(Context context) {
        this(context, null);
    }

    public LayerImageLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LayerImageLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // The scroll view holds a single RelativeLayout, and the images are positioned inside it
        // by left margin.
        imageContent = new RelativeLayout(context);
        addView(imageContent);
        imagePaths = new ArrayList<String>();
    }

    public void clearImage(boolean needRecreate) {
        imagePaths.clear();

        if (needRecreate) {
            recreateView();
        }

    }

    public void recreateView() {
        // Image size depends on the measured height. Before layout the height is 0, so the rebuild
        // is retried every 30 ms until the view has a height.
        if (getHeight() == 0) {
            postDelayed(createView, 30);
        } else {
            imageContent.removeAllViews();
            for (int i = 0; i < imagePaths.size(); i++) {
                imageContent.addView(createImageView(i));
            }
            resetImages();
        }
    }

    private Runnable createView = new Runnable() {
        @Override
        public void run() {
            recreateView();
        }
    };

    private ImageView createImageView(int idx) {
        CircleBorderImageView imageView = new CircleBorderImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getHeight(), getHeight());
        // Each image is shifted by three quarters of a height, so neighbours overlap by a quarter.
        // With height 40 and idx 2: 0.5 + 40*2*0.75 = 60.5, truncated to 60.
        layoutParams.leftMargin = (int) (0.5f + (getHeight() * idx) * (1 - 0.25f));
        imageView.setLayoutParams(layoutParams);
        imageView.setBorderWidth(2);
        imageView.setBorderColor(0Xffffffff);
        imageView.setMinimumWidth(getHeight());
        imageView.setMinimumHeight(getHeight());
        return imageView;
    }

    public LayerImageLayout addImage(String imagePath) {
        imagePaths.add(imagePath);
        return this;
    }

    public void setImageList(List<String> imageList) {
        imagePaths.clear();
        // A null list just clears the images.
        if (imageList != null)
            imagePaths.addAll(imageList);
        this.recreateView();
    }

    private void resetImages() {
        Log.d(TAG, "resetImages: height = " + getHeight() + " width = " + getWidth());
        int childCount = imageContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) imageContent.getChildAt(i);
            String picUrl = imagePaths.get(i);
            // Compares the URL with the tag of the last one loaded into this view. A null URL
            // always resets to the default head. Fresh views have no tag, so after a rebuild every
            // non-null URL is loaded.
            if (picUrl == null || !TextUtils.equals(picUrl, (CharSequence) imageView.getTag())) {
                // Shows the placeholder while the loader fetches the real image.
                imageView.setImageResource(R.drawable.ic_default_head);
                imageLoader.displayImage(imagePaths.get(i), imageView);
                imageView.setTag(picUrl);
            }
        }

    }
}
