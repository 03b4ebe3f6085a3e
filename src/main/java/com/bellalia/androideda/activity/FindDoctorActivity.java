/*
 * Form screen for adding a doctor, with name, hospital, department, title, phone and an optional
 * tag. initData loads hospitals, titles and a two-level department tree from local DAOs on a
 * background thread. Each picker popup reads those lists when it opens and writes the choice into
 * currentHospital, currentDepartment or currentTitle. The tag field runs customer-tag searches off
 * the UI thread, and a sequence counter drops stale results. A root-layout listener detects the
 * soft keyboard to show or hide the suggestion list. saveDoctor checks for a duplicate, stores the
 * doctor locally as both Doctor and Customer, and uploads it when online. The upload response or
 * the offline branch then reaches setResult, which posts events and finishes the activity.
 */
package com.bellalia.androideda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.BaseDepartmentAdapter;
import com.bellalia.androideda.adapter.BaseHospitalAdapter;
import com.bellalia.androideda.adapter.BaseTitleAdapter;
import com.bellalia.androideda.adapter.DoctorNameAdapter;
import com.bellalia.androideda.adapter.DoctorTitleBean;
import com.bellalia.androideda.adapter.SearchTagAdapter;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.BaseDoctorDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.CustomerTagDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.DoctorTagDao;
import com.bellalia.androideda.db.dbdao.DoctorTitleDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.db.dbdao.HospitalDeptDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.CustomerTag;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.DoctorTitle;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.androideda.db.dbentity.HospitalDept;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.AddDoctorEvent;
import com.bellalia.androideda.entity.AddDoctorResponse;
import com.bellalia.androideda.entity.ChoiceDoctorEvent;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.DialogUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the buttons and picker fields, and as the HttpManager listener
 * for the customer upload that saveDoctor starts.
 */
public class FindDoctorActivity extends Activity implements View.OnClickListener,
        HttpManager.OnHttpListener<Result> {

    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.saveDoctor)
    TextView saveDoctor;
    @Bind(R.id.line_titlebar)
    View lineTitlebar;
    @Bind(R.id.doctor_name)
    EditText doctorName;
    @Bind(R.id.doctor_hospital)
    EditText doctorHospital;
    @Bind(R.id.doctor_depart)
    EditText doctorDepart;
    @Bind(R.id.doctor_position)
    EditText doctorPosition;
    @Bind(R.id.doctor_phone)
    EditText doctorPhone;
    @Bind(R.id.add_doctor_tag)
    EditText addDoctorTag;
    @Bind(R.id.selectTag)
    TextView selectTag;
    @Bind(R.id.searchResult)
    ListView searchResult;
    @Bind(R.id.mScrollView)
    ScrollView mScrollView;
    @Bind(R.id.nameHeight)
    RelativeLayout nameHeight;
    @Bind(R.id.hospitalHeight)
    RelativeLayout hospitalHeight;
    @Bind(R.id.departmentHeight)
    RelativeLayout departmentHeight;
    @Bind(R.id.titleHeight)
    RelativeLayout titleHeight;
    @Bind(R.id.telephoneHeight)
    RelativeLayout telephoneHeight;
    @Bind(R.id.tagHeight)
    RelativeLayout tagHeight;
    @Bind(R.id.tagParent)
    RelativeLayout tagParent;
    @Bind(R.id.deleteTag)
    ImageView deleteTag;

    /**
     * Null until saveDoctor builds it. onSuccess later fills in the server ids, and setResult
     * sends the same object inside its events.
     */
    private Doctor doctor;

    @Bind(R.id.scroll_parent)
    LinearLayout scrollParent;
    /**
     * The three picker sources start as empty lists in initData and are replaced when the
     * background load finishes. A popup opened before that shows an empty list.
     */
    private List<DoctorTitle> mTitles;
    private List<HospitalDept> mDepartments;
    private List<Hospital> mHospitals;
    /**
     * Backing list of tag suggestions. Each finished search assigns a new list here and passes it
     * to the adapter with setData, because the adapter was built on the original list.
     */
    private List<CustomerTag> mData = new ArrayList<>();
    /**
     * Counts tag loads started by mTextWatcher and the focus listener, so only the latest result
     * is shown.
     */
    private int tagSearchSeq;
    private List<Doctor> mDoctors;
    private BaseTitleAdapter mBaseTitleAdapter;
    private BaseHospitalAdapter mBaseHospitalAdapter;
    private SearchTagAdapter mSearchTagAdapter;
    /**
     * The current picker selections. Hospital and department may also arrive through the intent.
     * saveDoctor refuses to save unless both are set, while the title is optional.
     */
    private HospitalDept currentDepartment;
    private Hospital currentHospital;
    private DoctorTitle currentTitle;
    private DoctorNameAdapter mDoctorNameAdapter;
    /**
     * Created during field initialisation on the main thread, so every runnable posted through it
     * from a worker thread runs on the UI thread.
     */
    public Handler mHandler = new Handler();
    private FindDoctorActivity mContext;
    private Customer mCustomer;
    private CustomerDao mCustomerDao;
    private CustomerTagDao mCustomerTagDao;
    private BaseDoctorDao mBaseDoctorDao;
    private DoctorDao mDoctorDao;
    private LoginUser userInfo;
    private DoctorTagDao mDoctorTagDao;
    private HospitalDao mHospitalDao;
    private DoctorTitleDao mDoctorTitleDao;
    private HospitalDeptDao mHospitalDeptDao;
    /**
     * Counts taps on the selected tag. Its parity decides whether the delete icon is shown.
     */
    private int clickCount;
    private boolean tagIsVisible = false;
    /**
     * Read from the "isCallBack" extra. When true, setResult also posts a ChoiceDoctorEvent.
     */
    private boolean needCallBack = false;
    private DialogUtil mDialogUtil;
    /**
     * Each entry pairs a top-level department with its child departments. The department popup
     * builds its groups from this list.
     */
    private List<DoctorTitleBean> titleBeens;
    private BaseDepartmentAdapter mBaseDepartmentAdapter;
    /**
     * Total height of the five form rows above the tag row, measured once after layout. It is used
     * as the scroll distance that brings the tag field and its suggestions into view.
     */
    private int sumHeight;
    /**
     * Whether the last layout pass judged the keyboard to be open. It lets the layout listener
     * react only when the keyboard state changes, not on every pass.
     */
    private boolean isOpened;
    private PopupWindow doctorPopupWindow;
    /**
     * From the "showFirst" extra. It sets the type of the AddDoctorEvent to 1 when true and 0 when
     * false.
     */
    private boolean showFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);
        // Must follow setContentView, because binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);
        mContext = this;
        // The keyboard listener and all field listeners are registered before initData starts
        // loading, so they are in place when the first layout pass runs.
        setListenerToRootView();
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        // All extras are optional. Missing ones leave the defaults: no callback, no preset
        // hospital or department, and an AddDoctorEvent type of 0.
        if (intent != null) {
            if (intent.hasExtra("isCallBack")) {
                needCallBack = intent.getExtras()
                        .getBoolean("isCallBack");
            }
            if (intent.hasExtra("HOSPITAL_DEPART")) {
                currentDepartment = (HospitalDept) intent.getSerializableExtra("HOSPITAL_DEPART");
            }
            if (intent.hasExtra("HOSPITAL")) {
                currentHospital = (Hospital) intent.getSerializableExtra("HOSPITAL");
            }
            if (intent.hasExtra("showFirst")) {
                showFirst = intent.getBooleanExtra("showFirst", false);
            }
        }

        // The hospital and department fields are only prefilled and locked when both were passed.
        // If only one was passed, both fields stay editable, but the passed value is still kept in
        // its current* field.
        if (currentHospital != null && currentDepartment != null) {
            doctorHospital.setText(currentHospital.name);
            doctorHospital.setEnabled(false);
            doctorDepart.setText(currentDepartment.name);
            doctorDepart.setEnabled(false);
        } else {
            doctorHospital.setEnabled(true);
            doctorDepart.setEnabled(true);
        }
        //禁用系统软键盘
        doctorPosition.setInputType(InputType.TYPE_NULL);
        doctorHospital.setInputType(InputType.TYPE_NULL);
        doctorDepart.setInputType(InputType.TYPE_NULL);

        // saveEnable checks all three fields again on every change, so the save button follows
        // whether hospital, department and name are filled.
        doctorHospital.addTextChangedListener(saveEnable);
        doctorDepart.addTextChangedListener(saveEnable);
        doctorName.addTextChangedListener(saveEnable);

        doctorHospital.setOnClickListener(this);
        doctorDepart.setOnClickListener(this);
        doctorPosition.setOnClickListener(this);
        // Leaving the name or phone field hides the keyboard, since the next fields are pickers
        // that take no typed input.
        doctorName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftkeyBoard();
                }
            }
        });
        doctorPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftkeyBoard();
                }
            }
        });
        // Gaining focus opens the matching picker. In touch mode the first tap on an unfocused
        // field only gives it focus and does not fire onClick, so onClick covers later taps on a
        // field that already has focus.
        doctorHospital.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHospitalPopupWindow(doctorHospital);
                }
            }
        });
        doctorDepart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDepartPopupWindow(doctorDepart);
                }
            }
        });
        doctorPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTitlePopupWindow(doctorPosition);
                }
            }
        });

        selectTag.setOnClickListener(this);
        deleteTag.setOnClickListener(this);
        mDialogUtil = new DialogUtil(this);
        saveDoctor.setOnClickListener(this);
        cancel.setOnClickListener(this);
        addDoctorTag.setOnEditorActionListener(mOnEditorActionListener);
        addDoctorTag.addTextChangedListener(mTextWatcher);
        addDoctorTag.setOnFocusChangeListener(mOnFocusChangeListener);
        // The suggestion adapter starts on the empty mData list. Results are handed to it later
        // through setData.
        mSearchTagAdapter = new SearchTagAdapter(mData, mContext);
        searchResult.setAdapter(mSearchTagAdapter);
        searchResult.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
        searchResult.setDividerHeight(2);
        searchResult.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当手指松开时，让父scrollView重新拿到onTouch事件。
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    //否则 让父亲不进行拦截
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves scrolling and item clicks to the ListView. The listener
                // only changes whether the outer ScrollView may take the touch.
                return false;
            }
        });
        // Choosing a suggestion copies its name into selectTag and shows the tag row. Clearing the
        // input then fires mTextWatcher, which starts a new search for the empty string.
        searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mData != null && mData.size() > 0) {
                    selectTag.setText(mData.get(position)
                            .name);
                }
                tagParent.setVisibility(View.VISIBLE);
                addDoctorTag.setText("");
            }
        });
    }

    /**
     * 隐藏系统软键盘
     */
    private void hideSoftkeyBoard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void initData() {
        // Delayed by 200 ms so that layout has measured the rows; getHeight returns 0 before that.
        // The values are added with +=, so sumHeight is only correct because initData runs once,
        // from onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sumHeight +=nameHeight.getHeight();
                sumHeight +=hospitalHeight.getHeight();
                sumHeight +=departmentHeight.getHeight();
                sumHeight +=titleHeight.getHeight();
                sumHeight +=telephoneHeight.getHeight();
                System.out.println(sumHeight+"::"+tagHeight.getTop());
            }
        }, 200);

        mDepartments = new ArrayList<>();
        mHospitals = new ArrayList<>();
        mTitles = new ArrayList<>();
        titleBeens = new ArrayList<>();
        mDoctors = new ArrayList<>();
        mDoctorTagDao = new DoctorTagDao(mContext);
        mDoctorDao = new DoctorDao(mContext);
        mCustomerDao = new CustomerDao(mContext);
        mCustomerTagDao = new CustomerTagDao(mContext);
        mHospitalDao = new HospitalDao(mContext);
        mHospitalDeptDao = new HospitalDeptDao(mContext);
        mDoctorTitleDao = new DoctorTitleDao(mContext);
        mBaseDoctorDao = new BaseDoctorDao(mContext);
        // The logged-in user is read on the UI thread. Its userId keys the tag searches, and its
        // access_context is sent with the upload.
        String id = UserInfosLogin.getInstance(mContext).getId();
        LoginUserDao dao = new LoginUserDao(mContext);
        userInfo = dao.queryById(id);
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                mHospitals = mHospitalDao.queryByUserId(UserInfosLogin.getInstance(mContext).getId());
                mTitles = mDoctorTitleDao.queryAllUserInfo();
                String userID = UserInfosLogin.getInstance(mContext).getId();
                // Loads the top-level departments under parent code "A", then queries the children
                // of each one. With 3 top-level departments that makes 4 queries in total. A null
                // result leaves the tree empty.
                mDepartments = mHospitalDeptDao.queryByParentCode("A",userID);
                final List<DoctorTitleBean> beans = new ArrayList<>();
                if (mDepartments != null){
                    for (HospitalDept department : mDepartments){
                        DoctorTitleBean bean = new DoctorTitleBean();
                        bean.parentDept = department;
                        bean.childDept = mHospitalDeptDao.queryByParentCode(department.code,userID);
                        beans.add(bean);
                    }
                }
                // The finished tree is handed over on the UI thread. The tag row is hidden because
                // no tag has been chosen yet.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBeens = beans;
                        tagParent.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    private void showDoctorList(final String result) {
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                if (mDoctors != null) {
                    mDoctors.clear();
                }
                List<Customer> customers = mCustomerDao.searchByName(UserInfosLogin.getInstance(mContext).getId(), result);
                if (customers != null && customers.size() > 0) {
                    for (Customer info : customers) {
                        Doctor doctor = CusToDocUtil.cusToDoc(info);
                        mDoctors.add(doctor);
                    }
                }
                List<BaseDoctor> baseDoctors = mBaseDoctorDao.searchByName(result, UserInfosLogin.getInstance(mContext)
                        .getId());
                if (baseDoctors != null && baseDoctors.size() > 0) {
                    for (BaseDoctor info : baseDoctors) {
                        Doctor temp = CusToDocUtil.baseDocToDoc(info);
                        if (!mDoctors.contains(temp)) {
                            mDoctors.add(temp);
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNamePopupWindow(doctorName);
                    }
                });
            }
        });
    }

    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The keyboard is judged open when the root view is more than 100 px
                        // taller than the content area. For example, 1920 − 1100 = 820 counts as
                        // open.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > 100) { // a large height difference is taken as the soft keyboard being shown
                            // Only on a change from closed to open, and only while the tag field
                            // has focus: show the suggestions, hide the tag row and scroll down by
                            // sumHeight after the current layout pass.
                            if (!isOpened) {
                                if (addDoctorTag.isFocused()) {
                                    searchResult.setVisibility(View.VISIBLE);
                                    tagIsVisible = true;
                                    tagParent.setVisibility(View.GONE);
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mScrollView.smoothScrollBy(0, sumHeight);
                                        }
                                    });
                                }
                            }
                            isOpened = true;
                        } else if (isOpened) {
                            isOpened = false;
                            if (addDoctorTag.isFocused()) {
                                searchResult.setVisibility(View.GONE);
                                tagIsVisible = false;
                                if (!TextUtils.isEmpty(selectTag.getText().toString().trim())) {
                                    tagParent.setVisibility(View.VISIBLE);
                                } else {
                                    tagParent.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                });
    }

    private void showNamePopupWindow(EditText view) {
        if (doctorPopupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.drug_variety_popupwindow, null);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = view.getMeasuredWidth();
            int height = metric.heightPixels / 4;
            doctorPopupWindow = new PopupWindow(contentView, width, height);
            doctorPopupWindow.setFocusable(true);
            doctorPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            ListView listview = (ListView) contentView.findViewById(R.id.listview);
            mDoctorNameAdapter = new DoctorNameAdapter(mContext, mDoctors);
            listview.setAdapter(mDoctorNameAdapter);
            listview.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
            listview.setDividerHeight(2);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Doctor doctor = mDoctors.get(position);
                    currentHospital = new Hospital();
                    currentHospital.name = doctor.hospital;
                    currentHospital.code = doctor.hospitalID;
                    currentDepartment = new HospitalDept();
                    currentDepartment.name = doctor.department;
                    currentDepartment.code = doctor.departmentID;
                    currentTitle = new DoctorTitle();
                    currentTitle.name = doctor.title;
                    currentTitle.rank = doctor.rank;
                    doctorName.setText(doctor.name);
                    doctorHospital.setText(doctor.hospital);
                    doctorDepart.setText(doctor.department);
                    doctorPhone.setText(doctor.telephone);
                    doctorPosition.setText(doctor.title);
                    doctorName.clearFocus();
                    doctorPopupWindow.dismiss();
                }
            });
        }
        if (doctorPopupWindow.isShowing()) {
            doctorPopupWindow.dismiss();
            mDoctorNameAdapter.setData(mDoctors);
        }
        doctorPopupWindow.showAsDropDown(view, 1, 1);
    }

    private void showHospitalPopupWindow(EditText view) {
        // A new popup is built on every call. Its width is the field's measured width and its
        // height a quarter of the screen, so 480 px on a 1920 px screen.
        View contentView = getLayoutInflater().inflate(R.layout.drug_variety_popupwindow, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = view.getMeasuredWidth();
        int height = metric.heightPixels / 4;
        final PopupWindow popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);
        // The background drawable is what lets a touch outside the focusable popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        // The adapter wraps whatever mHospitals holds when the popup opens. The click position
        // indexes that same list.
        mBaseHospitalAdapter = new BaseHospitalAdapter(mHospitals, mContext);
        listview.setAdapter(mBaseHospitalAdapter);
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
        listview.setDividerHeight(2);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                currentHospital = mHospitals.get(position);
                doctorHospital.setText(currentHospital.name);
                popWindow.dismiss();
            }
        });
        popWindow.showAsDropDown(view, 1, 1);
    }

    private void showDepartPopupWindow(EditText view) {
        // The department popup uses an expandable list built from titleBeens: one group per
        // top-level department, with its child departments below it.
        View contentView = getLayoutInflater().inflate(R.layout.doctor_title_popupwindow, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = view.getMeasuredWidth();
        int height = metric.heightPixels / 4;
        final PopupWindow popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        ExpandableListView listview = (ExpandableListView) contentView.findViewById(R.id.listview);
        mBaseDepartmentAdapter = new BaseDepartmentAdapter(mContext, titleBeens);
        listview.setAdapter(mBaseDepartmentAdapter);
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
        listview.setDividerHeight(2);
        listview.setChildDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
        // Every group is expanded up front, so all child departments are visible without tapping.
        for (int i = 0; i < titleBeens.size();i ++){
            listview.expandGroup(i);
        }
        // Tapping a group selects that top-level department itself. Returning true consumes the
        // click, so the group is not collapsed.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                currentDepartment = titleBeens.get(groupPosition).parentDept;
                doctorDepart.setText(currentDepartment.name);
                popWindow.dismiss();
                return true;
            }
        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child selection indexes into the childDept list of its group.
                currentDepartment = titleBeens.get(groupPosition).childDept.get(childPosition);
                doctorDepart.setText(currentDepartment.name);
                popWindow.dismiss();
                return true;
            }
        });

        popWindow.showAsDropDown(view, 1, 1);
    }

    private void showTitlePopupWindow(EditText view) {
        View contentView = getLayoutInflater().inflate(R.layout.drug_variety_popupwindow, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = view.getMeasuredWidth();
        // Same sizing as the other pickers, but 10 px shorter: 470 px on a 1920 px screen.
        int height = metric.heightPixels / 4 - 10;
        final PopupWindow popWindow = new PopupWindow(contentView, width, height);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        mBaseTitleAdapter = new BaseTitleAdapter(mTitles, mContext);
        listview.setAdapter(mBaseTitleAdapter);
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
        listview.setDividerHeight(2);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                currentTitle = mTitles.get(position);
                doctorPosition.setText(currentTitle.name);
                popWindow.dismiss();
            }
        });
        popWindow.showAsDropDown(view, 1, 1);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The three picker cases reopen their popup on a tap while the
        // field is already focused.
        int id = view.getId();
        switch (id) {
            case R.id.cancel:
                cancelDialog();
                break;
            case R.id.saveDoctor:
                saveDoctor();
                break;
            case R.id.doctor_hospital:
                showHospitalPopupWindow(doctorHospital);
                break;
            case R.id.doctor_depart:
                showDepartPopupWindow(doctorDepart);
                break;
            case R.id.doctor_position:
                showTitlePopupWindow(doctorPosition);
                break;
            case R.id.selectTag:
                showDeleteIcon();
                break;
            case R.id.deleteTag:
                deleteTag();
                break;
            default:
                break;
        }
    }

    private TextWatcher saveEnable = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            System.out.println("hello");
        }

        // Enables and colours the save button only when hospital, department and name are
        // non-blank after trimming. saveDoctor still checks the current* selections separately.
        @Override
        public void afterTextChanged(Editable s) {
            String hospital = doctorHospital.getText().toString().trim();
            String department = doctorDepart.getText().toString().trim();
            String name = doctorName.getText().toString().trim();
            if (!TextUtils.isEmpty(hospital) && !TextUtils.isEmpty(department) && !TextUtils.isEmpty(name)) {
                saveDoctor.setEnabled(true);
                saveDoctor.setTextColor(getResources().getColor(R.color.color_3cbaff));
            } else {
                saveDoctor.setEnabled(false);
                saveDoctor.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    };

    public TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If the suggestion list is hidden, it is shown and scrolled into view on the next
            // message-loop pass.
            if (searchResult.getVisibility() != View.VISIBLE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchResult.setVisibility(View.VISIBLE);
                        mScrollView.smoothScrollBy(0, sumHeight);
                    }
                });
            }
            final String result = addDoctorTag.getText().toString().trim();
            // The sequence number is captured before the search starts. For example, typing "a"
            // then "ab" starts searches 5 and 6; if search 5 finishes last, 5 ≠ 6 and its result
            // is dropped.
            final int seq = ++tagSearchSeq;
            AppThread.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread against the tag DAO, using the user loaded in
                    // initData.
                    final List<CustomerTag> found = mCustomerTagDao.searchByName(userInfo.userId,result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != tagSearchSeq) {
                                return;
                            }
                            mData = found;
                            // The tag row is hidden only when there are results, so an empty
                            // search does not hide a tag that was already chosen.
                            if (mData != null && mData.size() > 0) {
                                tagParent.setVisibility(View.GONE);
                            }
                            mSearchTagAdapter.setData(mData);
                        }
                    });
                }
            });
        }
    };
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The suggestion list is visible exactly while the tag field has focus.
            searchResult.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.smoothScrollBy(0, sumHeight);
                    }
                });
                final int seq = ++tagSearchSeq;
                AppThread.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        // On focus, the full tag list is loaded. This shares tagSearchSeq with
                        // mTextWatcher, so a search started by typing afterwards wins over this
                        // load.
                        final List<CustomerTag> found = mCustomerTagDao.queryByUserId();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (seq != tagSearchSeq) {
                                    return;
                                }
                                mData = found;
                                if (mData != null && mData.size() > 0) {
                                    tagParent.setVisibility(View.GONE);
                                }
                                mSearchTagAdapter.setData(mData);
                            }
                        });
                    }
                });
            } else {
                // On losing focus, the tag row is shown only if a tag has been chosen.
                if (!TextUtils.isEmpty(selectTag.getText().toString().trim())) {
                    tagParent.setVisibility(View.VISIBLE);
                } else {
                    tagParent.setVisibility(View.GONE);
                }
            }
        }
    };
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            // Reacts to the send, done and search IME actions, and to a hardware Enter key-down.
            if (actionId == EditorInfo.IME_ACTION_SEND //发送
                    || actionId == EditorInfo.IME_ACTION_DONE // 完成 “完成”
                    || actionId == EditorInfo.IME_ACTION_SEARCH // 搜索 "搜索"
                    || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                searchResult.setVisibility(View.GONE);
                // Non-empty typed text becomes the chosen tag. An empty field keeps any previous
                // choice and only shows the row if one exists.
                boolean flag = TextUtils.isEmpty(textView.getText().toString().trim());
                if (!flag) {
                    tagParent.setVisibility(View.VISIBLE);
                    selectTag.setText(textView.getText().toString().trim());
                } else {
                    if (!TextUtils.isEmpty(selectTag.getText().toString().trim())) {
                        tagParent.setVisibility(View.VISIBLE);
                    } else {
                        tagParent.setVisibility(View.GONE);
                    }
                }
                // The watcher is detached while the field is cleared, so clearing does not start
                // another search or show the suggestions again.
                addDoctorTag.removeTextChangedListener(mTextWatcher);
                addDoctorTag.setText("");
                addDoctorTag.addTextChangedListener(mTextWatcher);
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                }
                // Returning true consumes the action, so the IME does not also apply its default
                // behaviour.
                handled = true;
            }
            return handled;
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through cancelDialog, so the CommonEvent is posted on back as well.
        cancelDialog();
    }

    private void cancelDialog() {
        // Posts CommonEvent(4) and then finishes. setResult also ends here after a save, so this
        // event is posted on every way out of the activity.
        EventBus.getDefault().post(new CommonEvent(4));
        finish();
    }

    private void showDeleteIcon() {
        // Odd counts show the delete icon and even counts hide it. For example, the first tap
        // shows it and the second hides it.
        clickCount += 1;
        if (clickCount % 2 == 1) {
            deleteTag.setVisibility(View.VISIBLE);
        } else {
            deleteTag.setVisibility(View.GONE);
        }
    }

    private void deleteTag() {
        // Clears the chosen tag and hides both the tag row and the delete icon.
        selectTag.setText("");
        tagParent.setVisibility(View.GONE);
        deleteTag.setVisibility(View.GONE);
    }

    private void saveDoctor() {
        final String name = this.doctorName.getText()
                .toString()
                .trim();
        final String telephone = this.doctorPhone.getText()
                .toString()
                .trim();
        final String tag = this.selectTag.getText()
                .toString()
                .trim();
        // Checked in order: a blank name stops first, then a missing hospital or department
        // selection. Each failure shows a toast and saves nothing.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "医生名字不能为空");
            return;
        }
        if (currentDepartment == null || currentHospital == null) {
            ToastUtil.showToast(mContext, "请选择医院，科室");
            return;
        }
        // The title is copied only when one was picked, so title and rank keep their defaults
        // otherwise. add_time is set in milliseconds since the epoch.
        doctor = new Doctor();
        doctor.name = name;
        doctor.hospital = currentHospital.name;
        doctor.hospitalID = currentHospital.code;
        doctor.department = currentDepartment.name;
        doctor.departmentID = currentDepartment.code;
        if (currentTitle != null) {
            doctor.title = currentTitle.name;
            doctor.rank = currentTitle.rank;
        }
        doctor.tag = tag;
        doctor.telephone = telephone;
        doctor.add_time = System.currentTimeMillis();
        final String id = UserInfosLogin.getInstance(mContext)
                .getId();
        doctor.login_user = id;
        // The progress dialog is closed by the duplicate branch, by setResult, or by onFailure.
        mDialogUtil.showDialog();
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // The duplicate check and all writes run on a worker thread. Only the toast and
                // the result handling go back to the UI thread through mHandler.
                boolean flag = mCustomerDao.exist(doctor);
                if (flag) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialogUtil.closeDialog();
                            ToastUtil.showToast(mContext, "该医院的同一科室下已存在相同姓名的医生");
                        }
                    });
                } else {
                    // A non-empty tag is stored as a customer tag for this user before the doctor
                    // is saved.
                    if (!TextUtils.isEmpty(tag)) {
                        CustomerTag customerTag = new CustomerTag();
                        customerTag.name = tag;
                        customerTag.userId = id;
                        mCustomerTagDao.addCustomerTag(customerTag);
                    }
                    // The same doctor is written twice, as a Doctor and as a Customer converted by
                    // CusToDocUtil. onSuccess later updates both.
                    mDoctorDao.addDoctor(doctor);
                    mCustomer = CusToDocUtil.docToCus(doctor);
                    mCustomerDao.addCustomer(mCustomer);
                    // When online, the result comes back through onSuccess or onFailure, with this
                    // activity as the listener. When offline, setResult runs directly, so the
                    // local save alone completes the flow.
                    if (NetUtil.checkNetworkEnable(mContext)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_context", userInfo.access_context);
                        params.put("name", name);
                        params.put("hospital", currentHospital.name);
                        params.put("hospitalCode", currentHospital.code);
                        params.put("department", currentDepartment.name);
                        params.put("departmentCode", currentDepartment.code);
                        if (currentTitle != null) {
                            params.put("title", currentTitle.name);
                            // The numeric rank is sent as a string.
                            params.put("titleRank", currentTitle.rank + "");
                        }
                        params.put("telephone", telephone);
                        params.put("customerTag", tag);
                        new HttpManager<Result>().post(mContext, "eda/customer/uploadCustomer",
                                AddDoctorResponse.class, params, mContext, false, 1);
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setResult();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(Result response) {
        // Only an AddDoctorResponse with resultCode 1 copies the server id and doctorNum into both
        // local records. Any other response leaves them unchanged, but setResult still runs and
        // closes the screen.
        if (response instanceof AddDoctorResponse) {
            AddDoctorResponse result = (AddDoctorResponse) response;
            if (result.resultCode == 1) {
                doctor.serverId = result.data.id;
                doctor.doctorNum = result.data.doctorNum;
                mCustomer.id = result.data.id;
                mCustomer.doctorNum = result.data.doctorNum;
                mDoctorDao.updateDoctor(doctor);
                mCustomerDao.update(mCustomer);
            }
        }
        setResult();
    }

    private void setResult() {
        // ChoiceDoctorEvent(2, doctor) is posted only when the caller asked for a callback. The
        // AddDoctorEvent is always posted, and cancelDialog then finishes the activity.
        if (needCallBack) {
            EventBus.getDefault().post(new ChoiceDoctorEvent(2, doctor));
        }
        AddDoctorEvent addDoctorEvent = new AddDoctorEvent(doctor);
        if (showFirst) {
            addDoctorEvent.type = 1;
        } else {
            addDoctorEvent.type = 0;
        }
        EventBus.getDefault().post(addDoctorEvent);
        mDialogUtil.closeDialog();
        cancelDialog();
    }

    /**
     * List responses are not used by this screen.
     */
    @Override
    public void onSuccess(ArrayList response) {
    }

    @Override
    public void onFailure(Exception e, String msg, int errorNo) {
        // On failure only the dialog is closed. The screen stays open, and the local records
        // written before the upload remain.
        mDialogUtil.closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
