package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.NormalBaseAdapter;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.entity.AddressEvent;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 校正位置: picks the place of a visit record. Started by UnConfirmItemAdapter and
 * UnConfirmEvaItemAdapter with a "data" bundle holding latitude, longtitude (spelled so) and
 * poitem (the stored place name). The place is looked up with the AMap POI search, near the
 * stored point when there is one. Tapping a result, or taking the typed name (always offered, and
 * the way out when the search finds nothing or cannot reach the map service), posts an
 * AddressEvent (point, place name, address) and closes the screen; the adapters save it on the
 * record shown. A typed place keeps the stored point.
 */
public class SelectAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "SelectAddressActivity";
    // 周边搜索半径(米)
    private static final int SEARCH_RADIUS = 3000;

    private View mBack;
    private EditText mSearchText;
    private Button mSearch;
    private TextView mNoResult;
    private Button mUseInput;
    private ListView mListView;

    private LatLonPoint mLatLonPoint;
    private final List<PoiItem> mPoiItems = new ArrayList<>();
    private PoiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
        // As the other pickers do, so the records screen keeps its unsaved choices on return.
        EventBus.getDefault().post(new CommonEvent(4));
        Bundle bundle = getIntent().getBundleExtra("data");
        String poiItem = null;
        if (bundle != null) {
            mLatLonPoint = new LatLonPoint(bundle.getDouble("latitude"), bundle.getDouble("longtitude"));
            poiItem = bundle.getString("poitem");
        }
        if (!TextUtils.isEmpty(poiItem)) {
            mSearchText.setText(poiItem);
            mSearchText.setSelection(poiItem.length());
            search(poiItem);
        }
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.rl_back);
        mSearchText = (EditText) findViewById(R.id.et_search);
        mSearch = (Button) findViewById(R.id.btn_search);
        mNoResult = (TextView) findViewById(R.id.tv_no_result);
        mUseInput = (Button) findViewById(R.id.btn_use_input);
        mListView = (ListView) findViewById(R.id.lv_address);
        mAdapter = new PoiAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mUseInput.setOnClickListener(this);
        mNoResult.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_search:
                search(mSearchText.getText().toString().trim());
                break;
            case R.id.btn_use_input:
                useInput();
                break;
            default:
                break;
        }
    }

    /**
     * Searches the keyword around the stored point (the whole country when there is none).
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mPoiItems.clear();
        mAdapter.notifyDataSetChanged();
        mNoResult.setVisibility(View.GONE);
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(this, query);
            if (hasPoint()) {
                poiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint, SEARCH_RADIUS));
            }
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            LogEda.e(TAG, "search: " + e);
            showResult();
        }
    }

    private boolean hasPoint() {
        return mLatLonPoint != null
                && (mLatLonPoint.getLatitude() != 0 || mLatLonPoint.getLongitude() != 0);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        mPoiItems.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            mPoiItems.addAll(result.getPois());
        } else {
            LogEda.d(TAG, "onPoiSearched: " + rCode);
        }
        showResult();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /**
     * Shows the places found, or says that none was found.
     */
    private void showResult() {
        mAdapter.notifyDataSetChanged();
        mNoResult.setVisibility(mPoiItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiItem item = mPoiItems.get(position);
        LatLonPoint point = item.getLatLonPoint() != null ? item.getLatLonPoint() : mLatLonPoint;
        post(point, item.getTitle(), address(item));
    }

    private void useInput() {
        String name = mSearchText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入地点名称");
            return;
        }
        post(mLatLonPoint != null ? mLatLonPoint : new LatLonPoint(0, 0), name, name);
    }

    private void post(LatLonPoint point, String name, String address) {
        AddressEvent event = new AddressEvent();
        event.mLatLonPoint = point;
        event.poiTtemName = name;
        event.concreteAddress = address;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Province, city, district and street of a place, leaving out the parts it lacks.
     */
    private static String address(PoiItem item) {
        StringBuilder builder = new StringBuilder();
        String[] parts = {item.getProvinceName(), item.getCityName(), item.getAdName(), item.getSnippet()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && builder.indexOf(part) < 0) {
                builder.append(part);
            }
        }
        return builder.length() > 0 ? builder.toString() : item.getTitle();
    }

    private class PoiAdapter extends NormalBaseAdapter<PoiItem> {

        PoiAdapter() {
            super(mPoiItems, SelectAddressActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            PoiItem item = mPoiItems.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(address(item));
            return convertView;
        }
    }
}
