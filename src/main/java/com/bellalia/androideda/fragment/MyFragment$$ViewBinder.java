/*
 * Binds MyFragment's eleven annotated view fields to views in its inflated layout and clears them
 * again. ButterKnife.bind dispatches to bind, and ButterKnife.unbind dispatches to unbind. The
 * assignments write the fields directly, so they cannot be private in MyFragment.
 */
package com.bellalia.androideda.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.view.CircleTextImageView;

public class MyFragment$$ViewBinder<T extends com.bellalia.androideda.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView looks up the id in source and fails,
   * naming the field, if it is missing. castView then converts the view to the field's declared
   * type and fails with that same description on a type mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = (CircleTextImageView) finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userInfo = (LinearLayout) finder.castView(view, R.id.user_info, "field 'userInfo'");
    view = (View) finder.findRequiredView(source, R.id.showTotalDuration, "field 'showTotalDuration'");
    target.showTotalDuration = (TextView) finder.castView(view, R.id.showTotalDuration, "field 'showTotalDuration'");
    view = (View) finder.findRequiredView(source, R.id.showTotalCount, "field 'showTotalCount'");
    target.showTotalCount = (TextView) finder.castView(view, R.id.showTotalCount, "field 'showTotalCount'");
    view = (View) finder.findRequiredView(source, R.id.showTotalObject, "field 'showTotalObject'");
    target.showTotalObject = (TextView) finder.castView(view, R.id.showTotalObject, "field 'showTotalObject'");
    view = (View) finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = (LinearLayout) finder.castView(view, R.id.feedback, "field 'feedback'");
    view = (View) finder.findRequiredView(source, R.id.perMonthCount, "field 'perMonthCount'");
    target.perMonthCount = (TextView) finder.castView(view, R.id.perMonthCount, "field 'perMonthCount'");
    view = (View) finder.findRequiredView(source, R.id.user_setting, "field 'mUserSetting'");
    target.mUserSetting = (LinearLayout) finder.castView(view, R.id.user_setting, "field 'mUserSetting'");
    view = (View) finder.findRequiredView(source, R.id.user_upload_record, "field 'mUserUploadRecord'");
    target.mUserUploadRecord = (LinearLayout) finder.castView(view, R.id.user_upload_record, "field 'mUserUploadRecord'");
    view = (View) finder.findRequiredView(source, R.id.not_upload_count, "field 'mNotUploadCount'");
    target.mNotUploadCount = (TextView) finder.castView(view, R.id.not_upload_count, "field 'mNotUploadCount'");
  }

  /**
   * Nulls all eleven fields so the fragment keeps no view references after its view is destroyed.
   * MyFragment's posted UI update checks showTotalDuration for null to detect this state.
   */
  @Override public void unbind(T target) {
    target.userIcon = null;
    target.userName = null;
    target.userInfo = null;
    target.showTotalDuration = null;
    target.showTotalCount = null;
    target.showTotalObject = null;
    target.feedback = null;
    target.perMonthCount = null;
    target.mUserSetting = null;
    target.mUserUploadRecord = null;
    target.mNotUploadCount = null;
  }
}
