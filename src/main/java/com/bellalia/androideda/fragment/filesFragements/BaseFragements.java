/*
 * Provides the shared base for the file-grid screens, each with a bar of three filter labels:
 * directory, scene and tag. onCreateView takes the page index and the file lists from the hosting
 * MainActivity by reference, so changes to those lists are seen in both places. It also builds the
 * DAOs and views and registers for EventBus TabChange events. Tapping the scene or tag bar opens a
 * dropdown whose rows all come from the one `lists` and `adapter`. Picking a row writes its name
 * into the bar's label and calls the subclass's refreshGridData. Subclasses supply the directory
 * dropdown, the first grid load (getGridData, run on every onResume) and the reload.
 */
package com.bellalia.androideda.fragment.filesFragements;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.adapter.TextAdapter;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbdao.TimeTagDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.androideda.entity.BaseBean;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.TabChange;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.view.DialogChoiceMedie;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles the click, ActionSheet and HTTP callbacks in one object, so every view registered with
 * `this` is routed through onClick below.
 */
public abstract class BaseFragements extends BaseFragment implements View.OnClickListener, ActionSheet.ActionSheetListener,
        HttpManager.OnHttpListener {

    View mRootView;
    public MainActivity mParent;
    PullToRefreshGridView gridView;
    RelativeLayout rl_tag;
    RelativeLayout rl_scren;
    RelativeLayout rl_list;
    RelativeLayout rl_search;

    RelativeLayout rl_choiceitemsforsearch;
    TextView tv_loading;
    TextView tv_list;
    TextView tv_tag;
    TextView tv_sc;
    TextView tv_delete;
    TextView tv_cancel;

    TextView tv_scence;

    ListView listview;
    PopupWindow popWindow;

    TextAdapter adapter;
    /**
     * One list backs the adapter, the media dialog and both dropdowns; each dropdown clears and
     * refills it before showing.
     */
    ArrayList<BaseBean> lists;
    ImageView iv_noimage;
    DialogChoiceMedie choiceMedie;

    public int pageIndex;

    FolderTreeDao folderTreeDao;


    HashMap<String, ArrayList<BaseBean>> hashMapList;

    HashMap<String, ArrayList<BaseBean>> baseBeanList;

    HashMap<String, ArrayList<FileEntity>> hashMap;

    FileEntiytDao fileEntiytDao;

    SceneTagDao secneTagDao;

    TimeTagDao timeTagDao;


    /**
     * The label texts captured by getChoiceInfo are kept in list, scren and tag.
     */
    String pid = "0";
    String fristLevel = "";
    String list = "";
    String scren = "";
    String tag = "";

    public String ids = "";

    /**
     * Both lists are the same objects MainActivity holds, not copies.
     */
    public ArrayList<FileEntity> listsfileHaveload;
    public ArrayList<FileEntity> listsfile;

    FolderTree tree = null;


    String treeNameRecord;

    String treePathRecord;

    public String listName = "";

    /**
     * Chooses the data source for the dropdowns: 0 draws scene names from downloaded files, other
     * values draw them from the scene-tag table.
     */
    int tabNums = 0;// 记录是在哪个目录

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        mParent = (MainActivity) mActivity;
        pageIndex = mParent.pageIndex;
        listsfile = mParent.listsfile;
        listsfileHaveload = mParent.listsfileHaveload;
        secneTagDao = new SceneTagDao(mParent);
        folderTreeDao = new FolderTreeDao(mParent);
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.fragmenthavedownload, null);
        rl_choiceitemsforsearch = (RelativeLayout) mRootView.findViewById(R.id.rl_choiceitemsforsearch);
        tv_loading = (TextView) mRootView.findViewById(R.id.tv_loading);
        iv_noimage = (ImageView) mRootView.findViewById(R.id.iv_noimage);
        // The guard stops a second register call when the view is rebuilt while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fileEntiytDao = new FileEntiytDao(mParent);
        timeTagDao = new TimeTagDao(mParent);

        rl_list = (RelativeLayout) mRootView.findViewById(R.id.rl_list);
        rl_list.setOnClickListener(this);
        rl_scren = (RelativeLayout) mRootView.findViewById(R.id.rl_scren);
        rl_scren.setOnClickListener(this);
        rl_tag = (RelativeLayout) mRootView.findViewById(R.id.rl_tag);
        rl_tag.setOnClickListener(this);

        tv_tag = (TextView) mRootView.findViewById(R.id.tv_tag);
        tv_sc = (TextView) mRootView.findViewById(R.id.tv_sc);
        tv_list = (TextView) mRootView.findViewById(R.id.tv_list);

        rl_search = (RelativeLayout) mRootView.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_delete = (TextView) mRootView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        gridView = (PullToRefreshGridView) mRootView.findViewById(R.id.show_gridview);

        tv_scence = (TextView) mRootView.findViewById(R.id.tv_scence);

        // The list is created before the dialog and the adapter so that both hold the same
        // instance.
        lists = new ArrayList<BaseBean>();
        choiceMedie = new DialogChoiceMedie(mParent, lists);

        tv_loading.setOnClickListener(this);
        adapter = new TextAdapter(mParent, lists);

        // Sets the same three listeners again and paints the labels in the enabled colour.
        addAllClickChoices();

        return mRootView;

    }

    /**
     * Turns off the three filter bars and greys their labels; addAllClickChoices undoes both
     * steps.
     */
    public void cancelAllClickChoices() {
        rl_tag.setOnClickListener(null);
        rl_scren.setOnClickListener(null);
        rl_list.setOnClickListener(null);

        tv_sc.setTextColor(getResources().getColor(R.color.color_9c666666));
        tv_tag.setTextColor(getResources().getColor(R.color.color_9c666666));
        tv_list.setTextColor(getResources().getColor(R.color.color_9c666666));

    }

    public void addAllClickChoices() {
        rl_tag.setOnClickListener(this);
        rl_scren.setOnClickListener(this);
        rl_list.setOnClickListener(this);

        tv_sc.setTextColor(getResources().getColor(R.color.color_666666));
        tv_tag.setTextColor(getResources().getColor(R.color.color_666666));
        tv_list.setTextColor(getResources().getColor(R.color.color_666666));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the grid every time the fragment comes back to the foreground, not only on first
        // creation.
        getGridData();

    }

    /**
     * Each label holds either its default word or the name last picked in a dropdown.
     */
    public void getChoiceInfo() {
        list = tv_list.getText().toString();
        tag = tv_tag.getText().toString();
        scren = tv_sc.getText().toString();
    }

    public abstract void showTableOfContent(RelativeLayout rl_layout);

    /**
     * The base version only shows a toast; subclasses can override it.
     */
    public void forSearch() {
        ToastUtil.showToast(mParent, "搜索");
    }

    public abstract void getGridData();

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    public abstract void refreshGridData();

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void onClick(View v) {
        // Only the three filter bars are handled here; other views that use this listener (search,
        // cancel, delete, loading) fall to default and do nothing unless a subclass overrides
        // onClick.
        switch (v.getId()) {

            case R.id.rl_list:
                showTableOfContent(rl_list);
                break;
            case R.id.rl_scren:
                showScence(rl_scren);
                break;
            case R.id.rl_tag:
                showTag(rl_tag);
                break;

            default:
                break;
        }

    }


    /**
     * EventBus calls this by name for each posted TabChange; tab 1 counts the files still
     * downloading.
     */
    public void onEvent(TabChange event) {

        if (event.tabNum == 0) {
            tv_loading.setVisibility(View.GONE);

        } else if (event.tabNum == 1) {
            List<FileEntity> lists = fileEntiytDao.queryDownLoadingEntitys();
            if (lists == null || lists.size() == 0) {
                tv_loading.setVisibility(View.GONE);
            } else {
                // With three downloading entities the text becomes "下载中(3)".
                tv_loading.setText("下载中(" + lists.size() + ")");
                tv_loading.setVisibility(View.GONE);

            }

        }

    }


    /**
     * Builds a fresh popup on each tap, so listview and popWindow always point to the most recent
     * dropdown.
     */
    private void showScence(View view) {

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choiceeda, null);
        listview = (ListView) contentView.findViewById(R.id.listview);

        DisplayMetrics metric = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);

        // On a 1080x1920 screen this gives a 180 x 685 pixel popup (1920 / 2.8 = 685.7,
        // truncated).
        int width = metric.widthPixels / 6; // 宽度
        int height = (int) (metric.heightPixels / 2.8); // 高度
        popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);

        // A background lets the focusable popup close on an outside touch or the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        lists.clear();

        List<SceneTag> listsSecne = secneTagDao.queryByUserId();

        // The HashSet removes duplicate tag names across files; its iteration order, and so the
        // row order, is not fixed.
        Set<String> sets = new HashSet<String>();

        if (tabNums == 0) {
            List<FileEntity> entities = fileEntiytDao.queryHaveDownLoad();
            for (int i = 0; i < entities.size(); i++) {
                ArrayList<String> list = entities.get(i).sceneTag;
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        sets.add(list.get(j));
                    }
                }

            }

        }

        // Row 0 is always the "全部" (all) entry, which the click handler treats as clearing the
        // filter.
        if (tabNums == 0) {
            if (sets != null) {
                BaseBean baseBeanall = new BaseBean();
                baseBeanall.name = "全部";
                lists.add(baseBeanall);
                for (String s : sets) {
                    BaseBean baseBean = new BaseBean();
                    baseBean.name = s;
                    lists.add(baseBean);
                }
            }

        } else if (listsSecne != null && listsSecne.size() > 0) {
            BaseBean baseBeanall = new BaseBean();
            baseBeanall.name = "全部";
            lists.add(baseBeanall);
            for (int i = 0; i < listsSecne.size(); i++) {
                BaseBean baseBean = new BaseBean();
                baseBean.name = listsSecne.get(i).name;
                lists.add(baseBean);
            }

        }

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 restores the default label "场景", so refreshGridData sees no scene
                // chosen.
                if (position == 0) {
                    tv_sc.setText("场景");
                } else {
                    BaseBean folderTree = adapter.getItem(position);
                    tv_sc.setText(folderTree.name);
                }
                // The popup is dismissed before the reload so the refresh works with the new label
                // already in place.
                popWindow.dismiss();
                refreshGridData();

            }
        });

        adapter.notifyDataSetChanged();

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // Anchors the popup below the bar, shifted 1 px right and 10 px up.
        popWindow.showAsDropDown(view, 1, -10);

    }

    /**
     * Same popup as showScence, but the rows are learning tags collected from every entity
     * returned by queryAllDown.
     */
    private void showTag(View view) {

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choiceeda, null);
        listview = (ListView) contentView.findViewById(R.id.listview);

        DisplayMetrics metric = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);

        int width = metric.widthPixels / 6; // 宽度
        int height = (int) (metric.heightPixels / 2.8); // 高度
        popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        lists.clear();

        timeTagDao.queryAllUserInfo(); // 本地的标签

        Set<String> sets = new HashSet<String>();

        ArrayList<FileEntity> entities = fileEntiytDao.queryAllDown();


        for (int i = 0; i < entities.size(); i++) {
            ArrayList<String> list1 = entities.get(i).learnTag;
            if (list1 != null) {
                for (int j = 0; j < list1.size(); j++) {
                    sets.add(list1.get(j));
                }
            }

        }

        secneTagDao.queryByUserId();


        // When tabNums is 1 nothing is added, so the tag dropdown opens empty.
        if (tabNums == 1) {// 第二个辅导


        } else {
            if (sets != null) {
                BaseBean baseBeanall = new BaseBean();
                baseBeanall.name = "全部";
                lists.add(baseBeanall);
                for (String s : sets) {
                    BaseBean baseBean = new BaseBean();
                    baseBean.name = s;
                    lists.add(baseBean);

                }
            }
        }

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 restores the default label "标签".
                if (position == 0) {
                    tv_tag.setText("标签");
                } else {
                    BaseBean folderTree = adapter.getItem(position);
                    tv_tag.setText(folderTree.name);
                }
                popWindow.dismiss();
                refreshGridData();

            }
        });

        adapter.notifyDataSetChanged();

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        popWindow.showAsDropDown(view, 1, -10);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus no longer delivers TabChange
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
