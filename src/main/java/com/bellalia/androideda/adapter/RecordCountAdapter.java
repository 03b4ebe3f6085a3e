/*
 * Supplies ViewPager pages, each built from a CardRecord as a marker image with an optional month
 * label above it. instantiateItem inflates a fresh page every time, adds it to the container and
 * returns the view itself as the page key. isViewFromObject and destroyItem depend on that key.
 * The label appears only where the month or year changes from the previous entry, so each page
 * reads its neighbour in mData.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.utils.DateUtils;

import java.util.List;

public class RecordCountAdapter extends BasePagerAdapter {

    private List<CardRecord> mData;
    private int mCurrentSelectIndex;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ViewHolder currentShowPoint;

    public RecordCountAdapter(Context context, List<CardRecord> data) {
        this.mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mView = mLayoutInflater.inflate(R.layout.date_item, container, false);
        ViewHolder holder = new ViewHolder(mView);
        // The tag records the page's position on its view.
        mView.setTag(position);
        CardRecord info = mData.get(position);
        // A null entry yields a page with both views hidden, acting as an empty slot.
        if (info == null) {
            holder.recordMonth.setVisibility(View.GONE);
            holder.iv.setVisibility(View.GONE);
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            // Position 3 always shows its month without looking back. At every other position,
            // entry position - 1 is read and its showDate is used, so that entry must be non-null.
            if (position == 3) {
                holder.recordMonth.setVisibility(View.VISIBLE);
                holder.recordMonth.setText(DateUtils.getMonth(info.showDate) + "月");
            } else {
                CardRecord pre = mData.get(position - 1);
                int infoYear = DateUtils.getYear(info.showDate);
                int preYear = DateUtils.getYear(pre.showDate);
                // If the previous entry falls in December and this one in the following January,
                // the years differ and the label shows year and month. Within the same year, the
                // label shows the month only when it changes, with 月 appended.
                if (infoYear != preYear) {
                    holder.recordMonth.setVisibility(View.VISIBLE);
                    holder.recordMonth.setText(DateUtils.getYearMonth(info.showDate));
                } else if (DateUtils.getMonth(info.showDate) == DateUtils.getMonth(pre.showDate)) {
                    holder.recordMonth.setVisibility(View.GONE);
                } else {
                    holder.recordMonth.setVisibility(View.VISIBLE);
                    holder.recordMonth.setText(DateUtils.getMonth(info.showDate) + "月");
                }
            }
        }
        // The page must be in the container before it is returned, or the pager has nothing to
        // display for that key.
        container.addView(mView);
        return mView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Replacing the list calls notifyDataSetChanged. Pages already built keep their labels unless
     * the pager rebuilds them.
     */
    public void setData(List<CardRecord> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.record_month)
        TextView recordMonth;
        @Bind(R.id.iv)
        ImageView iv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
