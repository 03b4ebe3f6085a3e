/*
 * Makes a ViewPager rebuild its pages after a data change: notifyDataSetChanged saves getCount(),
 * and each later getItemPosition call uses up one of that count returning POSITION_NONE before it
 * falls back to the default answer.
 */
package com.bellalia.androideda.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
    protected int mTotalCount = 0;
    @Override
    public int getItemPosition(Object object) {
        int itemPosition;
        if (mTotalCount > 0) {
            mTotalCount--;
            itemPosition = PagerAdapter.POSITION_NONE;
        } else {
            itemPosition = super.getItemPosition(object);
        }
        return itemPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        mTotalCount = getCount();
        super.notifyDataSetChanged();
    }
}
