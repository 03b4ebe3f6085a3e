/*
 * ButterKnife binder for DateAdapter.ViewHolder: bind looks up the required tvText and iv views in
 * the source and casts them into the holder's tv and iv fields, and unbind clears both fields to
 * null.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class DateAdapter$ViewHolder$$ViewBinder<T extends DateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvText, "field 'tv'");
    target.tv = finder.castView(view, R.id.tvText, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.iv = null;
  }
}
