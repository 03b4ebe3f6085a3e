/*
 * Quick login for a remembered user: it shows the avatar and name held by LoginActivity. Confirm
 * checks a per-user preference; if it is false, the user goes back to account input. Otherwise it
 * shows the waiting screen and sends a password-free login for the locally stored user. The key in
 * that reply starts a verify poll every 500 ms, and the poll ends with savaUserInfo once the
 * result code is 1. If the fragment is destroyed without success, its tag is recorded as the
 * failed login fragment.
 */
package com.bellalia.androideda.fragment.loginFragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.KeyBean;
import com.bellalia.androideda.entity.UserInfo;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

public class LoginFragment extends LoginBaseFragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";

    private TextView mLoginTitleTv;

    private String key;

    private ImageView mLoginPicIv;

    private TextView mLoginName;

    private Button mLoginConfirmBtn;

    public TextView mLoginTitleChangeusername;


    private LoginActivity mLoginActivity;


    /**
     * 请求服务器数据
     */
    private boolean isRequest = true;


    private void assignViews(View v) {
        mLoginTitleTv = (TextView) v.findViewById(R.id.login_title_tv);
        mLoginPicIv = (ImageView) v.findViewById(R.id.login_pic_iv);
        mLoginName = (TextView) v.findViewById(R.id.login_name);
        mLoginConfirmBtn = (Button) v.findViewById(R.id.login_confirm_btn);
        mLoginTitleChangeusername = (TextView) v.findViewById(R.id.login_title_changeusername);

    }


    @Override
    public View initView() {
        // Inflated with no parent; the version check runs each time the view is created.
        View v = View.inflate(getActivity(), R.layout.fragment_login, null);
        assignViews(v);
        UpdateNetInfo.getVersion(mActivity);
        return v;
    }


    protected void initView(View view) {
    }

    @Override
    public void initListener() {


        mLoginTitleChangeusername.setOnClickListener(this);
        mLoginConfirmBtn.setOnClickListener(this);


    }

    /**
     * 从LoginActivity获取头像和用户名
     */
    @Override
    public void initData() {

        // Assumes the host activity is a LoginActivity; the avatar URL and name are read from its
        // fields.
        mLoginActivity = (LoginActivity) mActivity;

        // head_icon serves as both the placeholder and the error image.
        CustomImagerLoader.getInstance().loadImage(mLoginPicIv, mLoginActivity.mUserImgUrl, R.drawable.head_icon, R.drawable.head_icon);

        mLoginName.setText(mLoginActivity.mUserName);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_title_changeusername:
                //跳回到账号输入界面
                mLoginActivity.loadFragment();
                break;

            case R.id.login_confirm_btn:


                showLoadingDialog();

                // The key is the stored id plus "_isnewloin". For example, id "42" reads
                // "42_isnewloin". A missing key reads as false.
                boolean isnewlogin = SharedPreferenceUtil.getBoolean(mLoginActivity, SharedPreferenceUtil.getString(mActivity, "id", "")

                        + "_isnewloin", false);

                // Setting loginSuccess stops onDestroy from recording this fragment as the failed
                // one.
                if (!isnewlogin) {
                    mLoginActivity.loadFragment();

                    closeLoadingDialog();

                    SharedPreferenceUtil.putString(EdaApplication.getContext(), "loginFailFragment", "");

                    loginSuccess = true;

                } else {

                    mLoginActivity.setWaitLoginFragment(mLoginActivity.mUserName,
                            mLoginActivity.mUserImgUrl, TAG);


                    // 初始化数据库
                    LoginUserDao loginUserDao = new LoginUserDao(mActivity);

                    String localId = UserInfosLogin.getInstance(mActivity).getId();

                    // Needs a local row for the stored id, because the request reads its
                    // telephone.
                    LoginUser loginUser = loginUserDao.queryById(localId);

                    // The KeyBean reply reaches onSuccess, which starts the verify polling.
                    new HttpManager<KeyBean>().post(mActivity, "drugorg/auth/login/nopasswd", KeyBean.class,
                            Params.getLoginNoPasswordParams(loginUser.telephone, UserInfosLogin.getInstance(mActivity).get_userId(), mActivity), this,
                            false, 1);

                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(Result response) {
        // Both replies share this callback: a UserInfo comes from verify, and any other result is
        // treated as the KeyBean from the password-free login.
        if (response instanceof UserInfo) {

            UserInfo userInfo = (UserInfo) response;

            // Only result code 1 completes the login; any other code polls again.
            if (userInfo.resultCode == 1) {

                savaUserInfo(userInfo);

            } else {
                // Re-posts the task created when the key arrived, so polling repeats every 500 ms
                // until a result code of 1 or until the login screen closes.
                handler.postDelayed(task, 500);
            }


        } else {

            KeyBean keyBeans = (KeyBean) response;

            key = keyBeans.data.key;

            // A new Handler is made for each key, on the thread that delivers this callback.
            handler = new Handler();

            // The task reads the key field when it runs, so it always verifies the latest key.
            task = new Runnable() {
                public void run() {

                    // The waiting screen replaces this fragment at once, so polling ends with the activity.
                    if (!mActivity.isFinishing()) {
                        WaitingConfirm(key);
                    }
                }
            };

            handler.postDelayed(task, 500);

        }
    }


    /**
     * Stays null until the first key arrives; the retry branch in onSuccess depends on it being
     * set.
     */
    private Runnable task;

    private Handler handler;


    /**
     * The reply comes back to onSuccess as a UserInfo.
     */
    private void WaitingConfirm(final String key) {
        new HttpManager<UserInfo>().post(mActivity, "drugorg/auth/login/verify", UserInfo.class,
                Params.getVerify(key), this, false, 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {

        // Checked before super.onDestroy, because the base resets loginSuccess to false.
        if (!loginSuccess) {
            SharedPreferenceUtil.putString(EdaApplication.getContext(), "loginFailFragment", TAG);
        }


        super.onDestroy();
    }
}
