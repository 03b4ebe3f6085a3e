/*
 * Shows one level of a folder tree. A header panel previews up to three files matched for the
 * current folder's tree path. A grid lists the child folders that have at least one file. initData
 * works out the current folder: it starts from the root entry, then takes values from either a
 * pushed Guider event or the fragment arguments, queries the DAOs and rebinds the grid. Tapping a
 * folder either opens CartDetailActivity or asks the hosting ShowActivity to swap in the next
 * level. Several event handlers rerun initData, and the static guiders field passes the host's
 * guide list on to the detail screen.
 */
package com.bellalia.androideda.fragment.showfragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.bellalia.androideda.entity.Guider;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.interfaces.NoDoubleClickItemListener;
import com.bellalia.androideda.view.NoScrollGridView;
import com.bellalia.androideda.view.StackBlurManager;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowGridViewFragment extends LoginBaseFragment implements Serializable {

	private RelativeLayout mShowNoDa;
	private Button mShowToDownLoad;
	private RelativeLayout mShowDA;
	private ImageView mCenter;
	private ImageView mLeft;
	private ImageView mRight;
	private TextView mCenterTV;
	private TextView mLeftTv;
	private TextView mRightTV;
	private GridView mShowGridview;
	private List<FolderTree> mFolderTreeList;
	/**
	 * Child folders of mTreeId for which isHaveEda returns a file. The adapter is built on this
	 * list, and onResume reads its size for the empty state.
	 */
	private ArrayList<FolderTree> mImages = new ArrayList<FolderTree>();
	private List<FileEntity> mHaveEda;
	private String mTreeId;
	private String mTreePath;
	private String mIntentTreeId;
	private String mTitle1;
	private String mIntentTreePath;
	/**
	 * Static, so it is shared across instances. It is overwritten with the host's
	 * mGuider.mListGuide, or null, just before CartDetailActivity is started.
	 */
	public static ArrayList<Guider> guiders;
	private String edaName;
	private NoScrollGridView mHeaderView;
	private ScrollView mScrollView;
	private boolean mObsoleteEDA;
	/**
	 * FROM_DA and DA share the value "da", and FROM_FOLDER and FOLDER share "folder". Only FROM_DA
	 * is used in this class, for both the "from" and "nextFolder" extras.
	 */
	public static final String FROM_DA = "da";
	public static final String DA = "da";
	public static final String FROM_FOLDER = "folder";
	public static final String FOLDER = "folder";
	public static final String DA_AND_FOLDER = "da_and_folder";
	private ArrayList<FileEntity> mFileEntities;
	private ArrayList<FileEntity> mMFileEntities;
	/**
	 * Static flag set to true by the download button. Nothing in this class resets it.
	 */
	public static boolean toCanDownLoad = false;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_show_gridview,
				null);
		assignViews(view);
		return view;
	}

	@Override
	public void init() {

	}

	/**
	 * A CommonEvent with type 3 rebuilds the whole screen. Other types are ignored.
	 */
	public void onEventMainThread(CommonEvent event) {
		if (event.type == 3) {
			initData();
		}
	}

	/**
	 * Accepts UpdateType on the main thread but does nothing. Reloading for UpdateType is done by
	 * onEvent(UpdateType).
	 */
	public void onEventMainThread(UpdateType event) {

	}
	/**
	 * Only CircleNum types 2 and 4 trigger a reload.
	 */
	public void onEvent(CircleNum event) {
		if (event.type == 2 || event.type == 4) {
			initData();
		}
	}
	public void onEvent(UpdateType event) {
		if (event.type == 1 || event.type == 17) {
			initData();
		}
	}
	/**
	 * ispush is true only while this initData call runs, so initData reads treeId, title and
	 * treePath from the event instead of the arguments.
	 */
	public void onEvent(Guider event) {
		ispush = true;
		this.event = event;
		initData();
		ispush = false;
	}
	FolderTreeDao treeDao;
	ShowGridViewAdapter adapter ;
	FileEntiytDao entiytDao ;
	LoginUserDao  userDao;
	@Override
	public void initData() {
		treeDao = new FolderTreeDao(mActivity);
		entiytDao = new FileEntiytDao(mActivity);
		userDao = new LoginUserDao(mActivity);
		// Looks up the user whose id is stored in preferences under "id". That user's obsoleteEDA
		// flag is passed to every file query below.
		LoginUser loginUsers = userDao.queryById(SharedPreferenceUtil.getString(mActivity,"id",""));
		mObsoleteEDA = loginUsers.obsoleteEDA;
		entiytDao.queryHaveDownLoad();
		// The first folder whose parent id is "0" supplies the default id, name and path. Later
		// steps may replace them.
		List<FolderTree> queryByParentId = treeDao.queryByParentId("0");
		FolderTree folderTree=null;
		if (queryByParentId!=null&&queryByParentId.size()>0) {
			folderTree= queryByParentId.get(0);
		}
		if (folderTree != null) {
			mTreeId = folderTree.id;
			edaName = folderTree.name;
			mTreePath = folderTree.treePath;
		}
		// Title and edaName always come from the event or the arguments, even when the id and path
		// fall back to the root folder.
		if (ispush) {
			mIntentTreeId = event.treeId;
			mTitle1 = event.title;
			edaName = event.title;
			mIntentTreePath = event.treePath;
		} else {
			Bundle bundle = getArguments();
			mIntentTreeId = bundle.getString("treeId");
			mTitle1 = bundle.getString("title");
			edaName = mTitle1;
			mIntentTreePath = bundle.getString("treePath");
		}
		// The root defaults are replaced only when both id and path are non-empty. For example,
		// arguments with a treeId but a null treePath keep the root folder.
		if (!TextUtils.isEmpty(mIntentTreeId)&& !TextUtils.isEmpty(mIntentTreePath)) {
			mTreeId = mIntentTreeId;
			mTreePath = mIntentTreePath;
		}
		mFolderTreeList = treeDao.queryByParentId(mTreeId);
		// Files found for the current path fill the header panel. With none, the header is hidden.
		mHaveEda = entiytDao.isHaveEdaEqList(mTreePath,mObsoleteEDA);
		if (mHaveEda != null && mHaveEda.size() > 0) {
			setDaImage(mHaveEda);
			mShowDA.setVisibility(View.VISIBLE);
		} else {
			mShowDA.setVisibility(View.GONE);
		}
		// Cleared first, because every event reload refills it and would otherwise add duplicates.
		mImages.clear();
		if (mFolderTreeList != null && mFolderTreeList.size() > 0) {
			for (int i = 0; i < mFolderTreeList.size(); i++) {
				String treePath = mFolderTreeList.get(i).treePath;
				FileEntity haveEda = entiytDao.isHaveEda(treePath,mObsoleteEDA);
				if (haveEda != null) {
					mImages.add(mFolderTreeList.get(i));
				}
			}
		}
		// The "no data" view depends only on whether any child folder has files, not on the header
		// files.
		if (mImages.size() == 0) {
			mShowNoDa.setVisibility(View.VISIBLE);
		} else {
			mShowNoDa.setVisibility(View.GONE);
		}
		// A new adapter and a new click listener are installed on every reload. The listener reads
		// the adapter field when a click happens, so it uses the latest list.
		adapter = new ShowGridViewAdapter(mImages, mActivity);
		mShowGridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mShowGridview.setOnItemClickListener(new NoDoubleClickItemListener() {
			@Override
			protected void onNoDoubleItemClick(AdapterView<?> parent,
											   View v, int position, long id) {
				FolderTree pressentEntry = adapter
						.getItem(position);
				List<FileEntity> haveEq = entiytDao
						.isHaveEdaEqList(
								pressentEntry.treePath,mObsoleteEDA);
				List<FolderTree> queryByParentId = treeDao
						.queryByParentId(pressentEntry.id);
				// Collects, for each child of the tapped folder, the file returned by isHaveEda,
				// which shows whether any subfolder holds files.
				ArrayList<FileEntity> mImagestep = new ArrayList<FileEntity>();
				for (int i = 0; i < queryByParentId.size(); i++) {
					FolderTree tree = queryByParentId.get(i);
					FileEntity haveEda = entiytDao.isHaveEda(tree.treePath,mObsoleteEDA);
					if (haveEda != null) {
						mImagestep.add(haveEda);
					}
				}
				// No subfolder holds files but this folder does: open the detail screen, otherwise descend
				if (mImagestep.size() == 0
						&& (haveEq != null && haveEq.size() > 0)) {
					Intent intent = new Intent(mActivity,
                            CartDetailActivity.class);
					// The cast requires the host to be a ShowActivity; any other host throws
					// ClassCastException.
					ShowActivity activity = (ShowActivity) mActivity;
					// This is the same entry as pressentEntry, since it is read at the same
					// position.
					FolderTree item = adapter.getItem(position);
					intent.putExtra("treeId", pressentEntry.id);
					intent.putExtra("treePath",pressentEntry.treePath);
					intent.putExtra("title",pressentEntry.name);
					intent.putExtra("goodsGroupId", item.goodsGroupId);
					if (activity.mGuider!=null&&activity.mGuider.mListGuide != null) {
						guiders = activity.mGuider.mListGuide;
					} else {
						guiders = null;
					}
					mActivity.startActivity(intent);
				} else {
                    ShowActivity activity = (ShowActivity) mActivity;
					// Hands the tapped folder's name, id and path to the host, which shows the
					// next level.
					activity.replaceFragment(pressentEntry.name,pressentEntry.id,pressentEntry.treePath);
				}

			}
		});
	}

	private void assignViews(View view) {
		mShowNoDa = (RelativeLayout) view.findViewById(R.id.show_no_da);
		mShowToDownLoad = (Button) view.findViewById(R.id.show_to_download);
		mShowDA = (RelativeLayout) view.findViewById(R.id.show_da);
		mCenter = (ImageView) view.findViewById(R.id.show_da_center);
		mLeft = (ImageView) view.findViewById(R.id.show_da_left);
		mRight = (ImageView) view.findViewById(R.id.show_da_right);
		mCenterTV = (TextView) view.findViewById(R.id.show_da_center_text);
		mLeftTv = (TextView) view.findViewById(R.id.show_da_left_text);
		mRightTV = (TextView) view.findViewById(R.id.show_da_right_text);
		mShowGridview = (GridView) view.findViewById(R.id.show_gridview);
		// The muluempty placeholder is decoded once and blurred with process(10) as the default
		// header background. getBitmapFromFile also returns it as a fallback.
		bitmap = BitmapFactory
				.decodeResource(getContext().getResources(), R.drawable.muluempty);
		_stackBlurManager = new StackBlurManager(bitmap);
		Drawable d = new BitmapDrawable(
				_stackBlurManager.process(10));
		mShowDA.setBackground(d);
	}
	Bitmap bitmap  ;
	StackBlurManager _stackBlurManager ;
	/**
	 * An empty or null name returns the shared placeholder bitmap. Any other name is passed to
	 * BitMapUtils.getimage2.
	 */
	private Bitmap getBitmapFromFile(String strName) {
		if (TextUtils.isEmpty(strName)) {
			return bitmap;
		} else {
			return BitMapUtils.getimage2(strName);
		}
	}

	boolean ispush;
	Guider  event;
	/**
	 * Expects a non-empty list, as initData ensures. The default branch reads indexes 0 to 2, so
	 * it needs at least three entries.
	 */
	private void setDaImage(List<FileEntity> haveEda) {
		if (haveEda!=null&& haveEda.size()>0) {
			if (haveEda.get(0).imageMohuPath!=null) {
			String url = haveEda.get(0).imageMohuPath;
			File file = new File(url);
			// The blurred background is replaced only when the first file's imageMohuPath exists
			// on disk. Otherwise the previous background stays.
			if (file.exists()) {
				_stackBlurManager = new StackBlurManager(getBitmapFromFile(haveEda.get(0).imageMohuPath));
				Drawable d = new BitmapDrawable(
						_stackBlurManager.process(1));
				mShowDA.setBackground(d);
			}
			}
		}
		// One file shows the centre slot only. Two files fill left and right and hide the centre.
		// Three or more fill centre, left and right from items 0, 1 and 2, and any further items
		// are not shown.
		switch (haveEda.size()) {
		case 1:
			CustomImagerLoader.getInstance().loadImageNormal(mCenter,
					haveEda.get(0).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			mCenterTV.setText(haveEda.get(0).name);
			mCenterTV.setVisibility(View.VISIBLE);
			mCenter.setVisibility(View.VISIBLE);
			mLeftTv.setVisibility(View.GONE);
			mRightTV.setVisibility(View.GONE);
			mLeft.setVisibility(View.GONE);
			mRight.setVisibility(View.GONE);
			break;
		case 2:
			CustomImagerLoader.getInstance().loadImageNormal(mLeft,
					haveEda.get(0).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			CustomImagerLoader.getInstance().loadImageNormal(mRight,
					haveEda.get(1).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			mCenterTV.setVisibility(View.GONE);
			mCenter.setVisibility(View.GONE);
			mLeftTv.setText(haveEda.get(0).name);
			mRightTV.setText(haveEda.get(1).name);
			mLeftTv.setVisibility(View.VISIBLE);
			mRightTV.setVisibility(View.VISIBLE);
			mLeft.setVisibility(View.VISIBLE);
			mRight.setVisibility(View.VISIBLE);
			break;
		default:
			CustomImagerLoader.getInstance().loadImageNormal(mCenter,
					haveEda.get(0).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			CustomImagerLoader.getInstance().loadImageNormal(mLeft,
					haveEda.get(1).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			CustomImagerLoader.getInstance().loadImageNormal(mRight,
					haveEda.get(2).logoUrl, R.drawable.mulu_png,
					R.drawable.mulu_png, false);
			mCenterTV.setText(haveEda.get(0).name);
			mLeftTv.setText(haveEda.get(1).name);
			mRightTV.setText(haveEda.get(2).name);
			mCenterTV.setVisibility(View.VISIBLE);
			mCenter.setVisibility(View.VISIBLE);
			mLeftTv.setVisibility(View.VISIBLE);
			mRightTV.setVisibility(View.VISIBLE);
			mLeft.setVisibility(View.VISIBLE);
			mRight.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Closes the whole host activity instead of moving up one folder level.
	 */
	public void onBackPress() {
		mActivity.finish();
	}

	@Override
	public void initListener() {
		mShowToDownLoad.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sets the static flag; no navigation happens here.
				toCanDownLoad=true;
			}
		});
		// Tapping the header opens the detail screen for the current folder itself, marked with
		// "da" in both the from and nextFolder extras.
		mShowDA.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowActivity activity = (ShowActivity) mActivity;
				Intent intentT = new Intent(mActivity,CartDetailActivity.class);
				intentT.putExtra("treeId", mTreeId);
				intentT.putExtra("treePath", mTreePath);
				intentT.putExtra("from", FROM_DA);
				intentT.putExtra("nextFolder", FROM_DA);
				intentT.putExtra("title", edaName);
				if (activity.mGuider!=null&&activity.mGuider.mListGuide != null) {
					guiders = activity.mGuider.mListGuide;
				} else {
					guiders = null;
				}
				 startActivity(intentT);
			}
		});
	}

	@Override
	public void onResume() {
		// Reapplies the empty state from mImages. Before initData has filled the list, it is
		// empty, so the "no data" view shows.
		if (mImages.size() == 0) {
			mShowNoDa.setVisibility(View.VISIBLE);
		} else {
			mShowNoDa.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
