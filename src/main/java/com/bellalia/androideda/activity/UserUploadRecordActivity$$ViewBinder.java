/*
 * Binds the upload-record screen's nine views into the activity's fields and clears them again.
 * bind looks up each id in source through the finder and casts the view to the field's declared
 * type, in the same order as the annotated fields. unbind sets the same nine fields to null, so
 * bind must run before any of these fields is read, and none of them is usable after unbind.
 */
package com.bellalia.androideda.activity;

import android.view.View;

import com.bellalia.androideda.R;

public class UserUploadRecordActivity$$ViewBinder<T extends com.bellalia.androideda.activity.UserUploadRecordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is missing, so a
		// layout lacking any of these ids stops binding at that view instead of leaving the field
		// null.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleText'");
		target.mTitleText = finder.castView(view, R.id.tv_title, "field 'mTitleText'");
		view = finder.findRequiredView(source, R.id.rl_back, "field 'mBack'");
		target.mBack = finder.castView(view, R.id.rl_back, "field 'mBack'");
		view = finder.findRequiredView(source, R.id.checkUpload, "field 'mCheckUpload'");
		target.mCheckUpload = finder.castView(view, R.id.checkUpload, "field 'mCheckUpload'");
		view = finder.findRequiredView(source, R.id.not_upload_file, "field 'notUploadFile'");
		target.notUploadFile = finder.castView(view, R.id.not_upload_file, "field 'notUploadFile'");
		view = finder.findRequiredView(source, R.id.has_uploaded_file, "field 'hasUploadedFile'");
		target.hasUploadedFile = finder.castView(view, R.id.has_uploaded_file, "field 'hasUploadedFile'");
		view = finder.findRequiredView(source, R.id.not_upload_count, "field 'notUploadCount'");
		target.notUploadCount = finder.castView(view, R.id.not_upload_count, "field 'notUploadCount'");
		view = finder.findRequiredView(source, R.id.has_uploaded_count, "field 'hasUploadedCount'");
		target.hasUploadedCount = finder.castView(view, R.id.has_uploaded_count, "field 'hasUploadedCount'");
		view = finder.findRequiredView(source, R.id.no_data_view, "field 'noUploadData'");
		target.noUploadData = finder.castView(view, R.id.no_data_view, "field 'noUploadData'");
		view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
		target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
	}

	/**
	 * Clears exactly the fields that bind set, dropping the view references; the activity must be
	 * bound again before it touches them.
	 */
	@Override public void unbind(T target) {
		target.mTitleText = null;
		target.mBack = null;
		target.mCheckUpload = null;
		target.notUploadFile = null;
		target.hasUploadedFile = null;
		target.notUploadCount = null;
		target.hasUploadedCount = null;
		target.noUploadData = null;
		target.scrollView = null;
	}
}
