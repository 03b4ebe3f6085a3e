/*
 * Lists hospital departments in two row layouts chosen by isLeaf and highlights one selected row.
 * Callers swap the list with setData and move the highlight with setSelected, and both refresh the
 * view. getItemViewType picks the layout, and getView inflates or recycles the matching holder,
 * colors the name by selection and sets the department name.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.HospitalDept;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private static final int HAS_CHILD = 0;
    private static final int NOT_CHILD = 1;
    private List<HospitalDept> mData;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setSelected is called.
     */
    private int currentIndex = -1;

    public DepartmentAdapter(Context context, List<HospitalDept> data) {

        mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is accepted: getCount then reports 0 rows.
     */
    public void setData(List<HospitalDept> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setSelected(int index) {
        currentIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        HospitalDept hospitalDept = mData.get(position);
        // isLeaf 0 selects the parent layout, which has an arrow; any other value selects the
        // plain leaf layout.
        return hospitalDept.isLeaf == 0 ? HAS_CHILD : NOT_CHILD;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalDept departmentBean = mData.get(position);
        //convertView为null的时候初始化convertView。
        int type = getItemViewType(position);
        // ListView recycles convertView only within one view type, so the tag read back holds a
        // holder of the same kind.
        switch (type) {
            case HAS_CHILD:
                final ParentHolder parentHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.department_adpter_parent_item, parent, false);
                    parentHolder = new ParentHolder(convertView);
                    convertView.setTag(parentHolder);
                } else {
                    parentHolder = (ParentHolder) convertView.getTag();
                }
                // Example: after setSelected(3), row 3 gets color_3cbaff and every other row gets
                // gray, whichever layout it uses.
                if (currentIndex == position) {
                    parentHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.color_3cbaff));
                } else {
                    parentHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
                parentHolder.hospitalName.setText(departmentBean.name);
                break;
            case NOT_CHILD:
                final ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.department_adpter_item, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (currentIndex == position) {
                    viewHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.color_3cbaff));
                } else {
                    viewHolder.hospitalName.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
                viewHolder.hospitalName.setText(departmentBean.name);
                break;
        }



        return convertView;
    }

    class ParentHolder {
        @Bind(R.id.hospital_name)
        TextView hospitalName;
        @Bind(R.id.bg)
        LinearLayout bg;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;

        ParentHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for leaf rows, the same as ParentHolder but without the arrow.
     */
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
