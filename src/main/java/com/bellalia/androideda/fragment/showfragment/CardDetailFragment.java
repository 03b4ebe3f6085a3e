/*
 * Shows the file cards of one folder or tree path in a grid, with tappable filter chips for scene,
 * time, learn tags and a fixed "other" set, plus a breadcrumb row at the top. initData loads the
 * base file set from the DAO using intent extras and copies it into the list that backs the grid
 * adapter. Chip taps, the search box, cancel-search and delayed handler messages all refill that
 * same list in place and then notify the adapter. Scene groups are built on a worker thread and
 * handed to the main-thread handler as message 1 after 1.5 s. Opening a card unzips it off the
 * main thread, starts ShowCardActivity and sends message 0 one second later to reload the grid.
 */
package com.bellalia.androideda.fragment.showfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.LoadLogic.ImageControl;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.CartDetailActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.ShowCardActivity;
import com.bellalia.androideda.adapter.CardDetailAdapter;
import com.bellalia.androideda.adapter.CompanyListGuide;
import com.bellalia.androideda.adapter.TagAdapter;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.androideda.entity.CartDetailEventBus;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.TagBean;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.interfaces.NoDoubleClickItemListener;
import com.bellalia.androideda.view.AutoNextLineLinearLayout;
import com.bellalia.androideda.view.LabTextView;
import com.bellalia.androideda.view.ScrollListView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.utils.TimeUtils;
import com.bellalia.common.media.view.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uses title-bar and search views owned by the hosting CartDetailActivity, so it relies on that
 * host for assignViews, the breadcrumb and back navigation.
 */
public class CardDetailFragment extends LoginBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ScrollListView listview;
    private GridView mCarddetailGv;
    private LinearLayout mVScene;
    private TextView mCarddetailScene;
    private LinearLayout mCarddetailSceneGv;
    private LinearLayout mVTime;
    private TextView mCarddetailTime;
    private LinearLayout mCarddetailTimeGv;
    private TextView mTimeGroup;
    private AutoNextLineLinearLayout mTimeTag;
    private LinearLayout mVTag;
    private TextView mCarddetailTag;
    private LinearLayout mCarddetailTagGv;
    private TextView mTagGroup;
    private AutoNextLineLinearLayout mTagTag;
    private LinearLayout mVOther;
    private TextView mCarddetailOther;
    private LinearLayout mCarddetailOtherGv;
    private TextView mOtherGroup;
    private AutoNextLineLinearLayout mOtherTag;


    public static final String TAG = "CardDetailFragment";
    private CardDetailAdapter mCardDetailAdapter;
    /**
     * Backing list of the grid; the adapter is built on this instance, so every refresh clears and
     * refills it rather than assigning a new list.
     */
    private ArrayList<FileEntity> mFileEntities;
    private FileEntiytDao mEntiytDao;
    private FileEntity mShowCardFileEntity;
    private TagAdapter mTagAdapter;
    private List<SceneTag> mSceneTagList;
    private List<TimeTag> mTimeTagList;
    private List<TagBean> mTagList;
    /**
     * Full file set for this screen, loaded once in initData; it is restored whenever every chip
     * filter is empty.
     */
    private ArrayList<FileEntity> mBaseFileEntities;
    /**
     * slideIds of the base set, used to drop query results that belong to other folders.
     */
    private ArrayList<String> mBaseFileID;
    private FolderTreeDao mTreeDao;
    /**
     * Tree path from the intent, reused by the search, cancel-search and refresh queries.
     */
    String treePath = "";


    /**
     * Scene tags grouped by sceneGroupName, one inner list per group; filled on the worker thread
     * in initTag and bound to the list view in handler case 1.
     */
    List<ArrayList<SceneTag>> lists = new ArrayList<ArrayList<SceneTag>>();

    // 返回
    private ImageView mIvBack;
    // 关闭
    private TextView mTvClose;
    // 顶部的title
    private TextView mTvTitle;

    // 搜索框
    private EditText mEtSearch;
    // 搜索的放大镜
    private RelativeLayout mIvSearch;
    HorizontalListView mGuider;
    RelativeLayout rl_cancelsearch;


    LoginUserDao userDao;
    LoginUserDao dao;
    /**
     * Per-user flag read from the logged-in user record and passed into every DAO load and query.
     */
    boolean mObsoleteEDA;
    CartDetailActivity mActivitys;

    /**
     * Copies the shared title and search views from the host before wiring the fragment's own
     * views, so the host must be a CartDetailActivity for these fields to be set.
     */
    private void assignViews(View v) {
        if (mActivity instanceof CartDetailActivity) {
            mActivitys = (CartDetailActivity) mActivity;
        }
        mIvBack = mActivitys.mIvBack;
        mTvClose = mActivitys.mTvClose;
        mTvTitle = mActivitys.mTvTitle;
        mEtSearch=mActivitys.mEtSearch;
        mIvSearch=mActivitys.mIvSearch;
        mGuider = (HorizontalListView)v.findViewById(R.id.show_guidle);
        mGuider.setOnItemClickListener(this);
        rl_cancelsearch=mActivitys.rl_cancelsearch;
        mCarddetailGv = (GridView) v.findViewById(R.id.carddetail_gv);

        mVScene = (LinearLayout) v.findViewById(R.id.v_scene);

        mCarddetailScene = (TextView) v.findViewById(R.id.carddetail_scene);
        mCarddetailSceneGv = (LinearLayout) v.findViewById(R.id.carddetail_scene_gv);

        mVTime = (LinearLayout) v.findViewById(R.id.v_time);

        mCarddetailTime = (TextView) v.findViewById(R.id.carddetail_time);
        mCarddetailTimeGv = (LinearLayout) v.findViewById(R.id.carddetail_time_gv);
        mTimeGroup = (TextView) v.findViewById(R.id.time_group);
        mTimeTag = (AutoNextLineLinearLayout) v.findViewById(R.id.time_tag);
        // Gap values for the chip flow layout; the "other" row uses 40 instead of 32.
        mTimeTag.setSpace(32, 32);

        mVTag = (LinearLayout) v.findViewById(R.id.v_tag);

        mCarddetailTag = (TextView) v.findViewById(R.id.carddetail_tag);
        mCarddetailTagGv = (LinearLayout) v.findViewById(R.id.carddetail_tag_gv);
        mTagGroup = (TextView) v.findViewById(R.id.tag_group);
        mTagTag = (AutoNextLineLinearLayout) v.findViewById(R.id.tag_tag);
        mTagTag.setSpace(32, 32);

        mVOther = (LinearLayout) v.findViewById(R.id.v_other);

        mCarddetailOther = (TextView) v.findViewById(R.id.carddetail_other);
        mCarddetailOtherGv = (LinearLayout) v.findViewById(R.id.carddetail_other_gv);

        mOtherGroup = (TextView) v.findViewById(R.id.other_group);
        mOtherTag = (AutoNextLineLinearLayout) v.findViewById(R.id.other_tag);
        mOtherTag.setSpace(40, 40);

        mIvSearch.setVisibility(View.VISIBLE);

        //给搜索取消一个监听事件
        rl_cancelsearch.setOnClickListener(this);

        //listview
        listview = (ScrollListView) v.findViewById(R.id.listview);

    }

    //给顶部的Guidle引导标签设置点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the last breadcrumb, the current screen, do nothing. With 3 entries (positions 0
        // to 2), position 2 is ignored, position 1 drops the last entry and finishes this screen,
        // and position 0 drops the last entry, posts a CartDetailEventBus carrying 0 and finishes.
        if (mGuider.getAdapter().getCount() < 1 || position != mGuider.getAdapter().getCount() - 1) {
            if (mGuider.getAdapter().getCount() >= 2 && position == mGuider.getAdapter().getCount() - 2) {
                if (mActivity instanceof CartDetailActivity) {
                    CartDetailActivity detailActivity = (CartDetailActivity) mActivity;
                    detailActivity.list.remove(mGuider.getAdapter().getCount() - 1);
                }
                mActivity.finish();
            } else {
                if (mActivity instanceof CartDetailActivity) {
                    CartDetailActivity detailActivity = (CartDetailActivity) mActivity;
                    detailActivity.list.remove(mGuider.getAdapter().getCount() - 1);
                }
                CartDetailEventBus eventBus = new CartDetailEventBus();
                eventBus.position = position;
                EventBus.getDefault().post(eventBus);
                mActivity.finish();
            }
        }
    }


    /**
     * Builds the breadcrumb adapter from the host's list; when the host is not a
     * CartDetailActivity or its list is null, the breadcrumb keeps whatever adapter it had.
     */
    public void setAdapter() {
        if (mActivity instanceof CartDetailActivity) {
            CartDetailActivity detailActivity = (CartDetailActivity) mActivity;
            if (detailActivity.list != null) {
                CompanyListGuide guideAdapter = new CompanyListGuide(detailActivity, detailActivity.list);
                mGuider.setAdapter(guideAdapter);
            }
        }
    }

    @Override
    public View initView() {
        // Inflates the layout and binds views before initData runs, since initData fills these
        // views.
        View v = View.inflate(mActivity, R.layout.fragment_carddetail, null);
        assignViews(v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void init() {

        super.init();

    }


    @Override
    public void initData() {

        // The four selection lists are created first because chip listeners and handler case 0
        // read them.
        searchScene = new ArrayList<>();
        searchTime = new ArrayList<>();
        searchTag = new ArrayList<>();
        searchOther = new ArrayList<>();


        userDao = new LoginUserDao(mActivity);
        // Looks up the current user by the id stored in shared preferences to get the obsoleteEDA
        // flag for the queries below.
        LoginUser loginUser = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
        mObsoleteEDA = loginUser.obsoleteEDA;


        mTreeDao = new FolderTreeDao(EdaApplication.getContext());
        mEntiytDao = new FileEntiytDao(mActivity);

        String from = mActivity.getIntent().getStringExtra("from");
        treePath = mActivity.getIntent().getStringExtra("treePath");
        String title = mActivity.getIntent().getStringExtra("title");
        String treeId = mActivity.getIntent().getStringExtra("treeId");
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // A "from" value of "da" loads files by tree path; any other value loads them by the
        // folder id in "treeId".
        if ("da".equals(from)) {
            mBaseFileEntities = (ArrayList<FileEntity>) mEntiytDao.isHaveEdaEqList(treePath, mObsoleteEDA);
        } else {
            mBaseFileEntities = mEntiytDao.queryByFileFolderId(treeId, mObsoleteEDA);
        }
        // Collects each base file's slideId so later query results can be limited to files on this
        // screen.
        mBaseFileID = new ArrayList<>();
        if (mBaseFileEntities != null) {
            for (int i = 0; i < mBaseFileEntities.size(); i++) {
                FileEntity fileEntity = mBaseFileEntities.get(i);
                String slideId = fileEntity.slideId;
                mBaseFileID.add(slideId);
            }
        }


        mFileEntities = new ArrayList<>();
        // Works on a copy so that filtering never changes the base set.
        mFileEntities.addAll(mBaseFileEntities);


        sequence(mFileEntities);

        mCardDetailAdapter = new CardDetailAdapter(mFileEntities, mActivity);


        mCarddetailGv.setAdapter(mCardDetailAdapter);

        // Every section starts visible; initTag hides the time and tag sections when no file
        // carries such tags, and handler case 1 decides on the scene section.
        mVScene.setVisibility(View.VISIBLE);
        mVTime.setVisibility(View.VISIBLE);
        mTimeGroup.setVisibility(View.GONE);
        mVTag.setVisibility(View.VISIBLE);
        mTagGroup.setVisibility(View.GONE);
        mVOther.setVisibility(View.VISIBLE);
        mOtherGroup.setText("更新:");
        initTag();


        super.initData();
    }

    private void sequence(ArrayList<FileEntity> fileEntities) {
    }


    private void initTag() {
        // Scene grouping runs on a worker thread and only writes to lists; the views are touched
        // later by the handler on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                lists.clear();
                SceneTagDao sceneTagDao = new SceneTagDao(EdaApplication.getContext());
                // All scene tags of the user; a file's tag is matched against these to find its
                // group.
                List<SceneTag> alltags = sceneTagDao.queryByUserId();

                HashMap<String, ArrayList<SceneTag>> hashMap = new HashMap<String, ArrayList<SceneTag>>();
                for (Iterator<FileEntity> iterator = mBaseFileEntities.iterator(); iterator.hasNext(); ) {
                    FileEntity fileEntity = iterator.next();

                    ArrayList<String> sceneTag = fileEntity.sceneTag;
                    if (sceneTag != null && sceneTag.size() > 0) {
                        for (Iterator<String> iterator1 = sceneTag.iterator(); iterator1.hasNext(); ) {
                            String serviceName = iterator1.next();
                            SceneTag sceneTag1 = new SceneTag();
                            sceneTag1.name = serviceName;
                            String groupId = "";
                            if (alltags != null) {
                                // Matches by SceneTag equality against a probe carrying only the
                                // name; a tag not found, or a null tag table, leaves groupId
                                // empty, and such tags are shown without a group label.
                                int p = alltags.indexOf(sceneTag1);
                                if (p >= 0) {
                                    groupId = alltags.get(p).sceneGroupName;
                                }
                            }
                            // Groups tag names by group id and skips names already in that group.
                            // Example: file A has "x","y", file B has "x", and only "x" belongs to
                            // group "G", giving {"G":["x"], "":["y"]}.
                            if (!hashMap.containsKey(groupId)) {
                                ArrayList<SceneTag> sceneTagss = new ArrayList<>();
                                SceneTag tag = new SceneTag();
                                tag.name = serviceName;
                                tag.sceneGroupName = groupId;
                                if (!sceneTagss.contains(tag)) {
                                    sceneTagss.add(tag);
                                    hashMap.put(groupId, sceneTagss);
                                }
                            } else {
                                ArrayList<SceneTag> sceneTagss = hashMap.get(groupId);
                                SceneTag tag = new SceneTag();
                                tag.name = serviceName;
                                tag.sceneGroupName = groupId;
                                if (!sceneTagss.contains(tag)) {
                                    sceneTagss.add(tag);
                                    hashMap.put(groupId, sceneTagss);
                                }
                            }

                        }
                    }
                }

                // HashMap iteration order is not defined, so the order of groups in lists is
                // arbitrary before case 1 reverses it.
                for (Iterator<Map.Entry<String, ArrayList<SceneTag>>> iterator = hashMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, ArrayList<SceneTag>> next = iterator.next();
                    ArrayList<SceneTag> liststag = next.getValue();
                    lists.add(liststag);
                }

                // Hands off to the handler after a fixed 1.5 s delay; the timer cancels itself
                // after one run so its thread ends.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                        timer.cancel();
                    }
                };
                timer.schedule(task, 1500);
            }
        }).start();

        ArrayList<String> strings1 = new ArrayList<>();
        // Time tags are collected on the main thread while the scene thread runs; duplicates are
        // skipped and first-seen order is kept.
        for (FileEntity fileEntity : mBaseFileEntities) {
            ArrayList<String> timeTag = fileEntity.timeTag;
            if (timeTag != null && timeTag.size() > 0) {
                for (String s : timeTag) {
                    if (!strings1.contains(s)) {
                        strings1.add(s);
                    }
                }
            }
        }
        if (strings1.size() > 0) {
            for (int i = 0; i < strings1.size(); i++) {
                // Each chip toggles its own text in searchTime when tapped.
                final LabTextView view = getLabTextView();
                view.setText(strings1.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String scene = view.getText().toString();
                        selectTag(searchTime, scene, view, "tag");
                    }
                });
                mTimeTag.addView(view);
            }
        } else {
            // Hides the time section when no base file has a time tag.
            mVTime.setVisibility(View.GONE);
        }

        // learnTag values feed the "tag" section, and their chips toggle entries in searchTag.
        ArrayList<String> strings2 = new ArrayList<>();
        for (FileEntity fileEntity : mBaseFileEntities) {
            ArrayList<String> learnTag = fileEntity.learnTag;
            if (learnTag != null && learnTag.size() > 0) {
                for (String s : learnTag) {
                    if (!strings2.contains(s)) {
                        strings2.add(s);
                    }
                }
            }
        }


        if (strings2.size() > 0) {
            for (int i = 0; i < strings2.size(); i++) {
                final LabTextView view = getLabTextView();
                view.setText(strings2.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String scene = view.getText().toString();
                        selectTag(searchTag, scene, view, "tag");
                    }
                });
                mTagTag.addView(view);
            }
        } else {
            mVTag.setVisibility(View.GONE);
        }

        // These two chips are always shown; their texts go into searchOther and reach the DAO
        // query as filter values.
        String[] otherStrings = {"今天", "本周"};
        for (int i = 0; i < otherStrings.length; i++) {
            final LabTextView view = getLabTextView();
            view.setText(otherStrings[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String scene = view.getText().toString();
                    selectTag(searchOther, scene, view, "other");
                }
            });
            mOtherTag.addView(view);
        }
    }

    @NonNull
    private LabTextView getLabTextView() {
        // Every chip starts with the unchecked background; selectTag switches it on tap.
        LabTextView view = new LabTextView(mActivity);
        view.setTextBackgrandId(R.drawable.lab_textview_unchecked);
        return view;
    }



    /**
     * Current selections per section, keyed by chip text; an entry is present exactly while its
     * chip is shown as checked.
     */
    ArrayList<String> searchScene;
    ArrayList<String> searchTime;
    ArrayList<String> searchTag;
    ArrayList<String> searchOther;

    /**
     * Toggles one chip and refilters the grid. With all four selection lists empty the base set is
     * restored; otherwise the DAO is queried with all four lists and the result is limited to
     * slideIds in mBaseFileID.
     */
    private void selectTag(List<String> search, String scene, LabTextView view, String time) {
        if (search.contains(scene)) {
            search.remove(scene);

            // Unchecked chips have blue text and the unchecked background; checked ones have white
            // text and the checked background.
            view.setTextColor(Color.parseColor("#3cbaff"));
            view.setTextBackgrandId(R.drawable.lab_textview_unchecked);

        } else {
            search.add(scene);
            view.setTextColor(Color.parseColor("#ffffff"));
            view.setTextBackgrandId(R.drawable.lab_textview_checked);

        }

        mFileEntities.clear();
        if (searchScene.size() == 0 && searchTime.size() == 0 && searchTag.size() == 0 && searchOther.size() == 0) {
            mFileEntities.addAll(mBaseFileEntities);
        } else {
            // Example: the query returns slides s1 and s5 while the base ids are [s1, s2], so only
            // s1 is shown.
            ArrayList<FileEntity> haveDownLoadScence = (ArrayList<FileEntity>) mEntiytDao.queryHaveDownLoad(searchScene, searchTime, searchTag, searchOther);
            Iterator<FileEntity> haveDownLoadScenceiterator = haveDownLoadScence.iterator();
            // Removals go to a copy while the original query result is being iterated, so the
            // loop's iterator is never changed.
            CopyOnWriteArrayList<FileEntity> fileEntities = new CopyOnWriteArrayList<FileEntity>();
            fileEntities.addAll(haveDownLoadScence);
            while (haveDownLoadScenceiterator.hasNext()) {
                FileEntity fileEntity = haveDownLoadScenceiterator.next();
                if (!mBaseFileID.contains(fileEntity.slideId)) {
                    fileEntities.remove(fileEntity);
                }
            }
            mFileEntities.addAll(fileEntities);

        }

        mCardDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        super.initListener();

        // Reads the user's obsoleteEDA flag again for the search and card-open queries set up
        // here.
        LoginUserDao userDao = new LoginUserDao(mActivity);
        LoginUser loginUser = userDao.queryById(SharedPreferenceUtil.getString(mActivity, "id", ""));
        mObsoleteEDA = loginUser.obsoleteEDA;

        mTvClose.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);

        // Any editor action runs the search, but only the search action hides the keyboard.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                }

                //请求数据:
                UpdateType updateType = new UpdateType();


                updateType.searchWord = mEtSearch.getText().toString();

                mFileEntities.clear();
                // Searches the whole tree path by the typed word; chip selections and mBaseFileID
                // are not applied to this result.
                ArrayList<FileEntity> haveDownLoadScence = (ArrayList<FileEntity>) mEntiytDao.queryHaveDownLoad(false, 1, null, "", "", updateType.searchWord, treePath, mObsoleteEDA);
                if (haveDownLoadScence != null) {
                    mFileEntities.addAll(haveDownLoadScence);
                }
                mCardDetailAdapter.notifyDataSetChanged();


                // Returning false lets the editor's default action handling continue.
                return false;
            }
        });


        // The no-double-click listener guards against opening the same card twice from quick taps.
        mCarddetailGv.setOnItemClickListener(new NoDoubleClickItemListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后在进里面
                mShowCardFileEntity = mFileEntities.get(position);
                mDialog.setMessage("正在解压");
                showLoadingDialog();
                // Unzipping runs on a worker thread while the loading dialog is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // A card without both a zip path and an unzip path is not opened; the
                        // dialog is closed on the handler's thread instead.
                        if (!TextUtils.isEmpty(mShowCardFileEntity.savepath) && !TextUtils.isEmpty(mShowCardFileEntity.unzipnamePath)) {

                            FileUtil.unZipMultFile(mShowCardFileEntity.savepath, mShowCardFileEntity.unzipnamePath, new FileUtil.OnUnZipMultFileListener() {
                                @Override
                                public void onUnZipMultFileOver(boolean isSucceed, long mtime) {

                                    // The dialog is closed whether or not the unzip succeeded; on
                                    // failure nothing else happens.
                                    closeLoadingDialog();
                                    if (!isSucceed) {
                                        return;
                                    }

                                    ImageControl.saveImage(mShowCardFileEntity, mtime);

                                    // Stores the new edit time so the refresh in handler case 0
                                    // can reorder the grid.
                                    mShowCardFileEntity.editTime = TimeUtils.getNowTime();
                                    mEntiytDao.addCompanyContact(mShowCardFileEntity);

                                    // Passes the host's goodsGroupId through to ShowCardActivity
                                    // unchanged.
                                    String goodsGroupId = mActivity.getIntent().getStringExtra("goodsGroupId");
                                    Intent intent = new Intent(mActivity, ShowCardActivity.class);
                                    intent.putExtra("fileEntity", mShowCardFileEntity);
                                    intent.putExtra("from", "CardDetailFragment");
                                    intent.putExtra("goodsGroupId", goodsGroupId);
                                    startActivity(intent);

                                    //延迟
                                    final Timer timer = new Timer();
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(0);
                                            timer.cancel();

                                        }
                                    };
                                    // Sends message 0 one second after the card screen is started.
                                    timer.schedule(task, 1000);

                                }


                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoadingDialog();
                                }
                            });
                        }

                    }
                }).start();
            }
        });
    }

    /**
     * The no-argument Handler runs messages on the looper of the thread that creates the fragment;
     * message 0 refreshes the grid after a card opens and message 1 shows the scene groups.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // This runs 1 s after a card is opened. It reloads by treePath with an empty
                    // search word, so the card just opened moves up by its new editTime; a tag
                    // selection is kept, and only this screen's files are shown.
                    ArrayList<FileEntity> haveDownLoadScence = (ArrayList<FileEntity>) mEntiytDao.queryHaveDownLoad(false, 1, null, "", "", "", treePath, mObsoleteEDA);
                    // When any chip is selected, the chip-filter query replaces the tree-path
                    // result, so the refresh keeps the user's filters.
                    if (searchScene.size() > 0 || searchTime.size() > 0 || searchTag.size() > 0 || searchOther.size() > 0) {
                        haveDownLoadScence = (ArrayList<FileEntity>) mEntiytDao.queryHaveDownLoad(searchScene, searchTime, searchTag, searchOther);
                    }
                    mFileEntities.clear();
                    if (haveDownLoadScence != null) {
                        for (FileEntity fileEntity : haveDownLoadScence) {
                            // Keeps only files that belong to this screen's base set.
                            if (mBaseFileID.contains(fileEntity.slideId)) {
                                mFileEntities.add(fileEntity);
                            }
                        }

                    }
                    mCardDetailAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Hides the scene section when no base file has a scene tag.
                    if (lists.size() == 0) {
                        mVScene.setVisibility(View.GONE);
                    } else {
                        mVScene.setVisibility(View.VISIBLE);
                    }
                    // Reverses lists in place before binding, so each time message 1 is handled
                    // the group order flips.
                    Collections.reverse(lists);
                    ScenceAdapter  scenceAdapter=new ScenceAdapter(lists);
                    listview.setAdapter(scenceAdapter);
                    break;
            }
        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search icon clears and shows the search box and the cancel button, and hides
            // itself.
            case R.id.rl_search:
                mEtSearch.setText("");
                mEtSearch.setVisibility(View.VISIBLE);
                rl_cancelsearch.setVisibility(View.VISIBLE);
                mIvSearch.setVisibility(View.GONE);
                break;
            // Cancel hides the search box and reloads every file under treePath, without chip
            // filters or the mBaseFileID check.
            case R.id.rl_cancelsearch:
                mEtSearch.setText("");
                mEtSearch.setVisibility(View.GONE);
                rl_cancelsearch.setVisibility(View.GONE);
                mIvSearch.setVisibility(View.VISIBLE);
                ArrayList<FileEntity> haveDownLoadScence = (ArrayList<FileEntity>) mEntiytDao.queryHaveDownLoad(false, 1, null, "", "", "", treePath, mObsoleteEDA);
                mFileEntities.clear();
                if (haveDownLoadScence != null) {
                    mFileEntities.addAll(haveDownLoadScence);

                }

                mCardDetailAdapter.notifyDataSetChanged();
                break;
            //TOP条的close和返回按钮事件
            case R.id.title_back:
                mActivity.finish();
                break;
            // Starts MainActivity without finishing this activity.
            case R.id.title_close:
                Intent mainAct = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(mainAct);
                break;
            default:
                break;
        }
    }

    /**
     * One row per scene group: a group label followed by that group's chips, which toggle entries
     * in searchScene.
     */
    public class ScenceAdapter extends  BaseAdapter{

        List<ArrayList<SceneTag>> hashMap;

        public ScenceAdapter(List<ArrayList<SceneTag>> hashMap) {

            this.hashMap=hashMap;
        }

        @Override
        public int getCount() {

            return hashMap.size();
        }

        @Override
        public Object getItem(int position) {
            return hashMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView, and adds new
            // chips to it each time.
            View views = View.inflate(mActivity,R.layout.adapterscence,null);

            ArrayList<SceneTag> lists = (ArrayList<SceneTag>) getItem(position);
            AutoNextLineLinearLayout lineLinearLayout = (AutoNextLineLinearLayout) views.findViewById(R.id.scene_tag);
            TextView des = (TextView) views.findViewById(R.id.scene_group);
            if (lists != null && lists.size() > 0) {
                // The label comes from the first tag, since all tags in one inner list share the
                // group id they were grouped by; an empty group id hides the label.
                if (!TextUtils.isEmpty(lists.get(0).sceneGroupName)) {
                    des.setText(lists.get(0).sceneGroupName+":");
                    des.setVisibility(View.VISIBLE);

                } else {
                    des.setVisibility(View.GONE);
                }
            } else {
                des.setVisibility(View.GONE);
            }
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    final LabTextView view = getLabTextView();
                    view.setText(lists.get(i).name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String scene = view.getText().toString();
                            // Scene chips go through the same selectTag path as the other
                            // sections, using the searchScene list.
                            selectTag(searchScene, scene, view, "tag");
                        }
                    });
                    lineLinearLayout.addView(view);
                }
            }
            return views;
        }
    }
}
