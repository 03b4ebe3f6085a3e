/*
 * Lists hospitals for selection, followed by one extra row with its own data-free layout.
 * getItemViewType marks that last row as type 0 and every hospital row as type 1. Because
 * getViewTypeCount returns 2, the list recycles the two kinds apart, so the tag cast in getView
 * matches the row. setSelected stores an index and redraws, and getView colors the row at that
 * index as highlighted.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Hospital;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    private List<Hospital> mData;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * -1 matches no position, so no row starts out highlighted.
     */
    private int currentIndex = -1;
    private int type;

    public HospitalAdapter(Context context, List<Hospital> data) {
        this.mData = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public HospitalAdapter(Context context, List<Hospital> data, int type) {
        this.mData = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.type = type;
    }


    public void setData(List<Hospital> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void setSelected (int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * With three hospitals, positions 0 to 2 are type 1 and position 3 is type 0. With no list,
     * every position is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // the extra last row is the "no hospital" item
        return mData == null || position == mData.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One more than the list size, or 1 for a null list, so the extra row is always present.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This local type is the row's view type, and it hides the type field set by the
        // constructor.
        int type = getItemViewType(position);
        NoHospitalViewHolder vh = null;
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.no_hospital_item, parent, false);
                    vh = new NoHospitalViewHolder(convertView);
                    convertView.setTag(vh);
                } else {
                    vh = (NoHospitalViewHolder) convertView.getTag();
                }
                break;
            case 1:
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.hospital_adpter_item, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Both branches set the text color and the background, so a recycled row never
                // keeps a stale highlight.
                if (currentIndex == position) {
                    viewHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.color_3cbaff));
                    viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    viewHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.gray));
                    viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
                }
                Hospital hospitalBean = mData.get(position);
                viewHolder.hospitalName.setText(hospitalBean.name);
                break;
        }
        return convertView;
    }

    /**
     * Binds nothing; it only marks a row as the extra no-hospital row.
     */
    class NoHospitalViewHolder {
        NoHospitalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder {
        @Bind(R.id.hospital_name)
        TextView hospitalName;
        @Bind(R.id.bg)
        LinearLayout bg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
