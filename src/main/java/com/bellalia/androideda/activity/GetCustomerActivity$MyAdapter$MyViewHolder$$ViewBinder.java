/*
 * Binds the doctor cell holder's five fields (row container, letter icon, name, position text and
 * checkbox) to their views by id. On unbind it sets the same five to null, so the holder no longer
 * references the row's views.
 */
package com.bellalia.androideda.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.view.CircleTextImageView;

public class GetCustomerActivity$MyAdapter$MyViewHolder$$ViewBinder<T extends GetCustomerActivity.MyAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and each one is required. A layout that lacks any of these ids, or
   * gives one a view type that does not fit, fails here with the quoted field name instead of
   * later with a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.doctor_icon, "field 'doctorIcon'");
    target.doctorIcon = finder.castView(view, R.id.doctor_icon, "field 'doctorIcon'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctor_position, "field 'doctorPosition'");
    target.doctorPosition = finder.castView(view, R.id.doctor_position, "field 'doctorPosition'");
    view = finder.findRequiredView(source, R.id.is_check, "field 'isCheck'");
    target.isCheck = finder.castView(view, R.id.is_check, "field 'isCheck'");
  }

  @Override public void unbind(T target) {
    target.parent = null;
    target.doctorIcon = null;
    target.doctorName = null;
    target.doctorPosition = null;
    target.isCheck = null;
  }
}
