/*
 * Singleton front for downloads. It forwards start, pause and delete requests to XutilsLoadFiles
 * and builds per-user storage paths under the app's file directories, each keyed by the logged-in
 * user's id. It also keeps a static stack of entities in which the most recently added one is the
 * current load.
 */
package com.bellalia.androideda.LoadUtils;

import android.content.Context;
import android.view.ViewGroup;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.utils.UserInfosLogin;

import java.util.Stack;

/**
 * 类描述：下载工具
 */
public class FileLoadUtils {
    /**
     * Static but recreated by the private constructor, so it is emptied when the singleton is
     * first built.
     */
    private static Stack<FileEntity> loadStack;
    FileEntiytDao fileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
    FileEntiytDao dao;
    private static FileLoadUtils instance;

    private FileLoadUtils() {
        loadStack = new Stack<FileEntity>();
    }

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static FileLoadUtils getInstance() {
        if (instance == null) {
            instance = new FileLoadUtils();
        }
        return instance;
    }

    public void reMoveLoad(FileEntity activity) {
        if (activity != null)
            loadStack.remove(activity);
    }

    public void addLoad(FileEntity activity) {
        if (loadStack == null)
            loadStack = new Stack<FileEntity>();
        loadStack.add(activity);
    }

    public FileEntity currentLoad() {
        FileEntity activity = null;
        if (!loadStack.empty())
            activity = loadStack.lastElement();
        return activity;
    }

    /**
     * Always returns true, so the result does not report whether the download actually started.
     */
    public boolean loadFile(Context context, ViewGroup downloadList, FileEntity fileName) {
        XutilsLoadFiles.load(context, downloadList, fileName);
        return true;
    }

    public String getSavePath(String issuedId) {
        return EdaApplication.mFilesDir + "/" + UserInfosLogin.getInstance(EdaApplication.getContext()).getId() + "/" + issuedId ;
    }

    /**
     * 解压目录：文件名去掉扩展名后加 "unzip"
     */
    public String getUnZipPath(String name) {
        // Cuts at the last dot, so "report.v2.zip" yields "report.v2unzip"; a name with no dot
        // makes substring throw.
        String zipName = name.substring(0,name.lastIndexOf("."));
        return EdaApplication.mFilesDir + "/"+UserInfosLogin.getInstance(EdaApplication.getContext()).getId() +"/"+ zipName + "unzip";
    }

    public String getSavePathPicture(String issuedId) {
        return EdaApplication.mFiles + "/" + UserInfosLogin.getInstance(EdaApplication.getContext()).getId() + "/" + issuedId;
    }

    public boolean pauseLoading(String url) {
        XutilsLoadFiles.pauseLoading(url);
        return true;
    }

    public static boolean deleteLoading(String issue) {
        // An in-progress download is a file with a ".down" suffix, while a finished one uses the
        // bare name; both delete methods also drop the download handler.
        FileUtil.deleteFileEda(issue+".down");
        XutilsLoadFiles.deleteHandler(issue);
        return true;
    }

    public static boolean deleteLoaded(String issue) {
        FileUtil.deleteFileEda(issue);
        XutilsLoadFiles.deleteHandler(issue);
        return true;
    }

    /**
     * Returns true whatever the count is.
     */
    public boolean getPauseCount() {
        XutilsLoadFiles.getPauseCount();
        return true;
    }

    public int getDownloadinghandlerCount() {
        return XutilsLoadFiles.getDownloadinghandlerCount();
    }

    public void paseAllDownLoading() {
        XutilsLoadFiles.pauseNowLoading();
    }
}
