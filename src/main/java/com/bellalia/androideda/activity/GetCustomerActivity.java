/*
 * Lets the user pick doctors: a drug variety group decides which hospitals are listed, a hospital
 * plus a drill-down through departments lists doctors, and ticking them fills mChoiceList.
 * Database reads run on AppThread background threads and results return through runOnUiThread, so
 * fields like mHospitals, mDoctorList and DRUG_AVAILABE are written off the UI thread and read on
 * it. mChoiceList is the single selection read by the doctor grid, the horizontal chip list and
 * the count label; confirming posts it in a ChoiceDoctorEvent and finishes. EventBus events reload
 * the variety groups or add a newly created doctor.
 */
package com.bellalia.androideda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.ChoiceDoctorAdapter;
import com.bellalia.androideda.adapter.DepartmentAdapter;
import com.bellalia.androideda.adapter.DrugVatieryAdapter;
import com.bellalia.androideda.adapter.HospitalAdapter;
import com.bellalia.androideda.adapter.RLUAdapter;
import com.bellalia.androideda.adapter.StepIndicatorAdapter;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.BaseDoctorDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.DrugVarityDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.db.dbdao.HospitalDeptDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.androideda.db.dbentity.HospitalDept;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.AddDoctorEvent;
import com.bellalia.androideda.entity.CheckedItem;
import com.bellalia.androideda.entity.ChoiceDoctorEvent;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.ReloadDrugVarietyEvent;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.CircleTextImageView;
import com.bellalia.androideda.view.FindDoctorDialog;
import com.bellalia.androideda.view.HListview2;
import com.bellalia.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取客户（重要）
 */
public class GetCustomerActivity extends BaseActivity {

    PullToRefreshListView hospitalListView;
    PullToRefreshListView departmentListView; /* 科室列表view */
    GridView doctorGridView; /* 医生列表view */
    HListview2 choiceDoctorListView; /* 已选中的医生列表view */
    Button btnConfirm; /* 确认按钮 */
    private ImageView drugDown; /* 品种组下来选项 */
    private TextView drugVariety; /* 品种组标题 */
    private LinearLayout drugVarietyParent;
    RelativeLayout close;
    private TextView choiceCount;
    private TextView choiceText;
    private TextView rluTitle;
    LinearLayout activityGetCustomer;
    private TextView etSearch;
    ImageView ivBack;
    TextView tvBack;
    TextView tvTitle;
    RelativeLayout titleBar;
    TextView cancelGesture;
    private LinearLayout departmentParent;
    private TextView backDepartment;
    private LinearLayout backParent;
    private HListview2 stepIndicator;

    private RLUAdapter mRLUAdapter;
    private ChoiceDoctorAdapter mChoiceDoctorAdapter;/*已选中的医生*/
    private MyAdapter mMyAdapter;
    private List<Doctor> mDoctorList; /* 查询结果医生列表 */
    /**
     * The department level on screen. It is replaced whole on drill-in or back, and starts as the
     * top level, whose parent code is "A".
     */
    private List<HospitalDept> mDepartmentBeans; /* 科室列表项 */
    /**
     * Stack of the non-leaf departments entered, deepest last. backPreDepartment pops it, and its
     * size decides whether the back bar shows.
     */
    private List<HospitalDept> mDepartmentList; /*科室列表*/
    private DepartmentAdapter mDepartmentAdapter;
    private HospitalAdapter mHospitalAdapter;
    private List<DrugVariety> mDrugVarieties;
    private DrugVatieryAdapter mDrugVatieryAdapter;
    private PopupWindow popWindow;
    private List<Hospital> mHospitals; /* 医院列表 */
    private DrugVarityDao mDrugVarityDao;/* 品种Dao*/
    private HospitalDao mHospitalDao; /*医院Dao*/
    private HospitalDeptDao mHospitalDeptDao; /*科室表Dao*/
    private BaseDoctorDao mBaseDoctorDao; /*系统表中的医生Dao*/
    private LoginUserDao mLoginUserDao; //登陆用户表的数据库访问
    private CustomerDao mCustomerDao; //自定义医生表
    /**
     * The one shared selection; the add and remove rules live in updateChoiceDoctorList, which
     * ignores duplicates.
     */
    private List<Doctor> mChoiceList;  /*已选中的医生的列表*/
    private HospitalDept currentDepartment;  /*科室对象*/
    private Hospital currentHospital;   /*医院对象*/
    private DrugVariety currentDrugVariety; /*品种对象*/
    private String userID;
    private int pageIndex;
    private int pageSize;
    private int count = 0;
    /**
     * Holds only the chosen hospital and department names. Empty names block searchCustomer and
     * the add-doctor tile.
     */
    private Doctor currentDoc = new Doctor();
    /**
     * True until the first hospital tap, and that tap is what reveals the department panel.
     */
    private boolean isFirst = true;
    private LoginUser mLoginUser;
    private Handler mHandler = new Handler();
    private String intentDrugName;  /*品种组ID*/
    /**
     * Static, so every instance of this activity shares it, and it changes only when an intent
     * carries DRUG_VARIETY.
     */
    private static int PAGE_TYPE = 0;
    private GetCustomerActivity mContext;
    public DoctorDao mDoctorDao;
    private static final int HAVE_DRUG_ID = 1;   //有品种组ID
    private static final int NOT_DRUG_ID = 2;  //没有品种组的情况，全部数据
    /**
     * Set by loadFromDB: true only when PAGE_TYPE is HAVE_DRUG_ID, the intent's variety exists for
     * this user and it has at least one hospital.
     */
    private boolean DRUG_AVAILABE = false;   //品种组是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        setContentView(R.layout.activity_get_customer);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // initView builds the lists, adapters and listeners first; initData then starts the
        // background load, and afterDownload pours its result into those adapters.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, including the pause that comes when the activity is closing
        // through confirm or close.
        EventBus.getDefault().post(new CommonEvent(4));
    }

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        hospitalListView = (PullToRefreshListView) findViewById(R.id.hospital_list);
        departmentListView = (PullToRefreshListView) findViewById(R.id.department_list);
        doctorGridView = (GridView) findViewById(R.id.doctor_list);
        choiceDoctorListView = (HListview2) findViewById(R.id.choice_doctor_list);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        drugDown = (ImageView) findViewById(R.id.drug_down);
        drugVariety = (TextView) findViewById(R.id.drug_variety);
        drugVarietyParent = (LinearLayout) findViewById(R.id.drug_variety_parent);
        close = (RelativeLayout) findViewById(R.id.close);
        choiceCount = (TextView) findViewById(R.id.choice_count);
        rluTitle = (TextView) findViewById(R.id.rlu_title);
        etSearch = (TextView) findViewById(R.id.et_search);
        departmentParent = (LinearLayout) findViewById(R.id.department_parent);
        backDepartment = (TextView) findViewById(R.id.back_depart);
        backParent = (LinearLayout) findViewById(R.id.back_parent);
        stepIndicator = (HListview2) findViewById(R.id.step_indicator);
        choiceText = (TextView) findViewById(R.id.choice_text);

        // The department panel stays hidden until the first hospital is picked, and the back bar
        // until a non-leaf department is entered.
        departmentParent.setVisibility(View.GONE);
        backParent.setVisibility(View.GONE);

        departmentParent.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        drugDown.setOnClickListener(this);
        close.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        mDepartmentBeans = new ArrayList<>();
        mDoctorList = new ArrayList<>();
        mChoiceList = new ArrayList<>();
        mHospitals = new ArrayList<>();
        mDrugVarieties = new ArrayList<>();
        mDepartmentList = new ArrayList<>();
        checks = new ArrayList<>();
        stepList = new ArrayList<>();

        mDoctorDao = new DoctorDao(this);
        mCustomerDao = new CustomerDao(this);
        mLoginUserDao = new LoginUserDao(this);
        // Looks up the logged-in user row by the id that UserInfosLogin holds.
        mLoginUser = mLoginUserDao.queryById(UserInfosLogin.getInstance(this).getId());

        Intent intent = getIntent();
        // An empty DRUG_VARIETY means all data (NOT_DRUG_ID); a non-empty one is treated as a
        // variety id, which loadFromDB looks up.
        if (intent.hasExtra("DRUG_VARIETY")) {
            intentDrugName = intent.getExtras().getString("DRUG_VARIETY");
            if (TextUtils.isEmpty(intentDrugName)) {
                PAGE_TYPE = NOT_DRUG_ID;  //没有品种组的情况，全部数据
            } else {
                PAGE_TYPE = HAVE_DRUG_ID;   //有品种组ID
            }
        }
        if (intent.hasExtra("DOCTOR_LIST")) {
            // Starts from the caller's already chosen doctors, so the count label, chips and
            // checkboxes reflect them from the start.
            mChoiceList = (ArrayList<Doctor>) intent.getSerializableExtra("DOCTOR_LIST");
        }
        mHospitalAdapter = new HospitalAdapter(mContext, mHospitals);
        hospitalListView.setAdapter(mHospitalAdapter);
        hospitalListView.getRefreshableView().setDivider(new ColorDrawable(Color.GRAY));
        hospitalListView.getRefreshableView().setDividerHeight(2);

        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one. With 3 hospitals, positions 1 to 3 map to mHospitals
                // indexes 0 to 2, and position 4, one past the last hospital, opens
                // HelperActivity.
                if (position == mHospitals.size() + 1) {  /* 跳转到帮助页面*/
                    mContext.startActivity(new Intent(mContext, HelperActivity.class));
                } else {
                    mHospitalAdapter.setSelected(position - 1);
                    currentHospital = mHospitals.get(position - 1);
                    currentDoc.hospital = mHospitals.get(position - 1).name;
                    // Only the first hospital pick reveals the department panel and shows the
                    // top-level departments fetched at startup; later picks keep whatever
                    // department level is on screen.
                    if (isFirst) {
                        backDepartment.setText("");
                        departmentParent.setVisibility(View.VISIBLE);
                        mDepartmentAdapter.setData(mDepartmentBeans);
                        isFirst = false;
                    }
                    //更新step
                    updateStepIndicator(0, currentHospital.name);
                    // Slot 0 of the step indicator holds the hospital name, and the indicator is
                    // redrawn from stepList after each change.
                    mStepIndicatorAdapter.setData(stepList);
                    rluTitle.setVisibility(View.GONE);
                    // The grid is queried only once a department is also chosen; until then
                    // searchCustomer just swaps the adapter and hides the grid.
                    searchCustomer();
                }
            }
        });

        mDepartmentAdapter = new DepartmentAdapter(mContext, mDepartmentBeans);
        departmentListView.getRefreshableView().setDivider(new ColorDrawable(Color.GRAY));
        departmentListView.getRefreshableView().setDividerHeight(1);
        departmentListView.setAdapter(mDepartmentAdapter);

        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row offset as the hospital list: position 1 is mDepartmentBeans index
                // 0.
                HospitalDept depart = mDepartmentBeans.get(position - 1);
                currentDoc.department = depart.name;
                currentDepartment = depart;
                // A non-leaf department is pushed onto mDepartmentList and replaced on screen by
                // its children, queried by its code; its name goes to step slot 1.
                if (depart.isLeaf == 0) {/*说明还有下级标签*/
                    backParent.setVisibility(View.VISIBLE);
                    backDepartment.setText(currentDoc.department);
                    mDepartmentList.add(depart);
                    mDepartmentBeans = mHospitalDeptDao.queryByParentCode(depart.code, userID);
                    mDepartmentAdapter.setData(mDepartmentBeans);
                    updateStepIndicator(1, depart.name);
                    mStepIndicatorAdapter.setData(stepList);
                } else {
                    mDepartmentAdapter.setSelected(position - 1);
                    // "A" is the parent code of top-level departments, the same code the startup
                    // query uses. A top-level leaf therefore fills slot 1 and a deeper leaf fills
                    // slot 2.
                    if (depart.parentCode.equals("A")) {
                        updateStepIndicator(1, depart.name);
                    } else {
                        updateStepIndicator(2, depart.name);
                    }
                    mStepIndicatorAdapter.setData(stepList);
                }
                // The search also runs for non-leaf picks, using that department's name as set in
                // currentDoc.
                rluTitle.setVisibility(View.GONE);
                searchCustomer();
            }
        });

        mStepIndicatorAdapter = new StepIndicatorAdapter(stepList, mContext);
        stepIndicator.setAdapter(mStepIndicatorAdapter);

        // Both grid adapters start on the same empty list. RLUAdapter fills the grid after the
        // startup load, and searchCustomer swaps MyAdapter in on the first hospital or department
        // pick.
        mMyAdapter = new MyAdapter(mContext, mDoctorList);
        mRLUAdapter = new RLUAdapter(mContext, mDoctorList);
        doctorGridView.setNumColumns(3);
        doctorGridView.setAdapter(mRLUAdapter);
        // Sets the count label from any DOCTOR_LIST passed in.
        whetherShowChoiceText();
        mChoiceDoctorAdapter = new ChoiceDoctorAdapter(mContext, mChoiceList);
        choiceDoctorListView.setAdapter(mChoiceDoctorAdapter);
        choiceDoctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chip deselects that doctor. The grid is refreshed through whichever
                // adapter is attached, so that doctor's checkbox clears too.
                updateChoiceDoctorList(mChoiceList.get(position), false);
                if (doctorGridView.getAdapter() instanceof RLUAdapter) {
                    mRLUAdapter.setChoiceDoctorList(mChoiceList);
                    mRLUAdapter.notifyDataSetChanged();
                } else {
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * positon is honoured only when that slot already exists; otherwise the value is appended at
     * the end. With stepList [H], a call with positon 2 appends and gives [H, X], with X at index
     * 1, while a call with positon 0 overwrites H.
     */
    private void updateStepIndicator(int positon, String value) {
        if (stepList.size() > positon) {
            stepList.set(positon, value);
        } else {
            stepList.add(value);
        }
    }

    /**
     * Creates the DAOs that the background load started below and the list listeners use. This
     * runs inside onCreate, so they exist before any tap can reach those listeners.
     */
    public void initData() {
        userID = UserInfosLogin.getInstance(mContext).getId();
        mDrugVarityDao = new DrugVarityDao(this);
        //医院数据库
        mHospitalDao = new HospitalDao(this);
        //科室数据库
        mHospitalDeptDao = new HospitalDeptDao(this);
        //系统表中的医生数据库
        mBaseDoctorDao = new BaseDoctorDao(this);

        showLoadingDialog();

        // The loading dialog opened above is closed in afterDownload.
        loadDataFromLocal();
    }

    private void loadDataFromLocal() {
        // Runs loadFromDB, the user's doctor query and the top-level department query off the UI
        // thread. Any runnable that loadFromDB posts through loadDrugVariety is queued on the UI
        // thread before afterDownload, so afterDownload already sees the filtered mDrugVarieties.
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                loadFromDB();
                mDoctorList = mDoctorDao.getAllDocotrByUserID(userID);
                mDepartmentBeans = mHospitalDeptDao.queryByParentCode("A", userID);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        afterDownload();
                    }
                });
            }
        });

    }

    /**
     * Applies the startup load on the UI thread. The doctor grid title shows only when the user
     * has doctors, and chosen doctors are passed to RLUAdapter before its data is set.
     */
    private void afterDownload() {
        closeLoadingDialog();
        if (mDoctorList == null || mDoctorList.size() == 0) {
            rluTitle.setVisibility(View.GONE);
        } else {
            rluTitle.setVisibility(View.VISIBLE);
            if (mChoiceList != null) {
                mRLUAdapter.setChoiceDoctorList(mChoiceList);
            }
            mRLUAdapter.setData(mDoctorList);
        }
        mDepartmentAdapter.setData(mDepartmentBeans);
        // When the intent gave a usable variety, the selector is locked to it and its hospitals
        // are listed. Otherwise the user must pick a group from the popup, and when no group is
        // left the app explains this and moves on to HelperActivity.
        if (DRUG_AVAILABE) {
            drugDown.setVisibility(View.GONE);
            if (currentDrugVariety != null) {
                drugVariety.setText(currentDrugVariety.title);
            }
            mHospitalAdapter.setData(mHospitals);
        } else {
            drugDown.setVisibility(View.VISIBLE);
            drugVariety.setText("请选择品种组");
            // An empty list here means no group has any hospital for this user, because
            // loadDrugVariety keeps only groups that have hospitals.
            if (mDrugVarieties != null && mDrugVarieties.size() != 0) {
                showDrugVariety(drugVarietyParent);
            } else {
                jumptToHelperActivity();
            }
        }
    }

    private void jumptToHelperActivity() {
        Toast.makeText(mContext, "您现在还没有分管品种组和医院", Toast.LENGTH_SHORT).show();
        // HelperActivity opens one second after the toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, HelperActivity.class));
            }
        }, 1000);
    }

    /**
     * Parallel to mDoctorList: entry k holds the tick state of doctor k. searchCustomer replaces
     * both lists together so that MyAdapter can index them the same way.
     */
    private List<CheckedItem> checks;
    /**
     * Breadcrumb text: slot 0 is the hospital, slot 1 the department, slot 2 the sub-department.
     * updateStepIndicator edits it and backPreDepartment trims it.
     */
    private List<String> stepList;
    private StepIndicatorAdapter mStepIndicatorAdapter;

    private void searchCustomer() {
        // The first search replaces the RLUAdapter grid with MyAdapter, whose cell 0 is the
        // add-doctor tile; setNumColumns is set again after the swap.
        if (!(doctorGridView.getAdapter() instanceof MyAdapter)) {
            doctorGridView.setAdapter(mMyAdapter);
            doctorGridView.setNumColumns(3);
        }
        // Both names come from currentDoc; currentHospital and currentDepartment are set alongside
        // them and are what the queries use.
        if (!TextUtils.isEmpty(currentDoc.hospital) && !TextUtils.isEmpty(currentDoc.department)) {
            doctorGridView.setVisibility(View.VISIBLE);
            showLoadingDialog();
            AppThread.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    final List<Doctor> doctors = new ArrayList<>();
                    final List<CheckedItem> newChecks = new ArrayList<>();
                    // i counts the rows kept so far, so each CheckedItem position equals its index
                    // in doctors.
                    int i = 0;
                    //查询自定义医生表
                    List<Customer> customers = mCustomerDao.queryByHopitalAndDepartment(currentHospital.name, currentDepartment.name);

                    // Custom doctors for this hospital and department are listed first, each
                    // converted to a Doctor with an unticked CheckedItem.
                    if (customers != null && customers.size() > 0) {
                        for (Customer info : customers) {
                            doctors.add(CusToDocUtil.cusToDoc(info));
                            CheckedItem item = new CheckedItem();
                            item.isChecked = false;
                            item.position = i;
                            newChecks.add(item);
                            i++;
                        }
                    }

                    //查询系统表中的数据
                    List<BaseDoctor> cuss = mBaseDoctorDao.searchByHosptialAndDepart(
                            currentHospital.name, currentDepartment.name, userID);

                    // System doctors follow, skipping any that equals one already in the list
                    // under Doctor.equals. A doctor found in both tables therefore appears once,
                    // in the form taken from the custom table.
                    for (BaseDoctor cus : cuss) {
                        Doctor doctor = CusToDocUtil.baseDocToDoc(cus);

                        if (!doctors.contains(doctor)) {
                            doctors.add(doctor);
                            CheckedItem item = new CheckedItem();
                            item.isChecked = false;
                            item.position = i;
                            newChecks.add(item);
                            i++;
                        }
                    }

                    // mDoctorList and checks are swapped in a single UI-thread step, so their
                    // lengths match when MyAdapter next binds.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            mDoctorList = doctors;
                            checks = newChecks;
                            if (doctorGridView.getAdapter() instanceof MyAdapter) {
                                mMyAdapter.setData(mDoctorList);
                            }
                        }
                    });
                }
            });
        } else {
            // Without both a hospital and a department the grid is hidden, but it keeps its layout
            // space.
            doctorGridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Grid adapter for search results. Cell 0 is the add-doctor tile, and cell k (k ≥ 1) shows
     * data[k-1], ticked according to mChoiceList and tracked in the outer checks list.
     */
    class MyAdapter extends BaseAdapter {

        private static final int ADD_TYPE = 0;
        private static final int DATA_TYPE = 1;
        private List<Doctor> data;
        private final LayoutInflater mLayoutInflater;

        public MyAdapter(Context context, List<Doctor> data) {
            this.data = data;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep recycled add tiles and doctor cells apart, so the tag casts in
            // getView match.
            return position == 0 ? ADD_TYPE : DATA_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public void setData(List<Doctor> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile: 4 doctors give 5 cells, and a null list still shows
            // the tile on its own.
            return data == null ? 1 : data.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The tile has no item, so position 0 returns null.
            return i == 0 ? null : data.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int type = getItemViewType(i);
            switch (type) {
                case ADD_TYPE:
                    final AddViewHolder holder;
                    if (view == null) {
                        view = mLayoutInflater.inflate(R.layout.gridview_add_doctor_item, viewGroup, false);
                        holder = new AddViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (AddViewHolder) view.getTag();
                    }
                    // Listeners are set on every bind because recycled views keep their previous
                    // ones. The tile opens FindDoctorActivity only after both hospital and
                    // department are chosen, and otherwise prompts for the first one missing.
                    holder.addDoctor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(currentDoc.hospital)) {
                                ToastUtil.showToast(mContext, "请选择医院");
                            } else if (TextUtils.isEmpty(currentDoc.department)) {
                                ToastUtil.showToast(mContext, "请选择科室");
                            } else {
                                mContext.startAddActivity();
                            }
                        }
                    });
                    break;
                case DATA_TYPE:
                    final MyViewHolder dataHolder;
                    if (view == null) {
                        view = mLayoutInflater.inflate(R.layout.search_doctor_item, viewGroup, false);
                        dataHolder = new MyViewHolder(view);
                        view.setTag(dataHolder);
                    } else {
                        dataHolder = (MyViewHolder) view.getTag();
                    }
                    // Cell i reads data[i-1] and checks[i-1], so cell 3 is the third doctor at
                    // index 2; this relies on checks being as long as data.
                    final Doctor doctor = data.get(i - 1);
                    final CheckedItem checkedItem = checks.get(i - 1);
                    // Membership in mChoiceList overrides the stored flag on every bind, so a
                    // doctor chosen elsewhere, such as through the search dialog or the
                    // DOCTOR_LIST extra, shows ticked here.
                    if (mChoiceList.contains(doctor)) {
                        dataHolder.isCheck.setChecked(true);
                        checkedItem.isChecked = true;
                    } else {
                        dataHolder.isCheck.setChecked(false);
                        checkedItem.isChecked = false;
                    }
                    final MyViewHolder holder1 = dataHolder;
                    dataHolder.isCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is flipped by hand and the checkbox is set from it;
                            // mChoiceList then follows through updateChoiceDoctorList.
                            checkedItem.isChecked = !checkedItem.isChecked;
                            holder1.isCheck.setChecked(checkedItem.isChecked);
                            mContext.updateChoiceDoctorList(doctor, checkedItem.isChecked);
                        }
                    });
                    dataHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on the cell goes through the same checkbox click
                            // path.
                            holder1.isCheck.performClick();
                        }
                    });
                    String doctorName = doctor.name;
                    if (!TextUtils.isEmpty(doctorName)) {
                        doctorName = doctorName.trim();
                    }
                    // The icon fill colour comes from the trimmed name, and the icon text is the
                    // name's last character; the text is not set for an empty name.
                    String color = PinYinUtil.getColorByName(doctorName);
                    dataHolder.doctorIcon.setFillColor(Color.parseColor(color));
                    if (!TextUtils.isEmpty(doctorName)) {
                        dataHolder.doctorIcon.setText(doctorName.substring(doctorName.length() - 1));
                    }
                    dataHolder.doctorName.setText(doctorName);
                    // A doctor without a title hides the position line. Visibility is set in both
                    // branches because cells are recycled.
                    if (TextUtils.isEmpty(doctor.title)) {
                        dataHolder.doctorPosition.setVisibility(View.GONE);
                    } else {
                        dataHolder.doctorPosition.setVisibility(View.VISIBLE);
                        dataHolder.doctorPosition.setText(doctor.title);
                    }
                    break;
            }
            return view;
        }

        class AddViewHolder {
            @Bind(R.id.textView8)
            TextView textView8;
            @Bind(R.id.add_doctor)
            LinearLayout addDoctor;

            AddViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class MyViewHolder {
            @Bind(R.id.doctor_icon)
            CircleTextImageView doctorIcon;
            @Bind(R.id.doctor_name)
            TextView doctorName;
            @Bind(R.id.doctor_position)
            TextView doctorPosition;
            @Bind(R.id.is_check)
            CheckBox isCheck;
            @Bind(R.id.parent)
            LinearLayout parent;

            MyViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Dispatches clicks for the views registered in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                close();
                break;
            case R.id.et_search:
                startFindCustomer();
                break;
            case R.id.drug_down:
                // Any open popup is dismissed first, so showDrugVariety always builds a fresh one
                // here instead of only refreshing it.
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                showDrugVariety(drugVarietyParent);
                break;
            case R.id.department_parent:
                // The whole department panel acts as the back control for the department stack.
                backPreDepartment();
                break;
            case R.id.btn_confirm:/* 确定*/
                confirm();
                break;
        }
    }

    /**
     * Pops the deepest department entered and lists its siblings again by its parentCode.
     * currentDoc.department becomes the popped name, and the back bar shows the new top, or hides
     * when the stack is empty. Nothing happens when no department was entered.
     */
    private void backPreDepartment() {
        if (mDepartmentList != null && mDepartmentList.size() > 0) {
            HospitalDept bean = mDepartmentList.remove(mDepartmentList.size() - 1);
            currentDoc.department = bean.name;
            if (mDepartmentList.size() > 0) {
                backParent.setVisibility(View.VISIBLE);
                backDepartment.setText(mDepartmentList.get(mDepartmentList.size() - 1).name);
            } else {
                backParent.setVisibility(View.GONE);
            }
            mDepartmentBeans = mHospitalDeptDao.queryByParentCode(bean.parentCode, userID);
            mDepartmentAdapter.setData(mDepartmentBeans);
            // Trims the breadcrumb back to the hospital: both [H, Surgery, Hand] and [H, Surgery]
            // become [H].
            if (stepList.size() > 2) {
                stepList.remove(2);
            }
            stepList.remove(1);
            mStepIndicatorAdapter.setData(stepList);
        }
    }

    /**
     * Opens the search dialog. A returned doctor that is not yet chosen is added, and the attached
     * grid adapter is refreshed so that doctor's cell, if shown, is ticked.
     */
    private void startFindCustomer() {
        FindDoctorDialog dialog = new FindDoctorDialog(mContext);
        dialog.setOnDoctorChoiceCallBack(new FindDoctorDialog.OnDoctorChoiceCallBack() {
            @Override
            public void getDoctor(Doctor doctor) {
                if (!mChoiceList.contains(doctor)) {
                    updateChoiceDoctorList(doctor, true);
                    if (doctorGridView.getAdapter() instanceof RLUAdapter) {
                        mRLUAdapter.setChoiceDoctorList(mChoiceList);
                        mRLUAdapter.notifyDataSetChanged();
                    } else {
                        mMyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialog.show();
    }

    private void close() {
        finish();
    }

    private void confirm() {
        // Hands the selection to subscribers as a ChoiceDoctorEvent with code 2, then closes.
        EventBus.getDefault().post(new ChoiceDoctorEvent(2, mChoiceList));
        close();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so
     * reLoadData may touch views before it moves to its background thread.
     */
    public void onEventMainThread(ReloadDrugVarietyEvent event) {
        reLoadData();
    }


    /**
     * Re-runs loadFromDB off the UI thread and applies the same variety outcome as afterDownload,
     * but without moving to HelperActivity when no group is usable. An open popup is dismissed
     * once a variety is usable.
     */
    public void reLoadData() {
        showLoadingDialog();
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                loadFromDB();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        if (DRUG_AVAILABE) {
                            if (popWindow != null && popWindow.isShowing()) {
                                popWindow.dismiss();
                            }
                            if (currentDrugVariety != null) {
                                drugVariety.setText(currentDrugVariety.title);
                            }
                            drugDown.setVisibility(View.GONE);
                            mHospitalAdapter.setData(mHospitals);
                        } else {
                            drugVariety.setText("请选择品种组");
                            drugDown.setVisibility(View.VISIBLE);
                            showDrugVariety(drugVarietyParent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread. It resets DRUG_AVAILABE, then, given an intent variety id,
     * tries that group and its hospitals; if that fails or PAGE_TYPE is not HAVE_DRUG_ID, it loads
     * the selectable groups instead. When the variety is found but has no hospitals,
     * currentDrugVariety stays set while the flag stays false.
     */
    private void loadFromDB() {
        DRUG_AVAILABE = false;
        if (PAGE_TYPE == HAVE_DRUG_ID) {
            currentDrugVariety = mDrugVarityDao.queryByUserIdAndDrugID(userID, intentDrugName);
            if (currentDrugVariety != null) {
                mHospitals = mHospitalDao.queryByUserIdDrugVariety(userID, intentDrugName);
                if (mHospitals == null || mHospitals.size() <= 0) {
                    DRUG_AVAILABE = false;
                } else {
                    DRUG_AVAILABE = true;
                }
            }
        }
        if (!DRUG_AVAILABE) {
            loadDrugVariety();
        }
    }

    /**
     * Keeps only groups that have at least one hospital for this user, running one hospital query
     * per group. A null group list posts nothing.
     */
    private void loadDrugVariety() {
        List<DrugVariety> drugVarieties = mDrugVarityDao.queryByUserId(userID);
        if (drugVarieties != null) {
            final List<DrugVariety> available = new ArrayList<>();
            for (DrugVariety info : drugVarieties) {
                List<Hospital> hospitals = mHospitalDao.queryByUserIdDrugVariety(userID, info.id);
                if (hospitals != null && hospitals.size() > 0) {
                    available.add(info);
                }
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The contents are swapped in place on the UI thread, keeping the same list
                    // object that the popup adapter was built with and that the row click handler
                    // indexes into.
                    if (mDrugVarieties != null) {
                        mDrugVarieties.clear();
                        mDrugVarieties.addAll(available);
                    }
                    if (mDrugVatieryAdapter != null) {
                        mDrugVatieryAdapter.setData(mDrugVarieties);
                    }
                }
            });
        }
    }

    /**
     * Adds the newly created doctor to the selection and repeats the search so the grid reflects
     * it.
     */
    public void onEventMainThread(AddDoctorEvent event) {
        updateChoiceDoctorList(event.doctor, true);
        searchCustomer();
    }

    /**
     * Adds only when the doctor is absent and isSave is true, and removes only when present and
     * isSave is false. Any other call changes nothing but still refreshes the count and the chips.
     * Equality is Doctor.equals, as used by contains.
     */
    public void updateChoiceDoctorList(Doctor doc, boolean isSave) {
        if (mChoiceList != null) {
            if (!mChoiceList.contains(doc) && isSave) {
                mChoiceList.add(doc);
            } else if (mChoiceList.contains(doc) && !isSave) {
                mChoiceList.remove(doc);
            }
        }
        whetherShowChoiceText();
        mChoiceDoctorAdapter.setData(mChoiceList);
    }

    private void whetherShowChoiceText() {
        if (mChoiceList == null || mChoiceList.size() == 0) {
            choiceText.setVisibility(View.GONE);
            choiceCount.setVisibility(View.GONE);
        } else {
            choiceText.setVisibility(View.VISIBLE);
            choiceCount.setVisibility(View.VISIBLE);
        }
        // The count text is set even while hidden, and reads "0" for an empty or null list.
        choiceCount.setText(mChoiceList != null ? mChoiceList.size() + "" : 0 + "");
    }

    /**
     * When the popup is already open, only its data is refreshed. Otherwise a new popup is built
     * as wide as the anchor and as tall as the hospital list, and dropped below the anchor.
     */
    private void showDrugVariety(View view) {
        if (popWindow != null && popWindow.isShowing()) {
            mDrugVatieryAdapter.setData(mDrugVarieties);
        } else {
            View contentView = getLayoutInflater().inflate(R.layout.drug_variety_popupwindow, null);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);

            int width = view.getMeasuredWidth();
            int height = hospitalListView.getMeasuredHeight();
            // 创建PopupWindow对象，指定宽度和高度
            popWindow = new PopupWindow(contentView, width, height);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(false);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // Outside touches are consumed, so tapping elsewhere does not dismiss the popup. It is
            // closed by a row tap, the drop-down arrow, a reload with a usable group, or
            // onDestroy.
            popWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });

            ListView listview = (ListView) contentView
                    .findViewById(R.id.listview);
            // A single adapter is created here and reused by every popup built later.
            if (mDrugVatieryAdapter == null) {
                mDrugVatieryAdapter = new DrugVatieryAdapter(mDrugVarieties, this);
            }
            listview.setAdapter(mDrugVatieryAdapter);
            listview.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color)));
            listview.setDividerHeight(2);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // No offset here: with 3 groups, rows 0 to 2 pick a group and row 3, one past
                    // the last, opens HelperActivity.
                    if (i == mDrugVarieties.size()) {  /* 跳转到帮助页面*/
                        mContext.startActivity(new Intent(mContext, HelperActivity.class));
                    } else {
                        currentDrugVariety = mDrugVarieties.get(i);
                        drugVariety.setText(currentDrugVariety.title);
                        if (mDrugVarieties != null) {
                            // Relists the hospitals using the chosen group's id.
                            mHospitals = mHospitalDao.queryByUserIdDrugVariety(UserInfosLogin.getInstance(mContext).getId(), currentDrugVariety.id);
                            mHospitalAdapter.setData(mHospitals);
                        }
                    }
                    // The popup closes after every row tap, the help row included.
                    popWindow.dismiss();
                }
            });
            // Shown 1 px to the right of and 1 px below the anchor's bottom-left corner.
            popWindow.showAsDropDown(view, 1, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity's window goes away, and the EventBus
        // unregistration after super means no later events reach this instance.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startAddActivity() {
        // FindDoctorActivity receives the current hospital and department objects plus showFirst
        // set to false; the add tile calls this only once both are chosen.
        Intent intent = new Intent(mContext, FindDoctorActivity.class);
        intent.putExtra("HOSPITAL", currentHospital);
        intent.putExtra("HOSPITAL_DEPART", currentDepartment);
        intent.putExtra("showFirst", false);
        startActivity(intent);
    }

}
