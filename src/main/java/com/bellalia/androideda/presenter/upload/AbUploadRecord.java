/*
 * Sends one visit record, and separately case feedbacks, to the server over HTTP, while subclasses
 * decide what happens after each outcome. A record upload first works through its doctor list one
 * at a time: each doctor without a server id is posted, and the response handler stores the id and
 * calls upload again. Once that list is empty, the record itself is posted. Every HTTP response
 * arrives in this one listener's onSuccess or onFailure and is told apart by its result class.
 * Feedbacks wait in a queue and are matched to responses in the order they were sent.
 */
package com.bellalia.androideda.presenter.upload;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageFeedBackDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.AddDoctorResponse;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.entity.UploadRespone;
import com.bellalia.androideda.utils.CommonUitls;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbUploadRecord implements HttpManager.OnHttpListener<Result> {
    private final CustomerDao mCustomerDao;
    private final Context mContext;
    private final DoctorDao mDoctorDao;
    private final CardRecordDao mCardRecordDao;
    private final PageRecordDao mPageRecordDao;
    private final UserInfosLogin mUserInfo;
    private final String mUserID;
    private LoginUser mLoginUser;
    /**
     * Doctors of the current record still to check; filled from the bean in uploadOneRecord and
     * taken from the front by upload.
     */
    private List<Doctor> temp = new ArrayList<>();
    /**
     * The doctor whose create request is in flight; onSuccess writes the returned server id into
     * it.
     */
    private Doctor currentDoctor;
    private UploadBean currentUploadBean;
    /**
     * Feedbacks posted but not yet answered, oldest first; always touched under synchronized(this)
     * because each send starts on its own new thread.
     */
    private ArrayList<PageFeedBack> mFeedBacks;
    private PageFeedBack mFeedBack;
    private PageFeedBackDao mFeedBackDao;

    public AbUploadRecord(Context context) {

        mContext = context;
        mDoctorDao = new DoctorDao(context);
        mCardRecordDao = new CardRecordDao(context);
        mPageRecordDao = new PageRecordDao(context);
        mCustomerDao = new CustomerDao(context);
        mUserInfo = UserInfosLogin.getInstance(context);
        mUserID = mUserInfo.getId();
        LoginUserDao dao = new LoginUserDao(mContext);
        mLoginUser = dao.queryById(mUserID);
    }

    /**
     * Reads the logged-in user's row (id, token, upload settings) as it is now.
     */
    protected LoginUser readUser() {
        mLoginUser = new LoginUserDao(mContext).queryById(mUserInfo.getId());
        return mLoginUser;
    }

    /**
     * 对ui与底层对接
     * */
    public void uploadOneRecord(UploadBean bean) {
        // Only one record is tracked at a time, so a second call replaces currentUploadBean and
        // the doctor queue.
        currentUploadBean = bean;
        // Copies the references, so removing doctors from temp leaves bean.doctor whole for the
        // customerIds list in uploadRecord.
        temp.clear();
        temp.addAll(currentUploadBean.doctor);
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // 网络可用
                if (NetUtil.checkNetworkEnable(mContext)) {
                    // With no network nothing is sent and no callback fires, so subclasses hear
                    // neither success nor failure.
                    upload();
                }
            }
        });
    }
    /**
     * 病历反馈上传
     * */
    public void uploadOneFeedBack(PageFeedBack bean) {
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // 网络可用
                if (NetUtil.checkNetworkEnable(mContext)) {
                    uploadFeedBack(bean);
                }
            }
        });
    }
    //上传病历反馈
    private void uploadFeedBack(PageFeedBack bean) {
        // Queued before the request goes out, so the response handler finds an entry to remove.
        synchronized (this) {
            if (mFeedBacks == null)
                mFeedBacks = new ArrayList<>();
            mFeedBacks.add(bean);
        }
        Map<String, String> params = new HashMap<>();
        // Uses the user row read at construction or by the latest readUser call.
        params.put("access_context", mLoginUser.access_context);
        params.put("slideId", bean.slideId);
        params.put("slideVersion", "1");//文档的版本
        params.put("slideName", bean.slideName);
        params.put("pageId", bean.pageId);
        params.put("pageName", bean.pageName);
        params.put("studyUserId", bean.studyUserId);
        params.put("studyOrgId", bean.studyOrgId);
        params.put("studyTreePath", bean.studyTreePath);
        params.put("studyUserName", bean.studyUserName);
        params.put("studyDate", "" + bean.studyDate);
        // Only the text before the first colon is sent: "late:details" gives "late", and a message
        // without a colon is sent whole.
        params.put("msg", bean.reMessage.split(":")[0]);
        // The response class PageFeedBack is how onSuccess tells this reply apart from doctor and
        // record replies.
        new HttpManager<>().post(mContext, "eda//slide/feedback/save", PageFeedBack.class,
                params, this, false, 1);
    }

    public void upload() {
        // Each call takes one step: it either sends one doctor or, when none remain, the record;
        // onSuccess starts the next step.
        if (temp != null && temp.size() > 0) {
            CUSTOMER_UPLOAD_FINISH = false;
            currentDoctor = temp.remove(0);
            uploadDoctor(currentDoctor);
        } else {//所有的客户都已经上传完成
            CUSTOMER_UPLOAD_FINISH = true;
            // temp held the same Doctor objects as bean.doctor, so server ids written in onSuccess
            // show up in customerIds here.
            uploadRecord(currentUploadBean);
        }
    }

    /**
     * Set false when a doctor is taken and true when the doctor queue runs dry.
     */
    private boolean CUSTOMER_UPLOAD_FINISH = false;

    public void uploadDoctor(Doctor doc) {
        // 如果已经上传添加的客户则服务于返回的UID则不进行上传
        if (doc != null && TextUtils.isEmpty(doc.serverId)) {
            Map<String, String> params = new HashMap<>();
            params.put("access_context", mLoginUser.access_context);
            params.put("name", doc.name);
            params.put("hospital", doc.hospital);
            params.put("hospitalCode", doc.hospitalID);
            params.put("department", doc.department);
            params.put("departmentCode", doc.departmentID);
            params.put("title", doc.title);
            params.put("titleRank", "" + doc.rank);
            params.put("telephone", doc.telephone);
            params.put("customerTag", doc.tag);
            params.put("doctorNum", doc.doctorNum);
            new HttpManager<>().post(mContext, "eda/customer/uploadCustomer", AddDoctorResponse.class,
                    params, this, false, 1);
        } else {
            // Moves on without a network call; a null doctor is skipped the same way.
            upload();
        }
    }

    public void uploadRecord(UploadBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("access_context", mLoginUser.access_context);
        params.put("slideId", bean.cardRecord.slideId);
        params.put("slideVersion", "" + bean.cardRecord.slideVersion);
        params.put("slideName", bean.cardRecord.slideName);
        params.put("showDate", "" + bean.cardRecord.showDate);
        // An empty coordinate is replaced by a fixed placeholder, so showAddress is never blank.
        String address = TextUtils.isEmpty(bean.cardRecord.coordinate) ? "无" :
                bean.cardRecord.coordinate;
        params.put("showAddress", address);
        StringBuilder builder = new StringBuilder();
        // Local builder for doctor names; the field temp is not touched here.
        StringBuilder temp = new StringBuilder();
        for (Doctor doc : bean.doctor) {
            builder.append(doc.serverId).append(",");
            temp.append(doc.name).append(",");
        }
        // Trailing comma dropped: server ids a and b give "a,b"; with no doctors the key is left
        // out.
        if (builder.length() > 0) {
            params.put("customerIds", builder.toString().substring(0, builder.length() - 1));
        }
        if (temp.length() > 0) {
            params.put("customerNames", temp.toString().substring(0, temp.length() - 1));
        }
        // showSecond is in milliseconds and is sent as whole seconds, at least 1: 2500 gives 2,
        // and 400 gives 0, which is raised to 1.
        long l = bean.cardRecord.showSecond / 1000;
        if (l == 0) {
            l = 1;
        }
        params.put("showSecond", "" + l);
        // 1 when idVisit is set, otherwise 2.
        params.put("visitType", (bean.cardRecord.idVisit == true ? 1 : 2) + "");
        params.put("visitDesc", bean.cardRecord.des);
        params.put("coordinate", bean.cardRecord.lautitude + "," + bean.cardRecord.longtitude);
        params.put("deviceId", CommonUitls.getDeviceId(mContext));
        params.put("macSize", bean.cardRecord.screenSize);
        builder = new StringBuilder();
        // JSON is built by hand: materialId is quoted, followSecond and appraiseResult are written
        // raw, and mGraphicPaths' text is inserted unchanged as brushRecord, so that text has to
        // be valid JSON already.
        builder.append("[");
        // A null page list yields "[]", and null pages are skipped.
        if (bean.cardRecord.mPageRecordBeen != null) {
            for (PageRecord info : bean.cardRecord.mPageRecordBeen) {
                if (info != null) {
                    builder.append("{");
                    builder.append("\"materialId\":");
                    builder.append("\"").append(info.materialId).append("\",");
                    builder.append("\"followSecond\":");
                    builder.append(info.seconds).append(",");
                    builder.append("\"appraiseResult\":");
                    builder.append(info.appraiseResult).append(",");
                    builder.append("\"brushRecord\":");
                    builder.append(info.mGraphicPaths);
                    builder.append("},");
                }
            }
            // 去掉最后一个逗号
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',')
                builder.setLength(builder.length() - 1);
        }
        builder.append("]");
        String string = builder.toString().trim();
        params.put("appraiseJsonStr", string);
        new HttpManager<>().post(mContext, "eda/showRecord/addShowRecord", UploadRespone.class,
                params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        // Any result code other than 1 counts as failure for every response type; a refused
        // feedback still leaves the queue so later responses stay paired with the right entries.
        if (response.resultCode != 1) {//整体有误
            if (response instanceof PageFeedBack) {
                synchronized (this) {
                    mFeedBacks.remove(0);
                }
            }
            failure();
        } else {
            if (response instanceof AddDoctorResponse) {
                AddDoctorResponse result = (AddDoctorResponse) response;
                if(result.resultCode == 1) {
                    // The server id stops uploadDoctor from sending this doctor again, so it is
                    // saved to the doctor table and mirrored to the customer table, and to the
                    // record's own doctor list, which is what the next attempt reads when the
                    // record itself is refused.
                    currentDoctor.serverId = result.data.id;
                    currentDoctor.doctorNum = result.data.doctorNum;
                    mDoctorDao.updateDoctor(currentDoctor);
                    Customer mCustomer = CusToDocUtil.docToCus(currentDoctor);
                    mCustomerDao.updateByNameHospitalDepart(mCustomer);//同步到customer表里
                    mCardRecordDao.updateRecord(currentUploadBean.cardRecord);
                    afterDoctorUpload();
                    // Continues with the next doctor, or sends the record once none are left.
                    upload();
                }
            } else if (response instanceof UploadRespone) {
                UploadRespone result = (UploadRespone) response;
                if (result.resultCode == 1) {
                    String data = result.data;
                    // Moving off the pending state keeps the record out of the state-1 query that
                    // ServiceUpload runs.
                    currentUploadBean.cardRecord.state = 2;
                    currentUploadBean.cardRecord.uploadTime = System.currentTimeMillis();
                    mCardRecordDao.addRole(currentUploadBean.cardRecord);// 更新状态:已上传
                    afterSucess();
                }else{
                    ToastUtil.showToast(mContext,result.resultMsg);
                }
            }else if(response instanceof PageFeedBack){
                PageFeedBack feedBack;
                synchronized (this) {
                    // The oldest pending feedback is taken as the one this response answers.
                    feedBack = mFeedBacks.remove(0);
                }
                feedBack.isUpdata="1";//上传成功
                if(mFeedBackDao == null){
                    mFeedBackDao = new PageFeedBackDao(mContext);
                }
                mFeedBackDao.addRole(feedBack);
                // Subscribers are told only after the feedback is saved as uploaded.
                EventBus.getDefault().post(new CommonEvent(9));
            }
        }
    }

    /**
     * Called after each created doctor is saved, before the next step starts.
     */
    protected abstract void afterDoctorUpload();

    /**
     * Called once the record is stored as uploaded.
     */
    protected abstract void afterSucess();

    /**
     * Called on any non-1 result code or a transport failure; not called when the network check
     * skips the send.
     */
    protected abstract void failure();

    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int status) {
        // An instance sends either records or feedbacks, so a queued feedback is the one that failed.
        synchronized (this) {
            if (mFeedBacks != null && mFeedBacks.size() > 0)
                mFeedBacks.remove(0);
        }
        failure();
    }
}
