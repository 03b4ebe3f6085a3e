package com.bellalia.androideda;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.DoctorTitleDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.db.dbdao.HospitalDeptDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.PWKeyBean;
import com.bellalia.androideda.entity.UserInfo;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.presenter.drugvariety.DefaultDrugDownload;
import com.bellalia.androideda.utils.BaseDataNetUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.entity.FileEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fixtures of the records and upload tests: the user e1001 logged in through the server
 * replacement and stored as LoginBaseFragment.savaUserInfo stores it, the base data through the
 * app's own downloads, and presented records stored as ShowCardActivity stores them.
 */
public abstract class RecordsBase extends AppTest {
    protected LoginUser user;

    /** Starts the activity that the app asked for last, as next() does, keeping its controller. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** A screen that finished itself goes through the rest of its life, as the system would take it. */
    protected static void closed(ActivityController<?> screen) {
        if (!screen.get().isFinishing()) {
            throw new AssertionError(screen.get().getClass().getSimpleName() + " did not finish");
        }
        screen.pause().stop().destroy();
        waitFor(() -> true);
    }

    /** Logs in 13800000001 by password and stores the user as savaUserInfo does. */
    protected LoginUser login() {
        network(app, android.net.ConnectivityManager.TYPE_WIFI);
        PWKeyBean key = (PWKeyBean) request("drugorg/auth/login/phone", PWKeyBean.class,
                Params.getLoginParams("13800000001", "123456", app));
        UserInfo info = (UserInfo) request("drugorg/auth/login/verify", UserInfo.class,
                Params.getPWVerify(key.data.key, app));
        user = info.data.majorUser;
        user.access_context = info.data.access_context;
        user.access_token = info.data.access_token;
        user._userId = user.userId;
        user.userId = user.employeeId;
        LoginBaseFragment.userId = user.userId;
        new LoginUserDao(app).addRole(user, user.userId);
        UserInfosLogin.getInstance(app).setId(user.userId);
        UserInfosLogin.getInstance(app).set_userId(user._userId);
        return user;
    }

    /** Drug groups, hospitals, departments and titles as the login's base data download stores them. */
    protected void baseData() {
        new DefaultDrugDownload(app).loadDrguGroupHospital();
        BaseDataNetUtils net = new BaseDataNetUtils();
        net.getDoctorTitles(user.access_context, "0");
        net.getHospitalDepts(user.access_context, "0");
        net.getDoctors(user.access_context, "0", user._userId, user.drugCompanyId);
        waitFor(() -> new HospitalDao(app).queryByUserId(user.userId).size() == 2
                && new HospitalDeptDao(app).queryAllUserInfo().size() == 4
                && new DoctorTitleDao(app).queryAllUserInfo().size() == 3);
    }

    private Result request(String path, Class<? extends Result> type, java.util.Map<String, String> params) {
        AtomicReference<Result> answer = new AtomicReference<>();
        new HttpManager<Result>().post(app, path, type, params, new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result response) {
                answer.set(response);
            }

            @Override
            public void onSuccess(ArrayList<Result> response) {
            }

            @Override
            public void onFailure(Exception e, String errorMsg, int status) {
                throw new AssertionError(path + ": " + errorMsg);
            }
        }, false, 1);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** The material's archive downloaded into the user's folder and unpacked, as downloading and studying it leave it. */
    protected FileEntity unpacked(String slideId, String name, String type) throws Exception {
        String dir = EdaApplication.mFilesDir + "/" + user.userId + "/";
        new File(dir).mkdirs();
        FileEntity entity = new FileEntity();
        entity.slideId = slideId;
        entity.name = name;
        entity.type = type;
        entity.publishVersion = 1;
        entity.filedownloadtype = "3";
        entity.savepath = dir + slideId + "_v1." + type;
        entity.unzipnamePath = dir + slideId + "_v1unzip";
        try (InputStream in = new URL(server.url() + "/files/" + slideId + "_v1." + type).openStream()) {
            Files.copy(in, Paths.get(entity.savepath));
        }
        FileUtil.unZipMultFile(entity.savepath, entity.unzipnamePath, null);
        new FileEntiytDao(app).addCompanyContact(entity);
        return entity;
    }

    /**
     * A presented record in state 0 with its pages, stored as ShowCardActivity stores them (the
     * record first, then each page as it is left, rated 1-3 or 0 when not rated).
     */
    protected CardRecord presented(String slideId, String name, String goodsGroupId, String ddaHistory,
            int... ratings) {
        CardRecord record = new CardRecord();
        record.mRecordBeanList = new ArrayList<>();
        record.userId = user.userId;
        record.slideName = name;
        record.slideId = slideId;
        record.slideVersion = 1;
        record.showDate = System.currentTimeMillis() - 3600000L * ratings.length;
        record.sceneTag = new ArrayList<>();
        record.goodsGroupId = goodsGroupId;
        record.screenSize = "{screen:[start:{0,0},end:{1280,800}],card:[start:{0,0},end:{1280,800}]}";
        record.lautitude = 31.2304;
        record.longtitude = 121.4737;
        CardRecordDao cardDao = new CardRecordDao(app);
        cardDao.addRole(record);
        PageRecordDao pageDao = new PageRecordDao(app);
        for (int i = 0; i < ratings.length; i++) {
            PageRecord page = new PageRecord();
            page.materialId = slideId + "p" + (i + 1);
            page.userId = user.userId;
            page.followSecond = 5000;
            page.appraiseResult = ratings[i];
            page.timeId = record.showDate + i;
            page.cardRecordId = slideId;
            page.mCardRecord = record;
            page.seconds = page.followSecond / 1000;
            page.showDate = record.showDate;
            // the sketch pad's strokes on the first page, none on the others
            page.mGraphicPaths = i > 0 ? null : "[{\"color\":-65536,\"width\":4,\"points\":[[10,20],[30,40]]}]";
            record.mRecordBeanList.add(page);
            pageDao.addRole(page);
            record.showSecond += page.followSecond;
        }
        record.ddaHistory = ddaHistory;
        cardDao.addRole(record);
        return record;
    }

    /** A doctor as the records' doctor list and the doctor table hold it. */
    protected Doctor doctor(String name, String hospital, String department, String serverId) {
        Doctor doc = new Doctor();
        doc.name = name;
        doc.hospital = hospital;
        doc.department = department;
        doc.serverId = serverId;
        doc.login_user = user.userId;
        return doc;
    }

    /** The record confirmed with its doctors, stored as UnConfirmItemAdapter.save stores it (state 1). */
    protected CardRecord confirmed(CardRecord record, String summary, Doctor... doctors) {
        for (Doctor doc : doctors) {
            if (!new DoctorDao(app).exist(doc)) {
                doc.add_time = System.currentTimeMillis();
                new DoctorDao(app).addDoctor(doc);
            }
            if (!new CustomerDao(app).exist(doc)) {
                new CustomerDao(app).addCustomer(CusToDocUtil.docToCus(doc));
            }
        }
        record.idVisit = summary != null;
        record.des = summary;
        record.doctorList = new ArrayList<>(Arrays.asList(doctors));
        record.state = 1;
        new CardRecordDao(app).updateRecord(record);
        return record;
    }
}
