/*
 * Pager adapter for the evaluation pages, one CardRecord per page, laid out like the record-detail
 * pages but without a map or summary. instantiateItem inflates the page, tags it with a bound
 * ViewHolder and fills the date, place, slide and doctor texts. When a network is available and
 * both coordinates are non-zero, it shows the location row and sends a reverse-geocode query
 * through the GeocodeSearch made in the constructor. Otherwise it hides that row.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.DateUtils;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;

import java.util.List;

public class RecordDetailEvaAdapter extends BasePagerAdapter {

    /**
     * Backing list indexed by page position; a null list yields zero pages.
     */
    private List<CardRecord> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Bundle mBundle;
    private LatLonPoint mLatLonPoint;
    private Doctor mDoctor;
    private GeocodeSearch gs;

    public RecordDetailEvaAdapter(Context context, List<CardRecord> data, Bundle bundle) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
        // Created once here, unlike the other adapter, so startLocation can be called for any
        // page.
        gs = new GeocodeSearch(context);
        this.mBundle = bundle;
    }

    public void setDoctor(Doctor doctor) {
        mDoctor = doctor;
    }

    public void setData(List<CardRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means no pages rather than an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, the object instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached on inflate because addView at the end of this method adds the page.
        View view = mLayoutInflater.inflate(R.layout.record_detail_eva_info_item, container, false);
        ViewHolder holder = new ViewHolder(view);
        holder.position = position;
        // The tag keeps the holder reachable from the page view.
        view.setTag(holder);
        CardRecord record = mData.get(position);
        holder.recordDate.setText(DateUtils.getMonthDay(record.showDate));
        holder.recordTime.setText(DateUtils.getHourSecond(record.showDate));
        holder.recordHosipital.setText(record.coordinate);
        holder.recordAddr.setText(record.showAddress);
        holder.recordShowSub.setText(record.slideName);
        // Joins doctor names with a full-width comma, then cuts the last character. Example: A and
        // B give "A，B，", trimmed to "A，B". With no doctors the field keeps its layout text.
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
        if (!TextUtils.isEmpty(record.coordinate)) {
            holder.recordHosipital.setText(record.coordinate);
        }
        if (!TextUtils.isEmpty(record.showAddress)) {
            holder.recordAddr.setText(record.showAddress);
        }
        // The row is shown only with a network and both coordinates non-zero. Example: no network,
        // or a longitude of 0, leaves it INVISIBLE, which still keeps its space in the layout.
        boolean isNet = NetUtil.checkNetworkEnable(mContext);
        if (isNet && record.lautitude != 0 && record.longtitude != 0) {
            holder.recordLocation.setVisibility(View.VISIBLE);
            startLocation(new LatLonPoint(record.lautitude, record.longtitude));
        } else if (!isNet && (!TextUtils.isEmpty(record.coordinate) || !TextUtils.isEmpty(record.coordinate))) {
            holder.recordLocation.setVisibility(View.INVISIBLE);
        } else {
            holder.recordLocation.setVisibility(View.INVISIBLE);
        }
        // Fills the container in both directions.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public void startLocation(LatLonPoint latLonPoint) {
        // Reverse-geocode query with radius 200 in the AMAP coordinate system. It is sent
        // asynchronously through the shared gs.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        gs.getFromLocationAsyn(query);
    }


    private void addMarkToMap(final LatLng location, String title, ViewHolder holder) {
        Marker mMarker = holder.mAMap.addMarker(new MarkerOptions().position(location)
                .title(title).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).draggable(true));
        mMarker.showInfoWindow();
    }

    private void locationFailure(ViewHolder holder) {
        ToastUtil.showToast(mContext, "定位失败");
    }


    /**
     * Holds the evaluation page's views, assigned by the binder class; position records the page
     * index.
     */
    class ViewHolder {
        @Bind(R.id.record_date) TextView recordDate;
        @Bind(R.id.record_time) TextView recordTime;
        @Bind(R.id.record_hosipital) TextView recordHosipital;
        @Bind(R.id.record_addr) TextView recordAddr;
        @Bind(R.id.record_location) LinearLayout recordLocation;
        @Bind(R.id.record_show_sub) TextView recordShowSub;
        @Bind(R.id.record_doctor) TextView recordDoctor;
        @Bind(R.id.ratingBar_good) RatingBar ratingBarGood;
        @Bind(R.id.ratingBar_da) RatingBar ratingBarDa;
        @Bind(R.id.ratingBar_docter) RatingBar ratingBarDocter;
        @Bind(R.id.record_show_docter_nochose) TextView docterNochose;
        public int position;
        public AMap mAMap;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
