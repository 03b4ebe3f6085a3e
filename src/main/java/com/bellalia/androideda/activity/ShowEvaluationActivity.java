/*
 * Shows the three ratings of one demonstration card record, lets the user change them, and saves
 * the record once the user confirms. onCreate reads the user, slide and show date from the intent
 * and loads the CardRecord for that key. It then picks single or multi storyline mode from
 * ddaHistory and fills the three ReEevaView widgets through resumeEva. Each rating listener writes
 * into both mCardRecord and mEvent, flags unsaved changes and recolours the save label through
 * canSave. In multi storyline mode, onResume rechecks the page records whenever the screen
 * returns. pageEvaOver sets mIspageOver, which saving requires.
 */
package com.bellalia.androideda.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.CommonEvent;
import com.bellalia.androideda.entity.EvaEvent;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.view.ReEevaView;
import com.bellalia.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class ShowEvaluationActivity extends BaseActivity {

    private PageRecordDao mPageRecordDao;
    private CardRecordDao mCardRecordDao;

    private RelativeLayout mIvSearch;
    private RelativeLayout mOver;
    private RelativeLayout mRlBack;
    private TextView mTvBack;
    private TextView mTvClose;
    private View mWueView;
    private LinearLayout mActivityShowEvaluation;
    private TextView mTitle;
    private RelativeLayout mRecordRejager;
    private RelativeLayout mRecordVariety;
    private ReEevaView mRecordVarietyRG;
    private RelativeLayout mRecordDa;
    private ReEevaView mRecordDaEG;
    private RelativeLayout mRecordDoctor;
    private ReEevaView mRecordDoctorRG;
    private TextView mReEvaOver;
    private TextView mReEvaText;
    private ImageView mRecordArrow;
    private String mSlideId;
    private long mShowDate;
    private CardRecord mCardRecord;
    private String mUserId;
    private String mFrom;
    private FileEntity mFileEntity;
    private EvaEvent mEvent;
    private FrameLayout mShowEContain;
    private boolean isUpdata = false;
    private boolean mIsSda = false;
    private boolean mIspageOver = false;
    private TextView saveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_evaluation);
        assignViews();
        initListener();
        // studyDate defaults to 0 when the extra is absent. Together with userId and slideId it
        // forms the key passed to queryByShowData.
        mShowDate = getIntent().getLongExtra("studyDate", 0);
        mSlideId = getIntent().getStringExtra("slideId");
        mUserId = getIntent().getStringExtra("userId");
        mFrom = getIntent().getStringExtra("from");
        mFileEntity = (FileEntity) getIntent().getSerializableExtra("fileEntity");
        mCardRecordDao = new CardRecordDao(this);
        mPageRecordDao = new PageRecordDao(this);
        mCardRecord = mCardRecordDao.queryByShowData(mUserId, mSlideId, mShowDate);
        // A stored ddaHistory counts only when it is neither null nor the literal text "null". In
        // that case the page-history row is shown, and page completion is left for onResume to
        // check.
        if (mCardRecord.ddaHistory != null && !mCardRecord.ddaHistory.equals("null")) {
            mRecordRejager.setVisibility(View.VISIBLE);
            mWueView.setVisibility(View.VISIBLE);
            mReEvaText.setText("多故事线DA页面评价");
        } else {
            // Single storyline: the page evaluation counts as done right away
            mIsSda = true;
            pageEvaOver();
            mReEvaText.setText("单故事线DA页面评价");
        }
        // resumeEva must run after mCardRecord is loaded, and canSave then colours the save label
        // from the loaded ratings.
        resumeEva();
        canSave();
        // isUpdata is cleared once setup is done, so a back press straight after opening skips the
        // unsaved-changes dialog.
        isUpdata = false;
        EventBus.getDefault().post(new CommonEvent(4));
    }

    /**
     * Builds a fresh EvaEvent that mirrors the record's three ratings and pushes the same values
     * into the widgets. This gives the rating listeners a non-null mEvent to update.
     */
    private void resumeEva() {
        mEvent = new EvaEvent();
        mEvent.daEvaluation = mCardRecord.daEvaluation;
        mEvent.goodsEvaluation = mCardRecord.goodsEvaluation;
        mEvent.docterEvaluation = mCardRecord.docterEvaluation;
        mRecordVarietyRG.setEva(mCardRecord.goodsEvaluation);
        mRecordDaEG.setEva(mCardRecord.daEvaluation);
        mRecordDoctorRG.setEva(mCardRecord.docterEvaluation);
    }

    private void initListener() {
        // All three rating listeners follow one pattern. Each stores the rating in the record and
        // in mEvent, marks the screen as changed, and recomputes the save colour. A rating of 0 is
        // what canSave and the save button treat as unrated.
        mRecordVarietyRG.setOnCheckedChangeListener(new ReEevaView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int eva) {
                if (mCardRecord != null) {
                    mCardRecord.goodsEvaluation = eva;
                    mEvent.goodsEvaluation = eva;
                    isUpdata = true;
                }
                canSave();
            }
        });

        mRecordDaEG.setOnCheckedChangeListener(new ReEevaView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int eva) {
                if (mCardRecord != null) {
                    mCardRecord.daEvaluation = eva;
                    mEvent.daEvaluation = eva;
                    isUpdata = true;
                }
                canSave();
            }
        });

        mRecordDoctorRG.setOnCheckedChangeListener(new ReEevaView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int eva) {
                if (mCardRecord != null) {
                    mCardRecord.docterEvaluation = eva;
                    mEvent.docterEvaluation = eva;
                    isUpdata = true;
                }
                canSave();
            }
        });

        // Opens the page-history screen with the same four keys this screen received. Setting
        // isUpdata here means a later back press asks for confirmation, and onResume rereads the
        // page records on return.
        mRecordRejager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowEvaluationActivity.this, DdaHistoyuActivity.class);
                intent.putExtra("fileEntity", mFileEntity);
                intent.putExtra("studyDate", mShowDate);
                intent.putExtra("slideId", mSlideId);
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                isUpdata = true;
            }
        });

        mOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs two things in order: page evaluation finished, then all three
                // ratings non-zero. Both checks show the same toast when they fail.
                if (!mIspageOver) {
                    ToastUtil.showToast(ShowEvaluationActivity.this, "请完成评价");
                } else if (mCardRecord != null && (mCardRecord.goodsEvaluation == 0 || mCardRecord.daEvaluation == 0 || mCardRecord.docterEvaluation == 0)) {
                    ToastUtil.showToast(ShowEvaluationActivity.this, "请完成评价");
                } else {
                    // The dialog cannot be dismissed by touching outside it, only by its buttons.
                    // On confirm, isUpdata is cleared before saveRecord and finish run.
                    AlertDialog deleteDialog = new AlertDialog.Builder(ShowEvaluationActivity.this)
                            .setTitle("提示")
                            .setMessage("保存后不能再修改，确定要保存该记录？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    isUpdata = false;
                                    saveRecord();
                                    finish();
                                }
                            }).create();
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.show();
                }
            }
        });
    }

    /**
     * Besides the view lookups, this shows the save row and hides the search row and the close
     * button, so the title bar fits this screen.
     */
    private void assignViews() {
        mIvSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mOver = (RelativeLayout) findViewById(R.id.learn_re_eva_over);
        mOver.setVisibility(View.VISIBLE);
        mIvSearch.setVisibility(View.GONE);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvBack = (TextView) findViewById(R.id.title_back);
        mTitle = (TextView) findViewById(R.id.show_title);
        mTitle.setText("演示评价");
        mTvClose = (TextView) findViewById(R.id.title_close);
        saveText = (TextView) findViewById(R.id.learn_re_eva_over_txt);
        mTvClose.setVisibility(View.GONE);
        mActivityShowEvaluation = (LinearLayout) findViewById(R.id.activity_show_evaluation);
        mRecordRejager = (RelativeLayout) findViewById(R.id.record_rejager);
        mWueView= findViewById(R.id.record_rejager_wue);
        mRecordVariety = (RelativeLayout) findViewById(R.id.record_variety);
        mRecordVarietyRG = (ReEevaView) findViewById(R.id.record_variety_RG);
        mRecordDa = (RelativeLayout) findViewById(R.id.record_da);
        mRecordDaEG = (ReEevaView) findViewById(R.id.record_da_EG);
        mRecordArrow = (ImageView) findViewById(R.id.record_arrow);
        mRecordDoctor = (RelativeLayout) findViewById(R.id.record_doctor);
        mRecordDoctorRG = (ReEevaView) findViewById(R.id.record_doctor_RG);
        mReEvaOver = (TextView) findViewById(R.id.is_rejager_over);
        mReEvaText = (TextView) findViewById(R.id.record_rejager_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                Dialog dialog = new AlertDialog.Builder(this).setTitle("提示:").setMessage("演示评价记录未保存，确定返回？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                if (isUpdata) {
                    dialog.show();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Persists the record through addRole and then posts CommonEvent(10). Nothing happens when no
     * record was loaded.
     */
    private void saveRecord() {
        if (mCardRecord != null) {
            mCardRecordDao.addRole(mCardRecord);
            EventBus.getDefault().post(new CommonEvent(10));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only in multi storyline mode. It reloads the page records keyed by the card's
        // showDate and stops at the first page whose appraiseResult is 0, marking the status
        // unfinished. For example, results 2, 0, 1 stop at the second page. Only when every page
        // is non-zero, an empty list included, does pageEvaOver run.
        if (!mIsSda) {
            if (mCardRecord != null && mPageRecordDao != null) {
                mCardRecord.mRecordBeanList = mPageRecordDao.queryByCardId(mCardRecord.showDate);
                for (int i = 0; i < mCardRecord.mRecordBeanList.size(); i++) {
                    PageRecord pageRecord = mCardRecord.mRecordBeanList.get(i);
                    if (pageRecord.appraiseResult == 0) {
                        mReEvaOver.setText("未完成");
                        return;
                    }
                }
                pageEvaOver();
            }
        }
    }

    /**
     * Marks page evaluation complete: it hides the arrow, makes the history row unclickable and
     * sets mIspageOver. It then refreshes the save colour, since completion is one of the save
     * conditions.
     */
    private void pageEvaOver() {
        mRecordArrow.setVisibility(View.INVISIBLE);
        mReEvaOver.setText("已完成");
        mRecordRejager.setClickable(false);
        mIspageOver = true;
        canSave();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        saveRecord();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Requires mCardRecord to be loaded. The label turns white only when all three ratings are
     * non-zero and page evaluation is complete; any missing part leaves it grey.
     */
    public void canSave() {
        if (mCardRecord.goodsEvaluation != 0 && mCardRecord.daEvaluation != 0 && mCardRecord.docterEvaluation != 0  && mIspageOver) {
            saveText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            saveText.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
