/*
 * Compound view that inflates a fixed layout into itself and keeps references to its title text
 * and its tag container. Every constructor runs the same init, so setTagTitle works however the
 * view is created.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;

public class CardDetailTag extends LinearLayout {

    private TextView mTagTitle;
    private ItemContainer mTags;

    public CardDetailTag(Context context) {
        super(context);
        init(context);
    }

    public CardDetailTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardDetailTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void assignViews() {
        mTagTitle = (TextView) findViewById(R.id.tag_title);
        mTags = (ItemContainer) findViewById(R.id.tags);
    }

    /**
     * Inflating with this as root adds the layout's views as children, which must happen before
     * assignViews can find them by id.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.view_card_detail_tag, this);
        assignViews();
    }

    public void setTagTitle(String tagTitle) {
        mTagTitle.setText(tagTitle);
    }

}
