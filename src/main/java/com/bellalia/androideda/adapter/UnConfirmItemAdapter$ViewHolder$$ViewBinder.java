/*
 * Connects the adapter's page ViewHolder to the views of an inflated page layout, and later
 * releases them. bind looks up each resource id in the source through the ButterKnife Finder,
 * casts the view to the field's declared type and stores it on the holder. unbind sets the same
 * fields back to null. ButterKnife.bind, called in the holder's constructor, finds binders by this
 * class-name pattern, so the fields are filled before the adapter reads them in instantiateItem.
 */
package com.bellalia.androideda.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.bellalia.androideda.R;
import com.bellalia.androideda.view.NoConflictScrollView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The type parameter lets the same binder fill any subclass of ViewHolder, but only the fields
 * declared on ViewHolder are touched.
 */
public class UnConfirmItemAdapter$ViewHolder$$ViewBinder<T extends UnConfirmItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails at bind
     * time instead of leaving a null field. The description string names the field in that
     * failure. castView checks the view against the field's type, so changing a widget class in
     * the layout also needs the matching field type in ViewHolder and here.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup. Each lookup-then-cast pair must use the same id,
        // or a field receives the wrong view.
        View view;
        view= (View) finder.findRequiredView(source, R.id.noMapView,"field 'noMapView'");
        target.noMapView= (ImageView) finder.castView(view,R.id.noMapView,"field 'noMapView'");

        view= (View) finder.findRequiredView(source, R.id.mapView,"field 'mapView'");
        target.mapView= (MapView) finder.castView(view,R.id.mapView,"field 'mapView'");

        view=(View)finder.findRequiredView(source,R.id.record_date,"field 'recordDate'");
        target.recordDate= (TextView) finder.castView(view,R.id.record_date,"field 'recordDate'");

        view=(View)finder.findRequiredView(source,R.id.record_time,"field 'recordTime'");
        target.recordTime= (TextView) finder.castView(view,R.id.record_time,"field 'recordTime'");

        view=(View)finder.findRequiredView(source,R.id.record_hosipital,"field 'recordHosipital'");
        target.recordHosipital= (TextView) finder.castView(view,R.id.record_hosipital,"field 'recordHosipital'");

        view=(View)finder.findRequiredView(source,R.id.record_addr,"field 'recordAddr'");
        target.recordAddr= (TextView) finder.castView(view,R.id.record_addr,"field 'recordAddr'");

        view=(View)finder.findRequiredView(source,R.id.record_location,"field 'recordLocation'");
        target.recordLocation= (LinearLayout) finder.castView(view,R.id.record_location,"field 'recordLocation'");

        view=(View)finder.findRequiredView(source,R.id.record_show_sub,"field 'recordShowSub'");
        target.recordShowSub= (TextView) finder.castView(view,R.id.record_show_sub,"field 'recordShowSub'");

        view=(View)finder.findRequiredView(source,R.id.record_show_duration,"field 'recordShowDuration'");
        target.recordShowDuration= (TextView) finder.castView(view,R.id.record_show_duration,"field 'recordShowDuration'");

        view=(View)finder.findRequiredView(source,R.id.record_doctor,"field 'recordDoctor'");
        target.recordDoctor= (TextView) finder.castView(view,R.id.record_doctor,"field 'recordDoctor'");

        // tagColor is declared as a plain View, so it is assigned without a cast.
        view=(View)finder.findRequiredView(source,R.id.tagColor,"field 'tagColor'");
        target.tagColor=view;

        view=(View)finder.findRequiredView(source,R.id.record_visit,"field 'recordVisit'");
        target.recordVisit= (TextView) finder.castView(view,R.id.record_visit,"field 'recordVisit'");

        view=(View)finder.findRequiredView(source,R.id.record_judge,"field 'mRecordJudge'");
        target.mRecordJudge= (RelativeLayout) finder.castView(view,R.id.record_judge,"field 'mRecordJudge'");

        view=(View)finder.findRequiredView(source,R.id.visit,"field 'visit'");
        target.visit= (SwitchButton) finder.castView(view,R.id.visit,"field 'visit'");

        view=(View)finder.findRequiredView(source,R.id.record_summary,"field 'recordSummary'");
        target.recordSummary= (EditText) finder.castView(view,R.id.record_summary,"field 'recordSummary'");

        view=(View)finder.findRequiredView(source,R.id.deleteRecord,"field 'deleteRecord'");
        target.deleteRecord= (Button) finder.castView(view,R.id.deleteRecord,"field 'deleteRecord'");

        view=(View)finder.findRequiredView(source,R.id.saveRecord,"field 'saveRecord'");
        target.saveRecord= (Button) finder.castView(view,R.id.saveRecord,"field 'saveRecord'");

        view=(View)finder.findRequiredView(source,R.id.summary_parent,"field 'summaryParent'");
        target.summaryParent= (RelativeLayout) finder.castView(view,R.id.summary_parent,"field 'summaryParent'");

        view=(View)finder.findRequiredView(source,R.id.iv_leftarrow,"field 'iv_leftarrow'");
        target.iv_leftarrow= (ImageView) finder.castView(view,R.id.iv_leftarrow,"field 'iv_leftarrow'");

        view=(View)finder.findRequiredView(source,R.id.word_count,"field 'wordCount'");
        target.wordCount= (TextView) finder.castView(view,R.id.word_count,"field 'wordCount'");

        // The layout must hold the app's own NoConflictScrollView at this id, not a stock scroll
        // view, or the cast fails.
        view=(View)finder.findRequiredView(source,R.id.scrollview,"field 'mScrollView'");
        target.mScrollView= (NoConflictScrollView) finder.castView(view,R.id.scrollview,"field 'mScrollView'");
    }

    /**
     * Clears all 21 bound fields, matching the 21 lookups in bind, so the holder stops referencing
     * the page views. mAMap, currentDoctor, position, currentInfo and isSaveEva are not bound here
     * and are left untouched.
     */
    @Override
    public void unbind(T target) {
        target.noMapView=null;
        target.mapView=null;
        target.recordDate=null;
        target.recordTime=null;
        target.recordHosipital=null;
        target.recordAddr=null;
        target.recordLocation=null;
        target.recordShowSub=null;
        target.recordShowDuration=null;
        target.recordDoctor=null;
        target.tagColor=null;
        target.recordVisit=null;
        target.mRecordJudge=null;
        target.visit=null;
        target.recordSummary=null;
        target.deleteRecord=null;
        target.saveRecord=null;
        target.summaryParent=null;
        target.iv_leftarrow=null;
        target.wordCount=null;
        target.mScrollView=null;

    }
}
