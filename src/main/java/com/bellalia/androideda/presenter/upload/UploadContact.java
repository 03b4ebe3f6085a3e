/*
 * View contract for the upload screen: pending and uploaded bean lists, a progress value, an
 * empty-state flag and a loading indicator.
 */
package com.bellalia.androideda.presenter.upload;

import com.bellalia.androideda.entity.UploadBean;

import java.util.List;

public interface UploadContact {
    public interface BaseView {

        void setUnUploadData(List<UploadBean> beans);

        void setUploadedData(List<UploadBean> beans);

        void updateProgress(int progress);

        void wetherHasData(boolean isHasData);

        void showLoading();

        void closeLoading();
    }
}
