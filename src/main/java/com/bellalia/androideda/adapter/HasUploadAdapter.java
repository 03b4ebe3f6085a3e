/*
 * Fills a list of uploaded records, one row per UploadBean. The adapter holds the list by
 * reference and changes it through removeItem, addItem, addItems, appendItems and setList. Each of
 * these ends in notifyDataSetChanged so the list redraws. getView reuses rows through a ViewHolder
 * kept as the view's tag, and it writes every field on each call, because a recycled row still
 * shows the previous record. Most text comes from the record's cardRecord and doctor list, with
 * the " ." separator after most fields.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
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
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.utils.DateUtils;

import java.util.List;

public class HasUploadAdapter extends BaseAdapter {


    private int flag = -1;
    private int currentProgress;

    private List<UploadBean> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds only the holder of the row that getView handled last; it is reassigned on every call.
     */
    private ViewHolder mViewHolder;
    private Context context;


    public HasUploadAdapter(List<UploadBean> mdata, Context context) {
        this.mData = mdata;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * checkValidate runs first, so a bad position throws IllegalArgumentException before the list
     * is touched.
     */
    public void removeItem(int position) {
        checkValidate(position);
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(UploadBean item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and causes no redraw, the same as in appendItems. Both methods add
     * into the held list, so that list must allow changes.
     */
    public void addItems(List<UploadBean> list) {
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setFlag(int position, int progress) {
        flag = position;
        currentProgress = progress;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself. A null list gives a count of zero.
     */
    public void setList(List<UploadBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void appendItems(List<UploadBean> list) {
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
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
        // A new row is inflated once and its holder stored as the tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.record_has_upload_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        UploadBean entity = mData.get(position);
        final String seperator = " .";
        // Visibility is reset on each bind, so a recycled row shows the state area again.
        mViewHolder.recordStateParent.setVisibility(View.VISIBLE);
        mViewHolder.recordUploadDate.setText(DateUtils.getYMD(entity.cardRecord.uploadTime));
        mViewHolder.recordState.setText("上传成功");
        mViewHolder.recordTime.setText(DateUtils.getYMD(entity.cardRecord.showDate) + seperator);

        // Each doctor's name is followed by "、", so doctors A and B give "A、B、".
        StringBuilder doctorSb = new StringBuilder();
        StringBuilder hosipitalSb = new StringBuilder();
        for (Doctor doctor : entity.doctor) {
            doctorSb.append(doctor.name).append("、");
            hosipitalSb.append(doctor.hospital).append("、");
        }

        // The hospital field shows cardRecord.coordinate and is cleared when that value is null or
        // empty.
        if (!TextUtils.isEmpty(entity.cardRecord.coordinate)) {
            mViewHolder.recordHosipital.setText(entity.cardRecord.coordinate + seperator);
        } else {
            mViewHolder.recordHosipital.setText("");
        }
        // Drops the final "、", which turns "A、B、" into "A、B". With no doctors the builder is empty
        // and the field is cleared.
        if (doctorSb.toString().trim().length() > 0) {
            mViewHolder.recordDoctor.setText(doctorSb.toString().substring(0, doctorSb.length() - 1));
        } else {
            mViewHolder.recordDoctor.setText("");
        }
        mViewHolder.recordSubject.setText(entity.cardRecord.slideName + seperator);

        // Cleared first, because scene text is written only when tags exist.
        mViewHolder.recordScene.setText("");
        if (entity.cardRecord.sceneTag != null && entity.cardRecord.sceneTag.size() > 0) {
            StringBuilder secensStringBuilder = new StringBuilder();
            for (String s : entity.cardRecord.sceneTag) {
                secensStringBuilder.append(s).append("、");
            }
            // Cuts the trailing "、", so tags x and y give "x、y". A single empty tag leaves an
            // empty string, which the check below skips.
            String sceneS = secensStringBuilder.toString().substring(0, secensStringBuilder.toString().length() - 1);
            if (!TextUtils.isEmpty(sceneS)) {
                mViewHolder.recordScene.setText(sceneS + seperator);
            }
        }
        // A duration of zero or less clears the field.
        if (entity.cardRecord.showSecond > 0) {
            mViewHolder.recordDuration.setText(DateUtils.formatDuring(entity.cardRecord.showSecond) + seperator);
        } else {
            mViewHolder.recordDuration.setText("");
        }
        mViewHolder.recordSize.setText(entity.size);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.record_upload_date)
        TextView recordUploadDate;
        @Bind(R.id.record_state)
        TextView recordState;
        @Bind(R.id.record_time)
        TextView recordTime;
        @Bind(R.id.record_hosipital)
        TextView recordHosipital;
        @Bind(R.id.record_doctor)
        TextView recordDoctor;
        @Bind(R.id.record_subject)
        TextView recordSubject;
        @Bind(R.id.record_scene)
        TextView recordScene;
        @Bind(R.id.record_duration)
        TextView recordDuration;
        @Bind(R.id.record_size)
        TextView recordSize;
        @Bind(R.id.record_stae_parent)
        LinearLayout recordStateParent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Accepts positions 0 to size - 1. With three items, both 3 and -1 throw.
     */
    private void checkValidate(int position) {
        if (position < 0 || position > mData.size() - 1) {
            throw new IllegalArgumentException("传入参数不对");
        }
    }

}
