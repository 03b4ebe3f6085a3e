/*
 * Looks up each view of the doctor form by its resource id in the given source and stores it in
 * the matching field of the activity, and clears the same fields again in unbind. The activity
 * calls ButterKnife.bind(this) right after setContentView, so every id used here must exist in
 * that layout before bind runs. Both methods touch the same 21 fields, so a view added to one
 * method needs a matching line in the other.
 */
package com.bellalia.androideda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.androideda.R;

/**
 * Typed on T bounded by FindDoctorActivity, so bind and unbind can write the activity's fields
 * directly; this only compiles while those fields are not private.
 */
public class FindDoctorActivity$$ViewBinder<T extends FindDoctorActivity> implements ButterKnife.ViewBinder<T> {
	
	/**
	 * Each view is found with findRequiredView, which fails with the given description string when
	 * the id is missing from the source. castView then converts it to the declared field type, so
	 * a layout element whose class does not match its field (for example a TextView bound to an
	 * EditText field) fails here rather than later.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
		target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
		view = (View) finder.findRequiredView(source, R.id.saveDoctor, "field 'saveDoctor'");
		target.saveDoctor = finder.castView(view, R.id.saveDoctor, "field 'saveDoctor'");
		view = (View) finder.findRequiredView(source, R.id.line_titlebar, "field 'lineTitlebar'");
		// The lineTitlebar field is declared as a plain View, so the found view is assigned
		// without a cast.
		target.lineTitlebar = view;
		view = (View) finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
		target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
		view = (View) finder.findRequiredView(source, R.id.doctor_hospital, "field 'doctorHospital'");
		target.doctorHospital = finder.castView(view, R.id.doctor_hospital, "field 'doctorHospital'");
		view = (View) finder.findRequiredView(source, R.id.doctor_depart, "field 'doctorDepart'");
		target.doctorDepart = finder.castView(view, R.id.doctor_depart, "field 'doctorDepart'");
		view = (View) finder.findRequiredView(source, R.id.doctor_position, "field 'doctorPosition'");
		target.doctorPosition = finder.castView(view, R.id.doctor_position, "field 'doctorPosition'");
		view = (View) finder.findRequiredView(source, R.id.doctor_phone, "field 'doctorPhone'");
		target.doctorPhone = finder.castView(view, R.id.doctor_phone, "field 'doctorPhone'");
		view = (View) finder.findRequiredView(source, R.id.add_doctor_tag, "field 'addDoctorTag'");
		target.addDoctorTag = finder.castView(view, R.id.add_doctor_tag, "field 'addDoctorTag'");
		view = (View) finder.findRequiredView(source, R.id.selectTag, "field 'selectTag'");
		target.selectTag = finder.castView(view, R.id.selectTag, "field 'selectTag'");
		view = (View) finder.findRequiredView(source, R.id.searchResult, "field 'searchResult'");
		target.searchResult = finder.castView(view, R.id.searchResult, "field 'searchResult'");
		view = (View) finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
		target.mScrollView = finder.castView(view, R.id.mScrollView, "field 'mScrollView'");
		view = (View) finder.findRequiredView(source, R.id.nameHeight, "field 'nameHeight'");
		target.nameHeight = finder.castView(view, R.id.nameHeight, "field 'nameHeight'");
		view = (View) finder.findRequiredView(source, R.id.hospitalHeight, "field 'hospitalHeight'");
		target.hospitalHeight = finder.castView(view, R.id.hospitalHeight, "field 'hospitalHeight'");
		view = (View) finder.findRequiredView(source, R.id.departmentHeight, "field 'departmentHeight'");
		target.departmentHeight = finder.castView(view, R.id.departmentHeight, "field 'departmentHeight'");
		view = (View) finder.findRequiredView(source, R.id.titleHeight, "field 'titleHeight'");
		target.titleHeight = finder.castView(view, R.id.titleHeight, "field 'titleHeight'");
		view = (View) finder.findRequiredView(source, R.id.telephoneHeight, "field 'telephoneHeight'");
		target.telephoneHeight = finder.castView(view, R.id.telephoneHeight, "field 'telephoneHeight'");
		view = (View) finder.findRequiredView(source, R.id.tagHeight, "field 'tagHeight'");
		target.tagHeight = finder.castView(view, R.id.tagHeight, "field 'tagHeight'");
		view = (View) finder.findRequiredView(source, R.id.tagParent, "field 'tagParent'");
		target.tagParent = finder.castView(view, R.id.tagParent, "field 'tagParent'");
		view = (View) finder.findRequiredView(source, R.id.deleteTag, "field 'deleteTag'");
		target.deleteTag = finder.castView(view, R.id.deleteTag, "field 'deleteTag'");
		view = (View) finder.findRequiredView(source, R.id.scroll_parent, "field 'scrollParent'");
		target.scrollParent = finder.castView(view, R.id.scroll_parent, "field 'scrollParent'");
	}
	
	/**
	 * Sets every field that bind filled back to null. Any listener or posted runnable that still
	 * reads these fields afterwards would see null.
	 */
	@Override
	public void unbind(T target) {
		target.cancel = null;
		target.saveDoctor = null;
		target.lineTitlebar = null;
		target.doctorName = null;
		target.doctorHospital = null;
		target.doctorDepart = null;
		target.doctorPosition = null;
		target.doctorPhone = null;
		target.addDoctorTag = null;
		target.selectTag = null;
		target.searchResult = null;
		target.mScrollView = null;
		target.nameHeight = null;
		target.hospitalHeight = null;
		target.departmentHeight = null;
		target.titleHeight = null;
		target.telephoneHeight = null;
		target.tagHeight = null;
		target.tagParent = null;
		target.deleteTag = null;
		target.scrollParent = null;
	}
}
