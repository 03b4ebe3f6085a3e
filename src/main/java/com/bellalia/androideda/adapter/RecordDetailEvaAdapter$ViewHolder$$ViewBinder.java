/*
 * Connects every @Bind field of RecordDetailEvaAdapter.ViewHolder to its view in an inflated
 * evaluation page, and clears them again. bind runs from ButterKnife.bind(this, view) in the
 * holder's constructor. It looks up each id under the page root and casts the view to the field
 * type. unbind nulls the same eleven fields.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class RecordDetailEvaAdapter$ViewHolder$$ViewBinder<T extends RecordDetailEvaAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * A layout missing any of these ids makes findRequiredView fail with the quoted field
   * description, so page creation breaks. The single local view is reused between lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.record_show_sub, "field 'recordShowSub'");
    target.recordShowSub = finder.castView(view, R.id.record_show_sub, "field 'recordShowSub'");
    view = finder.findRequiredView(source, R.id.record_doctor, "field 'recordDoctor'");
    target.recordDoctor = finder.castView(view, R.id.record_doctor, "field 'recordDoctor'");
    view = finder.findRequiredView(source, R.id.ratingBar_good, "field 'ratingBarGood'");
    target.ratingBarGood = finder.castView(view, R.id.ratingBar_good, "field 'ratingBarGood'");
    view = finder.findRequiredView(source, R.id.ratingBar_da, "field 'ratingBarDa'");
    target.ratingBarDa = finder.castView(view, R.id.ratingBar_da, "field 'ratingBarDa'");
    view = finder.findRequiredView(source, R.id.ratingBar_docter, "field 'ratingBarDocter'");
    target.ratingBarDocter = finder.castView(view, R.id.ratingBar_docter, "field 'ratingBarDocter'");
    // The field name differs from its id, record_show_docter_nochose. The quoted description names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.record_show_docter_nochose, "field 'docterNochose'");
    target.docterNochose = finder.castView(view, R.id.record_show_docter_nochose, "field 'docterNochose'");
  }

  /**
   * Drops each bound reference so the holder no longer retains the page's views.
   */
  @Override public void unbind(T target) {
    target.recordDate = null;
    target.recordTime = null;
    target.recordHosipital = null;
    target.recordAddr = null;
    target.recordLocation = null;
    target.recordShowSub = null;
    target.recordDoctor = null;
    target.ratingBarGood = null;
    target.ratingBarDa = null;
    target.ratingBarDocter = null;
    target.docterNochose = null;
  }
}
