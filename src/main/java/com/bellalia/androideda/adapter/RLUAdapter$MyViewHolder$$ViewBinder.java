/*
 * Connects the six views of an RLUAdapter row to the matching MyViewHolder fields. bind finds each
 * view by id under source, fails through findRequiredView if one is missing, and casts it to its
 * field's type. unbind sets all six fields back to null.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.view.CircleTextImageView;

public class RLUAdapter$MyViewHolder$$ViewBinder<T extends RLUAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctor_department, "field 'doctorDepartment'");
    target.doctorDepartment = finder.castView(view, R.id.doctor_department, "field 'doctorDepartment'");
    view = finder.findRequiredView(source, R.id.doctor_hospital, "field 'doctorHospital'");
    target.doctorHospital = finder.castView(view, R.id.doctor_hospital, "field 'doctorHospital'");
    // The cast here gives doctorIcon the CircleTextImageView type that getView uses to set fill
    // colour and text.
    view = finder.findRequiredView(source, R.id.doctor_icon, "field 'doctorIcon'");
    target.doctorIcon = finder.castView(view, R.id.doctor_icon, "field 'doctorIcon'");
    // is_check becomes the CheckBox that getView sets and toggles.
    view = finder.findRequiredView(source, R.id.is_check, "field 'isCheck'");
    target.isCheck = finder.castView(view, R.id.is_check, "field 'isCheck'");
  }

  @Override public void unbind(T target) {
    target.parent = null;
    target.doctorName = null;
    target.doctorDepartment = null;
    target.doctorHospital = null;
    target.doctorIcon = null;
    target.isCheck = null;
  }
}
