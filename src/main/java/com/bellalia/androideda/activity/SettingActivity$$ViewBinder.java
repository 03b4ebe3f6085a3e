/*
 * Connects each view field of a SettingActivity to the view with the matching resource id, and
 * later releases those fields. bind looks up each id through the finder, casts the view to the
 * field's declared type and stores it directly on the target. unbind sets each of the 21 fields
 * that bind filled back to null. The fields must be reachable from this package, and bind has to
 * run before the activity reads any of them.
 */
package com.bellalia.androideda.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

/**
 * Generic over T so that the same binding works for SettingActivity or any subclass of it; every
 * field is written straight onto the target object.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object the finder searches for views. Each description string, such as
   * "field 'mTitleText'", is passed along so that a failed lookup or cast reports which field was
   * affected.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup. Each field takes a find step and then a
    // cast step, so a missing id ends binding at that field and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.show_title, "field 'mTitleText'");
    // castView converts the view to the target field's own type, here a TextView, through generic
    // inference; a view of an incompatible type fails with the field name in the message.
    target.mTitleText = finder.castView(view, R.id.show_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.back_parent, "field 'backParent'");
    target.backParent = finder.castView(view, R.id.back_parent, "field 'backParent'");
    view = finder.findRequiredView(source, R.id.setting_wifi_upload, "field 'mSettingWifiUpload'");
    target.mSettingWifiUpload = finder.castView(view, R.id.setting_wifi_upload, "field 'mSettingWifiUpload'");
    view = finder.findRequiredView(source, R.id.setting_wifi_download, "field 'mSettingWifiDownload'");
    target.mSettingWifiDownload = finder.castView(view, R.id.setting_wifi_download, "field 'mSettingWifiDownload'");
    view = finder.findRequiredView(source, R.id.setting_hide_gesture, "field 'mSettingHideGesture'");
    target.mSettingHideGesture = finder.castView(view, R.id.setting_hide_gesture, "field 'mSettingHideGesture'");
    view = finder.findRequiredView(source, R.id.setting_obsolete_eda, "field 'mSettingObsoleteDA'");
    target.mSettingObsoleteDA = finder.castView(view, R.id.setting_obsolete_eda, "field 'mSettingObsoleteDA'");
    view = finder.findRequiredView(source, R.id.setting_show_aspectratio, "field 'mSettingShowAspectratio'");
    target.mSettingShowAspectratio = finder.castView(view, R.id.setting_show_aspectratio, "field 'mSettingShowAspectratio'");
    view = finder.findRequiredView(source, R.id.show_cache_size, "field 'showCacheSize'");
    target.showCacheSize = finder.castView(view, R.id.show_cache_size, "field 'showCacheSize'");
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    view = finder.findRequiredView(source, R.id.show_all_data_size, "field 'showAllDataSize'");
    target.showAllDataSize = finder.castView(view, R.id.show_all_data_size, "field 'showAllDataSize'");
    view = finder.findRequiredView(source, R.id.clear_all_data, "field 'clearAllData'");
    target.clearAllData = finder.castView(view, R.id.clear_all_data, "field 'clearAllData'");
    view = finder.findRequiredView(source, R.id.whether_use_gesture, "field 'whetherUseGesture'");
    target.whetherUseGesture = finder.castView(view, R.id.whether_use_gesture, "field 'whetherUseGesture'");
    view = finder.findRequiredView(source, R.id.ll_gesture, "field 'llGesture'");
    target.llGesture = finder.castView(view, R.id.ll_gesture, "field 'llGesture'");
    view = finder.findRequiredView(source, R.id.open_gesture, "field 'openGesture'");
    target.openGesture = finder.castView(view, R.id.open_gesture, "field 'openGesture'");
    // The id and the field share the spelling abuout, which must match R.id.abuout in the layout.
    view = finder.findRequiredView(source, R.id.abuout, "field 'abuout'");
    target.abuout = finder.castView(view, R.id.abuout, "field 'abuout'");
    view = finder.findRequiredView(source, R.id.log_out, "field 'logOut'");
    target.logOut = finder.castView(view, R.id.log_out, "field 'logOut'");
    // Here the field name and the id differ: the field close receives the view with id
    // title_close.
    view = finder.findRequiredView(source, R.id.title_close, "field 'close'");
    target.close = finder.castView(view, R.id.title_close, "field 'close'");
  }

  /**
   * Clears the same 21 fields, in the same order bind set them, so the activity holds no view
   * references once unbound.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.rlSearch = null;
    target.mBack = null;
    target.ivBack = null;
    target.titleBack = null;
    target.backParent = null;
    target.mSettingWifiUpload = null;
    target.mSettingWifiDownload = null;
    target.mSettingHideGesture = null;
    target.mSettingObsoleteDA = null;
    target.mSettingShowAspectratio = null;
    target.showCacheSize = null;
    target.clearCache = null;
    target.showAllDataSize = null;
    target.clearAllData = null;
    target.whetherUseGesture = null;
    target.llGesture = null;
    target.openGesture = null;
    target.abuout = null;
    target.logOut = null;
    target.close = null;
  }
}
