/*
 * Shows the current user's downloaded files in a pull-to-refresh grid and lets them be filtered,
 * selected and deleted. Every reload runs fileEntiytDao.queryHaveDownLoad with the page, folder
 * path (ids), tag, screen, search word and the user's obsoleteEDA flag, then replaces the contents
 * of listsfileHaveload and redraws the adapter. A folder popup builds its rows by splitting each
 * file's listsTree path on "/". It keeps the current level in treePathRecord, listName and the
 * per-path row cache hashMapList, and sets ids so the grid follows the chosen folder. EventBus
 * events drive select-all, search and deletion, and finished downloads are merged in; check() then
 * enables or dims the parent's select button.
 */
package com.bellalia.androideda.fragment.filesFragements;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.FileGridAdapter;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.BaseBean;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.SelectSize;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.utils.NetUtils;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要是已下载
 */
public class HaveDownLoadFragment extends BaseFragements implements View.OnClickListener, ActionSheet.ActionSheetListener, HttpManager.OnHttpListener {

    /**
     * Page index passed to the query: pull-down resets it to 0 and pull-up adds one. Each reload
     * clears the list before adding the result, so a pull-up shows the next page in place of the
     * current one rather than appending it.
     */
    int pageNum = 0;
    /**
     * Most recent query result; its items are copied into listsfileHaveload, which is the list the
     * grid draws.
     */
    List<FileEntity> listsentity;
    /**
     * Whenever pfragment.et_search exists, each reload overwrites this from that box, so a value
     * set here only lasts until the next reload.
     */
    public String searchWord = "";

    /**
     * Sets up the grid and its empty state, loads the user's obsoleteEDA flag, wires the pull, tab
     * and selection callbacks, and does the first load. If the network is up it also starts a
     * delayed update request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter draws listsfileHaveload, so every later change to that list is followed by
        // notifyDataSetChanged to repaint the grid.
        fileHaveLoadGridAdapter = new FileGridAdapter(mParent, listsfileHaveload, gridView);
        tv_nocontent = (TextView) mRootView.findViewById(R.id.tv_nocontent);
        iv_noimage.setBackgroundResource(R.drawable.showeda);
        tv_nocontent.setText("目前没有已下载DA");
        // Starts with pull-down only; selectCondition later switches the mode to BOTH or DISABLED.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        dao = new LoginUserDao(mParent);
        mRootView.findViewById(R.id.btn_loadagain).setVisibility(View.GONE);
        listsentity = new ArrayList<FileEntity>();
        // This fragment answers to tab 0, which is the value selectTab checks.
        tabNums = 0;

        userDao = new LoginUserDao(mActivity);
        // The user row is looked up by the "id" string preference, with "" as the default. If no
        // row matches, mObsoleteEDA keeps its default of false.
        LoginUser loginUser = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
        if (loginUser!=null)
        mObsoleteEDA = loginUser.obsoleteEDA;


        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reloads from the first page, then stops the refresh indicator 100 ms later.
                pageNum = 0;
                refreshGridData();
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.onRefreshComplete();
                    }
                }, 100);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Moves to the next page, then stops the indicator after 3000 ms.
                pageNum++;
                refreshGridData();
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.onRefreshComplete();
                    }
                }, 3000);

            }
        });
        tab = new FragementChangInterface() {
            @Override
            public void selectTab(int tabNum) {
                // Only tab 0 reloads this grid; other tab numbers are ignored here.
                if (tabNum == 0) {
                    check();
                    refreshGridData();
                    tabNums = 0;
                }

            }

            @Override
            public void selectCondition(int condition) {
                // Condition 0 disables pulling and turns off the filter choice clicks. Any other
                // value re-enables both pull directions and the choice clicks.
                if (condition == 0) {
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                    rl_choiceitemsforsearch.setVisibility(View.VISIBLE);
                    cancelAllClickChoices();
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                    rl_choiceitemsforsearch.setVisibility(View.VISIBLE);
                    addAllClickChoices();
                    // For condition 3 the query is run again, and the grid is refreshed only when
                    // the new count differs from what is shown or the result is null. For example,
                    // 12 rows shown and 12 returned leaves the grid as it is; 13 returned triggers
                    // refreshGridData.
                    if (condition == 3) {
                        listsentity = fileEntiytDao.queryHaveDownLoad(false, pageNum, ids, tag, scren, searchWord,mObsoleteEDA);
                        if (listsentity != null && listsentity.size() == listsfileHaveload.size()) {

                        } else {
                            refreshGridData();
                        }
                    }
                }

            }

            @Override
            public void showSelect(int condition) {
                SelectSize selectSize = new SelectSize();
                long size = 0;
                int num = 0;
                if (condition == 0) {

                    for (int i = 0; i < listsfileHaveload.size(); i++) {
                        FileEntity entity = listsfileHaveload.get(i);
                        entity.showSelect = 0;
                        entity.selectdownload = 2;
                        listsfileHaveload.set(i, entity);
                    }

                }
                if (condition == 1) {
                    for (int i = 0; i < listsfileHaveload.size(); i++) {
                        FileEntity entity = listsfileHaveload.get(i);
                        entity.showSelect = 1;
                        entity.selectdownload = 1;
                        listsfileHaveload.set(i, entity);
                        size += entity.size;
                        num++;
                    }
                    selectSize.size = size;
                    selectSize.selectNum = num;
                    // With items of 10, 20 and 30 bytes, this gives size 60, num 3 and selectAll
                    // true. On an empty list num 0 equals size 0, so selectAll is also true.
                    if (listsfileHaveload.size() == num)
                        selectSize.selectAll = true;
                    else
                        selectSize.selectAll = false;
                    EventBus.getDefault().post(selectSize);

                }
                if (condition == 2) {
                    for (int i = 0; i < listsfileHaveload.size(); i++) {
                        FileEntity entity = listsfileHaveload.get(i);
                        entity.showSelect = 1;
                        entity.selectdownload = 2;
                        listsfileHaveload.set(i, entity);
                    }
                    selectSize.size = size;
                    selectSize.selectNum = num;
                    // Nothing is counted in this branch, so selectAll is true only when the list
                    // is empty.
                    if (listsfileHaveload.size() == num)
                        selectSize.selectAll = true;
                    else
                        selectSize.selectAll = false;
                    EventBus.getDefault().post(selectSize);
                }
                fileHaveLoadGridAdapter.notifyDataSetChanged();
            }

        };
        // Tapping a grid item does nothing in this fragment.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        RelativeLayout emptyview = (RelativeLayout) mRootView.findViewById(R.id.rl_empty_view);
        gridView.setEmptyView(emptyview);
        gridView.setAdapter(fileHaveLoadGridAdapter);
        getGridData();
        // UpdateNetInfo.getUpdateList is called through the handler after a 3 ms one-shot timer.
        // The timer cancels itself, and the handler delivers message 101 on the looper of the
        // thread that created it, not on the timer thread.
        if (NetUtils.getNetState()) {
            UpdateNetInfo.getUserState(mActivity);
            final Timer timer = new Timer();
            TimerTask tasks = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(101);
                    timer.cancel();
                }
            };
            timer.schedule(tasks, 3);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void showTableOfContent(final RelativeLayout rl_list) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_listchoiceeda, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        listview = (ListView) contentView.findViewById(R.id.listview);
        final RelativeLayout rl_back = (RelativeLayout)
                contentView.findViewById(R.id.rl_back);

        DisplayMetrics metric = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Size comes from the screen: on a 1080x1920 display the popup is 1080/6 = 180 wide and
        // (int)(1920/2.8) = 685 high.
        int width = metric.widthPixels / 6; // 宽度
        int height = (int) (metric.heightPixels / 2.8); // 高度
        popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);
        // A background drawable together with setFocusable lets a touch outside the popup or the
        // back key dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        lists.clear();
        hashMap = new HashMap<String, ArrayList<FileEntity>>();
        hashMapList = new HashMap<String, ArrayList<BaseBean>>();
        // The root is the first FolderTree whose parent id is "0". If there is none, no popup is
        // built or shown.
        ArrayList<FolderTree> folderFoot = (ArrayList<FolderTree>) folderTreeDao.queryByParentId("0");
        if (folderFoot != null && folderFoot.size() > 0) {
            namefood = folderFoot.get(0).name;
            final String pathfood = "/" + namefood + "/";
            List<FileEntity> fileEntitye = fileEntiytDao.queryHaveDownLoadByFoldeTree(namefood);
            fileEntiytDao.queryByUserId();
            int i, k;
            // Groups the root's files by the path segment at index 2. Because listsTree starts
            // with "/", "/Root/Sub/x/" splits into "", "Root", "Sub", "x", so the key is "Sub",
            // the first folder under the root. Paths without "/" are skipped.
            for (i = 0; i < fileEntitye.size(); i++) {
                FileEntity fileEntity = fileEntitye.get(i);
                String treePath = fileEntity.listsTree;
                if (treePath.contains("/")) {
                    String[] s = treePath.split("/");
                    for (k = 0; k < s.length; k++) {
                        if (!TextUtils.isEmpty(s[k])) {
                            if (k == 2) {
                                if (hashMap.get(s[k]) != null) {
                                    ArrayList<FileEntity> fileEntityes = hashMap.get(s[k]);
                                    fileEntityes.add(fileEntity);
                                    hashMap.put(s[k], fileEntityes);
                                } else {
                                    ArrayList<FileEntity> fileEntityes = new ArrayList<FileEntity>();
                                    fileEntityes.add(fileEntity);
                                    hashMap.put(s[k], fileEntityes);
                                }
                            }

                        }

                    }
                }
            }


            listview.setAdapter(adapter);
            // Resets navigation to the root path "/Root/" form. ids is left as it is, so the grid
            // filter does not change until a row is clicked.
            treePathRecord = pathfood;
            listName = pathfood;
            pid = "";
            ArrayList<BaseBean> listBase = new ArrayList<BaseBean>();
            if (hashMap != null && hashMap.size() > 0) {
                String path = pathfood;
                // The first row, labelled "全部", carries the root path as its name. The click
                // handler recognises it by position 0 plus that label.
                BaseBean baseBeanfood = new BaseBean();
                baseBeanfood.name = "" + path;
                baseBeanfood.nameshow = "全部";
                lists.add(baseBeanfood);
                listBase.add(baseBeanfood);

                // HashMap iteration decides the order of the folder rows, so that order is not
                // stable.
                for (Map.Entry<String, ArrayList<FileEntity>> entry : hashMap.entrySet()) {
                    ArrayList<FileEntity> listss = entry.getValue();
                    String name = entry.getKey();
                    BaseBean baseBean = new BaseBean();
                    baseBean.name = "" + name;

                    // The row's id comes from the first file's folder id. The arrow is shown if
                    // any file in the group sits deeper than this folder: "/Root/Sub/" ends with
                    // "Sub/", but "/Root/Sub/Deep/" does not, so that file turns the arrow on.
                    if (listss != null && listss.size() > 0) {
                        baseBean.id = listss.get(0).fileFolderId + "";
                        boolean showLeft = false;
                        for (i = 0; i < listss.size(); i++) {
                            if (listss.get(i).listsTree.endsWith(name + "/"))
                                ;
                            else
                                showLeft = true;
                        }
                        if (showLeft)
                            baseBean.irrowIsVisiable = true;
                        else
                            baseBean.irrowIsVisiable = false;
                        baseBean.treePath = path + name + "/";
                    }
                    listBase.add(baseBean);
                    lists.add(baseBean);
                }
                // Caches the root level's rows under the root path so that the back button can
                // restore them.
                hashMapList.put(treePathRecord, listBase);
                adapter.notifyDataSetChanged();
            }
            treeNameRecord = "";
            tv_list.setText("目录");
            tv_title.setText(namefood);
            rl_back.setVisibility(View.INVISIBLE);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final BaseBean folderTree = adapter.getItem(position);
                    // The "全部" row returns to the root and clears ids, so the grid shows every
                    // downloaded file. The popup stays open.
                    if (position == 0 && !TextUtils.isEmpty(folderTree.nameshow) && folderTree.nameshow.equals("全部")) {

                        treePathRecord = pathfood;
                        listName = pathfood;
                        rl_back.setVisibility(View.INVISIBLE);
                        tv_list.setText("目录");
                        tv_title.setText(namefood);

                        ids = "";
                        refreshGridData();
                    } else {

                        rl_back.setVisibility(View.VISIBLE);
                        // Any other row opens that folder: its files are fetched and grouped by
                        // the segment that follows a segment equal to the clicked folder's name.
                        // Clicking "Sub" (treePath "/Root/Sub/") with a file at
                        // "/Root/Sub/Deep/a/" adds that file under the key "Deep".
                        List<FileEntity> fileEntitye = fileEntiytDao.queryHaveDownLoadByFoldeTree(folderTree.treePath);
                        int i, k;
                        ArrayList<BaseBean> listBase = new ArrayList();
                        String[] sss = new String[]{};
                        int j = 0;
                        if (folderTree.treePath != null)
                            sss = folderTree.treePath.split("/");
                        if (hashMap != null) {
                            hashMap.clear();

                            for (i = 0; i < fileEntitye.size(); i++) {
                                FileEntity fileEntity = fileEntitye.get(i);
                                String treePath = fileEntity.listsTree;
                                if (treePath.contains(folderTree.treePath)) {
                                    String[] s = treePath.split("/");

                                    for (k = 0; k < s.length; k++) {
                                        if (!TextUtils.isEmpty(s[k])) {

                                            // Matching is by name, so any segment equal to the
                                            // clicked name counts, wherever it appears in the
                                            // path.
                                            if (s[k].equals(folderTree.name)) {
                                                if (k + 1 < s.length)
                                                    if (hashMap.get(s[k + 1]) != null) {
                                                        ArrayList<FileEntity> fileEntityes = hashMap.get(s[k + 1]);
                                                        fileEntityes.add(fileEntity);
                                                        hashMap.put(s[k + 1], fileEntityes);
                                                    } else {
                                                        ArrayList<FileEntity> fileEntityes = new ArrayList<FileEntity>();
                                                        fileEntityes.add(fileEntity);
                                                        hashMap.put(s[k + 1], fileEntityes);
                                                    }
                                            }

                                        }

                                    }
                                }
                            }

                            // The row list is replaced only when subfolders were found; otherwise
                            // the previous rows stay visible. treePathRecord becomes the parent
                            // path: "/Root/Sub/Deep/" splits into "", "Root", "Sub", "Deep" and
                            // gives "/Root/Sub/". The first non-empty segment starts "/x/", middle
                            // segments are appended, and the last one is dropped.
                            if (hashMap.size() > 0) {
                                lists.clear();
                                String spath = "";
                                j = 0;
                                for (k = 0; k < sss.length; k++) {
                                    if (!TextUtils.isEmpty(sss[k])) {
                                        if (j == 1) {
                                            spath = "/" + sss[k] + "/";

                                        } else {
                                            if (k < sss.length - 1)
                                                spath = spath + sss[k] + "/";
                                        }
                                    }
                                    j++;
                                }
                                treePathRecord = spath;
                            }
                            for (Map.Entry<String, ArrayList<FileEntity>> entry : hashMap.entrySet()) {
                                ArrayList<FileEntity> listss = entry.getValue();
                                String name = entry.getKey();
                                BaseBean baseBean = new BaseBean();
                                baseBean.name = name + "";

                                if (listss != null && listss.size() > 0) {
                                    baseBean.id = listss.get(0).fileFolderId + "";
                                    boolean showLeft = false;
                                    for (int jj = 0; jj < listss.size(); jj++) {
                                        if (listss.get(jj).listsTree.endsWith(name + "/"))
                                            ;
                                        else
                                            showLeft = true;
                                    }
                                    if (showLeft)
                                        baseBean.irrowIsVisiable = true;
                                    else
                                        baseBean.irrowIsVisiable = false;
                                    // A child row's path is the clicked folder's path plus its
                                    // name, so "Deep" under "/Root/Sub/" becomes
                                    // "/Root/Sub/Deep/".
                                    baseBean.treePath = folderTree.treePath + name + "/";
                                }
                                listBase.add(baseBean);
                                lists.add(baseBean);
                            }
                        }
                        tv_list.setText(folderTree.name);
                        if (lists.size() != 0) {
                            if (hashMap.size() > 0) {

                                tv_title.setText(folderTree.name);
                            } else {
                                // A leaf folder whose path splits into three parts, such as
                                // "/Root/Sub/", is directly under the root, so the back button is
                                // hidden.
                                if (hashMap.size() == 0 && sss.length == 3)
                                    rl_back.setVisibility(View.INVISIBLE);
                            }
                            // Only the first visit to a path is cached. A folder without
                            // subfolders caches an empty row list.
                            if (hashMapList.get(folderTree.treePath) == null)
                                hashMapList.put(folderTree.treePath, listBase);
                            if (hashMapList.size() > 1) {
                                listName = folderTree.name;
                            }

                            // The clicked folder's path becomes the grid's folder filter, and the
                            // grid is reloaded.
                            ids = folderTree.treePath;
                            refreshGridData();
                            adapter.notifyDataSetChanged();
                        }
                    }


                }
            });

            // Goes up one level using treePathRecord, which holds the parent of the folder last
            // opened. The cached rows for that path are restored, ids is set to it, and
            // treePathRecord then moves up another level.
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hashMap != null) {
                        hashMap.clear();
                        lists.clear();
                        String spath = "";
                        int j = 0;
                        String[] sss = treePathRecord.split("/");
                        // When the current name is "全部", the popup closes and the labels reset.
                        // ids is left unchanged, so the reload keeps the last folder filter.
                        if (listName.equals("全部")) {
                            popWindow.dismiss();
                            tv_list.setText("全部");
                            tv_title.setText("全部");
                            listName = pathfood;
                            refreshGridData();
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            // For a record of "/Root/Sub/" (three parts), spath becomes "/Root/"
                            // and listName becomes "Sub", which then labels both the title and the
                            // list button.
                            if (sss.length > 2) {
                                rl_back.setVisibility(View.VISIBLE);
                                for (int k = 0; k < sss.length; k++) {
                                    if (!TextUtils.isEmpty(sss[k])) {
                                        if (j == 1) {
                                            spath = "/" + sss[k] + "/";

                                        } else {
                                            if (k < sss.length - 1)
                                                spath = spath + sss[k] + "/";
                                        }
                                    }
                                    j++;
                                }

                                listName = sss[sss.length - 1];
                                String lstName = listName.replace("/", "");
                                tv_list.setText(lstName);
                                tv_title.setText(lstName);
                            } else {
                                // A two-part record such as "/Root/" means the root. If listName
                                // is already the root path, the popup just closes with no reload.
                                // Otherwise the view resets to the root.
                                if (sss.length == 2 && listName.equals(pathfood)) {
                                    rl_back.setVisibility(View.INVISIBLE);
                                    tv_list.setText(namefood);
                                    tv_title.setText("目录");
                                    popWindow.dismiss();
                                    return;
                                } else {
                                    rl_back.setVisibility(View.INVISIBLE);
                                    listName = pathfood;
                                    spath = pathfood;
                                    treePathRecord = pathfood;
                                    tv_list.setText("目录");
                                    tv_title.setText(namefood);
                                }
                            }
                            // Rows come back from the cache filled when the level was first
                            // opened. A path never cached leaves the list empty.
                            if (hashMapList.get(treePathRecord) != null) {
                                lists.addAll(hashMapList.get(treePathRecord));
                            }
                            fileEntiytDao.queryHaveDownLoadByFoldeTreeEq(treePathRecord);
                            ids = treePathRecord;
                            treePathRecord = spath;
                        }
                    }
                    refreshGridData();
                    adapter.notifyDataSetChanged();
                }
            });

            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
            popWindow.showAsDropDown(rl_list, 1, -10);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCanel) {

    }

    @Override
    public void onSuccess(Result response) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {


    }

    @Override
    public void onSuccess(ArrayList response) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {

    }

    /**
     * Message 101 comes from the startup timer and asks for the update list. Any other message,
     * such as the 0 sent after deletion, repaints the grid, posts UpdateType 14, updates the
     * select button and closes the loading dialog opened for the deletion.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                UpdateNetInfo.getUpdateList(EdaApplication.getContext(), true, true);
            } else {
                fileHaveLoadGridAdapter.notifyDataSetChanged();
                UpdateType updateType = new UpdateType();
                updateType.type = 14;
                EventBus.getDefault().post(updateType);
                check();
                closeLoadingDialog();
            }
        }
    };


    /**
     * Handles UpdateType events: 1 deletes the selected downloads, 9 selects all items, and 13
     * reloads with a search word. Every type then updates the select button and repaints the grid.
     */
    public void onEvent(UpdateType event) {
        ArrayList<FileEntity> updates = new ArrayList<>(), updatesdelete = new ArrayList<>();

        if (event.type == 1) {
            showLoadingDialog();
            // The search box is cleared first, so the reload at the end of the deletion runs
            // without a search filter.
            if (pfragment != null && pfragment.et_search != null) {
                pfragment.et_search.setText("");
            }

            for (int i = 0; i < listsfileHaveload.size(); i++) {
                FileEntity entity = listsfileHaveload.get(i);
                // An entity is deleted only if selectdownload is 1. Its download flags and percent
                // are reset and delete is set to 1. Entities whose filedownloadtype is "2" are
                // also kept aside to be written back.
                if (entity.selectdownload == 1) {
                    entity.wait = 0;
                    entity.isStop = 0;
                    entity.begindownload = 0;
                    entity.downloadover = 0;
                    entity.selectdownload =0;
                    entity.downloadpercent = "";
                    entity.delete = 1;
                    updates.add(entity);
                    if (!TextUtils.isEmpty(entity.filedownloadtype) && entity.filedownloadtype.equals("2"))
                        updatesdelete.add(entity);
                }
                // Every item, selected or not, leaves selection mode.
                entity.selectdownload =0;
                entity.showSelect = 0;
                listsfileHaveload.set(i, entity);
            }


            // File deletion runs on a new thread: the saved download, the unzip directory, then
            // the partial download. The list and database changes below do not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int k = 0; k < updates.size(); k++) {
                        if (!TextUtils.isEmpty(updates.get(k).savepath))
                            FileLoadUtils.deleteLoaded(updates.get(k).savepath);
                        if (!TextUtils.isEmpty(updates.get(k).unzipnamePath))
                            FileUtil.deleteDirectory(updates.get(k).unzipnamePath);
                        if (!TextUtils.isEmpty(updates.get(k).savepath))
                            FileLoadUtils.deleteLoading(updates.get(k).savepath);
                    }
                }
            }).start();
            listsfileHaveload.removeAll(updates);
            // The order matters: all selected rows are deleted first, then the type "2" ones are
            // inserted again with the reset flags. Those rows stay in the table, but with
            // downloadover 0 and delete 1.
            fileEntiytDao.deleteFileEntityLis(updates);
            fileEntiytDao.addFileEntityLis(updatesdelete);
            // Sends message 0 so the handler closes the loading dialog and repaints after the list
            // has changed.
            handler.sendEmptyMessage(0);
            check();

            UpdateType updateType = new UpdateType();
            updateType.type = 17;
            EventBus.getDefault().post(updateType);

            CircleNum num = new CircleNum();
            num.type = 3;
            EventBus.getDefault().post(num);
            // Leaves selection mode: both pull directions and the filter choices come back, and
            // the grid is reloaded with no search word.
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            rl_choiceitemsforsearch.setVisibility(View.VISIBLE);
            addAllClickChoices();
            searchWord = "";
            refreshGridData();

        } else if (event.type == 9) {
            SelectSize selectSize = new SelectSize();
            long sizes = 0;
            int num = 0;
            for (int i = 0; i < listsfileHaveload.size(); i++) {
                FileEntity entity = listsfileHaveload.get(i);
                entity.showSelect = 1;
                entity.selectdownload = 1;
                listsfileHaveload.set(i, entity);
                sizes += entity.size;
                num++;
                updates.add(entity);
            }
            if (listsfileHaveload.size() == num)
                selectSize.selectAll = true;
            else
                selectSize.selectAll = false;
            selectSize.size = sizes;
            selectSize.selectNum = num;
            EventBus.getDefault().post(selectSize);

        } else if (event.type == 13) { //搜索按键
            searchWord = event.searchWord;
            refreshGridData();
        }

        check();
        fileHaveLoadGridAdapter.notifyDataSetChanged();
    }

    /**
     * Merges a download update. If the entity is already listed (found with indexOf, so by its
     * equals) and finished (tem_downloadover 1), it is marked done, saved through
     * addCompanyContact and replaced in the list. If it is not listed and finished, it is marked
     * done and put at the top only when pfragment's rl_four_tab is visible; this branch saves
     * nothing.
     */
    public void onEvent(FileEntity event) {
        if (event != null && listsfileHaveload.indexOf(event) >= 0) {
            int p = listsfileHaveload.indexOf(event);
            if (event.tem_downloadover == 1 && p >= 0) {
                event.selectdownload = 0;
                event.downloadover = 1;
                fileEntiytDao.addCompanyContact(event);
                listsfileHaveload.set(p, event);
            }
        } else  if (listsfileHaveload.indexOf(event) < 0) {
            if (event.tem_downloadover == 1) {
                event.selectdownload = 0;
                event.downloadover = 1;
                if (pfragment != null && pfragment.rl_four_tab != null && pfragment.rl_four_tab.getVisibility() == View.VISIBLE)
                    listsfileHaveload.add(0, event);
            }
        }

        check();
        fileHaveLoadGridAdapter.notifyDataSetChanged();
    }


    /**
     * Loads the grid with the current ids, tag and scren as they stand. Unlike refreshGridData, it
     * does not read the filter labels, call getChoiceInfo or update the adapter's hide flag, and
     * it runs even when no user row is found.
     */
    @Override
    public void getGridData() {

        LoginUser loginUser = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
        if (loginUser!=null)
        mObsoleteEDA = loginUser.obsoleteEDA;

        if (pfragment != null && pfragment.et_search != null) {
            searchWord = pfragment.et_search.getText().toString();
        }
        listsentity = fileEntiytDao.queryHaveDownLoad(false, pageNum, ids, tag, scren, searchWord, mObsoleteEDA);


        listsfileHaveload.clear();
        listsfileHaveload.addAll(listsentity);
        fileHaveLoadGridAdapter.notifyDataSetChanged();
        check();
    }

    /**
     * Acts only when the parent is showing index 0. With an empty list and the button reading
     * "选择", the button loses its listener and is dimmed. With any other text, or when items exist,
     * it gets pfragment.listener and white text, so selection mode can still be left when the list
     * is empty.
     */
    public void check() {
        if (pfragment != null && pfragment.fragment_index == 0) {
            if (listsfileHaveload == null || listsfileHaveload.size() == 0) {
                if (pfragment.tv_cancel.getText().toString().equals("选择")) {
                    pfragment.tv_cancel.setOnClickListener(null);
                    pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.color_9cffffff));
                } else {
                    pfragment.tv_cancel.setOnClickListener(pfragment.listener);
                    pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                pfragment.tv_cancel.setOnClickListener(pfragment.listener);
                pfragment.tv_cancel.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * A second user DAO, built from mParent, used only to read the hide flag in refreshGridData.
     */
    LoginUserDao dao;
    @Override
    public void refreshGridData() {
        LoginUser loginUser = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
        if (loginUser!=null) {
            mObsoleteEDA = loginUser.obsoleteEDA;
            list = tv_list.getText().toString();
            tag = tv_tag.getText().toString();
            scren = tv_sc.getText().toString();

            if (pfragment != null && pfragment.et_search != null) {
                searchWord = pfragment.et_search.getText().toString();
            }
            listsentity = fileEntiytDao.queryHaveDownLoad(false, pageNum, ids, tag, scren, searchWord, mObsoleteEDA);
            getChoiceInfo();
            listsfileHaveload.clear();
            listsfileHaveload.addAll(listsentity);

            // Looks up the same "id" preference key again, this time through dao, and passes that
            // user's obsoleteEDA to the adapter as its hide flag.
            LoginUser user = dao.queryById(SharedPreferenceUtil.getString(mParent, "id", ""));
            boolean hideNotUser = user.obsoleteEDA;
            fileHaveLoadGridAdapter.setHideNotUser(hideNotUser);
            fileHaveLoadGridAdapter.notifyDataSetChanged();
            check();
        }
    }

    FileGridAdapter fileHaveLoadGridAdapter;
    /**
     * Name of the root folder found in showTableOfContent; the popup title and the root-level
     * labels use it.
     */
    String namefood;
    TextView tv_nocontent;
    LoginUserDao userDao;

    /**
     * Read from the current user row before each query and passed as the last query argument. It
     * stays false when no user row is found.
     */
    boolean mObsoleteEDA;
}
