/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves: the real
 * MuPDFCore is a JNI wrapper of the native MuPDF renderer, so this is a plain stand-in. It opens the file
 * (it must exist and start with "%PDF-"), counts the "/Type /Page" objects (1 when none can be seen, e.g.
 * in compressed object streams), takes the page size from the first /MediaBox (US Letter when none), and
 * draws each page as a white sheet carrying its page number.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)"
            + "|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final String NUMBER = "(-?\\d+(?:\\.\\d+)?)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*" + NUMBER + "\\s+"
            + NUMBER + "\\s+" + NUMBER + "\\s+" + NUMBER + "\\s*\\]");
    /** US Letter in PDF points. */
    private static final float DEFAULT_WIDTH = 612;
    private static final float DEFAULT_HEIGHT = 792;

    private final int mPageCount;
    private final float mPageWidth;
    private final float mPageHeight;

    public MuPDFCore(Context context, String filename) throws Exception {
        File file = new File(filename);
        if (!file.isFile() || !file.canRead()) {
            throw new Exception("Cannot open file: " + filename);
        }
        String text = readLatin1(file);
        if (!text.startsWith("%PDF-")) {
            throw new Exception("Not a PDF document: " + filename);
        }
        mPageCount = countPages(text);
        Matcher box = MEDIA_BOX.matcher(text);
        float width = 0;
        float height = 0;
        if (box.find()) {
            width = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            height = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
        mPageWidth = width > 0 ? width : DEFAULT_WIDTH;
        mPageHeight = height > 0 ? height : DEFAULT_HEIGHT;
    }

    public int countPages() {
        return mPageCount;
    }

    /** Page size in PDF points. */
    public PointF getPageSize(int page) {
        return new PointF(mPageWidth, mPageHeight);
    }

    /**
     * Draws the part (patchX, patchY, patchW x patchH) of the page shown at pageW x pageH into bm:
     * white, with the 1-based page number in the middle of the page.
     */
    public synchronized void drawPage(Bitmap bm, int page, int pageW, int pageH,
                                      int patchX, int patchY, int patchW, int patchH) {
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, Math.min(pageW, pageH) / 8f));
        String label = (page + 1) + " / " + mPageCount;
        canvas.drawText(label, pageW / 2f - patchX, pageH / 2f - patchY, paint);
    }

    /** Redraws a patch after a change; the pages never change here, so it draws them again. */
    public synchronized void updatePage(Bitmap bm, int page, int pageW, int pageH,
                                        int patchX, int patchY, int patchW, int patchH) {
        drawPage(bm, page, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    /** Nothing native to free. */
    public void onDestroy() {
    }

    private static int countPages(String text) {
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        if (pages > 0) {
            return pages;
        }
        // Page objects packed in object streams: use the largest page-tree count that can be read.
        Matcher count = COUNT.matcher(text);
        while (count.find()) {
            String value = count.group(1) != null ? count.group(1) : count.group(2);
            pages = Math.max(pages, Integer.parseInt(value));
        }
        return pages > 0 ? pages : 1;
    }

    private static String readLatin1(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "ISO-8859-1");
        } finally {
            in.close();
        }
    }
}
