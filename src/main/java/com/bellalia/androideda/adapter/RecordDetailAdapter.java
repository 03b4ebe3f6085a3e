/*
 * Pager adapter that shows one CardRecord per page, with a small map of where the record was made.
 * instantiateItem inflates a page, binds a ViewHolder, starts the page's MapView with the shared
 * Bundle and calls initMap. It then fills the text fields, and with a network and non-zero
 * coordinates it asks startLocation for a reverse geocode. The answer arrives asynchronously in
 * the listener built by initMap, which centers that holder's map and drops a marker, or shows the
 * placeholder image on failure. destroyItem tears the MapView down and nulls the holder's map
 * references, which the listener checks before acting.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.AMapUtil;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;

import java.util.List;

public class RecordDetailAdapter extends BasePagerAdapter {

    /**
     * Backing list, indexed by page position; a null list yields zero pages.
     */
    private List<CardRecord> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Passed to every page's MapView.onCreate as its saved state.
     */
    private Bundle mBundle;
    private LatLonPoint mLatLonPoint;
    private Doctor mDoctor;
    /**
     * Holds the GeocodeSearch created by the most recent initMap call; startLocation queries
     * through whichever instance is current.
     */
    private GeocodeSearch gs;

    public RecordDetailAdapter(Context context, List<CardRecord> data, Bundle bundle) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
        this.mBundle = bundle;
    }

    public void setDoctor(Doctor doctor) {
        mDoctor = doctor;
    }

    /**
     * notifyDataSetChanged makes the pager re-ask getCount and rebuild pages from the new list.
     */
    public void setData(List<CardRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching because the view is added to the container explicitly at the
        // end of this method.
        View view = mLayoutInflater.inflate(R.layout.record_detail_info_item, container, false);
        ViewHolder holder = new ViewHolder(view);
        holder.position = position;
        // onCreate must precede onResume and initMap's getMap call, or the map has no state to
        // draw with.
        holder.mapView.onCreate(mBundle);
        holder.mapView.onResume();
        // The tag is how destroyItem gets the holder back from the page object.
        view.setTag(holder);
        initMap(mBundle, holder);
        CardRecord record = mData.get(position);
        holder.recordDate.setText(DateUtils.getMonthDay(record.showDate));
        holder.recordTime.setText(DateUtils.getHourSecond(record.showDate));
        holder.recordHosipital.setText(record.coordinate);
        holder.recordAddr.setText(record.showAddress);
        holder.recordShowSub.setText(record.slideName);
        holder.recordShowDuration.setText(DateUtils.formatDuring(record.showSecond));
        // Joins doctor names with a full-width comma and drops the trailing one. Example: names A
        // and B build "A，B，" (length 4), and substring(0, 3) gives "A，B". When the list is null or
        // empty the field keeps its layout text.
        if (record.doctorList != null && record.doctorList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Doctor doc : record.doctorList) {
                sb.append(doc.name + "，");
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                final String string = sb.toString().trim();
                holder.recordDoctor.setText(sb.substring(0, string.length() - 1));
            }
        }
        // State 1 shows the pending-upload label; any other value shows the uploaded label.
        holder.recorState.setText(record.state == 1 ? "待上传" : "已上传");
        // The summary block is shown only when idVisit is true and des has text; otherwise it
        // takes no space.
        if (record.idVisit && !TextUtils.isEmpty(record.des)) {
            holder.summaryBG.setVisibility(View.VISIBLE);
            holder.recordSummary.setText(record.des);
        } else {
            holder.summaryBG.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(record.coordinate)) {
            holder.recordHosipital.setText(record.coordinate);
        }
        if (!TextUtils.isEmpty(record.showAddress)) {
            holder.recordAddr.setText(record.showAddress);
        }
        // The live map is used only with a network and both coordinates non-zero. Example:
        // latitude 0 with a network falls to the last branch, hiding the location row and showing
        // the placeholder image instead of the map.
        boolean isNet = NetUtil.checkNetworkEnable(mContext);
        if (isNet && record.lautitude != 0 && record.longtitude != 0) {
            holder.recordLocation.setVisibility(View.VISIBLE);
            holder.noMapView.setVisibility(View.GONE);
            holder.mapView.setVisibility(View.VISIBLE);
            // initMap already ran above, so gs is set before this query is sent.
            startLocation(new LatLonPoint(record.lautitude, record.longtitude));
        } else if (!isNet && (!TextUtils.isEmpty(record.coordinate) || !TextUtils.isEmpty(record.coordinate))) {
            holder.recordLocation.setVisibility(View.INVISIBLE);
            holder.noMapView.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.GONE);
        } else {
            holder.recordLocation.setVisibility(View.INVISIBLE);
            holder.noMapView.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.GONE);
        }
        // Adding the page is the caller's job here because inflate did not attach it.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nulling mAMap and mapView below lets a reverse-geocode answer that arrives after
        // teardown return early instead of touching a destroyed map.
        container.removeView((View) object);
        View view = (View) object;
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.mapView.onPause();
        holder.mapView.onDestroy();
        holder.mAMap = null;
        holder.mapView = null;
    }

    public void startLocation(LatLonPoint latLonPoint) {
        // Query with radius 200 in the AMAP coordinate system. The result is delivered
        // asynchronously to the listener installed by initMap.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        gs.getFromLocationAsyn(query);
    }

    public void initMap(Bundle savedInstanceState, final ViewHolder holder) {
        // A fresh holder has no AMap yet, so this block runs once per page. It fixes the zoom at
        // 15 and installs a listener bound to this holder.
        if (holder.mAMap == null) {
            holder.mAMap = holder.mapView.getMap();
            holder
                    .mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            // 地址转换
            gs = new GeocodeSearch(mContext);
            // The listener captures holder, so each answer updates the page whose query it belongs
            // to. It reads the record back through holder.position.
            gs.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // The page may have been destroyed while the query was pending.
                    if (holder.mAMap == null || holder.mapView == null) {
                        return;
                    }
                    // 1000 with a non-null formatted address counts as success. Every other code,
                    // and any missing address, goes to locationFailure.
                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                            // Centers on the queried point over 1 ms, with no completion callback.
                            holder.mAMap.animateCamera(
                                    CameraUpdateFactory.changeLatLng(AMapUtil.convertToLatLng(result.getRegeocodeQuery().getPoint())), 1L, null);
                            CardRecord record = mData.get(holder.position);
                            // The marker sits on the record's stored coordinates and is titled
                            // with its coordinate text plus a "nearby" suffix. The geocoded
                            // address is only checked, never displayed.
                            addMarkToMap(new LatLng(record.lautitude, record.longtitude), record.coordinate + " 附近", holder);
                        } else {
                            locationFailure(holder);
                        }
                    } else if (rCode == 1802) {
                        locationFailure(holder);
                    } else {
                        locationFailure(holder);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {


                }

            });
        }
    }

    /**
     * Adds an azure, draggable marker and opens its info window at once so the title is visible
     * without a tap.
     */
    private void addMarkToMap(final LatLng location, String title, ViewHolder holder) {
        Marker mMarker = holder.mAMap.addMarker(new MarkerOptions().position(location)
                .title(title).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).draggable(true));
        mMarker.showInfoWindow();
    }

    /**
     * Shows a "location failed" toast and swaps the map for the placeholder image on that page
     * only.
     */
    private void locationFailure(ViewHolder holder) {
        ToastUtil.showToast(mContext, "定位失败");
        holder.noMapView.setVisibility(View.VISIBLE);
        holder.mapView.setVisibility(View.GONE);
    }


    /**
     * Per-page view references, filled by the binder class. position and mAMap are plain fields
     * set by this adapter.
     */
    class ViewHolder {
        @Bind(R.id.noMapView) ImageView noMapView;
        @Bind(R.id.mapView) MapView mapView;
        @Bind(R.id.record_date) TextView recordDate;
        @Bind(R.id.record_time) TextView recordTime;
        @Bind(R.id.record_hosipital) TextView recordHosipital;
        @Bind(R.id.record_addr) TextView recordAddr;
        @Bind(R.id.record_location) LinearLayout recordLocation;
        @Bind(R.id.recor_state) TextView recorState;
        @Bind(R.id.record_show_sub) TextView recordShowSub;
        @Bind(R.id.record_show_duration) TextView recordShowDuration;
        @Bind(R.id.record_doctor) TextView recordDoctor;
        @Bind(R.id.record_summary) TextView recordSummary;
        @Bind(R.id.summary_bg) LinearLayout summaryBG;
        /**
         * Index into mData; the geocode listener uses it to find the record for this page.
         */
        public int position;
        /**
         * Set lazily by initMap and nulled in destroyItem; null means the page has no usable map.
         */
        public AMap mAMap;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
