/*
 * Shows a scan-to-login QR code and polls the server until the phone confirms or rejects the
 * login. requestQR posts to "drugorg/auth/key", onSuccess turns the returned key into the QR
 * bitmap, and the key minus its first 8 characters is then sent to "drugorg/auth/verify" by the
 * task Runnable every 500 ms while LoginActivity.netRequest is true. Each verify result code
 * either keeps polling, switches LoginActivity to the waiting, QR or password fragment, or starts
 * the login. mLongTimeTask and onFailure share the isIrrNet counters and replace the activity with
 * NoNetActivity after no response for a long time or after repeated failures. initData must run
 * before any request, because it creates the handler that every delayed step is posted on.
 */
package com.bellalia.androideda.fragment.loginFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.activity.NoNetActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.entity.QRKeyBean;
import com.bellalia.androideda.entity.Update;
import com.bellalia.androideda.entity.UserInfo;
import com.bellalia.androideda.utils.AppUtils;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.QRCode;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.GJson;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.ToastUtil;

/**
 * 扫码登录
 *
 */
public class LoginQRFragment extends LoginBaseFragment implements LoginActivity.EnvironmentChangeListener {

    public static final String TAG = "LoginQRFragment";
    /**
     * 标题
     */
    private TextView mLoginTitleTv;
    /**
     * 扫码登录二维码图片
     */
    private ImageView mLoginQrIv;
    /**
     * 切换用户名
     */
    public TextView mLoginChange;
    /**
     * 轮询验证二维码用key
     */
    String key = "";
    private LoginActivity mLoginActivity;
    /**
     * Created in initData; both the polling task and mLongTimeTask are posted on it.
     */
    Handler handler;
    /**
     * 网络异常时
     */
    private TextView mLoginQrNonetText;
    private ImageView mLoginQrMB;
    private boolean isNotice = false;
    /**
     * Set when a key arrives; mLongTimeTask measures elapsed time from this value, which stays 0
     * until the first key.
     */
    private long mLongTimeNoticeStart;
    private Runnable mLongTimeTask;
    private boolean mWaitLoginFragment = false;
    TextView login_notice_tv;
    TextView login_notice2_tv;
    public int requsetNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogEda.d("66: zxy LoginQRFragment: onCreateView: ");
        initProgressDialog();
        UpdateNetInfo.getVersion(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_login_qr, null);
        assignViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogEda.d("79: zxy LoginQRFragment: onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initListener() {
        // Clearing netRequest stops further polling and disarms mLongTimeTask before the password
        // fragment is shown.
        mLoginChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginActivity.netRequest = false;
                mLoginActivity.setPWLoginFragment();
            }
        });
        //重新请求二维码
        mLoginQrNonetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view shows either the version-too-low message or a retry prompt, so its
                // text decides whether a tap opens the download page or requests a new QR code.
                if (!TextUtils.isEmpty(mLoginQrNonetText.getText()) && mLoginQrNonetText.getText().toString().contains("因版本过低")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    android.net.Uri content_url = android.net.Uri
                            .parse(CommonUiTools.getDownLoadUrl(EdaApplication.getContext()));
                    intent.setData(content_url);
                    // Required because the activity is started from the application context rather
                    // than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EdaApplication.getContext().startActivity(intent);
                } else {
                    requestQR();
                }
            }
        });
    }

    @Override
    public void initData() {
        LogEda.d("83: zxy LoginQRFragment: initData: ");
        // Checked in onDestroy to record this fragment as the one where login failed.
        this.loginSuccess = false;
        handler = new Handler();
        mLoginActivity = ((LoginActivity) mActivity);
        mLoginActivity.setEnvironmentChangeListener(this);
        // Enables polling; task and mLongTimeTask do nothing while this is false.
        mLoginActivity.netRequest = true;
        mLongTimeTask = new Runnable() {
            @Override
            public void run() {

                long longTimeNoticeEnd = System.currentTimeMillis();
                LogEda.d("92: zxy LoginQRFragment: run: " + (longTimeNoticeEnd - mLongTimeNoticeStart) + " , " + mLoginActivity.netRequest);

                // Fires only when polling is still active, at least 50 s have passed since the
                // last key arrived and the activity allows the no-network screen. On the first
                // request mLongTimeNoticeStart is still 0, so the elapsed-time check passes.
                if (mLoginActivity.netRequest && longTimeNoticeEnd - mLongTimeNoticeStart >= 50 * 1000 && LoginActivity.showNotNetActivity) {
                    boolean enable = NetUtil.checkNetworkEnable(EdaApplication.getContext());
                    // isIrrNet2 is still 0 when no request has succeeded since onResume, so a
                    // missing QR key counts as no network even if the device reports a connection.
                    if (isIrrNet2 == 0 || !enable) {
                        // Skips the switch when the app is in the background or the no-network
                        // screen is already on top, which avoids stacking it twice.
                        if (AppUtils.isAppOnForeground() && !AppUtils.getCurClassName().toLowerCase().contains("nonetactivity") ) {
                            Intent intent = new Intent(mActivity, NoNetActivity.class);
                            LogEda.d("99: zxy LoginQRFragment: run: ");
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }
                    }
                }
            }
        };
        // One verify request per run; the response handler reposts it, so polling continues only
        // while results keep asking for it.
        task = new Runnable() {
            @Override
            public void run() {
                if (mLoginActivity.netRequest) {
                    WaitingConfirm(key);
                }
            }
        };
        initProgressDialog();
        // Must follow handler creation, since requestQR posts mLongTimeTask on it.
        requestQR();
        super.initData();
    }

    @Override
    public void onResume() {
        // Each time the page comes back, the status text and the failure counters are reset before
        // new responses arrive.
        mLoginQrNonetText.setVisibility(View.VISIBLE);
        mLoginQrNonetText.setText("请求二维码中... ");
        isIrrNet = 0;
        isIrrNet2 = 0;
        login_notice_tv.setVisibility(View.VISIBLE);
        login_notice2_tv.setVisibility(View.VISIBLE);
        super.onResume();
    }

    private void hidNoNetNotice() {
        mLoginQrMB.setVisibility(View.GONE);
        mLoginQrNonetText.setVisibility(View.GONE);
    }

    private void showNoNetNotice() {
        mLoginQrMB.setVisibility(View.VISIBLE);
        mLoginQrNonetText.setVisibility(View.VISIBLE);
        mLoginQrNonetText.setTextColor(Color.BLACK);
        mLoginQrNonetText.setText("网络异常\n请点击重试 ");
        mLoginQrNonetText.setOnClickListener(null);
    }

    /**
     * Replaces the status text with the update-required message and hides both notices, so the
     * screen blocks login until the app is updated.
     */
    public void onEvent(Update event) {
        SpannableString spanableInfo = new SpannableString("因版本过低无法登录，请安装更新后再进入!");
        // Normal style on characters 0–12, a URL span on 13–15 and normal style from 16 to the end
        // of the message.
        spanableInfo.setSpan(new StyleSpan(Typeface.NORMAL), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new URLSpan("因版本过低无法登录，请安装更新后再进入!"), 13, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new StyleSpan(Typeface.NORMAL), 16, "因版本过低无法登录，请安装更新后再进入!".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoginQrNonetText.setText(spanableInfo);
        mLoginQrNonetText.setTextColor(Color.BLACK);
        login_notice_tv.setVisibility(View.GONE);
        login_notice2_tv.setVisibility(View.GONE);
        // Installs a listener with the same branching as initListener, so a tap on this message
        // opens the download URL.
        mLoginQrNonetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mLoginQrNonetText.getText()) && mLoginQrNonetText.getText().toString().contains("因版本过低")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    android.net.Uri content_url = android.net.Uri
                            .parse(CommonUiTools.getDownLoadUrl(EdaApplication.getContext()));
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EdaApplication.getContext().startActivity(intent);
                } else {
                    requestQR();
                }
            }
        });
    }

    private void assignViews(View view) {
        mLoginTitleTv = (TextView) view.findViewById(R.id.login_title_tv);
        mLoginQrIv = (ImageView) view.findViewById(R.id.login_qr_iv);
        mLoginChange = (TextView) view.findViewById(R.id.login_change_qr);
        login_notice_tv = ((TextView) view.findViewById(R.id.login_notice_tv));
        login_notice2_tv = ((TextView) view.findViewById(R.id.login_notice2_tv));
        mLoginQrNonetText = ((TextView) view.findViewById(R.id.login_qr_nonet_text));
        mLoginQrMB = ((ImageView) view.findViewById(R.id.login_qr_nonet_mb));
    }

    /**
     * Counts verify or key failures since the last verify success; the second one leads to
     * NoNetActivity.
     */
    public int isIrrNet;
    /**
     * 0 until any request succeeds after onResume; read by mLongTimeTask.
     */
    public int isIrrNet2;
    /**
     * Counts consecutive resultCode 0 responses, so only the first one resets LoginActivity to the
     * QR fragment.
     */
    private int isShow;

    /**
     * 请求二维码
     */
    private void requestQR() {
        // Builds the JSON {"toast":"…"} payload passed to Params.getkey for the key request.
        String toast = "{" + "\"toast\":" + "\"确认登录药企圈eDA\"" + '}';
        // This fragment is the callback, so the result arrives in onSuccess as a QRKeyBean or in
        // onFailure.
        new HttpManager<>().post(mActivity, "drugorg/auth/key", QRKeyBean.class, Params.getkey(toast), this, false, 1);
        // Arms the long-wait check 60 s after every request, whether or not a key ever arrives.
        handler.postDelayed(mLongTimeTask, 60 * 1000);
    }

    @Override
    public void onSuccess(Result response) {
        super.onSuccess(response);
        // Any successful response proves the server is reachable and stops mLongTimeTask from
        // treating the wait as a network outage.
        isIrrNet2 = 1;
        requsetNum = 0;
        login_notice_tv.setVisibility(View.VISIBLE);
        login_notice2_tv.setVisibility(View.VISIBLE);
        //请求二维码
        if (response instanceof QRKeyBean) {
            // The payload arrives as a string in data and is parsed a second time to get the key.
            QRKeyBean qrKeyBean = GJson.parseObject(((QRKeyBean) response).data, QRKeyBean.class);
            Bitmap qrCodeBitmap = QRCode.createQRCode(qrKeyBean.key);
            mLoginQrNonetText.setVisibility(View.GONE);
            mLoginQrIv.setImageBitmap(qrCodeBitmap);
            // The full key is drawn into the QR code, but only the part after 8 characters is
            // polled; a 20-character key gives a 12-character polling key. Keys of 8 characters or
            // fewer are drawn but never polled.
            if (!TextUtils.isEmpty(qrKeyBean.key) && qrKeyBean.key.length() > 8) {
                key = qrKeyBean.key.substring(8);
                handler.postDelayed(task, 500);
                if ((handler != null) && (mLongTimeTask != null)) {
                    // Restarts the 50-second window from this key, so a slow scan does not trip
                    // the no-network screen early.
                    mLongTimeNoticeStart = System.currentTimeMillis();
                    handler.postDelayed(mLongTimeTask, 60 * 1000);
                }
            }
        } else if (response instanceof UserInfo) {//验证二维码
            UserInfo userInfo = (UserInfo) response;
            mLoginQrNonetText.setVisibility(View.GONE);
            isIrrNet = 0;
            LogEda.d("244: zxy LoginQRFragment: onSuccess:" + userInfo.resultCode);
            // 1 means the phone confirmed; the user info is saved behind a "logging in" dialog and
            // polling stops.
            if (userInfo.resultCode == 1) {
                initProgressDialog();
                if (mDialog != null) {
                    mDialog.setMessage("登录中");
                }
                showLoadingDialog();
                savaUserInfo(userInfo);
                isShow = 0;
            } else if (userInfo.resultCode == 1050003) {
                // 在登录界面等待手机确认
                isShow = 0;
                String userName = "";
                String headPicUrl = "";
                if (userInfo.data != null) {
                    userName = userInfo.data.name;
                    headPicUrl = userInfo.data.headPicUrl;
                }
                // Polling continues while LoginActivity shows the scanning user's name and
                // picture, so the later confirm or cancel is still received.
                handler.postDelayed(task, 500);
                mLoginActivity.setWaitLoginFragment(userName, headPicUrl, "LoginQRFragment");
            } else if (userInfo.resultCode == 1050001) {// 过期
                //重新请求二维码
                requestQR();
                // Expired key: a new QR code is requested and LoginActivity is told to show the QR
                // fragment again.
                mLoginActivity.setQRLoginFragment();
            } else if (userInfo.resultCode == 1050002) {// 未确认
                isShow = 0;
                // Not confirmed yet, so the same key is polled again after 500 ms.
                handler.postDelayed(task, 500);
            } else if (userInfo.resultCode == 0) {
                ToastUtil.showToast(mActivity, response.resultMsg);
                // The toast shows each time, but the QR fragment is reselected only on the first
                // of a run of 0 codes; any other code resets isShow to 0.
                if (isShow == 0) {
                    mLoginActivity.setQRLoginFragment();
                }
                isShow++;
            } else
                isShow = 0;
        }
    }

    Runnable task;

    /**
     * 轮询二维码验证
     */
    private void WaitingConfirm(String key) {
        new HttpManager<>().post(mActivity, "drugorg/auth/verify", UserInfo.class, Params.getVerify(key), this, false, 1);
    }

    @Override
    public void onFailure(Exception e, String msg, int s) {
        // Example: with the network up, the first failure retries the verify after 500 ms; a
        // second failure before any verify success opens NoNetActivity.
        isIrrNet++;
        boolean enable = NetUtil.checkNetworkEnable(EdaApplication.getContext());
        if (isIrrNet == 2 || !enable) {
            if (AppUtils.isAppOnForeground() && !AppUtils.getCurClassName().toLowerCase().contains("nonetactivity") ) {
                Intent intent = new Intent(mActivity, NoNetActivity.class);
                LogEda.d("99: zxy LoginQRFragment: run: ");
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(key)) {
            // Removes any pending run first so a failure never leaves two polls queued.
            handler.removeCallbacks(task);
            handler.postDelayed(task, 500);
        }
        super.onFailure(e, msg, s);
    }

    @Override
    public void onEnvironmentChange() {
        // A new QR code is needed after the environment changes, since keys from the old one are
        // not polled again.
        requestQR();
    }


    //页面重新显示时重新拉取二维码
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, polling is re-enabled and a fresh key is requested,
        // because leaving it cleared netRequest.
        if (!hidden) {
            mLoginActivity.netRequest = true;
            requestQR();
        }
    }

    @Override
    public void onDestroy() {
        // Stores this fragment's name under "loginFailFragment" when the page closes without a
        // successful login.
        if (!loginSuccess) {
            SharedPreferenceUtil.putString(EdaApplication.getContext(), "loginFailFragment", "LoginQRFragment");
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
