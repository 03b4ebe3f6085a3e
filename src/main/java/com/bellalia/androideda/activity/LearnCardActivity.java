/*
 * Runs the learning-mode card viewer on top of the base show-card screen. It adds a notice bar, an
 * update banner and three floating panels (page feedback, remark with tags, and slide info), which
 * are inflated into mRootView and toggled from the tools strip. Opening one panel first closes the
 * other two and any annotation pops, and closing one calls toOpenDrawer, which reopens the drawer
 * only when the tools strip is shown or the drawer is locked open. Updates travel over EventBus: a
 * FileEntity event for the current slide unzips on a worker thread, and when that finishes an
 * UnZipOvewBean resets the page indexes and reruns initData on the main thread. Tags, remark text
 * and edit time are written into mFileEntity and saved through mEntiytDao, while feedback goes
 * through PageFeedBackDao and is uploaded when a network is available.
 */
package com.bellalia.androideda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.LoadLogic.ImageControl;
import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.LearnTagDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageFeedBackDao;
import com.bellalia.androideda.db.dbentity.LearnTag;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.PageBean;
import com.bellalia.androideda.entity.UnZipOvewBean;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;
import com.bellalia.androideda.presenter.upload.UploadManager;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.EdaPopManager;
import com.bellalia.androideda.utils.ResolutionUtils;
import com.bellalia.androideda.utils.TagUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.AutoNextLineLinearLayout;
import com.bellalia.androideda.view.LabTextView;
import com.bellalia.androideda.view.ShowToolsView;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 学习互动
 */
public class LearnCardActivity extends BaseShowCardActivity
		implements ShowToolsView.OnLearnToolsClickListener, EdaPopManager.OnPopShowListener {
	/**
	 * Hidden as soon as assignViews looks it up.
	 */
	protected RelativeLayout mLearnFlowBtn;
	/**
	 * 内嵌弹窗
	 */
	public AutoNextLineLinearLayout mLearnPopTag;
	/**
	 * Remark editor in the remark panel; it stays read-only until the edit toggle makes it
	 * focusable, and its height shrinks to 20dp while a tag is being typed.
	 */
	public EditText mLearnPopRemake;
	/**
	 * Tag entry box; its suggestions come from the comma-joined "learnTagNotice" preference, and
	 * Enter turns its text into a tag chip.
	 */
	public AutoCompleteTextView mLearnPopAddTag;
	/**
	 * These info-panel labels are filled only when the info panel is first inflated, from whatever
	 * mFileEntity holds at that moment.
	 */
	public TextView mLearnPopTitle;
	public TextView mPopLearnInfoSize;
	public TextView mPopLearnInfoDownloaddate;
	public TextView mPopLearnInfoUpdatadate;
	public TextView mPopLearnInfoTime;
	public TextView mPopLearnInfoScene;
	public TextView mPopLearnInfoNotice;
	public TextView mPopLearnInfoIntroduction;
	/**
	 * Feedback record for the page that was current when the feedback panel was opened; it is
	 * loaded by page id or built fresh, and a CommonEvent of type 9 marks it uploaded.
	 */
	private PageFeedBack mPageFeedBack;

	/**
	 * Edit/finish toggle for the remark; its label, "编辑" or "完成", is the only record of whether
	 * the remark is in edit mode.
	 */
	public TextView mLPEditRemake;
	protected ImageView mLearnCloseNotice;
	private EditText mEditMessage;
	/**
	 * Upload status label in the feedback panel; it is null until that panel is first inflated,
	 * which the CommonEvent handler checks before using it.
	 */
	private TextView mUpLoadmake;
	protected LinearLayout mLearnNotice;
	protected LinearLayout mLearnPopTagView;
	protected RelativeLayout mLearnHaveUpdata;
	protected Button mLearnUpata;
	protected Button mLearnCancelUpdata;
	/**
	 * Taken from mFileEntity.learnTag in initData; saveLearnTag clears and refills it from the
	 * chips, then assigns it back, so both refer to the same list.
	 */
	private ArrayList<String> mLearnTag;
	private String mRemake;
	private String mLearnTagNotice;
	/**
	 * Assigned only in the tag box click handler; the Enter handler reads it, which works because
	 * the box cannot take focus or keys until it has been tapped.
	 */
	private String[] mLearnTagNoticeSplit;
	/**
	 * Original remark editor height, captured on the first tag box tap (0 means not captured yet)
	 * and restored after a tag is entered.
	 */
	private int mRemakeHeight;
	private LearnTagDao mLearnTagDao;
	private PageFeedBackDao mBackDao;
	private final int POP_NONE = 0;
	private final int POP_INFO = 1;
	private final int POP_REMARK = 2;
	private final int POP_MASSAGE = 3;
	/**
	 * The panel views are null until first shown. The feedback panel is removed and nulled on
	 * close, so it is rebuilt on each open; the remark and info panels are only hidden and then
	 * reused.
	 */
	private View mRemakePop;
	private View mFeedBackPop;
	private View mInfoPop;
	private ImageButton mInfoView;
	private ImageButton mRemakeView;
	private ImageButton mFeedBackView;
	/**
	 * These flags mirror panel visibility and decide whether a tool button click opens or closes
	 * its panel.
	 */
	private boolean mIsFeedBackShow = false;
	private boolean mIsRemakeShow = false;
	private boolean mIsInfoShow;
	private View mContentView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		showType = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void assignViews() {
		// Runs first so the base views used below, such as mShowEndView and mShowToolsView, are
		// already bound.
		super.assignViews();
		mLearnFlowBtn = (RelativeLayout) findViewById(R.id.learn_flow_btn);
		mLearnFlowBtn.setVisibility(View.GONE);
		mLearnNotice = (LinearLayout) findViewById(R.id.learn_notice);
		mLearnCloseNotice = (ImageView) findViewById(R.id.learn_close_notice);
		mLearnHaveUpdata = (RelativeLayout) findViewById(R.id.learn_have_updata);
		// The update banner stays hidden until checkUpdata decides to show it.
		mLearnHaveUpdata.setVisibility(View.GONE);
		mLearnUpata = (Button) findViewById(R.id.learn_upata);
		mLearnCancelUpdata = (Button) findViewById(R.id.learn_cancel_updata);
		mEditMessage = (EditText) findViewById(R.id.learn_pop_message);

		mShowEndView.setIconText("您当前学习的DA已播放完成咯!", "重新学习", "关闭回到目录");
		// Puts the tools strip in mode 1 and routes its info, remark and feedback clicks to this
		// activity's OnLearnToolsClickListener methods.
		mShowToolsView.setMod(1);
		mShowToolsView.setOnLearnToolsClickListener(this);
		// These button references are kept because the panel placement code reads their geometry.
		mInfoView = mShowToolsView.getInfoView();
		mRemakeView = mShowToolsView.getRemakeView();
		mFeedBackView = mShowToolsView.getFeedBackView();
	}


	@Override
	protected void initListener() {
		super.initListener();
		// One debounced listener is shared by the three navigation areas; after moving to another
		// card it also closes the feedback panel.
		MyNoDoubleClickListener myNoDoubleClickListener = new MyNoDoubleClickListener();
		mLearnCloseNotice.setOnClickListener(this);
		mLearnUpata.setOnClickListener(this);
		mLearnCancelUpdata.setOnClickListener(this);
		mShowUp.setOnClickListener(myNoDoubleClickListener);
		mShowCenter.setOnClickListener(myNoDoubleClickListener);
		mShowDown.setOnClickListener(myNoDoubleClickListener);

		mShowTools.setOnClickListener(this);
		// The tools strip starts out counted as hidden; each show_show_tools click flips this
		// flag.
		isShow = false;

	}

	/**
	 * Toggles the info panel according to mIsInfoShow and returns true.
	 */
	@Override
	public boolean onInfoClick(ImageButton btInfo) {
		if (mIsInfoShow) {
			closeInfoPop();
		} else {
			showPopInfo();
		}
		return true;
	}


	/**
	 * Toggles the remark panel according to mIsRemakeShow and returns true.
	 */
	@Override
	public boolean onRemackClick(ImageButton btRemack) {
		if (mIsRemakeShow) {
			closeRemake();
		} else {
			showRemake();
		}
		return true;
	}

	/**
	 * Toggles the feedback panel according to mIsFeedBackShow and returns true.
	 */
	@Override
	public boolean onFeedBackClick(ImageButton btFeedback) {
		if (mIsFeedBackShow) {
			closeFeedBack();
		} else {
			showFeedBack();
		}
		return true;
	}

	/**
	 * Closes the activity and returns false.
	 */
	@Override
	public boolean onShowBackClick() {
		finish();
		return false;
	}



	/**
	 * EdaPopManager reports that an annotation pop opened, so the three panels and the drawer are
	 * closed to keep them from overlapping it.
	 */
	@Override
	public void onPopShow() {
		onAnnPopShow();
	}

	@Override
	public void onPopHid() {
		closeAnnPop();
	}

	/**
	 * The base class handles the click first, then the ids this activity adds are dispatched.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.learn_cancel_updata:
			closeUpData();
			break;
		case R.id.learn_upata:
			upDataDA();
			break;
		case R.id.learn_close_notice:
			closeNotice();
			break;
		case R.id.show_up:
			showNextCard(0);
			break;
		case R.id.show_center:
			showNextCard(1);
			break;
		case R.id.show_down:
			showNextCard(2);
			break;
		// isShow true means the strip is showing. Example: with isShow false, the button is
		// unchecked, the strip becomes visible, the drawer opens, and isShow turns true.
		case R.id.show_show_tools:
			if (isShow) {
				mShowTools.setChecked(true);
				setShowToolsViewVisity(View.GONE);
				onToolsHid();
			} else {
				mShowTools.setChecked(false);
				setShowToolsViewVisity(View.VISIBLE);
				onToolsShow();
			}
			isShow = !isShow;
			break;
		}
	}

	/**
	 * The feedback panel and annotation pops are closed before a page loads, because the feedback
	 * record belongs to the page that was showing.
	 */
	@Override
	protected void LoadUrl(PageBean baseBeanList, String type, boolean isShow, boolean ishasM) {
		closeFeedBack();
		closeAnnPop();
		super.LoadUrl(baseBeanList, type, isShow, ishasM);
	}

	/**
	 * Refreshes the update list, starts downloading the current file and shows a "正在更新" loading
	 * dialog, then hides the banner; the finished download comes back through onEvent(FileEntity).
	 */
	private void upDataDA() {

		FileLoadUtils loadUtils = FileLoadUtils.getInstance();
		UpdateNetInfo.getUpdateList(this, true, false);
		loadUtils.loadFile(this, null, mFileEntity);
		showLoadingDialog();
		mDialog.setMessage("正在更新");
		closeUpData();
	}

	/**
	 * EventBus handler delivered on the posting thread. Events for other slides are ignored; for
	 * the current slide, the new entity replaces mFileEntity, its tags are updated, and the
	 * archive is unzipped on a new thread.
	 */
	public void onEvent(FileEntity fileEntity) {

		if (mFileEntity.slideId.equals(fileEntity.slideId)) {
			mDialog.setMessage("正在解压");
			showLoadingDialog();
			mFileEntity = fileEntity;
			TagUtils.addAndUpdataOtherTag(fileEntity);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If either path is empty, only the dialog is closed, no UnZipOvewBean is
					// posted, and the page is not reloaded.
					if (!TextUtils.isEmpty(mFileEntity.savepath) && !TextUtils.isEmpty(mFileEntity.unzipnamePath)) {
						FileUtil.unZipMultFile(mFileEntity.savepath, mFileEntity.unzipnamePath, new FileUtil.OnUnZipMultFileListener() {
							@Override
							public void onUnZipMultFileOver(boolean value, long unZipDesiredSize) {
								closeLoadingDialog();
								ImageControl.saveImage(mFileEntity, unZipDesiredSize);//解压完成，保存多分屏缩略图
								EventBus.getDefault().post(new UnZipOvewBean());
							}
						});
					} else {
						closeLoadingDialog();
					}
				}
			}).start();

		}
	}

	/**
	 * Runs on the main thread after an unzip; it resets both page indexes to the first page and
	 * reruns the whole initialisation.
	 */
	public void onEventMainThread(UnZipOvewBean unZipOvewBean) {
		mPresentIndex = 0;
		index = 0;
		initData();
	}

	/**
	 * For a CommonEvent of type 9, once the feedback panel exists and a record is loaded, the
	 * label switches to uploaded and the record is saved with isUpdata "1".
	 */
	public void onEventMainThread(CommonEvent commonEvent) {
		if (commonEvent.type == 9 && mUpLoadmake != null && mPageFeedBack != null) {
			mUpLoadmake.setText("留言反馈[已上传]");
			if (mBackDao != null) {
				mPageFeedBack.isUpdata = "1";// 已经上传反馈
				mBackDao.addRole(mPageFeedBack);
			}

		}
	}

	/**
	 * A slide whose in-memory status is "4" or empty is skipped. Otherwise the stored record is
	 * checked. Example: with stored status "1" and filedownloadtype "2" the banner is shown; with
	 * any other download type it is hidden; with stored status "4" nothing changes.
	 */
	private void checkUpdata() {
		if (!TextUtils.isEmpty(mFileEntity.slideStatus) && !mFileEntity.slideStatus.equals("4")) {
			FileEntiytDao fileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
			FileEntity fileUpdatelists = fileEntiytDao.queryByFileId(mFileEntity.slideId);
			if (TextUtils.isEmpty(fileUpdatelists.slideStatus) || !fileUpdatelists.slideStatus.equals("4")) {
				if ("2".equals(fileUpdatelists.filedownloadtype)) {
					showUpData();
				} else {
					closeUpData();
				}
			}

		}
	}

	@Override
	protected void initData() {
		// The notice and flags are set before super.initData, and the checks that read mFileEntity
		// run after it.
		showNotice();
		isRecord = false;
		isShowButton = true;
		super.initData();
		checkUpdata();
		mLearnTag = mFileEntity.learnTag;
		mRemake = mFileEntity.remake;
		// Created once and kept across reloads triggered by UnZipOvewBean.
		if (mAnntationManager == null) {
			mAnntationManager = new AnntationManager();
		}
		EdaPopManager.getEdaPopManager().setOnPopShowListener(this);
	}

	/**
	 * Builds a tag chip. Its delete action removes the view, deletes the tag row matching its text
	 * and slide, and resaves the list from the remaining chips. Tapping a chip calls showDelete on
	 * that chip and on every chip whose delete mark is already showing.
	 */
	@NonNull
	private LabTextView getLabTextView() {
		final LabTextView textView = new LabTextView(getApplicationContext());
		textView.setTextBackgrandId(R.drawable.lab_tv_pop);
		textView.setTextColor(0xffffffff);
		textView.setDeleteTagClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLearnPopTag.removeView(textView);
				if (mLearnTagDao == null) {
					mLearnTagDao = new LearnTagDao(LearnCardActivity.this);
				}
				// The row is matched by the chip's displayed text, which for long tags is the cut
				// form ending in "...".
				mLearnTagDao.delectByTagName(textView.getText(), mFileEntity.slideId);
				mLearnPopTag.requestLayout();
				saveLearnTag();
			}
		});
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int childCount = mLearnPopTag.getChildCount();
				for (int i = 0; i < childCount; i++) {
					LabTextView labTextView = (LabTextView) mLearnPopTag.getChildAt(i);
					boolean showDelete = labTextView.isShowDelete();
					if (showDelete || labTextView == textView) {
						labTextView.showDelete();
					}
				}
			}
		});
		return textView;
	}

	private void showNotice() {
		mLearnNotice.setVisibility(View.VISIBLE);
	}

	private void closeNotice() {
		mLearnNotice.setVisibility(View.GONE);
	}

	private void showUpData() {
		mLearnHaveUpdata.setVisibility(View.VISIBLE);
	}

	private void closeUpData() {
		mLearnHaveUpdata.setVisibility(View.GONE);
	}

	/**
	 * Requires the remark panel to have been inflated, since it reads mLearnPopTag. The list is
	 * rebuilt in view order, which puts the newest chips first because new chips are inserted at
	 * index 0, and then mFileEntity is saved.
	 */
	private void saveLearnTag() {
		if (mLearnTag == null) {
			mLearnTag = new ArrayList<String>();
		} else {
			mLearnTag.clear();
		}
		int childCount = mLearnPopTag.getChildCount();
		for (int i = 0; i < childCount; i++) {
			LabTextView childAt = (LabTextView) mLearnPopTag.getChildAt(i);
			mLearnTag.add(childAt.getText());
		}
		mFileEntity.learnTag = mLearnTag;
		mEntiytDao.addCompanyContact(mFileEntity);

	}


	/**
	 * The record is keyed by the id of the page at index. An existing record is reused; otherwise
	 * one is built from the slide, the page and the logged-in user.
	 */
	private void showFeedBack() {
		onPopFeedBackShow();
		final PageBean pageBean = mPageBeanList.get(index);
		if (mBackDao == null) {
			mBackDao = new PageFeedBackDao(this);
			//采集信息 显示反馈view
		}
		mPageFeedBack = mBackDao.queryById(pageBean.id);
		if (mPageFeedBack == null) {
			mPageFeedBack = new PageFeedBack();
			mPageFeedBack.pageId = pageBean.id;
			mPageFeedBack.pageName = pageBean.name;
			mPageFeedBack.slideId = mXmlBean.id;
			mPageFeedBack.slideName = mXmlBean.name;
			mPageFeedBack.slideVersion = mXmlBean.version;
			// Set only when a record is created, so reopening keeps the first study time.
			mPageFeedBack.studyDate = System.currentTimeMillis();
			LoginUserDao dao = new LoginUserDao(this);
			LoginUser loginUser = dao.queryById(UserInfosLogin.getInstance(this).getId());
			// If no user row is found, the organisation and user fields keep their defaults.
			if (loginUser != null) {
				mPageFeedBack.studyOrgId = loginUser.drugCompanyId;
				mPageFeedBack.studyUserId = loginUser._userId;
				mPageFeedBack.userId = loginUser.userId;
				mPageFeedBack.studyUserName = loginUser.name;
			}
			mPageFeedBack.studyTreePath = mFileEntity.folderTreePath;
			mPageFeedBack.reMessage = "";
			// "0" means not uploaded; the CommonEvent handler switches it to "1".
			mPageFeedBack.isUpdata = "0";
		}

		// closeFeedBack nulls the panel, so this branch runs on every open after a close; the else
		// branch runs only when showFeedBack is called while the panel is already present, for
		// example through openFeedback.
		if (mFeedBackPop == null) {
			mFeedBackPop = View.inflate(this, R.layout.dialog_learn_message, null);
			final EditText messageText = (EditText) mFeedBackPop.findViewById(R.id.learn_pop_message);
			if (mPageFeedBack.reMessage != null && !"".equals(mPageFeedBack.reMessage)) {
				messageText.setText(mPageFeedBack.reMessage);
			}
			Button sendMessage = (Button) mFeedBackPop.findViewById(R.id.learn_pop_save);
			mUpLoadmake = (TextView) mFeedBackPop.findViewById(R.id.learn_pop_make);
			// An empty message overrides the status. Example: with isUpdata "1" and reMessage "",
			// the label ends up as plain "留言反馈".
			if ("1".equals(mPageFeedBack.isUpdata)) {
				mUpLoadmake.setText("留言反馈[已上传]");
			} else {
				mUpLoadmake.setText("留言反馈[未上传]");
			}
			if (TextUtils.isEmpty(messageText.getText().toString())) {
				mUpLoadmake.setText("留言反馈");
			}
			// The listener saves the record captured here, even if mPageFeedBack later points to
			// another page's record.
			final PageFeedBack finalPageFeedBack = mPageFeedBack;
			sendMessage.setOnClickListener(new NoDoubleClickListener() {
				@Override
				protected void onNoDoubleClick(View v) {
					String message = messageText.getText().toString();
					finalPageFeedBack.reMessage = message;
					// Each save marks the record not uploaded again; it stays that way until a
					// type 9 CommonEvent reports a finished upload.
					finalPageFeedBack.isUpdata = "0";
					mBackDao.addRole(finalPageFeedBack);
					ToastUtil.showToast(LearnCardActivity.this, "保存成功");
					mUpLoadmake.setText("留言反馈[未上传]");
					// 有网直接上传，没网默认保存
					if (NetUtil.checkNetworkEnable(LearnCardActivity.this)) {
						UploadManager uploadManager = new UploadManager(LearnCardActivity.this);
						uploadManager.startUploadFeedBack(finalPageFeedBack);
						InputMethodManager imm = (InputMethodManager) LearnCardActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
						hideBottomUIMenu();
					} else {
						mUpLoadmake.setText("留言反馈[未上传]");
					}
				}
			});
			mFeedBackPop.measure(0, 0);
			int measuredWidth = mFeedBackPop.getMeasuredWidth();
			// The panel sits a tenth of the screen width from the left, minus 10 px, and 40dp
			// down. Example: on a 1920 px wide screen, leftMargin is 182.
			int widthPixels = ResolutionUtils.getScreenWidth(this) / 10;
			int left = mFeedBackView.getLeft();
			int top = mFeedBackView.getTop();
			int right = mFeedBackView.getRight();
			int bottom = mFeedBackView.getBottom();
			int v = (left - right) * 3 / 2;
			FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			frame.leftMargin = widthPixels - 10;
			frame.topMargin = DisplayUtil.dip2px(this, 40);
			mRootView.addView(mFeedBackPop, frame);
		} else {
			// The panel already exists, so only its text is refreshed and the save button is
			// rebound to the current record.
			final EditText messageText = (EditText) mFeedBackPop.findViewById(R.id.learn_pop_message);
			if (mPageFeedBack.reMessage != null) {
				messageText.setText(mPageFeedBack.reMessage);
			}
			Button sendMessage = (Button) mFeedBackPop.findViewById(R.id.learn_pop_save);
			mUpLoadmake = (TextView) mFeedBackPop.findViewById(R.id.learn_pop_make);
			final PageFeedBack finalPageFeedBack = mPageFeedBack;
			sendMessage.setOnClickListener(new NoDoubleClickListener() {
				@Override
				protected void onNoDoubleClick(View v) {
					String message = messageText.getText().toString();
					finalPageFeedBack.reMessage = message;
					finalPageFeedBack.isUpdata = "0";
					mBackDao.addRole(finalPageFeedBack);
					ToastUtil.showToast(LearnCardActivity.this, "保存成功");
					// 有网直接上传，没网默认保存
					if (NetUtil.checkNetworkEnable(LearnCardActivity.this)) {
						UploadManager uploadManager = new UploadManager(LearnCardActivity.this);
						uploadManager.startUploadFeedBack(finalPageFeedBack);
						InputMethodManager imm = (InputMethodManager) LearnCardActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
						hideBottomUIMenu();
					} else {
						mUpLoadmake.setText("留言反馈[未上传]");
					}
				}
			});
			mFeedBackPop.setVisibility(View.VISIBLE);
		}

		mIsFeedBackShow = true;
	}

	/**
	 * Acts only while the flag is set. The panel is removed and dropped so the next open rebuilds
	 * it from the database, and then the drawer reopen check runs.
	 */
	private void closeFeedBack() {
		if (mIsFeedBackShow) {
			if (mFeedBackPop != null) {
				mFeedBackPop.setVisibility(View.GONE);
				mRootView.removeView(mFeedBackPop);
				mFeedBackPop=null;
			}
			mIsFeedBackShow = false;
			onToolsPopHid();
		}

	}

	/**
	 * The remark panel is inflated once; later opens only make it visible again.
	 */
	private void showRemake() {
		onPopRemakeShow();
		if (mRemakePop == null) {
			mRemakePop = View.inflate(this, R.layout.dialog_learn_remake, null);
			mLearnPopTag = (AutoNextLineLinearLayout) mRemakePop.findViewById(R.id.learn_pop_tag);
			mLearnPopAddTag = (AutoCompleteTextView) mRemakePop.findViewById(R.id.learn_pop_addtag);
			mLPEditRemake = (TextView) mRemakePop.findViewById(R.id.learn_pop_editremake);
			mLearnPopRemake = (EditText) mRemakePop.findViewById(R.id.learn_pop_remake);
			mLearnPopTagView = (LinearLayout) mRemakePop.findViewById(R.id.learn_pop_tagview);
			mLPEditRemake.setText("编辑");
			// Chips are created from mLearnTag only while the container is empty, so reopening
			// never duplicates them.
			if (mLearnTag != null && mLearnTag.size() > 0 && mLearnPopTag.getChildCount() == 0) {
				for (int i = 0; i < mLearnTag.size(); i++) {
					String learnTag = mLearnTag.get(i);
					LabTextView textView = getLabTextView();
					textView.setText(learnTag);
					mLearnPopTag.addView(textView);
				}
			}
			if (!TextUtils.isEmpty(mRemake)) {
				mLearnPopRemake.setText(mRemake);
			}
			// Kept read-only until the edit toggle switches it to focusable.
			mLearnPopRemake.setFocusable(false);
			mLearnPopRemake.setFocusableInTouchMode(false);
			mLPEditRemake.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLPEditRemake.getText().toString().equals("编辑")) {
						mLearnPopRemake.setFocusableInTouchMode(true);
						mLearnPopRemake.setFocusable(true);
						mLearnPopRemake.requestFocus();
						mLPEditRemake.setText("完成");
						//输入法弹出
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

					} else {
						// Finishing an edit trims the text, stores it in mFileEntity and saves it,
						// then hides the keyboard and reapplies fullscreen.
						mLearnPopRemake.setFocusableInTouchMode(false);
						mLearnPopRemake.setFocusable(false);
						mLearnPopRemake.clearFocus();
						mLPEditRemake.setText("编辑");
						mRemake = mLearnPopRemake.getText().toString().trim();
						mFileEntity.remake = mRemake;
						mEntiytDao.addCompanyContact(mFileEntity);
						//输入法隐藏
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mLearnPopAddTag.getWindowToken(), 0);
						hideBottomUIMenu();

					}
				}
			});
			// The box cannot take focus until it is tapped, so the suggestion array is always
			// loaded before typing can begin.
			mLearnPopAddTag.setFocusable(false);
			mLearnPopAddTag.setFocusableInTouchMode(false);
			mLearnPopAddTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mLearnTagNotice = SharedPreferenceUtil.getString(EdaApplication.getContext(), "learnTagNotice", "");
					// With an empty preference, split returns one empty string, so the array
					// always has at least one element.
					mLearnTagNoticeSplit = mLearnTagNotice.split(",");
					mLearnPopAddTag.setFocusableInTouchMode(true);
					mLearnPopAddTag.setFocusable(true);
					mLearnPopAddTag.requestFocus();
					// 设置点击智能标签的下拉项背景
					mLearnPopAddTag.setDropDownBackgroundResource(R.drawable.lerantag_adapter_bg);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LearnCardActivity.this, R.layout.simple_dropdown_item_1line, mLearnTagNoticeSplit);
					mLearnPopAddTag.setAdapter(adapter);
					//学习标签输入框的伸展
					LinearLayout.LayoutParams lpView = (LinearLayout.LayoutParams) mLearnPopRemake.getLayoutParams();
					if (mRemakeHeight == 0) {
						mRemakeHeight = lpView.height;
					}
					lpView.height = DisplayUtil.dip2px(LearnCardActivity.this, 20);
					mLearnPopRemake.setLayoutParams(lpView);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mLearnPopAddTag, InputMethodManager.HIDE_NOT_ALWAYS);

				}
			});
			mLearnPopAddTag.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only Enter with non-empty trimmed text is consumed; any other key returns
					// false.
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (mLearnTagDao == null) {
							mLearnTagDao = new LearnTagDao(LearnCardActivity.this);
						}
						LabTextView textView = getLabTextView();
						String tag = mLearnPopAddTag.getText().toString().trim();
						if (!TextUtils.isEmpty(tag)) {
							// The tag is appended only when the loop reaches the last index
							// without a match. Example: with "a,b" and tag "c", i=1 is last, so
							// the result is "a,b,c"; with an empty preference, the result is ",c".
							for (int i = 0; i < mLearnTagNoticeSplit.length; i++) {
								if (mLearnTagNoticeSplit[i].equals(tag)) {
									break;
								} else if (i == mLearnTagNoticeSplit.length - 1) {
									mLearnTagNotice = mLearnTagNotice + "," + tag;
								}
							}
							//sp保存智能标签
							SharedPreferenceUtil.putString(EdaApplication.getContext(), "learnTagNotice", mLearnTagNotice);

							//标签超过5个字时截断并加"..."
							if (tag.length() > 5) {
								tag = tag.substring(0, 5) + "...";
							}
							// The chip is added when the container is empty or
							// mFileEntity.learnTag lacks the tag; it goes at index 0, and both the
							// tag row and the list are saved.
							if ((mLearnPopTag.getChildCount() == 0) || !mFileEntity.learnTag.contains(tag)) {
								textView.setText(tag);
								LearnTag tag1 = new LearnTag(mFileEntity.loginuserId, tag, mFileEntity.slideId);
								mLearnTagDao.addRole(tag1);
								mLearnPopAddTag.setText("");
								mLearnPopTag.addView(textView, 0);
								saveLearnTag();
							} else {
								mLearnPopAddTag.setText("");
								ToastUtil.showToast(getApplicationContext(), "标签已存在");
							}
							//还原学习标签输入框的长度
							LinearLayout.LayoutParams lpView = (LinearLayout.LayoutParams) mLearnPopRemake.getLayoutParams();
							// Restores the remark editor to the height captured on the first tap.
							lpView.height = mRemakeHeight;
							mLearnPopRemake.setLayoutParams(lpView);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mLearnPopAddTag.getWindowToken(), 0);
							return true;
						}
					}
					return false;
				}
			});
			mRemakePop.measure(0, 0);
			int widthPixels = ResolutionUtils.getScreenWidth(this) / 10;
			FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Placed like the feedback panel but 70dp further right.
			frame.leftMargin = widthPixels - 10 + DisplayUtil.dip2px(this, 70);
			frame.topMargin = DisplayUtil.dip2px(this, 40);
			mRootView.addView(mRemakePop, frame);

		} else {
			mRemakePop.setVisibility(View.VISIBLE);
		}
		mIsRemakeShow = true;
	}

	/**
	 * Hides the panel but keeps it; the drawer reopen check runs even if the panel was never
	 * created.
	 */
	private void closeRemake() {
		if (mRemakePop != null) {
			mRemakePop.setVisibility(View.GONE);
			mIsRemakeShow = false;
		}
		onToolsPopHid();
	}

	/**
	 * The info panel is inflated and filled once; later opens reuse the text set the first time.
	 */
	private void showPopInfo() {
		onPopInfoShow();
		if (mInfoPop == null) {
			mInfoPop = View.inflate(this, R.layout.dialog_learn_info, null);
			mLearnPopTitle = (TextView) mInfoPop.findViewById(R.id.learn_pop_title);
			mPopLearnInfoIntroduction = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_introduction);
			mPopLearnInfoNotice = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_notice);
			mPopLearnInfoScene = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_scene);
			mPopLearnInfoTime = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_time);
			mPopLearnInfoUpdatadate = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_updatadate);
			mPopLearnInfoDownloaddate = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_downloaddate);
			mPopLearnInfoSize = (TextView) mInfoPop.findViewById(R.id.pop_learn_info_size);

			mLearnPopTitle.setText(mFileEntity.name);
			if (TextUtils.isEmpty(mFileEntity.desc)) {
				// "无" is written into mFileEntity itself, so the next onPause saves it along with
				// the rest of the entity.
				mFileEntity.desc = "无";
			}
			mPopLearnInfoIntroduction.setText("简介: " + mFileEntity.desc);
			if (TextUtils.isEmpty(mFileEntity.attention)) {
				mFileEntity.attention = "无";
			}
			mPopLearnInfoNotice.setText("注意事项: " + mFileEntity.attention);

			// An empty first scene gives "无"; otherwise the scenes are joined with commas.
			// Example: ["a","b"] gives "适用场景: a,b".
			if (mFileEntity.sceneTag != null && mFileEntity.sceneTag.size() > 0) {
				if (TextUtils.isEmpty(mFileEntity.sceneTag.get(0))) {
					mPopLearnInfoScene.setText("适用场景: 无");
				} else {
					StringBuilder builder = new StringBuilder();
					builder.append("适用场景: ");
					for (int i = 0; i < mFileEntity.sceneTag.size(); i++) {
						String secen = mFileEntity.sceneTag.get(i);
						if (i == mFileEntity.sceneTag.size() - 1) {
							builder.append(secen);
						} else {
							builder.append(secen).append(",");
						}
					}
					mPopLearnInfoScene.setText(builder.toString());
				}
			} else {
				mPopLearnInfoScene.setText("适用场景: 无");
			}

			// Only the first time tag is shown.
			if (mFileEntity.timeTag != null && mFileEntity.timeTag.size() > 0) {
				if (TextUtils.isEmpty(mFileEntity.timeTag.get(0))) {
					mPopLearnInfoTime.setText("适用时长: 无");
				} else {
					mPopLearnInfoTime.setText("适用时长: " + mFileEntity.timeTag.get(0));
				}
			} else {
				mPopLearnInfoTime.setText("适用时长: 无");
			}

			mPopLearnInfoUpdatadate.setText("最后更新日期: " + TimeUtils.getDateTime(mFileEntity.updatorDate));
			mPopLearnInfoDownloaddate.setText("下载日期: " + TimeUtils.getDateTime(mFileEntity.begindownloadtime));
			mPopLearnInfoSize.setText("文件大小: " + FileUtil.formatBytes(mFileEntity.unzipsize));
			mInfoPop.measure(0, 0);
			int widthPixels = ResolutionUtils.getScreenWidth(this);
			int measuredWidth = mInfoView.getBottom();
			FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Offset by two 75dp steps from the base position shared with the other panels.
			frame.leftMargin = widthPixels / 10 - 10 + DisplayUtil.dip2px(this, 75) * 2;
			frame.topMargin = DisplayUtil.dip2px(this, 40);
			mRootView.addView(mInfoPop, frame);
		} else {
			mInfoPop.setVisibility(View.VISIBLE);
		}
		mIsInfoShow = true;
	}

	/**
	 * Hides the panel without removing it, then runs the drawer reopen check.
	 */
	private void closeInfoPop() {
		if (mInfoPop != null) {
			mInfoPop.setVisibility(View.GONE);
			mIsInfoShow = false;
		}
		onToolsPopHid();
	}


	@Override
	protected void showNextCard(int judge) {
		super.showNextCard(judge);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stamps the edit time and saves the whole entity, which also keeps the tag, remark and
		// "无" text changes.
		if (mFileEntity != null) {
			mFileEntity.editTime = System.currentTimeMillis();
			mEntiytDao.addCompanyContact(mFileEntity);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops EventBus delivery to this activity before the base teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean openFeedback() {
		// Makes the strip visible and opens the panel without changing isShow.
		setShowToolsViewVisity(View.VISIBLE);
		showFeedBack();
		return true;
	}

	@Override
	public boolean openRemark() {
		setShowToolsViewVisity(View.VISIBLE);
		showRemake();
		return true;
	}

	@Override
	public boolean openInfo() {
		setShowToolsViewVisity(View.VISIBLE);
		showPopInfo();
		return true;
	}

	@Override
	protected void showEndView() {
		// Closes every panel and annotation pop before the end screen appears.
		onEndViewShow();
		super.showEndView();
	}


	/**
	 * Debounces the navigation taps, and after a move closes the feedback panel, which belonged to
	 * the previous page.
	 */
	class MyNoDoubleClickListener extends NoDoubleClickListener {
		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.show_up:
				showNextCard(0);
				break;
			case R.id.show_center:
				showNextCard(1);
				break;
			case R.id.show_down:
				showNextCard(2);
				break;

			}
			closeFeedBack();
		}
	}

	private void openKeyboard() {
		// Toggles the soft keyboard one second later on a Timer thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 1000);
	}

	/**
	 * 批注弹出框  开启
	 */
	private void onAnnPopShow() {
		// Closes the three panels first, then the drawer.
		closeRemake();
		closeFeedBack();
		closeInfoPop();
		closeDrawer(true);
	}


	/**
	 * 信息弹出框  开启
	 */
	private void onPopInfoShow() {
		// Each onPop*Show helper closes the two other panels, then closes annotation pops and the
		// drawer through onToolsPopShow.
		closeRemake();
		closeFeedBack();
		onToolsPopShow();
	}


	/**
	 * 备注弹出框  开启
	 */
	private void onPopRemakeShow() {
		closeInfoPop();
		closeFeedBack();
		onToolsPopShow();
	}

	/**
	 * 反馈弹出框  开启
	 */
	private void onPopFeedBackShow() {
		closeInfoPop();
		closeRemake();
		onToolsPopShow();
	}

	private void onEndViewShow() {
		// Clears every panel and annotation pop.
		closeInfoPop();
		closeFeedBack();
		closeRemake();
		closeAnnPop();
	}

	/**
	 * 边框弹出框  开启
	 */
	private void onToolsPopShow() {
		closeAnnPop();
		// After the annotation pops are cleared, the drawer is closed so the new panel has room.
		closeDrawer(true);
	}


	private void onToolsShow() {
		// Showing the strip clears annotation pops and opens the drawer.
		closeAnnPop();
		openDrawer();
	}

	private void onToolsHid() {
		// Hiding the strip closes every panel and pop along with the drawer.
		closeInfoPop();
		closeFeedBack();
		closeRemake();
		closeAnnPop();
		closeDrawer();
	}

	private void onToolsPopHid() {
		toOpenDrawer();
	}

	private void closeAnnPop() {
		// Clears every pop held by EdaPopManager, then lets the drawer reopen if it should.
		EdaPopManager.getEdaPopManager().clearAllPop();
		toOpenDrawer();
	}

	private void toOpenDrawer() {
		// Reopens only while the tools strip is shown or mIsLockOpenDrawer is set; otherwise the
		// drawer stays closed.
		if (isShow || mIsLockOpenDrawer) {
			openDrawer();
		}
	}

	@Override
	public boolean docClick() {
		// A tap on the document closes every panel and pop before the base class handles it.
		closeInfoPop();
		closeFeedBack();
		closeRemake();
		closeAnnPop();
		return super.docClick();
	}

	/**
	 * 隐藏虚拟按键，并且全屏
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			// On API levels 12 to 18, hides the navigation bar and enters fullscreen; the next
			// user interaction brings the bars back.
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// From API level 19, IMMERSIVE_STICKY is added so swiped-in bars show only briefly;
			// API 11 and below change nothing.
			int uiOptions =
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
