/*
 * Shows a list of strings as a step trail. Every entry except the last is drawn in the accent
 * colour with its icon visible, and the last is gray with its icon hidden. setData swaps in a new
 * list and refreshes the view.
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

public class StepIndicatorAdapter extends NormalBaseAdapter<String> {

    public StepIndicatorAdapter(List<String> mdata, Context context) {
        super(mdata, context);
    }
    public void setData(List<String> list){
    	// The list is referenced, not copied, so changes the caller makes later show up on the
    	// next refresh.
    	this.mdata=list;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mdata==null?0:mdata.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row take its layout params from
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.step_indicator_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        String projectDirectory=mdata.get(position);
        mViewHolder.name.setText(projectDirectory);
        // Both branches set colour and icon visibility because a recycled row may carry the other
        // state; with a single item, that item is the last, so it shows gray without an icon.
        if(position==mdata.size()-1){
        	mViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
        	mViewHolder.icon.setVisibility(View.GONE);
        }else{
        	mViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.color_3cbaff));
        	mViewHolder.icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.name)
        TextView name;
        
        @Bind(R.id.icon)
        ImageView icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
