/*
 * Connects every @Bind field of RecordDetailAdapter.ViewHolder to its view inside one inflated
 * record-detail page, and later drops those references. bind is reached through
 * ButterKnife.bind(this, view) in the holder's constructor. For each field it looks up the id
 * under the page root, then casts the view to the field's declared type. unbind sets the same
 * thirteen fields back to null.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.bellalia.androideda.R;

/**
 * T is bounded by the holder type so that the package-private fields can be assigned directly.
 * This class sits in the holder's package, which is what gives it that access.
 */
public class RecordDetailAdapter$ViewHolder$$ViewBinder<T extends RecordDetailAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the page root view. findRequiredView fails with the quoted field description when an
   * id is absent from the layout, so a layout missing any of these ids breaks page creation. The
   * one local view is reused for each lookup before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noMapView, "field 'noMapView'");
    target.noMapView = finder.castView(view, R.id.noMapView, "field 'noMapView'");
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.record_date, "field 'recordDate'");
    target.recordDate = finder.castView(view, R.id.record_date, "field 'recordDate'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.record_time, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.record_hosipital, "field 'recordHosipital'");
    target.recordHosipital = finder.castView(view, R.id.record_hosipital, "field 'recordHosipital'");
    view = finder.findRequiredView(source, R.id.record_addr, "field 'recordAddr'");
    target.recordAddr = finder.castView(view, R.id.record_addr, "field 'recordAddr'");
    view = finder.findRequiredView(source, R.id.record_location, "field 'recordLocation'");
    target.recordLocation = finder.castView(view, R.id.record_location, "field 'recordLocation'");
    view = finder.findRequiredView(source, R.id.recor_state, "field 'recorState'");
    target.recorState = finder.castView(view, R.id.recor_state, "field 'recorState'");
    view = finder.findRequiredView(source, R.id.record_show_sub, "field 'recordShowSub'");
    target.recordShowSub = finder.castView(view, R.id.record_show_sub, "field 'recordShowSub'");
    view = finder.findRequiredView(source, R.id.record_show_duration, "field 'recordShowDuration'");
    target.recordShowDuration = finder.castView(view, R.id.record_show_duration, "field 'recordShowDuration'");
    view = finder.findRequiredView(source, R.id.record_doctor, "field 'recordDoctor'");
    target.recordDoctor = finder.castView(view, R.id.record_doctor, "field 'recordDoctor'");
    view = finder.findRequiredView(source, R.id.record_summary, "field 'recordSummary'");
    target.recordSummary = finder.castView(view, R.id.record_summary, "field 'recordSummary'");
    view = finder.findRequiredView(source, R.id.summary_bg, "field 'summaryBG'");
    target.summaryBG = finder.castView(view, R.id.summary_bg, "field 'summaryBG'");
  }

  /**
   * Clears each field bound above so the holder stops pointing into the view tree.
   * RecordDetailAdapter.destroyItem separately nulls mapView itself.
   */
  @Override public void unbind(T target) {
    target.noMapView = null;
    target.mapView = null;
    target.recordDate = null;
    target.recordTime = null;
    target.recordHosipital = null;
    target.recordAddr = null;
    target.recordLocation = null;
    target.recorState = null;
    target.recordShowSub = null;
    target.recordShowDuration = null;
    target.recordDoctor = null;
    target.recordSummary = null;
    target.summaryBG = null;
  }
}
