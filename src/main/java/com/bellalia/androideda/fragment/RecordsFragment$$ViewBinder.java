/*
 * Connects ten view fields of a RecordsFragment to the views in its inflated layout, and clears
 * them again later. bind looks up each id through the Finder, treating every view as required, and
 * casts it to the field's type. unbind nulls the same ten fields, so after it runs no field still
 * points at a view from the old layout.
 */
package com.bellalia.androideda.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class RecordsFragment$$ViewBinder<T extends RecordsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local View for each lookup and cast pair. The description string names the field,
   * so a missing or mistyped view reports which field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_list, "field 'confirmList'");
    target.confirmList = (PullToRefreshListView) finder.castView(view, R.id.confirm_list, "field 'confirmList'");
    view = finder.findRequiredView(source, R.id.unConfirmRecord, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.unConfirmRecord, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.unconfirmRecordCount, "field 'unconfirmRecordCount'");
    target.unconfirmRecordCount = (TextView) finder.castView(view, R.id.unconfirmRecordCount, "field 'unconfirmRecordCount'");
    // The rl_back id is stored in createNewDoctor, so the id and the field name differ.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'createNewDoctor'");
    target.createNewDoctor = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'createNewDoctor'");
    view = finder.findRequiredView(source, R.id.selectTag, "field 'selectTag'");
    target.selectTag = (RelativeLayout) finder.castView(view, R.id.selectTag, "field 'selectTag'");
    view = finder.findRequiredView(source, R.id.selectHospital, "field 'selectHospital'");
    target.selectHospital = (RelativeLayout) finder.castView(view, R.id.selectHospital, "field 'selectHospital'");
    view = finder.findRequiredView(source, R.id.unConfirmText, "field 'unConfirmText'");
    target.unConfirmText = (TextView) finder.castView(view, R.id.unConfirmText, "field 'unConfirmText'");
    // unConfirmBg is declared as a plain View, so no cast step follows the lookup.
    view = finder.findRequiredView(source, R.id.un_confirm_bg, "field 'unConfirmBg'");
    target.unConfirmBg = view;
    view = finder.findRequiredView(source, R.id.tagText, "field 'tagText'");
    target.tagText = (TextView) finder.castView(view, R.id.tagText, "field 'tagText'");
    view = finder.findRequiredView(source, R.id.hospitalName, "field 'hospitalName'");
    target.hospitalName = (TextView) finder.castView(view, R.id.hospitalName, "field 'hospitalName'");
  }

  /**
   * RecordsFragment.onDestroyView calls this through ButterKnife.unbind, and it nulls exactly the
   * fields that bind set.
   */
  @Override public void unbind(T target) {
    target.confirmList = null;
    target.mRelativeLayout = null;
    target.unconfirmRecordCount = null;
    target.createNewDoctor = null;
    target.selectTag = null;
    target.selectHospital = null;
    target.unConfirmText = null;
    target.unConfirmBg = null;
    target.tagText = null;
    target.hospitalName = null;
  }
}
