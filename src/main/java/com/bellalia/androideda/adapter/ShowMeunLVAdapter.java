/*
 * Lists Appendix entries as attachment rows and picks one of four child views per row from the
 * suffix of the built attachment path: video for .mp4, animated gif for .gif, music for .mp3 and a
 * still image for anything else. getView inflates or reuses a row and stores its ViewHolder in the
 * shared holder field, then upDataView fills that holder, so the two must run in that order for
 * the same row. Video rows are also registered in mVideoSHashMap by path, and that map is public
 * so callers can reach the players.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;
import com.bellalia.androideda.view.GifView;
import com.bellalia.androideda.view.JC2.JCVideoS;
import com.bellalia.androideda.view.MusicItemView;
import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.common.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;

public class ShowMeunLVAdapter extends NormalBaseAdapter<Appendix> {
	/**
	 * Holder of the row most recently handled by getView; upDataView and upDataUI read this field
	 * instead of taking the holder as a parameter.
	 */
	ViewHolder holder;
	private String mBaseUrl;
	/**
	 * Maps each video path to the first JCVideoS registered for it; it is created on the first
	 * .mp4 row and stays null if no video row is shown.
	 */
	public HashMap<String ,JCVideoS> mVideoSHashMap;
	/**
	 * Fixed row width and height in pixels; both stay 0 with the first constructor, so the
	 * layout's own size is kept.
	 */
	private int mWeight ,mHeight;
	public ShowMeunLVAdapter(List<Appendix> mdata, Context context) {
		super(mdata, context);
		mBaseUrl = BaseShowCardActivity.mUnzipnamePath;
		
	}
	public ShowMeunLVAdapter(List<Appendix> mdata, int showRefWeight, Context context) {
		super(mdata, context);
		mWeight = showRefWeight;
		// Height is the width divided by a fixed ratio, rounded to the nearest pixel by adding 0.5
		// before truncating; a width of 386 gives 386 / 1.331... = 290.0, so 290.
		mHeight = (int) (mWeight / 1.3310344827586207 + 0.5);
	}
	
	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.navaigation_menu_list_view_item_l, null);
			// Only the second constructor sets both sizes; the row then gets that exact size and a
			// 15 dp top margin as LinearLayout params.
			if(mWeight != 0 && mHeight != 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWeight,mHeight);
				params.topMargin = DisplayUtil.dip2px(mContext, 15);
				convertView.setLayoutParams(params);
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder field has already been set for this row in either branch above.
		upDataView( position);
		return convertView;
	}

	private void upDataView( int position) {
		Appendix appendix = mdata.get(position);
		String url = BaseShowCardActivity.mAppendicesUri + appendix.url;
		String logoUrl = BaseShowCardActivity.mThumbnailsUri + appendix.thumbnail;
		// The thumbnail bitmap is loaded for every row but used only by the video and still-image
		// branches.
		Bitmap bitmap = BitmapUtils.getLoacalBitmap(logoUrl);
		if(url.endsWith(".mp4")){
			
			
			holder.itemmeunvideo.setVisibility(View.VISIBLE);
			holder.itemmeungif.setVisibility(View.GONE);
			holder.itemmeunMusic.setVisibility(View.GONE);
			holder.itemmeunimage.setVisibility(View.GONE);
			holder.itemmeunvideo.setUp(url, 1, "", logoUrl);
			holder.itemmeunvideo.setAnn(appendix.mAnnotations);
			
			// The same thumbnail also becomes the background of the player's thumb view.
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			holder.itemmeunvideo.thumbImageView.setBackground(drawable);
			
			if(mVideoSHashMap == null){
				mVideoSHashMap = new HashMap<>();
			}
			// Only the first view seen for a path is kept; later rows with the same path do not
			// replace it.
			if(!mVideoSHashMap.containsKey(url)){
				mVideoSHashMap.put(url, holder.itemmeunvideo);
			}
			
		}else if(url.endsWith(".gif")){
			holder.itemmeunimage.setVisibility(View.VISIBLE);
			// The image view is shown empty over the gif and takes taps, which open the appendix
			// through the hosting BaseShowCardActivity; mContext must be that activity or the cast
			// throws.
			holder.itemmeunimage.setImageDrawable(null);
			holder.itemmeunimage.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					((BaseShowCardActivity)mContext).openRef(appendix);
				}
			});
			holder.itemmeungif.setVisibility(View.VISIBLE);
			holder.itemmeunvideo.setVisibility(View.GONE);
			holder.itemmeunMusic.setVisibility(View.GONE);
			// gif
			Movie movie = Movie.decodeFile(url);
			holder.itemmeungif.setMovie(movie);
			
		}else if(url.endsWith(".mp3")){
			
            // 更新 Musicui
            holder.itemmeunMusic.setVisibility(View.VISIBLE);
            holder.itemmeungif.setVisibility(View.GONE);
            holder.itemmeunvideo.setVisibility(View.GONE);
            holder.itemmeunimage.setVisibility(View.GONE);
            
			holder.itemmeunMusic.setData(appendix,false);
			// The progress is reset because the music view may be recycled from another row;
			// upDataUI runs after that.
			holder.itemmeunMusic.reSetProgress();
			upDataUI();
		}else{
            // 图片
            holder.itemmeunimage.setVisibility(View.VISIBLE);
			holder.itemmeungif.setVisibility(View.GONE);
			holder.itemmeunvideo.setVisibility(View.GONE);
			holder.itemmeunMusic.setVisibility(View.GONE);
			holder.itemmeunimage.setImageBitmap(bitmap);
			// Clearing the listener keeps a recycled gif row's tap handler from firing on a still
			// image.
			holder.itemmeunimage.setOnClickListener(null);
		}
	}
	public void upDataUI() {
		// Calls changeUI once per data item, each time on the current holder's music view, and it
		// prints and swallows any exception so that one failure does not stop the loop.
		for (int i = 0; i < mdata.size(); i++) {
			try {
				holder.itemmeunMusic.changeUI();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Caches the row's child views, found by id once per inflated row; root is the row itself.
	 */
	public class ViewHolder {
		public final View root;
		public final MusicItemView itemmeunMusic;
		public final GifView itemmeungif;
		public final ImageView itemmeunimage;
		public final JCVideoS itemmeunvideo;
		public final RelativeLayout itemmeun;
		
		public ViewHolder( View root) {
			this.itemmeunvideo = (JCVideoS) root.findViewById(R.id.item_meun_video);// 视频
			this.itemmeunimage = (ImageView) root.findViewById(R.id.item_meun_image);// 图片
			this.itemmeungif = (GifView) root.findViewById(R.id.item_meun_gif);// gif
			this.itemmeunMusic = (MusicItemView) root.findViewById(R.id.item_meun_music);// music
			this.itemmeun = (RelativeLayout) root.findViewById(R.id.item_meun);//Relativelayout
			this.root = root;
		}
	}

}
