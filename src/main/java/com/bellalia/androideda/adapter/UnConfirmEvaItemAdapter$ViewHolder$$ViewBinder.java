/*
 * Binds the eleven view fields of one UnConfirmEvaItemAdapter.ViewHolder through ButterKnife. bind
 * looks up each view by resource id in the page view with findRequiredView, then casts it with
 * castView to the field's declared type; unbind sets the same fields back to null. The quoted
 * field names passed with each call let a failed lookup or cast report which field it was for.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.view.NoConflictScrollView;

/**
 * ButterKnife uses this binder when UnConfirmEvaItemAdapter.ViewHolder calls
 * ButterKnife.bind(this, view); source is the inflated detail page.
 */
public class UnConfirmEvaItemAdapter$ViewHolder$$ViewBinder<T extends UnConfirmEvaItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails instead of leaving the field null, so
   * the page layout must contain all eleven ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the raw view found for each id only until castView checks it against the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.record_date, "field 'mRecordDate'");
    target.mRecordDate = (TextView) finder.castView(view, R.id.record_date, "field 'mRecordDate'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'mRecordTime'");
    target.mRecordTime = (TextView) finder.castView(view, R.id.record_time, "field 'mRecordTime'");
    view = finder.findRequiredView(source, R.id.record_hosipital, "field 'mRecordHosipital'");
    target.mRecordHosipital = (TextView) finder.castView(view, R.id.record_hosipital, "field 'mRecordHosipital'");
    view = finder.findRequiredView(source, R.id.record_addr, "field 'mRecordAddr'");
    target.mRecordAddr = (TextView) finder.castView(view, R.id.record_addr, "field 'mRecordAddr'");
    view = finder.findRequiredView(source, R.id.record_location, "field 'mRecordLocation'");
    target.mRecordLocation = (LinearLayout) finder.castView(view, R.id.record_location, "field 'mRecordLocation'");
    view = finder.findRequiredView(source, R.id.record_show_sub, "field 'mRecordShowSub'");
    target.mRecordShowSub = (TextView) finder.castView(view, R.id.record_show_sub, "field 'mRecordShowSub'");
    view = finder.findRequiredView(source, R.id.record_doctor, "field 'mRecordDoctor'");
    target.mRecordDoctor = (TextView) finder.castView(view, R.id.record_doctor, "field 'mRecordDoctor'");
    view = finder.findRequiredView(source, R.id.record_judge, "field 'mRecordJudge'");
    target.mRecordJudge = (RelativeLayout) finder.castView(view, R.id.record_judge, "field 'mRecordJudge'");
    view = finder.findRequiredView(source, R.id.deleteRecord, "field 'mDeleteRecord'");
    target.mDeleteRecord = (Button) finder.castView(view, R.id.deleteRecord, "field 'mDeleteRecord'");
    view = finder.findRequiredView(source, R.id.saveRecord, "field 'mSaveRecord'");
    target.mSaveRecord = (Button) finder.castView(view, R.id.saveRecord, "field 'mSaveRecord'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = (NoConflictScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollview'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder no longer references the page's views.
   */
  @Override
  public void unbind(T target) {
    target.mRecordDate = null;
    target.mRecordTime = null;
    target.mRecordHosipital = null;
    target.mRecordAddr = null;
    target.mRecordLocation = null;
    target.mRecordShowSub = null;
    target.mRecordDoctor = null;
    target.mRecordJudge = null;
    target.mDeleteRecord = null;
    target.mSaveRecord = null;
    target.mScrollview = null;
  }
}
