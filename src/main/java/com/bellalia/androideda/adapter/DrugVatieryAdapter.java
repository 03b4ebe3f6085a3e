/*
 * Lists drug categories and adds one extra footer row after them in every case. getCount reports
 * the data size plus one, and getItemViewType marks the position just past the data as type 0.
 * getView then inflates either the footer layout or a category row for that type. It reuses views
 * through holders kept in each view's tag.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.DrugVariety;

import java.util.List;

/**
 * 药品分类
 */
public class DrugVatieryAdapter extends NormalBaseAdapter<DrugVariety> {
    private final LayoutInflater mLayoutInflater;

    public DrugVatieryAdapter(List<DrugVariety> mdata, Context context) {
        super(mdata, context);
        mLayoutInflater=LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws at once; passing null leaves only the footer row.
     */
    public void setData(List<DrugVariety> drugVarietyList){
        this.mdata=drugVarietyList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 categories, positions 0 to 2 are type 1 rows and position 3 is the type 0 footer;
        // with null data, position 0 is the footer.
        if(mdata==null||position==mdata.size()){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return mdata==null?1:mdata.size()+1;
    }


    @Override
    public int getViewTypeCount() {
        // Declaring exactly two types means recycled views only come back for rows of the same
        // type, which keeps the holder casts in getView valid.
        return 2;
    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case 0:
                NoHospitalViewHolder noHospitalViewHolder;
                if(convertView==null){
                    convertView=mLayoutInflater.inflate(R.layout.no_hospital_item,parent,false);
                    noHospitalViewHolder=new NoHospitalViewHolder(convertView);
                    convertView.setTag(noHospitalViewHolder);
                }else{
                    noHospitalViewHolder= (NoHospitalViewHolder) convertView.getTag();
                }
                noHospitalViewHolder.lastDataParent.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                ViewHolder viewHolder;
                if(convertView==null){
                    convertView=mLayoutInflater.inflate(R.layout.drug_vatiety_item,parent,false);
                    viewHolder=new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder= (ViewHolder) convertView.getTag();
                }
                // Type 1 positions are always below mdata.size(), so this index stays in range.
                DrugVariety drugVariety = mdata.get(position);
                viewHolder.drugVarietyName.setText(drugVariety.title);
                break;
        }
        return convertView;
    }



    class ViewHolder {
        @Bind(R.id.drug_variety_name)
        TextView drugVarietyName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    class NoHospitalViewHolder {
        @Bind(R.id.last_data_parent)
        LinearLayout lastDataParent;

        NoHospitalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
