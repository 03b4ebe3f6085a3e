/*
 * Uploads a single record or a single feedback on demand, applying the user's Wi-Fi-only setting
 * before each send. formater prepares an UploadBean for a record and its doctors. startUpload and
 * startUploadFeedBack pass the work to the base class, which makes the network calls. A record's
 * success is announced with a UserInfoEvent, and failures are ignored.
 */
package com.bellalia.androideda.presenter.upload;

import android.content.Context;
import android.text.format.Formatter;

import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.entity.UserInfoEvent;
import com.bellalia.androideda.utils.CommonUitls;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UploadManager extends AbUploadRecord {

    private final Context mContext;
    private final DoctorDao mDoctorDao;
    private final CardRecordDao mCardRecordDao;
    private final PageRecordDao mPageRecordDao;
    private final CustomerDao mCustomerDao;
    private final UserInfosLogin mUserInfo;
    private final String mUserID;
    private UploadBean currentUploadBean;
    private final LoginUserDao mLoginUserDao;
    /**
     * Read once in the constructor, so the Wi-Fi setting used is the one in force at construction.
     */
    private final LoginUser mLoginUser;

    public UploadManager(Context context) {
        super(context);
        this.mContext = context;
        mDoctorDao = new DoctorDao(context);
        mCardRecordDao = new CardRecordDao(context);
        mPageRecordDao = new PageRecordDao(context);
        mCustomerDao = new CustomerDao(context);
        mUserInfo = UserInfosLogin.getInstance(context);
        mUserID = mUserInfo.getId();
        mLoginUserDao = new LoginUserDao(mContext);
        mLoginUser = mLoginUserDao.queryById(mUserID);
    }

    public UploadBean formater(CardRecord cardRecord, List<Doctor> doctor) {
        UploadBean bean = new UploadBean();
        bean.cardRecord = cardRecord;
        bean.doctor = doctor;
        List<PageRecord> pageRecords = mPageRecordDao.queryByCardId(bean.cardRecord
                .showDate);
        cardRecord.mRecordBeanList = pageRecords;
        // The estimate adds the record text's byte count to the doctor list text's character
        // count.
        long size = cardRecord.toString().getBytes().length + doctor.toString()
                .toString()
                .length();
        bean.size = Formatter.formatFileSize(mContext, size);
        return bean;
    }

    /**
     * 上传单条记录
     */
    public void startUpload(UploadBean bean) {
        this.currentUploadBean = bean;
        boolean flag = mLoginUser.wifiUpload;
        // If the network is down, or only mobile data is up while Wi-Fi only is set, nothing is
        // sent and no callback runs.
        if (NetUtil.checkNetworkEnable(mContext)) {
            // 允许在流量情况下上传
            if (!flag) {
                uploadOneRecord(currentUploadBean);
            }
            // wifi状态下,只允许在wifi状态下上传
            else if (CommonUitls.isWifi(mContext)) {
                uploadOneRecord(currentUploadBean);
            }
        }
    }
    /**
     * 上传单个病例反馈
     * */
    public void startUploadFeedBack(PageFeedBack feedBack) {
        // Same network policy as startUpload; each call queues one feedback in the base class.
        boolean flag = mLoginUser.wifiUpload;
        if (NetUtil.checkNetworkEnable(mContext)) {
            // 允许在流量情况下上传
            if (!flag) {
                uploadOneFeedBack(feedBack);
            }
            // wifi状态下,只允许在wifi状态下上传
            else if (CommonUitls.isWifi(mContext)) {
                uploadOneFeedBack(feedBack);
            }
        }
    }


    @Override
    protected void afterSucess() {
        // Only a record's success is announced; doctor steps and failures do nothing here.
        EventBus.getDefault().post(new UserInfoEvent());
    }

    @Override
    protected void afterDoctorUpload() {

    }

    @Override
    protected void failure() {

    }
}
