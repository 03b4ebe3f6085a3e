/*
 * Binds the date text and marker image of a RecordDateAdapter item to MyViewHolder through the
 * ButterKnife finder, casting each view to its field type. unbind nulls both fields again.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class RecordDateAdapter$MyViewHolder$$ViewBinder<T extends RecordDateAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvText, "field 'tv'");
    target.tv = finder.<TextView>castView(view, R.id.tvText, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.<ImageView>castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.iv = null;
  }
}
