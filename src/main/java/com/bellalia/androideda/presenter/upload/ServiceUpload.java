/*
 * Uploads in the background every pending visit record of the logged-in user, one after another,
 * and sends that user's unsent feedbacks. startLoadData loads the pending records into a list,
 * start checks the user and the network policy, and startUpload hands the first record to the base
 * class. The afterSucess and failure callbacks call start again, so the chain walks the list until
 * it is empty. A static flag keeps a second pass from starting while one runs. Feedbacks go
 * through a separate UploadManager.
 */
package com.bellalia.androideda.presenter.upload;

import android.content.Context;
import android.text.format.Formatter;

import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageFeedBackDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.entity.UploadEvent;
import com.bellalia.androideda.utils.CommonUitls;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServiceUpload extends AbUploadRecord {
    private final CustomerDao mCustomerDao;
    private final PageRecordDao mPageRecordDao;
    private final Context mContext;
    private static ServiceUpload mServiceUpload;
    private final UserInfosLogin mUserInfo;
    private String mUserID;
    private DoctorDao mDoctorDao;
    /**
     * State value queried as pending; AbUploadRecord sets uploaded records to 2.
     */
    private int NOT_UPLOAD_DATA = 1;
    private List<UploadBean> notUploadRecord;
    /**
     * Static, so the guard covers every instance, not just the singleton.
     */
    private static boolean isUpload = true;
    private CardRecordDao mCardRecordDao;
    private LoginUser mLoginUser;

    /**
     * Same list object as notUploadRecord; startUpload removes from its front.
     */
    private List<UploadBean> temp;

    public ServiceUpload(Context context) {
        super(context);
        this.mContext = context;
        notUploadRecord = new ArrayList<>();
        mDoctorDao = new DoctorDao(context);
        mCardRecordDao = new CardRecordDao(context);
        mPageRecordDao = new PageRecordDao(context);
        mCustomerDao = new CustomerDao(context);
        mUserInfo = UserInfosLogin.getInstance(context);
        mUserID = mUserInfo.getId();
        LoginUserDao dao = new LoginUserDao(mContext);
        mLoginUser = dao.queryById(mUserID);
        mFeedBackDao = new PageFeedBackDao(context);
    }

    /**
     * Double-checked creation: the first caller's context is kept in the static instance, and
     * later contexts are ignored.
     */
    public static ServiceUpload getInstance(Context context) {
        if (mServiceUpload == null) {
            synchronized (ServiceUpload.class) {
                if (mServiceUpload == null)
                    mServiceUpload = new ServiceUpload(context);
            }
        }
        return mServiceUpload;
    }

    public void startLoadData() {

        // isUpload is false while a pass is running, so a second call returns at once. It goes
        // back to true when the queue is empty, no user is found, or there is no network (or only a mobile one while
        // uploads are Wi-Fi only).
        if (!isUpload) {
            return;
        }
        isUpload = false;
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // Each pass works for the user logged in now, with that user's settings.
                mUserID = mUserInfo.getId();
                mLoginUser = readUser();
                if (notUploadRecord != null) {
                    notUploadRecord.clear();
                }
                List<CardRecord> mNotUploadRecord = mCardRecordDao.queryByUserId(mUserID, 
                        NOT_UPLOAD_DATA);
                formatterRecord(mNotUploadRecord, notUploadRecord);
                temp = notUploadRecord;
                start();
                //病历反馈接口
                mPageFeedBacks = mFeedBackDao.queryUnUpdata(mUserID);
                if(mPageFeedBacks!=null&&mPageFeedBacks.size()>0) {
                    upLoadFeedBack(mPageFeedBacks);
                }
            }
        });
    }

    private void upLoadFeedBack(List<PageFeedBack> pageFeedBacks) {
        // One manager for the whole batch, so its queue pairs each response with these sends in
        // order.
        UploadManager manager = new UploadManager(mContext);
        if(pageFeedBacks!=null){
            for (PageFeedBack pageFeedBack:pageFeedBacks){
                manager.startUploadFeedBack(pageFeedBack);
            }
        }
    }
    private List<PageFeedBack> mPageFeedBacks;
    private final PageFeedBackDao mFeedBackDao;

    public void formatterRecord(List<CardRecord> list,
                                List<UploadBean> data) {
        // A null list leaves data untouched; otherwise data is cleared and refilled with one bean
        // per record, in the same order.
        if (list != null) {
            data.clear();
            for (int i = 0; i < list.size(); i++) {
                UploadBean bean = new UploadBean();
                CardRecord cardRecord = list.get(i);
                bean.cardRecord = cardRecord;
                bean.doctor = cardRecord.doctorList;
                // Pages are looked up by the record's showDate.
                List<PageRecord> pageRecords = mPageRecordDao.queryByCardId(bean.cardRecord
                        .showDate);
                cardRecord.mRecordBeanList = pageRecords;
                // The size is the byte length of the record's text form, formatted for display as
                // a label.
                long size = cardRecord.toString().getBytes().length;
                bean.size = Formatter.formatFileSize(mContext, size);
                data.add(bean);
            }
        }
    }

    private UploadBean currentUploadBean;

    public void start() {
        // Without a user row there is no token to send, so the pass ends and the flag is released.
        if (null == mLoginUser) {
            isUpload = true;
            return;
        }
        // True means uploads may only use Wi-Fi.
        boolean flag = mLoginUser.wifiUpload;
        if (NetUtil.checkNetworkEnable(mContext)) {
            // 允许在流量情况下上传
            if (!flag) {
                startUpload();
            }
            // wifi状态下,只允许在wifi状态下上传
            else if (CommonUitls.isWifi(mContext)) {
                startUpload();
            } else {
                // Wi-Fi only and no Wi-Fi: this pass ends here too, so the next start may run.
                isUpload = true;
            }
        } else {
            isUpload = true;
        }
    }

    public void startUpload() {
        // An empty list is the normal end of the chain and releases the flag.
        if (temp == null || temp.size() == 0) {
            isUpload = true;
            return;
        }
        // Removed before sending, so a failed record is not retried in this pass; it stays pending
        // in the table for the next startLoadData.
        currentUploadBean = temp.remove(0);
        uploadOneRecord(currentUploadBean);
    }

    @Override
    protected void afterSucess() {
        // Subscribers get the record just uploaded, then the next one is started.
        EventBus.getDefault().post(new UploadEvent(currentUploadBean));
        start();
    }

    @Override
    protected void afterDoctorUpload() {

    }

    @Override
    protected void failure() {
        // A failure moves on to the next record instead of stopping the pass.
        start();
    }

}
