/*
 * Builds the key-value parameter maps sent with the requests named in Constants. Each method fills
 * a map from its arguments plus fixed values such as platform, appId or model, then returns it
 * without sending anything. Some start from the shared library's Params.getMapInstance and the
 * rest from a new HashMap. Device identity comes from SystemUtils.getDeviceId and the stored token
 * from SharedPreferenceUtil. Several maps also carry an entry whose key and value are the same
 * literal string.
 */
package com.bellalia.androideda.app;

import android.content.Context;

import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {

	public static HashMap<String, String> getNull(){
		// The cast requires getMapInstance to return a HashMap; any other Map type throws
		// ClassCastException here.
		HashMap<String, String> params = (HashMap<String, String>) com.bellalia.common.media.net.Params.getMapInstance();
		params.put("", "");
		return params;
	}
	
	//========================== 版本号 ==============================
	public static Map<String, String> getVersionParams(){
		Map<String, String> params = new HashMap<String, String>();
		// appCode is the package name read through EdaApplication.getContext(), so calling this
		// before EdaApplication.onCreate throws NullPointerException.
		params.put("appCode",EdaApplication.getContext().getPackageName());
		params.put("isisInterrputForActivityHttpManager","isisInterrputForActivityHttpManager");
		return params;
	}

	//========================== 登陆验证 ==============================
	public static HashMap<String, String> getPWVerify(String key, Context context){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("series", SystemUtils.getDeviceId(context));				//加series字段
		map.put("platform", "android");
		map.put("appId", "eda");
		return map;
	}

	/**
	 * Same four entries as getPWVerify, but the device id comes from the application context
	 * instead of a caller-supplied one.
	 */
	public static HashMap<String,String> getVerify(String key){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("platform", "android");
		map.put("appId", "eda");
		map.put("series", SystemUtils.getDeviceId(EdaApplication.getContext()));
		return map;
	}

	//========================== 获取文件夹参数 ==============================
	public static HashMap<String, String> getFolderTreeParams(String access_context){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("fileDiskId", "");
		map.put("isshowErrToastForActivity_costomerErrHttpManager","isshowErrToastForActivity_costomerErrHttpManager");
		return map;
	}

	//========================== 获取员工参数 ==============================
	public static HashMap<String, String> getUseridParams(String ids){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("employeeIds", ids);
		return map;
	}

	//========================== 客户参数 ==============================
	public static HashMap<String, String> getUserUpdateDA(LoginUser da,
			String loadSlideIds) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("access_context", da.access_context);
		// An unset updateEntityTime of 0 is sent as an empty timeStamp rather than "0"; any other
		// value, e.g. 12345, is sent as its decimal text.
		if(da.updateEntityTime==0){
			maps.put("timeStamp", "");
		}else{
			maps.put("timeStamp",""+da.updateEntityTime);
		}

		maps.put("downloadSlideIds",loadSlideIds);
		maps.put("isshowErrToastForActivity_costomerErrHttpManager","isshowErrToastForActivity_costomerErrHttpManager");
		return maps;
	}

	public static HashMap<String, String> getCustomerParams(String access_context,
			String companyId, String userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("companyId", companyId);
		// String.valueOf on a String changes only null, which becomes the text "null" instead of a
		// null value.
		map.put("userId", String.valueOf(userId));
		return map;
	}

	public static HashMap<String, String> getCustomerTagParams(String access_context,
			String companyId, String userId,int hideType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("companyId", companyId);
		map.put("userId", String.valueOf(userId));
		// hideType is sent as decimal text, e.g. 1 becomes "1".
		map.put("hideType", String.valueOf(hideType));
		return map;
	}

	public static HashMap<String, String> getSceneTagListByGroupIdParams(String access_context,
			String companyId, int hideType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("companyId", companyId);
		map.put("hideType", String.valueOf(hideType));
		return map;
	}

	public static HashMap<String, String> getHospitalDeptsParams(String access_context,
			String timestamp) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		// The timestamp is passed through as given, so a null argument is stored as a null value
		// rather than as text.
		map.put("timestamp", timestamp);
		return map;
	}

	public static HashMap<String, String> getDoctorTitlesParams(String access_context,
			String timestamp) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("timestamp", timestamp);
		return map;
	}

	public static HashMap<String, String> getDoctorsParams(String access_context,
			String timestamp, String userId, String companyId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_context", access_context);
		map.put("userId", userId);
		map.put("timestamp", timestamp);
		map.put("companyId",companyId);
		return map;
	}

	//========================== 帐号登陆 ==============================
	public static Map<String, String> getLoginParams(String et_phoneNum, String et_password, Context context){
		Map<String,String> params = com.bellalia.common.media.net.Params.getMapInstance();
		params.put("telephone", et_phoneNum);
		params.put("password", et_password);
		// Login maps send the device id under the key serial, while both verify maps use series.
		params.put("serial", SystemUtils.getDeviceId(context));
		params.put("model", "android");
		params.put("toast", "确认登录药企圈eDA");
		return params;
	}

	public static Map<String, String> getLoginNoPasswordParams(String et_phoneNum, String sDacheng, Context context){
		Map<String,String> params = com.bellalia.common.media.net.Params.getMapInstance();
		params.put("telephone", et_phoneNum);
		// The second argument is sent under the key userId.
		params.put("userId", sDacheng);
		params.put("serial", SystemUtils.getDeviceId(context));
		params.put("model", "android");
		params.put("toast", "确认登录药企圈eDA");
		return params;
	}


	//========================== 自动下载 ==============================
	public static Map<String, String> getCanDownLoadEDA(String access_context,String searchWord,
			String sceneTag,String LearnTagId,String fileInfoIds, int pageSize, int pageCount,
			String aspectratio) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("access_context", access_context);
		maps.put("searchKey", searchWord);
		maps.put("sceneTag", sceneTag);
		// Concatenating with an empty string turns a null fileInfoIds into the text "null" instead
		// of leaving the value null.
		maps.put("downloadSlideIds", ""+fileInfoIds);
		maps.put("fileFolderId", LearnTagId);
		maps.put("pageSize", ""+pageSize);
		// pageCount is sent under the key pageIndex.
		maps.put("pageIndex", ""+pageCount);
		maps.put("aspectratio", aspectratio);
		maps.put("isshowErrToastForActivity_costomerErrHttpManager","isshowErrToastForActivity_costomerErrHttpManager");
		return maps;
	}

	/**
	 * Builds the same map as the overload above, minus the aspectratio entry.
	 */
	public static Map<String, String> getCanDownLoadEDA(String access_context, String searchWord,
			String sceneTag, String LearnTagId, String fileInfoIds,
			int pageSize, int pageCount) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("access_context", access_context);
		maps.put("searchKey", searchWord);
		maps.put("sceneTag", sceneTag);
		maps.put("downloadSlideIds", ""+fileInfoIds);
		maps.put("fileFolderId", LearnTagId);
		maps.put("pageSize", ""+pageSize);
		maps.put("pageIndex", ""+pageCount);
		maps.put("isshowErrToastForActivity_costomerErrHttpManager","isshowErrToastForActivity_costomerErrHttpManager");
		return maps;
	}

	 public static Map<String, String> getkey(String toast) {
		 Map<String, String> map = com.bellalia.common.media.net.Params.getMapInstance();
		 // The argument is stored under the key param.
		 map.put("param", toast);
		 return map;
	 }

	public static Map<String, String> getAutoToken(){
		Map<String, String> params = new HashMap<>();
		// The token comes from the context_token preference via MedicineApplication.context; if
		// none was stored, access_context is sent as an empty string.
		params.put("access_context", SharedPreferenceUtil.getString(MedicineApplication.context, "context_token", ""));
		return params;
	}
}
