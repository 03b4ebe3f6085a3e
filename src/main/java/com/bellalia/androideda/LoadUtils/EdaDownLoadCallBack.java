/*
 * Tracks one file download through the download library's callbacks, keeping the file's record,
 * its list row and the database in step. The constructor marks the entity as running, finds its
 * row by download URL tag and loads the logged-in user. On success it applies any pending update
 * fields, rebuilds the folder name path from folder ids, saves the entity and posts it on
 * EventBus, then starts the next waiting download. On failure it marks the entity stopped and also
 * starts the next waiting download, so every finished or failed download moves the queue on.
 */
package com.bellalia.androideda.LoadUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.androideda.adapter.LoadingFileGridAdapter;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.utils.TagUtils;
import com.bellalia.androideda.view.ViewHolder;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.ta.util.download.DownLoadCallback;

import de.greenrobot.event.EventBus;

/**
 * 类描述：下载回调
 */
public class EdaDownLoadCallBack extends DownLoadCallback {
    ViewGroup downloadList;
    FileEntity fileEntity;
    FolderTreeDao treeDao;
    ViewHolder viewHolder;
    View taskListItem;
    Context context;
    FileEntiytDao dao;
    /**
     * Last total byte count reported by onLoading; onSuccess copies it into the entity's size, so
     * it stays 0 if no progress was ever reported.
     */
    long size = 0;
    public LoginUser user;
    LoginUserDao userDao;

    public EdaDownLoadCallBack(Context con, ViewGroup downloadList, FileEntity fileEntity) {
        this.downloadList = downloadList;
        if (this.downloadList != null) {
            // Rows in the download list are tagged with their download URL, so this finds the row
            // for this file; the holder is built even when no row is found.
            View taskListItem = downloadList.findViewWithTag(XutilsLoadFiles.getDownLoadUrl(fileEntity));
            viewHolder = new ViewHolder(taskListItem);
            if (fileEntity.begindownload == 1) {
                viewHolder.loading();
            }
        }
        userDao = new LoginUserDao(con);
        // The current user is looked up by the "id" preference and may be null, which onSuccess
        // checks before updating it.
        user = userDao.queryById(SharedPreferenceUtil.getString(con,"id",""));
        this.fileEntity = fileEntity;
        // wait 2 and tem_downloadover 0 put the entity in the in-progress state that the grid
        // refresh below shows.
        this.fileEntity.wait = 2;
        this.fileEntity.tem_downloadover = 0;
        this.context = con;
        dao = new FileEntiytDao(con);
        treeDao = new FolderTreeDao(con);
        // Only a LoadingFileGridAdapter behind the row is refreshed; any other adapter is left
        // alone.
        if (viewHolder != null) {
            if (viewHolder.adapter != null) {
                if (viewHolder.adapter instanceof LoadingFileGridAdapter) {
                    LoadingFileGridAdapter adapter = (LoadingFileGridAdapter) viewHolder.adapter;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        ImageLoadUtils.loadImageNormal(fileEntity);
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setFileEntity(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    public EdaDownLoadCallBack getEdaDownLoadCallBack() {
        return this;
    }

    @Override
    public void onSuccess(String key) {
        if (fileEntity != null) {
            dao.setDownOverDATA(fileEntity);
            fileEntity.downloadpercent = "100/100";
            fileEntity.wait = 0;
            if (viewHolder != null) {
                if (viewHolder.progressbar != null)
                    viewHolder.progressbar.setProgress(0);
            }
            fileEntity.begindownload = 0;
            fileEntity.selectdownload = 0;
            fileEntity.isStop = 0;
            fileEntity.editTime = TimeUtils.getNowTime();
            fileEntity.size = size;
            // Each update-prefixed field replaces its current counterpart, and the pending
            // new-version date becomes the current updatorDate before being reset to 0.
            if (!TextUtils.isEmpty(fileEntity.filedownloadtype) && fileEntity.filedownloadtype.equals("2")) {
                //从更新中下载。
                fileEntity.timeTag = fileEntity.updatetimeTag;
                fileEntity.sceneTag = fileEntity.updatesceneTag;
                fileEntity.attention = fileEntity.updateattention;
                fileEntity.desc = fileEntity.updatedesc;
                fileEntity.name = fileEntity.updatename;
                fileEntity.updatorDate=fileEntity.newVersionupdatorDate;
                fileEntity.newVersionupdatorDate=0;
                fileEntity.savepath = fileEntity.updatesavepath;
                fileEntity.savename = fileEntity.updatesavename;
                fileEntity.unzipname = fileEntity.updateunzipname;
                fileEntity.unzipnamePath = fileEntity.updateunzipnamePath;
                fileEntity.publishVersion = fileEntity.updatepublishVersion;
                fileEntity.fileId = fileEntity.updatefileId;
                fileEntity.fileFolderId = fileEntity.updatefileFolderId;
                fileEntity.folderTreePath = fileEntity.updatefolderTreePath;
                fileEntity.slideStatus = fileEntity.updateslideStatus;
                fileEntity.logoUrl = fileEntity.updateLogoPath;
            }

            // Keeps the user's updateEntityTime at the earliest updatorDate seen: a stored 500 and
            // a file date of 300 give 300, while a stored 0 always takes the file's date.
            if(user!=null&&(user.updateEntityTime>fileEntity.updatorDate||user.updateEntityTime==0)){
                user.updateEntityTime = fileEntity.updatorDate;
                userDao.addRole(user,SharedPreferenceUtil.getString(context,"id",""));
            }
            fileEntity.downsucessTime = TimeUtils.getNowTime();
            fileEntity.filedownloadtype = "1";
            fileEntity.downloadover = 1;
            fileEntity.tem_downloadover = 0;
            // 生成树结构
            String treePath = fileEntity.folderTreePath;
            String listsString = new String();
            // Each non-empty path segment is a folder id looked up in the tree table, and ids that
            // are not found are skipped. For "/a/b" with folder names X and Y the result is
            // "/X/Y/" and departName becomes Y. departName is set only when the last segment is
            // found, and a path without "/" leaves listsTree empty.
            if (treePath != null && treePath.contains("/")) {
                String[] s = treePath.split("/");
                int j = 0;
                for (int i = 0; i < s.length; i++) {
                    if (!TextUtils.isEmpty(s[i])) {
                        FolderTree t = treeDao.queryById(s[i]);
                        if (t != null) {
                            if (j == 0) {
                                listsString = "/" + t.name + "/";
                            } else {
                                listsString += t.name + "/";
                            }
                            if (i == s.length - 1) {
                                fileEntity.departName = t.name;
                            }
                            j++;
                        }

                    }
                }
            }
            fileEntity.listsTree = listsString;
            dao.addCompanyContact(fileEntity);
            // Set after the save and before the post, so subscribers receive the entity flagged as
            // just finished.
            fileEntity.tem_downloadover = 1;
            EventBus.getDefault().post(fileEntity);
            // Posted after the entity itself, so subscribers get the finished record before these
            // counter and update notices.
            CircleNum type = new CircleNum();
            type.type = 2;
            EventBus.getDefault().post(type);

            UpdateType updateType =new UpdateType();
            updateType.type=5;
            EventBus.getDefault().post(updateType);
            // 开始下一个等待中的下载
            FileEntity waitLoadEntity = dao.queryDownWaitEntity();
            TagUtils.addAndUpdataOtherTag(fileEntity);
            if (waitLoadEntity != null) {
                waitLoadEntity.begindownload = 1;
                waitLoadEntity.wait = 2;
                waitLoadEntity.isStop = 2;
                // The next download is stored as running, so that one asked for meanwhile waits.
                if (dao.queryByFileId(waitLoadEntity.slideId) != null) {
                    dao.addCompanyContact(waitLoadEntity);
                }
                FileLoadUtils.getInstance().loadFile(context, downloadList,
                        waitLoadEntity);
            }
        }

    }

    @Override
    public void onLoading(String key, long total, long current, long speed) {
        super.onLoading(key, total, current, speed);
        // Integer percentage: current 250 of total 1000 gives 25, which is passed to the row view
        // together with the entity.
        long percent = (100 * current / total);
        size = total;

        if (viewHolder != null) {
            viewHolder.loadingView(percent, fileEntity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(String error, String msg) {
        super.onFailure(error, msg);
        if (viewHolder != null) {
            viewHolder.stop();
        }
        // Marks the entity stopped and idle. The record is saved only if a row for its slideId
        // already exists, so a failed download never creates a new row.
        fileEntity.isStop = 1;
        fileEntity.wait = 0;
        fileEntity.begindownload = 0;
        fileEntity.tem_downloadover = 0;
        if (dao.queryByFileId(fileEntity.slideId) != null) {
            dao.addCompanyContact(fileEntity);
        }
        // Starts the next waiting download in the same way onSuccess does, so one failure does not
        // stall the queue.
        FileEntity waitLoadEntity = dao.queryDownWaitEntity();
        if (waitLoadEntity != null) {
            waitLoadEntity.begindownload = 1;
            waitLoadEntity.wait = 2;
            waitLoadEntity.isStop = 2;
            if (dao.queryByFileId(waitLoadEntity.slideId) != null) {
                dao.addCompanyContact(waitLoadEntity);
            }
            FileLoadUtils.getInstance().loadFile(context, downloadList,
                    waitLoadEntity);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFinish(String key) {
        super.onFinish(key);
    }

    @Override
    public void onAdd(String key, Boolean isInterrupt) {
        super.onAdd(key, isInterrupt);
    }
}
