/*
 * Shows a product tree one level at a time. Each level is a ShowGridViewFragment built from a
 * title, treeId and treePath, placed into show_container2 and recorded as a Guider in the
 * horizontal guide list. The intent extras give the root level in onCreate, and replaceFragment,
 * called from outside, adds a deeper level. The back button, a guide item click and a
 * CartDetailEventBus event each show a Guider returned by mGuider, rebuilding a fresh fragment
 * from its fields. Every path updates the title view along with the fragment, and back with no
 * Guider left closes the activity.
 */
package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.entity.CartDetailEventBus;
import com.bellalia.androideda.entity.Guider;
import com.bellalia.androideda.fragment.FragmentUtils;
import com.bellalia.androideda.fragment.showfragment.CardDetailFragment;
import com.bellalia.androideda.fragment.showfragment.ShowGridViewFragment;
import com.bellalia.androideda.view.GuiderHListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现产品模块展示
 *
 */
public class ShowActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Filled in initData with only the root title.
     */
    public ArrayList<String> mGuiderData;//该模块上一级
    public String mNextFolder;//下一级文件夹名称
    private TextView mTitle;
    private TextView mTvBack;//返回
    private TextView mTvClose;//关闭按钮
    private RelativeLayout mRlBack;
    private RelativeLayout mIvSearch;
    public GuiderHListView mGuider;//产品列表导航
    /**
     * Holds the fragment of the most recently added level, replaced on each replaceFragment call.
     */
    private ShowGridViewFragment mGridViewFragment;
    private CardDetailFragment mCardDetailFragment;
    private LinearLayout mActivityShow;
    private FragmentManager mManager;
    private HashMap<Integer,ShowGridViewFragment> mFragmentTask;
    /**
     * Incremented only in initData, so the root Guider gets id "0" and each Guider added later by
     * replaceFragment gets "1".
     */
    private int keyId = 0;//Fragment的唯一键值
    public static final int RESULT = 99;

    private void assignViews() {
        mIvSearch = (RelativeLayout) findViewById(R.id.rl_search);
        // The search area is hidden on this screen.
        mIvSearch.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.show_title);
        mTvBack = (TextView) findViewById(R.id.title_back);
        mTvClose = (TextView) findViewById(R.id.title_close);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mActivityShow = (LinearLayout) findViewById(R.id.activity_show);
        mGuider = (GuiderHListView) findViewById(R.id.show_guidle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // Registers before the views exist, so onEvent may only touch views once initData has run;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must be found before initListener and initData, which use mTitle and mGuider.
        assignViews();
        initListener();
        initData();
    }

    private void initListener() {
        mGuider.setOnItemClickListener(this);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back text goes through the same level-popping logic as the hardware back
                // key.
                onBackPressed();
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close exits the whole screen at once and skips the level stack.
                finish();
            }
        });
    }

    private void initData() {
        mFragmentTask = new HashMap<>();
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        mGuiderData = new ArrayList<>();
        mGuiderData.add(title);
        mNextFolder = getIntent().getStringExtra("nextFolder");
        String treeId = getIntent().getStringExtra("treeId");
        String treePath = getIntent().getStringExtra("treePath");
        Bundle bundle = getBundle(title, treeId, treePath);
        mGridViewFragment = new ShowGridViewFragment();
        mGridViewFragment.setArguments(bundle);
        mGuider.setAdapter();
        Guider guider = getGuider(title, treeId, treePath, mGridViewFragment);
        // The root level is the first task, so it sits at position 0 in the guide list.
        mGuider.addTask(guider);
        keyId++;
        mManager = getSupportFragmentManager();
        // Every level uses the tag "gridViewFragment", so the new fragment always takes the place
        // of the current one in show_container2.
        FragmentUtils.replaceFragment(mManager,R.id.show_container2,mGridViewFragment,"gridViewFragment");
    }

    @NonNull
    private Guider getGuider(String title, String treeId, String treePath, ShowGridViewFragment gridViewFragment) {
        Guider guider = new Guider();
        guider.name = title;
        guider.treeId = treeId;
        guider.treePath = treePath;
        // The id is taken from keyId as it stands at the call.
        guider.id = String.valueOf(keyId);
        guider.mFragment = gridViewFragment;
        return guider;
    }


    /**
     * 产品模块跳转到下一级模块
     */
    public void replaceFragment(String title,String treeId,String treePath){
        // Gets the same three arguments as the root, so a deeper level is built exactly like the
        // first.
        Bundle bundle = getBundle(title, treeId, treePath);
        mGridViewFragment = new ShowGridViewFragment();
        mGridViewFragment.setArguments(bundle);
        mTitle.setText(title);
        Guider guider = getGuider(title, treeId, treePath, mGridViewFragment);
        mGuider.addTask(guider);
        FragmentUtils.replaceFragment(mManager,R.id.show_container2,mGridViewFragment,"gridViewFragment");
        // Refreshes the guide list after the new task is added so the new entry shows.
        mGuider.notifyDataSetChanged();
    }

    @NonNull
    private Bundle getBundle(String title, String treeId, String treePath) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("treeId",treeId);
        bundle.putString("treePath",treePath);
        return bundle;
    }

    /**
     * 实现点击返回跳转到上一级
     */
    @Override
    public void onBackPressed() {
        // mGuider returns the Guider to show, or null when none is left, and then the activity
        // finishes.
        Guider guider = mGuider.reMoveTask();
        if (guider != null) {
            mTitle.setText(guider.name);
            Bundle bundle = getBundle(guider.name, guider.treeId, guider.treePath);
            // A new fragment is built from the Guider's fields rather than reusing the stored
            // guider.mFragment.
            ShowGridViewFragment fragment = new ShowGridViewFragment();
            fragment.setArguments(bundle);
            FragmentUtils.replaceFragment(mManager,R.id.show_container2,fragment,"gridViewFragment");
        }else {
            finish();
        }

    }

    public void onEvent(CartDetailEventBus event){
        // Position 0, the root, and positions past the end are ignored; with three guide entries,
        // only 1 and 2 are acted on.
        if (event.position >0&&event.position<mGuider.mListGuide.size()){
            mGuider.addBackTask(event.position );
            Guider guider = mGuider.getBackTask(event.position);
            final ShowGridViewFragment fragment = new ShowGridViewFragment();
            mTitle.setText(guider.name);
            Bundle bundle = getBundle(guider.name, guider.treeId, guider.treePath);
            fragment.setArguments(bundle);
            // mManager is only set at the end of initData, after EventBus registration, so it is
            // fetched here if still unset.
            if (mManager==null){
                mManager = getSupportFragmentManager();
            }

            // 延迟500毫秒再替换Fragment
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    FragmentUtils.replaceFragment(mManager,R.id.show_container2,fragment,"gridViewFragment");
                    // Cancelling inside the task ends the Timer's thread after its single run.
                    timer.cancel();
                }
            };
            // Schedules one run only; the fragment and bundle were prepared beforehand on the
            // calling thread.
            timer.schedule(timerTask,500);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three entries, clicks on 0 and 1 go back, while 2, the current level, does nothing;
        // unlike onEvent, the root at 0 is accepted.
        if (position != mGuider.getAdapter().getCount() - 1){//如果不是最后一条
            mGuider.addBackTask(position);
            Guider guider = mGuider.getBackTask(position);
            ShowGridViewFragment fragment = new ShowGridViewFragment();
            mTitle.setText(guider.name);
            Bundle bundle = getBundle(guider.name, guider.treeId, guider.treePath);
            fragment.setArguments(bundle);
            if (mManager==null){
                mManager = getSupportFragmentManager();
            }
            // The replacement is immediate here, without the delay used in onEvent.
            FragmentUtils.replaceFragment(mManager,R.id.show_container2,fragment,"gridViewFragment");
        }
    }
}
