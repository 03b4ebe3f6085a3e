/*
 * Drives the per-entity download states behind list and grid cells. Each transition sets the flags
 * isStop, wait and begindownload, hands the entity to fileEntiytDao.addCompanyContact, updates the
 * cell's ViewHolder, and starts or pauses the transfer in the FileLoadUtils singleton. Only one
 * transfer may run: addEntity checks both the stored downloading entity and the downloader's
 * handler count, and a blocked entity goes to waiting. initToStop frees the slot and promotes one
 * waiting entity. allowDownLoad gates starts on network state and the user's Wi-Fi-only setting.
 */
package com.bellalia.androideda.LoadUtils.LoadLogic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.XutilsLoadFiles;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.view.ViewHolder;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 下载的时候总是  包括下载器的  下载   开始下载  停止等待等控制
 */
public class LoadViewDB {
    //总需  根据不同的界面去改属性来更新UI
    FileEntiytDao fileEntiytDao;

    public LoadViewDB() {
        fileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
    }

    //添加进来  开始先选起一个游  执行下载
    public void addEntity(FileEntity entity, ViewHolder mViewHolder, BaseAdapter gridViewAdapter,ViewGroup gridView) {
        if (allowDownLoad()) {
            //查找是否有下载中的 //没有  就执行第一个点击者的下载
            FileEntity queryDLing = fileEntiytDao.queryDownLoadingEntity();
            // Stamped before the branch, so waiting entities also carry the time they were
            // requested.
            entity.begindownloadtime = TimeUtils.getNowTime();
            if (queryDLing != null) {
                //下载中存在
                //entity..停止等待
                initToWait(entity, mViewHolder);
            } else {
                //下载中 不存在
                if (entity != null) {
                    //下载器一次只能下载一个任务 否则后面的任务状态为waitting
                    //只要下载器下载状态有一个  就不能开始另一个   否则多个就一直waitting
                  if (FileLoadUtils.getInstance().getDownloadinghandlerCount()< 1) {
                        //执行第一个的下载
                        mViewHolder.loading();
                        // If the downloader still holds an active handler, the entity is set to
                        // waiting instead.
                        initWaitOrNotBeginToBeginLoading(entity, gridView);
                    } else {
                        // Reached when no stored entity is downloading but the downloader still
                        // holds an active handler.
                        initToWait(entity, mViewHolder);
                    }
                }
            }
            //通知主页  列表改变
            CircleNum circleNum = new CircleNum();
            // The entity and a CircleNum of type 1 are posted whichever branch ran, but only after
            // allowDownLoad passed.
            circleNum.type = 1;
            EventBus.getDefault().post(entity);
            EventBus.getDefault().post(circleNum);
            //本地的GridView展示
            if(gridViewAdapter!=null){
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 有网络时才允许下载；用户设置了仅WiFi下载时  非WiFi网络不允许下载
     */
    public static boolean allowDownLoad() {
        // Stays false on every path except an available network that passes the Wi-Fi-only rule,
        // and each failing path shows a toast.
        boolean result = false;
        LoginUserDao loginUserDao = new LoginUserDao(EdaApplication.getContext());
        // The logged-in user id comes from the shared-preferences key "id". The matching user row
        // supplies the wifiDownload setting.
        String useid = SharedPreferenceUtil.getString(EdaApplication.getContext(), "id", "");
        LoginUser loginUser = loginUserDao.queryById(useid);
        ConnectivityManager conn = (ConnectivityManager) EdaApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
       //如果网络有问题  直接false
        if(conn!=null){
            NetworkInfo net = conn.getActiveNetworkInfo();
            //不为空   网络是否可用
            if ((net != null && net.isAvailable())) {
                // The type name is compared case-insensitively with "WIFI", so any other type with
                // wifiDownload on gives false.
                String netcType = net.getTypeName();
                //只允许wifi  网络名称不是wifi  就不下载
                if (loginUser.wifiDownload&&!netcType.equalsIgnoreCase("WIFI")) {
                    ToastUtil.showToast(EdaApplication.getContext(), "仅WIFI下允许下载");
                    result = false;
                }else{
                    result=true;
                }
            } else {
                ToastUtil.showToast(EdaApplication.getContext(), "网络异常，请坚持您的网络");
            }
        }else{
            ToastUtil.showToast(EdaApplication.getContext(), "网络异常，请坚持您的网络");
        }
        return result;
    }

    /**
     * 将自己置为下载中并开始下载
     */
    public void initWaitOrNotBeginToBeginLoading(FileEntity entity,ViewGroup gridView) {
        // Rechecks the network, so a promotion from initToStop can leave the waiting entity
        // waiting and only show a toast.
        if(allowDownLoad()){
            //将自己初始化  去判断
            entity.wait = 2;
            // Downloading state is wait 2, begindownload 1, isStop 2. Here loadFile starts before
            // the flags go to addCompanyContact.
            entity.begindownload = 1;
            entity.isStop = 2;
            FileLoadUtils.getInstance().loadFile(EdaApplication.getContext(), gridView, entity);
            fileEntiytDao.addCompanyContact(entity);
        }
    }

    /**
     * Sets the same downloading flags as initWaitOrNotBeginToBeginLoading, but writes them through
     * the DAO before loadFile. It then calls mViewHolder.loading() and does not check for another
     * running download.
     */
    public void initnullToBegin(FileEntity entity, ViewHolder mViewHolder,ViewGroup gridView) {
        if(allowDownLoad()){
            entity.isStop = 2;
            entity.wait = 2;
            entity.begindownload = 1;
            fileEntiytDao.addCompanyContact(entity);
            //TODO 下载失败  怎么处理？  还有服务器无法返回数据  控制台不能输出  逻辑无法进去
            FileLoadUtils.getInstance().loadFile(EdaApplication.getContext(), gridView, entity);
            mViewHolder.loading();
        }
    }

    /**
     * 停止 isStop 1 wait 2 begindownload 0  然后开始一个等待中的下载
     */
    public void initToStop(FileEntity fileEntity, ViewHolder mViewHolder, ViewGroup gridView) {
        // Stopped state is isStop 1, wait 2, begindownload 0. It is written before the transfer is
        // paused by its URL.
        fileEntity.isStop = 1;
        fileEntity.wait = 2;
        fileEntity.begindownload = 0;
        fileEntiytDao.addCompanyContact(fileEntity);
        FileLoadUtils.getInstance().pauseLoading(XutilsLoadFiles.getDownLoadUrl(fileEntity));
        mViewHolder.stop();
        // Only one waiting entity is promoted, and only if the downloader has no active handler
        // after the pause.
        FileEntity queryWaitingEntity = fileEntiytDao.queryDownWaitEntity();
        if (queryWaitingEntity != null) {
           //下载器没下载的时候  才可以执行下载   否则等待
            if (FileLoadUtils.getInstance().getDownloadinghandlerCount() < 1) {
                initWaitOrNotBeginToBeginLoading(queryWaitingEntity,gridView);
            }
        }
    }

    /**
     * Waiting state is isStop 2, wait 1, begindownload 0. Pausing by URL also halts this entity if
     * it was already transferring.
     */
    public void initToWait(FileEntity fileEntity, ViewHolder mViewHolder) {
        fileEntity.isStop = 2;
        fileEntity.wait = 1;
        fileEntity.begindownload = 0;
        fileEntiytDao.addCompanyContact(fileEntity);
        mViewHolder.waiting();
        FileLoadUtils.getInstance().pauseLoading(XutilsLoadFiles.getDownLoadUrl(fileEntity));
    }
}
