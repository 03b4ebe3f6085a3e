/*
 * Shows a lock-pattern screen where the signed-in user sets, changes, verifies or clears a gesture
 * password, and adapts its header to how it was opened. onCreate inflates the layout, binds the
 * views and configures the lock view. initData then loads the current user from the local
 * database, reads the lock_mode, type and from extras, applies the mode and styles the title bar.
 * The lock view reports progress through onCompleteListener, which updates tvHint and, on success,
 * either just finishes or posts a GestureValidateEvent before finishing. Confirmation dialogs
 * handle sign-out and the cancel-gesture button, and onBackPressed routes to login depending on
 * from.
 */
package com.bellalia.androideda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.GestureValidateEvent;
import com.bellalia.androideda.utils.LoginUtils;
import com.bellalia.androideda.utils.PasswordUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.androideda.view.gustureview.util.ConfigUtil;
import com.bellalia.androideda.view.gustureview.view.CustomLockView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

public class GestureActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "GestureActivity";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.close)
    RelativeLayout close;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.cancelGesture)
    TextView cancelGesture;
    @Bind(R.id.user_icon)
    CircleImageView userIcon;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_info)
    LinearLayout userInfo;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.lv_lock)
    CustomLockView lvLock;
    @Bind(R.id.activity_gesture)
    LinearLayout activityGesture;
    @Bind(R.id.tv_text)
    TextView tvText;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.re_login)
    TextView reLogin;
    private GestureActivity mContext;
    /**
     * Caller tag taken from the "from" extra. "BaseActivity" makes a completed pattern finish
     * without posting an event, while "LoginBaseFragment" and "LoginActivity" choose the
     * back-button route.
     */
    private String mFrom;
    /**
     * Read from the "lock_mode" extra and passed to setLockMode, which switches on it. The extra
     * is therefore required, because a switch on a null enum throws NullPointerException.
     */
    private LockMode lockMode;
    /**
     * Loaded in initData from the local user table using the id held by UserInfosLogin. Its name
     * and head picture fill the header, and its hideGesture flag controls the drawn track when
     * type is 3.
     */
    private LoginUser mLoginUser;
    /**
     * 进入方式  1首页点击头像进入, 2设置手势密码, 3退出到的页面
     */
    public int type;
    /**
     * Key passed to the lock view through setSaveLockKey, under which the drawn pattern is saved.
     */
    public static final String PASS_KEY = "gesture_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉界面的标题
        setContentView(R.layout.activity_gesture);
        mContext = this;
        // Binding has to follow setContentView and precede initContentView and initData, which
        // both use the bound fields.
        ButterKnife.bind(this);
        initContentView();
        initData();
        UpdateNetInfo.getVersion(this);
    }


    private void initContentView() {
        close.setOnClickListener(this);
        cancelGesture.setOnClickListener(this);
        reLogin.setOnClickListener(this);
        lvLock.setShow(false);
        // setLockMode calls setErrorNumber(3) again when the mode is applied, so the error limit
        // has to be changed in both places.
        lvLock.setErrorNumber(3);
        // The minimum of 4 points matches the fixed 4-point hint in onPasswordIsShort; changing
        // one requires changing the other.
        lvLock.setPasswordMinLength(4);
        lvLock.setSavePin(true);
        lvLock.setSaveLockKey(PASS_KEY);
        lvLock.setOnCompleteListener(onCompleteListener);
    }

    /**
     * type defaults to 1 when the extra is absent. A type other than 1, 2 or 3 leaves the header
     * as the layout defines it.
     */
    private void initData() {
        UpdateNetInfo.getUpdateList(this, true, true);
        //自动更新
        String id = UserInfosLogin.getInstance(mContext).getId();
        LoginUserDao userDao = new LoginUserDao(mContext);
        // The current user id must have a row in the local table, because the result is
        // dereferenced on the next line.
        mLoginUser = userDao.queryById(id);
        userName.setText(mLoginUser.name);
        ImageLoaderHelper.getInstance().displayImage(mLoginUser.headPicUrl, userIcon);
        lockMode = (LockMode) getIntent().getSerializableExtra("lock_mode");
        type = getIntent().getIntExtra("type", 1);
        mFrom = getIntent().getStringExtra("from");
        setLockMode(lockMode);
        // Home-screen entry shows the close and cancel buttons, and the title depends on whether a
        // gesture password is already on.
        if (type == 1) {
            //首页的跳转
            titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            close.setVisibility(View.VISIBLE);
            cancelGesture.setVisibility(View.VISIBLE);
            GesturePassword gesturePassword = ConfigUtil.getGesturePassword(this);

            // A null stored password, or one whose flag is off, counts as not set, so the title
            // offers setting instead of changing.
            if (gesturePassword != null && gesturePassword.whetherOpenGestrue) {
                tvTitle.setText("修改手势密码");
            } else {
                tvTitle.setText("设置手势密码");
            }
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            tvTitle.setTextSize(18);
            reLogin.setVisibility(View.GONE);

        } else if (type == 2) {
            titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            close.setVisibility(View.GONE);
            cancelGesture.setVisibility(View.GONE);
            tvTitle.setText("设置手势密码");
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18);
            reLogin.setVisibility(View.GONE);
        } else if (type == 3) {
            //退出APP进入
            titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            close.setVisibility(View.GONE);
            cancelGesture.setVisibility(View.GONE);
            tvTitle.setText("药企圈eDA");
            tvTitle.setTextSize(24);
            tvTitle.setTextColor(Color.BLACK);
            reLogin.setVisibility(View.VISIBLE);
        }

        // Only this entry path takes the track's visibility from the user's hideGesture flag; for
        // the other types the lock view keeps whatever setting it already has.
        if (type == 3) {
            //退出APP进入
            lvLock.setShowTrack(!mLoginUser.hideGesture);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                //关闭
                finish();
                break;
            case R.id.cancelGesture:
                //关闭手势密码
                cancleGesture();
                break;
            case R.id.re_login:
                //重登录
                reLogin();
                break;

        }
    }

    /**
     * On confirm it clears the stored "id", opens login tagged with TAG, records "isLoginout" as
     * true and finishes. On cancel it only dismisses the dialog.
     */
    private void reLogin() {
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定是否退出登录?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }

                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferenceUtil.putString(getApplicationContext(), "id","");
                        LoginUtils.gotoLoginActivityFrom(TAG);
                        SharedPreferenceUtil.putBoolean(GestureActivity.this, "isLoginout", true);
                        finish();
                    }
                })
                .create();
        // A tap outside the dialog does not dismiss it, so the choice has to go through one of the
        // two buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        //退出之后这个id就置空.

    }

    /**
     * 取消手势密码
     */
    private void cancleGesture() {
        // On confirm it calls ConfigUtil.enableGesturePassword with this activity and then
        // finishes. On cancel only the dialog closes.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要关闭手势密码吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }

                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ConfigUtil.enableGesturePassword(GestureActivity.this);
                        finish();
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Callbacks from the lock view. Error states set the hint in opaque red (0xFFFF0000) and
     * prompts set it in opaque black (0xFF000000), and each callback sets the colour together with
     * the text.
     */
    CustomLockView.OnCompleteListener onCompleteListener = new CustomLockView.OnCompleteListener() {

        @Override
        public void onComplete(String mPin, int[] mChoose) {
            tvHint.setText(getPassWordHint());
            // A caller tagged "BaseActivity" only has the screen closed. Every other caller gets a
            // GestureValidateEvent carrying the entry type before the screen finishes.
            if ("BaseActivity".equals(mFrom)) {
                finish();
            } else {
                EventBus.getDefault().post(new GestureValidateEvent(type));
                finish();
            }
        }

        @Override
        public void onErrorNumberMany() {

        }

        @Override
        public void onError(String errorTimes) {
            //手势密码输入错误
            tvHint.setTextColor(0xFFFF0000);
            tvHint.setText("密码错误，还可以输入" + errorTimes + "次");
        }

        @Override
        public void onPasswordIsShort(int minLength) {
            tvHint.setTextColor(0xFFFF0000);
            // In verify mode a pattern that is too short is reported as a wrong password. In the
            // other modes the hint states the 4-point minimum.
            if (lockMode == LockMode.VERIFY_PASSWORD) {
                tvHint.setText("密码错误");
            } else {
                tvHint.setText("请至少设置4个点");
            }
        }

        @Override
        public void onAginInputPassword(LockMode mode, String mOldPassword, int[] mOldArray) {
            tvHint.setTextColor(0xFF000000);
            tvHint.setText("请再次绘制解锁图案");
        }

        @Override
        public void onInputNewPassword() {
            tvHint.setTextColor(0xFF000000);
            tvHint.setText("请输入新密码");
        }

        @Override
        public void onEnteredPasswordsDiffer() {
            tvHint.setTextColor(0xFFFF0000);
            tvHint.setText("与上次绘制不一致，请重新设置");
        }
    };


    /**
     * Maps the lock view's current mode to a success message. A mode outside the four cases
     * returns null, which TextView.setText shows as empty text.
     */
    private String getPassWordHint() {
        String hint = null;
        switch (lvLock.getMode()) {
            case SETTING_PASSWORD:
                hint = "密码设置成功";
                break;
            case EDIT_PASSWORD:
                hint = "密码修改成功";
                break;
            case VERIFY_PASSWORD:
                hint = "密码正确";
                break;
            case CLEAR_PASSWORD:
                hint = "密码已经清除";
                break;

        }
        return hint;
    }

    /**
     * Applies the mode to the lock view and resets the error limit to 3 and the clear flag to
     * false. Every mode except setting receives pin through setOldPassword and gets an "enter
     * gesture" prompt, while setting starts with a draw prompt.
     */
    private void setLockMode(LockMode mode, String pin, String text) {
        lvLock.setMode(mode);
        lvLock.setErrorNumber(3);
        lvLock.setClearPasssword(false);
        if (mode != LockMode.SETTING_PASSWORD) {
            tvHint.setTextColor(0xFF000000);
            tvHint.setText("请输入手势密码");
            lvLock.setOldPassword(pin);
        } else {
            tvHint.setTextColor(0xFF000000);
            tvHint.setText("绘制解锁图案");
        }
        tvText.setText(text);
    }

    /**
     * Chooses the label for the mode and, for every mode except setting, reads the saved pin from
     * PasswordUtil before delegating. The final setText repeats the value the delegate already
     * wrote; for a mode outside the four cases only that empty label is set.
     */
    private void setLockMode(LockMode mode) {
        String text = "";
        switch (mode) {
            case SETTING_PASSWORD:
                text = "设置密码";
                setLockMode(LockMode.SETTING_PASSWORD, null, text);
                break;
            case EDIT_PASSWORD:
                text = "修改密码";
                setLockMode(LockMode.EDIT_PASSWORD, PasswordUtil.getPin(this), text);
                break;
            case VERIFY_PASSWORD:
                text = "验证密码";
                setLockMode(LockMode.VERIFY_PASSWORD, PasswordUtil.getPin(this), text);
                break;
            case CLEAR_PASSWORD:
                text = "清除密码";
                setLockMode(LockMode.CLEAR_PASSWORD, PasswordUtil.getPin(this), text);
                break;
        }
        tvText.setText(text);
    }

    @Override
    public void onBackPressed() {
        if ("LoginBaseFragment".equals(mFrom)) {
            LoginUtils.gotoLoginActivityFrom(TAG);
        } else if ("LoginActivity".equals(mFrom)) {
            LoginUtils.gotoLoginActivityInfo(TAG, "out");
        }
        super.onBackPressed();
    }
}
