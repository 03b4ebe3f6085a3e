/*
 * Binds the views of one RecordConfirmAdapter row to its ViewHolder fields and releases them
 * again. bind looks up each required id in the given source through the ButterKnife finder and
 * casts it to the field's declared type. unbind nulls the same eight fields, so any field added to
 * bind also needs clearing there.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.view.CircleTextImageView;

public class RecordConfirmAdapter$ViewHolder$$ViewBinder<T extends RecordConfirmAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the target field, which ButterKnife uses in the error
   * it raises when a required view is absent or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_icon, "field 'confirmIcon'");
    target.confirmIcon = finder.<CircleTextImageView>castView(view, R.id.confirm_icon, "field 'confirmIcon'");
    view = finder.findRequiredView(source, R.id.confirm_name, "field 'confirmName'");
    target.confirmName = finder.<TextView>castView(view, R.id.confirm_name, "field 'confirmName'");
    view = finder.findRequiredView(source, R.id.confirm_department, "field 'confirmDepartment'");
    target.confirmDepartment = finder.<TextView>castView(view, R.id.confirm_department, "field 'confirmDepartment'");
    view = finder.findRequiredView(source, R.id.confirm_hospital, "field 'confirmHospital'");
    target.confirmHospital = finder.<TextView>castView(view, R.id.confirm_hospital, "field 'confirmHospital'");
    view = finder.findRequiredView(source, R.id.confirm_phone, "field 'confirmPhone'");
    target.confirmPhone = finder.<TextView>castView(view, R.id.confirm_phone, "field 'confirmPhone'");
    // bg is the row's root LinearLayout, whose background the adapter switches to mark the
    // selected row.
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.<LinearLayout>castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.confirm_doctor_type, "field 'doctorType'");
    target.doctorType = finder.<TextView>castView(view, R.id.confirm_doctor_type, "field 'doctorType'");
    view = finder.findRequiredView(source, R.id.show_telephone, "field 'showTelephone'");
    target.showTelephone = finder.<LinearLayout>castView(view, R.id.show_telephone, "field 'showTelephone'");
  }

  /**
   * Clearing every field stops the holder from keeping the row's views reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.confirmIcon = null;
    target.confirmName = null;
    target.confirmDepartment = null;
    target.confirmHospital = null;
    target.confirmPhone = null;
    target.bg = null;
    target.doctorType = null;
    target.showTelephone = null;
  }
}
