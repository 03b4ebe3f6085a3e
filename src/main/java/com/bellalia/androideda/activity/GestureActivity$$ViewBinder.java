/*
 * Binds the gesture screen's fourteen view fields to views in its layout and clears them again.
 * bind looks up each view by id in the source and casts it to the field's declared type, storing
 * it on the target activity. unbind sets the same fields back to null. bind must run after the
 * layout is set, because every lookup is required.
 */
package com.bellalia.androideda.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class GestureActivity$$ViewBinder<T extends com.bellalia.androideda.activity.GestureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view path, which throws when the id is missing from
   * the source. The quoted field description appears only in that error message or in a failed
   * cast. The cast uses the field's declared type, so a layout view of another class fails here at
   * bind time rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local is reused for every lookup; each value is only kept long enough to be cast
    // into its field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cancelGesture, "field 'cancelGesture'");
    target.cancelGesture = finder.castView(view, R.id.cancelGesture, "field 'cancelGesture'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userInfo = finder.castView(view, R.id.user_info, "field 'userInfo'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.lv_lock, "field 'lvLock'");
    target.lvLock = finder.castView(view, R.id.lv_lock, "field 'lvLock'");
    view = finder.findRequiredView(source, R.id.activity_gesture, "field 'activityGesture'");
    target.activityGesture = finder.castView(view, R.id.activity_gesture, "field 'activityGesture'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.re_login, "field 'reLogin'");
    target.reLogin = finder.castView(view, R.id.re_login, "field 'reLogin'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity stops holding those views. The
   * views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvBack = null;
    target.close = null;
    target.tvTitle = null;
    target.cancelGesture = null;
    target.userIcon = null;
    target.userName = null;
    target.userInfo = null;
    target.tvHint = null;
    target.lvLock = null;
    target.activityGesture = null;
    target.tvText = null;
    target.titleBar = null;
    target.reLogin = null;
  }
}
