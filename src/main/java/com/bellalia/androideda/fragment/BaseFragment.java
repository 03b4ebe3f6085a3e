package com.bellalia.androideda.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bellalia.androideda.R;
import com.bellalia.androideda.fragment.filesFragements.FragementChangInterface;
import com.bellalia.common.media.entity.Result;

import java.util.ArrayList;

/**
 * Base of the eDA fragments. mActivity is the host, set in onAttach, where the loading dialog is
 * also built through initProgressDialog (subclasses may override it and call it again to start a
 * fresh dialog). The HTTP callbacks below are the defaults for fragments that listen to
 * HttpManager: each one only closes the loading dialog.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected ProgressDialog mDialog;
    /**
     * The FilesFragment hosting this tab; set by FilesFragment on its four children.
     */
    public FilesFragment pfragment;
    /**
     * Set by the FilesFragment children, so FilesFragment can pass on tab and selection changes.
     */
    public FragementChangInterface tab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        initProgressDialog();
    }

    public void setParentView(FilesFragment fragment) {
        this.pfragment = fragment;
    }

    public void initProgressDialog() {
        mDialog = new ProgressDialog(mActivity, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
    }

    /**
     * Shows the loading dialog, unless it is already showing or the host is closing.
     */
    public void showLoadingDialog() {
        if (mDialog != null && !mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onSuccess(Result result) {
        closeLoadingDialog();
    }

    public void onSuccess(ArrayList result) {
        closeLoadingDialog();
    }

    public void onFailure(Exception exception, String msg, int requestCode) {
        closeLoadingDialog();
    }
}
