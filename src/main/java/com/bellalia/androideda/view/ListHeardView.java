/*
 * Vertical scroll view that builds one row per attachment and shows each row as a video player, an
 * animated GIF, a music item or a still image, chosen by the extension at the end of the
 * attachment's URL. Rows are added to an inner vertical LinearLayout, which becomes the scroll
 * view's child. The list has to be passed to a constructor, because init builds the rows at once
 * and setData only swaps the list. The music methods walk the list by index and reach each row's
 * music view as child 3 of that row, so the list and the rows must stay in step.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;
import com.bellalia.androideda.utils.MusicManager;
import com.bellalia.androideda.view.JC2.JCVideoS;
import com.bellalia.common.utils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class ListHeardView extends ScrollView {

    private List<Appendix> mData;
    private Context mContext;
    private LinearLayout mScrollView;
    /**
     * These row fields are overwritten on every pass of initData, so after construction they refer
     * to the views of the last row.
     */
    private View mMView;
    public ImageView itemmeunimage;
    public JCVideoS itemmeunvideo;
    public GifView itemmeungif;
    private String url;
    private MusicItemView mMusicItemView;

    private LinearLayout mLayout;
    private String mAutoPlayMusicPath;
    private int mWeight;
    private int mHeight;
    /**
     * Maps a full attachment URL to its video player; it is created on the first video row, and
     * for duplicate URLs the first row is kept.
     */
    public HashMap<String, JCVideoS> mVideoSHashMap;


    public ListHeardView(Context context) {
        super(context);
        init(context);
    }

    public ListHeardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListHeardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListHeardView(Context context, List<Appendix> data, int weight) {
        super(context);
        mData = data;
        mWeight = weight;
        // The row height comes from the width with round-to-nearest. Example: weight 1080 gives
        // 1080 / 1.331 ≈ 811.4, plus 0.5 is 811.9, truncated to 811.
        mHeight = (int) (mWeight / 1.3310344827586207 + 0.5);
        init(context);
    }

    public ListHeardView(Context context, List<Appendix> data) {
        super(context);
        // No size is given here, so mWeight and mHeight stay 0 and rows keep the size the inflated
        // layout gives them.
        mData = data;
        init(context);
    }

    /**
     * initData builds one row per item of mData; only the two list constructors set it before
     * this runs, so the other constructors build no rows.
     */
    private void init(Context context) {
        this.mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        initData();
    }

    public void setData(List<Appendix> data) {
        // Only the list is replaced; the rows built earlier stay as they are, while the music
        // methods index into the new list.
        this.mData = data;
    }

    private void initData() {
        // The null check sits in the loop condition, so a null list builds no rows, though the
        // empty inner layout is still added.
        for (int i = 0; mData != null && i < mData.size(); i++) {
            mMView = View.inflate(mContext, R.layout.navaigation_menu_list_view_item_h, null);
            // A fixed size is applied only when both width and height are non-zero, which happens
            // only with the three-argument constructor.
            if (mWeight != 0 && mHeight != 0) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWeight, mHeight);
                mMView.setLayoutParams(params);
            }
            itemmeunvideo = (JCVideoS) mMView.findViewById(R.id.item_meun_video);
            itemmeunimage = (ImageView) mMView.findViewById(R.id.item_meun_image);
            itemmeungif = (GifView) mMView.findViewById(R.id.item_meun_gif);
            mMusicItemView = (MusicItemView) mMView.findViewById(R.id.item_meun_music);
            // Adding the row before showItems keeps row index i in mLayout equal to list index i,
            // which the music methods depend on.
            mLayout.addView(mMView);
            showItems(i);
        }
        // A ScrollView accepts only one direct child, so the inner layout is added once after all
        // rows are built.
        addView(mLayout);
    }

    private void showItems(int i) {
        final Appendix appendix = mData.get(i);
        String url = BaseShowCardActivity.mAppendicesUri + appendix.url;
        String logoUrl = BaseShowCardActivity.mThumbnailsUri + appendix.thumbnail;
        // The thumbnail bitmap is read from a local path; the video branch uses it as the
        // thumbnail background and the image branch shows it directly.
        Bitmap bitmap = BitmapUtils.getLoacalBitmap(logoUrl);
        // The extension test is case-sensitive. For example, "clip.MP4" does not match here and
        // falls through to the still-image branch.
        if (url.endsWith(".mp4")) {
            itemmeunvideo.setVisibility(VISIBLE);
            itemmeungif.setVisibility(GONE);
            itemmeunimage.setVisibility(GONE);
            mMusicItemView.setVisibility(GONE);

            itemmeunvideo.setUp(url, 1, "", logoUrl);
            BitmapDrawable background = new BitmapDrawable(bitmap);
            itemmeunvideo.setAnn(appendix.mAnnotations);
            itemmeunvideo.thumbImageView.setBackground(background);
            if (mVideoSHashMap == null) {
                mVideoSHashMap = new HashMap<String, JCVideoS>();
            }
            // The first row added for a URL stays in the map; later rows with the same URL are not
            // stored.
            if (!mVideoSHashMap.containsKey(url)) mVideoSHashMap.put(url, itemmeunvideo);
        } else if (url.endsWith(".gif")) {
            itemmeungif.setVisibility(VISIBLE);
            // The click handler casts mContext to BaseShowCardActivity, so the view must be hosted
            // by that activity for clicks on GIF and image rows to open the attachment.
            itemmeungif.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    ((BaseShowCardActivity) mContext).openRef(appendix);
                }
            });
            itemmeunimage.setVisibility(GONE);
            itemmeunvideo.setVisibility(GONE);
            mMusicItemView.setVisibility(GONE);
            Movie movie = Movie.decodeFile(url);
            itemmeungif.setMovie(movie);
            itemmeungif.setItemMod(true);
        }
        else if (url.endsWith(".mp3")) {
            itemmeungif.setVisibility(GONE);
            mMusicItemView.setVisibility(VISIBLE);
            itemmeunvideo.setVisibility(GONE);
            itemmeunimage.setVisibility(GONE);

            mMusicItemView.setData(appendix, true);
        } else {

            itemmeunimage.setVisibility(VISIBLE);
            itemmeunimage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    ((BaseShowCardActivity) mContext).openRef(appendix);
                }
            });
            itemmeungif.setVisibility(GONE);
            itemmeunvideo.setVisibility(GONE);
            mMusicItemView.setVisibility(GONE);
            itemmeunimage.setImageBitmap(bitmap);
            if (EdaApplication.isDeBug) {
            }
        }
    }


    /**
     * 音乐自动播放
     */

    public void autoPlayMusic(String musicPath) {
        // The path is kept so that autoPlayMusic(MusicManager), called later, can find the same
        // row.
        this.mAutoPlayMusicPath = musicPath;
        RelativeLayout nitem;
        MusicItemView musicItemView;
        for (int i = 0; i < mData.size(); i++) {

            try {
                nitem = (RelativeLayout) mLayout.getChildAt(i);
                // Assumes every row root is a RelativeLayout whose child 3 is the music view; a
                // row that breaks this throws, the exception is printed, and the loop moves on to
                // the next row.
                musicItemView = (MusicItemView) nitem.getChildAt(3);
                Appendix appendix = mData.get(i);
                String musicPathe = BaseShowCardActivity.mAppendicesUri + appendix.url;


                boolean b = mAutoPlayMusicPath.equals(musicPathe);

                // Every row whose full URL equals the given path starts playing, so duplicate URLs
                // play more than once.
                if (mAutoPlayMusicPath != null && b) musicItemView.playMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Call this only after autoPlayMusic(String), which sets mAutoPlayMusicPath; only matching
     * rows receive the manager.
     */
    public void autoPlayMusic(MusicManager musicManager) {

        RelativeLayout nitem;
        MusicItemView musicItemView;
        for (int i = 0; i < mData.size(); i++) {
            try {
                nitem = (RelativeLayout) mLayout.getChildAt(i);
                musicItemView = (MusicItemView) nitem.getChildAt(3);
                Appendix appendix = mData.get(i);
                String musicPathe = BaseShowCardActivity.mAppendicesUri + appendix.url;
                boolean b = mAutoPlayMusicPath.equals(musicPathe);

                if (mAutoPlayMusicPath != null && b) musicItemView.setMusicManager(musicManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the music view in every row, including rows where that view is hidden because the
     * attachment is not an mp3.
     */
    public void upDataUI() {
        RelativeLayout nitem;
        MusicItemView musicItemView;
        for (int i = 0; i < mData.size(); i++) {
            try {
                nitem = (RelativeLayout) mLayout.getChildAt(i);
                musicItemView = (MusicItemView) nitem.getChildAt(3);
                musicItemView.changeUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets playback progress in every row's music view; failures are printed per row so that the
     * other rows are still reset.
     */
    public void reSetProgressUI() {
        RelativeLayout nitem;
        MusicItemView musicItemView;
        for (int i = 0; i < mData.size(); i++) {
            try {
                nitem = (RelativeLayout) mLayout.getChildAt(i);
                musicItemView = (MusicItemView) nitem.getChildAt(3);
                musicItemView.reSetProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
