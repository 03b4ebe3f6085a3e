/*
 * Binds the three view fields of UnConfirmRecordCountAdapter.ViewHolder with ButterKnife: bind
 * finds each view by id and casts it to the field type, and unbind sets the fields back to null.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class UnConfirmRecordCountAdapter$ViewHolder$$ViewBinder<T extends UnConfirmRecordCountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the row layout lacks iv, point or indicator.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = (RelativeLayout) finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (ImageView) finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  /**
   * Clears the three fields set by bind.
   */
  @Override
  public void unbind(T target) {
    target.iv = null;
    target.point = null;
    target.indicator = null;
  }
}
