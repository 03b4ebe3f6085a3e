/*
 * Binds the add-doctor tile holder's two fields to the views with ids textView8 and add_doctor,
 * and clears them again on unbind.
 */
package com.bellalia.androideda.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class GetCustomerActivity$MyAdapter$AddViewHolder$$ViewBinder<T extends GetCustomerActivity.MyAdapter.AddViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description when the view is missing or has the wrong
   * type, so the layout and the holder fields must match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView8, "field 'textView8'");
    target.textView8 = finder.castView(view, R.id.textView8, "field 'textView8'");
    view = finder.findRequiredView(source, R.id.add_doctor, "field 'addDoctor'");
    target.addDoctor = finder.castView(view, R.id.add_doctor, "field 'addDoctor'");
  }

  @Override public void unbind(T target) {
    target.textView8 = null;
    target.addDoctor = null;
  }
}
