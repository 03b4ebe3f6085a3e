/*
 * Binds the ViewHolder's drugVarietyName field to the view with id drug_variety_name, and clears
 * that field again on unbind.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class DrugVatieryAdapter$ViewHolder$$ViewBinder<T extends DrugVatieryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so each category row layout must contain
    // drug_variety_name.
    view = finder.findRequiredView(source, R.id.drug_variety_name, "field 'drugVarietyName'");
    target.drugVarietyName = finder.castView(view, R.id.drug_variety_name, "field 'drugVarietyName'");
  }

  @Override public void unbind(T target) {
    target.drugVarietyName = null;
  }
}
