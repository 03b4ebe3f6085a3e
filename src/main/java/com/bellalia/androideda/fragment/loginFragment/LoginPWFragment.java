/*
 * Phone-and-password login. The button is enabled only while both fields are non-empty, and login
 * checks the phone length before posting the credentials. A successful reply gives a key, name and
 * avatar, then starts verification, shows the waiting screen and arms a one-minute timeout. Each
 * verify reply either saves the user, shows the error, stops and returns to account input, or
 * schedules another poll 500 ms later unless mStopRequest is set. mHandler is shared by the poll
 * tasks and the timeout, so login can cancel the pending timeout.
 */
package com.bellalia.androideda.fragment.loginFragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.entity.PWKeyBean;
import com.bellalia.androideda.entity.QRKeyBean;
import com.bellalia.androideda.entity.UserInfo;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;

public class LoginPWFragment extends LoginBaseFragment implements
        View.OnClickListener, LoginActivity.EnvironmentChangeListener,
        TextView.OnEditorActionListener, TextWatcher {


    public static final String TAG = "LoginPWFragment";
    private TextView mLoginTitleTv;
    private ClearEditText mPhoneNumerEdit;
    private ClearEditText mPasswordEdit;
    private Button mLoginBtn;
    private TextView mLoginChange;
    private LoginActivity mLoginActivity;
    private long mLongTimeNoticeStart = 0;
    /**
     * Created lazily and shared by poll tasks and the timeout; login removes the timeout from it.
     */
    private Handler mHandler;
    private QRKeyBean keyBean;

    private String mPassword;


    private String mPhoneNum;


    private TextView mLoginTry;


    /**
     * Holds the latest timeout task, so that login can cancel it before starting again.
     */
    private Runnable mLongTimeTask;

    /**
     * Starts true and is cleared only by a successful verify, which disarms the timeout task.
     */
    private boolean notLogin = true; //标记未登录，超时跳转标识

    /**
     * The poll tasks read this when they run, so a new login points pending polls at the new key.
     */
    String key;

    /**
     * Set by the stopping result code or the timeout, it blocks further polls. onStart and login reset it.
     */
    private boolean mStopRequest = false; //停止请求标识

    private void assignViews(View v) {
        mLoginTitleTv = (TextView) v.findViewById(R.id.login_title_tv);
        mPhoneNumerEdit = (ClearEditText) v.findViewById(R.id.phone_numer_edit);
        mPasswordEdit = (ClearEditText) v.findViewById(R.id.password_edit);
        mLoginBtn = (Button) v.findViewById(R.id.login_btn);
        mLoginChange = (TextView) v.findViewById(R.id.login_change_pw);
        mLoginTry = (TextView) v.findViewById(R.id.login_try);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Delegates to the base, which returns initView().
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public View initView() {
        View v = View.inflate(getActivity(), R.layout.fragment_login_pw, null);
        assignViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initData() {
        /**
         *登录按钮置为无效
         */
        mLoginActivity = (LoginActivity) mActivity;

        // Registers this fragment so that an environment change clears both fields.
        mLoginActivity.setEnvironmentChangeListener(this);

        // The button starts disabled; afterTextChanged enables it once both fields have text.
        loginUnEnable();
    }

    @Override
    public void initListener() {
        mLoginBtn.setOnClickListener(this);
        mLoginChange.setOnClickListener(this);
        mLoginTry.setOnClickListener(this);
        mPhoneNumerEdit.addTextChangedListener(this);
        mPasswordEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_change_pw:
                LoginActivity activity = (LoginActivity) getActivity();
                // Switching to QR login also clears the typed credentials.
                activity.setQRLoginFragment();
                clearText();
                break;
            default:
                break;
        }
    }

    /**
     * 验证编辑框的输入情况
     *
     * @return
     */
    public final boolean verifyPhoneIfNeed() {
        // Checks run in this order: empty phone, then length, then empty password. Each failure
        // shows one toast and returns false. For example, "  13800138000  " trims to 11 characters
        // and passes, but "1380013800" fails the length check.
        boolean result = false;
        mPhoneNum = mPhoneNumerEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            ToastUtils.showToast(mActivity, R.string.toast_verify_phone_null);
        } else if (mPhoneNum.length() != 11) {
            ToastUtils.showToast(mActivity, R.string.toast_verify_phone_length);
        } else {
            result = true;
            if (TextUtils.isEmpty(mPassword)) {
                ToastUtils.showToast(mActivity, R.string.toast_verify_password_null);
                result = false;
                mPassword = "";
            }
        }
        return result;
    }

    /**
     * 账号密码登陆
     */
    private void login() {
        if (verifyPhoneIfNeed()) {
            // Clears an earlier stop so a new poll chain can run, and drops the old timeout so a
            // fresh 60-second timer replaces it.
            mStopRequest = false;
            if (mHandler != null && mLongTimeTask != null) {
                mHandler.removeCallbacks(mLongTimeTask);
            }
            showLoadingDialog();

            // The PWKeyBean reply is handled in onSuccess.
            loginRequest(mPhoneNum, mPassword);

        }
    }

    /**
     * 获取二维码
     */
    private void requestQR() {

        // Sent with no parameters; the reply goes to onSuccess.
        HttpManager http = new HttpManager<QRKeyBean>();
        http.post(mActivity, "drugorg/auth/key", QRKeyBean.class,
                null, this, false, 1);
    }


    private void loginRequest(final String phone, String password) {

        HttpManager http = new HttpManager<PWKeyBean>();
        http.post(EdaApplication.getContext(), "drugorg/auth/login/phone", PWKeyBean.class,
                Params.getLoginParams(phone, password, EdaApplication.getContext()), this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {

        if (response instanceof PWKeyBean) {
            // The dialog closes on any PWKeyBean reply, whether it succeeded or not.
            closeLoadingDialog();

            PWKeyBean loginKeyBean = (PWKeyBean) response;

            if (response.resultCode == 1) {

                // With code 1 but no data, nothing further happens and the user stays on this
                // screen.
                if (loginKeyBean.data != null) {

                    key = loginKeyBean.data.key;
                    String name = loginKeyBean.data.name;
                    String pic = loginKeyBean.data.headPicFileName;

                    // The first verify is sent at once; later ones are scheduled from the verify
                    // replies.
                    WaitingConfirm(key);

                    mLoginActivity.setWaitLoginFragment(name, pic, TAG);
                    /**
                     * 开始计时
                     */
                    longTimeNotice();

                }

            } else {
                ToastUtil.showToast(mActivity, response.getResultMsg());
            }

        } else if (response instanceof UserInfo) {

            UserInfo userInfo = (UserInfo) response;

            if (userInfo.resultCode == 1) {

                // Because notLogin becomes false, the timeout task finds nothing to do.
                savaUserInfo(userInfo);
//                长时间未确认不跳转
                notLogin = false;

            } else if (userInfo.resultCode == 0) {
                           /*账号密码错误msg*/
                ToastUtil.showToast(mActivity, response.resultMsg);

                /**
                 * 登录状态错误停止
                 */
            } else if (userInfo.resultCode == 1050001) {

                // Code 0 and this code both end the chain, since neither schedules another verify.
                // This one also returns to account input and sets the stop flag.
                ToastUtil.showToast(mActivity, response.resultMsg);

                mLoginActivity.loadFragment();

                mStopRequest = true;
            } else {
                /**
                 * 尚未确认，继续轮询
                 */

                if (mHandler == null) {
                    // Created on the callback thread when polling starts before any timeout
                    // handler exists.
                    mHandler = new Handler();
                }

                // The stop flag is checked only here, so a reply already in flight is still
                // handled but schedules nothing.
                if (!mStopRequest) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // The waiting screen replaces this fragment, so polling ends with the activity.
                            if (!mActivity.isFinishing()) {
                                WaitingConfirm(key);
                            }
                        }
                    };

                    mHandler.postDelayed(task, 500);
                }

            }

        }
    }

    /**
     * 开始计时
     */
    private void longTimeNotice() {

        // Each call creates and posts a new task; login() removes the earlier timeout task.
        mLongTimeTask = new Runnable() {
            @Override
            public void run() {
                // Acts only if verify has not succeeded and the login screen is still open. The stop
                // flag it sets ends the poll chain at the next reply.
                if (notLogin && !mActivity.isFinishing()) {
                    LogEda.d("204: zxy LoginPWFragment: run: ");
                    mLoginActivity.loadFragment();
                    mStopRequest = true;
                }
            }
        };

        if (mHandler == null) {
            mHandler = new Handler();
        }

        // 60 × 1000 = 60000 ms, so the timeout fires one minute after the key arrives.
        mHandler.postDelayed(mLongTimeTask, 60 * 1000);

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {

        LogEda.d("187: zxy LoginPWFragment: onFailure: " + errorMsg);

        // This override posts no new verify, so a network failure ends the poll chain here.
        ToastUtil.showToast(mActivity, errorMsg);

        super.onFailure(e, errorMsg, s);
    }

    /**
     * 轮询请求 验证用户
     *
     * @param key
     */
    private void WaitingConfirm(final String key) {
        // The reply comes back to onSuccess as a UserInfo.
        new HttpManager<UserInfo>().post(mActivity, "drugorg/auth/login/verify", UserInfo.class,
                Params.getPWVerify(key, mActivity), this, false, 1);
    }

    /**
     * 更换环境时，清空数据
     */
    @Override
    public void onEnvironmentChange() {
        clearText();


    }

    /**
     * 清空数据
     */
    private void clearText() {
        mPhoneNumerEdit.setText("");
        mPasswordEdit.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!loginSuccess) {
            SharedPreferenceUtil.putString(EdaApplication.getContext(), "loginFailFragment", TAG);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    private void loginEnable() {
        mLoginBtn.setBackgroundResource(R.drawable.login_blue_all_3cbaff);

        mLoginBtn.setClickable(true);
    }

    private void loginUnEnable() {
        mLoginBtn.setBackgroundResource(R.drawable.login_grey_all_3cbaff);

        // A disabled button changes both its look and its clickability.
        mLoginBtn.setClickable(false);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * 登录按钮点亮
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {

        mPhoneNum = mPhoneNumerEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString().trim();

        // Checked after trimming, so a password made only of spaces keeps the button disabled;
        // login checks the length.
        if (!TextUtils.isEmpty(mPhoneNum) && !TextUtils.isEmpty(mPassword)) {
            loginEnable();
        } else {
            loginUnEnable();
        }

    }

    @Override
    public void onStart() {
        LogEda.d("289: zxy LoginPWFragment: onStart: ");
        // Returning to this fragment allows polling again after an earlier stop or timeout.
        mStopRequest = false;
        super.onStart();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            LogEda.d("291: zxy LoginPWFragment: onHiddenChanged: " + hidden);
        }else{
            LogEda.d("293: zxy LoginPWFragment: onHiddenChanged: " + hidden);
        }

        super.onHiddenChanged(hidden);
    }

}
