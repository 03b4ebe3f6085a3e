/*
 * ButterKnife binder for DepartmentAdapter.ParentHolder: bind finds the required hospital_name, bg
 * and iv_arrow views in the source, casts each to its field's declared type and stores them in
 * hospitalName, bg and ivArrow.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class DepartmentAdapter$ParentHolder$$ViewBinder<T extends DepartmentAdapter.ParentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hospital_name, "field 'hospitalName'");
    target.hospitalName = finder.castView(view, R.id.hospital_name, "field 'hospitalName'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
  }

  /**
   * Nulls all three fields so the holder no longer references the bound views.
   */
  @Override public void unbind(T target) {
    target.hospitalName = null;
    target.bg = null;
    target.ivArrow = null;
  }
}
