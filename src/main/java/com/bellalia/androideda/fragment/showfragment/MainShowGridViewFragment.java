/*
 * Shows the folders under one folder-tree node that contain display items, as a grid, with a
 * blurred banner above it that previews up to three items stored directly on that node. initData
 * picks the node: by default the first child of the root parent id "0", replaced by the treeId and
 * treePath intent extras when both are non-empty. It then queries the DAOs, refills the shared
 * mImages list in place and toggles the banner and the empty-state view. Tapping a grid cell opens
 * either CartDetailActivity or another ShowActivity one level deeper. The bus handlers re-run
 * initData for certain type codes, and initData writes to views that assignViews binds during
 * initView.
 */
package com.bellalia.androideda.fragment.showfragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.BitMapUtils;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.CartDetailActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.ShowActivity;
import com.bellalia.androideda.adapter.ShowGridViewAdapter;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.FragmentFactory;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.interfaces.NoDoubleClickItemListener;
import com.bellalia.androideda.view.NoScrollGridView;
import com.bellalia.androideda.view.StackBlurManager;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainShowGridViewFragment extends LoginBaseFragment {

    /**
     * FOLDER is sent as the nextFolder extra when drilling into a child folder; the banner click
     * sends the literal "da", which equals DA.
     */
    public static final String DA_AND_FOLDER = "da_and_folder";
    public static final String DA = "da";
    public static final String FOLDER = "folder";
    public static final String FROM_FOLDER = "folder";
    public static final String FROM_DA = "da";
    private RelativeLayout mIvSearch;
    private RelativeLayout mRlBack;
    private TextView mTvBack;
    private TextView mTitle;
    private TextView mTvClose;
    private NoScrollGridView mHeaderView;
    private RelativeLayout mShowNoDa;
    private Button mShowToDownLoad;
    private RelativeLayout mRlBack1;
    private RelativeLayout mShowDA;
    /**
     * The node currently shown. initData sets it, and the banner click listener reads it at click
     * time, so it always reflects the latest reload.
     */
    private String mTreeId;


    private String mTreePath;
    /**
     * Placeholder image decoded once in assignViews; getBitmapFromFile returns it whenever an item
     * has no blur image path.
     */
    Bitmap bitmap;
    StackBlurManager _stackBlurManager;
    private ImageView mCenter;
    private ImageView mLeft;
    private ImageView mRight;
    private TextView mCenterTV;
    private TextView mLeftTv;
    private TextView mRightTV;
    ShowGridViewAdapter adapter;
    /**
     * The one list instance handed to the adapter; initData clears and refills it in place, so the
     * adapter sees new content after notifyDataSetChanged.
     */
    private ArrayList<FolderTree> mImages = new ArrayList<>();
    private String mIntentTreeId;
    private GridView mShowGridview;
    private List<FolderTree> mFolderTreeList;
    private String mIntentTreePath;
    private String mTitle1;
    /**
     * Flag from the logged-in user, passed to every DAO item query as a filter.
     */
    private boolean mObsoleteEDA;
    private List<FileEntity> mHaveEda;
    private ScrollView mScrollView;
    /**
     * Static, so its value is shared by every instance of this fragment; the download button sets
     * it before switching screens.
     */
    public static boolean toCanDownLoad = false;
    private ArrayList<FileEntity> mMFileEntities;
    private ArrayList<FileEntity> mFileEntities;


    FileEntiytDao entiytDao;
    FolderTreeDao treeDao;
    LoginUserDao userDao;

    /**
     * Besides binding views, gives the banner a blurred placeholder background, so it has one
     * before any item image is loaded.
     */
    private void assignViews(View v) {
        mIvSearch = (RelativeLayout) v.findViewById(R.id.rl_search);
        mIvSearch.setVisibility(View.GONE);
        mRlBack = (RelativeLayout) v.findViewById(R.id.rl_back);
        mTvBack = (TextView) v.findViewById(R.id.title_back);
        mTitle = (TextView) v.findViewById(R.id.show_title);
        mTvClose = (TextView) v.findViewById(R.id.title_close);
        mShowNoDa = (RelativeLayout) v.findViewById(R.id.show_no_da);
        mShowToDownLoad = (Button) v.findViewById(R.id.show_to_download);
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.muluempty);
        _stackBlurManager = new StackBlurManager(bitmap);
        mShowDA = (RelativeLayout) v.findViewById(R.id.show_da);
        mCenter = (ImageView) v.findViewById(R.id.show_da_center);
        mLeft = (ImageView) v.findViewById(R.id.show_da_left);
        mRight = (ImageView) v.findViewById(R.id.show_da_right);
        mCenterTV = (TextView) v.findViewById(R.id.show_da_center_text);
        mLeftTv = (TextView) v.findViewById(R.id.show_da_left_text);
        mRightTV = (TextView) v.findViewById(R.id.show_da_right_text);
        mShowGridview = (GridView) v.findViewById(R.id.show_gridview);
        Drawable vue = new BitmapDrawable(_stackBlurManager.process
                (1));
        mShowDA.setBackground(vue);

    }




    /**
     * A null or empty path yields the placeholder bitmap; any other path goes to
     * BitMapUtils.getimage2 and its result is used as is.
     */
    private Bitmap getBitmapFromFile(String strName) {
        if (TextUtils.isEmpty(strName)) {
            return bitmap;
        } else {
            return BitMapUtils.getimage2(strName);
        }
    }


    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_show_maingridview, null);
        assignViews(view);
        // The back row appears only when FragmentFactory.mFragmentList holds more than one entry;
        // with exactly one it stays hidden.
        if (FragmentFactory.mFragmentList.size() > 1) {
            mRlBack.setVisibility(View.VISIBLE);
        } else {
            mRlBack.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void init() {
    }

    /**
     * Reloads only for CommonEvent type 3; any other type is ignored.
     */
    public void onEventMainThread(CommonEvent mEvent) {
        if (mEvent.type == 3) {
            initData();
        }

    }

    public void onEventMainThread(UpdateType mUpdateType) {
    }

    /**
     * Reloads only for CircleNum types 2 and 4.
     */
    public void onEvent(CircleNum mCircleNum) {
        if (mCircleNum.type == 2 || mCircleNum.type == 4) {
            initData();
        }
    }

    /**
     * Reloads only for UpdateType types 1 and 17.
     */
    public void onEvent(UpdateType mUpdateType) {
        if (mUpdateType.type == 1 || mUpdateType.type == 17) {
            initData();
        }
    }

    @Override
    public void initData() {
        // New DAO instances are created on every reload, all bound to the host activity.
        treeDao = new FolderTreeDao(mActivity);
        entiytDao = new FileEntiytDao(mActivity);
        userDao = new LoginUserDao(mActivity);
        // The user record is looked up by the id saved in shared preferences under "id", and its
        // obsolete flag drives every item query below.
        String id = SharedPreferenceUtil.getString(mActivity, "id", "");
        LoginUser loginUser = userDao.queryById(id);
        mObsoleteEDA = loginUser.obsoleteEDA;
        entiytDao.queryHaveDownLoad();
        FolderTree folderTree = null;
        // Default node: the first child of parent id "0". If there is none, mTreeId and mTreePath
        // keep their previous values.
        List<FolderTree> treeList = treeDao.queryByParentId("0");
        if (treeList != null && treeList.size() > 0) {
            folderTree = treeList.get(0);
        }
        if (folderTree != null) {
            mTreeId = folderTree.id;
            mTreePath = folderTree.treePath;
        }
        mIntentTreeId = mActivity.getIntent().getStringExtra("treeId");
        mTitle1 = mActivity.getIntent().getStringExtra("title");
        // Uses the title extra when present, otherwise a fixed default text.
        if (!TextUtils.isEmpty(mTitle1)) {
            mTitle.setText(mTitle1);
        } else {
            mTitle.setText("演示");
        }
        mIntentTreePath = mActivity.getIntent().getStringExtra("treePath");
        // The extras override the default only as a pair; a treeId with an empty treePath leaves
        // the default node in place.
        if (!TextUtils.isEmpty(mIntentTreeId) && !TextUtils.isEmpty(mIntentTreePath)) {
            mTreeId = mIntentTreeId;
            mTreePath = mIntentTreePath;
        }

        // Child folders come from the node id, while the banner items come from the node path; the
        // banner is shown only when at least one item exists.
        mFolderTreeList = treeDao.queryByParentId(mTreeId);
        mHaveEda = entiytDao.isHaveEdaEqList(mTreePath, mObsoleteEDA);
        if (mHaveEda != null && mHaveEda.size() > 0) {
            setDaImage(mHaveEda);
            mShowDA.setVisibility(View.VISIBLE);
        } else {
            mShowDA.setVisibility(View.GONE);
        }
        // Clears and refills the list without replacing it. A child is kept only when isHaveEda
        // finds an item at its path, so with five children of which two hold items, the grid shows
        // two cells.
        mImages.clear();
        if (mFolderTreeList != null && mFolderTreeList.size() > 0) {
            for (int i = 0; i < mFolderTreeList.size(); i++) {
                String path = mFolderTreeList.get(i).treePath;
                FileEntity fileEntity = entiytDao.isHaveEda(path, mObsoleteEDA);
                if (fileEntity != null) {
                    mImages.add(mFolderTreeList.get(i));
                }
            }
        }

        //配置adapter
        if (mImages.size() == 0) {
            mShowNoDa.setVisibility(View.VISIBLE);
        } else {
            mShowNoDa.setVisibility(View.GONE);
        }

        // The adapter is created once and bound to mImages; later reloads only notify it.
        if (adapter == null) {
            adapter = new ShowGridViewAdapter(mImages, mActivity);
            mShowGridview.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Each reload sets a new listener, which replaces the earlier one.
        mShowGridview.setOnItemClickListener(new NoDoubleClickItemListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {

                FolderTree item = adapter.getItem(position);
                // For the tapped folder, collects its own items and, for each child folder, the
                // first item found at that child's path.
                List<FileEntity> isHaveEdaEqList = entiytDao.isHaveEdaEqList(item.treePath, mObsoleteEDA);
                List<FolderTree> queryByParentId = treeDao.queryByParentId(item.id);
                ArrayList<FileEntity> mImagestep = new ArrayList<FileEntity>();
                for (int i = 0; i < queryByParentId.size(); i++) {
                    FolderTree IsHaveEdaTree = queryByParentId.get(i);
                    FileEntity IsHaveEdaEntity = entiytDao.isHaveEda(IsHaveEdaTree.treePath, mObsoleteEDA);
                    if (IsHaveEdaEntity != null) {
                        mImagestep.add(IsHaveEdaEntity);
                    }
                }
                Intent intent = new Intent(mActivity, ShowActivity.class);
                // Opens the detail screen only when no child folder holds items and the folder
                // itself holds at least one. For example, zero qualifying children and three items
                // go to CartDetailActivity; one qualifying child goes to ShowActivity even if the
                // folder has items of its own; no children and no items also go to ShowActivity.
                if (mImagestep.size() == 0 && isHaveEdaEqList != null && isHaveEdaEqList.size() > 0) {
                    Intent mIntent = new Intent(mActivity, CartDetailActivity.class);
                    FolderTree item1 = adapter.getItem(position);
                    mIntent.putExtra("treeId", item.id);
                    mIntent.putExtra("treePath", item.treePath);
                    mIntent.putExtra("title", item.name);
                    mIntent.putExtra("goodsGroupId", item1.goodsGroupId);
                    // Marks the detail screen as opened from this grid, together with the folder's
                    // goodsGroupId.
                    mIntent.putExtra("fragement", "mainfragement");
                    mActivity.startActivity(mIntent);
                } else {
                    intent.putExtra("treeId", item.id);
                    intent.putExtra("treePath", item.treePath);
                    intent.putExtra("title", item.name);
                    intent.putExtra("nextFolder", FOLDER);
                    // Inside a ShowActivity host, its mGuiderData is forwarded as guiderData;
                    // other hosts send no such extra.
                    if (mActivity instanceof ShowActivity) {
                        ShowActivity showActivity = (ShowActivity) mActivity;
                        intent.putStringArrayListExtra("guiderData", showActivity.mGuiderData);
                        showActivity.startActivity(intent);
                    }else{
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Expects a non-empty list, because it reads element 0 before branching. The first item's blur
     * image path (or the placeholder) becomes the banner background. One item fills the center
     * slot; two fill the left and right slots; three or more put the first in the center, the
     * second on the left and the third on the right, and later items are not shown.
     */
    private void setDaImage(List<FileEntity> mHaveEda) {
        _stackBlurManager = new StackBlurManager(getBitmapFromFile(mHaveEda.get(0).imageMohuPath));
        Drawable vue = new BitmapDrawable(_stackBlurManager.process
                (1));
        mShowDA.setBackground(vue);
        switch (mHaveEda.size()) {
            case 1:
                CustomImagerLoader.getInstance().loadImageNormal
                        (mCenter, mHaveEda.get(0).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                mCenterTV.setText(mHaveEda.get(0).name);
                mCenter.setVisibility(View.VISIBLE);
                mCenterTV.setVisibility(View.VISIBLE);
                mLeftTv.setVisibility(View.GONE);
                mRightTV.setVisibility(View.GONE);
                mLeft.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            case 2:
                CustomImagerLoader.getInstance().loadImageNormal
                        (mLeft, mHaveEda.get(0).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                CustomImagerLoader.getInstance().loadImageNormal
                        (mRight, mHaveEda.get(1).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                mCenterTV.setVisibility(View.GONE);
                mCenter.setVisibility(View.GONE);
                mLeftTv.setText(mHaveEda.get(0).name);
                mRightTV.setText(mHaveEda.get(1).name);
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
                mLeftTv.setVisibility(View.VISIBLE);
                mRightTV.setVisibility(View.VISIBLE);
                break;
            default:
                // The default branch covers any size above two, so a list of five shows only its
                // first three entries.
                CustomImagerLoader.getInstance().loadImageNormal
                        (mCenter, mHaveEda.get(0).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                CustomImagerLoader.getInstance().loadImageNormal
                        (mLeft, mHaveEda.get(1).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                CustomImagerLoader.getInstance().loadImageNormal
                        (mRight, mHaveEda.get(2).logoUrl, R.drawable.mulu_png, R.drawable.mulu_png, false);
                mCenterTV.setText(mHaveEda.get(0).name);
                mLeftTv.setText(mHaveEda.get(1).name);
                mRightTV.setText(mHaveEda.get(2).name);
                mCenter.setVisibility(View.VISIBLE);
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
                mCenterTV.setVisibility(View.VISIBLE);
                mLeftTv.setVisibility(View.VISIBLE);
                mRightTV.setVisibility(View.VISIBLE);
                break;

        }

    }


    /**
     * Back simply finishes the host activity.
     */
    public void onBackPress() {
        mActivity.finish();
    }


    @Override
    public void initListener() {

        mShowToDownLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a MainActivity host has a download screen to switch to.
                if (mActivity instanceof MainActivity) {
                    // The static flag is set before the host switches to its download screen.
                    toCanDownLoad = true;
                    MainActivity activity = (MainActivity) mActivity;
                    activity.clickscontactlayoutDownLoading();
                }
            }
        });

        // Back and close differ: back finishes the host, while close starts MainActivity.
        mTvBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPress();

            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts MainActivity with a plain intent, with no flags or extras.
                Intent mIntent = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(mIntent);
            }
        });
        mShowDA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the current node, with from and nextFolder both
                // "da", using mTreeId and mTreePath as they stand at click time.
                Intent intent = new Intent(mActivity, CartDetailActivity.class);
                intent.putExtra("treeId", mTreeId);
                intent.putExtra("treePath", mTreePath);
                intent.putExtra("from", "da");
                intent.putExtra("nextFolder", "da");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Re-applies the empty state from the current grid list whenever the fragment resumes,
        // before calling the base class.
        if (mImages.size() == 0) {
            mShowNoDa.setVisibility(View.VISIBLE);
        } else {
            mShowNoDa.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
