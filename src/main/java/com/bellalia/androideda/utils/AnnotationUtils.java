/*
 * Creates annotation marker icons and attaches a tap-to-toggle popup that shows an annotation's
 * text. getAnn turns the bean's percentage coordinates into pixel margins and adds an icon built
 * by getAnnotationImage to the given container. Each icon gets its own popup, created on first
 * use.
 */
package com.bellalia.androideda.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;

public class AnnotationUtils {

    /**
     * Builds a new ImageView showing the ic_ann drawable, decoded with default options; each call
     * decodes a fresh bitmap, so every marker owns its own.
     */
    public static ImageView getAnnotationImage(Activity activity) {
        ImageView aImage = new ImageView(activity);
        BitmapFactory.Options options = new BitmapFactory.Options();
        aImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_ann, options));
        return aImage;
    }

    /**
     * Decodes the same ic_ann drawable as a Bitmap, using the given view only to reach its
     * Resources.
     */
    public static Bitmap getAnnIconBitmap(View view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(view.getResources(), R.drawable.ic_ann, options);
    }

    /**
     * 展示注释信息
     */
    public static void getAnn(final Activity activity, final ViewGroup view, final AnnotationBean bean,
            int showCardWidth, int showCardHeight, float showMaginTop, int showMaginLeft) {
        // bean.x and bean.y are percentages of the card size, as AnntationManager reads them, e.g.
        // x "50" on a 400 px card gives 200. A null or non-numeric value throws.
        final int aWeight = (int) (Double.parseDouble(bean.x) * showCardWidth / 100d);
        final int aHeight = (int) (Double.parseDouble(bean.y) * showCardHeight / 100d);
        final ImageView aImage = getAnnotationImage(activity);
        // x holds the vertical offset and y the horizontal one, each shifted by the card margin.
        // For example, y "25" on an 800 px card with showMaginTop 40.5 gives 200 + 40.5, truncated
        // to 240.
        int x = (int) (aHeight + showMaginTop);
        int y = aWeight + showMaginLeft;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins put the icon's top-left corner, not its centre, on the computed point.
        params.topMargin = x;
        params.leftMargin = y;
        view.addView(aImage, params);

        // The popup state lives in this listener instance, so each icon toggles its own popup
        // independently of the others.
        aImage.setOnClickListener(new NoDoubleClickListener() {
            boolean isPopShow = false;
            private PopupWindow mMPopWindow;

            @Override
            protected void onNoDoubleClick(View v) {
                // The popup is created on the first click and reused afterwards. Later clicks
                // switch between dismiss and show according to whether it is showing.
                if (null == mMPopWindow) {// 未显示
                    View contentView = View.inflate(activity, R.layout.show_annotation_pop, null);
                    TextView text = (TextView) contentView.findViewById(R.id.pop_ann);
                    text.setText(bean.desc);
                    mMPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Outside touches can dismiss the popup; the next click then finds it not
                    // showing and shows it again through the last branch.
                    mMPopWindow.setOutsideTouchable(true);
                    mMPopWindow.setAnimationStyle(R.style.pop_win);
                    mMPopWindow.showAsDropDown(aImage, 0, 0);
                    isPopShow = true;
                } else if (mMPopWindow.isShowing()) {
                    mMPopWindow.dismiss();
                    isPopShow = false;
                } else {
                    mMPopWindow.showAsDropDown(aImage, 0, 0);
                    isPopShow = true;
                }
            }
        });
    }

}
