/*
 * Shows a doctor's card records in two linked pagers: a date strip (dateListView) padded with
 * empty items at both ends, and a detail pager (recordDetailVP) with one page per record. initData
 * queries the logged-in user's records on a new thread and posts the result to the main looper.
 * There it either refills both adapters or shows the empty-data view. Loading runs on the first
 * resume after each pause, on every NetState event, and from setDoctor when isFirst is false. The
 * two page-change listeners keep the pagers in step by shifting positions by NULL_ITEM. The parent
 * fragment, cast to RecordsFragment, shows and hides the loading indicator.
 */
package com.bellalia.androideda.fragment.recordfragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.RecordCountAdapter;
import com.bellalia.androideda.adapter.RecordDetailAdapter;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.entity.NetState;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.fragment.RecordsFragment;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.ClipViewPager;
import com.bellalia.androideda.view.LazyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailInfoFragment extends BaseFragment {

    @Bind(R.id.dateListView)
    ClipViewPager dateListView;
    @Bind(R.id.recordDetailVP)
    LazyViewPager recordDetailVP;

    @Bind(R.id.no_data_view)
    ViewStub noDataView;
    private Doctor mDoctor;
    /**
     * Records of the current doctor, one per detail page; initData replaces the whole list with
     * each query result rather than changing it in place.
     */
    private List<CardRecord> mData = new ArrayList<>();
    private CardRecordDao mCardRecordDao;
    private RecordDetailAdapter mRecordDetailAdapter;
    private RecordCountAdapter mRecordCountAdapter;

    @Bind(R.id.parent_vp)
    RelativeLayout vpPrarent;

    @Bind(R.id.indicator_circle)
    ImageView indicatorCircle;
    @Bind(R.id.indicator)
    ImageView indicator;
    @Bind(R.id.indicator_date)
    TextView indicatorDate;
    private Context mContext;
    /**
     * Set when onResume loads and cleared in onPause, so each return to the foreground loads once
     * more.
     */
    private boolean HAVE_LOADED = false;
    private Bundle mBundle;
    /**
     * Main-looper handler through which the background query hands its result to the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.record_detail_info, container, false);
        ButterKnife.bind(this, mView);
        mBundle = savedInstanceState;
        // Registered here and unregistered in onDestroyView, so NetState events reach
        // onEventMainThread only while the views exist.
        EventBus.getDefault().register(this);
        // Must run after ButterKnife.bind, because it uses the bound pagers and layout.
        initContentView(mView, savedInstanceState);
        return mView;
    }

    private void initContentView(View v, Bundle savedInstanceState) {
        // The empty-data view starts visible and is hidden only when a load finds records.
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
        mCardRecordDao = new CardRecordDao(mContext);
        mRecordCountAdapter = new RecordCountAdapter(mContext, mData);
        dateListView.setAdapter(mRecordCountAdapter);
        // Keeps four pages on each side of the selected date in memory.
        dateListView.setOffscreenPageLimit(4);
        dateListView.setOnPageChangeListener(mRecordCountLitener);
        // Touches anywhere on the parent layout are forwarded to the date pager, so swipes outside
        // its own bounds still move it.
        vpPrarent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return dateListView.dispatchTouchEvent(motionEvent);
            }
        });
        mRecordDetailAdapter = new RecordDetailAdapter(mContext, mData, savedInstanceState);
        recordDetailVP.setAdapter(mRecordDetailAdapter);
        recordDetailVP.setOffscreenPageLimit(1);
        recordDetailVP.setOnPageChangeListener(mRecordDetailListener);
    }

    /**
     * With isFirst true only the doctor is stored, and loading waits for onResume or a NetState
     * event.
     */
    public void setDoctor(Doctor doc, boolean isFirst) {
        this.mDoctor = doc;
        if (!isFirst) {
            initData();
        }
    }

    /**
     * The event's content is not read; any NetState post triggers a full reload.
     */
    public void onEventMainThread(NetState event) {
        System.out.println("===NetState==event===");
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!HAVE_LOADED) {
            HAVE_LOADED = true;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HAVE_LOADED = false;
    }

    public void initData() {
        showDialog();
        // The user id is read on the calling thread before the worker starts.
        final String userID = UserInfosLogin.getInstance(mContext).getId();
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {

                // Without a doctor no query runs, and the posted update shows whatever mData
                // already holds.
                if (mDoctor != null) {
                    List<Integer> list = new ArrayList<>();
                    list.add(1);
                    list.add(2);
                    mData = mCardRecordDao.queryByUserId(userID, mDoctor, list);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null noDataView means onDestroyView unbound the views before the
                        // result arrived, so only the loading indicator is closed.
                        if (noDataView == null) {
                            closeDialog();
                            return;
                        }
                        if (mData != null && mData.size() != 0) {
                            noDataView.setVisibility(View.GONE);
                            // Wraps the records in NULL_ITEM nulls on each side; for example, 5
                            // records give 3 + 5 + 3 = 11 items, with the records at positions 3
                            // to 7.
                            mCountData.clear();
                            mCountData.add(null);
                            mCountData.add(null);
                            mCountData.add(null);
                            mCountData.addAll(mData);
                            mCountData.add(null);
                            mCountData.add(null);
                            mCountData.add(null);
                            mRecordCountAdapter.setData(mCountData);
                            mRecordCountAdapter.notifyDataSetChanged();
                            mRecordDetailAdapter.setDoctor(mDoctor);
                            mRecordDetailAdapter.setData(mData);
                            mRecordDetailAdapter.notifyDataSetChanged();
                            closeDialog();
                            if (mData != null) {
                                indicatorDate.setText(DateUtils.getMonthDay(mData.get(0).showDate));
                            }
                            // Selects the last record in both pagers: with 5 records the date
                            // pager goes to 11 - 3 - 1 = 7 and the detail pager to 4, which differ
                            // by NULL_ITEM.
                            dateListView.setCurrentItem(mCountData.size() - NULL_ITEM - 1);
                            recordDetailVP.setCurrentItem(mData.size() - 1);
                        } else {
                            closeDialog();
                            noDataView.setVisibility(View.VISIBLE);
                            // Both pagers are set up again empty, dropping the pages shown before.
                            mCountData.clear();
                            mRecordDetailAdapter.setData(mData);
                            dateListView.setAdapter(mRecordCountAdapter);
                            recordDetailVP.setAdapter(mRecordDetailAdapter);
                        }
                    }
                });
            }
        });
    }

    private RecordsFragment rf;

    /**
     * The parent is looked up once and cached; it must be a RecordsFragment, or the cast throws
     * ClassCastException.
     */
    private void showDialog() {
        if (rf == null) {
            rf = (RecordsFragment) getParentFragment();
        }
        rf.showLoading();
    }

    private void closeDialog() {
        if (rf == null) {
            rf = (RecordsFragment) getParentFragment();
        }
        rf.closeLoading();
    }

    // Number of empty padding items on each side of the date list
    public static final int NULL_ITEM = 3;
    /**
     * Date-pager items, meaning the records padded with nulls; filled by initData and read by the
     * date listener.
     */
    private List<CardRecord> mCountData = new ArrayList<>();
    private LazyViewPager.OnPageChangeListener mRecordCountLitener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the parent layout while the strip moves, and hides the indicator and date
            // label until scrolling becomes idle.
            vpPrarent.invalidate();
            indicatorCircle.setVisibility(View.INVISIBLE);
            indicatorDate.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageSelected(int position) {
            // A selection inside the padding is pushed back to the nearest record; with 11 items,
            // position 1 becomes 3 and position 9 becomes 7.
            if (position < NULL_ITEM) {
                position = NULL_ITEM;
                dateListView.setCurrentItem(position);
            } else if (position > (mCountData.size() - NULL_ITEM - 1)) {
                position = mCountData.size() - NULL_ITEM - 1;
                dateListView.setCurrentItem(position);
            }
            // Padding slots hold null, so the label changes only for a real record with a non-zero
            // showDate.
            CardRecord cardRecord = mCountData.get(position);
            if (cardRecord != null && cardRecord.showDate != 0) {
                indicatorDate.setText(DateUtils.getMonthDay(cardRecord.showDate));
            }
            // Converts a date position to its detail page; position 3 maps to page 0.
            recordDetailVP.setCurrentItem(position - NULL_ITEM, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0: scroll idle
            if (state == 0) {
                indicatorCircle.setVisibility(View.VISIBLE);
                indicatorDate.setVisibility(View.VISIBLE);
            }
        }
    };

    private LazyViewPager.OnPageChangeListener mRecordDetailListener = new LazyViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Uses GONE here where the date listener uses INVISIBLE; both become visible again
            // when the scroll state returns to idle.
            indicatorCircle.setVisibility(View.GONE);
            indicatorDate.setVisibility(View.GONE);
        }

        @Override
        public void onPageSelected(int position) {
            // Detail page 0 lines up with date position 3, the first slot after the padding.
            dateListView.setCurrentItem(position + NULL_ITEM, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0: scroll idle
            if (state == 0) {
                indicatorCircle.setVisibility(View.VISIBLE);
                indicatorDate.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, which the posted load result detects through
        // noDataView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

}
