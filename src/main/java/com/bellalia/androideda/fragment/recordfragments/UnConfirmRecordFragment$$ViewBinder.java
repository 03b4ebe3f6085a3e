/*
 * Connects the fragment's annotated fields to the views in its layout and releases them again.
 * bind finds each of the five ids in the source, casts each view to the field's declared type and
 * assigns it; unbind nulls the same five fields.
 */
package com.bellalia.androideda.fragment.recordfragments;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class UnConfirmRecordFragment$$ViewBinder<T extends com.bellalia.androideda.fragment.recordfragments.UnConfirmRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its error, so every
    // one of these five views must exist in the layout.
    view = finder.findRequiredView(source, R.id.unconfirmRecordCount, "field 'unconfirmRecordCount'");
    target.unconfirmRecordCount = finder.castView(view, R.id.unconfirmRecordCount, "field 'unconfirmRecordCount'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.no_data_view, "field 'noDataView'");
    view = finder.findRequiredView(source, R.id.rule_indicator, "field 'ruleIndicator'");
    target.ruleIndicator = finder.castView(view, R.id.rule_indicator, "field 'ruleIndicator'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
  }

  @Override public void unbind(T target) {
    target.unconfirmRecordCount = null;
    target.vp = null;
    target.noDataView = null;
    target.ruleIndicator = null;
    target.tvText = null;
  }
}
