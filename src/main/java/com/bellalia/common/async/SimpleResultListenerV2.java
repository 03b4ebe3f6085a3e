package com.bellalia.common.async;

/**
 * 简单数据回调接口
 */
public interface SimpleResultListenerV2 {

    /**
     * 返回成功
     */
    void onSuccess(String loginResult);

    /**
     * 返回失败
     *
     * @param msg 错误信息
     */
    void onError(String msg);

}
