/*
 * Shows a customer's upload records as two lists, one for files still waiting and one for recently
 * uploaded files, and lets the user start an upload. onCreate binds the views and builds the
 * dialog, lists and adapters, then hands control to UploadPresenter, which reports back through
 * the UploadContact.BaseView callbacks below. The upload button starts ServiceUpload, and each
 * UploadEvent delivered on the main thread moves one record from the waiting list to the top of
 * the uploaded list. The two record lists are shared by the adapters, the callbacks and the event
 * handler.
 */
package com.bellalia.androideda.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.HasUploadAdapter;
import com.bellalia.androideda.adapter.NotUploadAdapter;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.entity.UploadEvent;
import com.bellalia.androideda.presenter.upload.ServiceUpload;
import com.bellalia.androideda.presenter.upload.UploadContact;
import com.bellalia.androideda.presenter.upload.UploadPresenter;
import com.bellalia.androideda.view.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserUploadRecordActivity extends BaseActivity implements View.OnClickListener, UploadContact.BaseView {
    @Bind(R.id.tv_title)
    TextView mTitleText;
    @Bind(R.id.rl_back)
    RelativeLayout mBack;
    @Bind(R.id.checkUpload)
    TextView mCheckUpload;
    @Bind(R.id.not_upload_file)
    ScrollListView notUploadFile;
    @Bind(R.id.has_uploaded_file)
    ScrollListView hasUploadedFile;
    @Bind(R.id.not_upload_count)
    TextView notUploadCount;
    @Bind(R.id.has_uploaded_count)
    TextView hasUploadedCount;
    @Bind(R.id.no_data_view)
    ViewStub noUploadData;
    @Bind(R.id.scrollview)
    ScrollView scrollView;
    /**
     * True until the first setUnUploadData call, which labels the count as waiting; every later
     * call labels it as uploading.
     */
    private boolean isFirst = true;
    private UploadPresenter mUploadPresenter;
    private ProgressDialog mDialog;
    private BaseActivity mContext;
    private List<UploadBean> notUploadRecord;
    private List<UploadBean> hasUploadedRecord;
    private NotUploadAdapter mNotUploadAdapter;
    private HasUploadAdapter mHasUploadedAdapter;
    public CardRecordDao mCardRecordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_upload_record);
        // Must run before the init methods, because each of them reads bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
        initTitleBar();
        initProgressDialog();
        initContentView();
        // Created last because its callbacks write into the adapters that initContentView builds.
        mUploadPresenter = new UploadPresenter(this);
        mUploadPresenter.startLoadData();
    }

    private void initTitleBar() {
        mTitleText.setText("客户记录");
        mCheckUpload.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
    }

    private void initContentView() {
        notUploadRecord = new ArrayList<>();
        hasUploadedRecord = new ArrayList<>();
        //初始化dao

        mCardRecordDao = new CardRecordDao(this);

        //view的初始化
        noUploadData.inflate();
        // The stub is inflated once here, and later setVisibility calls on it reach the inflated
        // layout; a second inflate would fail because the stub has already left the view
        // hierarchy.
        noUploadData.setVisibility(View.GONE);
        //adapter初始化
        mNotUploadAdapter = new NotUploadAdapter(notUploadRecord, this);
        mHasUploadedAdapter = new HasUploadAdapter(hasUploadedRecord, this);

        notUploadFile.setAdapter(mNotUploadAdapter);
        notUploadFile.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        notUploadFile.setDividerHeight(2);

        hasUploadedFile.setAdapter(mHasUploadedAdapter);
        hasUploadedFile.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        hasUploadedFile.setDividerHeight(2);

        scrollView.scrollTo(0, 20);
        // Keeps the nested lists from taking focus inside the enclosing scroll view.
        notUploadFile.setFocusable(false);
        hasUploadedFile.setFocusable(false);
    }

    private void updateRecordAccount() {
        notUploadCount.setText("等待上传(" + notUploadRecord.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.checkUpload:
                //开始上传
                ServiceUpload.getInstance(this).startLoadData();
                // Starts the upload through the ServiceUpload instance rather than through
                // mUploadPresenter.
                break;
        }
    }

    @Override
    public void showLoading() {
        // The guards make repeated show or close calls harmless.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void closeLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void wetherHasData(boolean hasData) {
        if (hasData) {
            noUploadData.setVisibility(View.GONE);
        } else {
            // With no data the button is only greyed out here, not disabled; setUnUploadData is
            // what toggles enabled.
            mCheckUpload.setTextColor(getResources().getColor(R.color.color_9cffffff));
            noUploadData.setVisibility(View.VISIBLE);
            notUploadCount.setVisibility(View.GONE);
            hasUploadedCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnUploadData(List<UploadBean> unUploadData) {
        // A null or empty list greys out and disables the button. Otherwise, with three waiting
        // records the first call shows 等待上传(3), and a later call with two records shows 正在上传(2).
        if (unUploadData == null || unUploadData.size() == 0) {
            notUploadCount.setVisibility(View.GONE);
            mCheckUpload.setTextColor(getResources().getColor(R.color.color_9cffffff));
            mCheckUpload.setEnabled(false);
        } else {
            mCheckUpload.setTextColor(getResources().getColor(R.color.white));
            mCheckUpload.setEnabled(true);
            notUploadCount.setVisibility(View.VISIBLE);
            if (isFirst)
                notUploadCount.setText("等待上传(" + unUploadData.size() + ")");
            else
                notUploadCount.setText("正在上传(" + unUploadData.size() + ")");
        }
        isFirst = false;
        // Adopts the caller's list object, so onEventMainThread later removes from that same list.
        notUploadRecord = unUploadData;
        mNotUploadAdapter.setList(notUploadRecord);
    }

    @Override
    public void setUploadedData(List<UploadBean> hasUploadedData) {
        if (hasUploadedData != null && hasUploadedData.size() != 0) {
            hasUploadedCount.setVisibility(View.VISIBLE);
            hasUploadedCount.setText("最近上传");
        }
        // Adopts the given list in the same way as setUnUploadData; this method only ever shows
        // the header and never hides it.
        hasUploadedRecord = hasUploadedData;
        mHasUploadedAdapter.setList(hasUploadedRecord);
    }

    @Override
    public void updateProgress(int percent) {
        // Passes position 0 and the percent to the waiting-list adapter.
        mNotUploadAdapter.setFlag(0, percent);
    }

    //添加eventbus来监听上传情况
    public void onEventMainThread(UploadEvent event) {
        // EventBus calls this on the main thread for each posted UploadEvent, matched by the
        // method's name. It marks row 0 at 100 percent and removes the bean from the waiting list
        // by equals. It then inserts the bean at index 0, so the newest upload comes first, and
        // reruns both setters to refresh the labels and adapters. For example, with two records
        // waiting, one event leaves the label at 正在上传(1).
        updateProgress(100);
        notUploadRecord.remove(event.bean);
        hasUploadedRecord.add(0, event.bean);
        setUnUploadData(notUploadRecord);
        setUploadedData(hasUploadedRecord);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep holding the
        // destroyed activity and delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
