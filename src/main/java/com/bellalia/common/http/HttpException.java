package com.bellalia.common.http;

/**
 * Raised by SyncHttpClient and JsonMananger. The state uses the codes of
 * HttpManager.showErrToast: 2 timeout, -1 no network, 3 connect error, 4 error response, any
 * other value a data exception.
 */
public class HttpException extends Exception {

	public static final int NO_NETWORK = -1;
	public static final int TIMEOUT = 2;
	public static final int CONNECT_ERROR = 3;
	public static final int ERROR_RESPONSE = 4;
	public static final int DATA_EXCEPTION = 5;

	private final int state;

	public HttpException(int state, String message) {
		super(message);
		this.state = state;
	}

	public HttpException(int state, String message, Throwable cause) {
		super(message, cause);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
