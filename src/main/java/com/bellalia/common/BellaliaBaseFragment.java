/*
 * Lets fragments issue requests through AsyncTaskManager the same way the base activity does, with
 * the host activity supplying the manager and the fragment acting as the OnDataListener.
 */
package com.bellalia.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.ToastUtils;

/**
 * Fragment counterpart of BellaLiaBaseActivity. It has no progress dialog and no observer
 * registration.
 */
public class BellaliaBaseFragment extends Fragment implements OnDataListener {
    private AsyncTaskManager mAsyncTaskManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The manager comes from the host activity, and the request overloads are no-ops until
        // this line has run.
        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
        super.onCreate(savedInstanceState);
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

    /**
     * Intercepts the same four result codes as BellaLiaBaseActivity. Here reLogin is not wrapped in
     * try/catch, so anything it throws reaches the caller.
     */
    @Override
    public boolean onIntercept(int requestCode, Object result) {
        if (result != null && result instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) result;
            // Printed for every BaseResponse, before its code is checked.
            System.out.println("----loginout---" + res.getResultMsg());
            if (!TextUtils.isEmpty(res.getResultCode())) {
                if (res.getResultCode().equals("1030103") ||
                        res.getResultCode().equals("1030102") ||
                        res.getResultCode().equals("101") ||
                        res.getResultCode().equals("1030111")) {

                    // The code is one of four digit strings at this point, so parseInt cannot
                    // throw; "101" becomes 101. Unlike the activity, no dialog is dismissed here.
                    int requestCode1 = Integer.parseInt(res.getResultCode());
                    RequestCoigImp.reLogin(requestCode1, res.getResultMsg());
                    return true;
                }
            }
        }
        // Null results, other types, empty codes and unlisted codes all fall through to false.
        return false;
    }

    /**
     * Same state-to-toast mapping as BellaLiaBaseActivity, using the host activity as context.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any state other than the three listed shows nothing.
        switch (state) {
            case -999: // 请求异常
                ToastUtils.showToast(getActivity(), R.string.common_request_error);
                break;
            case -400: // 无网络
                ToastUtils.showToast(getActivity(), R.string.common_network_unavailable);
                break;
            case -200: // 网络异常
                ToastUtils.showToast(getActivity(), R.string.common_network_error);
                break;
            default:
                break;
        }
    }
}
