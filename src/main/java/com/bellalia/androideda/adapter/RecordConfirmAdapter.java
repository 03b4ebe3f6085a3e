/*
 * Fills a ListView with one row per Doctor, showing a coloured circle holding the last character
 * of the name, followed by the name, department, hospital, telephone and tag. getView inflates a
 * row only when no recycled view is offered and keeps the bound ViewHolder in the view's tag.
 * setList and setFlag replace the data or the highlighted position and call notifyDataSetChanged,
 * so visible rows are redrawn.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.view.CircleTextImageView;

import java.util.List;

public class RecordConfirmAdapter extends BaseAdapter {
    private List<Doctor> list;
    private Context context;
    /**
     * A value of -1 matches no position, because positions start at 0, so no row is highlighted
     * until setFlag is called.
     */
    private int currentIndex = -1;

    private LayoutInflater mLayoutInflater;

    public RecordConfirmAdapter(List<Doctor> list, Context context) {
        this.list = list;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setList(List<Doctor> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView still index the list directly, so they
        // are only reached when the count is above zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the child views are looked
        // up once per inflated row.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.record_has_confirmed_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a background because a recycled view may still carry the highlight
        // from another position.
        if(currentIndex == position) {
            mViewHolder.bg.setBackgroundResource(R.drawable.listview_item_selector);
        } else{
            mViewHolder.bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        Doctor bean = list.get(position);
        // A null name becomes "", and non-empty names are trimmed so that padding does not become
        // the icon character.
        String doctorName = bean.name == null ? "" : bean.name;
        if (!TextUtils.isEmpty(bean.name)) {
            doctorName = doctorName.trim();
        }
        // The fill colour comes from the name alone, so the same name always gets the same circle
        // colour.
        String color = PinYinUtil.getColorByName(doctorName);
        mViewHolder.confirmIcon.setFillColor(Color.parseColor(color));
        // For "Li Ming" the icon shows "g". An empty name gives an empty icon rather than calling
        // substring on an empty string.
        mViewHolder.confirmIcon.setText(doctorName.isEmpty() ? "" : doctorName.substring(doctorName.length() - 1));
        mViewHolder.confirmName.setText(doctorName);
        mViewHolder.confirmDepartment.setText(bean.department);
        mViewHolder.confirmHospital.setText(bean.hospital);
        // The telephone row is hidden when the number is null or empty, and shown again otherwise
        // because rows are reused.
        mViewHolder.showTelephone.setVisibility(TextUtils.isEmpty(bean.telephone) ? View.GONE : View.VISIBLE);
        mViewHolder.confirmPhone.setText(bean.telephone);
        mViewHolder.doctorType.setText(bean.tag);
        return convertView;
    }
    /**
     * Passing -1 clears the highlight, and any position outside the list also matches no row.
     */
    public void setFlag(int index){
        this.currentIndex = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.confirm_icon)
        CircleTextImageView confirmIcon;
        @Bind(R.id.confirm_name)
        TextView confirmName;
        @Bind(R.id.confirm_department)
        TextView confirmDepartment;
        @Bind(R.id.confirm_hospital)
        TextView confirmHospital;
        @Bind(R.id.confirm_phone)
        TextView confirmPhone;
        @Bind(R.id.bg)
        LinearLayout bg;
        @Bind(R.id.confirm_doctor_type)
        TextView doctorType;
        @Bind(R.id.show_telephone)
        LinearLayout showTelephone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
