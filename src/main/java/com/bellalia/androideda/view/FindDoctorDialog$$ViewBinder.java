/*
 * ButterKnife binder for the find-doctor dialog: bind looks up the name field, cancel text, result
 * grid and result title by id and stores them in the dialog's fields; findRequiredView fails if
 * any id is missing from the layout. unbind clears the same fields, so the views can be collected
 * once the dialog is released.
 */
package com.bellalia.androideda.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.common.widget.ClearEditText;

public class FindDoctorDialog$$ViewBinder<T extends FindDoctorDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the object the finder searches, here the dialog itself as passed by
   * ButterKnife.bind(this, this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.mGridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.mGridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.result_title, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, R.id.result_title, "field 'resultTitle'");
  }

  /**
   * Nulls exactly the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.doctorName = null;
    target.cancel = null;
    target.mGridView = null;
    target.resultTitle = null;
  }
}
