/*
 * View contract through which confirm-screen doctor lists are delivered, with a loading indicator
 * shown and hidden.
 */
package com.bellalia.androideda.presenter.recordconfirm;

import com.bellalia.androideda.db.dbentity.Doctor;

import java.util.List;

public interface ConfirmRecordContact {
    public interface BaseView{

        void updateData(List<Doctor> data);

        void showLoading();

        void closeLoading();
    }
}
