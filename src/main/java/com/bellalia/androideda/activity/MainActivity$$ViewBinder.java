/*
 * Binds the MainActivity views and tab clicks to their layout ids. bind looks up each view under
 * source and stores it on target, and it connects the four tab layouts to MainActivity's
 * tab-switch methods. unbind clears the stored view fields again. The Finder decides whether
 * source is searched as an activity, a view or a dialog.
 */
package com.bellalia.androideda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.androideda.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The eight tab icons and labels are optional, so an id missing from the layout leaves its field
   * null. me_num_tv and the four tab layouts are required, and a missing one stops binding with an
   * error that quotes the field or method description. The layout ids do not always match the
   * field names: for example, R.id.tv_show fills tv_infomation and R.id.tv_records fills
   * tv_companycenter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.show_btn, null);
    target.show_btn = finder.castView(view, R.id.show_btn, "field 'show_btn'");
    view = finder.findOptionalView(source, R.id.files_btn, null);
    target.files_btn = finder.castView(view, R.id.files_btn, "field 'files_btn'");
    view = finder.findOptionalView(source, R.id.records_btn, null);
    target.records_btn = finder.castView(view, R.id.records_btn, "field 'records_btn'");
    view = finder.findOptionalView(source, R.id.my_btn, null);
    target.my_btn = finder.castView(view, R.id.my_btn, "field 'my_btn'");
    view = finder.findOptionalView(source, R.id.tv_show, null);
    target.tv_infomation = finder.castView(view, R.id.tv_show, "field 'tv_infomation'");
    view = finder.findOptionalView(source, R.id.files_txt, null);
    target.mainActivity_settingsfragment_txt = finder.castView(view, R.id.files_txt, "field 'mainActivity_settingsfragment_txt'");
    view = finder.findOptionalView(source, R.id.tv_records, null);
    target.tv_companycenter = finder.castView(view, R.id.tv_records, "field 'tv_companycenter'");
    view = finder.findOptionalView(source, R.id.tv_my, null);
    target.tv_my = finder.castView(view, R.id.tv_my, "field 'tv_my'");
    view = finder.findRequiredView(source, R.id.me_num_tv, "field 'me_num_tv'");
    target.me_num_tv = view;
    view = finder.findRequiredView(source, R.id.show_layout, "method 'clicks'");
    // The debouncing listener drops repeated clicks that come in quick succession, so one fast
    // double tap switches tabs once. Each listener captures target, so clicks always call the
    // activity that was passed to bind.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clicks();
        }
      });
    view = finder.findRequiredView(source, R.id.files_layout, "method 'clickscontactlayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickscontactlayout();
        }
      });
    view = finder.findRequiredView(source, R.id.records_layout, "method 'clickscompanycenterlayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickscompanycenterlayout();
        }
      });
    view = finder.findRequiredView(source, R.id.my_layout, "method 'clicksmylayoutlayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clicksmylayoutlayout();
        }
      });
  }

  /**
   * Only view fields are reset here. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.show_btn = null;
    target.files_btn = null;
    target.records_btn = null;
    target.my_btn = null;
    target.tv_infomation = null;
    target.mainActivity_settingsfragment_txt = null;
    target.tv_companycenter = null;
    target.tv_my = null;
    target.me_num_tv = null;
  }
}
