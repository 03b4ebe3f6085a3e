/*
 * Tag chip that inflates a text view and a delete icon into a FrameLayout and lets callers set its
 * text, text colour and background and read the text back. showDelete toggles the delete icon and
 * records the result in the showDelete flag, which isShowDelete reports.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.R;

public class LabTextView  extends FrameLayout{


    private TextView mTextView;
    private ImageView mDeleteTag;
    private boolean showDelete = false;
    public LabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LabTextView(Context context) {
        // Passes null attributes so that both constructors share initView.
        this(context,null);

    }
    private void initView(Context context) {
        View.inflate(context, R.layout.item_show_tag, this);
        mTextView = (TextView) findViewById(R.id.item_tag_tv);
        mDeleteTag = (ImageView) findViewById(R.id.iv_delete_tag);

    }

    public void setTextBackgrandId(int backgrangId){
        mTextView.setBackgroundResource(backgrangId);
    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public String getText(){
        // Converts the displayed CharSequence to a String, so styled text comes back without its
        // spans.
        String content = mTextView.getText().toString();
        return content;
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void showDelete(){

        // A toggle: the first call (flag false) makes the icon visible and sets the flag to true;
        // the next call hides it again with GONE.
        if (showDelete){
            mDeleteTag.setVisibility(GONE);
        }else {
            mDeleteTag.setVisibility(VISIBLE);
        }
        showDelete = !showDelete;
    }

    /**
     * 是否显示删除按钮
     * @return
     */
    public boolean isShowDelete(){
        // Reflects only calls made through showDelete; the flag starts false whatever visibility
        // the layout gives the icon.
        return showDelete;
    }


    /**
     * The listener is attached to the delete icon alone, not to the whole chip.
     */
    public void setDeleteTagClickListener(OnClickListener listener){
        mDeleteTag.setOnClickListener(listener);
    }
}
