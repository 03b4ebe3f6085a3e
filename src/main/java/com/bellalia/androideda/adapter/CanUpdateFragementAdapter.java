/*
 * Binds FileEntity rows for an update list and starts or queues their downloads. getView fills a
 * ViewHolder with logo, badge, name, update date and note, and wires the update button to
 * addEntity. addEntity asks FileEntiytDao whether some entity is already downloading. If so, the
 * tapped one is saved as waiting and its loading paused; otherwise it is marked as downloading and
 * handed to FileLoadUtils. Either way it then posts the entity and two CircleNum events on the
 * default EventBus and refreshes the list.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.ImageLoadUtils;
import com.bellalia.androideda.LoadUtils.XutilsLoadFiles;
import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.view.NoScrollerListViewCanRefresh;
import com.bellalia.androideda.view.ViewHolder;
import com.bellalia.common.media.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.util.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CanUpdateFragementAdapter extends BaseAdapter {

	Context context;
	ArrayList<FileEntity> lists;
	PullToRefreshListView gridView;
	public FileEntiytDao fileEntiytDao;
	Handler handler;
	DownloadManager downloadManager;
	public CanUpdateFragementAdapter(Context context, ArrayList<FileEntity> lists,
									 PullToRefreshListView gridView,Handler handler) {
		this.context = context;
		this.lists = lists;
		this.gridView =  gridView;
		this.fileEntiytDao = new FileEntiytDao(context);
		this.handler = handler;
		downloadManager=EdaApplication.getDownloadManager();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While the NoScrollerListViewCanRefresh parent reports isOnMeasure(), a recycled row is
		// returned as is, skipping the rebind and the click listener setup.
		if (parent instanceof NoScrollerListViewCanRefresh)
        {
            if (((NoScrollerListViewCanRefresh) parent).isOnMeasure() && convertView != null)
            {
                return convertView;
            }
        }
		final FileEntity entity = lists.get(position);
		final  ViewHolder hodler;
		if (convertView == null) {// 先去找缓存
			convertView = View.inflate(context,
					R.layout.adapter_canupdatefragement, null);
			System.out.println("----4444-----"+System.currentTimeMillis());
			hodler = new ViewHolder(convertView);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();

			System.out.println("----5555-----"+System.currentTimeMillis());
		}
		ImageLoadUtils.showImage("file://" + entity.logoPath, entity.updateLogoPath, hodler.iv_image);

		// The badge prefers the first timeTag over the first updatetimeTag: with updatetimeTag [A]
		// and timeTag [B] it shows B, with only [A] it shows A, and with both null or empty it is
		// hidden (INVISIBLE keeps its space).
		if (entity.updatetimeTag!=null && entity.updatetimeTag.size() > 0) {
			hodler.iv_circcleyellow.setText(entity.updatetimeTag.get(0));
			hodler.iv_circcleyellow.setVisibility(View.VISIBLE);
		}

		if (entity.timeTag!=null &&entity.timeTag.size() > 0) {
			hodler.iv_circcleyellow.setText(entity.timeTag.get(0));
			hodler.iv_circcleyellow.setVisibility(View.VISIBLE);

		} else if (entity.updatetimeTag==null || entity.updatetimeTag.size() == 0) {
			hodler.iv_circcleyellow.setVisibility(View.INVISIBLE);
		}
		hodler.tv_name.setText(entity.updatename);
		// A date of 0 means none, so the update time line is hidden instead of formatted.
		if(0L!=entity.newVersionupdatorDate)
		{
			hodler.tv_updatetime.setText("更新时间:"+ TimeUtils.getTimeDay(entity.newVersionupdatorDate));

			hodler.tv_updatetime.setVisibility(View.VISIBLE);
		}else{
			hodler.tv_updatetime.setVisibility(View.INVISIBLE);
		}

		hodler.tv_des.setText(entity.versionNote);
		hodler.tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addEntity(entity,hodler);
			}
		});
		// Binding the last position closes the activity's loading dialog, but only when the
		// context is a BaseActivity.
		if (context instanceof BaseActivity) {
			if (position==lists.size()-1){//最后一个则消失
				BaseActivity base = (BaseActivity) context;
				base.closeLoadingDialog();
			}
		}
		return convertView;
	}
	public void addEntity(FileEntity entity, ViewHolder mViewHolder) {
		FileEntity begining=null;
		begining=fileEntiytDao.queryDownLoadingEntity();
		if(begining!=null)//已有正在加载的, 当前的进入等待
		{
			initToWait(entity,mViewHolder);
		}else
		{//没有加载, 当前的加载起来
			mViewHolder.loading();
			initWaitOrNotBeginToBeginLoading(entity);
		}

		CircleNum circleNum = new CircleNum();
		circleNum.type = 1;
		// Posts the entity and then CircleNum events of type 1 and type 3 so subscribers can
		// react, then redraws the rows.
		EventBus.getDefault().post(entity);
		EventBus.getDefault().post(circleNum);
		CircleNum num = new CircleNum();
		num.type = 3;
		EventBus.getDefault().post(num);
		notifyDataSetChanged();
	}
	/**
	 * The flags are set before the loader starts and before the record is stored, so both see wait
	 * 2, begindownload 1 and isStop 2.
	 */
	public void initWaitOrNotBeginToBeginLoading(FileEntity newEntity) {
		newEntity.wait = 2;
		newEntity.begindownload = 1;
		newEntity.isStop = 2;
		FileLoadUtils.getInstance().loadFile(context, gridView,
				newEntity);
		fileEntiytDao.addCompanyContact(newEntity);
	}
	/**
	 * Stores the entity with wait 1 and begindownload 0, shows the waiting state on the row, and
	 * pauses any loading under the entity's download URL.
	 */
	public void initToWait(FileEntity newEntity,ViewHolder mViewHolder) {
		newEntity.isStop = 2;
		newEntity.wait = 1;
		newEntity.begindownload = 0;
		fileEntiytDao.addCompanyContact(newEntity);
		mViewHolder.waiting();
		FileLoadUtils.getInstance().pauseLoading(
				XutilsLoadFiles.getDownLoadUrl(newEntity));
	}
}
