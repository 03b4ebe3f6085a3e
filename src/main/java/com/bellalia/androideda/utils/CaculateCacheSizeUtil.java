/*
 * Reports storage used by downloaded files, as totals of the size and unzipsize fields of the
 * FileEntity rows returned by queryByUserId. It also clears single tables: each clear method
 * builds a DAO on the given context and calls clearById.
 */
package com.bellalia.androideda.utils;

import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbdao.TimeTagDao;
import com.bellalia.androideda.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;

public class CaculateCacheSizeUtil {
    /**
     * Sums unzipsize over all returned entries and returns 0 when the DAO returns null.
     */
    public static long getCacheSize() {
        long c = 0;
        FileEntiytDao mFileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
        List<FileEntity> fileEntities = mFileEntiytDao.queryByUserId();
        if( fileEntities == null ){
            return 0;
        }
        for (FileEntity i: fileEntities) {
            c += i.unzipsize;
        }
        return c;
    }
    /**
     * The total is downloaded size plus unzipped size; for example 300 from getAllEda and 500 from
     * getCacheSize give 800.
     */
    public static long getAllDataSize(){
        long len = 0;
        len = len+getAllEda();
        len = len+getCacheSize();
        return len;
    }

    /**
     * 获取所有下载的eda的大小
     * @return
     */
    public static long getAllEda(){
        long  len = 0;
        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        // The cast requires queryByUserId to return an ArrayList.
        ArrayList<FileEntity>  fileEntities =  (ArrayList<FileEntity>) fileEntiytDao.queryByUserId();

        if (fileEntities != null && fileEntities.size()>0){
            for (FileEntity entity: fileEntities){
                len+=entity.size;
            }
        }
        return  len;
    }

    //清除eda所有的数据库
    public static void cleanEdaDataDB(){
        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        fileEntiytDao.clearByUserId();
    }

        public static void clearCustomer(Context context){
        CustomerDao dao = new CustomerDao(context);
        dao.clearById();
    }
    /**
     * Clears both card and page records, card records first.
     */
    public static void clearShowData(Context context){
        CardRecordDao cardRecordDao = new CardRecordDao(context);
        PageRecordDao pageRecordDao = new PageRecordDao(context);
        cardRecordDao.clearById();
        pageRecordDao.clearById();
    }
    public static void clearTimeTag(Context context){
        TimeTagDao timeTagDao = new TimeTagDao(context);
        timeTagDao.clearById();
    }
    public static void clearSceneTag(Context context){
        SceneTagDao sceneTagDao = new SceneTagDao(context);
        sceneTagDao.clearById();
    }
    public static void clearFolderTree(Context context){
        FolderTreeDao treeDao = new FolderTreeDao(context);
        treeDao.clearById();
    }
}
