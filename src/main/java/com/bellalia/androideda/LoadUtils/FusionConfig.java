/*
 * Holds fixed storage locations: image caches and download folders in both app-private data
 * storage and external storage, plus upload, log and materials paths. Each path is built by
 * appending to the data directory or to SAVE_FILE_PATH. The values are computed once when the
 * class loads, so the application context must already be available at that point.
 */
package com.bellalia.androideda.LoadUtils;

import android.os.Environment;

import com.bellalia.androideda.app.EdaApplication;

public class FusionConfig {
	public static final String UPLOAD_AUTHOR = "ITUNES ANDROID";
	public static final String UPLOAD_URL = "127.0.0.1:8080" + "/upload/";
	/**
	 * Resolves to <data dir>/data/com.bellalia.androideda/download/.imageCache/ inside app-private
	 * storage.
	 */
	public static final String CACHE_IMAGE_DATA_FLODER = Environment
			.getDataDirectory() + "/data/"
			+ EdaApplication.getContext().getPackageName()
			+ "/download/.imageCache/";
	/**
	 * External counterpart of the data-folder image cache above, placed under the "eda" folder of
	 * external storage.
	 */
	public static final String CACHE_IMAGE_SD_FLODER = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/eda/download/.imageCache/";

	public static final String SAVE_FILE_INTERNAL_PATH = Environment
			.getDataDirectory() + "/data/"
			+ EdaApplication.getContext().getPackageName() + "/download/";
	public static final String SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/eda/";
	/**
	 * Every path after this one builds on SAVE_FILE_PATH or SAVE_FILE_EXTERNAL_PATH, so changing
	 * either moves all the paths derived from it.
	 */
	public static final String SAVE_FILE_EXTERNAL_PATH = SAVE_FILE_PATH
			+ "download/";
	/**上传文件存放***/
	public static final String UPLOAD_FILE_EXTERNAL_PATH = SAVE_FILE_PATH
			+ "upload/";
	public static final String SAVE_FILE_EXTERNAL_PATH_EMAIL = SAVE_FILE_EXTERNAL_PATH
			+ "email/";
	public static final String SAVE_FILE_EXTERNAL_PATH_WIFI = SAVE_FILE_EXTERNAL_PATH
			+ "wifi/";
	public static final String SAVE_LOG_PATH = SAVE_FILE_PATH + "log/";
	public static final String SAVE_LOG_INFO_PATH = SAVE_FILE_PATH
			+ "log/loginfo/";
	/**
	 * Materials, presentations and templates share the download folder's materials/Resources tree,
	 * while config.json, DocsProperty.json and default.png sit directly in materials.
	 */
	public static final String MATERIAL_SERVER_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/Resources/materials/";
	public static final String SCHEME_SERVER_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/Resources/presentations/";
	public static final String TEMPLATE_SERVER_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/Resources/templates/";
	public static final String CONFIG_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/config.json";
	public static final String DOCSPROPERTY_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/DocsProperty.json";
	public static final String COVERPICTURE_PATH = SAVE_FILE_EXTERNAL_PATH
			+ "materials/default.png";
}
