/*
 * Loads the current user's card records from the local database on a background thread and splits
 * them into records not yet uploaded and up to 100 already uploaded ones. Each record is wrapped
 * in an UploadBean with its page records and a display size, and both lists go to the activity on
 * the main thread. Uploading then runs one record at a time: start() checks the network and the
 * Wi-Fi-only setting, startUpload() takes the next record from the temp queue and passes it to the
 * inherited uploadOneRecord(), and the afterSucess()/failure() callbacks call start() again until
 * the queue is empty.
 */
package com.bellalia.androideda.presenter.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.bellalia.androideda.activity.UserUploadRecordActivity;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.utils.CommonUitls;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadPresenter extends AbUploadRecord {

	private final UserUploadRecordActivity mContext;
	private DoctorDao mDoctorDao;
	private CardRecordDao mCardRecordDao;
	private final PageRecordDao mPageRecordDao;
	private final CustomerDao mCustomerDao;
	private final UserInfosLogin mUserInfo;
	private final String mUserID;

	/**
	 * Status codes passed to the record queries: 2 selects uploaded records and 1 selects records
	 * not yet uploaded.
	 */
	private int HAS_UPLOAD_DATA = 2;
	private int NOT_UPLOAD_DATA = 1;
	
	private List<UploadBean> notUploadRecord;
	private List<UploadBean> hasUploadedRecord;
	private LoginUser mLoginUser;
	/**
	 * Queue of records still waiting to upload. It is a separate list, so taking items off it does
	 * not change notUploadRecord, which the screen shows.
	 */
	private List<UploadBean> temp = new ArrayList<UploadBean>();
	/**
	 * The record currently being uploaded; afterSucess() uses it to move that record between the
	 * two lists.
	 */
	private UploadBean currentUploadBean;
	/**
	 * Bound to the main looper so UI calls made from the loader thread run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UploadPresenter(UserUploadRecordActivity context) {
		super(context);
		mContext = context;
		notUploadRecord = new ArrayList<UploadBean>();
		hasUploadedRecord = new ArrayList<UploadBean>();
		mDoctorDao = new DoctorDao(context);
		mCardRecordDao = new CardRecordDao(context);
		mPageRecordDao = new PageRecordDao(context);
		mCustomerDao = new CustomerDao(context);
		mUserInfo = UserInfosLogin.getInstance(context);
		mUserID = mUserInfo.getId();
		LoginUserDao dao = new LoginUserDao(mContext);
		// Read once at construction; start() uses its wifiUpload flag each time it decides whether
		// to upload.
		mLoginUser = dao.queryById(mUserID);
	}

	public void startLoadData() {
		mContext.showLoadingDialog();
		AppThread.runOnNewThread(new Runnable() {
			@Override
			public void run() {
				List<CardRecord> mNotUploadRecord = mCardRecordDao.queryByUserId(
						mUserID, NOT_UPLOAD_DATA);
				formatterRecord(mNotUploadRecord,notUploadRecord);
				List<CardRecord> mRURecord = mCardRecordDao.queryTop100(mUserID,
						HAS_UPLOAD_DATA,true);
				formatterRecord(mRURecord,hasUploadedRecord);
				// The queue is refilled on each load, so calling startLoadData() again queues
				// every pending record again.
				temp.clear();
				temp.addAll(notUploadRecord);
				// Called on the background thread before the UI post, so the first upload can
				// begin before the lists are shown.
				start();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mContext.closeLoadingDialog();
						if (hasUploadedRecord.size() == 0
								&& notUploadRecord.size() == 0) {
							mContext.wetherHasData(false);
						} else {
							mContext.wetherHasData(true);
							mContext.setUnUploadData(notUploadRecord);
							mContext.setUploadedData(hasUploadedRecord);
						}
					}
				});
			}
		});
	}

	/**
	 * Replaces the contents of data only when list is non-null; a null query result leaves the
	 * earlier contents in place. The page records are attached before the size is measured, so the
	 * size counts the bytes of the record's toString() output in the default charset.
	 */
	private void formatterRecord(List<CardRecord> list,List<UploadBean> data) {
		if(list != null){
			data.clear();
			for (int i = 0; i < list.size(); i++) {
				UploadBean bean = new UploadBean();
				CardRecord cardRecord = list.get(i);
				bean.cardRecord = cardRecord;
				bean.doctor = cardRecord.doctorList;
				List<PageRecord> pageRecords = mPageRecordDao.queryByCardId(bean.cardRecord.showDate);
				cardRecord.mRecordBeanList = pageRecords;
				long size = cardRecord.toString().getBytes().length;
				bean.size = Formatter.formatFileSize(mContext, size);
				data.add(bean);
			}
		}
	}
	
	/**
	 * With no network nothing happens. With wifiUpload off, any network is used; with it on,
	 * uploading runs only on Wi-Fi. When no branch uploads, the chain stops until start() is
	 * called again.
	 */
	public void start(){
		boolean flag = mLoginUser.wifiUpload;
		if (!NetUtil.checkNetworkEnable(mContext)) {
		} else if (!flag) {
			startUpload();
		} else if (CommonUitls.isWifi(mContext)) {
			startUpload();
		}
	}

	public void startUpload(){
		// An empty queue ends the upload chain.
		if(temp == null || temp.size() == 0){
			return;
		}
		currentUploadBean = temp.remove(0);
		uploadOneRecord(currentUploadBean);
	}
	
	@Override
	protected void afterDoctorUpload() {
		mContext.updateProgress(50);
	}

	
	@Override
	protected void afterSucess() {
		mContext.updateProgress(100);
		notUploadRecord.remove(currentUploadBean);
		// Inserted at index 0, so the record uploaded most recently appears first.
		hasUploadedRecord.add(0, currentUploadBean);
		mContext.setUnUploadData(notUploadRecord);
		mContext.setUploadedData(hasUploadedRecord);
		start();
	}
	
	@Override
	protected void failure() {
		// The failed record was already taken off the queue, so the chain moves to the next record
		// and does not retry this one in this run.
		start();
	}
}
