/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves (its renderer
 * is native): the adapter of a document's pages for MuPDFReaderView. Page sizes are kept in mPageSizes
 * once known (the app's FitWidthPdfPageAdapter finds them in the background and stores them there).
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final MuPDFCore mCore;
    protected final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MuPDFPageView pageView;
        if (convertView instanceof MuPDFPageView) {
            pageView = (MuPDFPageView) convertView;
        } else {
            pageView = new MuPDFPageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()));
        }
        PointF size = mPageSizes.get(position);
        if (size == null) {
            size = mCore.getPageSize(position);
            mPageSizes.put(position, size);
        }
        pageView.setPage(position, size);
        return pageView;
    }
}
