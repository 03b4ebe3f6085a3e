/*
 * Fetches a user's base data after login (folder tree, scene and time tags, customers, customer
 * tags, doctor titles, hospital departments and doctors) and writes each reply into its local
 * table. Each request method passes the instance itself as the HTTP listener, so every reply comes
 * back to that instance's onSuccess. onSuccess picks a handler by the reply's runtime type. Each
 * handler flattens nested folder and tag lists into one list, stamps every row with
 * LoginBaseFragment.userId and hands the list to the matching DAO. Five boolean fields record
 * which of the first five replies have been handled, and nothing in this class orders the
 * requests.
 */
package com.bellalia.androideda.utils;

import android.app.Activity;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.db.dbdao.BaseDoctorDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.CustomerTagDao;
import com.bellalia.androideda.db.dbdao.DoctorTitleDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.HospitalDeptDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbdao.TimeTagDao;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.CustomerTag;
import com.bellalia.androideda.db.dbentity.DoctorTitle;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.HospitalDept;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.androideda.entity.BaseDoctorBean;
import com.bellalia.androideda.entity.CustomersBean;
import com.bellalia.androideda.entity.CustomersTagBean;
import com.bellalia.androideda.entity.DoctorTitleBean;
import com.bellalia.androideda.entity.FolderTreeBean;
import com.bellalia.androideda.entity.HospitalDeptBean;
import com.bellalia.androideda.entity.SceneTagBean;
import com.bellalia.androideda.entity.TimeTagBean;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.presenter.drugvariety.DefaultDrugDownload;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance both sends the requests and stores their replies, because it is the listener passed
 * to every HttpManager.post call.
 */
public class BaseDataNetUtils implements HttpManager.OnHttpListener<Result> {
    /**
     * Set by setbaseDataSavaAccomplishListener and null until then.
     */
    BaseDataSavaAccomplish mSavaAccomplish;
    /**
     * Each flag turns true once onSuccess has handled the reply to its request, even when that
     * reply had no data. None is ever reset, so they cover the whole life of the instance.
     */
    private boolean folderTree = false;
    private boolean sceneTag = false;
    private boolean timeTag = false;
    private boolean customers = false;
    private boolean customersTag = false;

    //获取客户列表
    public void getCustomerListByUserId(String access_context, String drugCompanyId, String userId) {

        // The reply is parsed as CustomersBean, and that class is what lets onSuccess route it to
        // intoCustomerData; the other request methods pair a Bean class with a handler in the same
        // way.
        HttpManager<CustomersBean> httpManager = new HttpManager<CustomersBean>();
        httpManager.post(EdaApplication.getContext(), "eda/customer/getCustomerListByUserId", CustomersBean.class,
                Params.getCustomerParams(access_context, drugCompanyId, userId), this, false, 1);


    }

    //获取客户标签标签列表
    public void getCustomerTagListByUserId(String access_context, String drugCompanyId, String userId) {

        HttpManager<CustomersTagBean> httpManager = new HttpManager<CustomersTagBean>();
        httpManager.post(EdaApplication.getContext(), "eda/customerTag/getCustomerTagListByUserId", CustomersTagBean.class,
                Params.getCustomerTagParams(access_context, drugCompanyId, userId, 1), this, false, 1);


    }

    //获取文件夹目录
    public void getFolderTree(String access_context) {
        HttpManager<FolderTreeBean> httpManager = new HttpManager<FolderTreeBean>();
        httpManager.post(EdaApplication.getContext(), "eda/fileFolder/getFolderTree", FolderTreeBean.class,
                Params.getFolderTreeParams(access_context), this, false, 1);

    }

    //获取设置场景标签
    public void getSceneTagListByGroupId(String access_context, String id, int type) {
        HttpManager<SceneTagBean> httpManager = new HttpManager<SceneTagBean>();
        httpManager.post(EdaApplication.getContext(), "eda/sceneTag/getSceneTagListByCompanyId", SceneTagBean.class,
                Params.getSceneTagListByGroupIdParams(access_context, id, type), this, false, 1);


    }

    //获取时间标签
    public void getTimeTagListByCompanyId(String access_context, String id, int type) {
        HttpManager<TimeTagBean> httpManager = new HttpManager<TimeTagBean>();
        httpManager.post(EdaApplication.getContext(), "eda/timeTag/getTimeTagListByCompanyId", TimeTagBean.class,
                Params.getSceneTagListByGroupIdParams(access_context, id, type), this, false, 1);


    }

    //获取科室信息
    public void getHospitalDepts(String access_context, String timestamp) {
        // The timestamp is sent as given; getBaseData reads it from preferences.
        HttpManager<HospitalDeptBean> httpManager = new HttpManager<HospitalDeptBean>();
        httpManager.post(EdaApplication.getContext(), "drugorg/basedata/getHospitalDepts", HospitalDeptBean.class,
                Params.getHospitalDeptsParams(access_context, timestamp), this, false, 1);

    }

    //获取职称信息
    public void getDoctorTitles(String access_context, String timestamp) {
        HttpManager<DoctorTitleBean> httpManager = new HttpManager<DoctorTitleBean>();
        httpManager.post(EdaApplication.getContext(), "drugorg/basedata/getDoctorTitles", DoctorTitleBean.class,
                Params.getDoctorTitlesParams(access_context, timestamp), this, false, 1);
    }

    //获取医生信息
    public void getDoctors(String access_context, String timestamp, String userId,String drugCompanyId) {
        HttpManager<BaseDoctorBean> httpManager = new HttpManager<BaseDoctorBean>();
        httpManager.post(EdaApplication.getContext(), "drugorg/basedata/getDoctors", BaseDoctorBean.class,
                Params.getDoctorsParams(access_context, timestamp,userId,drugCompanyId), this, false, 1);
    }

    //保存客户到数据库
    private void intoCustomerData(List<Customer> data) {
        // Every customer gets the user id held statically by LoginBaseFragment, overwriting
        // whatever came from the server. A null or empty input still reaches the DAO, as an empty
        // list.
        CustomerDao dao = new CustomerDao(EdaApplication.getContext());
        List<Customer> mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Customer customer = data.get(i);
                customer.userId = LoginBaseFragment.userId;
                mData.add(customer);
            }
        }
        dao.addDataList(mData);
    }

    //保存客户标签到数据库
    private void intoCustomerTagData(List<CustomerTag> data) {
        // Stamps the rows in the same way as intoCustomerData, but stores them through
        // addDataListQuick.
        CustomerTagDao dao = new CustomerTagDao(EdaApplication.getContext());
        List<CustomerTag> mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CustomerTag customerTag = data.get(i);
                customerTag.userId = LoginBaseFragment.userId;
                mData.add(customerTag);
            }
        }
        dao.addDataListQuick(mData);
    }

    //保存文件夹到数据库
    protected void intoTreeData(List<FolderTree> data, FolderTreeDao treeDao, List<FolderTree> mData) {
        System.err.println("s===" + System.currentTimeMillis());
        // Walks the tree depth first and adds each node before its children, so parents always
        // precede their descendants. For example, A with children B (which has child D) and C
        // yields A, B, D, C.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FolderTree folderTree = data.get(i);
                folderTree.userId = LoginBaseFragment.userId;
                // haveChoidren is 1 for a node with at least one child and 2 for a leaf, including
                // a node whose subList is empty rather than null.
                if (folderTree.subList != null && folderTree.subList.size() > 0) {
                    folderTree.haveChoidren = 1;
                } else {
                    folderTree.haveChoidren = 2;
                }
                mData.add(folderTree);
                if (folderTree.subList != null && folderTree.subList.size() > 0) {
                    // The recursion appends to the same mData, so every level ends up in one flat
                    // list.
                    intoTreeData(folderTree.subList, treeDao, mData);
                }
            }

        }
    }

    //保存文件夹到数据库
    protected void intoTreeDataQuick(List<FolderTree> data, FolderTreeDao treeDao) {
        // Collects the whole tree first, then writes it with one addDataListQuick call instead of
        // one write per level.
        List<FolderTree> mData = new ArrayList<>();
        intoTreeData(data, treeDao, mData);
        treeDao.addDataListQuick(mData);
    }

    //保存时间标签到数据库
    protected void intoTimeTagData(List<TimeTag> data, TimeTagDao timeTagDao, List<TimeTag> mData) {
        // Flattens parents first through mTimeSubs, like intoTreeData, but sets no child marker.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                TimeTag timeTag = data.get(i);
                timeTag.userId = LoginBaseFragment.userId;
                mData.add(timeTag);
                if (timeTag.mTimeSubs != null && timeTag.mTimeSubs.size() > 0) {
                    intoTimeTagData(timeTag.mTimeSubs, timeTagDao, mData);
                }
            }
        }
    }

    //保存时间标签到数据库
    protected void iintoTimeTagDataQuick(List<TimeTag> data, TimeTagDao timeTagDao) {
        // The time-tag tree is flattened fully and then stored in a single batch.
        List<TimeTag> mData = new ArrayList<>();
        intoTimeTagData(data, timeTagDao, mData);
        timeTagDao.addDataListQuick(mData);
    }

    //保存场景标签到数据库
    protected void intoSceneTagData(List<SceneTag> data, SceneTagDao sceneTagDao, List<SceneTag> mData) {
        // Same parents-first flattening, through mSceneSubs.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SceneTag sceneTag = data.get(i);
                sceneTag.userId = LoginBaseFragment.userId;
                mData.add(sceneTag);
                if (sceneTag.mSceneSubs != null && sceneTag.mSceneSubs.size() > 0) {
                    intoSceneTagData(sceneTag.mSceneSubs, sceneTagDao, mData);
                }
            }
        }
    }

    //保存场景标签到数据库
    protected void intoSceneTagDataQuick(List<SceneTag> data, SceneTagDao sceneTagDao) {
        List<SceneTag> mData = new ArrayList<>();
        intoSceneTagData(data, sceneTagDao, mData);
        sceneTagDao.addDataListQuick(mData);
    }

    /**
     * 保存科室信息
     *
     * @param data
     */
    protected void intoHospitalDeptData(List<HospitalDept> data) {
        // Departments, doctor titles and doctors are flat lists, so there is no recursion. Each
        // row is stamped with the user id and saved with addDataList, and an empty list is still
        // passed when the input is null.
        HospitalDeptDao deptDao = new HospitalDeptDao(EdaApplication.getContext());
        List<HospitalDept> mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                HospitalDept hospitalDept = data.get(i);
                hospitalDept.userId = LoginBaseFragment.userId;
                mData.add(hospitalDept);
            }
        }
        deptDao.addDataList(mData);
    }

    /**
     * 保存医生职称信息
     *
     * @param data
     */
    protected void intoDoctorTitleData(List<DoctorTitle> data) {
        DoctorTitleDao titleDao = new DoctorTitleDao(EdaApplication.getContext());
        List<DoctorTitle> mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DoctorTitle doctorTitle = data.get(i);
                doctorTitle.userId = LoginBaseFragment.userId;
                mData.add(doctorTitle);
            }
        }
        titleDao.addDataList(mData);
    }

    /**
     * 保存医生信息
     *
     * @param data
     */
    protected void intoDoctorData(List<BaseDoctor> data) {
        BaseDoctorDao titleDao = new BaseDoctorDao(EdaApplication.getContext());
        List<BaseDoctor> mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BaseDoctor baseDoctor = data.get(i);
                baseDoctor.userId = LoginBaseFragment.userId;
                mData.add(baseDoctor);
            }
        }
        titleDao.addDataList(mData);
    }

    //回调
    @Override
    public void onSuccess(Result response) {
        // Routing depends on the Bean class each request method gave to HttpManager.post. A Result
        // of any other type falls through every branch and is ignored.
        if (response instanceof FolderTreeBean) {
            FolderTreeBean treeBean = (FolderTreeBean) response;
            if (treeBean.data != null) {
                FolderTreeDao treeDao = new FolderTreeDao(EdaApplication.getContext());
                intoTreeDataQuick(treeBean.data, treeDao);
            }
            // Set even when data is null, so it records that the reply arrived, not that rows were
            // written.
            folderTree = true;
            if (folderTree && sceneTag && timeTag && customers && customersTag) {
            }
        } else if (response instanceof SceneTagBean) {
            SceneTagBean sceneTagBean = (SceneTagBean) response;
            SceneTagDao sceneTagDao = new SceneTagDao(EdaApplication.getContext());
            if (sceneTagBean.data != null) {
                intoSceneTagDataQuick(sceneTagBean.data, sceneTagDao);
            }
            sceneTag = true;
            if (folderTree && sceneTag && timeTag && customers && customersTag) {
            }
        } else if (response instanceof TimeTagBean) {
            TimeTagBean timeTagBean = (TimeTagBean) response;
            if (timeTagBean.data != null) {
                TimeTagDao timeTagDao = new TimeTagDao(EdaApplication.getContext());
                iintoTimeTagDataQuick(timeTagBean.data, timeTagDao);
            }
            timeTag = true;
            if (folderTree && sceneTag && timeTag && customers && customersTag) {
            }
        } else if (response instanceof CustomersBean) {
            CustomersBean customersBean = (CustomersBean) response;
            if (customersBean.data != null) {
                intoCustomerData(customersBean.data);
            }
            customers = true;
            if (folderTree && sceneTag && timeTag && customers && customersTag) {
            }
        } else if (response instanceof CustomersTagBean) {
            CustomersTagBean customersTagBean = (CustomersTagBean) response;
            if (customersTagBean.data != null) {
                intoCustomerTagData(customersTagBean.data);
            }
            customersTag = true;
            if (folderTree && sceneTag && timeTag && customers && customersTag) {
            }
        } else if (response instanceof HospitalDeptBean) {
            // The last three kinds of reply (departments, titles, doctors) set no completion flag.
            HospitalDeptBean hospitalDept = (HospitalDeptBean) response;
            if (hospitalDept.data != null) {
                intoHospitalDeptData(hospitalDept.data);
            }
        } else if (response instanceof DoctorTitleBean) {
            DoctorTitleBean doctorTitle = (DoctorTitleBean) response;
            if (doctorTitle.data != null) {
                intoDoctorTitleData(doctorTitle.data);
            }
        }else if (response instanceof BaseDoctorBean) {
            BaseDoctorBean baseDoctorBean = (BaseDoctorBean) response;
            if (baseDoctorBean.data != null) {
                intoDoctorData(baseDoctorBean.data);
            }
        }
    }

    /**
     * Left empty, so no list-shaped reply is processed.
     */
    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    /**
     * Failures are dropped: the matching flag stays false and nothing is written or retried.
     */
    @Override
    public void onFailure(Exception e, String errorMsg, int s) {

    }

    //登录后调用 获取基础数据接口
    public void getBaseData(BaseDataNetUtils netUtils, LoginUser loginUser, Activity activity) {
        // UpdateNetInfo.getUpdateList is called before any base-data request is issued.
        UpdateNetInfo.getUpdateList(EdaApplication.getContext(), true, true);
        // Requests are sent through netUtils, not this. Their replies, stored rows and flags
        // therefore belong to the instance passed in.
        netUtils.getFolderTree(loginUser.access_context);
        netUtils.getSceneTagListByGroupId(loginUser.access_context, loginUser.drugCompanyId, 1);
        netUtils.getTimeTagListByCompanyId(loginUser.access_context, loginUser.drugCompanyId, 1);
        netUtils.getCustomerListByUserId(loginUser.access_context, loginUser.drugCompanyId, loginUser._userId);
        netUtils.getCustomerTagListByUserId(loginUser.access_context, loginUser.drugCompanyId, loginUser._userId);
        // Drug-group and hospital data come through DefaultDrugDownload bound to the given
        // activity, not through this class's onSuccess.
        DefaultDrugDownload drugVarityDownload = new DefaultDrugDownload(activity);
        drugVarityDownload.loadDrguGroupHospital();
     //职称信息
        String dtTimestemp = SharedPreferenceUtil.getString(EdaApplication.getContext(), "DTtimestemp", "0");
        netUtils.getDoctorTitles(loginUser.access_context, dtTimestemp);
        //科室信息
        String hTimestemp = SharedPreferenceUtil.getString(EdaApplication.getContext(), "Htimestemp", "0");
        netUtils.getHospitalDepts(loginUser.access_context, hTimestemp);
        //获取医生信息
        String  dTimestemp = SharedPreferenceUtil.getString(EdaApplication.getContext(), "Dtimestemp", "0");
        netUtils.getDoctors(loginUser.access_context, dTimestemp,loginUser._userId,loginUser.drugCompanyId);
    }

    /**
     * Replaces any listener set earlier; only one is kept.
     */
    public void setbaseDataSavaAccomplishListener(BaseDataSavaAccomplish savaAccomplish) {
        mSavaAccomplish = savaAccomplish;
    }

    /**
     * Callback type for the end of base-data saving; the registered listener is held in
     * mSavaAccomplish.
     */
    public interface BaseDataSavaAccomplish {
        void onBaseDataSavaAccomplish();
    }
}
