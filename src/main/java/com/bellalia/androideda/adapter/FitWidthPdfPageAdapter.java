/*
 * Feeds PDF pages to a fit-width page view and attaches each page's annotations to it. setAnn
 * groups an annotation list into a map keyed by page number string, and getView looks up its
 * page's list there, so setAnn must run before pages are drawn. Page sizes come from the inherited
 * cache, or are measured on a background task when missing.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.view.mupdf.FitWidthPdfPageView;

import java.util.ArrayList;
import java.util.HashMap;

public class FitWidthPdfPageAdapter extends MuPDFPageAdapter {

	private ArrayList<AnnotationBean> mAnn;
	private HashMap<String, ArrayList<AnnotationBean>> mAnnMap;

	private ArrayList<AnnotationBean> mNewAnn;
	public FitWidthPdfPageAdapter(Context c, MuPDFCore core) {
		super(c, core);
	}

	/**
	 * Holds the page key that setAnn is currently filling.
	 */
	String keyPage = "";

	public View getView(final int position, final View convertView, ViewGroup parent) {
		FitWidthPdfPageView pageView;
		if (convertView == null) {
			pageView = new FitWidthPdfPageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()));
		} else {
			pageView = (FitWidthPdfPageView) convertView;
		}

			PointF pageSize = mPageSizes.get(position);
		// Keys are 1-based, so position 0 reads the list stored under "1".
		mAnn = mAnnMap.get(position + 1 + "");



			if (pageSize != null) {
				// We already know the page size. Set it up
				// immediately
				pageView.setPage(position, pageSize, mAnn);
			} else {
				// Page size as yet unknown. Blank it for now, and
				// start a background task to find the size
				pageView.blank(position);
				LogEda.d("57: zxy FitWidthPdfPageAdapter: getView: "+mAnn);
				// The task captures these locals so it applies this page's annotations, even if
				// mAnn changes for another page before the task finishes.
				final ArrayList<AnnotationBean> finalBean = mAnn;
				final FitWidthPdfPageView view = pageView;
			AsyncTask<Void, Void, PointF> sizingTask = new AsyncTask<Void, Void, PointF>() {
				@Override
				protected PointF doInBackground(Void... params) {
					return mCore.getPageSize(position);
				}

				@Override
				protected void onPostExecute(PointF result) {
					super.onPostExecute(result);
					// We now know the page size
					mPageSizes.put(position, result);
					// Check that this view hasn't been reused for
					// another page since we started
					if (view.getPage() == position) {
						LogEda.d("71: zxy FitWidthPdfPageAdapter: onPostExecute: "+finalBean);
						view.setPage(position, result, finalBean);
					}
				}
			};

			sizingTask.execute((Void) null);
		}

		return pageView;
	}

	public void setAnn(ArrayList<AnnotationBean> ann) {
		mAnnMap = new HashMap<>();
		keyPage = "";
		mNewAnn = null;
		if (ann != null) {
			for (int i = 0; i < ann.size(); i++) {
				AnnotationBean annotationBean = ann.get(i);
				String ofpage = annotationBean.ofpage;
				// A non-null page that differs from the current key starts a new list, while a
				// null page or the same page appends to the current list. For A and B on "1"
				// followed by C on "2", the map becomes {"1": [A, B], "2": [C]}. A page that
				// reappears after another page starts a new list that replaces its earlier entry.
				if (ofpage != null && !keyPage.equals(ofpage)) {
					keyPage = ofpage;
					mNewAnn = new ArrayList<>();
					mNewAnn.add(annotationBean);
				} else {
					if (mNewAnn == null) {
						mNewAnn = new ArrayList<>();
					}
					mNewAnn.add(annotationBean);
				}
				mAnnMap.put(keyPage,mNewAnn);
			}

		}

	}
}
