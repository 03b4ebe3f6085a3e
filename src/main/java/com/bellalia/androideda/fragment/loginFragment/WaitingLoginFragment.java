/*
 * Shows the name and avatar of the user who scanned the QR code while the login waits for
 * confirmation on the phone. initData copies mUserName and mUserImgUrl from LoginActivity into the
 * views, and reads the "from" argument. The change-account link uses that value to return to the
 * password fragment when it is "LoginPWFragment" and to the QR fragment otherwise.
 */
package com.bellalia.androideda.fragment.loginFragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.ImageLoaderHelper;

/**
 * 登陆中的fragment
 *
 */
public class WaitingLoginFragment extends LoginBaseFragment implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView mLoginTitleTv;
    /**
     * 扫码用户头像
     */
    private ImageView mLoginPicIv;
    /**
     * 扫码用户名称
     */
    private TextView mLoginName;
    private TextView mLoginConfirmBtn;
    /**
     * 切换用户名
     */
    private TextView mLoginTitleChangeusername;

    private LoginActivity mLoginActivity;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_login_waiting, null);
        assignViews(view);
        UpdateNetInfo.getVersion(getActivity());
        return view;
    }

    protected void initView(View view) {

    }

    private void assignViews(View view) {
        mLoginTitleTv = (TextView) view.findViewById(R.id.login_title_tv);
        mLoginPicIv = (ImageView) view.findViewById(R.id.login_pic_iv);
        mLoginName = (TextView) view.findViewById(R.id.login_name);
        mLoginConfirmBtn = (TextView) view.findViewById(R.id.login_confirm_wait);
        mLoginTitleChangeusername = (TextView) view.findViewById(R.id.login_title_changeusername);
    }

    @Override
    public void initListener() {
        mLoginTitleChangeusername.setOnClickListener(this);
    }

    private String mFrom;

    @Override
    public void initData() {
        mLoginActivity = (LoginActivity) mActivity;
        SharedPreferenceUtil.getString(mActivity, "name", "");
        // The fragment must be created with an arguments Bundle; LoginQRFragment passes
        // "LoginQRFragment" as the source when it switches here.
        mFrom = getArguments().getString("from");
        // Empty values leave the layout's own text and image in place instead of blanking them.
        if (!TextUtils.isEmpty(mLoginActivity.mUserName)) {
            mLoginName.setText(mLoginActivity.mUserName);
        }
        if (!TextUtils.isEmpty(mLoginActivity.mUserImgUrl)) {
            ImageLoaderHelper imageLoaderHelper = ImageLoaderHelper.getInstance();
            imageLoaderHelper.displayImage(mLoginActivity.mUserImgUrl, mLoginPicIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_title_changeusername://切换账号,返回来源登录页面
                LoginActivity loginActivity = (LoginActivity) getActivity();
                // Any source other than "LoginPWFragment", including a missing one, sends the user
                // back to the QR login page.
                if ("LoginPWFragment".equals(mFrom)) {
                    loginActivity.setPWLoginFragment();
                } else {
                    loginActivity.setQRLoginFragment();
                }
                break;
        }
    }
}
