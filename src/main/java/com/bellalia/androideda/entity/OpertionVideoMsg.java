/*
 * Pairs a url string with an operationOpen flag; the empty constructor leaves url null and the
 * flag false.
 */
package com.bellalia.androideda.entity;

public class OpertionVideoMsg {

	public String url ;
	public boolean operationOpen = false;

	public OpertionVideoMsg() {
	}

	public OpertionVideoMsg(String url, boolean operationOpen) {
		this.url = url;
		this.operationOpen = operationOpen;
	}

}
