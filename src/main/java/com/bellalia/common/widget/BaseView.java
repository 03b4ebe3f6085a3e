package com.bellalia.common.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page frame with a title bar and a loading dialog; BaseViewImpl is the FrameLayout that
 * implements it.
 */
public interface BaseView {

    View getImplView();

    void setTitle(String title);

    void setTitle(int res);

    void setTitleBarStatus(int status);

    void setTitleBarColr(int color);

    void showLoadingDialog(String msg, boolean isIdentify);

    void dimissLoadingDialog();

    /**
     * contentType 0: left, 1: middle, 2: right, 3: the whole title bar.
     */
    ViewGroup getTitleContainer(int contentType);

    void setBackButton(String title, int res, View.OnClickListener listener, int status);

    void setRightButton(int res, View.OnClickListener listener, int status);

    void setNotificationCount(int count, int status);

    void addIcon(int contentType, int index, View view);
}
