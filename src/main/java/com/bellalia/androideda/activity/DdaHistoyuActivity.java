/*
 * Replays a card's stored ddaHistory so each listed page can be rated again. On creation it loads
 * the card record by user, slide and study date, attaches its page records, and splits the history
 * string into page ids. Each press of the up, center or down button saves a score into the current
 * page record. It then loads the next listed page into the card view and makes that page's record
 * current. When the list runs out it shows the end view. The index `history` is shared by
 * showNextCard and onRePlayShowClick.
 */
package com.bellalia.androideda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.PageBean;
import com.bellalia.androideda.interfaces.NoDoubleClickListener;
import com.bellalia.androideda.view.ShowToolsView;

public class DdaHistoyuActivity extends BaseShowCardActivity implements ShowToolsView.OnHistoryToolsClickListener {
    private CardRecordDao mCardRecordDao;
    private PageRecordDao mPageRecordDao;
    private CardRecord mCardRecord;
    private String[] mSplit;
    private int history = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long studyDate = getIntent().getLongExtra("studyDate", 0);
        String slideId = getIntent().getStringExtra("slideId");
        String userId = getIntent().getStringExtra("userId");
        mCardRecordDao = new CardRecordDao(this);
        mPageRecordDao = new PageRecordDao(this);
        // The page records are fetched by the card's showDate, and the first of them becomes the
        // record that receives the first score.
        mCardRecord = mCardRecordDao.queryByShowData(userId, slideId, studyDate);
        mCardRecord.mRecordBeanList = mPageRecordDao.queryByCardId(mCardRecord.showDate);
        mPageRecord = mCardRecord.mRecordBeanList.get(0);
        String ddaHistory = mCardRecord.ddaHistory;
        // With no stored history there is nothing to replay, so the activity closes.
        if (TextUtils.isEmpty(ddaHistory)) {
            finish();
        } else {
            // Stripping brackets and quotes turns a text such as ["a","b"] into a,b, which then
            // splits into the ids a and b.
            ddaHistory = ddaHistory.replace("[", "").replace("]", "");
            ddaHistory = ddaHistory.replace("\"", "");
            mSplit = ddaHistory.split(",");
            NoDoubleClickListener noDoubleClickListener = new MyNoDoubleClickListener();
            mShowUp.setOnClickListener(noDoubleClickListener);
            mShowCenter.setOnClickListener(noDoubleClickListener);
            mShowDown.setOnClickListener(noDoubleClickListener);
            mShowEndView.setIconText("您当前的DA已评价完成咯!", "重新评价", "关闭评价");
            changeIndexEvaIcon();
            mShowTools.setOnClickListener(this);
            mShowToolsView.setMod(0);
            mShowToolsView.setOnHistoryToolsClickListener(this);
            // False here means the tools view counts as hidden, and onClick flips this flag on
            // every press of the tools button.
            isShow = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_show_tools:
                if (isShow) {
                    mShowTools.setChecked(true);
                    setShowToolsViewVisity(View.GONE);
                } else {
                    mShowTools.setChecked(false);
                    setShowToolsViewVisity(View.VISIBLE);
                }
                isShow = !isShow;
                break;
        }
    }

    @Override
    public boolean onShowBackClick() {
        return true;
    }

    class MyNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View view) {
            // Each of the three buttons maps to a judge value of 0, 1 or 2 for showNextCard.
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
            }

        }
    }

    @Override
    protected void showNextCard(int judge) {
        // Judge 0, 1 or 2 becomes score 1, 2 or 3; any other value leaves the score as it was,
        // though the record is still saved.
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
        mPageRecordDao.addRole(mPageRecord);
        // With three ids, the fourth press saves the score for the page of the third id, finds
        // history equal to 3 and shows the end view.
        if (history >= mSplit.length) {
            showEndView();
        } else {
            String data = mSplit[history++];
            // The card view loads the HTML file, under mHtmlsUri, of every page bean whose id
            // equals the entry.
            for (int i = 0; i < mPageBeanList.size(); i++) {
                PageBean pageBean = mPageBeanList.get(i);
                if (pageBean.id.equals(data)) {
                    mShowCard.loadUrl("file://" + mHtmlsUri + pageBean.url);
                }
            }
            for (int i = 0; i < mCardRecord.mRecordBeanList.size(); i++) {
                PageRecord pageRecord = mCardRecord.mRecordBeanList.get(i);
                // A record matches when the entry ends with its materialId, and the last match
                // wins; if none match, the previous record stays current and receives the next
                // score.
                if (data.endsWith(pageRecord.materialId)) {
                    mPageRecord = pageRecord;
                }
            }
        }
    }

    @Override
    public void onEndPlayShowClick() {

        // The card record is saved before the base class handles the end of play.
        mCardRecordDao.addRole(mCardRecord);
        super.onEndPlayShowClick();
    }

    @Override
    public void onRePlayShowClick() {
        // Resetting the index makes the replay start again from the first history id.
        history = 0;
        super.onRePlayShowClick();
    }

    @Override
    protected void changeIndexEvaIcon() {
        mShowUp.setImageResource(R.drawable.next_disr_well_select);
        mShowCenter.setImageResource(R.drawable.next_disr_general_select);
        mShowDown.setImageResource(R.drawable.next_disr_pool_select);
    }
}
