/*
 * Opens the PDF once in onCreate and keeps the MuPDFCore until onDestroy, which releases it. A
 * view built again by onCreateView reuses that same core. onCreateView shows either a centred
 * failure message or an EdaMuPDFReaderView fed by a FitWidthPdfPageAdapter. Both the reader and
 * the adapter get the same annotation list.
 */
package com.bellalia.androideda.fragment.showfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bellalia.androideda.R;
import com.bellalia.androideda.adapter.FitWidthPdfPageAdapter;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.view.mupdf.EdaMuPDFReaderView;

import java.util.ArrayList;

/**
 * 附件 PDF 浏览(CardAppendActivity 用 android.app 的 FragmentManager 放进 append_pdfview).
 * 参数: "filepath" PDF 文件路径, "ann" 批注列表(按 ofpage 分到各页, 页面上画标注点, 点击后发 AnnBlock).
 */
public class PdfFragment extends Fragment {
    private static final String FILE_PATH = "filepath";
    private static final String ANN = "ann";

    private String mFilePath;
    private ArrayList<AnnotationBean> mAnn;
    private MuPDFCore mCore;
    private EdaMuPDFReaderView mReaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "" default applies only when the key is absent. Without any arguments, mFilePath
            // stays null, and null is what openFile receives.
            mFilePath = arguments.getString(FILE_PATH, "");
            mAnn = arguments.getParcelableArrayList(ANN);
        }
        mCore = openFile(mFilePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // When opening failed, only the message is shown, mReaderView stays null and the
        // annotations are never used.
        if (mCore == null) {
            //文件打不开
            TextView message = new TextView(getActivity());
            message.setText(R.string.pdf_open_fail);
            message.setGravity(Gravity.CENTER);
            root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
        mReaderView = new EdaMuPDFReaderView(getActivity());
        FitWidthPdfPageAdapter adapter = new FitWidthPdfPageAdapter(getActivity(), mCore);
        // 页面显示前必须先设置批注
        adapter.setAnn(mAnn);
        mReaderView.setAnn(mAnn);
        mReaderView.setAdapter(adapter);
        root.addView(mReaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private MuPDFCore openFile(String path) {
        try {
            // Any exception from the constructor, such as a missing or unreadable file, is logged
            // and becomes a null core. That null core selects the failure message in onCreateView.
            return new MuPDFCore(getActivity(), path);
        } catch (Exception e) {
            LogEda.d("PdfFragment: openFile: " + path + " : " + e);
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // The core is null when opening failed. Clearing the field after release keeps a second
        // call from releasing the same core twice.
        if (mCore != null) {
            mCore.onDestroy();
            mCore = null;
        }
        super.onDestroy();
    }
}
