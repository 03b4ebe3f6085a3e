/*
 * Clears downloaded material at three depths. clearData removes only the unzipped folders.
 * clearAllData also deletes finished downloads and then rewrites the file records. cleanQuitUser
 * removes a given user's in-progress folder and records. The remaining methods each empty one
 * table through its DAO's clearById.
 */
package com.bellalia.androideda.utils;

import android.content.Context;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbdao.TimeTagDao;
import com.bellalia.androideda.entity.FileEntity;

import java.util.ArrayList;

/**
 * 清除缓存的工具类
 */
public class CleanCacheUtils {

    public static void clearData(){
        deleteAllUnzip();
    }
    /**
     * Order matters: deleteAllEda finds files to delete by downloadover == 1, and cleanEdaDataDB
     * then removes or resets those records. Running the database step first would leave the files
     * on disk.
     */
    public static void clearAllData(){
        EdaApplication.getContext();
        deleteAllUnzip();
        deleteAllEda();
        cleanEdaDataDB();
    }

    /**
     * 清除退出用户的下载缓存
     * @param userid
     */
    public static void cleanQuitUser(String userid){
        // The folder is removed before the records, so the records that name it still exist while
        // it is being deleted.
        deleteAllEdaDownLoading(userid);
        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        fileEntiytDao.clearByUserId(userid);
    }
    //删除所有解压后的文件
    public static void deleteAllUnzip(){

        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        ArrayList<FileEntity>  fileEntities =  (ArrayList<FileEntity>) fileEntiytDao.queryByUserId();

        if (fileEntities != null && fileEntities.size()>0){
            for (FileEntity entity: fileEntities){
                // After deleting the folder, sets unzipsize to 0 and saves the entity back, so
                // getCacheSize no longer counts it.
                FileUtil.deleteDirectory(entity.unzipnamePath);
                entity.unzipsize = 0L;
                fileEntiytDao.addCompanyContact(entity);
            }
        }
    }


    //清除所有下载的eda
    public static void deleteAllEda(){
        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        ArrayList<FileEntity>  fileEntities =  (ArrayList<FileEntity>) fileEntiytDao.queryByUserId();

        if (fileEntities != null && fileEntities.size()>0){
            for (FileEntity entity: fileEntities){
                // Only finished downloads are deleted here; folders of in-progress downloads are
                // left to deleteAllEdaDownLoading.
                if ( entity.downloadover == 1){
                    FileLoadUtils.deleteLoaded(entity.savepath);
                }
            }
        }
    }

    //清除正在下载中的缓存文件
    public static void deleteAllEdaDownLoading(String userid){
        // Builds the path as mFilesDir, a slash, then userid; for example, userid 42 gives
        // mFilesDir + "/42".
        FileUtil.deleteDirectory(EdaApplication.mFilesDir+"/"+userid);
    }

    //清除eda所有的数据库
    public static void cleanEdaDataDB(){
        FileEntiytDao  fileEntiytDao =  new FileEntiytDao(EdaApplication.getContext());
        ArrayList<FileEntity>  fileEntities =  (ArrayList<FileEntity>) fileEntiytDao.queryByUserId();

        ArrayList<FileEntity>  fileEntitiesDeletes = new ArrayList<FileEntity>();

        ArrayList<FileEntity>  fileEntitiesUpdatees = new ArrayList<FileEntity>();

        if (fileEntities != null && fileEntities.size()>0){
            for (FileEntity entity: fileEntities){
                if (entity.downloadover == 1){
                    // Requires filedownloadtype to be non-null on finished entries, since equals
                    // is called on it.
                    if (!entity.filedownloadtype.equals("2")){
                        fileEntitiesDeletes.add(entity);
                    }else {
                        entity.downloadover = 0;
                        entity.unzipsize = 0;
                        entity.size = 0;
                        fileEntitiesUpdatees.add(entity);
                    }

                }else {
                    entity.downloadover = 0;
                    entity.unzipsize = 0;
                    entity.size = 0;
                    fileEntitiesUpdatees.add(entity);
                }

            }
        }
        // Deletions are applied before the reset entries are saved back.
        fileEntiytDao.deleteFileEntityLis(fileEntitiesDeletes);
        fileEntiytDao.addFileEntityLis(fileEntitiesUpdatees);
    }

    public static void clearCustomer(Context context){
        CustomerDao dao = new CustomerDao(context);
        dao.clearById();
    }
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
    /**
     * Removes the stored login user whose id matches the given one, by way of clearByUserId.
     */
    public static void clearUserInfoByEmployeeId(Context context, String id) {
        LoginUserDao dao = new LoginUserDao(context);
        dao.clearByUserId(id);
    }
}
