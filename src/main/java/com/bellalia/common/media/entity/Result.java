package com.bellalia.common.media.entity;

import java.io.Serializable;

/**
 * Base of every response bean that HttpManager parses with Gson. The server envelope is
 * {"resultCode":1, "resultMsg":"...", "data":...}; resultCode 1 means success. Each subclass
 * declares its own "data" field with its own type, so this class must not declare one (Gson
 * refuses two fields of one name in a class hierarchy).
 */
public class Result implements Serializable {

	public int resultCode;

	public String resultMsg;

	/**
	 * Filled by HttpManager for code 1030103 (single login): it takes resultMsg, which is then
	 * blanked.
	 */
	public String logoutdes;

	public Result() {
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	@Override
	public String toString() {
		return "Result{resultCode=" + resultCode + ", resultMsg='" + resultMsg + "', logoutdes='"
				+ logoutdes + "'}";
	}
}
