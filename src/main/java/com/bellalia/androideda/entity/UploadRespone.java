/*
 * Result whose data field is a single string.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class UploadRespone extends Result {
    /**
     * data : 6HOo9JgDzr
     * resultCode : 1
     */
    public String data;
}
