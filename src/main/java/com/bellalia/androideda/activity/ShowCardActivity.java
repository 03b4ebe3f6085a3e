/*
 * Runs a card slide show while recording how the viewer uses it: time spent on each page, a 1 to 3
 * appraisal per page, strokes drawn on a sketch pad, and the device location. A CardRecord for the
 * whole show holds a list of PageRecords. overPage closes the page being left, and each navigation
 * method then points mPageRecord and the sketch pad at the record of the page now shown. Both
 * kinds of record are written through their DAOs on navigation, on location fixes, and on back,
 * close or state saving. A palette toggle switches between drawing mode, with media paused and
 * controls hidden, and normal viewing.
 */
package com.bellalia.androideda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.Operation;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;
import com.bellalia.androideda.utils.GPSUtils;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.androideda.view.JC2.JCMediaManager;
import com.bellalia.androideda.view.PaintColorView;
import com.bellalia.androideda.view.ShowToolsView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.DisplayUtil;
import com.lee.demo.view.SketchPadView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ShowCardActivity extends BaseShowCardActivity implements PaintColorView.onColorShowListener, ShowToolsView.OnShowToolsClickListener {

    /**
     * Running total in milliseconds of time spent on all pages, built up by overPage. For example,
     * 3000 on one page and 4500 on the next gives 7500. It is copied into mCardRecord.showSecond
     * before each card save.
     */
    protected long mCardRecordTime = 0;//播放卡片的记录时间
    private static String defaultPOI = "医疗保健服务|公司企业|政府机构及社会团体|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|住宿服务|风景名胜|商务住宅|科教文化服务|交通设施服务|金融保险服务|道路附属设施|公共设施";
    private SketchPadView sketchpad = null;

    //定位功能的东西start

    public AMapLocationClient mLocationClient = null;
    /**
     * Last known coordinates. They are set by a successful AMap fix or by the GPS fallback, and
     * copied into mCardRecord whenever the card is saved.
     */
    private double mLatitude;
    private double mLongitude;
    private String mGoodsGroupId;

    /**
     * Receives the single fix requested in initMap. On success it writes location, address and POI
     * name straight into the card record and saves it.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {// 定位成功
                    mLatitude = aMapLocation.getLatitude();
                    mLongitude = aMapLocation.getLongitude();
                    // The current time total and goods group are copied along with the location,
                    // so this save does not overwrite them with stale values.
                    mCardRecord.showSecond = mCardRecordTime;
                    mCardRecord.lautitude = mLatitude;
                    mCardRecord.longtitude = mLongitude;
                    mCardRecord.goodsGroupId = mGoodsGroupId;
                    mCardRecord.showAddress = aMapLocation.getAddress();
                    mCardRecord.coordinate = aMapLocation.getPoiName();
                    LogEda.d("173: zxy ShowCardActivity: onLocationChanged: " + mCardRecord.showAddress + ", " + aMapLocation.getPoiName());
                    cardRecordDao.addRole(mCardRecord);
                } else {
                    Log.e("zxy", "onLocationChanged Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // On an AMap error, falls back to GPSUtils. If GPS is on, its last location
                    // replaces the coordinates, which are only kept in fields until the next card
                    // save. If GPS is off, it asks for GPS to be opened and leaves the coordinates
                    // unchanged.
                    GPSUtils gpsUtils = new GPSUtils();
                    boolean open = gpsUtils.isOpen(getApplicationContext());
                    if (open) {
                        Location gpsConfig = gpsUtils.getGPSConfig();
                        if (gpsConfig != null) {
                            mLongitude = gpsConfig.getLongitude();
                            mLatitude = gpsConfig.getLatitude();
                        }
                    } else {
                        gpsUtils.openGPS(getApplicationContext());
                    }
                }


            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;
    CardRecordDao cardRecordDao;
    PageRecordDao pageRecordDao;
    private PageRecord mBackPageRecord;
    public static boolean isErase = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base class reads during creation already
        // sees mode 0.
        showType = 0;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client, which initData created, so no callback arrives
        // after the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        sketchpad = findViewById(R.id.sketchpad);


        //画笔和橡皮擦相关



        mShowPaint.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = DisplayUtil.dip2px(getApplicationContext(), 10);
        layoutParams.rightMargin = DisplayUtil.dip2px(getApplicationContext(), 110);
        mShowPaint.setLayoutParams(layoutParams);
        mRootView.addView(mShowPaint);
        mShowToolsView.setMod(0);
        mShowToolsView.setOnShowToolsClickListener(this);
        // false means the tools are closed, so the first tap on show_show_tools opens them.
        isShow = false;
    }



    protected void onEraseClick() {
        // Stroke type 2 is the erase mode, the same value erase(true) sets. Type 1 draws.
        sketchpad.setStrokeType(2);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The up/center/down buttons go through the no-double-click wrapper. The tools button is
        // handled by onClick in this activity.
        MyNoDoubleClickListener listener = new MyNoDoubleClickListener();
        mShowUp.setOnClickListener(listener);
        mShowCenter.setOnClickListener(listener);
        mShowDown.setOnClickListener(listener);
        mShowPaint.setOnColorShowListener(this);
        mShowTools.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The DAOs are created before super.initData so they already exist if the base setup
        // reaches initShowCard, which saves through cardRecordDao.
        pageRecordDao = new PageRecordDao(this);
        cardRecordDao = new CardRecordDao(this);
        super.initData();
        initMap();
        // The goods group id is read after the location request starts. The location callback and
        // every later card save copy it into the record.
        mGoodsGroupId = getIntent().getStringExtra("goodsGroupId");
        LogEda.d("108: zxy ShowCardActivity: initData: " + mGoodsGroupId);
        isShowButton = true;
        // Stamps the file entity with the time playback started and stores it.
        mFileEntity.playTime = System.currentTimeMillis();
        mEntiytDao.addCompanyContact(mFileEntity);


    }

    @Override
    public boolean onBrushClick() {
        return false;
    }

    /**
     * Saves the current page and card, then closeShow banks the page time and saves again before
     * finishing.
     */
    @Override
    public boolean onShowBackClick() {
        LogEda.d("145: zxy ShowCardActivity: onShowBackClick: ");
        saveRecord();
        LogEda.d("147: zxy ShowCardActivity: onShowBackClick: ");
        closeShow();
        LogEda.d("149: zxy ShowCardActivity: onShowBackClick: ");
        return false;
    }


    //sha1包名和密钥

    public String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            LogEda.d("148: zxy ShowCardActivity: sHA1: " + info);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values so each byte is always two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon added after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initMap() {
        // Sets up a one-shot high-accuracy request that also asks for the address, so getAddress
        // and getPoiName are filled in the callback. Mock locations are refused and active Wi-Fi
        // scanning is off.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    @Override
    protected void initShowCard() {
        super.initShowCard();

        // Records are only built when isRecord is set. Otherwise mCardRecord stays null, and
        // closeShow just finishes.
        if (isRecord) {
            // The user id comes from shared preferences, with "" if none is stored.
            String id = SharedPreferenceUtil.getString(EdaApplication.getContext(), "id", "");
            mCardRecord = new CardRecord();
            mCardRecord.mRecordBeanList = new ArrayList<>();
            mCardRecord.userId = id;
            mCardRecord.slideName = mSlideName;
            mCardRecord.slideId = mSlideId;
            mCardRecord.slideVersion = mSlideVersion;
            mCardRecord.showDate = System.currentTimeMillis();
            mCardRecord.sceneTag = mSceneTag;
            mCardRecord.goodsGroupId = mGoodsGroupId;

            // Encodes screen and card bounds as text. With a 1920x1080 screen, mShowRefWeight 200
            // and a 1520x1080 card, this gives
            // {screen:[start:{0,0},end:{1920,1080}],card:[start:{200,0},end:{1520,1080}]}.
            mCardRecord.screenSize = "{screen:[start:{0,0},end:{" + mScreenWidth + "," + mScreenHeight + "}],card:[start:{" + mShowRefWeight + ",0},end:{"
                    + mShowCardWidth + "," + mShowCardHeight + "}]}";

            // Opens the record for the first page and starts its timer. overPage adds it to the
            // card's list when the page is left and replaces cardRecordId with slideId at that
            // point.
            mPageRecord = new PageRecord();
            sketchpad.setStrokePage(mPageRecord);
            sketchpad.setEda(mSlideId, mSlideName);
            mPageStartTime = System.currentTimeMillis();
            mPageRecord.timeId = mPageStartTime;
            mPageRecord.materialId = mPageBeanList.get(index).id;
            mPageRecord.cardRecordId = mXmlBean.id;
            mPageRecord.userId = id;
            mCardRecord.showSecond = mCardRecordTime;
            mCardRecord.lautitude = mLatitude;
            mCardRecord.longtitude = mLongitude;
            cardRecordDao.addRole(mCardRecord);


        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The judge passed to showNextCard is 0 for up, 1 for center and 2 for down, and overPage
        // stores it as appraisal 1, 2 or 3.
        switch (view.getId()) {

            case R.id.show_up:
                showNextCard(0);


                break;
            case R.id.show_center:
                showNextCard(1);

                break;
            case R.id.show_down:
                showNextCard(2);

                break;
            case R.id.show_show_tools:

                // When the tools are shown, this hides them along with the palette and closes the
                // drawer. Otherwise it shows them and opens the drawer. isShow is flipped
                // afterwards.
                if (isShow) {
                    mShowTools.setChecked(true);
                    mShowPaint.setVisibility(View.GONE);
                    setShowToolsViewVisity(View.GONE);
                    closeDrawer();
                } else {
                    mShowTools.setChecked(false);
                    mShowPaint.setVisibility(View.VISIBLE);
                    setShowToolsViewVisity(View.VISIBLE);
                    openDrawer();
                }
                isShow = isShow ? false : true;
                break;
        }
    }


    @Override
    public void closeShow() {
        super.closeShow();
        // A null card record means nothing was being recorded, so the activity finishes without
        // saving.
        if (mCardRecord == null) {
            finish();
            return;
        }
        // -1 adds the current page's time without changing its appraisal.
        overPage(-1);
        mCardRecord.showSecond = mCardRecordTime;

        mCardRecord.lautitude = mLatitude;
        mCardRecord.longtitude = mLongitude;
        mCardRecord.goodsGroupId = mGoodsGroupId;
        // The dda history is serialized to JSON only for the "dda" type.
        if (TextUtils.equals("dda", mDaType)) {
            mCardRecord.ddaHistory = JSONArray.toJSONString(mDdaHistory);
        }
        cardRecordDao.addRole(mCardRecord);
        finish();
    }

    @Override
    protected void showNextCard(int judge) {
        // Must run before super.showNextCard, while index and mPageRecord still refer to the page
        // being left, so its time and judge go to that page.
        overPage(judge);
        super.showNextCard(judge);
        // Clears the previous page's strokes before the new page's strokes, if any, are loaded.
        sketchpad.clearAllStrokes();
        mCardRecord.showSecond = mCardRecordTime;
        mCardRecord.lautitude = mLatitude;
        mCardRecord.longtitude = mLongitude;
        mCardRecord.goodsGroupId = mGoodsGroupId;
        cardRecordDao.addRole(mCardRecord);
        // The page at this index has been seen before, so its stored record is reused and given
        // the judge on the 1 to 3 scale (-1 leaves it unchanged) and its strokes are drawn back.
        // Otherwise a fresh record starts for the new page.
        if (index < mPresentIndex) {
            PageRecord pageRecord = mCardRecord.mRecordBeanList.get(index);
            if (judge >= 0) {
                pageRecord.appraiseResult = judge + 1;
            }
            mPageRecord = pageRecord;
            sketchpad.setStrokePage(mPageRecord);
            sketchpad.setPaintPath(mPageRecord.mGraphicPaths);
            mPageStartTime = System.currentTimeMillis();
        } else {
            // timeId, list membership and the rest of the bookkeeping are set by overPage when
            // this page is left.
            mPageRecord = new PageRecord();
            sketchpad.setStrokePage(mPageRecord);
            mPageStartTime = System.currentTimeMillis();
            mPageRecord.materialId = mPageBeanList.get(index).id;
            mPageRecord.cardRecordId = mXmlBean.id;
        }
    }

    @Override
    public boolean onOperationCome(boolean down, Operation operation) {
        // Banks time on the page being left, then after the base class navigates, takes the record
        // at the new index. This relies on list position matching page index, which holds when
        // pages are first left in order. An index past the end of the list makes ArrayList.get
        // throw.
        overPage(-1);
        super.onOperationCome(down, operation);
        mPageRecord = mCardRecord.mRecordBeanList.get(index);
        sketchpad.setStrokePage(mPageRecord);
        mPageStartTime = System.currentTimeMillis();
        sketchpad.setPaintPath(mPageRecord.mGraphicPaths);
        return true;
    }

    @Override
    public boolean onOperationBack(boolean down, Operation operation) {
        // Same sequence as onOperationCome: bank time, navigate, then reload the stored record and
        // its strokes for the new index.
        overPage(-1);
        super.onOperationBack(down, operation);
        mPageRecord = mCardRecord.mRecordBeanList.get(index);
        sketchpad.setStrokePage(mPageRecord);
        mPageStartTime = System.currentTimeMillis();
        sketchpad.setPaintPath(mPageRecord.mGraphicPaths);
        return true;
    }

    @Override
    protected boolean openPage(Operation operation) {
        // Same sequence as the other jumps, for pages opened directly by an operation.
        overPage(-1);
        super.openPage(operation);
        mPageRecord = mCardRecord.mRecordBeanList.get(index);
        sketchpad.setStrokePage(mPageRecord);
        mPageStartTime = System.currentTimeMillis();
        sketchpad.setPaintPath(mPageRecord.mGraphicPaths);
        return true;

    }

    /**
     * Closes out the page on screen: adds the elapsed milliseconds since mPageStartTime to its
     * followSecond, adds the same elapsed time to mCardRecordTime, and maps judge 0, 1, 2 to
     * appraiseResult 1, 2, 3. Any other judge, such as -1, leaves the appraisal unchanged.
     */
    private void overPage(int judge) {
        // Does nothing before the first page record exists, so no time is counted then.
        if (mPageRecord != null) {
            long elapsed = System.currentTimeMillis() - mPageStartTime;
            mPageRecord.followSecond += elapsed;
            mCardRecordTime += elapsed;
            switch (judge) {
                case 0:
                    mPageRecord.appraiseResult = 1;
                    break;
                case 1:
                    mPageRecord.appraiseResult = 2;
                    break;
                case 2:
                    mPageRecord.appraiseResult = 3;
                    break;
            }
            // contains relies on PageRecord equality. A page is appended and saved only the first
            // time it is left. On later visits the same object gets more time, which is persisted
            // by the next saveRecord.
            if (!mCardRecord.mRecordBeanList.contains(mPageRecord)) {
                LogEda.d("367: zxy ShowCardActivity: overPage: add a new  page");
                mCardRecord.mRecordBeanList.add(mPageRecord);
                mPageRecord.timeId = System.currentTimeMillis();
                mPageRecord.cardRecordId = mCardRecord.slideId;
                mPageRecord.mCardRecord = mCardRecord;
                // seconds is whole seconds from integer division, so 2500 ms gives 2. It is
                // computed only on first add and is not updated on later visits.
                mPageRecord.seconds = mPageRecord.followSecond / 1000;
                mPageRecord.showDate = mCardRecord.showDate;
                pageRecordDao.addRole(mPageRecord);
            }
        }

    }

    private void closeCavers() {

        // Hides the sketch pad and drops its drawing cache when drawing mode ends.
        sketchpad.setVisibility(View.GONE);
        sketchpad.destroyDrawingCache();
    }

    private void drawLine() {
        sketchpad.setVisibility(View.VISIBLE);
        // Color comes from the palette's shared colerValue. Type 1 is normal drawing.
        sketchpad.setStrokeColor(PaintColorView.colerValue);
        sketchpad.setStrokeType(1);
    }

    //画笔相关
    private void initPaint() {

        // A 10px round-capped, anti-aliased stroke in the palette's current color. It is created
        // lazily by colorShowChangge.
        mPaint = new Paint();
        mPaint.setColor(PaintColorView.colerValue);
        mPaint.setStrokeWidth(10f);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    public void colorShowChangge(boolean isVisitable) {
        if (mPaint == null) {
            initPaint();
        }
        // true enters drawing mode: playing media is paused, the drawer, next-card and tool
        // controls are hidden, the sketch pad is enabled and the callback gets 1. false reverses
        // this and reports 0.
        if (isVisitable) {
            if (mMediaManager != null && mMediaManager.mediaPlayer != null && mMediaManager.mediaPlayer.isPlaying() && mMediaManager.mediaPlayer.isPlayable()) {
                mMediaManager.mediaPlayer.pause();
            }
            mSlidingDrawer.setVisibility(View.GONE);
            mShowNextCard.setVisibility(View.GONE);
            setShowToolsViewVisity(View.GONE);
            showTools(View.GONE);
            drawLine();

            mShowPaint.setVisibility(View.VISIBLE);


            mCallBackUtils.onBrushSwitch(1);

        } else {
            // Only resumes a player that can play and is currently stopped.
            if (mMediaManager != null && mMediaManager.mediaPlayer != null && mMediaManager.mediaPlayer.isPlayable() && !mMediaManager.mediaPlayer.isPlaying()) {

                try {
                    JCMediaManager.instance().mediaPlayer.start();
                } catch (IllegalStateException e) {
                    // If starting throws IllegalStateException, a new IjkMediaPlayer replaces the
                    // shared one and is started.
                    JCMediaManager.instance().mediaPlayer = new IjkMediaPlayer();
                    JCMediaManager.instance().mediaPlayer.start();
                }


            }
            mSlidingDrawer.setVisibility(View.VISIBLE);
            mShowNextCard.setVisibility(View.VISIBLE);
            setShowToolsViewVisity(View.VISIBLE);
            showTools(View.VISIBLE);
            closeCavers();
            mCallBackUtils.onBrushSwitch(0);
        }

    }

    @Override
    public void showChangge(int color) {

        // Applies the palette's shared colerValue rather than the color argument.
        sketchpad.setStrokeColor(PaintColorView.colerValue);

    }

    @Override
    public void saveImage() {

    }

    @Override
    public int erase(boolean isEase) {
        // Returns the stroke type it set: 2 for erasing, 1 for drawing.
        int type = 2;
        if (isEase) {
            sketchpad.setStrokeType(2);
        } else {
            sketchpad.setStrokeType(1);
            type = 1;
        }
        return type;
    }

    protected void onSaveClick() {
        sketchpad.setStrokeType(1);
        String path = getStrokeFilePath();


        // Opens HotPointsActivity for the current slide and the current page's material id, so
        // mPageRecord must be set.
        Intent intent = new Intent(this, HotPointsActivity.class);
        intent.putExtra("edaname", mSlideName);
        intent.putExtra("edaid", mSlideId);
        intent.putExtra("edapage", mPageRecord.materialId);
        startActivity(intent);
    }

    /**
     * 全屏截屏
     *
     * @param activity
     * @return
     */
    public Bitmap myShot(Activity activity) {
        // Captures the top-level window view from its drawing cache and crops off the status bar.
        // On a 1080x1920 display with frame.top 72, the bitmap is 1080x1848, starting at y 72.
        View mDecorView = activity.getWindow().getDecorView();
        // 获取windows中最顶层的view
        mDecorView.buildDrawingCache();
        //status bar height
        Rect frame = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        //获取屏幕宽和高
        mDecorView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(mDecorView.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        mDecorView.destroyDrawingCache();
        return bmp;
    }


    public String getStrokeFilePath() {
        //此文件夹保存最终截图
        String strDir = EdaApplication.mFilesDir + "/" + UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
        String strFileName = getStrokeFileName();
        File file = new File(strDir);
        if (!file.exists()) file.mkdirs();
        String strFilePath = strDir + "/" + strFileName;

        return strFilePath;
    }

    public String getStrokeFileName() {
        Calendar rightNow = Calendar.getInstance();

        int year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and HOUR is 12-hour, with no zero padding. So the third
        // month, day 7, at 14:05:09 gives <year>_2_7_2_5_9_test.png.
        int month = rightNow.get(Calendar.MONTH);
        int date = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR);
        int minute = rightNow.get(Calendar.MINUTE);
        int second = rightNow.get(Calendar.SECOND);

        String DataStr = String.valueOf(year) + "_"
                + String.valueOf(month) + "_"
                + String.valueOf(date) + "_"
                + String.valueOf(hour) + "_"
                + String.valueOf(minute) + "_"
                + String.valueOf(second) + "_"
                + "test.png";
        return DataStr;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogEda.d("635: zxy ShowCardActivity: onSaveInstanceState: ");
        // Saves before the base state is saved, so progress is written even if the process is
        // later killed.
        saveRecord();
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the current page and the card as they stand. It does not call overPage, so time on
     * the page on screen is not added first.
     */
    private void saveRecord() {
        pageRecordDao.addRole(mPageRecord);
        if (TextUtils.equals("dda", mDaType)) {
            mCardRecord.ddaHistory = JSONArray.toJSONString(mDdaHistory);
        }
        cardRecordDao.addRole(mCardRecord);
    }

    @Override
    public void onBackPressed() {
        saveRecord();
        super.onBackPressed();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // The palette's visibility follows the drawer: shown when it opens, hidden when it closes.
        mShowPaint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        mShowPaint.setVisibility(View.GONE);
    }

    @Override
    public boolean openBrush(int type) {
        // Changes the palette's color type, then applies the palette's current color to the sketch
        // pad.
        mShowPaint.setColorType(type);
        sketchpad.setStrokeColor(PaintColorView.colerValue);
        return true;
    }

    @Override
    public boolean setEvaluate(int evaluate) {
        // Stores evaluate as given. Unlike overPage, there is no mapping from judge to 1 to 3.
        PageRecord page = mPageRecord;
        try {
            page.appraiseResult = evaluate;
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends up/center/down clicks to showNextCard with judges 0, 1 and 2, the same mapping as
     * onClick.
     */
    class MyNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {

                case R.id.show_up:
                    showNextCard(0);


                    break;
                case R.id.show_center:
                    showNextCard(1);

                    break;
                case R.id.show_down:
                    showNextCard(2);

                    break;
            }

        }


    }
}
