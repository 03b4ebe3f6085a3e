/*
 * Result whose data object carries a key together with a name, a telephone number and a head
 * picture file name.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class PWKeyBean extends Result {

    public DataBean data;

    public static class DataBean {

        public String headPicFileName;
        public String key;
        public String name;
        public String telephone;

    }
}
