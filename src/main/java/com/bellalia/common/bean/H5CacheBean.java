/*
 * Models the H5 offline-package reply as nested plain beans: resultCode comes from BaseResponse,
 * data wraps the h5Data list, and each H5Data describes one package; the toString methods chain
 * into each other, so logging the top bean prints the whole tree.
 */
package com.bellalia.common.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * 类描述：H5 离线包更新接口的返回（CommonAction.getH5Cache 用 Gson 解析），同时也是保存在本地的
 * bundle.json（H5Cache 用 fastjson 读写），所以各字段都带 getter/setter。
 * {"resultCode":"1","data":{"h5Data":[{"key":..,"url":..,"hash":..,"b_v":..,"m_v":..}]}}
 */
public class H5CacheBean extends BaseResponse {

    /**
     * Stays null when the reply has no data object, so readers must check it before calling
     * getH5Data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "H5CacheBean{resultCode='" + resultCode + "', data=" + data + "}";
    }

    public static class Data {
        /**
         * Null when the JSON lacks h5Data; an empty list means there are no packages.
         */
        private List<H5Data> h5Data;

        public List<H5Data> getH5Data() {
            return h5Data;
        }

        public void setH5Data(List<H5Data> h5Data) {
            this.h5Data = h5Data;
        }

        @Override
        public String toString() {
            return "Data{h5Data=" + h5Data + "}";
        }
    }

    /**
     * 一个离线包：key 是解压目录名，url 是 zip 下载地址，hash / b_v / m_v 变了就重新下载。
     * filePath 是下载到本地的 zip 路径。
     */
    public static class H5Data {
        private String key;
        private String url;
        private String hash;
        private String b_v;
        private String m_v;
        private String filePath;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        /**
         * Accessor names keep the underscore, so property names derived from these getters and
         * setters match the JSON keys b_v and m_v.
         */
        public String getB_v() {
            return b_v;
        }

        public void setB_v(String b_v) {
            this.b_v = b_v;
        }

        public String getM_v() {
            return m_v;
        }

        public void setM_v(String m_v) {
            this.m_v = m_v;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            // Lists every field except filePath, the locally set zip path.
            return "H5Data{key='" + key + "', url='" + url + "', hash='" + hash + "', b_v='" + b_v
                    + "', m_v='" + m_v + "'}";
        }
    }
}
