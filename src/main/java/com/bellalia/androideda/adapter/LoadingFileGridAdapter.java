/*
 * Backs a grid of files that are downloading or queued. Each cell shows the file's name,
 * description and logo, plus a download state (waiting, loading or stopped), a start/stop button
 * and a delete button. When XutilsLoadFiles already holds a callback for a file, getView hands
 * that callback the new cell so its updates reach the view on screen. Clicks go to
 * DownloadBtnListener, which changes the entity's flags through LoadViewDB, saves the entity with
 * the DAO, posts an UpdateType on EventBus and redraws the grid. The download URL from
 * XutilsLoadFiles.getDownLoadUrl is the key shared by the cell tag, the callback map and the
 * delete call.
 */
package com.bellalia.androideda.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellalia.androideda.LoadUtils.EdaDownLoadCallBack;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.LoadLogic.LoadViewDB;
import com.bellalia.androideda.LoadUtils.XutilsLoadFiles;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.filesFragements.DownLoadingFragement;
import com.bellalia.androideda.view.NoScrollGridView;
import com.bellalia.androideda.view.ViewHolder;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;
import com.ta.util.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LoadingFileGridAdapter extends BaseAdapter {
    /**
     * The delete path writes a started entity back into this list with set, so any caller holding
     * the same list sees that change.
     */
    public  ArrayList<FileEntity> lists;
    DownLoadingFragement fragement;
    public Activity context;
    DownloadManager downloadManager=null;

    /**
     * Taken from MainActivity in the constructor and null for any other Activity. Both the
     * callback branch of getView and the click handler call it.
     */
    FileEntiytDao fileEntiytDao;

    /**
     * Passed to LoadViewDB whenever a click starts, stops or promotes a download.
     */
    GridView gridView;

    public LoadingFileGridAdapter(Activity context, ArrayList<FileEntity> lists, GridView gridView, DownLoadingFragement fragement) {
        this.lists = lists;
        this.context = context;
        downloadManager = EdaApplication.getDownloadManager();
        this.gridView = gridView;
        this.fragement = fragement;
        if(context instanceof MainActivity){
            MainActivity mainActivity= (MainActivity) context;
            fileEntiytDao=mainActivity.fileEntiytDao;
        }


    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // While the grid is only measuring, an existing view is reused as is
        if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure() && convertView != null) {
            return convertView;
        }
        FileEntity fileEntity = (FileEntity) getItem(position);

        // A recycled view is reused only when the grid has 12 items or fewer. Above that, every
        // call inflates a new cell.
        if (convertView == null || getCount() > 12) {
            convertView = View.inflate(context, R.layout.files_gridadapter, null);
        }
        // Tags the cell with its download URL, the same key used to look up the running callback
        // below.
        convertView.setTag(XutilsLoadFiles.getDownLoadUrl(fileEntity));
        // A new ViewHolder is built on every call instead of being kept in the tag, because the
        // tag holds the URL.
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.fileEntity = fileEntity;
        viewHolder.tv_des.setText(fileEntity.desc);
        viewHolder.tv_name.setText(fileEntity.name);
        DownloadBtnListener downloadBtnListener=new DownloadBtnListener(viewHolder, fileEntity);
        viewHolder.iv_select.setOnClickListener(downloadBtnListener);
        viewHolder.btn_delete.setOnClickListener(downloadBtnListener);
        viewHolder.iv_begin.setOnClickListener(downloadBtnListener);
        viewHolder.rl_all.setOnClickListener(downloadBtnListener);
        // These lines set the look of a file that has not started: overlay and waiting label
        // shown, select icon and tag hidden. The state checks further down then adjust it.
        viewHolder.rl_transwindow.setVisibility(View.VISIBLE);
        viewHolder.iv_circcleyellow.setVisibility(View.GONE);
        CustomImagerLoader.getInstance().loadImageNormal(viewHolder.iv_image, fileEntity.logoUrl, R.drawable.eda_emptyfile, R.drawable.eda_emptyfile, false);


        viewHolder.rl_transwindow.setVisibility(View.VISIBLE);
        viewHolder.tv_waitload.setVisibility(View.VISIBLE);
        viewHolder.iv_select.setVisibility(View.GONE);
        viewHolder.tv_tag.setVisibility(View.GONE);


        viewHolder.setData(fileEntity);
        viewHolder.adapter=this;
        // Resets progress so a reused cell starts empty. Any callback attached below gets this
        // holder for later updates.
        viewHolder.progressbar.setProgress(0);
        EdaDownLoadCallBack callBack = null;
        // A non-null result means a callback is registered for this URL. It is pointed at this
        // holder so its updates land on the cell now shown.
        callBack = XutilsLoadFiles.callback.get(XutilsLoadFiles.getDownLoadUrl(fileEntity));
        if (callBack != null) {
            callBack.setViewHolder(viewHolder);
            // The stored row, found by slideId, replaces the list's entity when present. The state
            // checks below then read the saved flags.
            FileEntity temfileEntity = fileEntiytDao.queryByFileId(fileEntity.slideId);
            if (temfileEntity != null) {
                fileEntity = temfileEntity;
            }
            callBack.setFileEntity(fileEntity);
        }

        // The wait and download checks are independent. With wait and begindownload both 1, the
        // cell ends with the stop icon because the second check runs later. isStop is read only
        // when begindownload is not 1.
        if (fileEntity.wait == 1) {
            viewHolder.tv_waitload.setVisibility(View.VISIBLE);
            viewHolder.iv_begin.setBackgroundResource(R.drawable.waiting);
            viewHolder.waiting();
        }

        if (fileEntity.begindownload == 1) {
            viewHolder.iv_begin.setBackgroundResource(R.drawable.stop);
            viewHolder.loading();
        } else if (fileEntity.isStop == 1) {
            viewHolder.iv_begin.setBackgroundResource(R.drawable.begin);
            viewHolder.stop();
        }

        return convertView;
    }
    /**
     * One listener is made per bound cell and keeps that cell's holder and entity. A click on
     * rl_all does nothing, and iv_select has no case in the switch.
     */
    private class DownloadBtnListener implements View.OnClickListener {
        private FileEntity entity;
        private ViewHolder mViewHolder;

        public DownloadBtnListener(ViewHolder mViewHolder, FileEntity entity) {
            this.entity = entity;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View v) {
            UpdateType updateType = new UpdateType();
            // Type 5 is posted after a start/stop click; the delete case changes it to 16.
            updateType.type = 5;
            LoadViewDB loadViewDB=new LoadViewDB();
            switch (v.getId()) {
                case R.id.btn_delete:
                    updateType.type = 16;
                    // Cancels the transfer for this URL, then clears each progress flag on the
                    // entity.
                    FileLoadUtils.deleteLoading(XutilsLoadFiles.getDownLoadUrl(entity));
                    entity.isStop = 0;
                    entity.wait = 0;
                    entity.delete = 0;
                    entity.begindownload = 0;
                    // A file whose download type is "2" is marked downloadover before its type is
                    // reset to "1".
                    if (!TextUtils.isEmpty(entity.filedownloadtype) && entity.filedownloadtype.equals("2")) {
                        entity.downloadover = 1;
                    }

                    entity.selectdownload = 0;
                    entity.filedownloadtype = "1";
                    entity.tem_downloadover = 0;
                    fileEntiytDao.addCompanyContact(entity);

                    mViewHolder.rl_transwindow.setVisibility(View.GONE);
                    FileEntity wait = fileEntiytDao.queryDownWaitEntity();
                    FileEntity tem = fileEntiytDao.queryDownLoadingEntity();

                    // Deleting can free the download slot. If the database holds no entity still
                    // downloading, a waiting entity exists, and the download manager reports no
                    // active handler, the waiting entity is started.
                    if(tem==null){
                        if (wait != null &&  downloadManager.getDownloadinghandlerCount()<1) {
                            loadViewDB.initWaitOrNotBeginToBeginLoading(wait,gridView);
                            // indexOf relies on FileEntity's equals. The queued entity's flags are
                            // set and saved here only when it matches an entry in lists; otherwise
                            // it is started but not updated in this block.
                            int temPositison = lists.indexOf(wait);
                            if (temPositison >= 0) {
                                wait.begindownload = 1;
                                wait.wait = 0;
                                // The value 2 is what this path stores in isStop for a file it has
                                // just started.
                                wait.isStop=2;
                                fileEntiytDao.addCompanyContact(wait);
                                lists.set(temPositison,wait);
                            }
                        }

                    }
                    // The same UpdateType instance is posted twice, first with type 16 and then
                    // with type 1.
                    EventBus.getDefault().post(updateType);
                    updateType.type = 1;
                    EventBus.getDefault().post(updateType);
                    notifyDataSetChanged();
                    break;

                case R.id.iv_begin:
                    // Without a network the click changes nothing and posts no event.
                    if (!NetUtil.checkNetworkEnable(context)) {
                        ToastUtil.showToast(context, "请连接网络");
                        return;
                    }
                    if (entity.begindownload == 1) {//正在下载就要停止下载
                        loadViewDB.initToStop(entity, mViewHolder,gridView);
                    } else {//没在下载的意味着未下载/暂停下载/等待下载
                        // A waiting file is taken out of the queue the same way a running one is
                        // stopped.
                        if (entity.wait == 1) {//现在正好是等待下载
                            loadViewDB.initToStop(entity,mViewHolder,gridView);
                        } else {
                            // If a transfer is already running, the file is queued as waiting;
                            // otherwise it starts at once. The delete path counts handlers through
                            // downloadManager, while this path counts them through FileLoadUtils.
                            if (FileLoadUtils.getInstance().getDownloadinghandlerCount() > 0) {
                                loadViewDB.initToWait(entity, mViewHolder);
                            } else if (entity != null && FileLoadUtils.getInstance().getDownloadinghandlerCount()<1) {
                                loadViewDB.initnullToBegin(entity, mViewHolder,gridView);
                            }
                        }
                        // Saves the queue or start change. The branch for a running download above
                        // does not save here.
                        fileEntiytDao.addCompanyContact(entity);
                    }
                    EventBus.getDefault().post(updateType);
                    notifyDataSetChanged();
                    break;
                case R.id.rl_all:
                    break;
            }
        }
    }
}
