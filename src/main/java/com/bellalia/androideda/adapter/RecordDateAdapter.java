/*
 * Lists CardRecords in a RecyclerView as date items, highlighting the item whose position equals
 * flag. onCreateViewHolder inflates the date_item layout and binds a MyViewHolder.
 * onBindViewHolder then writes the date and the highlight state. setData and setFlag store a new
 * list or selection and call notifyDataSetChanged, so every visible item is rebound.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class RecordDateAdapter extends RecyclerView.Adapter<RecordDateAdapter.MyViewHolder> {

    private List<CardRecord> mData;
    private Context mContext;
    /**
     * Starts at 0, so the first item is highlighted before setFlag is ever called.
     */
    private int flag = 0;
    private LayoutInflater mLayoutInflater;

    public RecordDateAdapter(List<CardRecord> data, Context context) {
        this.mData = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<CardRecord> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setFlag(int i) {
        this.flag = i;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.date_item, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        CardRecord info = mData.get(position);
        // The text comes from showSecond, formatted by DateUtils as year, month and day.
        viewHolder.tv.setText(DateUtils.getYearMonthDay(info.showSecond));

        // Both the background and the text colour are set in each branch because a reused holder
        // may still show another item's highlight.
        if (position == flag) {
            viewHolder.iv.setBackgroundResource(R.drawable.blue_item);
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            viewHolder.iv.setBackgroundResource(R.drawable.gray_item);
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        // mData is read without a null check, so the list passed to the constructor or to setData
        // must be non-null.
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvText)
        TextView tv;
        @Bind(R.id.iv)
        ImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
