/*
 * Help screen with a close button and a refresh button that downloads drug variety data again.
 * Refresh closes the screen at once when there is no network. Otherwise it shows a loading dialog
 * while DrugVarityDownload runs and finishes the screen on success. Every pause posts a
 * ReloadDrugVarietyEvent, so subscribers are notified however the screen is left.
 */
package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.entity.ReloadDrugVarietyEvent;
import com.bellalia.androideda.presenter.drugvariety.DrugVarityDownload;
import com.bellalia.common.media.utils.NetUtil;

import de.greenrobot.event.EventBus;

public class HelperActivity extends BaseActivity {

    RelativeLayout close;
    BaseActivity mContext;

    Button refreshData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        mContext = this;
        initView();
    }

    @Override
    public void initView() {
        close = (RelativeLayout) findViewById(R.id.close);
        refreshData = (Button) findViewById(R.id.refresh_data);
        // The activity itself is the listener. onClick and initView both carry @Override, so
        // BaseActivity declares both.
        close.setOnClickListener(this);
        refreshData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                close();
                break;
            case R.id.refresh_data:
                refreshData();
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Without network the screen just closes, showing no message and starting no download.
        boolean isConnected = NetUtil.checkNetworkEnable(this);
        if (!isConnected) {
            finish();
            return;
        }
        showLoadingDialog();
        // success closes the dialog and finishes through mContext, which is this activity. failure
        // only closes the dialog and leaves the screen open for another try.
        DrugVarityDownload varityDown = new DrugVarityDownload(mContext) {
            @Override
            protected void success() {
                HelperActivity.this.closeLoadingDialog();
                HelperActivity.this.mContext.finish();

            }

            @Override
            protected void failure() {
                HelperActivity.this.closeLoadingDialog();
            }
        };
        // Starts the download; the outcome arrives through success or failure above.
        varityDown.loadDrguGroupHospital();
    }

    /**
     * 发射事件
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, including the one that comes with finishing, so listeners reload
        // drug varieties each time this screen leaves the foreground.
        ReloadDrugVarietyEvent event = new ReloadDrugVarietyEvent();
        EventBus.getDefault().post(event);
        System.out.println("onpause调用了");
    }

    /**
     * 关闭
     */
    private void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
