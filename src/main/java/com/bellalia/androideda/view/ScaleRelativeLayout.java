/*
 * A RelativeLayout whose measured size comes from the width it is offered and a float ratio read
 * from its XML attributes. Its children are then measured to exactly that size.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;

import java.lang.ref.WeakReference;

public class ScaleRelativeLayout extends RelativeLayout {
    float defaultWidthToHeight = 1.0f;

    float heightTowidth;

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wr = new WeakReference<>(context);

        // Reads the first attribute of the ScaleRelativeLayout styleable and falls back to 1.0
        // when it is absent. That fallback also applies with the one-argument constructor, which
        // passes null attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ScaleRelativeLayout);
        /**
         * 通过xml传入得到宽度所占高度的比例值
         */
        heightTowidth = typedArray.getFloat(0,defaultWidthToHeight);
        typedArray.recycle();

    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        wr =new WeakReference<>(context);
    }

    private WeakReference<Context> wr;


    public ScaleRelativeLayout(Context context) {
        this(context,null);
        wr =new WeakReference<>(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度按固定比例调整，高度取宽度的测量值
        setMeasuredDimension((int) (getDefaultSize(0, widthMeasureSpec)*heightTowidth),
                getDefaultSize(0, widthMeasureSpec));
        //然后对子view进行手动测量
        int childWidthSize = getMeasuredWidth();
        // Example: an offered width of 400 and a ratio of 0.5 give a width of 200 and a height of
        // 400, because the height takes the offered width unscaled.
        int childHeightSize = getMeasuredHeight();
        //子view的高宽按照本布局测得的高宽精确确定
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
    }
}
