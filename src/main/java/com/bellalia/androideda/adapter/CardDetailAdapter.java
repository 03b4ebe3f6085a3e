/*
 * Shows FileEntity cards in a grid with logo, scene tag, name, description, a time badge and a
 * type marker. The constructor looks up the logged-in LoginUser by the id stored in shared
 * preferences and keeps its obsoleteEDA flag, which getView uses to choose the badge color. The
 * nested ViewHolder hides the controls this screen does not use.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.view.RingProgressBar;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDetailAdapter extends NormalBaseAdapter<FileEntity>
{

	LoginUserDao dao;
	LoginUser user;
	private boolean hideNotUser;

	public CardDetailAdapter(ArrayList<FileEntity> mdata, Context context) {
		super(mdata, context);
		dao=new LoginUserDao(context);
		user=dao.queryById(SharedPreferenceUtil.getString(context, "id", ""));
		// hideNotUser forces the yellow badge for every card, whatever its slideStatus.
		hideNotUser=user.obsoleteEDA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each card starts from
		// the layout's default visibility before the rules below apply.
		convertView = View.inflate(mContext, R.layout.files_gridadapter, null);
		ViewHolder holder = new ViewHolder(convertView);
		convertView.setTag(holder);
		FileEntity fileEntity = mdata.get(position);
		holder.ivimage.setBackground(null);
		CustomImagerLoader.getInstance().loadImageNormal(holder.ivimage,fileEntity.logoUrl,R.drawable.eda_emptyfile,R.drawable.eda_emptyfile,false);
		// One scene tag is shown as text, several collapse to "...", and none hides the tag view.
		if(fileEntity.sceneTag!=null&&fileEntity.sceneTag.size()>0) {
			if(fileEntity.sceneTag.size()==1)
			{
				holder.tvtag.setText(fileEntity.sceneTag.get(0));
			}else{
				holder.tvtag.setText("...");
			}
		}else{
				holder.tvtag.setVisibility(View.GONE);
		}
		holder.tvname.setText(fileEntity.name);
		holder.tvdes.setText(fileEntity.desc);
		// The badge is yellow unless slideStatus is exactly "4" and hideNotUser is false. For
		// example, slideStatus "4" with hideNotUser false gives a gray badge that keeps the
		// layout's text, while "3" gives yellow with the first timeTag, or an invisible badge when
		// there is none.
		if(TextUtils.isEmpty(fileEntity.slideStatus)||!fileEntity.slideStatus.equals("4") || hideNotUser)
		{
			holder.tvtimes.setBackgroundResource(R.drawable.circle_yellow);
			if(fileEntity.timeTag!=null&&fileEntity.timeTag.size()>0)
			{
				holder.tvtimes.setText(fileEntity.timeTag.get(0));
			}else{
				holder.tvtimes.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.tvtimes.setBackgroundResource(R.drawable.circle_gray);
		}
		holder.ivDatype.setVisibility(View.GONE);
		// The marker image shows only for entities whose type equals "dda".
		if("dda".equals(fileEntity.type))
		{
			holder.ivDatype.setVisibility(View.VISIBLE);
		}else{
			holder.ivDatype.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		final ImageView ivimage;
		final ImageView ivDatype;
		final TextView tvtag;
		final TextView tvtimes;
		final ImageView ivnotuse;
		final ImageView ivrecord;
		final RelativeLayout rldes;
		final RelativeLayout rlall;
		final TextView tvname;
		final TextView tvdes;
		final ImageView ivselect;
		final Button btndelete;
		final Button ivbegin;
		public final RingProgressBar progressbar;
		final TextView tvwaitload;
		final RelativeLayout rltranswindow;
		final View root;

		/**
		 * Looks up each row view and hides the select, delete, begin, wait and overlay views; the
		 * progress bar is hidden only if the layout contains one.
		 */
		public ViewHolder(View view) {
			ivimage = (ImageView) view.findViewById(R.id.iv_image);
			ivDatype = (ImageView) view.findViewById(R.id.iv_datype);
			tvtag = (TextView) view.findViewById(R.id.tv_tag);
			tvtimes = (TextView) view.findViewById(R.id.iv_circcleyellow);

			ivnotuse = (ImageView) view.findViewById(R.id.iv_notuse);
			ivrecord = (ImageView) view.findViewById(R.id.iv_record);
			rldes = (RelativeLayout) view.findViewById(R.id.rl_des);
			rlall = (RelativeLayout) view.findViewById(R.id.rl_all);
			tvname = (TextView) view.findViewById(R.id.tv_name);
			tvdes = (TextView) view.findViewById(R.id.tv_des);
			ivselect = (ImageView) view.findViewById(R.id.iv_select);
			ivselect.setVisibility(View.GONE);
			btndelete=(Button) view.findViewById(R.id.btn_delete);
			btndelete.setVisibility(View.GONE);
			ivbegin=(Button)view.findViewById(R.id.iv_begin);
			ivbegin.setVisibility(View.GONE);
			progressbar = (RingProgressBar) view.findViewById(R.id.progressbar);
			if (progressbar!=null) {
				progressbar.setVisibility(View.GONE);
			}
			tvwaitload=(TextView)view.findViewById(R.id.tv_waitload);
			tvwaitload.setVisibility(View.GONE);
			rltranswindow=(RelativeLayout) view.findViewById(R.id.rl_transwindow);
			rltranswindow.setVisibility(View.GONE);
			root = view;
		}
	}

	/**
	 * This constructor leaves dao and user unset and hideNotUser false, so every card uses the
	 * slideStatus rule alone.
	 */
	public CardDetailAdapter(List<FileEntity> mdata) {
		super(mdata);
	}	



}
