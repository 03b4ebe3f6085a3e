/*
 * Builds a FileEntiytDao on the application context and calls its
 * initDownLoadEntitysNotDownLoadOver once per initAllData call.
 */
package com.bellalia.androideda.LoadUtils.LoadLogic;

import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;

/**
 * 控制器初始化所有数据
 */
public class InitServerData {
    public static void initAllData(Context context){
        FileEntiytDao fileEntiytDao=new FileEntiytDao(EdaApplication.getContext());
        fileEntiytDao.initDownLoadEntitysNotDownLoadOver();
    }
}
