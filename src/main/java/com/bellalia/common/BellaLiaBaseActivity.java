/*
 * A base activity for screens that load data through AsyncTaskManager. onCreate registers the
 * activity with the static observer list and the AppManager stack, obtains the task manager,
 * builds a progress dialog and locks portrait orientation; onDestroy removes both registrations.
 * request() hands this activity to AsyncTaskManager as the OnDataListener. Subclasses override
 * doInBackground and onSuccess, while this class supplies default failure toasts and an
 * onIntercept that routes session result codes to RequestCoigImp.reLogin. Umeng MobclickAgent is
 * told of each resume and pause.
 */
package com.bellalia.common;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.ObserverUtil;
import com.umeng.analytics.MobclickAgent;

public class BellaLiaBaseActivity extends FragmentActivity implements
        OnDataListener {
    /**
     * Set in onCreate; until then both request overloads do nothing because of their null checks.
     */
    private AsyncTaskManager mAsyncTaskManager;
    public ProgressDialog mDialog;

    public final static int CODE_UPDATE_VERSION = 101;// 版本更新

    /**
     * These values match the string codes tested in onIntercept, except CODE_NO_TOKEN, which this
     * class does not intercept; NetCheckIntercept handles 1030101 and 1030102.
     */
    public static final int CODE_NO_TOKEN = 1030101;
    public static final int CODE_TOKEN_ERROR = 1030102;
    public static final int SINGLE_LOGIN = 1030103;
    public static final int CLERK_DISMISS = 1030111;

    /**
     * Shared by every instance of this class and its subclasses; each instance adds itself in
     * onCreate and removes itself in onDestroy.
     */
    public static ObserverUtil mObserverUtil = null;

    static {
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the task manager exists, so observers can see an activity
        // that cannot yet send requests.
        mObserverUtil.addObserverObject(this);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        initProgressDialog();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Both registrations are undone before super.onDestroy, so neither the observer list nor
        // the activity stack keeps a destroyed activity.
        mObserverUtil.removeObserverObject(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    private void initProgressDialog() {
        // Built once per activity and never shown here; callers show it, and dismissDialog or
        // onIntercept hides it.
        mDialog = new ProgressDialog(this, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
    }

    /**
     * Safe to call when the dialog is already hidden, because of the isShowing check.
     */
    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(final int id) {
        return (T) this.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View view, final int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void request(int requsetCode) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requsetCode, this);
        }
    }

    public void request(int requsetCode, boolean isCheckNetwork) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requsetCode, isCheckNetwork, this);
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only the three negative states show a toast; any other state, including server-side
        // errors, shows nothing here.
        switch (state) {
            case -999: // 请求异常
                ToastUtils.showToast(this, R.string.common_request_error);
                break;
            case -400: // 无网络
                ToastUtils.showToast(this, R.string.common_network_unavailable);
                break;
            case -200: // 网络异常
                ToastUtils.showToast(this, R.string.common_network_error);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        // Returns true only for a BaseResponse whose code is 1030103, 1030102, 101 or 1030111. For
        // code "1030103" it parses 1030103, calls reLogin(1030103, message), hides the dialog and
        // returns true. Null results, other types, empty codes and other codes give false.
        if (result != null && result instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) result;
            if (!TextUtils.isEmpty(res.getResultCode())) {
                if (res.getResultCode().equals("1030103") ||
                        res.getResultCode().equals("1030102") ||
                        res.getResultCode().equals("101") ||
                        res.getResultCode().equals("1030111")) {
                    // Anything thrown by the parse or by reLogin is swallowed, so the dialog is
                    // still dismissed and true is still returned.
                    try {
                        int requestCode1 = Integer.parseInt(res.getResultCode());
                        RequestCoigImp.reLogin(requestCode1, res.getResultMsg());
                    } catch (Exception e) {
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
