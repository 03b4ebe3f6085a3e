/*
 * A MuPDF reader view built from an Activity that can also hold a list of annotation beans, which
 * setAnn stores by reference.
 */
package com.bellalia.androideda.view.mupdf;

import android.app.Activity;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.bellalia.androideda.entity.AnnotationBean;

import java.util.ArrayList;

public class EdaMuPDFReaderView extends MuPDFReaderView {
    private ArrayList<AnnotationBean> mAnn;

    public EdaMuPDFReaderView(Activity act) {
        super(act);
    }

    public void setAnn(ArrayList<AnnotationBean> ann) {
        mAnn = ann;
    }
}
