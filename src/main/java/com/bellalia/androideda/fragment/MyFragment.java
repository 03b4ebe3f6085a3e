/*
 * Shows the logged-in user's profile page: name and avatar from the local LoginUser record, plus
 * demo statistics. The statistics are counted from local card and doctor records on a background
 * thread and posted back to the UI through mHandler. They reload on every onResume and every
 * UserInfoEvent. Three rows open the upload-record, feedback and settings activities. Views and
 * the EventBus registration are set up in onCreateView and released in onDestroyView.
 */
package com.bellalia.androideda.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.FeedBackActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.SettingActivity;
import com.bellalia.androideda.activity.UserUploadRecordActivity;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.UserInfoEvent;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.CircleTextImageView;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener,
		ActionSheet.ActionSheetListener, HttpManager.OnHttpListener {
	
	/**
	 * Passed as the extra argument to queryByUserId; the size of that result becomes the
	 * waiting-upload count.
	 */
	private static final int NOT_UPLOAD_DATA = 1;
	@Bind(R.id.user_icon)CircleTextImageView userIcon; //头像
	@Bind(R.id.user_name)TextView userName;//用户名
	@Bind(R.id.user_info)LinearLayout userInfo;//用户信息
	@Bind(R.id.showTotalDuration)TextView showTotalDuration;//演示总时长
	@Bind(R.id.showTotalCount)TextView showTotalCount;//演示总记录数
	@Bind(R.id.showTotalObject)TextView showTotalObject;//演示对象数
	@Bind(R.id.feedback)LinearLayout feedback;//意见反馈
	@Bind(R.id.perMonthCount)TextView perMonthCount;//本月演示次数达到的档位
	@Bind(R.id.user_setting)LinearLayout mUserSetting;//用户设置
	@Bind(R.id.user_upload_record)LinearLayout mUserUploadRecord;
	@Bind(R.id.not_upload_count) TextView mNotUploadCount;//等待上传数
	private LoginUser mLoginUser;
	private CustomerDao mCustomerDao;
	private CardRecordDao mCardRecordDao;
	private DoctorDao mDoctorDao;
	
	private long totalDuration = 0;
	private long totalCount = 0;
	private long totalDoctor = 0;
	private long monthCount = 0;//本月的演示次数
	/**
	 * Holds the tier computed from monthCount, not the count itself.
	 */
	private long showReult = 0;//本月演示次数达到的档位
	private long notUploadCount = 0;//等待上传的数量
	private Handler mHandler = new Handler();
	/**
	 * Serializes background loads, so overlapping initData calls cannot interleave the reset and
	 * summing of the shared counters.
	 */
	private final Object mLoadLock = new Object();
	

	View mRootView;
	private MainActivity mParent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a MainActivity, or this cast throws.
		mParent = (MainActivity) mActivity;
		initProgressDialog();
		mRootView = LayoutInflater.from(mActivity).inflate(R.layout.fragmentmy, null);
		ButterKnife.bind(this,mRootView);
		// Paired with the unregister in onDestroyView, so events only arrive while the view
		// exists.
		EventBus.getDefault().register(this);
		initView();
		return mRootView;
	}


	@Override
	public void initProgressDialog() {
		// mDialog is inherited; this sets it up with its own style, and touching outside does not
		// dismiss it.
		mDialog = new ProgressDialog(mActivity, R.style.IMDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在加载");
	}

	private void initView() {
		mUserSetting.setOnClickListener(this);
		mUserUploadRecord.setOnClickListener(this);
		feedback.setOnClickListener(this);
		mCustomerDao = new CustomerDao(mParent);
		mCardRecordDao = new CardRecordDao(mParent);
		mDoctorDao = new DoctorDao(mParent);
	}

	/**
	 * 加载用户信息和演示统计数据
	 */
	public synchronized void initData() {
		//1. 获取用户信息
		String id = UserInfosLogin.getInstance(mParent).getId();
		
		// The logged-in user's record must exist, because its name and avatar URL are read without
		// a null check.
		LoginUserDao dao = new LoginUserDao(mParent);
		mLoginUser = dao.queryById(id);
		
		//2. 填充数据
		userName.setText(mLoginUser.name);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_icon) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_icon) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		ImageLoader.getInstance().displayImage(mLoginUser.headPicUrl, userIcon, options);
		AppThread.runOnNewThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mLoadLock) {
				//重置统计数据
				totalDuration = 0 ;
				totalCount = 0;
				totalDoctor = 0;
				monthCount = 0;
				List<CardRecord> cardRecords = mCardRecordDao.queryByUserId(UserInfosLogin.getInstance(mParent).getId());
				if(cardRecords!=null){//获取总的演示时长和次数
					totalCount = cardRecords.size();
					for(CardRecord info : cardRecords){
						totalDuration+=info.showSecond;
						// A record counts toward this month when its year-month matches the
						// year-month of the current time.
						if(DateUtils.getYearMonth(info.showDate).equals(DateUtils.getYearMonth(System.currentTimeMillis()))){
							monthCount++;
						}
					}
				}
				// Examples: 9 gives 0, 10 to 49 give 10, and 137 gives 50*(137/50) = 50*2 = 100,
				// since integer division drops the remainder.
				if(monthCount < 10){//少于10次不显示
					showReult = 0;
				}else if(monthCount >= 10 && monthCount <50){//10次到50次之间按10次显示
					showReult = 10;
				}else{
					showReult = 50*(monthCount/50);//50次以上按50的整数倍显示
				}
				
				//获取总的演示对象
				List<Doctor> myCustormers = mDoctorDao.getAllDocotrByUserID(UserInfosLogin.getInstance(mParent).getId());
				if(myCustormers != null){
					totalDoctor = myCustormers.size();
				}
				//等待上传数据的数量
				List<CardRecord> notupload = mCardRecordDao.queryByUserId(UserInfosLogin.getInstance(mActivity).getId() , NOT_UPLOAD_DATA);
				if(notupload!= null){
					notUploadCount = notupload.size();
				}
				// Views may only be touched on the main thread, so the results are posted through
				// mHandler, which was created with the fragment.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null field means ButterKnife has unbound the views because
						// onDestroyView ran, so the update is skipped.
						if (showTotalDuration == null) {
							return;
						}
						if (totalDuration == 0) {
							showTotalDuration.setText("0h");
						} else {
							showTotalDuration.setText(""
									+ DateUtils.formatDuring(totalDuration));
						}
						// The text is only set when the tier is non-zero and is cleared
						// otherwise, so an earlier message does not stay on screen.
						if(showReult!=0){	
						perMonthCount.setText("恭喜您本月演示超过" + showReult + "次");
					}else{
						perMonthCount.setText("");
					}
						showTotalCount.setText("" + totalCount);
						showTotalObject.setText("" + totalDoctor);
						// INVISIBLE hides the label but keeps its space in the layout.
						if(notUploadCount!=0){
							mNotUploadCount.setVisibility(View.VISIBLE);
							mNotUploadCount.setText(notUploadCount + "次记录等待上传");
						}else{
							mNotUploadCount.setVisibility(View.INVISIBLE);
						}
					}
				
				});
				}
			}
		});
		
	}

	/**
	 * EventBus calls this on the main thread, so initData's view updates run there.
	 */
	public void onEventMainThread(UserInfoEvent event){
		
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		 case R.id.user_upload_record:
			 showActivity(UserUploadRecordActivity.class);
			 break;
		case R.id.feedback:
			showActivity(FeedBackActivity.class);
			break;
		case R.id.user_setting://用户设置
			showActivity(SettingActivity.class);
		}
	}

	/**
	 * Opens the given activity class with the parent activity as the context.
	 */
	private void showActivity(Class clazz) {
		Intent intent = new Intent(mParent,clazz);
		startActivity(intent);
	}
	/**
	 * These action-sheet and HTTP callbacks complete the implemented interfaces and do nothing
	 * here.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onSuccess(ArrayList response) {
	}

	@Override
	public void onSuccess(Result response) {
		
	}

	@Override
	public void onFailure(Exception e, String errorMsg, int s) {
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the view fields, which the posted update checks before writing text.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}
	
}
