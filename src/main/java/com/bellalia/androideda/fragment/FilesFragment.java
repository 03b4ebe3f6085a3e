/*
 * Hosts four child list fragments in one container and keeps a shared toolbar in step with
 * whichever one is visible, chosen by fragment_index 0 to 3. Clicks go to one inner listener,
 * which sets labels and visibility and then calls haveload, canDownload, update or loading. Each
 * of those sets the index, swaps the child through FragmentUtils.changeFragment and calls showItem
 * to reset the toolbar and post a TabChange. Selection, delete or download, and search reach the
 * children through their tab objects or through UpdateType posts on EventBus. Children answer with
 * CircleNum and SelectSize events, which refresh the badge counts from FileEntiytDao and the
 * selection-size label.
 */
package com.bellalia.androideda.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.CircleNum;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.SelectSize;
import com.bellalia.androideda.entity.TabChange;
import com.bellalia.androideda.entity.UpdateType;
import com.bellalia.androideda.fragment.filesFragements.CanDownLoadFragment;
import com.bellalia.androideda.fragment.filesFragements.CanUpdateFragment;
import com.bellalia.androideda.fragment.filesFragements.DownLoadingFragement;
import com.bellalia.androideda.fragment.filesFragements.HaveDownLoadFragment;
import com.bellalia.androideda.fragment.showfragment.ShowGridViewFragment;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilesFragment extends BaseFragment implements HttpManager.OnHttpListener {

    /**
     * tv_updatenum and tv_downloading are count badges filled from DAO queries; tv_choice,
     * tv_delete and tv_cancel are the action labels whose text and visibility change with the tab
     * and with selection mode.
     */
    public TextView tv_loading, tv_cancel, tv_delete, tv_updatenum, tv_choice, tv_downloading;
    /**
     * These are the same list objects MainActivity holds, assigned by reference in onCreateView.
     */
    public ArrayList<FileEntity> listsfile, listsfileHaveload;
    FileEntiytDao fileEntiytDao;
    public EditText et_search;
    HaveDownLoadFragment addressList;
    DownLoadingFragement loadingFragement;
    TextView tv_haveloadnumred, tv_haveload, tv_canload, tv_selectsize, tv_update;
    protected List<Fragment> fragments;
    View mRootView;
    /**
     * fragment_index is the position in fragments of the visible child and the key for nearly
     * every branch below: 0 downloaded list, 1 downloadable, 2 updatable, 3 in progress, following
     * the order init adds them.
     */
    public int fragment_index = 0, pageIndex;
    CanDownLoadFragment companyCenterFragment;
    CanUpdateFragment myFragment;
    /**
     * Counts CircleNum type 2 events that arrive while a tab other than 0 is shown; showItem sets
     * it back to 0 when tab 0 is selected.
     */
    public int num = 0;
    private MainActivity mParent;
    boolean isOpened;
    /**
     * One listener instance is shared by every clickable view and picks its branch by view id.
     */
    public FilesFragmentOnclckListener listener = new FilesFragmentOnclckListener();
    public RelativeLayout rl_four_tab;
    RelativeLayout haveload_layout, canload_layout, update_layout, loading_layout, rl_search, rl_four_tab2, rl_cancelsearch;
    RelativeLayout haveload_layout1, canload_layout1, update_layout1, loading_layout1;
    LinearLayout rl_choice;
    /**
     * Both flags are always set together and are true only while selection mode is on for tab 0 or
     * 1; tv_cancel reads them to decide whether to enter or leave selection mode.
     */
    boolean selectHave, selectCanDown;
    boolean choice;
    /**
     * Flipped on each tv_choice click and overwritten by SelectSize events, so it follows the
     * child's report of whether everything is selected.
     */
    boolean choiceselctAll;
    /**
     * Size of the querySelectDowns result, or 0 when the query returns null or an empty list.
     */
    int loadingNum;
    /**
     * Records whether the search box was open when selection mode started, so that leaving
     * selection mode can reopen it.
     */
    boolean searchIsVisiable;
    String mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the public onEvent overloads receive CircleNum and SelectSize posts;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host activity to be MainActivity, or it throws ClassCastException;
        // the DAO and the shared lists come from it.
        mParent = (MainActivity) mActivity;
        fileEntiytDao = mParent.fileEntiytDao;
        listsfile = mParent.listsfile;
        listsfileHaveload = mParent.listsfileHaveload;
        pageIndex = mParent.pageIndex;
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.fragmentfile, null);
        tv_selectsize = (TextView) mRootView.findViewById(R.id.tv_selectsize);
        tv_selectsize.setVisibility(View.INVISIBLE);
        rl_choice = (LinearLayout) mRootView.findViewById(R.id.rl_choice);
        tv_downloading = (TextView) mRootView.findViewById(R.id.tv_downloading);
        tv_downloading.setVisibility(View.GONE);
        tv_updatenum = (TextView) mRootView.findViewById(R.id.tv_updatenum);
        tv_updatenum.setVisibility(View.INVISIBLE);
        rl_four_tab = (RelativeLayout) mRootView.findViewById(R.id.rl_four_tab);
        rl_four_tab.setVisibility(View.VISIBLE);
        rl_cancelsearch = (RelativeLayout) mRootView.findViewById(R.id.rl_cancelsearch);
        rl_cancelsearch.setOnClickListener(listener);
        rl_four_tab2 = (RelativeLayout) mRootView.findViewById(R.id.rl_four_tab2);
        rl_four_tab2.setVisibility(View.VISIBLE);
        // The list outlives view recreation; init clears it and refills it, so the four children
        // are never added twice.
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }

        // On a fresh start this runs before init has filled the list; init calls changeFragment
        // again once the four children exist.
        if (savedInstanceState == null) {
            FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                    R.id.fragment_containerfile, fragments, fragment_index);
        }

        tv_haveloadnumred = (TextView) mRootView.findViewById(R.id.tv_haveloadnumred);
        tv_haveload = (TextView) mRootView.findViewById(R.id.tv_haveload);
        tv_canload = (TextView) mRootView.findViewById(R.id.tv_canload);
        tv_update = (TextView) mRootView.findViewById(R.id.tv_update);
        haveload_layout = (RelativeLayout) mRootView.findViewById(R.id.haveload_layout);
        canload_layout = (RelativeLayout) mRootView.findViewById(R.id.canload_layout);
        update_layout = (RelativeLayout) mRootView.findViewById(R.id.update_layout);
        loading_layout = (RelativeLayout) mRootView.findViewById(R.id.loading_layout);
        mRootView.findViewById(R.id.haveload_layout).setOnClickListener(listener);
        mRootView.findViewById(R.id.canload_layout).setOnClickListener(listener);
        mRootView.findViewById(R.id.update_layout).setOnClickListener(listener);
        mRootView.findViewById(R.id.loading_layout).setOnClickListener(listener);
        mRootView.findViewById(R.id.haveload_layout1).setOnClickListener(listener);
        mRootView.findViewById(R.id.canload_layout1).setOnClickListener(listener);
        mRootView.findViewById(R.id.update_layout1).setOnClickListener(listener);
        mRootView.findViewById(R.id.loading_layout1).setOnClickListener(listener);
        mRootView.findViewById(R.id.haveload_layout2).setOnClickListener(listener);
        mRootView.findViewById(R.id.canload_layout2).setOnClickListener(listener);
        mRootView.findViewById(R.id.update_layout2).setOnClickListener(listener);
        mRootView.findViewById(R.id.loading_layout2).setOnClickListener(listener);
        tv_haveloadnumred.setVisibility(View.GONE);
        tv_choice = (TextView) mRootView.findViewById(R.id.tv_choice);
        tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tv_delete = (TextView) mRootView.findViewById(R.id.tv_delete);
        tv_loading = (TextView) mRootView.findViewById(R.id.tv_loading);
        et_search = (EditText) mRootView.findViewById(R.id.et_search);
        rl_search = (RelativeLayout) mRootView.findViewById(R.id.rl_search);
        tv_choice.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);
        rl_search.setOnClickListener(listener);
        tv_haveload.setOnClickListener(listener);
        tv_loading.setOnClickListener(listener);
        tv_update.setOnClickListener(listener);
        tv_canload.setOnClickListener(listener);

        // The update badge shows the number of rows from queryUpdateEntitys(0, false) and is
        // hidden when there are none.
        ArrayList<FileEntity> fileUpdatelists = (ArrayList<FileEntity>) fileEntiytDao
                .queryUpdateEntitys(0, false);
        if (fileUpdatelists != null && fileUpdatelists.size() > 0) {
            tv_updatenum.setVisibility(View.VISIBLE);
            tv_updatenum.setText("" + fileUpdatelists.size());
        } else {
            tv_updatenum.setVisibility(View.GONE);
            tv_updatenum.setText("" + fileUpdatelists.size());
        }


        // The downloading badge uses the same null-or-empty-means-zero rule that
        // onEvent(CircleNum) repeats.
        ArrayList<FileEntity> lists = fileEntiytDao
                .querySelectDowns();
        if (lists != null && lists.size() > 0) {
            loadingNum = lists.size();
        }
        else
        {
            loadingNum = 0;
        }

        if (loadingNum == 0) {
            tv_downloading.setVisibility(View.GONE);
            tv_downloading.setText("" + loadingNum);
        } else {
            tv_downloading.setVisibility(View.VISIBLE);
            tv_downloading.setText("" + loadingNum);
        }

        searchIsVisiable = false;
        mode = android.os.Build.MODEL;
        // Every editor action posts the current text: type 3 on tab 1, type 13 on tab 0, and
        // nothing on tabs 2 and 3. Only the IME search action also hides the keyboard and returns
        // true to consume the event.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                UpdateType updateType = new UpdateType();
                updateType.searchWord = et_search.getText().toString();
                if (fragment_index == 1) {
                    updateType.type = 3;
                    EventBus.getDefault().post(updateType);
                } else if (fragment_index == 0) {
                    updateType.type = 13;
                    EventBus.getDefault().post(updateType);
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isOpened = true;
                    InputMethodManager imm = (InputMethodManager)
                            mParent.getSystemService(mParent.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    return true;
                }
                return false;
            }

        });
        // init must run after the views are bound and before showItem, because showItem reads the
        // child fragment fields that init creates.
        init();
        listenerSoftInput();
        showItem();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Checked on every resume, so a request raised while this fragment was in the background
        // is acted on as soon as it returns.
        toCanDownLoad();
        super.onResume();
    }

    /**
     * Consumes the one-shot static flag on ShowGridViewFragment. It clears the flag before
     * switching, so the jump to the downloadable tab (index 1) happens once per request, with
     * labels "下载" (download) and "全选" (select all).
     */
    private void toCanDownLoad() {
        if (ShowGridViewFragment.toCanDownLoad) {
            ShowGridViewFragment.toCanDownLoad = false;
            tv_delete.setText("下载");
            tv_choice.setText("全选");
            tv_choice.setVisibility(View.VISIBLE);
            canDownload();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the flag can also be consumed when the fragment is being
        // hidden.
        toCanDownLoad();
        super.onHiddenChanged(hidden);
    }

    /**
     * Shows tab 0. The red badge is hidden because the user is now looking at that tab, and
     * showItem resets num to 0 for index 0.
     */
    public void haveload() {
        fragment_index = 0;
        FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                R.id.fragment_containerfile, fragments, fragment_index);
        showItem();
        tv_haveloadnumred.setVisibility(View.GONE);
    }

    public void canDownload() {
        fragment_index = 1;
        FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                R.id.fragment_containerfile, fragments, fragment_index);
        showItem();
    }

    public void update() {
        fragment_index = 2;
        FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                R.id.fragment_containerfile, fragments, fragment_index);
        showItem();
    }

    public void loading() {
        // Only the counter is cleared; the badge text is left as it is until the next CircleNum
        // event recomputes it from the DAO.
        loadingNum = 0;
        fragment_index = 3;
        FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                R.id.fragment_containerfile, fragments, fragment_index);
        showItem();
    }

    /**
     * Resets shared state for the tab in fragment_index. It leaves search and selection mode,
     * clears every tab's highlight, then highlights the current tab and sets the action labels. It
     * ends by posting a TabChange whose tabNum equals the index. Example: for index 2 the update
     * tab turns white, tv_cancel reads "全部更新" (update all), the search entry is hidden and tabNum
     * is 2.
     */
    public void showItem() {
        choiceselctAll = false;
        searchIsVisiable = false;

        et_search.setText("");
        et_search.setVisibility(View.GONE);
        rl_cancelsearch.setVisibility(View.GONE);
        rl_four_tab.setVisibility(View.VISIBLE);
        rl_four_tab2.setVisibility(View.VISIBLE);
        tv_haveload.setTextColor(getResources().getColor(R.color.fragementnoselectcolor));
        tv_canload.setTextColor(getResources().getColor(R.color.fragementnoselectcolor));
        tv_update.setTextColor(getResources().getColor(R.color.fragementnoselectcolor));
        tv_loading.setTextColor(getResources().getColor(R.color.fragementnoselectcolor));
        haveload_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        canload_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        update_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        loading_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // "选择" (select) is the default label; tabs 2 and 3 replace it below with their bulk-action
        // labels.
        tv_cancel.setText("选择");
        rl_choice.setVisibility(View.VISIBLE);
        rl_search.setVisibility(View.VISIBLE);
        tv_choice.setVisibility(View.INVISIBLE);
        tv_delete.setVisibility(View.INVISIBLE);

        TabChange change = new TabChange();
        et_search.setText("");
        if (fragment_index == 0) {
            haveload_layout.setBackgroundResource(R.drawable.bulk_white_left);
            tv_haveload.setTextColor(getResources().getColor(R.color.fragementselectcolor));
            // A child's tab can still be null before that child has built its view, so each call
            // through it is guarded.
            if (addressList != null && addressList.tab != null) {
                addressList.tab.selectCondition(1);
                addressList.tab.showSelect(0);
                addressList.tab.selectTab(fragment_index);
            }
            change.tabNum = 0;
            num = 0;
            selectHave = false;
            selectCanDown = false;
            tv_delete.setText("删除");
        } else if (fragment_index == 1) {
            if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                companyCenterFragment.tab.selectCondition(1);
                companyCenterFragment.tab.showSelect(0);
                companyCenterFragment.tab.selectTab(fragment_index);
            }
            change.tabNum = 1;
            canload_layout.setBackgroundColor(getResources().getColor(R.color.white));
            tv_canload.setTextColor(getResources().getColor(R.color.fragementselectcolor));
            selectHave = false;
            selectCanDown = false;
            tv_delete.setText("下载");
        } else if (fragment_index == 2) {
            if (myFragment != null && myFragment.tab != null) {
                myFragment.tab.selectTab(fragment_index);
            }
            change.tabNum = 2;
            tv_cancel.setText("全部更新");
            tv_cancel.setVisibility(View.VISIBLE);
            rl_choice.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
            update_layout.setBackgroundColor(getResources().getColor(R.color.white));
            tv_update.setTextColor(getResources().getColor(R.color.fragementselectcolor));
        } else if (fragment_index == 3) {
            if (loadingFragement != null && loadingFragement.tab != null) {
                loadingFragement.tab.selectTab(fragment_index);
            }
            change.tabNum = 3;
            rl_choice.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
            tv_cancel.setText("全部删除");
            tv_cancel.setVisibility(View.VISIBLE);
            loading_layout.setBackgroundResource(R.drawable.bulk_white_right);
            tv_loading.setTextColor(getResources().getColor(R.color.fragementselectcolor));
        }
        // Posted on every call, so listeners learn of each tab switch, including re-selecting the
        // same tab.
        EventBus.getDefault().post(change);

    }

    /**
     * A type 2 event counts one finished item on the red badge unless tab 0 is already visible, in
     * which case the counter stays 0. Any other type refreshes the update badge instead. Both
     * paths recompute the downloading badge from querySelectDowns. Example: three type 2 events on
     * tab 1 give num 3 and badge "3".
     */
    public void onEvent(CircleNum event) {
        if (event.type == 2) {
            if (fragment_index != 0) {
                num++;
                tv_haveloadnumred.setVisibility(View.VISIBLE);
                tv_haveloadnumred.setText("" + num);
            } else {
                num = 0;
                tv_haveloadnumred.setVisibility(View.GONE);
                tv_haveloadnumred.setText("" + num);
            }
            ArrayList<FileEntity> lists = fileEntiytDao
                    .querySelectDowns();
            if (lists != null && lists.size() > 0) {
                loadingNum = lists.size();
            }
            else
            {
                loadingNum = 0;
            }

            if (loadingNum == 0) {
                tv_downloading.setVisibility(View.GONE);
                tv_downloading.setText("" + loadingNum);
            } else {
                tv_downloading.setVisibility(View.VISIBLE);
                tv_downloading.setText("" + loadingNum);
            }
        } else {
            // Tab 2 and tab 3 clicks on tv_cancel call this overload directly with type 3 and 1,
            // so bulk actions also refresh the badges here.
            ArrayList<FileEntity> fileUpdatelists = (ArrayList<FileEntity>) fileEntiytDao
                    .queryUpdateEntitys(0, false);
            if (fileUpdatelists != null && fileUpdatelists.size() != 0) {
                tv_updatenum.setVisibility(View.VISIBLE);
                tv_updatenum.setText("" + fileUpdatelists.size());
            } else {
                // Here the empty update badge uses INVISIBLE, which keeps its layout space,
                // whereas onCreateView uses GONE.
                tv_updatenum.setVisibility(View.INVISIBLE);
                tv_updatenum.setText("" + fileUpdatelists.size());
            }

            ArrayList<FileEntity> lists = fileEntiytDao
                    .querySelectDowns();
            if (lists != null && lists.size() > 0) {
                loadingNum = lists.size();
            }
            else
            {
                loadingNum = 0;
            }

            if (loadingNum == 0) {
                tv_downloading.setVisibility(View.GONE);
                tv_downloading.setText("" + loadingNum);
            } else {
                tv_downloading.setVisibility(View.VISIBLE);
                tv_downloading.setText("" + loadingNum);
            }
        }


    }


    /**
     * Every click first hides tv_delete and shows tv_cancel and the search entry; the cases below
     * then override what they need.
     */
    public class FilesFragmentOnclckListener implements View.OnClickListener {
        public void onClick(View v) {

            UpdateType updateType = new UpdateType();
            tv_delete.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.VISIBLE);
            switch (v.getId()) {
                case R.id.haveload_layout:
                case R.id.haveload_layout1:
                case R.id.haveload_layout2:
                case R.id.tv_haveload:
                    // Tab clicks reset the select-all toggle so a new selection on the new tab
                    // starts from "全选" (select all).
                    choiceselctAll = false;
                    tv_choice.setText("全选");
                    tv_choice.setVisibility(View.VISIBLE);
                    tv_delete.setText("删除");
                    haveload();
                    break;
                case R.id.canload_layout:
                case R.id.canload_layout1:
                case R.id.canload_layout2:
                case R.id.tv_canload:
                    choiceselctAll = false;
                    tv_delete.setText("下载");
                    tv_choice.setText("全选");
                    tv_choice.setVisibility(View.VISIBLE);
                    canDownload();
                    break;
                case R.id.update_layout:
                case R.id.update_layout1:
                case R.id.update_layout2:
                case R.id.tv_update:
                    tv_delete.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    rl_choice.setVisibility(View.VISIBLE);

                    tv_choice.setVisibility(View.VISIBLE);
                    // On the update tab tv_choice reads "全部更新" (update all); tv_cancel carries the
                    // same label after showItem runs.
                    tv_choice.setText("全部更新");
                    update();
                    break;
                case R.id.loading_layout:
                case R.id.loading_layout1:
                case R.id.loading_layout2:
                case R.id.tv_loading:
                    tv_choice.setText("全选");
                    tv_choice.setVisibility(View.VISIBLE);
                    loading();
                    break;
                // Enters selection mode and flips choiceselctAll. After the flip, false calls
                // showSelect(1) and shows "取消全选" (deselect all), and true calls showSelect(2) and
                // shows "全选". Example: on the first click the flag goes from false to true, so
                // showSelect(2) runs.
                case R.id.tv_choice:
                    selectHave = true;
                    selectCanDown = true;
                    rl_four_tab.setVisibility(View.GONE);
                    rl_four_tab2.setVisibility(View.GONE);
                    tv_choice.setText("全选");
                    rl_search.setVisibility(View.GONE);
                    tv_choice.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    if (choiceselctAll) {
                        choiceselctAll = false;
                    } else {
                        choiceselctAll = true;
                    }
                    if (fragment_index == 0) {
                        tv_delete.setText("删除");
                        if (!choiceselctAll) {
                            // Unlike the tab 1 branch, this call on addressList.tab has no null
                            // check, so it relies on the child's tab already existing.
                            addressList.tab.showSelect(1);
                            tv_choice.setText("取消全选");
                        } else {
                            addressList.tab.showSelect(2);
                            tv_choice.setText("全选");
                        }
                        tv_cancel.setText("取消");
                    } else if (fragment_index == 1) {
                        tv_delete.setText("下载");
                        if (!choiceselctAll) {

                            if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                                companyCenterFragment.tab.showSelect(1);
                                tv_choice.setText("取消全选");
                            }
                        } else {

                            if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                                companyCenterFragment.tab.showSelect(2);
                                tv_choice.setText("全选");
                            }
                        }
                        tv_cancel.setText("取消");
                    } else if (fragment_index != 3) {
                        tv_delete.setVisibility(View.GONE);
                        tv_cancel.setVisibility(View.GONE);
                        tv_choice.setVisibility(View.VISIBLE);
                        tv_choice.setText("全选");
                    }
                    break;
                // On tabs 2 and 3 this label is a bulk action: it calls selectCondition on the
                // child tab, refreshes the badges and breaks early. On tabs 0 and 1 it toggles
                // selection mode, using selectHave to tell entering from leaving.
                case R.id.tv_cancel:
                    CircleNum event = new CircleNum();
                    tv_choice.setText("全选");
                    tv_selectsize.setVisibility(View.GONE);
                    rl_four_tab.setVisibility(View.VISIBLE);
                    rl_four_tab2.setVisibility(View.VISIBLE);
                    // Resets the size label to a zero-count text before any mode change, so a
                    // stale count never shows on re-entry.
                    tv_selectsize.setText("已选择0个文件 (0M)");
                    if (fragment_index == 2) {
                        myFragment.tab.selectCondition(0);
                        event.type = 3;
                        onEvent(event);
                        break;
                    } else if (fragment_index == 3) {
                        loadingFragement.tab.selectCondition(3);
                        rl_search.setVisibility(View.GONE);
                        event.type = 1;
                        onEvent(event);
                        break;
                    }

                    // Leaving selection mode: the child tab is told to drop its selection and the
                    // search box is restored to the state saved on entry.
                    if (selectHave || selectCanDown) {
                        tv_cancel.setText("选择");
                        tv_choice.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.GONE);
                        selectHave = false;
                        selectCanDown = false;
                        if (fragment_index == 0) {
                            addressList.tab.showSelect(0);
                            addressList.tab.selectCondition(1);
                            addressList.tab.selectCondition(3);
                        }
                        if (fragment_index == 1) {

                            if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                                companyCenterFragment.tab.selectCondition(1);
                                companyCenterFragment.tab.showSelect(0);
                            }
                        }

                        if (searchIsVisiable) {
                            et_search.setVisibility(View.VISIBLE);
                            rl_cancelsearch.setVisibility(View.VISIBLE);
                            rl_search.setVisibility(View.INVISIBLE);
                        } else {
                            et_search.setVisibility(View.INVISIBLE);
                            rl_search.setVisibility(View.VISIBLE);
                            rl_cancelsearch.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        // Entering selection mode: it saves whether the search box was open, hides
                        // it, hides the tab rows and shows the select-all, action and size
                        // controls.
                        rl_search.setVisibility(View.INVISIBLE);
                        if (et_search.getVisibility() == View.VISIBLE) {
                            searchIsVisiable = true;
                            et_search.setVisibility(View.INVISIBLE);
                            rl_cancelsearch.setVisibility(View.INVISIBLE);
                        } else {
                            searchIsVisiable = false;
                        }
                        if (fragment_index == 0) {
                            addressList.tab.selectCondition(0);
                            addressList.tab.showSelect(2);
                        }
                        if (fragment_index == 1) {
                            if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                                companyCenterFragment.tab.selectCondition(0);
                                companyCenterFragment.tab.showSelect(2);
                            }
                        }
                        tv_cancel.setText("取消");
                        rl_four_tab.setVisibility(View.GONE);
                        rl_four_tab2.setVisibility(View.GONE);
                        tv_selectsize.setVisibility(View.VISIBLE);
                        tv_choice.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                        selectHave = true;
                        selectCanDown = true;
                    }

                    break;
                // Posts UpdateType type 1 from tab 0 or type 2 from tab 1 for the child to act on
                // its selection, then leaves selection mode. On other tabs it posts with the
                // default type. Clicks arrive here only while the listener is attached, and
                // SelectSize detaches it when selectNum is 0.
                case R.id.tv_delete:
                    tv_choice.setText("全选");
                    tv_choice.setVisibility(View.VISIBLE);
                    tv_selectsize.setVisibility(View.INVISIBLE);
                    rl_four_tab.setVisibility(View.VISIBLE);
                    rl_four_tab2.setVisibility(View.VISIBLE);
                    if (fragment_index == 0) {
                        addressList.tab.selectCondition(1);
                        updateType.type = 1;
                    } else if (fragment_index == 1) {
                        updateType.type = 2;
                        if (companyCenterFragment != null && companyCenterFragment.tab != null) {
                            companyCenterFragment.tab.selectCondition(1);
                        }

                    }
                    tv_choice.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    selectHave = false;
                    selectCanDown = false;
                    tv_cancel.setText("选择");
                    EventBus.getDefault().post(updateType);
                    break;
                // Opens an empty search box in place of the search button; searching itself is
                // done by the editor action listener.
                case R.id.rl_search:
                    et_search.setText("");
                    et_search.setVisibility(View.VISIBLE);
                    rl_cancelsearch.setVisibility(View.VISIBLE);
                    rl_search.setVisibility(View.INVISIBLE);
                    break;
                // Hides the keyboard and clears the box before reading it, so the posted
                // searchWord is empty. It uses the same type codes as the editor listener: 3 on
                // tab 1 and 13 on tab 0.
                case R.id.rl_cancelsearch:
                    InputMethodManager imm = (InputMethodManager)
                            mParent.getSystemService(mParent.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    et_search.setText("");
                    et_search.setVisibility(View.INVISIBLE);
                    rl_search.setVisibility(View.VISIBLE);
                    rl_cancelsearch.setVisibility(View.INVISIBLE);
                    updateType.searchWord = et_search.getText().toString();
                    if (fragment_index == 1) {
                        updateType.type = 3;
                        EventBus.getDefault().post(updateType);
                    } else if (fragment_index == 0) {
                        updateType.type = 13;
                        EventBus.getDefault().post(updateType);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The order of adds fixes the index mapping used by fragment_index, from 0 for the downloaded
     * list to 3 for in-progress downloads. Each child gets this fragment through setParentView
     * before it is shown.
     */
    private void init() {
        addressList = new HaveDownLoadFragment();
        companyCenterFragment = new CanDownLoadFragment();
        myFragment = new CanUpdateFragment();
        loadingFragement = new DownLoadingFragement();
        addressList.setParentView(this);
        companyCenterFragment.setParentView(this);
        myFragment.setParentView(this);
        loadingFragement.setParentView(this);
        // Clearing first means that recreating the view swaps in four new children rather than
        // adding to the list.
        fragments.clear();
        fragments.add(addressList);
        fragments.add(companyCenterFragment);
        fragments.add(myFragment);
        fragments.add(loadingFragement);

        FragmentUtils.changeFragment(mParent.getSupportFragmentManager(),
                R.id.fragment_containerfile, fragments, fragment_index);

    }

    /**
     * Tabs 0 and 1 show the size label, for example "已选择2个文件 (…)" with the size formatted by
     * FileUtil.formatBytes. A zero count greys out tv_delete and detaches its listener, and any
     * non-zero count enables it. Other tabs hide the label.
     */
    public void onEvent(SelectSize selectSize) {
        if (fragment_index == 0 || fragment_index == 1) {
            tv_selectsize.setVisibility(View.VISIBLE);
            if (selectSize.selectNum != 0) {
                tv_delete.setTextColor(getResources().getColor(R.color.white));
                tv_delete.setOnClickListener(listener);
            } else {
                tv_delete.setTextColor(getResources().getColor(R.color.color_9cffffff));
                tv_delete.setOnClickListener(null);
            }
            tv_selectsize.setText("已选择" + selectSize.selectNum + "个文件 ("
                    + FileUtil.formatBytes(selectSize.size) + ")");
        } else {
            tv_selectsize.setVisibility(View.INVISIBLE);
        }

        // When the child reports everything selected, the flag is set false and the label shows
        // "取消全选" (deselect all). The next tv_choice click then flips it to true and calls
        // showSelect(2).
        if (selectSize.selectAll) {
            choiceselctAll = false;
            tv_choice.setText("取消全选");
        } else {
            choiceselctAll = true;
            tv_choice.setText("全选");
        }
    }

    @Override
    public void onSuccess(Result response) {

    }

    @Override
    public void onSuccess(ArrayList response) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int statusCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, ending the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paints the activity content view and the window root view with gray_bbbbbb; it does not
     * install any soft-input listener.
     */
    private void listenerSoftInput() {
        View activityRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.setBackgroundColor(getResources().getColor(
                R.color.gray_bbbbbb));
        activityRootView.getRootView().setBackgroundColor(
                getResources().getColor(R.color.gray_bbbbbb));

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
