/*
 * Lists UploadBean records waiting to be uploaded, one per row, showing date, location, doctor
 * names, subject, scene tags, duration, size and an upload progress bar. Callers change the data
 * through the add, append, set and remove methods, each of which redraws the list. setFlag names
 * the one row being uploaded and its progress, and only that row shows its bar. Filled fields end
 * with " .", and multi-value fields are joined with "、".
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.entity.UploadBean;
import com.bellalia.androideda.utils.DateUtils;

import java.util.List;

public class NotUploadAdapter extends BaseAdapter {
    private List<UploadBean> mData;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Position of the row whose bar is shown. The start value of -1 matches no row.
     */
    private int flag = -1;
    /**
     * Progress given to the bar of the row at flag.
     */
    private int currentProgress;
    private int type;


    /**
     * A position outside the list is rejected with IllegalArgumentException before anything is
     * removed.
     */
    public void removeItem(int position) {
        checkValidate(position);
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(UploadBean uploadBean) {
        mData.add(uploadBean);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and causes no redraw; appendItems below behaves the same way.
     */
    public void addItems(List<UploadBean> list) {
        if (null != list) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setFlag(int flag, int currentProgress) {
        this.flag = flag;
        this.currentProgress = currentProgress;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it appear on the next
     * redraw.
     */
    public void setList(List<UploadBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void appendItems(List<UploadBean> list) {
        if (null != list) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public NotUploadAdapter(List<UploadBean> data, Context context) {
        this.mData = data;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be shown before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Refers to the holder of the row bound most recently; getView replaces it on each call.
     */
    private ViewHolder mViewHolder;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row carries its holder in the tag, so view lookups happen only when a row is
        // first inflated.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.record_check_upload_item, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        UploadBean bean = mData.get(i);
        String point = " .";
        mViewHolder.recordTime.setText(DateUtils.getDate(bean.cardRecord.showDate) + point);

        StringBuilder doctorName = new StringBuilder();
        StringBuilder hospitalName = new StringBuilder();
        // Each doctor adds a name and then a separator. For doctors A and B the builder holds
        // "A、B、", and the row shows "A、B" once the last character is cut.
        for (Doctor doctor : bean.doctor) {
            doctorName.append(doctor.name).append("、");
            hospitalName.append(doctor.hospital).append("、");
        }
        // The location field shows the coordinate string when it has text and is blank otherwise.
        if (!TextUtils.isEmpty(bean.cardRecord.coordinate)) {
            mViewHolder.recordHosipital.setText(bean.cardRecord.coordinate + point);
        } else {
            mViewHolder.recordHosipital.setText("");
        }
        // This check keeps an empty doctor list away from substring, which would fail on an end
        // index of -1.
        if (doctorName.toString().trim().length() > 0) {
            mViewHolder.recordDoctor.setText(doctorName.toString().substring(0, doctorName.length() - 1));
        } else {
            mViewHolder.recordDoctor.setText("");
        }
        mViewHolder.recordSubject.setText(bean.cardRecord.slideName + point);
        String sceneTag = null;

        // Uses the same join as the doctor names, so tags a and b give "a、b". sceneTag stays null
        // for a null or empty list, and the isEmpty check below then blanks the field.
        if (null != bean.cardRecord.sceneTag && bean.cardRecord.sceneTag.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String string : bean.cardRecord.sceneTag) {
                stringBuilder.append(string).append("、");
            }
            sceneTag = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }

        if (!TextUtils.isEmpty(sceneTag)) {
            mViewHolder.recordScene.setText(sceneTag + point);
        } else {
            mViewHolder.recordScene.setText("");
        }
        // The duration is shown only when showSecond is above 0.
        if (bean.cardRecord.showSecond > 0) {
            mViewHolder.recordDuration.setText(DateUtils.formatDuring(bean.cardRecord.showSecond) + point);

        } else {
            mViewHolder.recordDuration.setText("");
        }
        // The size is shown as given, without the " ." ending.
        mViewHolder.recordSize.setText(bean.size);
        mViewHolder.uploadProgress.setVisibility(View.VISIBLE);

        // Only the row whose position equals flag keeps its bar and gets currentProgress. Every
        // other row hides the bar, so a recycled row never carries another row's progress.
        if (i == flag) {
            mViewHolder.uploadProgress.setVisibility(View.VISIBLE);
            mViewHolder.uploadProgress.setProgress(currentProgress);
        } else {
            mViewHolder.uploadProgress.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Valid positions run from 0 to size-1; with an empty list every position fails.
     */
    private void checkValidate(int position) {
        if (position < 0 || position > mData.size() - 1) {
            throw new IllegalArgumentException("传入参数不对");
        }
    }

    /**
     * ButterKnife fills the annotated fields from the row view when the holder is built.
     */
    class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.upload_progress)
        ProgressBar uploadProgress;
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
    }

}
