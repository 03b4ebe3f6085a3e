/*
 * Base class for the login screens. It subscribes to EventBus from onCreate until onDestroy, gets
 * its view from the subclass's initView, and calls initListener and then initData once the
 * activity exists. When a subclass receives a successful login reply it calls savaUserInfo. That
 * method keeps the local switch settings, swaps the ids, saves the user row and the ids, and
 * starts base-data loading. It then calls gesturePassword, which opens either the main screen or
 * gesture setup.
 */
package com.bellalia.androideda.fragment.loginFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.androideda.activity.GestureActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.GestureValidateEvent;
import com.bellalia.androideda.entity.UserInfo;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.utils.BaseDataNetUtils;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

public abstract class LoginBaseFragment extends BaseFragment
        implements HttpManager.OnHttpListener {


    public final static String TAG = "LoginBaseFragment";
    /**
     * Static, so it is shared by every instance; savaUserInfo sets it to the employee id after the
     * id swap.
     */
    public static String userId;
    /**
     * savaUserInfo sets it to true; initData and onDestroy reset it. Subclasses read it in
     * onDestroy to decide whether to record a failed login.
     */
    protected boolean loginSuccess = false;
    private LoginUser mLoginUser;
    /**
     * Stays null until addRole returns; gesturePassword treats null as a failed save.
     */
    private Dao.CreateOrUpdateStatus mStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment only while it
        // exists.
        EventBus.getDefault().register(this);
        init();
    }

    public void onEvent(String event) {
    }

    /**
     * Delivered on the main thread. Type 2 or 3 opens MainActivity and closes the host activity,
     * type 4 only logs, and other types do nothing.
     */
    public void onEventMainThread(GestureValidateEvent event) {
        if (event.type == 2 || event.type == 3) {
            //进入主界面
            mActivity.startActivity(new Intent(mActivity, MainActivity.class));
            mActivity.finish();
        } else if (event.type == 4) {
            LogEda.d("89: zxy LoginBaseFragment: onEventMainThread: uesrId");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view comes from the subclass's initView; the inflater and container are not used.
        return initView();
    }

    public abstract View initView();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are wired before data is loaded, and both rely on the views that initView
        // assigned.
        initListener();
        initData();
    }

    public void init() {
    }

    ;//初始化变量

    /**
     * Subclasses that override this without calling super skip this reset.
     */
    public void initData() {
        //私有属性初始化
        loginSuccess = false;
    } ;


    public void initListener() {
    } ;

    /**
     * 保存缓存用户信息
     *
     * @param userInfo
     */
    public void savaUserInfo(UserInfo userInfo) {


        // Clears the marker that subclasses write in onDestroy when a login did not complete.
        SharedPreferenceUtil.putString(EdaApplication.getContext(), "loginFailFragment", "");

        loginSuccess = true;

        LoginUserDao dao = new LoginUserDao(mActivity);

        // 后台返回的信息
        mLoginUser = userInfo.data.majorUser;

        // 离线信息保存
        LoginUser LocalLoginUser = dao.queryById(mLoginUser.employeeId);

        if (LocalLoginUser == null) {

            // On a first login on this device there is no local row, so the server record is used
            // and saveLocalSetting copies its own switches back onto it.
            LocalLoginUser = mLoginUser;

        }

        // 设置开关的保存
        LocalLoginUser = saveLocalSetting(LocalLoginUser, mLoginUser);

        // 将access_context 和 access_token 保存
        LocalLoginUser.access_context = userInfo.data.access_context;

        LocalLoginUser.access_token = userInfo.data.access_token;

        // 交换 _userId 与 userId

        LocalLoginUser._userId = LocalLoginUser.userId;

        // This must run after _userId has taken the server userId. For example, userId "u1" and
        // employeeId "e9" give _userId "u1" and userId "e9". Reversing the two lines would lose
        // "u1".
        LocalLoginUser.userId = LocalLoginUser.employeeId;

        userId = LocalLoginUser.userId;

        // Saves the row keyed by the new userId (the employee id); gesturePassword checks the
        // returned status.
        mStatus = dao.addRole(LocalLoginUser, LocalLoginUser.userId);

        SharedPreferenceUtil.putString(mActivity, "telephone", LocalLoginUser.telephone);

        UserInfosLogin.getInstance(EdaApplication.getContext()).setId(LocalLoginUser.userId);

        UserInfosLogin.getInstance(EdaApplication.getContext()).set_userId(LocalLoginUser._userId);

        // 拉取基础数据
        BaseDataNetUtils netUtils = new BaseDataNetUtils();

        netUtils.getBaseData(netUtils, LocalLoginUser, mActivity);

        closeLoadingDialog();

        // Must come after addRole, because it reads mStatus and the mLoginUser that was just
        // updated.
        gesturePassword();

    }

    /**
     * 将本地保存的设置信息加载到服务器读取设置信息里
     *
     * @param LocalLoginUser
     * @param netLoginUser
     * @return
     */
    private LoginUser saveLocalSetting(LoginUser LocalLoginUser, LoginUser netLoginUser) {
        // Copies the four switches from the local row onto the server record, so server data
        // replaces every other field of the local row.
        boolean wifiUpload = LocalLoginUser.wifiUpload;
        boolean wifiDownload = LocalLoginUser.wifiDownload;
        boolean obsoleteEDA = LocalLoginUser.obsoleteEDA;
        boolean hideGesture = LocalLoginUser.hideGesture;


        mLoginUser.wifiUpload = wifiUpload;

        mLoginUser.wifiDownload = wifiDownload;

        mLoginUser.obsoleteEDA = obsoleteEDA;

        mLoginUser.hideGesture = hideGesture;

        // The caller's LocalLoginUser becomes this same object, so the later id swap also changes
        // mLoginUser.userId.
        return mLoginUser;

    }


    /**
     * 登录成功跳转手势密码页面
     */
    protected void gesturePassword() {

        // This intent is used only on the path where no gesture password exists yet.
        Intent intent = new Intent(mActivity, GestureActivity.class);

        // If the save failed, this only logs and the user stays on the login screen.
        if (mStatus != null) {
            //存储用户信息成功，进入设置手势密码界面

            GesturePasswordDao gesturePasswordDao = new GesturePasswordDao(EdaApplication.getContext());

            // Looks up by the swapped userId, which is the employee id.
            GesturePassword gesturePassword = gesturePasswordDao.getGesturePassword(
                    mLoginUser.userId);

            //判断是否为新账号第一次登录
            if (gesturePassword != null) {
                //不为空进入主界面
                mActivity.startActivity(
                        new Intent(EdaApplication.getContext(), MainActivity.class));

                mActivity.finish();
                //登录成功，进入手势密码界面
            } else {
                // New account: opens gesture setup with type 2 and a source tag, and leaves the
                // host activity open.
                LockMode mode = LockMode.SETTING_PASSWORD;
                int type = 2;
                intent.putExtra("lock_mode", mode);
                intent.putExtra("type", type);
                intent.putExtra("from", "LoginBaseFragment");

                mActivity.startActivity(intent);

            }

        } else {
            LogEda.d("168: zxy LoginBaseFragment: gesturePassword: 用户信息存储失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        loginSuccess = false;

        EventBus.getDefault().unregister(this);
    }
}
