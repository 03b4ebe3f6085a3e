/*
 * Draws the unconfirmed records as a column of dots, one row per record, with the row at index
 * flag highlighted and the others gray. Callers move the highlight with setFlag and change the
 * list with setData or remove; each of these refreshes the list.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.CardRecord;

import java.util.List;

/**
 * 未确认卡片左侧点
 */
public class UnConfirmRecordCountAdapter extends NormalBaseAdapter<CardRecord> {

    private LayoutInflater mLayoutInflater;
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted until
     * setFlag is called.
     */
    private int flag = 0;
    private ViewHolder mViewHolder;

    public UnConfirmRecordCountAdapter(List<CardRecord> mdata, Context context) {
        super(mdata, context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * lastIndex must lie in 0 to size-1, or List.remove throws.
     */
    public void remove(int lastIndex) {
        mdata.remove(lastIndex);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdata == null ? 0 : mdata.size();
    }

    public void setFlag(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made only when a row is inflated; recycled rows bring theirs back through
        // the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.un_confirm_item_count, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CardRecord bean = mdata.get(position);
        // Both branches set the background and the indicator, so a recycled row never keeps an old
        // highlight. For example, with flag 2, row 2 is blue with its indicator visible and rows
        // 0, 1 and 3 are gray with it hidden.
        if (flag == position) {
            mViewHolder.iv.setBackgroundResource(R.drawable.blue_item);
            mViewHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.iv.setBackgroundResource(R.drawable.gray_item);
            mViewHolder.indicator.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setData(List<CardRecord> mData) {
        // The caller's list is kept, not copied.
        mdata = mData;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.indicator)
        ImageView indicator;
        @Bind(R.id.point)
        RelativeLayout point;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
