/*
 * Pager adapter that shows one unconfirmed visit record per page, with its map location, chosen
 * doctors and visit summary. From a page the user can correct the location, pick doctors, open the
 * evaluation screen, delete the record or save it. instantiateItem inflates a page, binds it
 * through ViewHolder and starts a reverse-geocode lookup whose result fills the address and the
 * map marker. setPrimaryItem stores the visible page in mHolder and mCurrentInfo, and the click
 * paths and EventBus handlers then act on that holder, while deleteRecord and save pick the record
 * by currentIndex, which the caller sets through setFlag. Saving writes the doctors and the record
 * through the DAOs, uploads when online, removes the record from data and posts count and doctor
 * events.
 */
package com.bellalia.androideda.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.GetCustomerActivity;
import com.bellalia.androideda.activity.SelectAddressActivity;
import com.bellalia.androideda.activity.ShowEvaluationActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.AddDoctorEvent;
import com.bellalia.androideda.entity.AddressEvent;
import com.bellalia.androideda.entity.ChoiceDoctorEvent;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.UnConfirmRecordEvent;
import com.bellalia.androideda.entity.UpdateUnconfirmCountEvent;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.fragment.recordfragments.UnConfirmRecordFragment;
import com.bellalia.androideda.presenter.upload.UploadManager;
import com.bellalia.androideda.utils.AMapUtil;
import com.bellalia.androideda.utils.CusToDocUtil;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.NoConflictScrollView;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;
import com.kyleduo.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UnConfirmItemAdapter extends BasePagerAdapter
        implements View.OnClickListener {
    /**
     * Sent as the "from" extra when the evaluation screen is opened.
     */
    public static final String RECORDHISTORY = "RecordHistory";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    LinkedList<View> mCaches = new LinkedList<View>();
    private List<CardRecord> data;
    /**
     * Record of the most recently instantiated page. It can differ from the visible page, because
     * the pager also instantiates neighbouring pages.
     */
    private CardRecord mInfo;
    private BaseFragment fragment;
    /**
     * Holder of the page last passed to setPrimaryItem. It is null until then, and every click
     * path and event handler dereferences it.
     */
    private ViewHolder mHolder = null;
    /**
     * Saved state handed to each page's MapView.onCreate.
     */
    private Bundle mBundle;
    // 当前坐标
    private LatLonPoint mLatLonPoint;
    // 搜索服务
    private GeocodeSearch gs;
    // 记录删除的条目
    private CardRecord mCardRecord;
    private CardRecordDao mCardRecordDao;
    private DoctorDao mDoctorDao;
    private PageRecordDao mPageRecordDao;
    private final CustomerDao mCustomerDao;
    private String userID;
    // 记录当前滑动到的位置
    private int currentIndex;
    private CardRecord mCurrentInfo;// 记录当前滑动到的CardRecord的对象
    private List<CardRecord> mInfoCatch;
    /**
     * Per-page state, kept as the page view's tag. It holds the bound widgets plus the page's map,
     * the chosen doctors, the adapter position and the record. isSaveEva becomes true only through
     * the evaluation-saved event, and saveRecord reads it.
     */
    static class ViewHolder {
        @Bind(R.id.noMapView)
        ImageView noMapView;
        @Bind(R.id.mapView)
        MapView mapView;
        @Bind(R.id.record_date)
        TextView recordDate;
        @Bind(R.id.record_time)
        TextView recordTime;
        @Bind(R.id.record_hosipital)
        TextView recordHosipital;
        @Bind(R.id.record_addr)
        TextView recordAddr;
        @Bind(R.id.record_location)
        LinearLayout recordLocation;
        @Bind(R.id.record_show_sub)
        TextView recordShowSub;
        @Bind(R.id.record_show_duration)
        TextView recordShowDuration;
        @Bind(R.id.record_doctor)
        TextView recordDoctor;
        @Bind(R.id.tagColor)
        View tagColor;
        @Bind(R.id.record_visit)
        TextView recordVisit;
        @Bind(R.id.record_judge)
        RelativeLayout mRecordJudge;
        @Bind(R.id.visit)
        SwitchButton visit;
        @Bind(R.id.record_summary)
        EditText recordSummary;
        @Bind(R.id.deleteRecord)
        Button deleteRecord;
        @Bind(R.id.saveRecord)
        Button saveRecord;
        @Bind(R.id.summary_parent)
        RelativeLayout summaryParent;

        @Bind(R.id.iv_leftarrow)
        ImageView iv_leftarrow;
        @Bind(R.id.word_count)
        TextView wordCount;
        @Bind(R.id.scrollview)
        NoConflictScrollView mScrollView;
        public AMap mAMap;
        public List<Doctor> currentDoctor;
        /**
         * Set once in instantiateItem. findDoctor, choiceLoction, the geocode listener and the
         * AddressEvent handler use it to index data.
         */
        public int position;
        public CardRecord currentInfo;
        public boolean isSaveEva = false;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Builds the DAOs once per adapter. The fragment is stored under its BaseFragment type.
     */
    public UnConfirmItemAdapter(Context context,
                                List<CardRecord> list, Bundle bundle,
                                UnConfirmRecordFragment fragment) {
        super();
        this.mContext = context;
        this.data = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mBundle = bundle;
        this.fragment = fragment;
        mCardRecordDao = new CardRecordDao(context);
        mDoctorDao = new DoctorDao(context);
        mPageRecordDao = new PageRecordDao(context);
        mCustomerDao = new CustomerDao(context);
        userID = UserInfosLogin.getInstance(context).getId();
        // This registration is needed for the onEventMainThread handlers below. Each of them
        // writes to mHolder, so they assume a primary page has already been set. The fragment
        // that creates the adapter unregisters it in onDestroyView.
        EventBus.getDefault().register(this);

    }

    // 记录当前滑动到第几项
    public void setFlag(int pos) {
        // deleteRecord and save use this index, not mHolder.position, to pick their record, and
        // setPrimaryItem compares the primary position against it.
        currentIndex = pos;

    }

    /**
     * 所有的对外数据都以此为入口，设置数据之后页面自动刷新
     */
    public void setData(List<CardRecord> mData) {
        this.data = mData;
        notifyDataSetChanged();
        // save calls setData after removing a record, so this event is also posted after every
        // successful save.
        EventBus.getDefault().post(new UnConfirmRecordEvent(mData));
    }

    @Override
    public int getCount() {
        // Null data counts as an empty pager.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup con, final int position) {
        View convertView = mLayoutInflater.inflate(R.layout.record_confirm_detail_item, con,
                false);
        final ViewHolder holder = new ViewHolder(convertView);
        holder.position = position;
        // The MapView lifecycle must start before initMap calls getMap. destroyItem ends it with
        // onPause and onDestroy.
        holder.mapView.onCreate(mBundle);
        holder.mapView.onResume();
        // The tag is how destroyItem and setPrimaryItem get back to the holder from the page view.
        convertView.setTag(holder);
        // For a new holder this also replaces the shared gs with one whose listener writes to this
        // holder, and startLocation below relies on that.
        initMap(mBundle, holder);
        // This also overwrites the shared mInfo with this page's record.
        mInfo = data.get(position);
        holder.currentInfo = mInfo;
        // showDate is both the displayed timestamp and the key used for page-record and
        // card-record lookups in showEva and the CommonEvent handler.
        holder.recordDate.setText(DateUtils.getMonthDay(mInfo.showDate));
        holder.recordTime.setText(DateUtils.getHourSecond(mInfo.showDate));
        holder.visit.setChecked(mInfo.idVisit);
        // INVISIBLE rather than GONE keeps the summary's space in the layout while the visit
        // switch is off.
        holder.summaryParent.setVisibility(mInfo.idVisit ? View.VISIBLE
                : View.INVISIBLE);
        holder.visit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Acts on this page's holder and record.
                holder.currentInfo.idVisit = isChecked;
                holder.visit.setChecked(holder.currentInfo.idVisit);

                holder.summaryParent
                        .setVisibility(holder.currentInfo.idVisit ? View.VISIBLE
                                : View.INVISIBLE);

            }
        });
        // EditText 的监听输入，显示字数
        holder.recordSummary.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, so leading and trailing spaces are not counted. For
                // example, "  ab " shows 2/500. This listener only displays the count and does not
                // enforce 500.
                int length = holder.recordSummary.getText().toString().trim().length();
                holder.wordCount.setText(length + "/500");

            }
        });
        holder.recordShowSub.setText(mInfo.slideName);

        // The adapter is the single click listener for these views and dispatches by view id in
        // onClick. It acts on mHolder, the primary page, not on a holder derived from the clicked
        // view.
        holder.mRecordJudge.setOnClickListener(this);


        holder.recordShowDuration.setText(DateUtils
                .formatDuring(mInfo.showSecond));

        holder.recordDoctor.setOnClickListener(this);
        holder.recordLocation.setOnClickListener(this);
        holder.deleteRecord.setOnClickListener(this);
        holder.saveRecord.setOnClickListener(this);

        // 显示医院/拜访地址
        if (!TextUtils.isEmpty(mInfo.coordinate)) {
            holder.recordHosipital.setText(mInfo.coordinate);
        }
        if (!TextUtils.isEmpty(mInfo.showAddress)) {
            holder.recordAddr.setText(mInfo.showAddress);
        }

        boolean isNetEnable = NetUtil.checkNetworkEnable(mContext);

        // There are three cases. Online with both coordinates non-zero, the map shows and a
        // reverse-geocode lookup starts. Offline with a stored name or address, the placeholder
        // shows and the location row keeps its layout visibility. Otherwise the row is hidden. A
        // coordinate of exactly 0 on either axis counts as unset.
        if (isNetEnable
                && mInfo.longtitude != 0 && mInfo.lautitude != 0) {
            holder.recordLocation.setVisibility(View.VISIBLE);
            holder.noMapView.setVisibility(View.GONE);
            holder.mapView.setVisibility(View.VISIBLE);
            holder.iv_leftarrow.setVisibility(View.VISIBLE);
            double lat = mInfo.lautitude;
            double lng = mInfo.longtitude;
            mLatLonPoint = new LatLonPoint(lat, lng);
            startLocation(new LatLonPoint(lat, lng));

        } else if (!isNetEnable && (!TextUtils.isEmpty(mInfo.coordinate) || !TextUtils
                .isEmpty(mInfo.showAddress))) {
            holder.noMapView.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.GONE);
            holder.iv_leftarrow.setVisibility(View.GONE);

        } else {
            holder.recordLocation.setVisibility(View.INVISIBLE);
            holder.noMapView.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.GONE);
            holder.iv_leftarrow.setVisibility(View.GONE);
        }

        // The returned view is also the key that isViewFromObject compares against.
        con.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return convertView;
    }

    /**
     * Ends the MapView lifecycle and nulls mAMap and mapView. The geocode listener checks those
     * two fields to drop results that arrive after the page is gone.
     */
    @Override
    public void destroyItem(ViewGroup con, int pos, Object obj) {
        con.removeView((View) obj);
        View v = (View) obj;
        ViewHolder vh = (ViewHolder) v.getTag();
        vh.mapView.onPause();
        vh.mapView.onDestroy();
        vh.mAMap = null;
        vh.mapView = null;

    }

    /**
     * Repoints mHolder and mCurrentInfo at the shown page. When position differs from
     * currentIndex, the page's chosen doctors are cleared and the save button is drawn disabled.
     * For example, with currentIndex 2 and primary page 3, page 3 loses its selection; when the
     * two match, the selection is kept.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        System.out.println(position + "setPrimaryItem");
        if (object != null) {
            View c = (View) object;
            mHolder = (ViewHolder) c.getTag();
            mCurrentInfo = mHolder.currentInfo;

            if (position != currentIndex) {
                if (mHolder.currentDoctor != null) {
                    mHolder.currentDoctor.clear();
                }
                mHolder.recordDoctor.setText("");
                mHolder.saveRecord.setBackgroundResource(R.drawable.sure_dis);

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_doctor:
                findDoctor();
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
            case R.id.record_judge:// da评 点击之后跳转到评价界面
                Intent intent = new Intent(mContext, ShowEvaluationActivity.class);
                FileEntiytDao dao=new FileEntiytDao(mContext);
                // The file entity is looked up by the visible record's slideId and passed along
                // with that record's date, slide and user.
                FileEntity fileEntiy = dao.queryByFileId(mCurrentInfo.slideId);
                intent.putExtra("fileEntity", fileEntiy);
                intent.putExtra("studyDate", mCurrentInfo.showDate);
                intent.putExtra("slideId", mCurrentInfo.slideId);
                intent.putExtra("userId", mCurrentInfo.userId);

                intent.putExtra("from", RECORDHISTORY);
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 选择关联医生
     */
    private void findDoctor() {
        // Passes the record's goodsGroupId and, if any doctors are already chosen, that list. A
        // selection is applied in the ChoiceDoctorEvent handler.
        Intent intent = new Intent(mContext,
                GetCustomerActivity.class);
        intent.putExtra("DRUG_VARIETY", data
                .get(mHolder.position).goodsGroupId);
        if (mHolder.currentDoctor != null
                && mHolder.currentDoctor.size() > 0) {
            // The Serializable cast compiles for any List, but it succeeds at runtime only for
            // serializable list types such as ArrayList.
            intent.putExtra("DOCTOR_LIST",
                    (Serializable) mHolder.currentDoctor);
        }
        mContext.startActivity(intent);
    }

    /**
     * 校正位置
     */
    private void choiceLoction() {
        // Sends the record's stored coordinates and place name. A corrected place is applied in
        // the AddressEvent handler. Offline, the only result is a no-network toast.
        if (NetUtil.checkNetworkEnable(mContext)) {
            // 跳转到校正坐标界面
            Intent intent = new Intent(mContext,
                    SelectAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude", this.data
                    .get(mHolder.position).lautitude);
            bundle.putDouble("longtitude", this.data
                    .get(mHolder.position).longtitude);
            bundle.putString("poitem", this.data.get(mHolder.position).coordinate);
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToast(mContext, "没有网络");
        }
    }

    /**
     * 删除记录
     */
    private void deleteRecord() {
        // The record is fixed by currentIndex when the dialog opens, not by mHolder.position.
        mCardRecord = data.get(currentIndex);
        AlertDialog deleteDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("删除后的记录将不可恢复，确认删除?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfosLogin.getInstance(mContext).getId();

                        // The record is deleted from the database and then from data. Unlike save,
                        // this path does not go through setData. The posted event carries
                        // currentIndex and the removed record.
                        mCardRecordDao.deleteRecord(mCardRecord);
                        data.remove(mCardRecord);
                        ToastUtil.showToast(mContext, "删除成功");
                        EventBus.getDefault().post(new UpdateUnconfirmCountEvent(currentIndex, mCardRecord));


                    }
                }).create();
        // Touching outside does not close the dialog, so a choice goes through the buttons.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

    }

    /**
     * Runs the checks in order. First, a non-empty trimmed summary when the visit switch is on.
     * Second, the evaluation check. Third, that at least one doctor is chosen. Only if all three
     * pass does a confirm dialog lead to save. With no doctors, it only resets the doctor text and
     * the disabled button, without a message.
     */
    private void saveRecord() {

        if (mHolder.visit.isChecked()) {
            String summary = mHolder.recordSummary.getText().toString()
                    .trim();

            if (TextUtils.isEmpty(summary)) {
                ToastUtil.showToast(mContext, "拜访总结不能为空");
                return;
            }
        }

        // Blocks only when both hold: showEva reports an unfinished rating, and no
        // evaluation-saved event has reached this page. Once isSaveEva is true, saving goes on
        // whatever showEva returns.
        if (showEva() && showEva2()) {
            ToastUtil.showToast(mContext, "da评价未完成");
        } else {
// 判断是否关联医生
            if (!(mHolder.currentDoctor != null && mHolder.currentDoctor
                    .size() != 0)) {
                mHolder.recordDoctor.setText("");
                mHolder.saveRecord.setBackgroundResource(R.drawable.sure_dis);
            } else {
                AlertDialog deleteDialog = new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("保存后不能再修改，确定要保存该记录吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                save();
                            }
                        }).create();
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.show();
            }
        }
    }


    // 当前记录是否还有未完成的评价
    private boolean showEva() {
        // && binds tighter than ||, so the inner block runs when there is no record or when all
        // three ratings are non-zero. A non-null record with any rating of 0 returns true
        // directly. Inside, only a ddaHistory that is neither null nor the text "null" leads to a
        // page query, whose result is also stored on the record. Any page with appraiseResult 0
        // gives true. For example, ratings 3,2,0 give true, and ratings 3,2,1 with no ddaHistory
        // give false.
        if (mCurrentInfo == null
                || mCurrentInfo.goodsEvaluation != 0
                && mCurrentInfo.daEvaluation != 0
                && mCurrentInfo.docterEvaluation != 0) {
            if (mPageRecordDao != null) {
                if (mCurrentInfo != null) {
                    if (mCurrentInfo.ddaHistory != null
                            && !mCurrentInfo.ddaHistory.equals("null")) {
                        // 查询当前播放视频的页面记录
                        mCurrentInfo.mRecordBeanList = mPageRecordDao
                                .queryByCardId(mCurrentInfo.showDate);
                        for (int i = 0; i < mCurrentInfo.mRecordBeanList.size(); i++) {
                            PageRecord pageRecord = mCurrentInfo.mRecordBeanList
                                    .get(i);
                            if (pageRecord.appraiseResult == 0) {
                                return true;
                            }
                        }
                    }

                }
            }
            return false;
        }
        return true;
    }

    /**
     * True until the CommonEvent handler marks the primary page's evaluation as saved.
     */
    private boolean showEva2() {
        return !mHolder.isSaveEva;
    }

    private boolean enterEva() {

        if ((mInfo == null || mInfo.goodsEvaluation != 0)
                && mInfo.daEvaluation != 0
                && mInfo.docterEvaluation != 0) {
            if (mPageRecordDao != null) {

                if (mInfo.ddaHistory != null
                        && !mInfo.ddaHistory.equals("null")) {
                    // 查询当前播放视频的页面记录
                    mInfo.mRecordBeanList = mPageRecordDao.queryByCardId(mInfo.showDate);
                    for (int i = 0; i < mInfo.mRecordBeanList.size(); i++) {
                        PageRecord pageRecord = mInfo.mRecordBeanList.get(i);
                        if (pageRecord.appraiseResult == 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Reached only from the confirm dialog, which saveRecord opens only when a doctor is chosen.
     * Each doctor is added to the doctor and customer tables only if absent there. The record at
     * currentIndex then takes the summary (only if non-empty, otherwise the earlier des stays),
     * the doctor list and state 1, and is written back.
     */
    private void save() {
        //保存医生到DB
        for (Doctor doc : mHolder.currentDoctor) {
            if (!mDoctorDao.exist(doc)) {//保存医生到DB
                // add_time is stamped only on doctors new to the doctor table.
                doc.add_time = System.currentTimeMillis();
                mDoctorDao.addDoctor(doc);
            }
            if (!mCustomerDao.exist(doc)) {//保存医生到customer
                mCustomerDao.addCustomer(CusToDocUtil.docToCus(doc));
            }

        }
        //更新record的doctorlist信息
        CardRecord bean = data.get(currentIndex);
        if (!TextUtils.isEmpty(mHolder.recordSummary.getText().toString().trim())) {
            bean.des = mHolder.recordSummary.getText().toString().trim();
        }
        // This cast needs currentDoctor to be an ArrayList at runtime. The list comes from the
        // ChoiceDoctorEvent handler.
        bean.doctorList = (ArrayList<Doctor>) mHolder.currentDoctor;
        bean.state = 1;//本地标记已保存
        mCardRecordDao.updateRecord(bean);
        //执行数据提交任务
        if (NetUtil.checkNetworkEnable(mContext)) {
            // Offline, nothing is sent here, and the record stays in the table with state 1.
            UploadManager manager = new UploadManager(mContext);
            UploadBean info = manager.formater(bean, mHolder.currentDoctor);
            manager.startUpload(info);
        }

        // 执行保存操作
        data.remove(bean);
        setData(data);
        ToastUtil.showToast(mContext, "保存成功");
        EventBus.getDefault().post(new AddDoctorEvent(mHolder.currentDoctor));

        EventBus.getDefault().post(new UpdateUnconfirmCountEvent(currentIndex, bean));

    }

    /**
     * 初始化AMap
     */
    public void initMap(final Bundle bundle, final ViewHolder holder) {
        // A new holder always has a null mAMap. So each call from instantiateItem takes the map,
        // zooms to level 15 and builds a fresh gs whose listener is tied to this holder.
        if (holder.mAMap == null) {
            holder.mAMap = holder.mapView.getMap();
            holder.mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            gs = new GeocodeSearch(mContext);
            gs.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result,
                                                int rCode) {
                    // The page may have been destroyed before the result arrived.
                    if (holder.mAMap == null || holder.mapView == null) {
                        return;
                    }

                    // Only rCode 1000 with a formatted address is treated as a result. Any other
                    // outcome calls locationFailure.
                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getFormatAddress() != null) {
                            // A 1 ms animation moves the camera to the queried point almost at
                            // once.
                            holder.mAMap.animateCamera(CameraUpdateFactory
                                            .changeLatLng(AMapUtil.convertToLatLng(result
                                                    .getRegeocodeQuery().getPoint())),
                                    1L, null);
                            // 更新数据
                            CardRecord record = data.get(holder.position);

                            // A stored name or address takes priority. The geocode result fills
                            // and saves the record only when both are empty; otherwise the marker
                            // uses the stored values.
                            if (TextUtils.isEmpty(record.coordinate)
                                    && TextUtils.isEmpty(record.showAddress)) {

                                // 保存地址
                                String addr = result.getRegeocodeAddress().getFormatAddress();
                                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                                //地址名称
                                String poiName = "";
                                // The first POI's title becomes the place name. With no POIs the
                                // name stays empty, and the marker title is the suffix alone.
                                if (poiItems != null && poiItems.size() > 0) {
                                    PoiItem poiItem = poiItems.get(0);
                                    poiName = poiItem.getTitle();
                                }

                                holder.recordHosipital.setText(poiName);
                                holder.recordAddr.setText(addr);

                                // The query point is the record's own coordinates as passed to
                                // startLocation, so these writes keep the same values.
                                record.lautitude = result
                                        .getRegeocodeQuery().getPoint()
                                        .getLatitude();
                                record.longtitude = result
                                        .getRegeocodeQuery().getPoint()
                                        .getLongitude();
                                record.coordinate = poiName;
                                record.showAddress = addr;
                                // 保存更新
                                updateRecordAddress(record);
                            }

                            // 添加标记
                            addMarkToMap(new LatLng(record.lautitude, record.longtitude),
                                    record.coordinate + " 附近", holder);
                        } else {
                            // 地理位置识别失败
                            locationFailure(holder);
                        }
                    } else {
                        // 逆地理编码失败
                        locationFailure(holder);

                    }

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult,
                                              int i) {

                }

            });

        }
    }

    /**
     * 添加标记
     *
     * @param latLng
     * @param address
     */
    private void addMarkToMap(LatLng latLng, String address, ViewHolder holder) {
        // Clearing first leaves at most one marker on each page's map. Hue 210 sets the pin
        // colour, and the info window opens right away.
        holder.mAMap.clear();
        // 标记坐标
        Marker marker = holder.mAMap.addMarker(new MarkerOptions()
                .position(latLng).title(address)
                .icon(BitmapDescriptorFactory.defaultMarker(210))
                .draggable(true));
        marker.showInfoWindow();

    }

    /**
     * Swaps the map for the placeholder image. The location row and the arrow keep their current
     * visibility.
     */
    private void locationFailure(ViewHolder holder) {
        ToastUtil.showToast(mContext, "定位失败");
        holder.noMapView.setVisibility(View.VISIBLE);
        holder.mapView.setVisibility(View.GONE);
    }

    /**
     * Sends an asynchronous reverse-geocode request for the point with a search radius of 200. The
     * result arrives in the listener set by the latest initMap call.
     */
    public void startLocation(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                "autonavi");
        gs.getFromLocationAsyn(query);
    }


    /**
     * 选好医生传回来的值
     *
     * @param event
     */
    public void onEventMainThread(ChoiceDoctorEvent event) {
        // The selection is stored on mHolder for every event type, but text and button state
        // change only for type 2. Names are joined with commas, skipping null or nameless doctors,
        // and the last comma is cut, so A and B give "A,B". A list of only nameless doctors shows
        // empty text but still gets the enabled button.
        mHolder.currentDoctor = event.mData;
        if (event.type == 2) {
            if (mHolder.currentDoctor != null
                    && mHolder.currentDoctor.size() > 0) {
                StringBuilder name = new StringBuilder();
                for (Doctor doctor : mHolder.currentDoctor) {
                    if (doctor != null && !TextUtils.isEmpty(doctor.name)) {
                        name.append(doctor.name).append(",");
                    }
                }
                String names = name.toString().trim();
                mHolder.recordDoctor.setText(names.isEmpty() ? ""
                        : names.substring(0, names.length() - 1));
                mHolder.saveRecord
                        .setBackgroundResource(R.drawable.save_sure);
            } else {
                mHolder.recordDoctor.setText("");
                mHolder.saveRecord.setBackgroundResource(R.drawable.sure_dis);
            }
        }
    }

    public void onEventMainThread(CommonEvent event) {
        // 评价已保存
        if (event.type == 10) {
            // Only type 10 acts. It marks the primary page's evaluation as saved, which lets
            // saveRecord pass its evaluation check.
            mHolder.isSaveEva = true;
            // The record takes the ratings and page ratings as stored, since save and the address
            // handlers write it back whole and the upload reads its pages.
            CardRecord stored = mCardRecordDao.queryByShowData(mCurrentInfo.showDate);
            mCurrentInfo.goodsEvaluation = stored.goodsEvaluation;
            mCurrentInfo.daEvaluation = stored.daEvaluation;
            mCurrentInfo.docterEvaluation = stored.docterEvaluation;
            mCurrentInfo.mPageRecordBeen = stored.mPageRecordBeen;
        }
    }


    public void onEventMainThread(AddressEvent address) {
        // Applies a chosen place to the primary page and writes it into the record at
        // mHolder.position. The marker title is the plain name, without the suffix the geocode
        // path adds.
        if (address != null) {
            mHolder.recordHosipital.setText(address.poiTtemName);
            mHolder.recordAddr.setText(address.concreteAddress);
            // 更新数据
            CardRecord info = data.get(mHolder.position);
            info.lautitude = address.mLatLonPoint.getLatitude();
            info.longtitude = address.mLatLonPoint.getLongitude();
            info.coordinate = address.poiTtemName;
            info.showAddress = address.concreteAddress;
            //保存
            updateRecordAddress(info);
            // 添加标记
            addMarkToMap(new LatLng(info.lautitude,
                    info.longtitude), info.coordinate, mHolder);

        }

    }

    /**
     * Persists location changes from both the geocode listener and the AddressEvent handler, using
     * a DAO built for each call.
     */
    private void updateRecordAddress(CardRecord info) {
        CardRecordDao dao = new CardRecordDao(mContext);
        dao.updateRecord(info);
    }
}
