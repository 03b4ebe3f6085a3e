/*
 * Connects the seven view fields of RecordDetailInfoFragment to the views of its inflated layout
 * and clears them again. bind looks up each view by id as a required view and casts it to the
 * field's declared type, and unbind sets every field back to null.
 */
package com.bellalia.androideda.fragment.recordfragments;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

public class RecordDetailInfoFragment$$ViewBinder<T extends com.bellalia.androideda.fragment.recordfragments.RecordDetailInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup goes through findRequiredView, so a layout without the id fails here with
        // the quoted field name in the message instead of leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.dateListView, "field 'dateListView'");
        // castView converts the found view to the field's type, for example ClipViewPager for
        // dateListView.
        target.dateListView = finder.castView(view, R.id.dateListView, "field 'dateListView'");
        view = (View) finder.findRequiredView(source, R.id.recordDetailVP, "field 'recordDetailVP'");
        target.recordDetailVP = finder.castView(view, R.id.recordDetailVP, "field 'recordDetailVP'");
        view = (View) finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
        target.noDataView = finder.castView(view, R.id.no_data_view, "field 'noDataView'");
        view = (View) finder.findRequiredView(source, R.id.parent_vp, "field 'vpPrarent'");
        target.vpPrarent = finder.castView(view, R.id.parent_vp, "field 'vpPrarent'");
        view = (View) finder.findRequiredView(source, R.id.indicator_circle, "field 'indicatorCircle'");
        target.indicatorCircle = finder.castView(view, R.id.indicator_circle, "field 'indicatorCircle'");
        view = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = (View) finder.findRequiredView(source, R.id.indicator_date, "field 'indicatorDate'");
        target.indicatorDate = finder.castView(view, R.id.indicator_date, "field 'indicatorDate'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment
        // holds no views once its layout is torn down.
        target.dateListView = null;
        target.recordDetailVP = null;
        target.noDataView = null;
        target.vpPrarent = null;
        target.indicatorCircle = null;
        target.indicator = null;
        target.indicatorDate = null;
    }

}
