/*
 * Result whose data object carries a head picture URL, a name, a msg and its own int resultCode.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class WaitVerifyBean extends Result {

    public DataBean data;

    public static class DataBean {
        /**
         * headPicUrl :
         * msg : 待通过审核
         * name : 33333
         * resultCode : 1
         */

        public String headPicUrl;
        /**
         * This msg is a field of the nested data object, apart from the outer Result.
         */
        public String msg;
        public String name;
        public int resultCode;

    }
}
