package com.bellalia.common.http;

import java.io.Serializable;

/**
 * Response base for BaseAction, CommonAction and QuiclyHttpUtils. Same envelope as
 * media.entity.Result, but the code is kept as a String (Gson reads a JSON number into it too).
 * Subclasses declare their own data field.
 */
public class BaseResponse implements Serializable {

	/** resultCode of a successful request */
	public static final String SUCCESS_CODE = "1";

	protected String resultCode;

	protected String resultMsg;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public boolean isSuccess() {
		return SUCCESS_CODE.equals(resultCode);
	}

	@Override
	public String toString() {
		return "BaseResponse{resultCode='" + resultCode + "', resultMsg='" + resultMsg + "'}";
	}
}
