/*
 * Wires the thirteen view fields of TestAdapter.ViewHolder to views in a page layout, and clears
 * them again. ButterKnife.bind, called from the ViewHolder constructor, finds this binder by its
 * class name and calls bind with the page view as source. unbind sets each field back to null. The
 * ids and field names here must stay in step with the @Bind annotations on ViewHolder, or binding
 * fails at runtime.
 */
package com.bellalia.androideda.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.bellalia.androideda.R;

public class TestAdapter$ViewHolder$$ViewBinder<T extends TestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and fails with the quoted field
   * description if the layout lacks that id. castView then converts the view to the field's
   * declared type, so a mismatch between the layout's view class and the field type also fails
   * here.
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
   * Clears the same thirteen fields that bind set, so the holder no longer references the page
   * views; ViewHolder.mAMap is not touched here.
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
