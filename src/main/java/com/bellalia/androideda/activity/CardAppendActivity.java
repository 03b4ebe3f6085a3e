package com.bellalia.androideda.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.androideda.LoadUtils.ImageLoadUtils;
import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.AnnBlock;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.entity.CloseRef;
import com.bellalia.androideda.fragment.MusicFragment;
import com.bellalia.androideda.fragment.showfragment.PdfFragment;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.EdaPopManager;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.view.GifView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 全屏展示一个卡片
 */
public class CardAppendActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Argument key under which both PdfFragment and MusicFragment receive the file path.
     */
    private static final String FILE_PATH = "filepath";
    private ImageView mShowBack;
    private ImageView mShowScale;
    private ImageView mShowClose;
    private RelativeLayout mActivityCardAppend;
    private FrameLayout mAppendPdfView;
    private String mFrom;
    private PdfFragment mPdfFragment;
    private FrameLayout mAppendMusic;
    private PhotoView mAppendImage;
    private GifView mAppendGif;
    private ArrayList<AnnotationBean> mAnn;

    /**
     * True for PDFs and still images and false for audio and GIFs. onEventMainThread uses it to
     * choose AnntationManager over EdaPopManager.showAnnPop2.
     */
    private boolean isPicOrPdf = false;


    /**
     * Start position and key forwarded to MusicFragment; the position defaults to 0 when the extra
     * is missing.
     */
    private int mMusicProgress;
    private String mMusicKey;

    /**
     * Static and package-visible, so it is shared by all instances and overwritten by each
     * onCreate with the intent's path, or null when the extra is absent.
     */
    static String dataUri = "";
    private RelativeLayout viewParent;

    private void assignViews() {
        mActivityCardAppend = (RelativeLayout) findViewById(R.id.activity_card_append);
        viewParent = (RelativeLayout) findViewById(R.id.append_parent);
        mAppendPdfView = (FrameLayout) findViewById(R.id.append_pdfview);
        mAppendMusic = (FrameLayout) findViewById(R.id.append_music);
        mAppendImage = (PhotoView) findViewById(R.id.append_image);
        mAppendGif = (GifView) findViewById(R.id.append_gif);
        mShowBack = (ImageView) findViewById(R.id.show_back);
        mShowClose = (ImageView) findViewById(R.id.show_close);
        mShowScale = (ImageView) findViewById(R.id.show_scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why the window setup
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hide the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            // Hide the navigation bar (immersive sticky).
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_append);

        mAnn = getIntent().getParcelableArrayListExtra("ann");
        assignViews();
        initData();
        initListener();

        // A positive BaseShowCardActivity.mShowRefWeight hides the scale button for this screen.
        if (BaseShowCardActivity.mShowRefWeight > 0) {
            mShowScale.setVisibility(View.GONE);
        }

        dataUri =getIntent().getStringExtra("dataUri") ;    //数据地址


        mMusicProgress = this.getIntent().getIntExtra("progress", 0);
        mMusicKey = this.getIntent().getStringExtra("musicKey");


        LogEda.d("59: zxy CardAppendActivity: onCreate: dataUri = " + dataUri);
        getIntent().getStringExtra("logoUri");
        // A null or empty path skips all viewer setup. Otherwise each suffix branch makes exactly
        // one of the four views visible and hides the other three.
        if (!TextUtils.isEmpty(dataUri)) {
            //根据后缀名 打开不同的Frame
            if (dataUri.endsWith(".pdf")) {
                mAppendPdfView.setVisibility(View.VISIBLE);
                mAppendGif.setVisibility(View.GONE);
                mAppendMusic.setVisibility(View.GONE);
                mAppendImage.setVisibility(View.GONE);
                isPicOrPdf = true;
                // PdfFragment goes through the framework FragmentManager while MusicFragment uses
                // the support one, so each must extend the matching Fragment class.
                openPdfWithFragment(dataUri);
            } else if (dataUri.endsWith(".mp3")) {
                mAppendMusic.setVisibility(View.VISIBLE);
                mAppendGif.setVisibility(View.GONE);
                mAppendPdfView.setVisibility(View.GONE);
                mAppendImage.setVisibility(View.GONE);
                openMusicWithFragment(dataUri);
                isPicOrPdf = false;
            } else if (dataUri.endsWith(".gif")) {
                mAppendGif.setVisibility(View.VISIBLE);
                mAppendImage.setVisibility(View.GONE);
                mAppendPdfView.setVisibility(View.GONE);
                mAppendMusic.setVisibility(View.GONE);
                // Movie.decodeFile returns null for a file it cannot decode, and that null is
                // passed to setMovie as is.
                Movie movie = Movie.decodeFile(dataUri);
                mAppendGif.setMovie(movie);
                isPicOrPdf = false;
            }
            else {
                //目录  图片等图片播放
                mAppendImage.setVisibility(View.VISIBLE);
                mAppendPdfView.setVisibility(View.GONE);
                mAppendGif.setVisibility(View.GONE);
                mAppendMusic.setVisibility(View.GONE);
                // PhotoView checks each scale setter against the current other two, so minimum ≤
                // mid ≤ maximum must hold after every call if these values or their order change.
                mAppendImage.setBackgroundColor(Color.BLACK);
                // 设置最大缩放
                mAppendImage.setMaximumScale(2.0f);
                //设置最小缩放
                mAppendImage.setMinimumScale(1.0f);
                //设置双击时的缩放
                mAppendImage.setMidScale(1.3f);
                //设置居中显示
                mAppendImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //mAnn 赋值
                mAppendImage.setAnn(mAnn);
                isPicOrPdf = true;
                ImageLoadUtils.loadImageNormal(mAppendImage, "file://" + dataUri, R.drawable.mulu_png, R.drawable.mulu_png, false);
            }
        }
    }

    private void openMusicWithFragment(String dataUri) {
        Fragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_PATH, dataUri);
        bundle.putParcelableArrayList("ann", mAnn);
        bundle.putInt("progress", mMusicProgress);
        bundle.putString("musicKey", mMusicKey);
        fragment.setArguments(bundle);
        // commit() only schedules the replace, so the music fragment attaches after onCreate has
        // returned.
        FragmentManager fragmentManager = getSupportFragmentManager();
        //在媒体播放界面中的FrameLayout中加载fragment
        fragmentManager.beginTransaction().replace(R.id.append_music, fragment).commit();
    }

    private void initData() {

        // "from" is read only by onBackPressed.
        mFrom = getIntent().getStringExtra("from");

    }

    private void initListener() {
        mShowClose.setOnClickListener(this);
        mShowScale.setOnClickListener(this);
        mActivityCardAppend.setOnTouchListener(this);
    }

    /**
     * 卡片PDF浏览的fragment
     */
    public void openPdfWithFragment(String path) {
        mPdfFragment = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_PATH, path);
        bundle.putParcelableArrayList("ann", mAnn);
        mPdfFragment.setArguments(bundle);
        android.app.FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.append_pdfview, mPdfFragment).commit();
    }

    /**
     * 卡片展示播放界面
     * 关闭按钮  放大按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭播放页面全屏放大图片      replace方式添加的fragment覆盖removeAllView
            case R.id.show_close:
                // Close posts CloseRef(true) and scale posts CloseRef(false). This activity treats
                // both the same and only finishes; the difference matters to whoever receives
                // CloseRef.
                EventBus.getDefault().post(new CloseRef(true));
                appendBack();
                break;
            //全屏播放页面关闭     replace方式添加的fragment覆盖removeAllView
            case R.id.show_scale:
                EventBus.getDefault().post(new CloseRef(false));
                appendBack();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭当前页面   展示PDF或者播放音频页面关闭问题
     */
    private void appendBack() {
        // overridePendingTransition(0, 0) right after finish() suppresses the closing animation.
        finish();
        //动画问题
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Both branches call appendBack, so Back closes the screen without posting any CloseRef,
        // unlike the two buttons.
        if ("learn".equals(mFrom)) {
            appendBack();
        } else {
            appendBack();
        }
    }


    public void onEventMainThread(AnnBlock annBlock) {
        // AnntationManager is created on the first AnnBlock and reused for later ones.
        if (isPicOrPdf) {
            if (mAnntationManager == null) {
                mAnntationManager = new AnntationManager();
            }
            mAnntationManager.showAnnPop(this, annBlock.ann, mActivityCardAppend, annBlock);
        } else {
            EdaPopManager.getEdaPopManager().showAnnPop2(this, annBlock.ann, mActivityCardAppend, annBlock);
        }

    }

    private AnntationManager mAnntationManager;

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering AnnBlock events to an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Any touch-down on the root layout clears popups opened through EdaPopManager.
            EdaPopManager.getEdaPopManager().clearAllPop();
        }
        // Returning false leaves the event unconsumed, so clearing popups does not mark the touch
        // as handled.
        return false;
    }

}
