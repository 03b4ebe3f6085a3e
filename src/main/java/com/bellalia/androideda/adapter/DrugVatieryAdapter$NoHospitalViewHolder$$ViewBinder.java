/*
 * Binds the NoHospitalViewHolder's lastDataParent field to the layout view with id
 * last_data_parent, and clears that field again on unbind.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class DrugVatieryAdapter$NoHospitalViewHolder$$ViewBinder<T extends DrugVatieryAdapter.NoHospitalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the footer layout must contain
    // last_data_parent.
    view = finder.findRequiredView(source, R.id.last_data_parent, "field 'lastDataParent'");
    target.lastDataParent = finder.castView(view, R.id.last_data_parent, "field 'lastDataParent'");
  }

  @Override public void unbind(T target) {
    target.lastDataParent = null;
  }
}
