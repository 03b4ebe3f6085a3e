/*
 * Loads the logged-in user's doctors for the record-confirm screen. The doctor query runs on a new
 * thread, and its result is handed to the fragment's updateData on the main thread. Tag and
 * hospital lists are read on the caller's thread. Every query uses the user id read once in the
 * constructor.
 */
package com.bellalia.androideda.presenter.recordconfirm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.DoctorTagDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.fragment.RecordsFragment;
import com.bellalia.androideda.utils.UserInfosLogin;

import java.io.Serializable;
import java.util.List;

public class ConfirmPresenter implements Serializable {
    private final Context mConext;
    private final RecordsFragment mMainView;
    /**
     * Written on the worker thread and read by the runnable posted to the main thread; each
     * loadDoctorData call replaces it.
     */
    private List<Doctor> mData;
    private DoctorDao mDoctorDao;
    /**
     * Bound to the main looper, so posted results reach the fragment on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Doctor> mDoctorTags;
    private DoctorTagDao mDoctorTagDao;
    private String userID;

    public ConfirmPresenter(final RecordsFragment view,final Context context) {
        this.mConext = context;
        this.mMainView = view;
        mDoctorDao = new DoctorDao(context);
        mDoctorTagDao = new DoctorTagDao(context);
        new LoginUserDao(context);
        userID = UserInfosLogin.getInstance(mConext).getId();
    }


    public void loadDoctorData(final Doctor condition) {
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // A null condition returns every doctor of the user; otherwise the condition is
                // passed to queryDoctor for a filtered list.
                if (condition == null) {
                    mData = mDoctorDao.getAllDocotrByUserID(userID);
                } else {
                    mData = mDoctorDao.queryDoctor(userID, condition);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainView.updateData(mData);
                    }
                });
            }
        });
    }

    /**
     * Blocks the calling thread until the tags are read, and also keeps the result in mDoctorTags.
     */
    public List<Doctor> loadTags() {
        mDoctorTags = mDoctorDao.getAllTag(userID);
        return mDoctorTags;
    }

    public List<Doctor> loadHospital() {
        List<Doctor> hospitals = mDoctorDao.getAllHospital(userID);
        return hospitals;
    }
}
