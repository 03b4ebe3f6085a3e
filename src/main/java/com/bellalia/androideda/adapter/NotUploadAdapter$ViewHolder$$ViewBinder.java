/*
 * Binds the eight views of a NotUploadAdapter row to the ViewHolder's fields and clears them
 * again. bind looks up each view by id under source and casts it to its field's type. The quoted
 * field name is passed along for the finder's error text. unbind sets the same eight fields back
 * to null so the holder no longer keeps the views.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class NotUploadAdapter$ViewHolder$$ViewBinder<T extends NotUploadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the row layout inflated in getView has to
    // contain all eight ids.
    view = finder.findRequiredView(source, R.id.upload_progress, "field 'uploadProgress'");
    target.uploadProgress = finder.castView(view, R.id.upload_progress, "field 'uploadProgress'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.record_time, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.record_hosipital, "field 'recordHosipital'");
    target.recordHosipital = finder.castView(view, R.id.record_hosipital, "field 'recordHosipital'");
    view = finder.findRequiredView(source, R.id.record_doctor, "field 'recordDoctor'");
    target.recordDoctor = finder.castView(view, R.id.record_doctor, "field 'recordDoctor'");
    view = finder.findRequiredView(source, R.id.record_subject, "field 'recordSubject'");
    target.recordSubject = finder.castView(view, R.id.record_subject, "field 'recordSubject'");
    view = finder.findRequiredView(source, R.id.record_scene, "field 'recordScene'");
    target.recordScene = finder.castView(view, R.id.record_scene, "field 'recordScene'");
    view = finder.findRequiredView(source, R.id.record_duration, "field 'recordDuration'");
    target.recordDuration = finder.castView(view, R.id.record_duration, "field 'recordDuration'");
    view = finder.findRequiredView(source, R.id.record_size, "field 'recordSize'");
    target.recordSize = finder.castView(view, R.id.record_size, "field 'recordSize'");
  }

  /**
   * Nulls every field that bind set, in the same set of eight.
   */
  @Override public void unbind(T target) {
    target.uploadProgress = null;
    target.recordTime = null;
    target.recordHosipital = null;
    target.recordDoctor = null;
    target.recordSubject = null;
    target.recordScene = null;
    target.recordDuration = null;
    target.recordSize = null;
  }
}
