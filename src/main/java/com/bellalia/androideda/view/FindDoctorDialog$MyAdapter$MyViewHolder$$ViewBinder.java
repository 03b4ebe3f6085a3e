/*
 * ButterKnife binder for one row of the doctor grid: bind finds the name, department, hospital and
 * icon views inside the row view and stores them in the view holder, failing if an id is absent.
 * unbind clears those fields. The adapter's MyViewHolder constructor calls ButterKnife.bind with
 * the row view, which runs this binder.
 */
package com.bellalia.androideda.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class FindDoctorDialog$MyAdapter$MyViewHolder$$ViewBinder<T extends FindDoctorDialog.MyAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the inflated doctor_item row passed to MyViewHolder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctor_department, "field 'doctorDepartment'");
    target.doctorDepartment = finder.castView(view, R.id.doctor_department, "field 'doctorDepartment'");
    view = finder.findRequiredView(source, R.id.doctor_hospital, "field 'doctorHospital'");
    target.doctorHospital = finder.castView(view, R.id.doctor_hospital, "field 'doctorHospital'");
    view = finder.findRequiredView(source, R.id.doctor_icon, "field 'doctorIcon'");
    target.doctorIcon = finder.castView(view, R.id.doctor_icon, "field 'doctorIcon'");
  }

  @Override public void unbind(T target) {
    target.doctorName = null;
    target.doctorDepartment = null;
    target.doctorHospital = null;
    target.doctorIcon = null;
  }
}
