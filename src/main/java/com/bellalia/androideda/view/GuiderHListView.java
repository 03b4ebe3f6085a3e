package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.androideda.adapter.CompanyListGuide;
import com.bellalia.androideda.entity.Guider;
import com.bellalia.common.media.view.HorizontalListView;

import java.util.ArrayList;

/**
 * 目录导航: the folder levels opened so far as a row of crumbs, the last one being the level on
 * screen. addTask opens a level; reMoveTask and addBackTask go back up.
 */
public class GuiderHListView extends HorizontalListView {

    public ArrayList<Guider> mListGuide = new ArrayList<Guider>();
    private CompanyListGuide mGuideAdapter;

    public GuiderHListView(Context context) {
        super(context);
    }

    public GuiderHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows mListGuide through its own adapter.
     */
    public void setAdapter() {
        mGuideAdapter = new CompanyListGuide(getContext(), mListGuide);
        setAdapter(mGuideAdapter);
    }

    public void addTask(Guider guider) {
        mListGuide.add(guider);
        notifyDataSetChanged();
    }

    /**
     * Goes back one level: drops the last crumb and returns the one now last, or null (keeping
     * the list) when there is no level above.
     */
    public Guider reMoveTask() {
        if (mListGuide.size() <= 1) {
            return null;
        }
        mListGuide.remove(mListGuide.size() - 1);
        notifyDataSetChanged();
        return mListGuide.get(mListGuide.size() - 1);
    }

    /**
     * Goes back to the crumb at position: every crumb after it is dropped.
     */
    public void addBackTask(int position) {
        while (mListGuide.size() > position + 1) {
            mListGuide.remove(mListGuide.size() - 1);
        }
        notifyDataSetChanged();
    }

    public Guider getBackTask(int position) {
        return mListGuide.get(position);
    }

    public void notifyDataSetChanged() {
        if (mGuideAdapter != null) {
            mGuideAdapter.notifyDataSetChanged();
        }
    }
}
