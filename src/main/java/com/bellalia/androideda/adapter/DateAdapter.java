/*
 * Lists date strings and highlights one row. setFlag stores the selected index and refreshes the
 * list, and getView gives that row's image the blue background while every other row gets gray.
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

import java.util.List;

public class DateAdapter extends NormalBaseAdapter<String>{
    private int flag = 0;//默认选中的position;
    private LayoutInflater mLayoutInflater;
    private ViewHolder mViewHolder;

    public DateAdapter(List<String> mdata, Context context) {
        super(mdata,context);
        mLayoutInflater=LayoutInflater.from(context);
    }
    public void setFlag(int index){
        flag =index;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows carry their holder in the view tag; mViewHolder only refers to the holder
        // of the row bound last.
        if(view==null){
            view=mLayoutInflater.inflate(R.layout.date_item,viewGroup,false);
            mViewHolder=new ViewHolder(view);
            view.setTag(mViewHolder);
        }else{
            mViewHolder=(ViewHolder)view.getTag();
        }
        mViewHolder.tv.setText(mdata.get(position));
        // Example: after setFlag(2), row 2 is blue and rows 0, 1 and 3 are gray; an index outside
        // the list leaves every row gray.
        if(position==flag){
            mViewHolder.iv.setBackgroundResource(R.drawable.blue_item);
        }else{
            mViewHolder.iv.setBackgroundResource(R.drawable.gray_item);

        }
        return view;
    }
    static class ViewHolder {
        @Bind(R.id.tvText)
        TextView tv;
        @Bind(R.id.iv)
        ImageView iv;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
