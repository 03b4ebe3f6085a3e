/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves (its renderer
 * is native): holds the bitmap a page view may redraw into (MuPDFPageView.updatePage).
 */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap mBitmap;

    public BitmapHolder() {
    }

    public synchronized void setBm(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public synchronized Bitmap getBm() {
        return mBitmap;
    }
}
