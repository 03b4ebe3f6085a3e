package com.bellalia.androideda.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.entity.CloseRef;
import com.bellalia.androideda.entity.DirectoryXmlBean;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.FixBlock;
import com.bellalia.androideda.entity.Operation;
import com.bellalia.androideda.entity.PageBean;
import com.bellalia.androideda.jsBridge.LightAppActivity;
import com.bellalia.androideda.jsBridge.LightAppWebViewClient;
import com.bellalia.androideda.utils.ActionCallBackUtils;
import com.bellalia.androideda.utils.AnntationManager;
import com.bellalia.androideda.utils.DaTransitionAnimationUtils;
import com.bellalia.androideda.utils.EdaPopManager;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.MusicControler;
import com.bellalia.androideda.utils.OperateManager;
import com.bellalia.androideda.utils.XmlUtils;
import com.bellalia.androideda.view.DrawBitmapImageView;
import com.bellalia.androideda.view.JC2.JCMediaManager;
import com.bellalia.androideda.view.ListHeardView;
import com.bellalia.androideda.view.OperationView;
import com.bellalia.androideda.view.PaintColorView;
import com.bellalia.androideda.view.ShowEndView;
import com.bellalia.androideda.view.ShowToolsView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卡片播放的基类（演示 ShowCardActivity、学习 LearnCardActivity、评价回看 DdaHistoyuActivity）。
 * <p>
 * It opens the unzipped package {@code <unzipnamePath>/}: the index XML ({@code index.xml}, or
 * else the first {@code .xml} file at the top of the package) is parsed by XmlUtils.parse2, each
 * page's {@code url} (relative to the package) is loaded into the WebView, appendix files are
 * looked up in {@code appendices/} and thumbnails in {@code thumbnails/} (each falls back to the
 * package top when the folder is missing). The card keeps the package's aspect ratio and is
 * centred; the free width on each side is mShowRefWeight.
 * <p>
 * It is also the host of the eda: JS bridge (see LightAppActivity): the EdaJSWebview getters and
 * setters below answer the page, and ActionCallBackUtils sends the page its events (daLoad,
 * pageLoad, pageShow, pageExit, daExit, operationActive and the panel switches).
 * <p>
 * Pages are kept in step with the record list of a recorded show (ShowCardActivity): the page at
 * index i has the record at position i, mPresentIndex counts the pages reached so far, and a link
 * may lead to any page reached so far or to the next new one.
 */
public abstract class BaseShowCardActivity extends LightAppActivity implements
        OperationView.OnOperationTouchListener, DrawerLayout.DrawerListener,
        ShowEndView.OnShowEndClickListener {

    /**
     * 0 演示, 1 学习. Subclasses set it before super.onCreate.
     */
    public static int showType = 0;
    /**
     * Set by the inline players of the appendix list (JCVideoSH / JCVideoSL).
     */
    public static boolean isHeadVideoPlay = false;
    /**
     * 解压目录（以/结尾）、页面、附录、缩略图的路径前缀。
     */
    public static String mUnzipnamePath = "";
    public static String mHtmlsUri = "";
    public static String mAppendicesUri = "";
    public static String mThumbnailsUri = "";
    /**
     * Width in pixels of the free band on each side of the centred card (0 when the card fills the
     * screen width).
     */
    public static int mShowRefWeight = 0;

    private static final String INDEX_XML = "index.xml";

    protected CardRecord mCardRecord;
    protected PageRecord mPageRecord;
    protected FileEntity mFileEntity;
    protected FileEntiytDao mEntiytDao;
    protected ActionCallBackUtils mCallBackUtils;
    protected DirectoryXmlBean mXmlBean;
    protected List<PageBean> mPageBeanList = new ArrayList<PageBean>();
    protected JCMediaManager mMediaManager;
    protected AnntationManager mAnntationManager;

    protected ViewGroup mRootView;
    protected WebView mShowCard;
    protected View mSlidingDrawer;
    protected View mShowNextCard;
    protected ImageView mShowUp;
    protected ImageView mShowCenter;
    protected ImageView mShowDown;
    protected CompoundButton mShowTools;
    protected ShowToolsView mShowToolsView;
    protected ShowEndView mShowEndView;
    protected PaintColorView mShowPaint;
    protected Paint mPaint;

    /**
     * 当前页在mPageBeanList中的位置
     */
    protected int index = 0;
    /**
     * 已到达过的页数：the pages 0 .. mPresentIndex-1 have been reached.
     */
    protected int mPresentIndex = 0;
    protected long mPageStartTime;
    /**
     * 工具栏是否显示
     */
    protected boolean isShow = false;
    /**
     * 是否记录演示（学习模式为false）
     */
    protected boolean isRecord = true;
    /**
     * 是否显示底部的翻页/评价按钮
     */
    protected boolean isShowButton = true;
    /**
     * 附录抽屉被页面(setAppendixPanel)锁定为打开
     */
    protected boolean mIsLockOpenDrawer = false;

    protected String mSlideId;
    protected String mSlideName;
    protected int mSlideVersion;
    protected ArrayList<String> mSceneTag;
    protected String mDaType;
    /**
     * 访问过的页面id after the opening page, in visit order (stored as ddaHistory for a "dda"
     * package; its replay, DdaHistoyuActivity, shows the opening page before them).
     */
    protected ArrayList<String> mDdaHistory = new ArrayList<String>();

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mShowCardWidth;
    protected int mShowCardHeight;

    private DrawerLayout mDrawerLayout;
    private ViewGroup mAppendixList;
    private RelativeLayout mOperationLayout;
    private DrawBitmapImageView mShowCardCacheUp;
    private DrawBitmapImageView mShowCardCacheDown;
    private OperateManager mOperateManager;
    private List<Appendix> mPageAppendices = new ArrayList<Appendix>();
    /**
     * Indexes of the pages left by a forward move, for onOperationBack / docSwipeRight.
     */
    private ArrayList<Integer> mBackStack = new ArrayList<Integer>();
    private boolean mPageShown = false;
    private boolean mDaLoaded = false;
    private boolean mClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_show_card);
        EventBus.getDefault().register(this);
        assignViews();
        // The bridge client is created here, so the views must exist first.
        setWebview(mShowCard);
        mShowCard.getSettings().setAllowFileAccess(true);
        mShowCard.getSettings().setDomStorageEnabled(true);
        initListener();
        initData();
    }

    protected void assignViews() {
        mRootView = (ViewGroup) findViewById(R.id.show_root);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.show_drawer);
        mSlidingDrawer = findViewById(R.id.show_sliding_drawer);
        mAppendixList = (ViewGroup) findViewById(R.id.show_appendix_list);
        mShowCard = (WebView) findViewById(R.id.show_card);
        mShowCardCacheUp = (DrawBitmapImageView) findViewById(R.id.show_card_cache_up);
        mShowCardCacheDown = (DrawBitmapImageView) findViewById(R.id.show_card_cache_down);
        mOperationLayout = (RelativeLayout) findViewById(R.id.show_operation_layout);
        mShowNextCard = findViewById(R.id.show_next_card);
        mShowUp = (ImageView) findViewById(R.id.show_up);
        mShowCenter = (ImageView) findViewById(R.id.show_center);
        mShowDown = (ImageView) findViewById(R.id.show_down);
        mShowTools = (CompoundButton) findViewById(R.id.show_show_tools);
        mShowToolsView = (ShowToolsView) findViewById(R.id.show_tools_view);
        mShowEndView = (ShowEndView) findViewById(R.id.show_end_view);
        mShowEndView.setIconText("您当前演示的DA已播放完成咯!", "重新演示", "结束演示");
        // Not in the layout: ShowCardActivity places it and adds it to mRootView itself.
        mShowPaint = new PaintColorView(this);
        // The palette's save and erase buttons also reach the hooks onSaveClick and onEraseClick.
        View.OnClickListener paletteTools = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPaint.onClick(v);
                if (v.getId() == R.id.saveimage) {
                    onSaveClick();
                } else {
                    onEraseClick();
                }
            }
        };
        mShowPaint.findViewById(R.id.saveimage).setOnClickListener(paletteTools);
        mShowPaint.findViewById(R.id.erase).setOnClickListener(paletteTools);
        mShowToolsView.setVisibility(View.GONE);
        mShowEndView.setVisibility(View.GONE);
    }

    protected void initListener() {
        mDrawerLayout.addDrawerListener(this);
        mShowEndView.setOnShowEndClickListener(this);
        // The page buttons and the tools button get their listeners from the subclasses.
    }

    /**
     * Reads the package and shows its first page (through initShowCard). Runs again after
     * LearnCardActivity has unzipped an update.
     */
    protected void initData() {
        FileEntity fileEntity = (FileEntity) getIntent().getSerializableExtra("fileEntity");
        if (mFileEntity == null) {
            mFileEntity = fileEntity;
        }
        if (mEntiytDao == null) {
            mEntiytDao = new FileEntiytDao(this);
        }
        if (mCallBackUtils == null) {
            mCallBackUtils = new ActionCallBackUtils(mShowCard);
        }
        if (mOperateManager == null) {
            mOperateManager = new OperateManager(this, this);
        }
        if (mAnntationManager == null) {
            mAnntationManager = new AnntationManager();
        }
        String unzipPath = mFileEntity != null ? mFileEntity.unzipnamePath : null;
        if (TextUtils.isEmpty(unzipPath)) {
            unzipPath = getIntent().getStringExtra("unzipnamePath");
        }
        if (TextUtils.isEmpty(unzipPath)) {
            LogEda.e("BaseShowCardActivity: no package to show");
            finish();
            return;
        }
        initPackagePaths(unzipPath);
        mXmlBean = readIndexXml(new File(unzipPath));
        mPageBeanList = mXmlBean.pageBean != null ? mXmlBean.pageBean : new ArrayList<PageBean>();
        // A page that failed to parse is stored as null.
        while (mPageBeanList.remove(null)) {
        }
        if (mPageBeanList.isEmpty()) {
            LogEda.e("BaseShowCardActivity: the package " + unzipPath + " has no pages");
            finish();
            return;
        }

        mSlideId = !TextUtils.isEmpty(mFileEntity != null ? mFileEntity.slideId : null)
                ? mFileEntity.slideId : mXmlBean.id;
        mSlideName = !TextUtils.isEmpty(mFileEntity != null ? mFileEntity.name : null)
                ? mFileEntity.name : mXmlBean.name;
        mSlideVersion = mFileEntity != null ? mFileEntity.publishVersion : 0;
        mSceneTag = mFileEntity != null ? mFileEntity.sceneTag : null;
        mDaType = mFileEntity != null && !TextUtils.isEmpty(mFileEntity.type)
                ? mFileEntity.type : mXmlBean.type;
        if (index >= mPageBeanList.size()) {
            index = 0;
        }
        mDdaHistory = new ArrayList<String>();
        mBackStack.clear();
        mDaLoaded = false;
        mClosed = false;

        initCardSize();
        if ("1".equals(mXmlBean.hide_tools)) {
            mShowTools.setVisibility(View.GONE);
        }
        initShowCard();
    }

    /**
     * Shows the page at index (the first page on opening), not added to the page history.
     */
    protected void initShowCard() {
        mShowEndView.setVisibility(View.GONE);
        mPageStartTime = System.currentTimeMillis();
        LoadUrl(mPageBeanList.get(index), null, true, false);
    }

    private void initPackagePaths(String unzipPath) {
        mUnzipnamePath = unzipPath.endsWith("/") ? unzipPath : unzipPath + "/";
        mHtmlsUri = mUnzipnamePath;
        mAppendicesUri = new File(mUnzipnamePath + "appendices").isDirectory()
                ? mUnzipnamePath + "appendices/" : mUnzipnamePath;
        mThumbnailsUri = new File(mUnzipnamePath + "thumbnails").isDirectory()
                ? mUnzipnamePath + "thumbnails/" : mUnzipnamePath;
    }

    private DirectoryXmlBean readIndexXml(File root) {
        File xml = new File(root, INDEX_XML);
        if (!xml.isFile()) {
            xml = null;
            String[] names = root.list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    File file = new File(root, name);
                    if (file.isFile() && name.toLowerCase().endsWith(".xml")) {
                        xml = file;
                        break;
                    }
                }
            }
        }
        if (xml == null) {
            return new DirectoryXmlBean();
        }
        InputStream in = null;
        try {
            in = new FileInputStream(xml);
            return XmlUtils.parse2(in);
        } catch (IOException e) {
            e.printStackTrace();
            return new DirectoryXmlBean();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Fits the card into the screen with the package's aspect ratio ("4:3", "16:10"; the
     * "aspectratio" preference when the package gives none) and centres it.
     */
    private void initCardSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mShowCardWidth = mScreenWidth;
        mShowCardHeight = mScreenHeight;
        float ratio = parseRatio(getAspectratio());
        if (ratio > 0 && mScreenHeight > 0) {
            if ((float) mScreenWidth / mScreenHeight > ratio) {
                mShowCardWidth = (int) (mScreenHeight * ratio + 0.5f);
            } else {
                mShowCardHeight = (int) (mScreenWidth / ratio + 0.5f);
            }
        }
        mShowRefWeight = Math.max(0, (mScreenWidth - mShowCardWidth) / 2);
        int top = Math.max(0, (mScreenHeight - mShowCardHeight) / 2);
        View[] cardLayers = {mShowCard, mShowCardCacheUp, mShowCardCacheDown, mOperationLayout,
                findViewById(R.id.sketchpad)};
        for (View layer : cardLayers) {
            if (layer == null) {
                continue;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mShowCardWidth, mShowCardHeight);
            params.leftMargin = mShowRefWeight;
            params.topMargin = top;
            layer.setLayoutParams(params);
        }
    }

    private static float parseRatio(String aspectratio) {
        if (TextUtils.isEmpty(aspectratio)) {
            return 0;
        }
        String[] parts = aspectratio.split(":");
        if (parts.length != 2) {
            return 0;
        }
        try {
            float w = Float.parseFloat(parts[0].trim());
            float h = Float.parseFloat(parts[1].trim());
            return w > 0 && h > 0 ? w / h : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 加载一页。
     *
     * @param pageBean   the page
     * @param transition Operation.transition: "1" fade, "2" from the right, "3" from the left,
     *                   "4" from the top, "5" from the bottom; anything else loads without
     *                   animation
     * @param isShow     whether the page's annotation icons are shown
     * @param ishasM     whether the visit is added to the page history (mDdaHistory)
     */
    protected void LoadUrl(PageBean pageBean, String transition, boolean isShow, boolean ishasM) {
        if (mPageShown) {
            mCallBackUtils.onPageExit();
        }
        mPageShown = true;
        MusicControler.getControler().stopCurrontMusic();
        EdaPopManager.getEdaPopManager().clearAllPop();

        String url = "file://" + mHtmlsUri + pageBean.url;
        loadWithTransition(url, transition);

        List<Operation> operations = pageBean.mOperations != null ? pageBean.mOperations : new ArrayList<Operation>();
        mOperateManager.setOperationData(new FixBlock(operations, mShowCardWidth, mShowCardHeight,
                mShowRefWeight, 0), mOperationLayout);
        mOperateManager.showOperationView();
        if (showType == 1) {
            mOperateManager.showOperationViews(this);
        }
        try {
            // Also called without annotations, to remove the icons of the previous page.
            mAnntationManager.addAnnIconCard(this, mOperationLayout, isShow ? pageBean.mAnnotations : null,
                    mShowCardWidth, mShowCardHeight, 0, mShowRefWeight);
        } catch (RuntimeException e) {
            // Icons stop at an annotation without readable x/y.
            LogEda.e("BaseShowCardActivity: annotation: " + e);
        }

        mPageAppendices = new ArrayList<Appendix>();
        if (pageBean.mAppendices != null) {
            mPageAppendices.addAll(pageBean.mAppendices);
        }
        if (mXmlBean.mAppendices != null && mXmlBean.mAppendices != pageBean.mAppendices) {
            mPageAppendices.addAll(mXmlBean.mAppendices);
        }
        // The list is filled when the drawer opens.
        mAppendixList.removeAllViews();
        if (mPageAppendices.isEmpty()) {
            mIsLockOpenDrawer = false;
            closeDrawer(true);
        } else if (mIsLockOpenDrawer || mDrawerLayout.isDrawerOpen(mSlidingDrawer)) {
            fillAppendixList();
        }

        if (ishasM && !"1".equals(pageBean.disable_history)) {
            mDdaHistory.add(pageBean.id);
        }
        mShowNextCard.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        changeIndexEvaIcon();
    }

    private void loadWithTransition(String url, String transition) {
        // The slide animations need a laid-out card with a drawing cache.
        boolean canAnimate = mShowCard.getWidth() > 0 && mShowCard.getDrawingCache() != null;
        if (!canAnimate || transition == null) {
            DaTransitionAnimationUtils.noAnimation(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
            return;
        }
        switch (transition) {
            case "1":
                DaTransitionAnimationUtils.fadeInAndOut(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
            case "2":
                DaTransitionAnimationUtils.rightIn(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
            case "3":
                DaTransitionAnimationUtils.leftIn(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
            case "4":
                DaTransitionAnimationUtils.upIn(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
            case "5":
                DaTransitionAnimationUtils.downIn(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
            default:
                DaTransitionAnimationUtils.noAnimation(mShowCard, mShowCardCacheUp, mShowCardCacheDown, url, mCallBackUtils);
                break;
        }
    }

    /**
     * The three rating buttons, or only the centre "next" button when the package hides the
     * evaluation.
     */
    protected void changeIndexEvaIcon() {
        boolean hideEvaluate = mXmlBean != null && "1".equals(mXmlBean.hide_evaluate);
        mShowUp.setVisibility(hideEvaluate ? View.GONE : View.VISIBLE);
        mShowDown.setVisibility(hideEvaluate ? View.GONE : View.VISIBLE);
        mShowCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 下一页；在最后一页时显示结束页。
     *
     * @param judge 0/1/2 = the rating buttons, -1 = no rating
     */
    protected void showNextCard(int judge) {
        mPresentIndex = Math.max(mPresentIndex, index + 1);
        if (index >= mPageBeanList.size() - 1) {
            showEndView();
            return;
        }
        mBackStack.add(index);
        index++;
        LoadUrl(mPageBeanList.get(index), null, true, true);
    }

    /**
     * 跳到一页；pages not reached yet are only allowed one at a time while a show is recorded.
     */
    private boolean goToPage(int target, String transition) {
        if (target < 0 || target >= mPageBeanList.size() || target == index) {
            return false;
        }
        mPresentIndex = Math.max(mPresentIndex, index + 1);
        boolean recording = isRecord && mCardRecord != null && mCardRecord.mRecordBeanList != null;
        if (recording && target > mPresentIndex) {
            LogEda.d("BaseShowCardActivity: page " + target + " is not reached yet, the link is ignored");
            return false;
        }
        if (recording && target == mPresentIndex && mCardRecord.mRecordBeanList.size() <= target) {
            // A new page reached by a link gets its record here, the way showNextCard gives one
            // to the next page.
            PageRecord pageRecord = new PageRecord();
            pageRecord.materialId = mPageBeanList.get(target).id;
            pageRecord.userId = mCardRecord.userId;
            pageRecord.timeId = System.currentTimeMillis();
            pageRecord.cardRecordId = mCardRecord.slideId;
            pageRecord.mCardRecord = mCardRecord;
            pageRecord.showDate = mCardRecord.showDate;
            mCardRecord.mRecordBeanList.add(pageRecord);
            new PageRecordDao(this).addRole(pageRecord);
            mPresentIndex = target + 1;
        }
        mBackStack.add(index);
        index = target;
        mShowEndView.setVisibility(View.GONE);
        LoadUrl(mPageBeanList.get(index), transition, true, true);
        return true;
    }

    private int findPage(Operation operation) {
        if (operation == null) {
            return -1;
        }
        for (int i = 0; i < mPageBeanList.size(); i++) {
            PageBean page = mPageBeanList.get(i);
            if (!TextUtils.isEmpty(operation.linkid) && operation.linkid.equals(page.id)) {
                return i;
            }
        }
        for (int i = 0; i < mPageBeanList.size(); i++) {
            PageBean page = mPageBeanList.get(i);
            if (!TextUtils.isEmpty(operation.index) && operation.index.equals(page.index)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 打开操作链接的页面 (type 1 = link, linktype 0 = a page of this package).
     */
    protected boolean openPage(Operation operation) {
        int target = findPage(operation);
        if (target < 0) {
            return false;
        }
        return goToPage(target, operation.transition);
    }

    private static boolean isPageLink(Operation operation) {
        return operation != null && "1".equals(operation.type)
                && (TextUtils.isEmpty(operation.linktype) || "0".equals(operation.linktype));
    }

    /**
     * An operation was tapped or swiped forward: a page link opens its page, anything else is
     * handed to the page script as operationActive.
     */
    @Override
    public boolean onOperationCome(boolean down, Operation operation) {
        if (isPageLink(operation)) {
            int target = findPage(operation);
            if (target >= 0) {
                String transition = operation.transition;
                if (transition == null) {
                    transition = down ? "5" : "2";
                }
                return goToPage(target, transition);
            }
        }
        mCallBackUtils.onOperationActive(operation);
        return true;
    }

    /**
     * Swiped back on an operation: returns to the page shown before this one.
     */
    @Override
    public boolean onOperationBack(boolean down, Operation operation) {
        if (mBackStack.isEmpty()) {
            return false;
        }
        int target = mBackStack.remove(mBackStack.size() - 1);
        if (target < 0 || target >= mPageBeanList.size()) {
            return false;
        }
        mPresentIndex = Math.max(mPresentIndex, index + 1);
        index = target;
        mShowEndView.setVisibility(View.GONE);
        String transition = operation != null && operation.transition != null ? operation.transition
                : (down ? "4" : "3");
        LoadUrl(mPageBeanList.get(index), transition, true, false);
        return true;
    }

    protected void showEndView() {
        closeDrawer(true);
        mShowEndView.setVisibility(View.VISIBLE);
        mShowEndView.bringToFront();
    }

    @Override
    public void onRePlayShowClick() {
        mShowEndView.setVisibility(View.GONE);
        mPresentIndex = Math.max(mPresentIndex, index + 1);
        mBackStack.clear();
        index = 0;
        if (mCardRecord != null && mCardRecord.mRecordBeanList != null && !mCardRecord.mRecordBeanList.isEmpty()) {
            mPageRecord = mCardRecord.mRecordBeanList.get(0);
        }
        mPageStartTime = System.currentTimeMillis();
        LoadUrl(mPageBeanList.get(0), null, true, true);
    }

    @Override
    public void onEndPlayShowClick() {
        // Ending a recorded show leads to the records, where it waits for confirmation.
        if (isRecord && mCardRecord != null) {
            ShowEndView.isGotoRecord = true;
        }
        closeShow();
    }

    /**
     * 结束播放：tells the page, stops the appendix sound and finishes.
     */
    public void closeShow() {
        if (!mClosed) {
            mClosed = true;
            if (mCallBackUtils != null) {
                mCallBackUtils.onPageExit();
                mCallBackUtils.onDAExit();
            }
            MusicControler.getControler().clearControler();
            EdaPopManager.getEdaPopManager().clearAllPop();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closeShow();
    }

    /**
     * 打开附录：全屏查看 (CardAppendActivity).
     */
    public void openRef(Appendix appendix) {
        if (appendix == null) {
            return;
        }
        Intent intent = new Intent(this, CardAppendActivity.class);
        intent.putExtra("dataUri", mAppendicesUri + appendix.url);
        intent.putParcelableArrayListExtra("ann", appendix.mAnnotations);
        intent.putExtra("musicKey", MusicControler.getMusicKey(appendix));
        intent.putExtra("from", showType == 1 ? "learn" : "show");
        intent.putExtra("logoUri", mThumbnailsUri + appendix.thumbnail);
        startActivity(intent);
    }

    /**
     * An appendix viewer was left: "close" (true) also closes the drawer, "scale" (false) returns
     * to it.
     */
    public void onEventMainThread(CloseRef closeRef) {
        EdaPopManager.getEdaPopManager().clearAllPop();
        if (closeRef.isClose) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    // ---------------------------------------------------------------- drawer and tools

    private void fillAppendixList() {
        if (mAppendixList.getChildCount() == 0 && !mPageAppendices.isEmpty()) {
            mAppendixList.addView(new ListHeardView(this, mPageAppendices));
        }
    }

    protected void openDrawer() {
        if (mPageAppendices.isEmpty() || (mXmlBean != null && "1".equals(mXmlBean.hide_appendix))) {
            return;
        }
        fillAppendixList();
        mDrawerLayout.openDrawer(mSlidingDrawer);
    }

    protected void closeDrawer() {
        closeDrawer(false);
    }

    /**
     * @param force also close a drawer the page has locked open
     */
    protected void closeDrawer(boolean force) {
        if (mIsLockOpenDrawer && !force) {
            return;
        }
        mDrawerLayout.closeDrawer(mSlidingDrawer);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View view) {
        fillAppendixList();
        for (Appendix appendix : mPageAppendices) {
            if (appendix.url != null && appendix.url.endsWith(".mp4")) {
                // Inline videos of the list play through the shared player.
                mMediaManager = JCMediaManager.instance();
                break;
            }
        }
        mCallBackUtils.onAppendixPanelSwitch(1);
    }

    @Override
    public void onDrawerClosed(View view) {
        mCallBackUtils.onAppendixPanelSwitch(0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * 工具栏显示/隐藏
     */
    protected void setShowToolsViewVisity(int visibility) {
        mShowToolsView.setVisibility(visibility);
        mCallBackUtils.onToolsPanelSwitch(visibility == View.VISIBLE ? 1 : 0);
    }

    /**
     * 工具开关按钮显示/隐藏
     */
    protected void showTools(int visibility) {
        if (mXmlBean != null && "1".equals(mXmlBean.hide_tools)) {
            visibility = View.GONE;
        }
        mShowTools.setVisibility(visibility);
    }

    /**
     * The palette's save button: the shown page's hot points in a recorded show (ShowCardActivity).
     */
    protected void onSaveClick() {
    }

    /**
     * The palette's erase button (ShowCardActivity).
     */
    protected void onEraseClick() {
    }

    // ---------------------------------------------------------------- bridge client

    @Override
    public LightAppWebViewClient getWebViewClient() {
        return new LightAppWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onCardPageFinished(url);
            }
        };
    }

    private void onCardPageFinished(String url) {
        if (mCallBackUtils == null || url == null || !url.startsWith("file:")) {
            return;
        }
        if (!mDaLoaded) {
            mDaLoaded = true;
            mCallBackUtils.onDALoad();
        }
        mCallBackUtils.onPageLoad();
    }

    // ---------------------------------------------------------------- EdaJSWebview

    @Override
    public int getMode() {
        return showType;
    }

    @Override
    public String getName() {
        return mSlideName;
    }

    @Override
    public String getType() {
        return mDaType;
    }

    @Override
    public String getAspectratio() {
        if (mXmlBean != null && !TextUtils.isEmpty(mXmlBean.default_aspectratio)) {
            return mXmlBean.default_aspectratio;
        }
        return SharedPreferenceUtil.getString(EdaApplication.getContext(), "aspectratio", "");
    }

    @Override
    public String getVersion() {
        if (mXmlBean != null && !TextUtils.isEmpty(mXmlBean.version)) {
            return mXmlBean.version;
        }
        return String.valueOf(mSlideVersion);
    }

    @Override
    public String getPageName() {
        if (index >= 0 && index < mPageBeanList.size()) {
            return mPageBeanList.get(index).name;
        }
        return "";
    }

    @Override
    public int getPageIndex() {
        return index;
    }

    /**
     * 1 opens the appendix drawer and keeps it open, 0 closes it.
     */
    @Override
    public boolean setAppendixPanel(int mode) {
        if (mXmlBean != null && "1".equals(mXmlBean.hide_appendix)) {
            return false;
        }
        if (mode == 1) {
            if (mPageAppendices.isEmpty()) {
                return false;
            }
            mIsLockOpenDrawer = true;
            openDrawer();
        } else {
            mIsLockOpenDrawer = false;
            closeDrawer(true);
        }
        return true;
    }

    /**
     * 1 shows the tools, 0 hides them, the same as the tools button.
     */
    @Override
    public boolean setToolsPanel(int mode) {
        if (mXmlBean != null && "1".equals(mXmlBean.hide_tools)) {
            return false;
        }
        if ((mode == 1) != isShow) {
            onClick(mShowTools);
        }
        return true;
    }

    /**
     * Only a recorded show takes a rating (ShowCardActivity).
     */
    @Override
    public boolean setEvaluate(int mode) {
        return false;
    }

    @Override
    public boolean exit() {
        closeShow();
        return true;
    }

    /**
     * The brush exists only in a recorded show (ShowCardActivity).
     */
    @Override
    public boolean openBrush(int mode) {
        return false;
    }

    /**
     * Remark, info and feedback exist only in learn mode (LearnCardActivity).
     */
    @Override
    public boolean openRemark() {
        return false;
    }

    @Override
    public boolean openInfo() {
        return false;
    }

    @Override
    public boolean openFeedback() {
        return false;
    }

    /**
     * 点击页面：closes the drawer unless the page keeps it open.
     */
    @Override
    public boolean docClick() {
        if (mShowEndView.getVisibility() == View.VISIBLE) {
            return false;
        }
        closeDrawer();
        return true;
    }

    /**
     * 右滑：back to the page shown before.
     */
    @Override
    public boolean docSwipeRight() {
        return onOperationBack(false, null);
    }

    /**
     * 左滑：next page without a rating.
     */
    @Override
    public boolean docSwipeLeft() {
        if (mShowEndView.getVisibility() == View.VISIBLE) {
            return false;
        }
        showNextCard(-1);
        return true;
    }

    /**
     * 下滑：pulls the tools down.
     */
    @Override
    public boolean docSwipeDown() {
        return setToolsPanel(1);
    }

    /**
     * 上滑：puts the tools away.
     */
    @Override
    public boolean docSwipeUp() {
        return setToolsPanel(0);
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    protected void onPause() {
        super.onPause();
        MusicControler.getControler().pausePlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicControler.getControler().goOnPlaying();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(this);
        }
        super.onDestroy();
    }
}
