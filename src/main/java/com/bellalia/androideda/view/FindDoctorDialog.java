/*
 * Full-screen dialog for picking a doctor by name. On creation it binds its views, posts itself on
 * the default EventBus and loads the user's recent doctors on a background thread. Each text
 * change either searches customers and base doctors, merged into one Doctor list, or goes back to
 * the recent list when the field is empty. Background results are posted to the main-thread
 * Handler and dropped if the text has changed since they were requested. Tapping a grid item hands
 * the Doctor to the callback and dismisses, and dismiss unregisters the dialog from EventBus.
 */
package com.bellalia.androideda.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.BaseDoctorDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
import com.bellalia.androideda.db.dbentity.Customer;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.doctor_name)
    ClearEditText doctorName;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.mGridView)
    GridView mGridView;
    @Bind(R.id.result_title)
    TextView resultTitle;
    /**
     * Called on item tap without a null check, so it must be set before the user can pick.
     */
    private OnDoctorChoiceCallBack mOnDoctorChoiceCallBack;
    private final Context mContext;
    private List<Doctor> mData;
    private MyAdapter mAdapter;
    /**
     * Bound to the looper of the thread that constructs the dialog, which must be the UI thread
     * because posted results touch views.
     */
    private Handler mHandler = new Handler();
    private DoctorDao mDoctorDao;
    private String userID;
    private CustomerDao mCustomerDao;
    private BaseDoctorDao mBaseDoctorDao;

    public FindDoctorDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * A null argument is ignored and leaves any earlier callback in place.
     */
    public void setOnDoctorChoiceCallBack(OnDoctorChoiceCallBack callBack) {
        if (callBack != null)
            mOnDoctorChoiceCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find_doctor_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, this);
        EventBus.getDefault().post(this);
        setCanceledOnTouchOutside(false);
        // initView must run first: showRecentData uses the DAO and userID set there.
        initView();
        initData();
    }

    private void initView() {
        mDoctorDao = new DoctorDao(mContext);
        mCustomerDao = new CustomerDao(mContext);
        mBaseDoctorDao = new BaseDoctorDao(mContext);
        cancel.setOnClickListener(this);
        doctorName.addTextChangedListener(mTextWatcher);
        userID = UserInfosLogin.getInstance(mContext).getId();
        mData = new ArrayList<>();
        mAdapter = new MyAdapter(mContext, mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Doctor doctor = (Doctor) mAdapter.getItem(i);
                // setText fires mTextWatcher, which starts a search for this name just before the
                // dialog closes.
                doctorName.setText(doctor.name);
                mOnDoctorChoiceCallBack.getDoctor(doctor);
                dismiss();
            }
        });
    }

    private void initData() {
        showRecentData();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is registered with this listener.
        dismiss();
    }

    public interface OnDoctorChoiceCallBack {
        public void getDoctor(Doctor doctor);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimmed text, so input of only spaces counts as empty and brings back the recent
            // list.
            String result = doctorName.getText().toString().trim();
            if (!TextUtils.isEmpty(result)) {
                // Hidden while the search runs; the posted result shows it again only if matches
                // were found.
                resultTitle.setVisibility(View.INVISIBLE);
                showDataList(result);
            } else
                showRecentData();
        }
    };

    private void showRecentData() {
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // The database query runs off the main thread; only the view update is posted
                // back.
                final List<Doctor> list = mDoctorDao.getTop12(userID);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user typed something while the query ran, the recent list is
                        // stale and is dropped.
                        if (!TextUtils.isEmpty(doctorName.getText().toString().trim()))
                            return;
                        mData = list;
                        // tag is true for a null or empty list, which hides the title.
                        boolean tag = !checkValidata(mData);
                        resultTitle.setVisibility(tag ? View.INVISIBLE : View.VISIBLE);
                        resultTitle.setText("最近演示客户:");
                        mAdapter.setData(mData);
                    }
                });
            }
        });
    }

    public void showDataList(final String result) {
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                final List<Doctor> list = new ArrayList<>();
                // Customers are converted first; base doctors are added only if list.contains,
                // which uses Doctor.equals, finds no match, so a customer entry wins over an equal
                // base doctor.
                List<Customer> customers = mCustomerDao.searchByName(userID, result);
                if (customers != null && customers.size() > 0) {
                    for (Customer info : customers)
                        list.add(CusToDocUtil.cusToDoc(info));
                }
                List<BaseDoctor> baseDoctors = mBaseDoctorDao.searchByName(result,userID);
                if(baseDoctors != null && baseDoctors.size() >0){
                    for (BaseDoctor info : baseDoctors) {
                        Doctor temp = CusToDocUtil.baseDocToDoc(info);
                        if (!list.contains(temp))
                            list.add(temp);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Typing "ab" then "abc" starts two searches; only the one whose text
                        // still matches the field, "abc", is applied, whichever finishes first.
                        if (!result.equals(doctorName.getText().toString().trim()))
                            return;
                        mData = list;
                        boolean tag = !checkValidata(mData);
                        resultTitle.setVisibility(tag ? View.INVISIBLE : View.VISIBLE);
                        resultTitle.setText("搜索结果:");
                        mAdapter.setData(mData);
                    }
                });
            }
        });
    }

    /**
     * Grid adapter that reuses row views and keeps each row's looked-up views in a holder stored
     * as the view's tag.
     */
    class MyAdapter extends BaseAdapter {

        private final LayoutInflater mLayoutInflater;
        private List<Doctor> data;
        /**
         * Shared across getView calls and reassigned on each, so it refers only to the row being
         * built.
         */
        private MyViewHolder holder;

        public MyAdapter(Context context, List<Doctor> data) {
            this.data = data;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setData(List<Doctor> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, since the list is replaced wholesale.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.doctor_item, viewGroup, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (MyViewHolder) convertView.getTag();
            Doctor doctor = data.get(i);
            String doctorName = doctor.name;
            if (!TextUtils.isEmpty(doctorName)) {
                doctorName = doctorName.trim();
            }
            // The colour is picked from the trimmed name, so names with and without spaces at the
            // ends get the same colour.
            String color = PinYinUtil.getColorByName(doctorName);
            holder.doctorIcon.setFillColor(Color.parseColor(color));
            // The icon shows the last character of the trimmed name, e.g. "abc" shows "c".
            if (!TextUtils.isEmpty(doctorName)) {
                holder.doctorIcon.setText(doctorName.substring(doctorName.length() - 1));
            } else {
                holder.doctorIcon.setText("");
            }
            holder.doctorName.setText(doctorName);
            holder.doctorDepartment.setText(doctor.department);
            holder.doctorHospital.setText(doctor.hospital);
            return convertView;
        }

        public class MyViewHolder {
            @Bind(R.id.doctor_name)
            TextView doctorName;
            @Bind(R.id.doctor_department)
            TextView doctorDepartment;
            @Bind(R.id.doctor_hospital)
            TextView doctorHospital;
            @Bind(R.id.doctor_icon)
            CircleTextImageView doctorIcon;

            public MyViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean checkValidata(List<?> mData) {
        if (mData == null || mData.size() == 0)
            return false;
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss path: cancel, item tap, or an external call.
        EventBus.getDefault().unregister(this);
    }

}
