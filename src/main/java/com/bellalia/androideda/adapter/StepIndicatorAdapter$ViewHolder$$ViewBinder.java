/*
 * Binds StepIndicatorAdapter.ViewHolder for ButterKnife: bind looks up the name and icon views by
 * id in the source, fails if either is missing, and casts them into the holder's fields, while
 * unbind sets both fields back to null.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class StepIndicatorAdapter$ViewHolder$$ViewBinder<T extends StepIndicatorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.icon = null;
  }
}
