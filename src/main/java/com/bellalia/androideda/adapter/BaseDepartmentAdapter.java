/*
 * Feeds an ExpandableListView from a list of DoctorTitleBean entries: each entry's parentDept
 * becomes a group row and its childDept list becomes that group's child rows. The count methods
 * accept a null list or null children, while getGroup, getChild and the view builders read entries
 * directly and rely on those counts. Group and child rows use separate layouts, each recycled
 * through its own holder kept in the view's tag.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.HospitalDept;

import java.util.List;

/**
 * Two-level department picker: each DoctorTitleBean is a group (its parentDept) whose children are
 * its childDept. Groups and children can both be picked, so both are selectable.
 */
public class BaseDepartmentAdapter extends BaseExpandableListAdapter {

    private final List<DoctorTitleBean> mData;
    private final LayoutInflater mLayoutInflater;

    public BaseDepartmentAdapter(Context context, List<DoctorTitleBean> data) {
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null data list yields zero groups, so the view shows nothing rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childDept is null counts as having no children; getChild and getChildView
        // skip this check and rely on this zero count.
        List<HospitalDept> children = mData.get(groupPosition).childDept;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's parentDept, which may be null; getGroupView shows a blank name in
        // that case.
        return mData.get(groupPosition).parentDept;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).childDept.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups (the first child of every
        // group is 0); hasStableIds returning false matches this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder;
        // A new row is inflated only when there is no recycled one; its holder is stored in the
        // tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.department_adpter_parent_item, parent, false);
            holder = new ParentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }
        HospitalDept dept = mData.get(groupPosition).parentDept;
        holder.hospitalName.setText(dept == null ? "" : dept.name);
        // The arrow marks a department that has sub-departments.
        holder.ivArrow.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.department_adpter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HospitalDept dept = mData.get(groupPosition).childDept.get(childPosition);
        // Unlike the group row, the child's HospitalDept is read without a null check.
        holder.hospitalName.setText(dept.name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both holders find hospital_name, but in different layouts; getTag is cast to the holder of
     * the matching row type, so each layout must keep its own holder.
     */
    class ParentHolder {
        TextView hospitalName;
        ImageView ivArrow;

        ParentHolder(View view) {
            hospitalName = (TextView) view.findViewById(R.id.hospital_name);
            ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }

    class ViewHolder {
        TextView hospitalName;

        ViewHolder(View view) {
            hospitalName = (TextView) view.findViewById(R.id.hospital_name);
        }
    }
}
