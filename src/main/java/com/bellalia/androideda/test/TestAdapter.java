/*
 * Supplies a ViewPager with six pages, each holding a 2D map that is centred on a point and marked
 * with the address found for it by reverse geocoding. instantiateItem inflates a page and starts
 * its MapView. It then creates a GeocodeSearch whose listener is bound to that page's ViewHolder,
 * stores it in mSearches by position and asks for the address of the page's point; the answer
 * moves the camera and drops a marker. The field gs is shared: initMap sets it, and startLocation
 * queries through whichever search it holds. destroyItem tears the map down and nulls the holder's
 * map, so late answers are ignored.
 */
package com.bellalia.androideda.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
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
import com.bellalia.common.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class TestAdapter extends PagerAdapter {

	private LinkedList<View> mCaches = new LinkedList<View>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Doctor mDoctor;
	public void setDoctor(Doctor doctor) {
		mDoctor = doctor;
	}

	public void setData(List<CardRecord> data) {
		mData = data;
		notifyDataSetChanged();
	}

	private List<CardRecord> mData;
	private Bundle mBundle;
	public TestAdapter(Context context, List<CardRecord> data, Bundle bundle) {
		mContext = context;
		mData = data;
		mLayoutInflater = LayoutInflater.from(context);
		mBundle = bundle;
	}

	@Override
	public int getCount() {
		// Fixed at six, independent of mData and setData, so positions run from 0 to 5.
		return 6;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	// 通过 GeocodeSearch 类进行地址和坐标的查询
	private GeocodeSearch gs;
	// Each shown page's search, which reports to that page's map.
	private SparseArray<GeocodeSearch> mSearches = new SparseArray<GeocodeSearch>();

	/**
	 * Acts only when isLocated is true. Latitude steps by 0.1 per page from 40.003662, and
	 * longitude stays at 116.465271; position 3 gives 40.303662. It uses the search of the page
	 * at position, so that page must be instantiated.
	 */
	public void reLocation(int position, boolean isLocated) {
		if (isLocated) {
			double x = 40.003662 + position * 0.1;
			mLatLonPoint = new LatLonPoint(x, 116.465271);
			gs = mSearches.get(position);
			startLocation(mLatLonPoint);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("创建了" + position);
		View convertView = mLayoutInflater.inflate(R.layout.record_detail_info_item, container, false);
		ViewHolder mHolder = new ViewHolder(convertView);
		// The MapView lifecycle is driven by hand: onCreate with the adapter's Bundle and onResume
		// here, matched by onPause and onDestroy in destroyItem.
		mHolder.mapView.onCreate(mBundle);
		mHolder.mapView.onResume();
		// The tag is how destroyItem gets this holder back from the page view.
		convertView.setTag(mHolder);
		initMap(mHolder); //1. 初始化地图
		// Must come after initMap, which is what points gs at this page's new search; storing it
		// here lets reLocation reach this page later.
		mSearches.put(position, gs);
		// Same formula as reLocation: position 0 gives 40.003662 and position 5 gives 40.503662.
		double x = 40.003662 + position * 0.1;
		mLatLonPoint = new LatLonPoint(x, 116.465271); //2. 开始搜索
		startLocation(mLatLonPoint);
		container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println(position + "销毁了");
		container.removeView((View) object);
		View view = (View) object;
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.mapView.onPause();
		holder.mapView.onDestroy();
		// The search listener checks mAMap, so nulling it makes an address answer that arrives
		// after destruction be dropped instead of touching a destroyed map.
		holder.mAMap = null;
		holder.mapView = null;
		// After this, reLocation for this position finds no search.
		mSearches.remove(position);
	}

	private LatLonPoint mLatLonPoint;

	public void startLocation(LatLonPoint latLonPoint) {
		// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		// The answer comes back later through the listener of the page whose search gs holds at
		// call time.
		gs.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	public void initMap(final ViewHolder holder) {
		// A new ViewHolder always starts with a null mAMap, so for pages made by instantiateItem
		// this branch always runs.
		if (holder.mAMap == null) {
			holder.mAMap = holder.mapView.getMap(); // 获取地图对象
			// Every new page replaces gs with a search bound to its own holder; reLocation picks
			// the search of the page it relocates.
			gs = new GeocodeSearch(mContext);
			gs.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

				@Override
				public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
					// The page may have been destroyed before the answer arrived.
					if (holder.mAMap == null) {
						return;
					}
					// Only rCode 1000 goes on to use the result; any other code is shown as a
					// toast containing just the number.
					if (rCode == 1000) {
						if (result != null && result.getRegeocodeAddress() != null
								&& result.getRegeocodeAddress().getFormatAddress() != null) {
							String addressName = result.getRegeocodeAddress().getFormatAddress() +
									" 附近";
							// Camera and marker use the point that this answer's query was made for.
							LatLonPoint point = result.getRegeocodeQuery().getPoint();
							holder.mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									AMapUtil.convertToLatLng(point), 15f));
							System.out.println(addressName + "::" + point.getLatitude() + ":" + point.getLongitude());
							addMarkToMap(new LatLng(point.getLatitude(), point.getLongitude()), addressName, holder);
						} else {
							ToastUtil.showToast(mContext, "no appraiseResult");
						}
					} else {
						ToastUtil.showToast(mContext, rCode + "");
					}
				}

				@Override
				public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

				}
			});
		}
	}

	/**
	 * 添加标记覆盖物
	 */
	private void addMarkToMap(LatLng latLng, String address, ViewHolder holder) {
		// Uses the default marker icon tinted to hue 210, titled with the address and made
		// draggable.
		Marker marker = holder.mAMap.addMarker(new MarkerOptions().position(latLng)
				.title(address)
				.icon(BitmapDescriptorFactory
						.defaultMarker(210.0F))
				.draggable(true));
		marker.showInfoWindow(); // 设置默认显示一个infowindow
	}

	/**
	 * Holds one page's views; the constructor fills the bound fields through
	 * TestAdapter$ViewHolder$$ViewBinder.
	 */
	class ViewHolder {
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
		@Bind(R.id.recor_state)
		TextView recorState;
		@Bind(R.id.record_show_sub)
		TextView recordShowSub;
		@Bind(R.id.record_show_duration)
		TextView recordShowDuration;
		@Bind(R.id.record_doctor)
		TextView recordDoctor;
		@Bind(R.id.record_summary)
		TextView recordSummary;
		@Bind(R.id.summary_bg)
		LinearLayout summaryBG;

		/**
		 * Null until initMap sets it and again after destroyItem; the search listener treats null
		 * as the sign that the page is gone.
		 */
		public AMap mAMap;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
