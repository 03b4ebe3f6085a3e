/*
 * Fetches two things from the server and merges them into the local database: the latest versions
 * of the slides already downloaded, and the folder tree. Results go out over EventBus.
 * getUpdateList resets the shared static state and starts the update-list request, plus the
 * folder-tree request when push is true. Each callback sets its flag (list, folderTree or
 * folderTreeFailed), and addData does its work only once both list and folderTree are true,
 * whichever response arrives last. When the tree is not requested or fails, saveUpdateList stores
 * and posts the list instead. fileUpdatelists merges two entity lists in place, and getVersion
 * shows a delayed new-version prompt.
 */
package com.bellalia.androideda.LoadUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.app.Constants;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.app.Params;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.FileUpdateData;
import com.bellalia.androideda.entity.FolderTreeBean;
import com.bellalia.androideda.entity.VersionInfo;
import com.bellalia.androideda.fragment.filesFragements.CanUpdateFragment;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.VersionUtils;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.ta.common.TAStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static, so all callers and callbacks share one set of results, and a new
 * getUpdateList run overwrites the previous one.
 */
public class UpdateNetInfo {
     /**
      * Half of the join that addData waits for; set by the folder-tree success callback.
      */
     static boolean  folderTree = false;
     /**
      * Other half of the join; set when the update-list response parses as FileUpdateData.
      */
     static boolean  list = false;
     /**
      * Tells the list callback that the tree will never arrive, so it saves and posts the list
      * itself.
      */
     private static boolean folderTreeFailed = false;
     public static LoginUserDao  userDao;
     public static LoginUser  user;
     static FileEntiytDao fileEntiytDao;
     /**
      * Entities to announce: those with a newer server version marked for re-download, plus, when
      * add is true, current ones with refreshed folder fields. EventBus receives this same list
      * object.
      */
     public static  ArrayList<FileEntity>  listsupdates = new ArrayList<>();
     public static  String  id;
     /**
      * Flat list filled by intoTreeData; addData creates a new one before each flatten.
      */
     public static ArrayList<FolderTree> folderTrees;
     /**
      * Top-level nodes from the last folder-tree response; intoTreeData walks their subLists.
      */
     public static List<FolderTree> data = new ArrayList<>();
     /**
      * -1 means no newer version was found; otherwise it holds the largest newVersionupdatorDate
      * among updated entities.
      */
     public static long  updateTime;
     /**
      * Set when a server entity has slideStatus "4"; makes addData post a type-4 CircleNum.
      */
     public static boolean    isNotUse  = false;
     /**
      * Set by a newer version, a changed folder path or id, or status "4"; decides whether
      * entities are written and whether addData continues when show is false.
      */
     public static  boolean   isNeedUpdateFold = false;
     /**
      * One version prompt shared across activities; null when none is open.
      */
     public static MessageDialog messageDialog;

     /**
      * Passes its third argument as show and fixes push to true, so this overload always requests
      * the folder tree.
      */
     public static void getUpdateList(Context activity, boolean add, boolean push){
         getUpdateList(activity,add,true,push);
     }
     /**push true  是否需要更新文件夹信息
      * push false  不需要更新文件夹信息
      * add boolean 是否需要将网络对比
      * add true    增量更新列表
      * */
  public static void getUpdateList(final Context activity, final boolean add, final boolean push, final boolean show){
      // Reset before the new requests so flags and data from an earlier run cannot satisfy
      // addData's join early.
      folderTree = false;
      folderTreeFailed = false;
      updateTime = -1;
      list = false;
      listsupdates.clear();
      data.clear();
      isNotUse = false;
      isNeedUpdateFold = false;
      userDao = new LoginUserDao(activity);
      id =  SharedPreferenceUtil.getString(activity, "id", "");
      // The user is looked up by the stored id; when none is found, the block below is skipped and
      // nothing is requested or posted.
      user =  userDao.queryById(SharedPreferenceUtil.getString(activity, "id", ""));
      if (fileEntiytDao ==null){
          fileEntiytDao =  new FileEntiytDao(activity);
      }
      // Joins the slideIds of downloaded entities into a comma list sent with the request, e.g.
      // ids a, b, c give "a,b,c"; it stays empty when nothing is downloaded.
      List<FileEntity> lists = fileEntiytDao.queryHaveDownLoad();
      String fileIds = "";
      if (lists!=null && lists.size()>0){
          for (int i =0;i<lists.size();i++){
              if (i!=0){
                  fileIds = fileIds+","+lists.get(i).slideId;
              }else{
                  fileIds = lists.get(i).slideId;
              }
          }
      }

      if(user!=null) {
          if (push){
              // With push, no dialog is shown here; the folder-tree success callback only closes
              // one.
              getFolderTree(user.access_context,activity);
          }else{
              // The loading dialog is closed once the list request completes.
              if (activity instanceof  BaseActivity){
                  BaseActivity base = (BaseActivity) activity;
                  base.showLoadingDialog();
              }
          }
          // Response is parsed as FileUpdateData; the callback runs on the listener thread
          // HttpManager uses.
          new HttpManager<Result>().post(activity, "eda/slideVersion/getListByUpdateSearch", FileUpdateData.class,
                  Params.getUserUpdateDA(user,fileIds), new HttpManager.OnHttpListener<Result>() {
              @Override
              public void onSuccess(Result response) {
                  CanUpdateFragment.isNetConnect = true;
                  if (response instanceof FileUpdateData) {
                      // Set before the data check, so an empty server list still completes the
                      // join.
                      list = true;
                      FileUpdateData searchData = (FileUpdateData) response;
                      listsupdates.clear();
                      if (searchData.data != null && searchData.data.size() != 0) {
                          // Each server entity is matched against every local one by slideId, so
                          // the cost is server count times local count.
                          List<FileEntity> lists = fileEntiytDao.queryHaveDownLoadForUpdate();
                          for (int i = 0; i < searchData.data.size(); i++) {
                              FileEntity fileEntitynet = searchData.data.get(i);
                              if (lists != null && lists.size() > 0) {
                                  for (int k = 0; k < lists.size(); k++) {
                                      FileEntity entitydb = lists.get(k);
                                      if (entitydb.slideId.equals(fileEntitynet.slideId)) {
                                          FileEntity entity = new FileEntity();
                                          // Server version is newer, e.g. local 3 and server 4.
                                          // Because entity is reassigned to entitydb, the update
                                          // fields are written onto the local object itself and no
                                          // fresh one is added.
                                          if (entitydb.publishVersion < fileEntitynet.publishVersion) {
                                              String fileName = fileEntitynet.downpath;
                                              entity = entitydb;
                                              // Type "2" makes XutilsLoadFiles.getDownLoadUrl
                                              // return updatedownpath, so the new version
                                              // downloads beside the current one.
                                              entity.filedownloadtype = "2";
                                              entity.downloadover = 1;
                                              entity.begindownload = 0;
                                              entity.isStop = 0;
                                              entity.wait = 0;
                                              entity.updatesavepath = FileLoadUtils.getInstance().getSavePath(TAStringUtils.getFileNameFromUrl(fileName));
                                              entity.updatesavename= TAStringUtils.getFileNameFromUrl(fileName);
                                              // The .dda or .sda extension is removed and "unzip"
                                              // is appended, so the unpack folder name differs
                                              // from the archive name.
                                              entity.updateunzipname = TAStringUtils.getFileNameFromUrl(fileName.replace(".dda", "").replace(".sda", "")) + "unzip";
                                              entity.updateunzipnamePath = FileLoadUtils.getInstance().getSavePath(TAStringUtils.getFileNameFromUrl(fileName).replace(".dda", "").replace(".sda", "") + "unzip");
                                              entity.updatedownpath =  fileEntitynet.downpath;
                                              entity.updatetimeTag = fileEntitynet.timeTag;
                                              entity.updatesceneTag  = fileEntitynet.sceneTag;
                                              entity.updateattention  = fileEntitynet.attention;
                                              entity.updatedesc = fileEntitynet.desc;
                                              entity.updatename = fileEntitynet.name;
                                              entity.updatepublishVersion = fileEntitynet.publishVersion;
                                              entity.updatefileId = fileEntitynet.fileId;
                                              entity.updatefileFolderId = fileEntitynet.fileFolderId;
                                              entity.updatefolderTreePath = fileEntitynet.folderTreePath;
                                              entity.updateslideStatus = fileEntitynet.slideStatus;
                                              entity.newVersionupdatorDate = fileEntitynet.updatorDate;
                                              entity.updateLogoPath = fileEntitynet.logoUrl;
                                              entity.versionNote = fileEntitynet.versionNote;
                                              // The local folder fields are refreshed here too, so
                                              // the stored entity follows any server-side move
                                              // along with its new version.
                                              entitydb.folderTreePath = fileEntitynet.folderTreePath;
                                              entitydb.fileFolderId = fileEntitynet.fileFolderId;
                                              entitydb.slideStatus = fileEntitynet.slideStatus;
                                              // Keeps the maximum date: updates dated 100 then 250
                                              // leave 250, and a later 180 leaves it unchanged.
                                              if (updateTime == -1){
                                                  updateTime = entity.newVersionupdatorDate;
                                              }else if (updateTime < entity.newVersionupdatorDate){
                                                  updateTime = entity.newVersionupdatorDate;
                                              }
                                              isNeedUpdateFold = true;
                                              listsupdates.add(entity);
                                          } else if (add) {
                                              // A move is only detected when all four strings are
                                              // non-empty; then a different path or folder id
                                              // flags a refold.
                                              if (!TextUtils.isEmpty(entitydb.folderTreePath) && !TextUtils.isEmpty(fileEntitynet.folderTreePath) && !TextUtils.isEmpty(entitydb.fileFolderId) && !TextUtils.isEmpty(fileEntitynet.fileFolderId)) {
                                                  if (!entitydb.folderTreePath.equals(fileEntitynet.folderTreePath)||!entitydb.fileFolderId.equals(fileEntitynet.fileFolderId)){
                                                      isNeedUpdateFold = true;
                                                  }
                                              }
                                              entitydb.folderTreePath = fileEntitynet.folderTreePath;
                                              entitydb.fileFolderId = fileEntitynet.fileFolderId;
                                              entitydb.slideStatus = fileEntitynet.slideStatus;
                                              // Status "4" sets both flags, so the entity is
                                              // stored and a type-4 CircleNum follows in addData.
                                              if (fileEntitynet.slideStatus.equals("4")){
                                                  isNotUse = true;
                                                  isNeedUpdateFold = true;
                                              }
                                              listsupdates.add(entitydb);
                                          }
                                      }
                                  }
                              }
                          }
                      }
                   }
                  // Without push, or when the folder tree request failed, addData would never
                  // pass its guard. In that case the list is saved and posted from here.
                  if (push && !folderTreeFailed){
                      addData(activity,show);
                      return;
                  }
                  saveUpdateList(activity);
              }

              @Override
              public void onSuccess(ArrayList<Result> response) {

              }

              @Override
              public void onFailure(Exception e, String errorMsg, int s) {
                  // Posts the list cleared at the start of the run, so listeners receive no
                  // entities from this request.
                  CanUpdateFragment.isNetConnect = false;
                  if (activity instanceof  BaseActivity){
                      ((BaseActivity) activity).closeLoadingDialog();
                  }
                  EventBus.getDefault().post(listsupdates);
              }
          },false,1);
      }
  }


    /**
     * Success sets the folderTree half of the join. If treeBean.data is null, addData is not
     * called from here. It can still run from the list callback, since folderTree is already true.
     * On failure the flag stays false, and the update list is saved and posted without the tree.
     */
    public static void getFolderTree(String access_context,final Context activity){
        // Sent with the application context; activity is only used for the dialog and passed on to
        // addData.
        new HttpManager<Result>().post(EdaApplication.getContext(), "eda/fileFolder/getFolderTree", FolderTreeBean.class,
                Params.getFolderTreeParams(access_context), new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result response) {
                // Set before the response type is checked, so even an unusable tree body lets the
                // list callback run addData.
                folderTree = true;
                if (activity instanceof  BaseActivity){
                    BaseActivity base = (BaseActivity) activity;
                    base.closeLoadingDialog();
                }
                if (response instanceof FolderTreeBean){
                    FolderTreeBean treeBean = (FolderTreeBean) response;
                    data.clear();
                    if (treeBean.data!=null){
                        data.addAll(treeBean.data);
                        // show is passed as true, so the tree is processed even when no entity
                        // changed.
                        addData(activity,true);
                    }
                }
            }

            @Override
            public void onSuccess(ArrayList<Result> response) {

            }

            @Override
            public void onFailure(Exception e, String errorMsg, int s) {
                folderTreeFailed = true;
                // If the list already answered, save it now; otherwise the list callback sees
                // folderTreeFailed and saves it itself.
                if (list){
                    saveUpdateList(activity);
                }
            }
        },false,1);
    }

    /**
     * Closes the loading dialog, writes the entities only when something changed, and posts the
     * list in every case.
     */
    private static void saveUpdateList(Context activity){
        if (activity instanceof  BaseActivity){
            ((BaseActivity) activity).closeLoadingDialog();
        }
        if (isNeedUpdateFold){
            fileEntiytDao.addFileEntityLis(listsupdates);
        }
        EventBus.getDefault().post(listsupdates);
    }


    /**
     * Runs once both responses are in: it stores changed entities, saves the user, and rebuilds
     * the stored folder tree. It then recomputes each downloaded entity's readable folder path and
     * department name.
     */
    public static  void addData(Context activity,boolean show){
        if(!folderTree ||!list){
              return;
        }
        FolderTreeDao treeDao = new FolderTreeDao(EdaApplication.getContext());
        folderTrees = new ArrayList<>();
        // Read before anything is written, so it reflects the tree stored by the previous run.
        FolderTree folderTreedbnew =  treeDao.getNewEstFolder();
        if (fileEntiytDao == null){
            fileEntiytDao = new FileEntiytDao(activity);
        }
        if (isNeedUpdateFold){
            fileEntiytDao.addFileEntityLis(listsupdates);
            EventBus.getDefault().post(listsupdates);
        }
        // The newest update date is copied to the user, then persisted by addRole below.
        if (updateTime!=-1){
            user.updateEntityTime = updateTime;
        }
        CircleNum circleNum = new CircleNum();
        circleNum.type = 4;
        if (isNotUse){
            EventBus.getDefault().post(circleNum);
        }
        userDao.addRole(user,id);
        // Without show and with no changed entity, the tree and path rebuild are skipped.
        if (!show&&!isNeedUpdateFold){
            return;
        }
        if (data!=null){
            // Flattens depth-first and then sorts by FolderTree's own ordering. Element 0 is then
            // compared with the stored newest folder.
            UpdateNetInfo.intoTreeData(data);
            Collections.sort(UpdateNetInfo.folderTrees);
        }
        if (folderTrees!=null&&folderTrees.size()>0){
              FolderTree folderTree = folderTrees.get(0);
              // the stored folder tree is already up to date
              if (folderTreedbnew!=null&&folderTree.updatorDate<=folderTreedbnew.updatorDate){
                  return;
              }
        }
        // The stored tree is replaced entirely rather than merged.
        treeDao.clearById();
        treeDao.addRoleLis(folderTrees);
        CircleNum num = new CircleNum();
        num.type = 3;
        // Count of entities found in this run, sent as a type-3 CircleNum.
        num.num = listsupdates.size();
        EventBus.getDefault().post(num);
        ArrayList<FileEntity> entities = (ArrayList<FileEntity>) fileEntiytDao.queryHaveDownLoad();
        ArrayList<FileEntity> entitiesNew = new ArrayList<>();
        if (entities!=null&&entities.size()>0){
            for (int i = 0;i<entities.size();i++){
                FileEntity fileEntity = entities.get(i);
                String treePath = fileEntity.folderTreePath;
                // Builds a display path from folder ids. For "/a/b/", split gives "", "a", "b";
                // the empty segment is skipped and each id is replaced by its folder name, giving
                // "/NameA/NameB/". A path without "/" leaves an empty string.
                String listsString = new String();
                int j = 0 ;
                if (treePath != null && treePath.contains("/")){
                    String[] s = treePath.split("/");
                    for (int k = 0;k<s.length;k++){
                        if (  !TextUtils.isEmpty(s[k])){
                            FolderTree tree =  treeDao.queryById(s[k]);
                            if (tree!=null){
                                // j counts resolved segments, so the leading "/" is added by the
                                // first folder found even when earlier ids were not in the tree.
                                if (j==0){
                                    listsString = "/"+tree.name+"/";
                                }else{
                                    listsString = listsString+tree.name+"/";
                                }
                                // departName is only set when the last segment resolves; otherwise
                                // the entity keeps its previous value.
                                if (k==s.length-1){
                                    fileEntity.departName = tree.name;
                                }
                                ++j;
                            }
                        }
                    }
                }
                fileEntity.listsTree = listsString;
                entitiesNew.add(fileEntity);
            }
            fileEntiytDao.addFileEntityLis(entitiesNew);
            // circleNum is type 4 with num unset; it is posted here whenever downloaded entities
            // were rewritten.
            EventBus.getDefault().post(circleNum);
        }
    }



    /**
     * Pre-order walk: each node is appended before its children. haveChoidren is set to 1 when
     * subList is non-empty, else 2. Results go into folderTrees, which must already exist.
     */
    public static void intoTreeData(List<FolderTree> data) {
        System.err.println("s1==="+System.currentTimeMillis());
        if (data!=null&&data.size()>0){
            for (int i = 0; i < data.size(); i++){
                FolderTree folderTree = data.get(i);
                if (folderTree.subList!=null&&folderTree.subList.size()>0){
                    folderTree.haveChoidren = 1;
                }else{
                    folderTree.haveChoidren = 2;
                }
                folderTrees.add(folderTree);
                if (folderTree.subList!=null&&folderTree.subList.size()>0){
                    intoTreeData(folderTree.subList);
                }
            }
        }
    }




    /**
     * Joins the ids of all stored users with commas, e.g. ids 5 and 9 give "5,9".
     */
    public static  void getUserState(Context context){
        LoginUserDao login = new LoginUserDao(EdaApplication.getContext());
        List<LoginUser> loginUsers =  login.queryAllUserInfo();
        if (loginUsers != null){
            String  loginsId = "";
            for (int i = 0;i<loginUsers.size();i++){
                if (i!= 0){
                    loginsId = loginsId+ ","+loginUsers.get(i).userId;
                }else{
                    loginsId =  ""+loginUsers.get(i).userId;
                }
            }
            if (!TextUtils.isEmpty(loginsId)){

            }
        }
    }


    /**
     * Merges newList into oldList in place using equals and returns oldList. Example: old [A,B],
     * new [B,C] gives [B,C] when add is false and [A,B,C] when add is true. A null or empty
     * newList clears oldList whatever add is.
     */
    public static   ArrayList<FileEntity> fileUpdatelists(boolean add, ArrayList<FileEntity> oldList, ArrayList<FileEntity> newList  ){
        if(newList==null||newList.size()==0){
            oldList.clear();
            return oldList;
        }
        ArrayList<FileEntity> listrevoe = new ArrayList<FileEntity>();
        ArrayList<FileEntity> listadd = new ArrayList<FileEntity>();
        boolean find = false;
        // Only full (non-incremental) mode drops old entries that the new list no longer has.
        if (!add){
            for(int i =0;i<oldList.size();i++){
                FileEntity oldEntity = oldList.get(i);
                find = false;
                for(int j= 0; j<newList.size();j++){
                    FileEntity newEntity = newList.get(j);
                    if(newEntity.equals(oldEntity)){
                        find = true;
                        break;
                    }
                }
                if(!find){
                    listrevoe.add(oldEntity);
                }
            }
        }

        for(int i =0;i<newList.size();i++){
            FileEntity newEntity = newList.get(i);
            find = false;
            for(int j= 0; j<oldList.size();j++){
                FileEntity oldEntity = oldList.get(j);
                if(newEntity.equals(oldEntity)){
                    find = true;
                    break;
                }
            }
            if(!find){
                listadd.add(newEntity);
            }
        }
        // Removal runs before the additions, so only original entries can be removed.
        oldList.removeAll(listrevoe);
        oldList.addAll(listadd);
        return oldList;
    }




    /**
     * Checks the server version and, if it is newer than the app's, opens a two-button prompt one
     * second later on the calling activity.
     */
    public static  void     getVersion(final Activity activity){
        new HttpManager<Result>().post(activity, Constants.GET_VERSION, VersionInfo.class,
                Params.getVersionParams(), new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(final Result response) {
                if (response.getResultCode() == 1) {
                    if (response instanceof VersionInfo) {
                        // Cleared on every code-1 version response, whether or not a newer version
                        // exists.
                        EdaApplication.showDialog = false;
                        final VersionInfo versionInfo =  (VersionInfo)response;
                        if (versionInfo.data != null) {
                            boolean hasNewVersion =  VersionUtils.hasNewVersion(activity,  versionInfo.data.version);
                            if (hasNewVersion){
                                // new Handler() binds to the calling thread's looper, so the
                                // delayed prompt runs there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // messageDialog is set back to null when the prompt
                                        // is dismissed; one left on a closed activity is replaced.
                                        if((messageDialog ==null||messageDialog.getOwnerActivity().isFinishing()||messageDialog.getOwnerActivity().isDestroyed()) && !activity.isFinishing()&&!activity.isDestroyed()) {
                                            messageDialog = new MessageDialog(activity, "更新", "忽略", versionInfo.data.info);
                                            messageDialog.setOwnerActivity(activity);
                                            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Identity check, so dismissing an older dialog
                                                    // cannot clear a newer one stored in the field.
                                                    if (messageDialog == dialog) {
                                                        messageDialog = null;
                                                    }
                                                }
                                            });
                                            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Dismissing first nulls messageDialog through the
                                                    // listener; the lines after it use only versionInfo
                                                    // and activity.
                                                    messageDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    // Hands the download URL to whatever app handles
                                                    // ACTION_VIEW for it.
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse(versionInfo.data.downloadUrl);
                                                    intent.setData(content_url);
                                                    activity.startActivity(intent);
                                                }
                                            });
                                            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    messageDialog.dismiss();
                                                }
                                            });

                                            if (!activity.isFinishing()&&!activity.isDestroyed()){
                                                messageDialog.show();
                                            }

                                            // Cleared once a prompt is created, even if the
                                            // activity closed before show.
                                            LoginActivity.showNotNetActivity = false;
                                         }
                                    }
                                },1000);

                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ArrayList<Result> response) {
            }

            @Override
            public void onFailure(Exception e, String errorMsg, int s) {
            }
        }, false, 1);
    }
}
