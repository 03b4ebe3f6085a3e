/*
 * Result carrying version details: code, name, downloadUrl, id, info, device and version. Data is
 * an inner, non-static class, so each Data instance is tied to an enclosing VersionInfo.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class VersionInfo extends Result {
    public Data data;
    public class Data{
        public String code;
        public String name;
        public String downloadUrl;
        public int id;
        public String info;
        public String device;
        public String version;
    }
}
