/*
 * Shows a filterable pull-to-refresh list of Doctor records beside a child-fragment area that
 * holds either an unconfirmed-records page or a detail page. ConfirmPresenter loads the records,
 * using searchCondition as the filter, and passes the results back through updateData. Clicking a
 * row, or certain EventBus events, switches the area to the detail page for that doctor. The tag
 * and hospital popups change searchCondition and load the list again. onCreateView must build the
 * adapter in initView before initData asks for data, because updateData writes into that adapter.
 */
package com.bellalia.androideda.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.FindDoctorActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.adapter.DoctorSelectAdapter;
import com.bellalia.androideda.adapter.RecordConfirmAdapter;
import com.bellalia.androideda.adapter.TagSelectAdapter;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.DoctorTag;
import com.bellalia.androideda.entity.AddDoctorEvent;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.NetState;
import com.bellalia.androideda.entity.UnConfirmRecordEvent;
import com.bellalia.androideda.fragment.recordfragments.RecordDetailInfoFragment;
import com.bellalia.androideda.fragment.recordfragments.UnConfirmRecordFragment;
import com.bellalia.androideda.presenter.recordconfirm.ConfirmPresenter;
import com.bellalia.androideda.presenter.recordconfirm.ConfirmRecordContact;
import com.bellalia.androideda.view.ShowEndView;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecordsFragment extends BaseFragment implements View.OnClickListener,
        ActionSheet.ActionSheetListener, HttpManager.OnHttpListener, ConfirmRecordContact.BaseView {

    private static final String DETAIL_RECORD_FRAGMENT = "RecordDetailInfoFragment";

    private static final String UN_CONFIRM_FRAGMENT = "UnConfirmRecordFragment";

    @Bind(R.id.confirm_list)
    PullToRefreshListView confirmList;

    @Bind(R.id.unConfirmRecord)
    RelativeLayout mRelativeLayout;

    @Bind(R.id.unconfirmRecordCount)
    TextView unconfirmRecordCount;

    @Bind(R.id.rl_back)
    RelativeLayout createNewDoctor;

    @Bind(R.id.selectTag)
    RelativeLayout selectTag;

    @Bind(R.id.selectHospital)
    RelativeLayout selectHospital;

    @Bind(R.id.unConfirmText)
    TextView unConfirmText;

    @Bind(R.id.un_confirm_bg)
    View unConfirmBg;

    @Bind(R.id.tagText)
    TextView tagText;

    @Bind(R.id.hospitalName)
    TextView hospitalName;

    View mRootView;

    /**
     * Replaced with the presenter's hospital list each time the hospital popup opens, and indexed
     * directly by popup row.
     */
    private List<Doctor> mHospitals;

    /**
     * Holds the tag entries as Doctor objects, reloaded from the presenter each time the tag popup
     * opens.
     */
    private List<Doctor> mDoctorTags;

    private DoctorSelectAdapter mDoctorSelectAdapter;

    private List<Doctor> mData;

    private MainActivity mParent;

    private RecordConfirmAdapter adapter;

    /**
     * Rows currently in the list; updateData replaces this reference and passes it to the adapter,
     * and row clicks index into it.
     */
    private List<Doctor> mDoctors;

    private ConfirmPresenter mConfirmPresenter;

    private DoctorTag searchDoctorTag;

    /**
     * True while the unconfirmed entry is the selected one; changeBG draws from it.
     */
    private boolean isClick = false;

    /**
     * One filter object shared by both popups, so choosing a hospital keeps the tag already chosen
     * and the other way round; each popup's "all" entry sets only its own field back to null.
     */
    private Doctor searchCondition = new Doctor();

    private RecordDetailInfoFragment mRecordDetailInfoFragment;

    private UnConfirmRecordFragment mUnCofirmFragment;

    /**
     * Counts CommonEvent type 5 deliveries; the second one triggers opening the first doctor's
     * details.
     */
    private int loadDataCount = 0;

    /**
     * Makes updateData post CommonEvent(5) only on its first call.
     */
    private boolean isFirst = true;

    /**
     * Used only to delay opening the first doctor by 200 ms after a doctor has been added.
     */
    private Handler mHandler = new Handler();

    private boolean HAVE_LOADED = false;

    /**
     * Set by AddDoctorEvent type 1 and cleared by the delayed task in updateData once the first
     * row has been opened.
     */
    private boolean isAddDoctor;

    /**
     * Index 0 is the unconfirmed-records fragment and index 1 is the detail fragment; callers pass
     * these positions to changeFragment.
     */
    private List<Fragment> mFragment = new ArrayList<Fragment>();

    /**
     * In one transaction, shows the fragment at position, adding it to mainContainer if it is not
     * attached yet, and hides every other fragment that is attached. Unattached fragments at other
     * positions are left alone. For example, position 1 with only fragment 0 attached hides 0 and
     * adds 1. Exceptions from commit, such as a commit made after the state has been saved, are
     * printed rather than thrown.
     */
    public static void changeFragment(FragmentManager fm,
            List<Fragment> fragments, int position) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == position) {
                if (f.isAdded()) {
                    transaction.show(f);
                } else {
                    transaction.add(R.id.mainContainer, fragments.get(i));
                }
            } else {
                if (f.isAdded()) {
                    transaction.hide(f);
                }
            }
        }
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Assumes the host is a MainActivity; mParent is then used for resources, the window size
        // and starting activities.
        mParent = (MainActivity) mActivity;

        mRootView = inflater.inflate(R.layout.fragmentrecord, container, false);
        ButterKnife.bind(this, mRootView);
        // Must match the unregister in onDestroyView; the onEventMainThread methods below only
        // receive events while registered.
        EventBus.getDefault().register(this);
        mConfirmPresenter = new ConfirmPresenter(this, mParent);
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void initProgressDialog() {
        // The dialog cannot be dismissed by tapping outside it.
        mDialog = new ProgressDialog(mActivity, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
    }

    private void initView(View v) {
        // Creates the child fragments only once for each instance, so a recreated view reuses
        // them; the add order fixes positions 0 and 1.
        if (mUnCofirmFragment == null) {
            mUnCofirmFragment = new UnConfirmRecordFragment();
            mRecordDetailInfoFragment = new RecordDetailInfoFragment();
            mFragment.add(mUnCofirmFragment);
            mFragment.add(mRecordDetailInfoFragment);
        }

        showUnConfirmFragment();

        selectHospital.setOnClickListener(this);
        selectTag.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
        createNewDoctor.setOnClickListener(this);

        // A fresh empty list goes to the adapter each time the view is built; rows appear only
        // after updateData.
        mData = new ArrayList<Doctor>();
        mDoctors = new ArrayList<Doctor>();
        mDoctorTags = new ArrayList<Doctor>();
        mHospitals = new ArrayList<Doctor>();
        adapter = new RecordConfirmAdapter(mDoctors, mParent);
        confirmList.setAdapter(adapter);

        // positions are offset by one for the pull-to-refresh header
        confirmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int i, long id) {
                // setFlag marks the highlighted row; changeBG(true) and updateData reset it to -1.
                adapter.setFlag(i - 1);
                showDetailFramgment(mDoctors.get(i - 1));
            }
        });

        // Starts with the unconfirmed entry highlighted, matching the fragment shown just above.
        isClick = true;
        changeBG(isClick);
    }

    @Override
    public void onResume() {
        // While the static flag is set, every resume switches back to the unconfirmed view.
        if (ShowEndView.isGotoRecord) {
            showUnConfirmRecord();
        }
        super.onResume();
    }

    private void initData() {
        // Loads with no search condition; the results come back through updateData.
        mConfirmPresenter.loadDoctorData(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.selectTag:
                showTagContent(selectTag);
                break;
            case R.id.rl_back:
                createNewDoctor();
                break;
            case R.id.selectHospital:
                showHospital(selectHospital);
                break;
            case R.id.unConfirmRecord:
                showUnConfirmRecord();
                break;

            default:
                break;
        }

    }

    /**
     * Switches to the detail page and hands it the doctor; the second argument is true while the
     * detail fragment is not yet added.
     */
    private void showDetailFramgment(Doctor doctor) {
        isClick = false;
        changeBG(isClick);
        changeFragment(getChildFragmentManager(), mFragment, 1);
        mRecordDetailInfoFragment.setDoctor(doctor,
                !mRecordDetailInfoFragment.isAdded());
    }

    private void showUnConfirmRecord() {
        isClick = true;
        changeBG(isClick);
        showUnConfirmFragment();

    }

    private void showUnConfirmFragment() {
        changeFragment(getChildFragmentManager(), mFragment, 0);
    }

    public void onEventMainThread(NetState event) {
        // Makes the unconfirmed-records fragment load its data again.
        System.out.println("===11NetState==event===");
        mUnCofirmFragment.initData();
    }

    /**
     * Both branches use black text, so only the background changes; the selected state also clears
     * the list highlight.
     */
    private void changeBG(boolean isClick) {
        if (isClick) {
            unConfirmText.setTextColor(mParent.getResources().getColor(
                    R.color.black));
            mRelativeLayout.setBackgroundResource(R.drawable.unconfirm_bg);
            adapter.setFlag(-1);
        } else {
            unConfirmText.setTextColor(mParent.getResources().getColor(
                    R.color.black));
            mRelativeLayout
                    .setBackgroundColor(mParent.getResources().getColor(
                            R.color.white));
        }
    }

    private void createNewDoctor() {
        // Opens FindDoctorActivity with fixed extras; this fragment does not wait for a result
        // from it.
        Intent intent = new Intent(mParent, FindDoctorActivity.class);
        intent.putExtra("isCallBack", false);
        intent.putExtra("showFirst", true);
        mParent.startActivity(intent);
    }

    /**
     * Opens a dropdown of tags under view. Picking a row sets searchCondition.tag and reloads, and
     * "all" clears the tag.
     */
    private void showTagContent(View view) {
        mDoctorTags = mConfirmPresenter.loadTags();
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.search_doctor_tag, null);
        DisplayMetrics metric = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The popup is one sixth of the screen wide and the screen height divided by 2.8 tall; on
        // a 1080x1920 display that gives 180 by 685 pixels.
        int width = metric.widthPixels / 6;
        int height = (int) (metric.heightPixels / 2.8);

        final PopupWindow popWindow = new PopupWindow(contentView, width,
                height);
        popWindow.setFocusable(true);
        // A focusable popup with a background drawable can be closed by the back key or by
        // touching outside it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        TextView all = (TextView) contentView.findViewById(R.id.all);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCondition.tag = null;
                tagText.setText("标签");
                popWindow.dismiss();
                mConfirmPresenter.loadDoctorData(searchCondition);

            }
        });

        TagSelectAdapter mTagSelectAdapter = new TagSelectAdapter(mDoctorTags,
                mParent);

        listview.setAdapter(mTagSelectAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int i, long id) {
                // Uses i directly, because this plain ListView has no header row to offset.
                Doctor doctorTag = mDoctorTags.get(i);
                searchCondition.tag = doctorTag.tag;
                tagText.setText(doctorTag.tag);
                popWindow.dismiss();
                mConfirmPresenter.loadDoctorData(searchCondition);

            }
        });
        // Anchors the popup just below the clicked bar, shifted one pixel on each axis.
        popWindow.showAsDropDown(view, 1, 1);
    }

    /**
     * Works like showTagContent on the same layout, but filters on searchCondition.hospital and
     * uses the hospital list from the presenter.
     */
    private void showHospital(View v) {
        mHospitals = mConfirmPresenter.loadHospital();
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.search_doctor_tag, null);
        DisplayMetrics metric = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels / 6;        
        int height =(int)( metric.heightPixels / 2.8);

        final PopupWindow popWindow = new PopupWindow(contentView, width,
                height);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        TextView all = (TextView) contentView.findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the hospital filter, so any tag still chosen stays in effect for the
                // reload.
                searchCondition.hospital = null;
                hospitalName.setText("医院");
                popWindow.dismiss();
                mConfirmPresenter.loadDoctorData(searchCondition);

            }
        });
        mDoctorSelectAdapter = new DoctorSelectAdapter(mHospitals, mParent);
        listview.setAdapter(mDoctorSelectAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int i, long id) {
                Doctor info = mHospitals.get(i);
                searchCondition.hospital = info.hospital;
                hospitalName.setText(info.hospital);
                popWindow.dismiss();
                mConfirmPresenter.loadDoctorData(searchCondition);

            }
        });
        popWindow.showAsDropDown(v, 1, 1);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * These HttpManager callbacks do nothing here; list data reaches this fragment through
     * updateData.
     */
    @Override
    public void onFailure(Exception e, String errorMsg, int status) {
    }

    @Override
    public void onSuccess(Result response) {
    }

    @Override
    public void onSuccess(ArrayList response) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();

    }

    @Override
    public void closeLoading() {
        closeLoadingDialog();
    }

    @Override
    public void updateData(final List<Doctor> list) {
        System.out.println("===updateData==event===");
        // The CommonEvent(5) posted here is also delivered to this fragment's own handler below
        // and counts toward loadDataCount.
        if (isFirst) {
            EventBus.getDefault().post(new CommonEvent(5));
            isFirst = false;
        }
        mDoctors = list;
        adapter.setList(mDoctors);
        // A new list invalidates any earlier highlighted position, so the highlight is cleared.
        adapter.setFlag(-1);
        if (isAddDoctor) {
            // After 200 ms, highlights row 0 and opens its details, then clears isAddDoctor so
            // only one load triggers this.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.setFlag(0);
                    showDetailFramgment(mDoctors.get(0));
                    isAddDoctor = false;
                }
            }, 200);
        }
    }

    /**
     * Updates the unconfirmed-count badge. A null list leaves it unchanged and zero hides it. From
     * 1 to 99 it shows the number, and above that it shows "..."; for example 150 shows "...".
     */
    public void onEventMainThread(UnConfirmRecordEvent event) {
        System.out.println("===UnConfirmRecordEvent==event===");
        if (event.mData != null) {
            int size = event.mData.size();
            if (size == 0) {
                unconfirmRecordCount.setVisibility(View.GONE);
            } else {
                unconfirmRecordCount.setVisibility(View.VISIBLE);
                if (size > 99) {
                    unconfirmRecordCount.setText("...");
                } else {
                    unconfirmRecordCount.setText("" + size);
                }
            }
        }
    }

    /**
     * Any type reloads the list with no condition, but only type 1 also opens the first row once
     * the data arrives.
     */
    public void onEventMainThread(AddDoctorEvent addDoctor) {
        if (addDoctor.type == 1) {
            isAddDoctor = true;
        }
        System.out.println("---AddDoctorEvent----");
        mConfirmPresenter.loadDoctorData(null);
    }

    /**
     * Only the second type 5 event, and only when the list is not empty, switches to the first
     * doctor's details. With counts 1 then 2 it opens once, and a third event does nothing.
     */
    public void onEventMainThread(CommonEvent event) {
        if (event.type == 5) {
            loadDataCount++;
            if (loadDataCount == 2 && mDoctors.size() > 0) {
                isClick = false;
                changeBG(isClick);
                adapter.setFlag(0);
                changeFragment(getChildFragmentManager(), mFragment, 1);
                // The same steps as showDetailFramgment, inlined for row 0 with the highlight set
                // to 0.
                mRecordDetailInfoFragment.setDoctor(mDoctors.get(0),
                        mRecordDetailInfoFragment.isAdded() ? false : true);
                System.out.println("---CommonEvent----");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // After this the bound fields are null and no events arrive until onCreateView binds and
        // registers again.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

}
