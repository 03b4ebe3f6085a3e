/*
 * Runs a settings screen that shows and stores the current user's switches, reports and clears
 * stored data, and links to gesture lock, about and logout. onCreate binds views, registers with
 * EventBus, loads the user's LoginUser row to set five switches before attaching their listeners,
 * then measures cache and total data sizes on a worker thread and shows them on the UI thread.
 * Each switch change reloads the user row, changes one field and hands it back through addRole.
 * The clear actions run after a confirm dialog, work on a worker thread and post events for other
 * listeners. The gesture status label is refreshed on resume and on a type 2 GestureValidateEvent.
 */
package com.bellalia.androideda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.R;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.GestureValidateEvent;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.utils.CaculateCacheSizeUtil;
import com.bellalia.androideda.utils.CleanCacheUtils;
import com.bellalia.androideda.utils.LoginUtils;
import com.bellalia.androideda.utils.PasswordUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.ToastUtil;
import com.kyleduo.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SettingActivity";
    /** 默认的SP存储文件 */
    public static final String NAME = "sp_setting";
    /** 是否隐藏手势 */
    private static final String HIDE_GESTURE = "hide_gesture";
    /** 当使用 wifi 时是否可以下载 **/
    private static final String WIFI_DOWNLOAD = "wifi_download";
    /** 当使用 wifi 时是否可以上传信息 **/
    public static final String WIFI_UPLOAD = "wifi_upload_data";
    private static final String OBSOLETE_EDA = "obsolete_eda";

    private LoginUserDao mUserDao;
    private FileEntiytDao mFileEntiytDao;
    /**
     * Holds this activity so the anonymous runnables and dialog listeners can call runOnUiThread
     * and show toasts.
     */
    private BaseActivity mContext;

    @Bind(R.id.show_title)
    TextView mTitleText;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.rl_back)
    RelativeLayout mBack;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.title_back)
    TextView titleBack;
    @Bind(R.id.back_parent)
    RelativeLayout backParent;

    @Bind(R.id.setting_wifi_upload)
    SwitchButton mSettingWifiUpload;
    @Bind(R.id.setting_wifi_download)
    SwitchButton mSettingWifiDownload;
    @Bind(R.id.setting_hide_gesture)
    SwitchButton mSettingHideGesture;
    @Bind(R.id.setting_obsolete_eda)
    SwitchButton mSettingObsoleteDA;
    @Bind(R.id.setting_show_aspectratio)
    SwitchButton mSettingShowAspectratio;
    @Bind(R.id.show_cache_size)
    TextView showCacheSize;
    @Bind(R.id.clear_cache)
    LinearLayout clearCache;
    @Bind(R.id.show_all_data_size)
    TextView showAllDataSize;
    @Bind(R.id.clear_all_data)
    LinearLayout clearAllData;
    @Bind(R.id.whether_use_gesture)
    TextView whetherUseGesture;
    @Bind(R.id.ll_gesture)
    LinearLayout llGesture;
    @Bind(R.id.open_gesture)
    LinearLayout openGesture;
    @Bind(R.id.abuout)
    LinearLayout abuout;
    @Bind(R.id.log_out)
    Button logOut;
    @Bind(R.id.title_close)
    TextView close;
    /**
     * Byte counts that the worker thread in initData writes and that the UI thread later reads and
     * adjusts when data is cleared.
     */
    private long totalCacheSize;
    private long totalAllDataSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; Android throws an AndroidRuntimeException if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Runs after setContentView so the views exist when the @Bind fields are filled.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive GestureValidateEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContext = this;

        mUserDao = new LoginUserDao(this);
        mFileEntiytDao = new FileEntiytDao(this);
        CardRecordDao cardRecordDao = new CardRecordDao(this);
        // The three init calls depend on the bound views and on mUserDao, so they come last.
        initTitleBar();
        initContentView();
        initData();
    }

    private void initTitleBar() {
        mTitleText.setText("设置");
        close.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        logOut.setOnClickListener(this);
        rlSearch.setVisibility(View.GONE);

    }

    /**
     * Reads the saved settings from the LoginUser row for the id held by UserInfosLogin and
     * applies them to the switches.
     */
    private void initContentView() {
        //读取以前设置
        //设置按钮状态
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        mSettingWifiUpload.setChecked(loginUser.wifiUpload);
        mSettingWifiDownload.setChecked(loginUser.wifiDownload);
        mSettingObsoleteDA.setChecked(loginUser.obsoleteEDA);
        mSettingHideGesture.setChecked(loginUser.hideGesture);
        // showAspectratio is stored as an int: 1 turns the switch on, and any other value turns it
        // off.
        mSettingShowAspectratio.setChecked(loginUser.showAspectratio == 1 ? true:false);
        checkWhetherOpenGesture();
        clearCache.setOnClickListener(this);
        clearAllData.setOnClickListener(this);
        openGesture.setOnClickListener(this);
        abuout.setOnClickListener(this);
        // listeners
        mSettingHideGesture.setOnCheckedChangeListener(this);
        mSettingWifiDownload.setOnCheckedChangeListener(this);
        mSettingWifiUpload.setOnCheckedChangeListener(this);
        mSettingObsoleteDA.setOnCheckedChangeListener(this);
        mSettingShowAspectratio.setOnCheckedChangeListener(this);
    }


    /**
     * The loading dialog stays open until both sizes have been computed off the main thread.
     */
    private void initData() {
        showLoadingDialog();
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                totalCacheSize = CaculateCacheSizeUtil.getCacheSize();
                totalAllDataSize = CaculateCacheSizeUtil.getAllDataSize();
                // Views may only be touched on the main thread, so the results are posted back
                // before the dialog closes and the text is set.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        showCacheSize.setText(FileUtil.formatBytes(totalCacheSize));
                        showAllDataSize.setText(FileUtil.formatBytes(totalAllDataSize));
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored pin each time the screen comes back, for example after returning
        // from the screen that openGesture starts.
        checkWhetherOpenGesture();
    }

    /**
     * Gesture lock counts as enabled whenever PasswordUtil.getPin returns a non-empty value. The
     * label then turns blue and the llGesture row is shown; otherwise the label is gray and the
     * row is hidden.
     */
    private void checkWhetherOpenGesture() {
        if (!TextUtils.isEmpty(PasswordUtil.getPin(this))) {
            whetherUseGesture.setText("已启用");
            whetherUseGesture.setTextColor(getResources().getColor(R.color.blue));
            llGesture.setVisibility(View.VISIBLE);
        } else {
            whetherUseGesture.setText("已禁用");
            whetherUseGesture.setTextColor(getResources().getColor(R.color.gray));
            llGesture.setVisibility(View.GONE);
        }

    }
    /**
     * Under EventBus naming this handler runs on the main thread. Only type 2 is handled, and it
     * marks the gesture as enabled without re-reading the pin; every other type is ignored.
     */
    public void onEventMainThread(GestureValidateEvent event){
        switch (event.type){
            case 2:
                whetherUseGesture.setText("已启用");
                whetherUseGesture.setTextColor(getResources().getColor(R.color.blue));
                llGesture.setVisibility(View.VISIBLE);
                break;
        }

    }
    @Override
    public void onClick(View v) {
        // Only views given this listener in initTitleBar or initContentView reach this switch;
        // rl_back simply closes the screen.
        switch (v.getId()) {
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.clear_all_data:
                clearAllData();
                break;

            case R.id.open_gesture:
                openGesture();
                break;
            case R.id.abuout:
                abuout();
                break;
            case R.id.log_out:
                logOut();
                break;

            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a confirm dialog. On confirm, all data is deleted on a worker thread and UpdateType
     * type 1 is posted from that thread. The UI thread then resets both shown sizes to 0 and posts
     * CommonEvent(3).
     */
    private void clearAllData() {
        AlertDialog deleteDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("已下载的文件将被清空，确认执行该操作?").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppThread.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        CleanCacheUtils.clearAllData();

                        UpdateType updateType = new UpdateType();
                        updateType.type= 1;
                        EventBus.getDefault().post(updateType);

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "清理完成！");
                                totalCacheSize = 0;
                                totalAllDataSize = 0;
                                showCacheSize.setText(FileUtil.formatBytes(totalCacheSize));
                                showAllDataSize.setText(FileUtil.formatBytes(totalAllDataSize));
                                EventBus.getDefault().post(new CommonEvent(3));
                            }
                        });
                    }
                });

            }
        }).create();

        // Taps outside the dialog do not close it, so only the two buttons can dismiss it.
        deleteDialog.setCanceledOnTouchOutside(false);

        deleteDialog.show();
    }

    /**
     * Works like clearAllData but calls CleanCacheUtils.clearData. Afterwards only the cache part
     * is removed from the shown total, and no CommonEvent is posted.
     */
    private void clearCache() {
        AlertDialog deleteDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否清除本地缓存？清除本地缓存后，并不影响用户在离线状态下的演示").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppThread.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        CleanCacheUtils.clearData();

                        UpdateType updateType = new UpdateType();
                        updateType.type= 1;
                        EventBus.getDefault().post(updateType);

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "清理完成！");
                                // The subtraction must come before the cache size is zeroed, or it
                                // would subtract 0. For example, a total of 80 MB with a 30 MB
                                // cache shows 50 MB total and 0 cache.
                                totalAllDataSize = totalAllDataSize - totalCacheSize;
                                totalCacheSize = 0;
                                showCacheSize.setText(FileUtil.formatBytes(totalCacheSize));
                                showAllDataSize.setText(FileUtil.formatBytes(totalAllDataSize));
                            }
                        });
                    }
                });

            }
        }).create();

        deleteDialog.setCanceledOnTouchOutside(false);

        deleteDialog.show();
    }





    /**
     * Starts GestureActivity with lock_mode set to SETTING_PASSWORD and type set to 1; the result
     * is picked up by onResume or a GestureValidateEvent.
     */
    private void openGesture() {
        Intent intent = new Intent(this, GestureActivity.class);
        LockMode type = LockMode.SETTING_PASSWORD;
        intent.putExtra("lock_mode", type);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void abuout() {
        Intent intent = new Intent(this, AboutUI.class);

        startActivity(intent);

    }

    /**
     * Stores isLoginout as true, pauses all downloads through FileLoadUtils, then moves to the
     * login screen with "SettingActivity" given as the source.
     */
    private void logOut() {
        SharedPreferenceUtil.putBoolean(SettingActivity.this, "isLoginout", true);
        FileLoadUtils.getInstance().paseAllDownLoading();
        LoginUtils.gotoLoginActivityFrom("SettingActivity");
    }

    /**
     * Routes each switch by id to one setter. Each setter saves immediately, so there is no
     * separate save step.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_wifi_upload:
                setWifiUpload(isChecked);
                break;
            case R.id.setting_wifi_download:
                setWiFiDownload(isChecked);
                break;
            case R.id.setting_obsolete_eda:
                setObsoleteEDA(isChecked);
                break;
            case R.id.setting_show_aspectratio:
                setShowAspectratio(isChecked);
                break;
            case R.id.setting_hide_gesture:
                setHideGesture(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the boolean to 1 or 0, the same encoding that initContentView reads back.
     */
    private void setShowAspectratio(boolean isChecked) {
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        if (isChecked) {
            loginUser.showAspectratio = 1;
        }else{
            loginUser.showAspectratio = 0;
        }

        // Passes the changed row back to the DAO under the same user id, as every setter in this
        // class does.
        mUserDao.addRole(loginUser, userID);

    }
    /**
     * 使用wifi 时候是否容许上传
     *
     * @param isChecked
     */
    private void setWifiUpload(boolean isChecked) {
        // The row is loaded fresh on every change rather than kept in a field, so each write
        // starts from the latest stored values.
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        loginUser.wifiUpload = isChecked;

        mUserDao.addRole(loginUser, userID);
    }

    /**
     * 是否隐藏手势
     *
     * @param isChecked
     */
    private void setHideGesture(boolean isChecked) {
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        loginUser.hideGesture = isChecked;

        mUserDao.addRole(loginUser, userID);
    }

    /**
     * 使用wifi 时候是否容许下载
     *
     * @param isChecked
     */
    private void setWiFiDownload(boolean isChecked) {
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        loginUser.wifiDownload = isChecked;

        mUserDao.addRole(loginUser, userID);
    }

    /**
     * 保存过期资料设置，并通知刷新
     *
     * @param isChecked
     */
    private void setObsoleteEDA(boolean isChecked) {
        String userID = UserInfosLogin.getInstance(this).getId();

        LoginUser loginUser = mUserDao.queryById(userID);
        loginUser.obsoleteEDA = isChecked;

        mUserDao.addRole(loginUser, userID);

        // CircleNum type 4 is posted only after the row is handed to addRole, so listeners react
        // after the new value has been passed for storage.
        CircleNum circleNum = new CircleNum();
        circleNum.type = 4;
        EventBus.getDefault().post(circleNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops holding and calling this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
