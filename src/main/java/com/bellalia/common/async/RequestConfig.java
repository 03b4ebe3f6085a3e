package com.bellalia.common.async;

/**
 * Hook the host app installs in RequestCoigImp.requestCoig: called when the server reports a
 * login-level error (token error, single login, clerk dismissed).
 */
public interface RequestConfig {

	void singleLogin(int code, String msg);
}
