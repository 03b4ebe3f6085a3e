/*
 * Runs the login screen and picks which of four login fragments fills the container. The choice is
 * driven by the launching intent's "from" extra, saved preferences and the locally stored user and
 * gesture records. initData does this routing on create, and again from onResume after a new
 * intent arrives. autoLogin, loadFragment and gesturePassword are its branches, and the
 * set*Fragment methods that swap fragments also save a login type that the next loadFragment reads
 * back. On every resume, and after an environment switch, a POST asks the server whether new login
 * is enabled; gesture results come back over EventBus and a connectivity receiver can send users
 * with no saved id to the no-network screen.
 */
package com.bellalia.androideda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.EnbleNewLogin;
import com.bellalia.androideda.entity.GestureValidateEvent;
import com.bellalia.androideda.fragment.FragmentFactory;
import com.bellalia.androideda.fragment.FragmentUtils;
import com.bellalia.androideda.fragment.loginFragment.LoginFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginPWFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginQRFragment;
import com.bellalia.androideda.fragment.loginFragment.WaitingLoginFragment;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.common.AppConfig;
import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.QiNiuUtils;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Serves as the HTTP listener for requestEnableNew, so both onSuccess overloads and onFailure
 * belong to that request; it is also an EventBus subscriber from onCreate until onDestroy.
 */
public class LoginActivity extends BaseActivity implements HttpManager.OnHttpListener<Result> {
    private LoginFragment mLoginFragemnt;
    private LoginQRFragment mLoginQRFragemnt;
    private LoginPWFragment mLoginPWFragemnt;
    private WaitingLoginFragment mWaitingLoginFragment;
    /**
     * Values saved under LOGIN_TYPE. loadFragment shows the password form only for LOGINTYPEPW, so
     * QR, AUTO or no stored value all lead to the QR fragment.
     */
    public static final String LOGINTYPEQR = "LOGINTYPE_QR";
    public static final String LOGINTYPEPW = "LOGINTYPE_PW";
    public static final String LOGINTYPEAUTO = "LOGINTYPE_AUTO";
    private String mFrom;
    private Dao.CreateOrUpdateStatus mStatus;
    public static final String LOGIN_TYPE = "loginType";
    /**
     * Suffix added to the saved user id to build the preference key for isNewLogin; for example,
     * id "42" gives the key "42_isnewloin".
     */
    public static final String NEWLOGIN = "_isnewloin";
    public static final String TAG = "LoginActivity";
    private FragmentManager mFragmentManager;
    private Intent mNewIntent;
    /**
     * Static, so the last server answer outlives this instance; a reply whose data is neither "1"
     * nor "0" leaves it unchanged.
     */
    public static boolean isNewLogin = false;
    private FrameLayout mContainer;
    private Button mChangeE;
    private LoginUser mLoginUser;
    private BroadcastReceiver mMItemViewListClickReceiver;
    /**
     * Public so hosted fragments can read them; setLoginFragment and setWaitLoginFragment assign
     * both before swapping their fragment in.
     */
    public String mUserName;
    public String mUserImgUrl;

    /**
     * Static flags set to true in onCreate; onResume also resets showEnforceUpdate on every
     * resume.
     */
    public static boolean showNotNetActivity,showNormalUpdate,showEnforceUpdate;
    /**
     * Tap counter for the title button, read and reset by onLoginTitleClicked.
     */
    private int clickTitle=0;
    /**
     * Cleared in onDestroy; this class never reads it.
     */
    public boolean netRequest = true;

    /**
     * Lets another component react once the server environment has been switched from the action
     * sheet; only one listener is held, and a later set replaces it.
     */
    public interface  EnvironmentChangeListener{
        public void onEnvironmentChange();
    }
    EnvironmentChangeListener mEnvironmentChangeListener;

    public LoginActivity() {
        super();
    }

    private void assignViews(){
        mContainer = (FrameLayout) findViewById(R.id.container);
        mChangeE = (Button) findViewById(R.id.login_change_e);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTheme(R.style.ActionSheetStyleiOS7);
        // Registered before initData runs, so a GestureValidateEvent posted after the gesture
        // screen opens reaches onEventMainThread.
        EventBus.getDefault().register(this);
        // Order matters: views must be bound before initListener attaches the click handler, and
        // initData needs the fragment instances it creates through initFragment.
        assignViews();
        registerBroadCast();
        initListener();
        initData();
        AppManager.getAppManager().addActivity(this);
        showNotNetActivity=true;
        showNormalUpdate=true;
        showEnforceUpdate=true;
        // Copies the environment address read through AppConfig.getEnvi into the static base URL
        // that later requests use.
        Cts.QA_API_BASE_URL = AppConfig.getEnvi(this, AppConfig.proEnvi);
    }

    private void initListener(){
        mChangeE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginTitleClicked();
            }
        });
    }

    /**
     * Hidden environment picker. Taps one to four raise clickTitle to 4, and the fifth tap passes
     * the test below, resets the count to 0 and opens the sheet.
     */
    public void onLoginTitleClicked() {
        if (clickTitle > 3) {
            clickTitle = 0;
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(AppConfig.getAppConfigTitle()).setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                            // The chosen index is saved first so that getEnvi below returns the
                            // new address. The storage suffix is then picked by which known IP
                            // that address contains, tested in this order, with the last suffix as
                            // the fallback.
                            AppConfig.changeEnvi(index,LoginActivity.this);
                            //更改七牛参数
                            String envi =AppConfig.getEnvi(LoginActivity.this,AppConfig.proEnvi);
                            if (envi.contains(AppConfig.devEnviIp)){
                                QiNiuUtils.changeEnv(".dev.file.example");
                            }else if (envi.contains(AppConfig.testEnviIp) ){
                                QiNiuUtils.changeEnv(".test.file.example");
                            }else if (envi.contains(AppConfig.proTestEnviIp)){
                                QiNiuUtils.changeEnv(".file.example");
                            }else if (envi.contains(AppConfig.proEnviIp)){
                                QiNiuUtils.changeEnv(".file.example");
                            }else {
                                QiNiuUtils.changeEnv(".file.example");
                            }

                            //更改地址后触发改变通知
                            if (mEnvironmentChangeListener!=null)
                                mEnvironmentChangeListener.onEnvironmentChange();

                            //切换系统后 请求服务器
                            requestEnableNew();
                        }
                    }).show();
        } else {
            clickTitle += 1;
            return;
        }
    }

    public void setEnvironmentChangeListener(EnvironmentChangeListener environmentChangeListener) {
        mEnvironmentChangeListener = environmentChangeListener;
    }

    /**
     * Routes by the "from" extra. For an absent or unknown source, a saved "loginFailFragment"
     * value decides first; otherwise the stored user id, the network state and the "isLoginout"
     * flag choose between the login form, auto login and the gesture check.
     */
    private void initData() {


        // Sampled once here and used only in the branch for an absent or unknown source.
        boolean networkEnable = NetUtil.checkNetworkEnable(getApplicationContext());
        // Runs on every call, including the re-run from onResume, so each branch swaps in newly
        // built QR, auto-login and waiting fragments.
        initFragment();
        LogEda.d("157: dev LoginActivity: initData: ");

        mFrom = getIntent().getStringExtra("from");
        if("SettingActivity".equals(mFrom)){
            autoLogin();
        }else if("GestureActivity".equals(mFrom)){
            String info = getIntent().getStringExtra("info");
            // An "out" info closes the screen without showing any fragment.
            if("out".equals(info)){
                finish();
            }else{
                autoLogin();
            }
        } else if("NoNetActivity".equals(mFrom)){
            loadFragment();
        }else if("enforceUpdata".equals(mFrom)){
            setQRLoginFragment();
        }else if("tokenerroe".equals(mFrom)){
            loadFragment();
        }else{
            String loginFailFragment = SharedPreferenceUtil.getString(EdaApplication.getContext(),"loginFailFragment","");
            if(TextUtils.isEmpty(loginFailFragment)){
                String id = UserInfosLogin.getInstance(this).getId();
                // Defaults to true when never saved. Example: a stored id with network available
                // goes to autoLogin, while the same id offline goes to the gesture check.
                Boolean aBoolean = SharedPreferenceUtil.getBoolean(this, "isLoginout", true);
                if (TextUtils.isEmpty(id)) {
                    loadFragment();
                } else {
                    //判断是否有网络 & 是否手动注销
                    if (networkEnable && aBoolean) {
                        // 自动登录
                        autoLogin();
                    } else {
                        // 验证手势密码
                        gesturePassword();
                    }
                }
            }else{
                // A saved "LoginFragment" retries auto login; any other non-empty value shows the
                // form matching the saved login type.
                if("LoginFragment".equals(loginFailFragment)){
                    autoLogin();
                }else {
                    loadFragment();
                }

            }
        }
    }
    /**
     * Restores the last form the user chose. Because setLoginFragment saves LOGINTYPEAUTO, a
     * screen that last showed auto login falls back to the QR form here.
     */
    public void loadFragment(){
        String loginType = SharedPreferenceUtil.getString(EdaApplication.getContext(), LOGIN_TYPE, "");
        LogEda.d("201: dev LoginActivity: loadFragment: " + loginType);
        if (LOGINTYPEPW.equals(loginType)){
            setPWLoginFragment();
        }else {
            LogEda.d("205: dev LoginActivity: loadFragment: " + loginType);
            setQRLoginFragment();
        }

    }

    private void initFragment() {
        mLoginQRFragemnt = new LoginQRFragment();
        mLoginFragemnt = new LoginFragment();
        mLoginPWFragemnt = FragmentFactory.CreatLoginPWFragemnt();
        mWaitingLoginFragment = new WaitingLoginFragment();
    }

    public void setLoginFragment(String userName, String userImgUrl) {
        // Returns without any change when isAppOnForeground reports false, so no fragment
        // transaction is attempted in that state.
        if(!isAppOnForeground()){
            return;
        }
        this.mUserName = userName;
        this.mUserImgUrl = userImgUrl;
        SharedPreferenceUtil.putString(EdaApplication.getContext(), LOGIN_TYPE, LOGINTYPEAUTO);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container,
                mLoginFragemnt, "mLoginFragemnt");
    }

    public void setPWLoginFragment(){
        SharedPreferenceUtil.putString(EdaApplication.getContext(),LOGIN_TYPE,LOGINTYPEPW);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container,
                mLoginPWFragemnt,"mLoginPWFragemnt");
    }

    public void setQRLoginFragment(){
        LogEda.d("235: dev LoginActivity: setQRLoginFragment: ");
        SharedPreferenceUtil.putString(EdaApplication.getContext(),LOGIN_TYPE,LOGINTYPEQR);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container,
                mLoginQRFragemnt,"mLoginQRFragemnt");
    }

    /**
     * Unlike the other setters it leaves LOGIN_TYPE alone, and it hands the source to the waiting
     * fragment through its arguments under "from".
     */
    public void setWaitLoginFragment(String userName, String userImgUrl,String from) {
        this.mUserName = userName;
        this.mUserImgUrl = userImgUrl;
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        mWaitingLoginFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container,
                mWaitingLoginFragment, "mWaitingLoginFragment");
    }

    /**
     * finish is requested before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        // A pending new intent is used once and then cleared, so later resumes don't repeat the
        // routing; initData reads the "from" extra again through getIntent, which onNewIntent
        // already updated.
        if (mNewIntent != null) {
            mFrom = mNewIntent.getStringExtra("from");
            initData();
            mNewIntent = null;
        }
        showEnforceUpdate=true;
        //请求是否启用新登录
        requestEnableNew();
        UpdateNetInfo.getUserState(this);
        super.onResume();
    }

    /**
     * The reply is parsed as EnbleNewLogin and goes to onSuccess(Result); errors reach onFailure.
     */
    private void requestEnableNew(){
        new HttpManager<Result>().post(this, "drugorg/auth/login/enableNewLogin",EnbleNewLogin.class,
                null, LoginActivity.this, false, 1);
    }

    @Override
    public void onDestroy() {
        // Undoes registerBroadCast from onCreate; the EventBus registration and the AppManager
        // entry are removed as well.
        unregisterReceiver(mMItemViewListClickReceiver);
        EventBus.getDefault().unregister(this);
        netRequest=false;
        AppManager.getAppManager().removeActivity(this);

        super.onDestroy();
    }

    /**
     * Shows the auto-login fragment only when both a user row and a gesture record exist for the
     * saved id. If either is missing, for example no gesture has been set yet, it falls back to
     * loadFragment.
     */
    private void autoLogin() {
        LoginUserDao loginUserDao = new LoginUserDao(this);
        String id = SharedPreferenceUtil.getString(getApplicationContext(), "id", "");
        LoginUser loginUser = loginUserDao.queryById(id);
        loginUserDao.queryAllUserInfo();
        GesturePasswordDao gesturePasswordDao = new GesturePasswordDao(EdaApplication.getContext());
        GesturePassword gesturePassword = gesturePasswordDao.getGesturePassword(id);
        if (loginUser != null && gesturePassword != null) {
            setLoginFragment(loginUser.name, loginUser.headPicUrl);

        }else {
            loadFragment();
        }
    }


    @Override
    public void onSuccess(Result response) {
        // Only the enable-new-login reply is handled. Data "1" shows the QR fragment's change view
        // and "0" hides it; the null checks skip the toggle when that view does not exist yet.
        if (response instanceof EnbleNewLogin) {
            EnbleNewLogin result = (EnbleNewLogin) response;
            if ("1".equals(result.data)) {
                isNewLogin = true;
                if (mLoginQRFragemnt != null && mLoginQRFragemnt.mLoginChange != null){
                    mLoginQRFragemnt.mLoginChange.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(result.data)) {
                isNewLogin = false;
                if (mLoginQRFragemnt != null && mLoginQRFragemnt.mLoginChange != null) {
                    mLoginQRFragemnt.mLoginChange.setVisibility(View.GONE);
                }
            }
        }
        // Written after every successful reply, even when the data matched neither value, so the
        // stored flag then repeats the previous answer.
        SharedPreferenceUtil.putBoolean(this, SharedPreferenceUtil.getString(this, "id", "") + LoginActivity.NEWLOGIN, isNewLogin);
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    @Override
    public void onFailure(Exception error, String msg, int errorNo) {
        // Only hides the loading dialog; isNewLogin and the toggle keep their previous state.
        closeLoadingDialog();
    }

    /**
     * 验证手势成功的事件
     *
     * @param event
     */
    public void onEventMainThread(GestureValidateEvent event) {
        // 2 and 3 are the same numbers gesturePassword passes as "type" when it opens
        // GestureActivity to set or verify a gesture. Either event opens MainActivity and closes
        // this screen; 4 and any other value change nothing.
        switch (event.type) {
            case 2:
            case 3:
                // 验证成功，进入到主页面
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case 4:
                break;
        }
    }

    /**
     * 验证手势密码
     */
    public void gesturePassword() {
        // With no stored gesture record it opens GestureActivity in setting mode (type 2), and
        // with the gesture switched on it opens it in verify mode (type 3). In both cases this
        // screen stays open until the event arrives; with the gesture switched off it goes
        // straight to MainActivity.
        closeLoadingDialog();
        GesturePasswordDao gesturePasswordDao = new GesturePasswordDao(EdaApplication.getContext());
        GesturePassword gesturePassword = gesturePasswordDao.getGesturePassword(SharedPreferenceUtil.getString(getApplicationContext(), "id", ""));
        if (gesturePassword == null) {
            Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("lock_mode", LockMode.SETTING_PASSWORD);
            intent.putExtra("type", 2);
            intent.putExtra("from", "LoginActivity");
            startActivity(intent);
        } else if (gesturePassword.whetherOpenGestrue) {
            Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("lock_mode", LockMode.VERIFY_PASSWORD);
            intent.putExtra("type", 3);
            intent.putExtra("from", "LoginActivity");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Every system connectivity-change broadcast triggers showNetWorkErr, which checks the current
     * state itself.
     */
    private void registerBroadCast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mMItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showNetWorkErr();
            }
        };
        registerReceiver(mMItemViewListClickReceiver, filter);//注册BroadcastReceive
    }

    private void showNetWorkErr(){
        String id = SharedPreferenceUtil.getString(getApplicationContext(), "id", "");
        // Leaves for NoNetActivity only when the network is down and no user id is saved; a saved
        // user stays on this screen while offline.
        if (!NetUtil.checkNetworkEnable(getApplicationContext())&&TextUtils.isEmpty(id)){
            Intent intent = new Intent(this,NoNetActivity.class);
            intent.putExtra("from","LoginActivity");
            startActivity(intent);
            finish();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the intent and makes it the one getIntent returns; onResume re-runs initData
        // with it, since the fragment swaps there need the activity resumed.
        this.mNewIntent = intent;
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
