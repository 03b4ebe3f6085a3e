/*
 * Static holder for a RequestConfig; reLogin forwards to its singleLogin and does nothing while
 * requestCoig is unset.
 */
package com.bellalia.common.async;

public class RequestCoigImp {

    public static RequestConfig requestCoig;

    public static void reLogin(int requestCode, String errMsg) {
        if (requestCoig != null) {
            requestCoig.singleLogin(requestCode, errMsg);
        }
    }
}
