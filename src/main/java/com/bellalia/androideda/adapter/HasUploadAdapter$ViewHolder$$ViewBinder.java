/*
 * Binds the ten row views of HasUploadAdapter.ViewHolder from a layout, and clears them again.
 * bind looks up each view by its resource id, casts it to the type of the holder field and assigns
 * it. unbind sets the same ten fields back to null. The holder reaches this class through
 * ButterKnife.bind in its constructor, so its fields are filled before getView uses them.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class HasUploadAdapter$ViewHolder$$ViewBinder<T extends HasUploadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fails if source has no view with that id, and castView fails
   * if the view is of the wrong type. The quoted string names the field in that failure. One local
   * view is reused for all ten lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.record_upload_date, "field 'recordUploadDate'");
    target.recordUploadDate = (TextView) finder.castView(view, R.id.record_upload_date, "field 'recordUploadDate'");
    view = (View) finder.findRequiredView(source, R.id.record_state, "field 'recordState'");
    target.recordState = (TextView) finder.castView(view, R.id.record_state, "field 'recordState'");
    view = (View) finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
    target.recordTime = (TextView) finder.castView(view, R.id.record_time, "field 'recordTime'");
    view = (View) finder.findRequiredView(source, R.id.record_hosipital, "field 'recordHosipital'");
    target.recordHosipital = (TextView) finder.castView(view, R.id.record_hosipital, "field 'recordHosipital'");
    view = (View) finder.findRequiredView(source, R.id.record_doctor, "field 'recordDoctor'");
    target.recordDoctor = (TextView) finder.castView(view, R.id.record_doctor, "field 'recordDoctor'");
    view = (View) finder.findRequiredView(source, R.id.record_subject, "field 'recordSubject'");
    target.recordSubject = (TextView) finder.castView(view, R.id.record_subject, "field 'recordSubject'");
    view = (View) finder.findRequiredView(source, R.id.record_scene, "field 'recordScene'");
    target.recordScene = (TextView) finder.castView(view, R.id.record_scene, "field 'recordScene'");
    view = (View) finder.findRequiredView(source, R.id.record_duration, "field 'recordDuration'");
    target.recordDuration = (TextView) finder.castView(view, R.id.record_duration, "field 'recordDuration'");
    view = (View) finder.findRequiredView(source, R.id.record_size, "field 'recordSize'");
    target.recordSize = (TextView) finder.castView(view, R.id.record_size, "field 'recordSize'");
    // The id spelled record_stae_parent feeds recordStateParent, the only field here that is a
    // LinearLayout rather than a TextView.
    view = (View) finder.findRequiredView(source, R.id.record_stae_parent, "field 'recordStateParent'");
    target.recordStateParent = (LinearLayout) finder.castView(view, R.id.record_stae_parent, "field 'recordStateParent'");
  }

  /**
   * Clears exactly the fields that bind set, dropping the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.recordUploadDate = null;
    target.recordState = null;
    target.recordTime = null;
    target.recordHosipital = null;
    target.recordDoctor = null;
    target.recordSubject = null;
    target.recordScene = null;
    target.recordDuration = null;
    target.recordSize = null;
    target.recordStateParent = null;
  }
}
