/*
 * Result whose data is one page of search results: a sorter value, the page index, total, page
 * count, page size and start, plus that page's FileEntity list.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

import java.util.ArrayList;

/**
 * 搜接口返回数据
 */
public class FileSearchData extends Result {

    public Data data;

    public class Data {


        /**
         * 返回0表示第一页
         */
        public int sorter;
        public int pageIndex;
        public int total;
        public int pageCount;
        public int pageSize;
        public int start;

        /**
         * Entries are FileEntity objects, so their SerializedName annotations fill fileId from the
         * JSON key id, downpath from downloadUrl and size from downloadFileSize.
         */
        public ArrayList<FileEntity> pageData;

    }


}
