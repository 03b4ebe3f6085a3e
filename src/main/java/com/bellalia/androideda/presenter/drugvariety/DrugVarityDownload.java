/*
 * Downloads three lists for the logged-in user (product groups, product-hospital relations and
 * hospitals) and replaces that user's rows in the matching local table. loadDrguGroupHospital
 * resets the reply counter and sends the three requests, with this object as the listener for
 * each. onSuccess picks the table from the reply's type, clears the user's rows, inserts the new
 * ones and counts the reply through callback. Once three replies have counted, success() runs; a
 * reply with a result code other than 1, or a failed request, calls failure() instead, so failure
 * can run more than once per load. Subclasses supply both hooks.
 */
package com.bellalia.androideda.presenter.drugvariety;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.androideda.db.dbdao.DrugHospitalRelationDao;
import com.bellalia.androideda.db.dbdao.DrugVarityDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.DrugHospitalRelation;
import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.DrugInfoResponse;
import com.bellalia.androideda.entity.DrugRelationResponse;
import com.bellalia.androideda.entity.HospitalResponse;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DrugVarityDownload implements HttpManager.OnHttpListener<Result> {

    private Context mContext;
    private LoginUser mLoginUser;
    private LoginUserDao mLoginUserDao;
    private DrugVarityDao mDrugVarityDao;
    private DrugHospitalRelationDao mDrugHospitalRelationDao;
    private HospitalDao mHospitalDao;
    private String userID;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 已完成的请求数，三个请求都完成后回调success()
    private static int count = 0;

    /**
     * The user is read once here; every later request uses this snapshot's access token and
     * company ID.
     */
    public DrugVarityDownload(Context context){
        mContext = context;
        mLoginUserDao = new LoginUserDao(mContext);
        // Rows are stored and cleared under this ID, while the requests send the value of
        // get_userId().
        userID = UserInfosLogin.getInstance(mContext).getId();
        mLoginUser = mLoginUserDao.queryById(userID);
        mDrugVarityDao = new DrugVarityDao(mContext);
        mHospitalDao = new HospitalDao(mContext);
        mDrugHospitalRelationDao = new DrugHospitalRelationDao(mContext);
    }

    /**
     * 加载产品分组、产品医院关系与医院信息
     */
    public void loadDrguGroupHospital(){
        // The counter is reset before the requests go out, so a load that earlier stopped short of
        // three replies doesn't carry its count into this one.
        count = 0;
        // onSuccess handles each reply by its type, so no order among the three replies is
        // assumed.
        loadGrugInfomation();
        loadDrugHospitalRelation();
        loadHospitalInfomation();
    }
    /**
     * 产品分组信息
     */
    public void loadGrugInfomation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mLoginUser.access_token);
        map.put("userId", UserInfosLogin.getInstance(mContext).get_userId());
        map.put("companyId", mLoginUser.drugCompanyId);
        // Of the three requests, only the product-group request sends this extra key.
        map.put("isshowErrToastForActivity_costomerErrHttpManager", "isshowErrToastForActivity_costomerErrHttpManager");
        HttpManager<Result> manager = new HttpManager<>();
        // The reply is parsed as DrugInfoResponse, which is what routes it to the product table in
        // onSuccess.
        manager.post(mContext, "drugorg/assignRelation/getAssignGoodsGroupList", DrugInfoResponse.class, map, this, false, 1);
    }

    /**
     * 产品医院关系信息
     */
    public void loadDrugHospitalRelation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mLoginUser.access_token);
        map.put("userId", UserInfosLogin.getInstance(mContext).get_userId());

        map.put("companyId", mLoginUser.drugCompanyId);
        HttpManager<Result> manager = new HttpManager<>();
        manager.post(mContext, "drugorg/assignRelation/downloadAssignHospitalList", DrugRelationResponse.class, map, this, false, 1);
    }

    /**
     * 医院信息
     */
    public void loadHospitalInfomation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", mLoginUser.access_token);
        map.put("userId", UserInfosLogin.getInstance(mContext).get_userId());
        map.put("companyId", mLoginUser.drugCompanyId);
        HttpManager<Result> manager = new HttpManager<>();
        manager.post(mContext, "drugorg/assignRelation/downloadHospitalListByUserId", HospitalResponse.class, map, this, false, 1);
    }

    @Override
    public void onSuccess(Result result) {
        // A failed reply is not counted, so this load can't reach three and success() won't run
        // for it.
        if (result.resultCode != 1) {
           failure();
        } else {
            if (result instanceof DrugRelationResponse) {//医院药品关系
                if (result.resultCode == 1) {
                    DrugRelationResponse response = (DrugRelationResponse) result;
                    // Clearing before inserting makes the table mirror the reply; a null or empty
                    // list leaves the user with no rows and still counts as a reply.
                    mDrugHospitalRelationDao.clearByUserID(userID);
                    if (response.data != null && response.data.size() > 0) {
                        List<DrugHospitalRelation> list = response.data;
                        for (DrugHospitalRelation data : list) {
                            // Each entity is stamped with the local user ID before insert, so the
                            // rows can later be cleared by that ID.
                            data.userId = userID;
                            mDrugHospitalRelationDao.addRelation(userID, data);
                        }
                    }
                    callback();
                }
            } else if (result instanceof DrugInfoResponse) {
                if (result.resultCode == 1) {
                    DrugInfoResponse response = (DrugInfoResponse) result;
                    mDrugVarityDao.cleardAllDrugVariety(userID);
                    if (response.data != null && response.data.size() > 0) {
                        List<DrugVariety> list = response.data;
                        for (DrugVariety data : list) {
                            data.userId = userID;
                            mDrugVarityDao.addDrugVariety(userID, data);
                        }
                    }
                    callback();
                }
            } else if (result instanceof HospitalResponse) {
                if (result.resultCode == 1) {
                    HospitalResponse response = (HospitalResponse) result;
                    mHospitalDao.cleardAllHospital(userID);
                    if (response.data != null && response.data.size() > 0) {
                        List<Hospital> list = response.data;
                        for (Hospital data : list) {
                            data.userId = userID;
                            mHospitalDao.addHospital(data, userID);
                        }
                    }
                    callback();
                }
            }
        }
    }

    /**
     * synchronized keeps the read, increment and reset together for this instance. Example: the
     * first two replies take count to 1 and 2; the third takes it to 3, resets it to 0 and calls
     * success().
     */
    private synchronized void callback(){
        count++;
        if(count == 3){
            count = 0;
            success();
        }
    }

    protected abstract void success();
    protected abstract void failure();

    /**
     * List replies are ignored; the three requests here are handled one Result at a time.
     */
    @Override
    public void onSuccess(ArrayList<Result> results) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
       // A failed request calls failure() without touching the counter, so the other two replies
       // can still be counted but can't reach three.
       failure();
    }
}
