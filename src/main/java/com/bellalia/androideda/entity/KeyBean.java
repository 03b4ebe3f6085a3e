/*
 * Result whose data holds a nested object with a single key string.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class KeyBean extends Result {

    public DataBean data;

    public static class DataBean {


        public String key;

    }
}
