/*
 * A page frame view that inflates a common layout with a title bar (back button, title, left,
 * centre and right containers, a right image, a notification badge) and a ViewFlipper body.
 * Callers supply the body through setContentView and customise the bar through the BaseView
 * methods. The Activity given to setActivity is used for the loading dialog, its default message
 * and the default back click, so it must be set before any of those run. At most one loading
 * dialog is held in mDialog at a time.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bellalia.common.R;

/**
 * Registers itself as the back button's click listener, so a back press is forwarded to the owning
 * activity unless setBackButton installs another listener.
 */
public class BaseViewImpl extends FrameLayout implements BaseView, View.OnClickListener {
    private Activity activity;
    protected RelativeLayout headContainer;
    protected Button btnBack;
    protected LinearLayout leftContainer;
    protected ImageView imgRight;
    protected TextView tv_notification_count;
    protected LinearLayout rightContainer;
    protected TextView tvTitle;
    protected LinearLayout centerContainer;
    protected ViewFlipper layoutContainer;
    protected View childView;
    protected View vStatusbar;
    public ProgressDialog mDialog;

    public BaseViewImpl(Context context) {
        this(context, null);
    }

    public BaseViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with attachToRoot false so that this FrameLayout's params are applied, and
        // initView can look up children before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_baseview_impl, this, false);

        initView(view);

        addView(view);
    }

    private void initView(View view) {
        vStatusbar = view.findViewById(R.id.v_statusbar);
        btnBack = (Button) view.findViewById(R.id.btn_back);
        // Default handler, replaced only if setBackButton gets a non-null listener.
        btnBack.setOnClickListener(this);

        leftContainer = (LinearLayout) view.findViewById(R.id.left_container);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        tv_notification_count = (TextView) view.findViewById(R.id.tv_notification_count);
        rightContainer = (LinearLayout) view.findViewById(R.id.right_container);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        centerContainer = (LinearLayout) view.findViewById(R.id.center_container);
        headContainer = (RelativeLayout) view.findViewById(R.id.head_container);


        layoutContainer = (ViewFlipper) view.findViewById(R.id.layout_container);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(View view) {
        // Removes only the view this method added last, so the flipper holds at most one content
        // view from here.
        if (childView != null) {
            layoutContainer.removeView(childView);
        }

        childView = view;
        layoutContainer.addView(view);
    }

    @Override
    public View getImplView() {
        return this;
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int res) {
        tvTitle.setText(res);
    }

    @Override
    public void setTitleBarStatus(int status) {
        headContainer.setVisibility(status);
    }

    /**
     * Set title bar color
     *
     * @param color
     */
    @Override
    public void setTitleBarColr(int color) {
        headContainer.setBackgroundColor(color);
    }

    @Override
    public void showLoadingDialog(String msg, boolean isIdentify) {
        // Dismisses any previous dialog first so that two dialogs are never left on screen.
        dimissLoadingDialog();
        mDialog = new ProgressDialog(activity, R.style.IMDialog);
        // isIdentify decides only whether the back key can cancel; a touch outside never closes
        // the dialog.
        mDialog.setCancelable(isIdentify);
        mDialog.setCanceledOnTouchOutside(false);
        // A null or empty message falls back to the activity's loading string, which needs
        // activity to be set.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.loading);
        }
        mDialog.setMessage(msg);
        mDialog.show();
    }

    @Override
    public void dimissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // 0:左 1:中 2:右 3:整个标题栏
    @Override
    public ViewGroup getTitleContainer(int contentType) {
        // Any value other than 0 to 3 leaves this null; addIcon checks for that and adds nothing.
        ViewGroup container = null;
        switch (contentType) {
            case 0:
                container = leftContainer;
                break;
            case 1:
                container = centerContainer;
                break;
            case 2:
                container = rightContainer;
                break;
            case 3:
                container = headContainer;
                break;
        }

        return container;
    }

    /**
     * Set back button
     *
     * @param title
     * @param res
     * @param listener
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setBackButton(String title, int res, View.OnClickListener listener, int status) {
        // Each argument is applied only when given: an empty title, zero res or null listener
        // keeps the current text, icon or handler, while status is always applied.
        if (!TextUtils.isEmpty(title)) {
            btnBack.setText(title);
        }

        if (res != 0) {
            Drawable drawable = getResources().getDrawable(res);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first, or it would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnBack.setCompoundDrawables(drawable, null, null, null);
        }

        if (listener != null) {
            btnBack.setOnClickListener(listener);
        }

        btnBack.setVisibility(status);
    }

    /**
     * Set right button
     *
     * @param res
     * @param listener
     */
    @Override
    public void setRightButton(int res, View.OnClickListener listener, int status) {
        // Like setBackButton, zero res keeps the current image, a null listener keeps the current
        // handler, and visibility is always set.
        if (res != 0) {
            imgRight.setImageResource(res);
        }

        if (listener != null) {
            imgRight.setOnClickListener(listener);
        }

        imgRight.setVisibility(status);
    }

    /**
     * Set notification count
     *
     * @param count
     * @param status
     */
    @Override
    public void setNotificationCount(int count, int status) {
        tv_notification_count.setVisibility(status);
        // The text is updated even when status hides the badge, so a later show displays the
        // latest count.
        tv_notification_count.setText(String.valueOf(count));
    }

    /**
     * Add icon
     *
     * @param contentType
     * @param index
     * @param view
     */
    @Override
    public void addIcon(int contentType, int index, View view) {
        ViewGroup container = getTitleContainer(contentType);

        if (container != null) {
            // Index is passed straight to the container, so it must lie between 0 and the
            // container's child count, or be -1 to append.
            container.addView(view, index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Uses the activity from setActivity; the view's own context is not consulted.
            activity.onBackPressed();
        }
    }
}
