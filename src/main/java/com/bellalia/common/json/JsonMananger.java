/*
 * Converts between JSON text and beans with one shared Gson instance, turning conversion failures
 * into HttpException so callers handle a bad body like any other request error.
 */
package com.bellalia.common.json;

import com.bellalia.common.http.HttpException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON helpers of BaseAction, on Gson (the same parser HttpManager uses). A body that cannot be
 * parsed raises HttpException with state DATA_EXCEPTION.
 */
public class JsonMananger {

	private static final Gson gson = new Gson();

	public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
		try {
			// A null or empty string gives null rather than an exception.
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new HttpException(HttpException.DATA_EXCEPTION, "jsonToBean " + cls.getName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> jsonToList(String json, Class<T> cls) throws HttpException {
		try {
			// getParameterized builds the runtime type List<cls>, so the elements are built as
			// cls; the cast is unchecked because getType returns a plain Type.
			return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (JsonParseException e) {
			throw new HttpException(HttpException.DATA_EXCEPTION, "jsonToList " + cls.getName(), e);
		}
	}

	public static String beanToJson(Object obj) throws HttpException {
		try {
			return gson.toJson(obj);
		} catch (Exception e) {
			throw new HttpException(HttpException.DATA_EXCEPTION, "beanToJson", e);
		}
	}
}
