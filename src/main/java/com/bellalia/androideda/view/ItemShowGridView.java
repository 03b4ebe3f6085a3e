/*
 * Grid cell that inflates its item layout into a LinearLayout, binds an image view and a name
 * label, and fills them from a card name and an image URL. Every constructor ends in init; only
 * the name-and-image constructor stores values before init runs, so only it fills the cell while
 * being built, and only when both strings are non-empty. Otherwise callers fill the cell later
 * through setCardName and setCardImg.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.common.media.net.CustomImagerLoader;

public class ItemShowGridView extends LinearLayout {
    Context mContext;
    private ImageView mShowGridviewItem;
    private TextView mShowNameItem;

    private String mCardName;
    private String mImgUrl;

    private void assignViews() {
        mShowGridviewItem = (ImageView) findViewById(R.id.show_gridview_item);
        mShowNameItem = (TextView) findViewById(R.id.show_name_item);
    }


    public ItemShowGridView(Context context) {
        super(context);
        init(context);
    }

    public ItemShowGridView(Context context, String name, String img) {
        super(context);
        // Both fields are set before init so that init can see them and fill the views right after
        // binding them.
        this.mCardName = name;
        this.mImgUrl = img;
        init(context);
    }

    public ItemShowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemShowGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ItemShowGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This four-argument super constructor exists only from API level 21 on.
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.item_show_gridviewda, this);
        assignViews();

        // Both strings are required: with either one null or empty, neither the name nor the image
        // is set here.
        if (!TextUtils.isEmpty(mCardName) && !TextUtils.isEmpty(mImgUrl)) {
            setCardName(mCardName);
            setCardImg(mImgUrl);
        }
    }

    /**
     * Must run after init has bound mShowNameItem, which every constructor ensures.
     */
    public void setCardName(String cardName) {
        this.mCardName = cardName;
        mShowNameItem.setText(mCardName);
    }

    public void setCardImg(String cardImg) {
        this.mImgUrl = cardImg;
        // A null or empty URL is stored but leaves the current image untouched; otherwise the
        // loader shows the same drawable while loading and on failure.
        if (!TextUtils.isEmpty(mImgUrl)) {
            CustomImagerLoader
                    .getInstance()
                    .loadImage(
                            mShowGridviewItem,
                            mImgUrl,
                            R.drawable.mulu_png,
                            R.drawable.mulu_png, false);
        }
    }

}
