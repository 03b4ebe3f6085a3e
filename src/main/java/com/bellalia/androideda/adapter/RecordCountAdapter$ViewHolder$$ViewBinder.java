/*
 * Binds the month label and image of a RecordCountAdapter page to its ViewHolder through the
 * ButterKnife finder, casting each view to its field type. unbind nulls both fields again.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class RecordCountAdapter$ViewHolder$$ViewBinder<T extends RecordCountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, and the description string names the field in any lookup error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_month, "field 'recordMonth'");
    target.recordMonth = finder.<TextView>castView(view, R.id.record_month, "field 'recordMonth'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.<ImageView>castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.recordMonth = null;
    target.iv = null;
  }
}
