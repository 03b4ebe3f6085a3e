/*
 * Static wrapper around the application's DownloadManager. It registers downloads with a callback,
 * pauses or deletes them by URL, and reports whether a download is active. FileEntiytDao supplies
 * the entity marked as downloading. Each download is keyed by the URL from getDownLoadUrl, so that
 * same URL must be used to pause or delete it.
 */
package com.bellalia.androideda.LoadUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.FileEntity;
import com.ta.util.download.DownloadManager;

import java.util.HashMap;

public class XutilsLoadFiles {
    public static  DownloadManager downloadManager = null;
    /**
     * Maps download URL to its callback; loading the same URL again replaces the entry.
     */
    public static  HashMap<String,EdaDownLoadCallBack> callback =  new HashMap<String,EdaDownLoadCallBack>();
    public static   FileEntiytDao dao;
    public static    int i = 0;


    public static void load(Context context,ViewGroup downloadList, FileEntity fileEntity){
        dao =  new FileEntiytDao(context);
        downloadManager =  EdaApplication.getDownloadManager();
        // The URL doubles as the handler key and the callback map key.
        String  path = getDownLoadUrl(fileEntity);
        downloadManager.addHandler(path);
        downloadManager.setName(fileEntity.name);
        EdaDownLoadCallBack back = new EdaDownLoadCallBack(context,downloadList,fileEntity);
        callback.put(path,back);
        downloadManager.setDownLoadCallback(back);
    }

    public static void pauseLoading(String path){
        downloadManager =  EdaApplication.getDownloadManager();
        downloadManager.pauseHandler(path);
    }

    public static void pauseNowLoading(){
        downloadManager =  EdaApplication.getDownloadManager();
        downloadManager.pauseAllHandler();
        if (dao == null){
            dao = new FileEntiytDao(EdaApplication.getContext());
        }
        // Queried before the reset, so the entity still reads as downloading and its handler can
        // be paused.
        FileEntity entity =  dao.queryDownLoadingEntity();
        dao.initDownLoadEntitysNotDownLoadOver();
        if (entity != null){
            downloadManager.pauseHandler(getDownLoadUrl(entity));
        }
    }
    public static void getPauseCount(){
        downloadManager =  EdaApplication.getDownloadManager();
        downloadManager.getPausinghandlerCount();
    }

    public static int getDownloadinghandlerCount(){
        dao = new FileEntiytDao(EdaApplication.getContext());
        downloadManager =  EdaApplication.getDownloadManager();
        FileEntity entity =  dao.queryDownLoadingEntity();
          // The database decides first: an entity marked downloading counts as 1, otherwise the
          // manager's handler count is returned.
          if (entity ==null){
              return downloadManager.getDownloadinghandlerCount();
          }
        return 1;
    }

    public static  void deleteHandler(String path){
        downloadManager =  EdaApplication.getDownloadManager();
        downloadManager.deleteHandler(path);
    }

    public static   String  getDownLoadUrl(FileEntity fileEntity){
        String  path = fileEntity.downpath;
        // Type "2" is set by UpdateNetInfo for newer versions, which download from updatedownpath.
        if(!TextUtils.isEmpty(fileEntity.filedownloadtype)&&fileEntity.filedownloadtype.equals("2")){
            path = fileEntity.updatedownpath;
        }
        return path;
    }

}
