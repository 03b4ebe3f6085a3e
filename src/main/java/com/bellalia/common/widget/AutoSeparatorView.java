/*
 * A vertical or horizontal LinearLayout that inserts a separator view right after every child
 * added, whether from XML or from code. Separator colour and height come from the Separator
 * styleable, defaulting to #D7D7D7 and 1 px. Separators carry the tag "sp" under R.id.tag, which
 * is how setSpView later finds and restyles them. Raw child indexes therefore alternate between a
 * content view and its separator.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 自动在每个子View后面添加分割线的线性布局
 *
 * 主要分有两个要点：
 *  1.把分割线作为一个view一起添加到父容器中
 *  2.在父容器中复写addView(View child, int index, LayoutParams params)
 */
import com.bellalia.common.R;

public class AutoSeparatorView extends LinearLayout {

    private int spColor = 0;

    private int spHeight = 0;

    public AutoSeparatorView(Context context) {
        this(context, null);
    }

    public AutoSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Separator, defStyleAttr, 0);
        spColor = ta.getColor(R.styleable.Separator_SeparatorColor, Color.parseColor("#D7D7D7"));
        // getDimension returns pixels as a float and the cast truncates, so a 1.5 px dimension
        // becomes a 1 px line.
        spHeight = (int) ta.getDimension(R.styleable.Separator_SeparatorHeight, 1);
        ta.recycle();

        Log.d("AutoSeparatorView", "AutoSeparatorView: spColor = " + spColor + " spHeight = " + spHeight);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // All inflation and the public addView overloads funnel into this method, so every child
        // gets exactly one separator.
        super.addView(child, index, params);

        View view = new View(getContext());
        view.setTag(R.id.tag, "sp");
        view.setBackgroundColor(spColor);
        // For -1 the separator is appended after the child. For index 2, the child goes to 2 and
        // its separator to 3. The index counts separators too.
        index = index == -1 ? -1 : ++index;
        // Width -1 is MATCH_PARENT, so the line spans the layout.
        super.addView(view, index, new ViewGroup.LayoutParams(-1, spHeight));
    }

    // -1 表示不修改对应的属性
    private void setSpView(int spColor, int spHeight) {
        // Counts how many of the two properties changed, so the child loop runs only when at least
        // one did.
        int num = 0;
        if (spColor != -1) {
            this.spColor = spColor;
            num++;
        }

        if (spHeight != -1) {
            this.spHeight = spHeight;
            num++;
        }

        if (num != 0) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Only tagged separators are restyled, and content children are left alone.
                if ("sp".equals(child.getTag(R.id.tag))) {
                    child.setBackgroundColor(this.spColor);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(-1, this.spHeight);
                    } else {
                        layoutParams.height = this.spHeight;
                    }
                    child.setLayoutParams(layoutParams);
                }
            }
        }
    }


    public int getSpColor() {
        return spColor;
    }

    /**
     * 设置分割线的颜色
     */
    public void setSpColor(int spColor) {
        setSpView(spColor, -1);
    }

    public int getSpHeight() {
        return spHeight;
    }

    /**
     * 设置分割线的高度
     */
    public void setSpHeight(int spHeight) {
        setSpView(-1, spHeight);
    }

    public void setChildVisible(View child, int visibility) {
        int childIndex = indexOfChild(child);
        if (childIndex != -1) {
            // 隐藏子View,同时把后面的分割线也隐藏
            getChildAt(childIndex).setVisibility(visibility);
            // Relies on the separator sitting directly after its child. If the child was added
            // last by index, this reaches one past the final position.
            getChildAt(childIndex + 1).setVisibility(visibility);
        }
    }
}
