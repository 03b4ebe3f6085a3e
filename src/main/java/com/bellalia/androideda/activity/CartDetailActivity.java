/*
 * Hosts a CardDetailFragment and fills a public Guider list. With a "fragement" extra the list
 * holds one entry named from the "title" extra plus "的DA". Without it, the static
 * ShowGridViewFragment.guiders are copied first and the same entry is appended, or the list stays
 * empty when those are null or empty. One second after initData, a Timer thread posts an empty
 * message, and the handler calls the fragment's setAdapter on the main thread.
 */
package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.entity.Guider;
import com.bellalia.androideda.fragment.FragmentFactory;
import com.bellalia.androideda.fragment.FragmentUtils;
import com.bellalia.androideda.fragment.showfragment.CardDetailFragment;
import com.bellalia.androideda.fragment.showfragment.ShowGridViewFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索中  点击作者名称  进入  个人的所有DA页面
 */
public class CartDetailActivity extends BaseActivity {

    public ArrayList<Guider> list;
    private RelativeLayout mActivityCartDetail;
    private FrameLayout mCarddetailContainer2;
    private CardDetailFragment mCardDetailFragment;
    public ImageView mIvBack;
    public RelativeLayout mIvSearch;
    public TextView mTvClose;
    public TextView mTvTitle;
    private FragmentManager mManager;
    public EditText mEtSearch;
    public RelativeLayout rl_cancelsearch;

    private void assignViews() {
        mActivityCartDetail = (RelativeLayout) findViewById(R.id.activity_cart_detail);
        mCarddetailContainer2 = (FrameLayout) findViewById(R.id.carddetail_container2);
        mIvSearch = (RelativeLayout) findViewById(R.id.rl_search);
        rl_cancelsearch = (RelativeLayout) findViewById(R.id.rl_cancelsearch);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvClose = (TextView) findViewById(R.id.title_close);
        mTvTitle = (TextView) findViewById(R.id.show_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        assignViews();
        initListener();
        initData();
    }

    private void initListener() {
    }

    private void initData() {
        list = new ArrayList<>();
        mManager = getSupportFragmentManager();

        String name = getIntent().getStringExtra("title");
        String fragement = getIntent().getStringExtra("fragement");
        mCardDetailFragment = FragmentFactory.CreatCardDetailFragment();
        // The fragment is placed before list is filled; its adapter is set only later by the
        // delayed handler.
        FragmentUtils.replaceFragment(mManager, R.id.carddetail_container2, mCardDetailFragment, "mCardDetailFragment");
        //展示搜索内容的名称
        if (fragement != null) {
            Guider myguider = new Guider();
            // With no "title" extra, string concatenation yields "null的DA".
            myguider.name = name + "的DA";
            list.add(myguider);
        } else {
            //在搜索不再走mShowGridViewFragment的方式  也是从滑动以后才补上的数据  不然搜索时候  就没数据了  这里是也别扭  该改第二个CirculateFragment中去
            if (ShowGridViewFragment.guiders != null && ShowGridViewFragment.guiders.size() > 0) {
                // addAll copies references, so list shares the same Guider objects as the static
                // list.
                list.addAll(ShowGridViewFragment.guiders);      //第二个Fragement下面数据补齐 在ShowGridViewFragment中去
                Guider myguider = new Guider();
                myguider.name = name + "的DA";
                list.add(myguider);
            }
        }

        // 延时1秒后设置列表的Adapter
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                // The task cancels its own Timer after its single run, which ends the timer's
                // background thread.
                timer.cancel();
            }
        };
        timer.schedule(task, 1000);
    }


    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and setAdapter may touch views. Calling setAdapter from the
     * TimerTask would run it on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCardDetailFragment.setAdapter();
        }
    };


}
