/*
 * Shows unconfirmed card records as pages, inflating one detail view per record, where the user
 * picks people, changes the location, deletes or saves the record. Every page sends its clicks to
 * the one onClick here, which acts on mHolder, the holder of the page last passed to
 * setPrimaryItem. Delete and save instead index data by currentIndex, which callers set through
 * setFlag. Results from the people picker and the address screen come back as EventBus events in
 * the onEventMainThread handlers, which update mHolder's views and the stored record. Both save
 * and delete remove the record from data and post UpdateUnconfirmCountEvent with the index and the
 * record.
 */
package com.bellalia.androideda.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.GetCustomerActivity;
import com.bellalia.androideda.activity.SelectAddressActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.entity.AddDoctorEvent;
import com.bellalia.androideda.entity.AddressEvent;
import com.bellalia.androideda.entity.ChoiceDoctorEvent;
import com.bellalia.androideda.entity.UnConfirmRecordEvent;
import com.bellalia.androideda.entity.UpdateUnconfirmCountEvent;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.fragment.recordfragments.UnConfirmRecordFragment;
import com.bellalia.androideda.presenter.upload.UploadManager;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.NoConflictScrollView;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 未确认卡片详情Adapter
 */
public class UnConfirmEvaItemAdapter extends BasePagerAdapter implements View.OnClickListener {

    LinkedList<View> mCaches = new LinkedList<View>();


    /**
     * One page per element; the caller's list object is kept rather than copied, and delete and
     * save remove entries from it in place.
     */
    private List<CardRecord> data;

    private LayoutInflater mLayoutInflater;

    /**
     * Holder of the current primary page; it stays null until setPrimaryItem first runs, and the
     * click and event handlers all dereference it.
     */
    private ViewHolder mHolder = null;

    /**
     * Index into data used by deleteRecord and save; set only through setFlag and compared with
     * the page position in setPrimaryItem.
     */
    private int currentIndex; //当前是那项


    private Context mContext;
    private BaseFragment fragment;


    /**
     * Created on the first startLocation call and reused for every later reverse-geocode query.
     */
    private GeocodeSearch gs;
    private Marker regeoMarker;

    private CardRecordDao mCardRecordDao;
    private DoctorDao mDoctorDao;
    private Bundle mBundle;
    private LatLonPoint mLatLonPoint;
    private String userID;
    private final CustomerDao mCustomerDao;

    /**
     * Registers with the default EventBus here, so ChoiceDoctorEvent and AddressEvent reach this
     * adapter from the moment it exists; the DAOs and the user id are built once from context.
     */
    public UnConfirmEvaItemAdapter(Context context, List<CardRecord> thewIdeaRecords, Bundle bundle, UnConfirmRecordFragment fragment) {
        this.mContext = context;
        this.data = thewIdeaRecords;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mBundle = bundle;
        this.fragment = fragment;
        mCardRecordDao = new CardRecordDao(context);
        mDoctorDao = new DoctorDao(context);
        mCustomerDao = new CustomerDao(context);
        userID = UserInfosLogin.getInstance(context).getId();
        EventBus.getDefault().register(this);
    }

    public void setFlag(int flag) {
        this.currentIndex = flag;
    }


    /**
     * Replaces the list, refreshes the pages, and posts UnConfirmRecordEvent carrying the new list
     * to other subscribers.
     */
    public void setData(List<CardRecord> mData) {
        this.data = mData;
        notifyDataSetChanged();
        EventBus.getDefault().post(new UnConfirmRecordEvent(mData));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so an identity check
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        view = this.mLayoutInflater.inflate(R.layout.record_confirm_detail_evn_item, container, false);

        ViewHolder holder = new ViewHolder(view);
        holder.position = position;
        // The tag is how setPrimaryItem recovers the page's holder from the view object.
        view.setTag(holder);

        CardRecord info = data.get(position);
        holder.mRecordDate.setText(DateUtils.getMonthDay(info.showDate));
        holder.mRecordTime.setText(DateUtils.getHourSecond(info.showDate));
        holder.mRecordShowSub.setText(info.slideName); //所谈内容
        holder.mRecordDoctor.setOnClickListener(this);
        holder.mRecordLocation.setOnClickListener(this);
        holder.mDeleteRecord.setOnClickListener(this);
        holder.mSaveRecord.setOnClickListener(this);
        holder.mRecordJudge.setOnClickListener(this);
        // Stored place name and address are written only when non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(info.coordinate)){
            holder.mRecordHosipital.setText(info.coordinate);
        }
        if (!TextUtils.isEmpty(info.showAddress)){
            holder.mRecordAddr.setText(info.showAddress);
        }


        boolean isNetAvailable = NetUtil.checkNetworkEnable(mContext);
        // The location row is shown only when the network is up and both coordinates are nonzero,
        // and then a reverse-geocode query starts for that point. For example, offline, or with
        // latitude 0, the row is INVISIBLE and keeps its space; both later branches hide it.
        if (isNetAvailable && (info.longtitude != 0 && info.lautitude != 0)) {
            holder.mRecordLocation.setVisibility(View.VISIBLE);
            mLatLonPoint = new LatLonPoint(info.lautitude, info.longtitude);
            startLocation(new LatLonPoint(info.lautitude, info.longtitude));
        } else if (!isNetAvailable && ((!TextUtils.isEmpty(info.coordinate) || !TextUtils.isEmpty(info.coordinate)))) {
            holder.mRecordLocation.setVisibility(View.INVISIBLE);
        } else {
            holder.mRecordLocation.setVisibility(View.INVISIBLE);
        }
        // The page must be in the container before it is returned, since the same view is the key
        // later matched by isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        View view = (View) object;
        ViewHolder tag = (ViewHolder) view.getTag();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        System.out.println(position + "setPrimaryItem");
        if (object != null) {
            View mView = (View) object;
            mHolder = (ViewHolder) mView.getTag();
            if (position != currentIndex) {
                // currentDoctor stays null until a ChoiceDoctorEvent sets it.
                if (mHolder.currentDoctor != null)
                    mHolder.currentDoctor.clear();
                mHolder.mRecordDoctor.setText("");
                mHolder.mSaveRecord.setBackgroundResource(R.drawable.sure_dis);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every page uses the same ids, so each action works on mHolder or currentIndex rather
        // than on the page the clicked view came from; record_judge reaches the default case and
        // does nothing.
        switch (v.getId()) {
            case R.id.record_doctor:
                findDoctor(); //选择人员
                break;
            case R.id.record_location:
                choiceLoction();
                break;

            case R.id.deleteRecord:
                deleteRecord();
                break;
            case R.id.saveRecord:
                saveRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 选择人员
     */
    private void findDoctor() {
        // The goods group of the current page's record goes to the picker; DOCTOR_LIST is added
        // only when people are already picked, cast to Serializable.
        Intent intent = new Intent(mContext, GetCustomerActivity.class);
        intent.putExtra("DRUG_VARIETY", data.get(mHolder.position).goodsGroupId);
        if (mHolder.currentDoctor != null && mHolder.currentDoctor.size() > 0){
            intent.putExtra("DOCTOR_LIST", (Serializable) mHolder.currentDoctor);
        }
        mContext.startActivity(intent);
    }

    /**
     * 选择位置
     */
    private void choiceLoction() {
        // Needs the network; the record's latitude, longitude and place name travel in a Bundle
        // under the "data" extra.
        if (NetUtil.checkNetworkEnable(mContext)) {
            Intent intent = new Intent(mContext, SelectAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude", data.get(mHolder.position).lautitude);
            bundle.putDouble("longtitude", data.get(mHolder.position).longtitude);
            bundle.putString("poitem", data.get(mHolder.position).coordinate);
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToast(mContext, "没有网络");
        }
    }

    /**
     * 删除
     */

    private void deleteRecord() {
        // The record is captured before the dialog opens, so confirming deletes this record even
        // if currentIndex changes while the dialog is up.
        final CardRecord cardRecord = data.get(currentIndex);
        AlertDialog deleteDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("删除后的记录将不可恢复，确认删除?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfosLogin.getInstance(mContext).getId();
                        // Deletes from the database, then from the in-memory list, then posts the
                        // old index and the record so subscribers can update.
                        mCardRecordDao.deleteRecord(cardRecord);
                        data.remove(cardRecord);
                        ToastUtil.showToast(mContext, "删除成功");
                        EventBus.getDefault().post(new UpdateUnconfirmCountEvent(currentIndex,cardRecord));
                    }
                })
                .create();
        // The dialog closes only through its two buttons.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

    }

    /**
     * 判断是否保存
     */

    private void saveRecord() {
        // With no one picked, no dialog opens; the name text and Save background are reset to the
        // disabled look.
        if (mHolder.currentDoctor == null || mHolder.currentDoctor.size() == 0) {
            mHolder.mRecordDoctor.setText("");
            mHolder.mSaveRecord.setBackgroundResource(R.drawable.sure_dis);
            return;
        }
        AlertDialog deleteDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("保存后不能再修改，确定要保存该记录吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                })
                .create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * 保存
     */
    private void save() {
        // For each picked person, adds a doctor row (stamped with add_time) and a customer row
        // when each is absent. It then writes the list and state 1 into the record, stores it,
        // uploads it if online, and drops it from the pages.
        Doctor doc = null;
        Iterator<Doctor> iterator = mHolder.currentDoctor.iterator();
        while (iterator.hasNext()) {
            doc = iterator.next();
            if (!mDoctorDao.exist(doc)) {
                doc.add_time = System.currentTimeMillis();
                mDoctorDao.addDoctor(doc);
            }
            if (!mCustomerDao.exist(doc)) {
                mCustomerDao.addCustomer(CusToDocUtil.docToCus(doc));
            }
        }

        CardRecord bean = data.get(currentIndex);
        // The cast requires currentDoctor to be an ArrayList; any other List type throws
        // ClassCastException here.
        bean.doctorList = (ArrayList<Doctor>) mHolder.currentDoctor;
        bean.state = 1;
        mCardRecordDao.updateRecord(bean);
        // Offline, the record is still stored locally with state 1, but no upload starts.
        if (NetUtil.checkNetworkEnable(mContext)) {
            UploadManager uploadManager = new UploadManager(mContext);
            UploadBean info = uploadManager.formater(bean, mHolder.currentDoctor);
            uploadManager.startUpload(info);
        }
        // setData refreshes the pages and posts UnConfirmRecordEvent with the shortened list.
        data.remove(bean);
        setData(data);
        ToastUtil.showToast(mContext, "保存成功");
        //保存成功通知去刷新
        EventBus.getDefault().post(new AddDoctorEvent(mHolder.currentDoctor));

        // currentIndex is the index the record had before it was removed.
        EventBus.getDefault().post(new UpdateUnconfirmCountEvent(currentIndex,bean));
    }


    //逆解码
    public void startLocation(LatLonPoint latLonPoint) {
        // Builds a reverse-geocode query with radius 200 in AMap coordinates; getFromLocationAsyn
        // returns at once and hands its result to the search's listener.
        if (gs == null) {
            gs = new GeocodeSearch(mContext);
        }
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        gs.getFromLocationAsyn(query);
    }


    /**
     * Stores the event's list on the current page for any event type, but only type 2 refreshes
     * the name text and Save background. Names are joined with commas and the last comma is cut:
     * entries named A, unnamed and B give "A,B". A non-empty list gets the save_sure background
     * even when every name is empty.
     */
    public void onEventMainThread(ChoiceDoctorEvent event) {
        mHolder.currentDoctor = event.mData;
        if (event.type == 2) {
            if (mHolder.currentDoctor != null && mHolder.currentDoctor.size() > 0) {

                StringBuilder name = new StringBuilder();
                Iterator<Doctor> iterator = mHolder.currentDoctor.iterator();
                Doctor next = null;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    if (next != null && !TextUtils.isEmpty(next.name)) {
                        name.append(next.name).append(",");
                    }
                }
                String names = name.toString().trim();
                // names is empty only when no entry had a name; otherwise substring drops the
                // trailing comma.
                mHolder.mRecordDoctor.setText(names.isEmpty() ? "" : names.substring(0, names.length() - 1));
                mHolder.mSaveRecord.setBackgroundResource(R.drawable.save_sure);
            } else {
                mHolder.mRecordDoctor.setText("");
                mHolder.mSaveRecord.setBackgroundResource(R.drawable.sure_dis);
            }
        }
    }

    /**
     * Writes the chosen place into the current page's views and into its record, then stores the
     * record.
     */
    public void onEventMainThread(AddressEvent address) {
        if(address!=null){
            mHolder.mRecordHosipital.setText(address.poiTtemName);
            mHolder.mRecordAddr.setText(address.concreteAddress);
            CardRecord info = data.get(mHolder.position);
            info.lautitude = address.mLatLonPoint.getLatitude();
            info.longtitude = address.mLatLonPoint.getLongitude();
            info.coordinate = address.poiTtemName;
            info.showAddress = address.concreteAddress;
            
            updateRecordAddress(info);
        }
    }

    private void updateRecordAddress(CardRecord info) {
        // Uses a new DAO rather than mCardRecordDao.
        CardRecordDao dao = new CardRecordDao(mContext);
        dao.updateRecord(info);
    }

    /**
     * position is the page's index into data when it was inflated; currentDoctor is the selection
     * waiting to be saved.
     */
    static class ViewHolder {
        @Bind(R.id.record_date)
        TextView mRecordDate;
        @Bind(R.id.record_time)
        TextView mRecordTime;
        @Bind(R.id.record_hosipital)
        TextView mRecordHosipital;
        @Bind(R.id.record_addr)
        TextView mRecordAddr;
        @Bind(R.id.record_location)
        LinearLayout mRecordLocation;
        @Bind(R.id.record_show_sub)
        TextView mRecordShowSub;
        @Bind(R.id.record_doctor)
        TextView mRecordDoctor;
        @Bind(R.id.record_judge)
        RelativeLayout mRecordJudge;
        @Bind(R.id.deleteRecord)
        Button mDeleteRecord;
        @Bind(R.id.saveRecord)
        Button mSaveRecord;
        @Bind(R.id.scrollview)
        NoConflictScrollView mScrollview;
        public int position;
        public List<Doctor> currentDoctor;


        ViewHolder(View view) {
            // Fills the annotated fields through UnConfirmEvaItemAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

}
