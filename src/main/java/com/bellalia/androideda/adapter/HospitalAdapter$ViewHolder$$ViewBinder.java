/*
 * Binds the two fields of HospitalAdapter.ViewHolder to the views with ids hospital_name and bg,
 * cast to TextView and LinearLayout, and nulls both in unbind. findRequiredView and castView fail
 * with the quoted field name when a view is missing or has the wrong type.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class HospitalAdapter$ViewHolder$$ViewBinder<T extends HospitalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hospital_name, "field 'hospitalName'");
    target.hospitalName = (TextView) finder.castView(view, R.id.hospital_name, "field 'hospitalName'");
    view = (View) finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = (LinearLayout) finder.castView(view, R.id.bg, "field 'bg'");
  }

  @Override public void unbind(T target) {
    target.hospitalName = null;
    target.bg = null;
  }
}
