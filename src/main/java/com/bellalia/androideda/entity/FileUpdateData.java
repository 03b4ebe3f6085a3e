/*
 * Result whose data is a flat FileEntity list without paging fields.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

import java.util.ArrayList;

/**
 * 更新接口返回数据
 */
public class FileUpdateData extends Result {


    public ArrayList<FileEntity> data;


}
