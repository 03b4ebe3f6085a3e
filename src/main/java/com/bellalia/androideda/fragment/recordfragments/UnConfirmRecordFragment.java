/*
 * Shows the current user's unconfirmed card records as a row of day entries above a swipeable
 * pager, with an indicator and a date label marking the selected day. initData queries the records
 * on a worker thread and applies them on the main thread, refreshing both adapters and resetting
 * the selection; onResume runs it unless HAVE_LOADED is already set. Selection is kept in step
 * three ways: tapping a day moves the pager, swiping the pager moves the day flag and indicator,
 * and an UpdateUnconfirmCountEvent removes a record and selects a neighbouring page. The loading
 * spinner belongs to the parent RecordsFragment.
 */
package com.bellalia.androideda.fragment.recordfragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.UnConfirmItemAdapter;
import com.bellalia.androideda.adapter.UnConfirmRecordCountAdapter;
import com.bellalia.androideda.app.AppThread;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.UnConfirmRecordEvent;
import com.bellalia.androideda.entity.UpdateUnconfirmCountEvent;
import com.bellalia.androideda.entity.UserInfoEvent;
import com.bellalia.androideda.fragment.BaseFragment;
import com.bellalia.androideda.fragment.RecordsFragment;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.LazyViewPager;
import com.bellalia.androideda.view.LinearListView;
import com.bellalia.androideda.view.ShowEndView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 未确认记录
 *
 */
public class UnConfirmRecordFragment extends BaseFragment {
    /**
     * Passed as the state argument of queryByUserId, so only records with state 0 are loaded.
     */
    private static final int UN_CONFIRM_STATE = 0;//未确认是状态
    @Bind(R.id.unconfirmRecordCount)
    LinearListView unconfirmRecordCount;
    @Bind(R.id.vp)
    LazyViewPager vp;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    @Bind(R.id.rule_indicator)
    RelativeLayout ruleIndicator;
    @Bind(R.id.tvText)
    TextView tvText;

    private Context mContext;//上下文
    private List<CardRecord> mData;//天排列位数据
    private CardRecordDao mCardRecordDao;//数据库操作类
    private UnConfirmRecordCountAdapter mUnRecordCountAdapter;//天排列适配器
    private UnConfirmItemAdapter mUnConfirmItemAdapter;
    private RecordsFragment rf;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment;
     * initData posts its results through it so views are not touched on the worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Cleared in onPause and set after initData or a type-4 CommonEvent; while it is true,
     * onResume skips reloading.
     */
    private boolean HAVE_LOADED = false;//标识是否已加载，以刷新完
    private int oldPosition = 0;//记录上一个位置

    private static final int SGLOT_DISTANCE = 80;
    private boolean loadComplete;

    /**
     * Limits CommonEvent(5) to one post per fragment instance, on the first load that finds no
     * records.
     */
    private boolean isFirst = true;//是否第一次进来，如果是且没有数据，就发送事件

    /**
     * viewPager 滑动监听 根据滑动以后位置，选择日期呈现不同的效果
     */
    private LazyViewPager.OnPageChangeListener mOnPageChangeListener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the day row flag, the date label and indicator, and the page adapter flag on
            // the same index; CommonEvent(7) is posted on every page change.
            mUnRecordCountAdapter.setFlag(position);//设置日期选择
            translateIndecator(position);
            mUnConfirmItemAdapter.setFlag(position);
            //发送翻页事件
            EventBus.getDefault().post(new CommonEvent(7));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the DAO, both adapters and the user lookup that runs on initData's worker
        // thread.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_unconfirm_item, container, false);
        ButterKnife.bind(this, view);
        // From here until onDestroyView the onEventMainThread methods below receive posted events.
        EventBus.getDefault().register(this);
        initView(view, savedInstanceState);
        return view;
    }

    /**
     * @param savedInstanceState
     * @Title: initView
     * @Description: 初始化界面显示效果
     * @param: @param view
     * @return: void
     */
    private void initView(View view, Bundle savedInstanceState) {
        mData = new ArrayList<CardRecord>();
        mCardRecordDao = new CardRecordDao(mContext);
        mUnRecordCountAdapter = new UnConfirmRecordCountAdapter(mData, mContext);
        unconfirmRecordCount.setAdapter(mUnRecordCountAdapter);
        // Tapping a day selects it in the row, scrolls the pager to the same index with animation
        // and moves the indicator; oldPosition records the tapped index.
        unconfirmRecordCount.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                mUnRecordCountAdapter.setFlag(position);
                vp.setCurrentItem(position, true);
                translateIndecator(position);
                oldPosition = position;
            }
        });
        // Both adapters are built around the same empty list and get data only when initData or
        // the update handler calls setData; the item adapter also receives this fragment and the
        // saved state.
        mUnConfirmItemAdapter = new UnConfirmItemAdapter(mContext, mData, savedInstanceState, this);
        vp.setAdapter(mUnConfirmItemAdapter);
        vp.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * @Title: translateIndecator
     * @Description: 显示对应日期并设置指示器的横向偏移
     * @param: @param position
     * @return: void
     */
    private void translateIndecator(int position) {

        // With no records nothing is changed, so the label and indicator keep whatever they last
        // showed.
        if (mData == null || mData.size() == 0) {

        } else {
            if (mData != null && mData.size() > 0) {
                CardRecord info = mData.get(position);
                tvText.setText(DateUtils.getMonthDay(info.showDate));
            }
            // Centres the indicator under the gap between point positions position+1 and
            // position+2: their midpoint minus half the indicator width. Example: points 100 and
            // 180 with width 40 give 100 + 40 - 20 = 120. The half width uses integer division,
            // and the measured width is 0 before layout.
            double point0X = unconfirmRecordCount.getPointPosition(position + 1) + ((unconfirmRecordCount.getPointPosition(position + 2) - unconfirmRecordCount.getPointPosition(position + 1)) / 2d) - ruleIndicator.getMeasuredWidth()/2;
            // Start and end values are equal and the duration is 10 ms, so the animation just
            // places the indicator at point0X.
            ObjectAnimator animator0 = ObjectAnimator.ofFloat(ruleIndicator, "translationX", (float) point0X,
                    (float) point0X);
            animator0.setDuration(10);
            animator0.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!HAVE_LOADED) {
            initData();
            HAVE_LOADED = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here makes each return to the fragment reload from the database unless a
        // type-4 event arrives first.
        HAVE_LOADED = false;
    }

    /**
     * @Title: initData
     * @Description: 查数据库，初始化数据
     * @return: void
     */
    public void initData() {
        // Every path of the posted runnable below closes this spinner, including the early return.
        showDialog();
        loadComplete = false;
        AppThread.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                final String userID = UserInfosLogin.getInstance(mContext).getId();
                // Loads the list from the DAO. It replaces mData on the main thread, and the adapters
                // get the new list only through setData below.
                final List<CardRecord> result = mCardRecordDao.queryByUserId(userID, UN_CONFIRM_STATE);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A null view means ButterKnife.unbind has run because the view was
                        // destroyed while the query ran, so the result is dropped and only the
                        // spinner is closed.
                        if (noDataView == null) {
                            closeDialog();
                            return;
                        }
                        mData.clear();
                        mData = result;
                        if (mData == null || mData.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            if (isFirst) {
                                EventBus.getDefault().post(new CommonEvent(5));
                                isFirst = false;
                            }
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                        // Each load restarts the selection at index 0 in the row, the indicator
                        // and the pager before the jump flag may move it to the last day.
                        mUnRecordCountAdapter.setFlag(0);
                        mUnRecordCountAdapter.setData(mData);
                        unconfirmRecordCount.notifyDataSetChanged();
                        translateIndecator(0);
                        mUnConfirmItemAdapter.setData(mData);
                        vp.setCurrentItem(0);
                        //如果设置了跳转标志，就定位到最后一个item
                        if (ShowEndView.isGotoRecord) {
                            //设置item位置
                            mUnRecordCountAdapter.setFlag(mData.size() - 1);
                            //设置指示器位置
                            translateIndecator(mData.size() - 1);
                            vp.setCurrentItem(mData.size() - 1);
                            //重置跳转标志
                            ShowEndView.isGotoRecord = false;
                        }
                        // loadComplete stays false from the start of initData until the result has
                        // been applied here.
                        loadComplete = true;
                        closeDialog();
                    }
                });
            }
        });

    }


    /**
     * @Title: showDialog
     * @Description: 显示加载框
     * @return: void
     */
    private void showDialog() {
        // The parent is cast and cached on first use, so this fragment must be nested inside a
        // RecordsFragment or the cast fails.
        if (rf == null) {
            rf = (RecordsFragment) getParentFragment();
        }
        rf.showLoading();
    }

    /**
     * @Title: closeDialog
     * @Description: 关闭加载框
     * @return: void
     */
    private void closeDialog() {
        if (rf == null) {
            rf = (RecordsFragment) getParentFragment();
        }
        rf.closeLoading();
    }

    /**
     * @Title: onEventMainThread
     * @Description: 处理事件，更新数据
     * @param: @param update
     * @return: void
     */
    public void onEventMainThread(UpdateUnconfirmCountEvent update) {
        // The record is removed by equality; update.position is then read as its former index to
        // choose the page to show next.
        mData.remove(update.mCardRecord);
        if (mData == null || mData.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            mUnRecordCountAdapter.setData(mData);
            unconfirmRecordCount.notifyDataSetChanged();
            mUnConfirmItemAdapter.setData(mData);
        } else {
            noDataView.setVisibility(View.GONE);
            mUnRecordCountAdapter.setData(mData);
            unconfirmRecordCount.notifyDataSetChanged();
            mUnConfirmItemAdapter.setData(mData);
            if (update.position == 0) {
                oldPosition = 0;
                translateIndecator(0);
            }
            if (mData != null && mData.size() > 0) {
                int desPosition;
                // Example with 5 records: removing position 3 leaves 4 and selects 2; removing
                // position 4 makes position equal the new size 4 and selects 3; removing position
                // 0 selects 0.
                if (update.position == 0) {
                    desPosition = 0;
                } else if (update.position == mData.size()) {
                    desPosition = mData.size() - 1;
                } else {
                    desPosition = update.position - 1;
                }
                translateIndecator(desPosition);
                vp.setCurrentItem(desPosition);
            }
        }
        // Both branches end by posting the remaining list and a UserInfoEvent to other
        // subscribers.
        EventBus.getDefault().post(new UnConfirmRecordEvent(mData));
        EventBus.getDefault().post(new UserInfoEvent());
    }

    /**
     * 收到类型为4的事件时标记为已加载，使onResume时不重新加载数据
     *
     * @param event
     */
    public void onEventMainThread(CommonEvent event) {
        // Other types are ignored, including 5 and 7, which this fragment posts itself and also
        // receives while registered.
        if (event.type == 4) {
            HAVE_LOADED = true;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bind and register in onCreateView, where the adapter also registers itself.
        // After this the bound views are null and no events arrive here or at the adapter.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mUnConfirmItemAdapter);
    }
}
