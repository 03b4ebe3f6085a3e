/*
 * Result whose data object has its own msg and int resultCode, separate from the outer response.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class VerifyBean extends Result {

    public DataBean data;

    public static class DataBean {
        /**
         * msg :
         * resultCode : 1
         */

        public String msg;
        public int resultCode;

    }
}
