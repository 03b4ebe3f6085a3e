/*
 * A drawing toolbar with seven colour radio buttons, a pen button that shows or hides the colour
 * group, and save and erase buttons, all handled by one onClick. The current colour lives in two
 * static fields shared by every instance: an ARGB int (colerValue) and a name (color). The name is
 * stored under the preference key "paintColor" so that initData can restore it. Colour changes end
 * by passing colerValue to the onColorShowListener, which also receives visibility changes, save
 * requests and erase toggles.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellalia.androideda.R;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

public class PaintColorView extends LinearLayout implements View.OnClickListener{
    public PaintColorView(Context context) {
        this(context,null);
    }

    public PaintColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so assignViews can find
        // them. The order matters because initListence and initData use the fields that
        // assignViews fills.
        inflate(context, R.layout.view_paint_color,this);
        mContext = context;
        assignViews();
        initListence();
        initData();
    }


    /**
     * Re-reads the stored colour, marks its button and recomputes colerValue. It is called from
     * initView, from setColorType and from the pen button.
     */
    private void initData() {
        // Toggles the palette first. During construction mIsVisitable starts true, so this call
        // hides the colour group and leaves the flag false; a later pen tap shows the group again.
        showColor();
        // Restores the last saved colour name, falling back to "RED" when nothing is stored.
        color = SharedPreferenceUtil.getString(mContext, "paintColor", "RED");
        LogEda.d("71: zxy PaintColorView: initData: "+PaintColorView.color );
        clearSelect();
        // The names must match those written by setColorType and onClick exactly, including case
        // ("RED" and "WHITE" against lowercase "blue" and the rest). An unknown name selects no
        // button and leaves colerValue unchanged.
        switch (color) {
            case "RED":
                mPaintColorRed.setSelected(true);
                colerValue = 0xFFFF0000;
                break;
            case "lblue":
                mPaintColorLblue.setSelected(true);
                colerValue=Color.parseColor("#00f3d7");
                break;
            case "blue":
                mPaintColorBlue.setSelected(true);
                colerValue=Color.parseColor("#15bcff");
                break;
            case "green":
                mPaintColorGreen.setSelected(true);
                colerValue=Color.parseColor("#20e54f");
                break;
            case "yellow":
                mPaintColorYellow.setSelected(true);
                colerValue=Color.parseColor("#ffba00");
                break;
            case "WHITE":
                mPaintColorWirte.setSelected(true);
                colerValue=Color.parseColor("#ffffff");
                break;
            case "black":
                mPaintColorBlack.setSelected(true);
                colerValue=Color.parseColor("#333333");
                break;
        }
        // The listener is always null during construction, so the first showChangge call can only
        // come from a later initData call.
        if (mOnColorShowListener!=null)
            mOnColorShowListener.showChangge(colerValue);

    }

    private void clearSelect() {
        mPaintColorRed.setSelected(false);
        mPaintColorLblue.setSelected(false);
        mPaintColorBlue.setSelected(false);
        mPaintColorGreen.setSelected(false);
        mPaintColorYellow.setSelected(false);
        mPaintColorWirte.setSelected(false);
        mPaintColorBlack.setSelected(false);

    }

    private RadioButton mPaintColorBlack;
    private RadioButton mPaintColorWirte;
    private RadioButton mPaintColorYellow;
    private RadioButton mPaintColorGreen;
    private RadioButton mPaintColorBlue;
    private RadioButton mPaintColorLblue;
    private RadioButton mPaintColorRed;

    private RadioGroup mPaintColor;
    private ImageView mPaintColorPaint;
    private Context mContext;
    private ImageView saveimage;
    private ImageView erase;

    private void assignViews() {
        mPaintColor = (RadioGroup) findViewById(R.id.paint_color);
        mViewPan = (LinearLayout) findViewById(R.id.view_pan);

        mPaintColorBlack = (RadioButton) findViewById(R.id.paint_color_black);
        mPaintColorWirte = (RadioButton) findViewById(R.id.paint_color_wirte);
        mPaintColorYellow = (RadioButton) findViewById(R.id.paint_color_yellow);
        mPaintColorGreen = (RadioButton) findViewById(R.id.paint_color_green);
        mPaintColorBlue = (RadioButton) findViewById(R.id.paint_color_blue);
        mPaintColorLblue = (RadioButton) findViewById(R.id.paint_color_lblue);
        mPaintColorRed = (RadioButton) findViewById(R.id.paint_color_red);
        mPaintColorRed.setSelected(true);
        mPaintColorPaint = (ImageView) findViewById(R.id.paint_color_paint);
        saveimage = (ImageView) findViewById(R.id.saveimage);
        erase = (ImageView) findViewById(R.id.erase);
    }

    private void initListence() {
        mPaintColorPaint.setOnClickListener(this);
        mPaintColorBlack.setOnClickListener(this);
        mPaintColorWirte.setOnClickListener(this);
        mPaintColorYellow.setOnClickListener(this);
        mPaintColorGreen.setOnClickListener(this);
        mPaintColorBlue.setOnClickListener(this);
        mPaintColorRed.setOnClickListener(this);
        mPaintColorLblue.setOnClickListener(this);
        saveimage.setOnClickListener(this);
        erase.setOnClickListener(this);
    }

    private boolean mIsVisitable = true;
    /**
     * 显示或则隐藏
     */
    public boolean showColor() {
        // Icon and backgrounds are chosen from the state before the flip; then the group is hidden
        // if the flag was true and shown otherwise. Example: with the flag true, the pen shows
        // pen_sure, the group becomes INVISIBLE, the flag becomes false, and false is both sent to
        // the listener and returned.
        if(mIsVisitable==false){
            mPaintColorPaint.setImageResource(R.drawable.pen_close);
            mPaintColorPaint.setBackground(null);
            mViewPan.setBackgroundResource(R.drawable.pan_black_all_bg);
        }else{
            mPaintColorPaint.setImageResource(R.drawable.pen_sure);
            mPaintColorPaint.setBackgroundResource(R.drawable.pan_black_pan_bg);
            mViewPan.setBackground(null);
        }
        mPaintColorPaint.setSelected(!mIsVisitable);
        if (mIsVisitable) {
            mPaintColor.setVisibility(INVISIBLE);
            mIsVisitable = false;
        } else {
            mPaintColor.setVisibility(VISIBLE);
            mIsVisitable = true;
        }

        if (mOnColorShowListener!=null){
            mOnColorShowListener.colorShowChangge(mIsVisitable);
        }

        return mIsVisitable;
    }
    /**
     * 显示或则隐藏
     */
    public boolean showColor(boolean visity) {
        // Sets the state from the argument instead of toggling. True hides the group and stores
        // false; false shows it and stores true. The return value is therefore the opposite of
        // visity, while the listener receives visity itself.
        if(visity==false){
            mPaintColorPaint.setImageResource(R.drawable.pen_close);
            mPaintColorPaint.setBackground(null);
            mViewPan.setBackgroundResource(R.drawable.pan_black_all_bg);
        }else{
            mPaintColorPaint.setImageResource(R.drawable.pen_sure);
            mPaintColorPaint.setBackgroundResource(R.drawable.pan_black_pan_bg);
            mViewPan.setBackground(null);
        }
        mPaintColorPaint.setSelected(!visity);
        if (visity) {
            mPaintColor.setVisibility(INVISIBLE);
            mIsVisitable = false;
        } else {
            mPaintColor.setVisibility(VISIBLE);
            mIsVisitable = true;
        }

        if (mOnColorShowListener!=null){
            mOnColorShowListener.colorShowChangge(visity);
        }

        return mIsVisitable;
    }

    /**
     * Only replaces the shared ARGB value. It selects no button, stores no name and notifies no
     * one, so a later initData overwrites it from the stored name.
     */
    public void setColor(int decodeColor) {
         this.colerValue=decodeColor;
    }

    /**
     * Codes accepted by setColorType. DEFAULT matches no case, so passing it only re-stores the
     * current name and reruns initData.
     */
    public final int RED = 7;
    public final int YELLOW = 6;
    public final int GREEN = 5;
    public final int BLUE = 4;
    public final int LBLUE = 3;
    public final int WRIGHT = 2;
    public final int BLACK = 1;
    public final int DEFAULT =0;
    /**
     * Static, so every instance shares the current colour. It starts as opaque red, matching the
     * "RED" default name.
     */
    public static int colerValue = 0xFFFF0000;
    public static String  color = "RED";
    /**
     * Holds the last value returned by the listener's erase. A value of 2 makes the pen button do
     * nothing and makes the erase button pass true.
     */
    private int mIsErase;



    /**
     * 设置画笔颜色
     * @param colorType
     */
    public void setColorType(int colorType) {
        // Every colour branch calls the listener directly, so a listener must be set before this
        // method is used.
        clearSelect();
        switch (colorType){
            case RED:
                colerValue = 0xFFFF0000;
                color = "RED";
                mPaintColorRed.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case YELLOW:
                colerValue=Color.parseColor("#ffba00");
                color = "yellow";
                mPaintColorYellow.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case GREEN:
                colerValue=Color.parseColor("#20e54f");
                color = "green";
                mPaintColorGreen.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case BLUE:
                colerValue=Color.parseColor("#15bcff");
                color = "blue";
                mPaintColorBlue.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case LBLUE:
                colerValue=Color.parseColor("#00f3d7");
                color = "lblue";
                mPaintColorYellow.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case WRIGHT:
                colerValue=Color.parseColor("#ffffff");
                color = "WHITE";
                mPaintColorWirte.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case BLACK:
                colerValue=Color.parseColor("#333333");
                color = "black";
                mPaintColorBlack.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
        }
        // The name is stored before initData because initData reads it back. That read decides
        // which button ends up marked and what value goes to showChangge; initData also toggles
        // the colour group through showColor.
        SharedPreferenceUtil.putString(mContext, "paintColor", color);
        initData();
    }

    public void setOnColorShowListener(onColorShowListener onColorShowListener){
        mOnColorShowListener = onColorShowListener;

    }
    onColorShowListener mOnColorShowListener;

    private LinearLayout mViewPan;

    @Override
    public void onClick(View v) {
        // Runs on every click, so a colour stays selected only after a colour branch, or after the
        // pen branch reselects one through initData.
        clearSelect();
        switch (v.getId()){
            // Each colour branch sets the name and the ARGB value, marks its button, and passes
            // false to the listener's erase, keeping the result. These branches need a listener,
            // unlike save and erase, which check for null.
            case R.id.paint_color_black:
                color = "black";
                colerValue=Color.parseColor("#333333");
                mPaintColorBlack.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_wirte:
                color = "WHITE";
                colerValue=Color.parseColor("#ffffff");
                mPaintColorWirte.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_lblue:
                mPaintColorLblue.setSelected(true);
                color = "lblue";
                colerValue=Color.parseColor("#00f3d7");
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_blue:
                color = "blue";
                colerValue=Color.parseColor("#15bcff");
                mPaintColorBlue.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_green:
                color = "green";
                colerValue=Color.parseColor("#20e54f");
                mPaintColorGreen.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_yellow:
                colerValue=Color.parseColor("#ffba00");
                color = "yellow";
                mPaintColorYellow.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_red:
                color = "RED";
                colerValue= 0xFFFF0000;
                mPaintColorRed.setSelected(true);
                mIsErase = mOnColorShowListener.erase(false);
                break;
            case R.id.paint_color_paint:
                // Returning here skips the showChangge call and the storing of the name below.
                if (mIsErase==2){
                    return;
                }
                initData();
                break;
            case R.id.saveimage:
                if (mOnColorShowListener!=null)
                    mOnColorShowListener.saveImage();
                break;
            case R.id.erase:
                if (mOnColorShowListener!=null){
                    // When the last result was 2 the listener gets true, otherwise false. The
                    // returned value replaces mIsErase for the next tap.
                    if (mIsErase==2){
                        mIsErase =  mOnColorShowListener.erase(true);
                    }else{
                        mIsErase = mOnColorShowListener.erase(false);
                    }
                }
                break;
        }
        // Every click that does not return early re-sends the current colour and rewrites the
        // stored name, including save and erase.
        if (mOnColorShowListener!=null)
            mOnColorShowListener.showChangge(colerValue);
        LogEda.d("191: zxy PaintColorView: onClick:  "+ color );
        SharedPreferenceUtil.putString(mContext, "paintColor", color);
    }

    /**
     * Callbacks to the host: showChangge receives an ARGB colour, colorShowChangge the palette
     * visibility, and saveImage a save request. erase returns the int state that is kept in
     * mIsErase.
     */
    public interface onColorShowListener{
        void showChangge(int colorValue);
        void colorShowChangge(boolean isVisitable);
        void saveImage();
        int erase(boolean falses);
    }


}
