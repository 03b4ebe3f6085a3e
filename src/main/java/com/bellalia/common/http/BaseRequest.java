/*
 * Base for request objects whose own fields become POST parameters. toMap reads the fields of the
 * runtime subclass by reflection, and getRequestParams adds them after the token and device
 * entries.
 */
package com.bellalia.common.http;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest implements Serializable {

    private String url;
    private Class<?> responseClass;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        String token = JumpHelper.method.getToken();
        params.put("access_token", token);
        params.put("device", "android");
        params.putAll(toMap());
        return params;
    }

    public Map<String,String> toMap() {
        Class<? extends BaseRequest> aClass = getClass();
        // Only fields declared on the runtime class are read, not inherited ones, and static
        // fields are included. Null values are skipped and others are stored via toString(), so an
        // Integer field age = 30 becomes "age" -> "30".
        Field[] declaredFields = aClass.getDeclaredFields();
        Map<String,String> map = null;
        if (declaredFields != null) {
            map = new HashMap<>();
            for (Field field : declaredFields) {
                if (field != null) {
                    try {
                        // Needed so that private fields of subclasses can be read; an access
                        // failure skips just that field.
                        field.setAccessible(true);
                        Object o = field.get(this);
                        String name = field.getName();
                        if (o != null) {
                            String s = o.toString();
                            map.put(name, s);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }
            }
            Logger.d("Monkey","map = " + map);
        }
        return map;
    }

    @Override
    public String toString() {
        // Each call rebuilds the map by reflection and also writes the debug log line in toMap.
        return "BaseRequest{" +
                "map='" + toMap() + '\'' +
                '}';
    }
}
