/*
 * Shows a list of doctors to pick from. Each row has name, department and hospital, a round icon
 * with the name's last character on a colour derived from the name, and a checkbox. getView ticks
 * each box from the list passed to setChoiceDoctorList. A tap on the box or on the row flips the
 * row's CheckedItem and reports the doctor and new state to
 * GetCustomerActivity.updateChoiceDoctorList. The constructor casts its context to
 * GetCustomerActivity, so any other context throws ClassCastException there.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.GetCustomerActivity;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.entity.CheckedItem;
import com.bellalia.androideda.utils.PinYinUtil;
import com.bellalia.androideda.view.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class RLUAdapter extends BaseAdapter{
    private List<Doctor> data;
    private final LayoutInflater mLayoutInflater;
    private GetCustomerActivity mContext;
    /**
     * One CheckedItem per row, rebuilt by setData. getView reads it by position, so it has to stay
     * as long as data.
     */
    private List<CheckedItem> checks;
    /**
     * Doctors shown as ticked, matched with contains, so Doctor's equals decides a match. It
     * starts empty.
     */
    private List<Doctor> mChoiceList = new ArrayList<>();
    public RLUAdapter(Context context ,List<Doctor> data){
            this.data=data;
        this.mContext=(GetCustomerActivity)context;
            this.mLayoutInflater=LayoutInflater.from(context);
        checks = new ArrayList<>();
        setData(data);
    }

    /**
     * The constructor calls this too, so checks matches data before rows are drawn.
     * It builds one unchecked CheckedItem per row.
     */
    public void setData(List<Doctor> list){
        this.data=list;
        checks.clear();
        if(list!= null) {
            for (int i=0; i<list.size(); i++) {
                CheckedItem item = new CheckedItem();
                item.isChecked = false;
                item.position = i;
                checks.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyViewHolder holder;
        if(view==null){
            view=mLayoutInflater.inflate(R.layout.rlu_adpter_item,viewGroup,false);
            holder=new MyViewHolder(view);
            view.setTag(holder);
        }
        else{
            holder=(MyViewHolder)view.getTag();
        }
        final Doctor doctor = data.get(i);//获取当前的记录
        final CheckedItem checkedItem = checks.get(i);//获取当前的记录
        // The box is reset from the choice list every time the row is drawn. The CheckedItem only
        // carries the state from that draw to the next tap.
        if (mChoiceList != null && mChoiceList.contains(doctor)) {
            holder.isCheck.setChecked(true);
            checkedItem.isChecked=true;
        } else {
            holder.isCheck.setChecked(false);
            checkedItem.isChecked=false;
        }
        // 设置checkbox点击选择事件
        holder.isCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the state set at draw time, updates both the selected and checked looks,
                // and reports the new state to the activity.
                checkedItem.isChecked = !checkedItem.isChecked;
                holder.isCheck.setSelected(checkedItem.isChecked);
                holder.isCheck.setChecked(checkedItem.isChecked);
                mContext.updateChoiceDoctorList(doctor,checkedItem.isChecked);
            }
        });
        //相应item的点击事件
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row runs the checkbox's own click, so both paths share one
                // listener.
                holder.isCheck.performClick();
            }
        });
        // The name is trimmed only when it has text; a null name is passed to getColorByName as
        // is.
        String temName=doctor.name;
        if(!TextUtils.isEmpty(doctor.name)){
            temName=temName.trim();
        }
        String color= PinYinUtil.getColorByName(temName);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
        // getColorByName has to return a colour string.
        holder.doctorIcon.setFillColor(Color.parseColor(color));
        if(!TextUtils.isEmpty(temName)){
            // A trimmed name "Abc" gives "c". An empty or null name leaves the icon's text
            // unchanged, so a recycled row keeps its earlier letter.
            holder.doctorIcon.setText(temName.substring(temName.length()-1));
        }
        holder.doctorName.setText(temName);
        holder.doctorDepartment.setText(doctor.department);
        holder.doctorHospital.setText(doctor.hospital);
        return view;
    }

    /**
     * Stores the list without a redraw; rows already drawn keep their boxes until the next
     * notifyDataSetChanged.
     */
    public void setChoiceDoctorList(List<Doctor> mChoiceList) {
        this.mChoiceList = mChoiceList;
    }

    //----------------------------我的内部类---------------------------------
    class MyViewHolder{
        @Bind(R.id.parent)
        LinearLayout parent;
        @Bind(R.id.doctor_name)
        TextView doctorName;
        @Bind(R.id.doctor_department)
        TextView doctorDepartment;
        @Bind(R.id.doctor_hospital)
        TextView doctorHospital;
        @Bind(R.id.is_check)
        CheckBox isCheck;
        @Bind(R.id.doctor_icon)
        CircleTextImageView doctorIcon;

        public MyViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }



}
