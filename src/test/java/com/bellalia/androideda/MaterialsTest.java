/*
 * Drives MainActivity's Files tab under Robolectric against the AppTest server to check materials
 * from search to deletion: paging and searching the available list, one transfer at a time with
 * the rest queued, pausing, resuming and deleting transfers, newer versions shown as updates,
 * deleting downloaded materials, filters, and the wifi-only rule. Each test starts from loggedIn,
 * which clears the static download state and the user's files folder. It then opens the tab
 * through filesTab and availableTab, whose waits later steps depend on. Cells are found by laying
 * the list out at a fixed size and matching FileEntity names. Latches from server.holdDownloads
 * keep transfers open so the tests can watch queue states.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.LoadUtils.XutilsLoadFiles;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.fragment.FilesFragment;
import com.bellalia.androideda.fragment.filesFragements.CanDownLoadFragment;
import com.bellalia.androideda.fragment.filesFragements.CanUpdateFragment;
import com.bellalia.androideda.fragment.filesFragements.DownLoadingFragement;
import com.bellalia.androideda.fragment.filesFragements.HaveDownLoadFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bellalia.androideda.db.dbdao.SceneTagDao;
import com.bellalia.androideda.entity.BaseBean;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.utils.BaseDataNetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ta.util.download.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.List;
import java.util.Map;

/** Find and download materials, the download queue, updates, downloaded materials. */
public class MaterialsTest extends AppTest {
    /**
     * Request path of the available-materials search; searches() returns the parameters the server
     * received on it, and tests read the last entry to see which page, key or filter the app sent.
     */
    private static final String SEARCH = "eda/slideVersion/getPageListByDownloadSearch";
    /**
     * Set by filesTab; fragment, availableTab and every wait on listsfile read it, so filesTab
     * must run first in each test.
     */
    private MainActivity main;

    @Before
    public void loggedIn() {
        // Wifi is the starting network, so downloads are allowed until a test switches to mobile;
        // userId e1001 is also the folder name that archive() builds paths under.
        network(app, ConnectivityManager.TYPE_WIFI);
        storeUser(app);
        LoginBaseFragment.userId = "e1001";
        // A fresh process: no download manager yet, and no files of an earlier test.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // The application's cached manager is cleared along with the singleton, so the first
        // download of the test builds a new one instead of reusing an earlier test's queue.
        EdaApplication.downloadManager = null;
        // Callbacks that earlier tests' transfers left in this static collection are dropped.
        XutilsLoadFiles.callback.clear();
        // Removes the user's archives, .down partial files and unzipped folders, so the file
        // checks only see what this test creates.
        FileUtil.deleteDirectory(EdaApplication.mFilesDir + "/e1001");
    }

    /** Main screen, Files tab: the downloaded list shows and the folder tree is fetched. */
    private FilesFragment filesTab() {
        // setup() takes the activity through create, start and resume. The wait ends once folders
        // under parent "0" are stored, so the folder tree that the filters and listsTree rely on
        // has arrived.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.files_layout).performClick();
        waitFor(() -> new FolderTreeDao(app).queryByParentId("0").size() > 0);
        return fragment(FilesFragment.class);
    }

    /**
     * Scans the support fragment manager's current fragments and returns the first of the given
     * class. If the tab switch has not been processed yet, none matches and the test fails with
     * the class name.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private AbsListView grid(Fragment f) {
        View v = f.getView().findViewById(R.id.show_gridview);
        // show_gridview is either a PullToRefreshBase wrapper or the list itself; unwrapping gives
        // the AbsListView whose adapter and children the tests read.
        return (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** The cell of a grid or list that shows the material, laid out as on screen. */
    private View cell(AbsListView list, String name) {
        // Measuring and laying out at exactly 1280 by 4000 creates the child views. Children cover
        // only visible positions, so child i is paired with the adapter item at the first visible
        // position plus i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object e = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Items that are not a FileEntity, such as a header row, are skipped, and the first
            // cell whose material name matches is returned.
            if (e instanceof FileEntity && name.equals(((FileEntity) e).name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + name);
    }

    /** Files tab, "available" sub-tab with its first page. */
    private CanDownLoadFragment availableTab(FilesFragment files) {
        // The first page of the available list holds 12 materials, so the wait ends once that page
        // has replaced whatever main.listsfile held before.
        files.getView().findViewById(R.id.canload_layout).performClick();
        waitFor(() -> main.listsfile.size() == 12);
        return fragment(CanDownLoadFragment.class);
    }

    /** Taps the material's card and "download" in the details dialog. */
    private void download(AbsListView grid, String name) {
        // rl_all opens the material's details dialog, and btn_load in the latest dialog asks for
        // the download.
        cell(grid, name).findViewById(R.id.rl_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_load).performClick();
    }

    /** Gives a transfer that was let go time to end, and the app time to hear of it. */
    private void search(FilesFragment files, String text) {
        // Opens the search bar, types the text and fires the IME search action. On the available
        // tab this sends a new search to the server, and an empty text brings back the 12-item
        // first page. On the downloaded tab the count changes at once, without a wait.
        files.getView().findViewById(R.id.rl_search).performClick();
        files.et_search.setText(text);
        files.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<Map<String, String>> searches() {
        // Parameter maps of each request the server got on SEARCH, in arrival order.
        return server.received(SEARCH);
    }

    private static File archive(String name) {
        // Files sit in the user's folder, named like s1_v1.sda or s3_v1.dda, with .down added
        // while transferring and "unzip" added for the unpacked folder.
        return new File(EdaApplication.mFilesDir + "/e1001/" + name);
    }

    @Test
    public void searchPagesAndDownloadsQueueOneAtATime() {
        FilesFragment files = filesTab();
        CanDownLoadFragment canDownload = availableTab(files);
        ((PullToRefreshBase<?>) canDownload.getView().findViewById(R.id.show_gridview)).triggerRefresh(false);
        // The pull adds the next page to the list (12 grows to 14) instead of replacing it, and
        // the request carries pageIndex "1".
        waitFor(() -> main.listsfile.size() == 14);
        assertEquals("1", searches().get(searches().size() - 1).get("pageIndex"));

        search(files, "amlodipine");
        // The search replaces the list with the two matching materials, and the key is sent as
        // searchKey.
        waitFor(() -> main.listsfile.size() == 2);
        assertEquals("amlodipine", searches().get(searches().size() - 1).get("searchKey"));

        AbsListView grid = grid(canDownload);
        // Transfers made while the latch is held stay open until it is counted down, so s1 is
        // still running when s2 is asked for.
        CountDownLatch first = server.holdDownloads();
        download(grid, "Amlodipine basics");
        download(grid, "Amlodipine dosing");
        FileEntiytDao dao = new FileEntiytDao(app);
        // Only s1 is marked as begun; s2 carries wait = 1, which shows a second download queues
        // instead of starting alongside.
        assertEquals(1, dao.queryByFileId("s1").begindownload);
        assertEquals(1, dao.queryByFileId("s2").wait);
        // Bytes in s1's partial file show its transfer has begun. The second latch is taken before
        // the first is released, so s2 is held as soon as it starts.
        waitFor(() -> archive("s1_v1.sda.down").length() > 0);
        CountDownLatch second = server.holdDownloads();
        first.countDown();
        waitFor(() -> archive("s2_v1.sda.down").length() > 0);
        // A download asked for while the second one runs waits for it too.
        search(files, "");
        waitFor(() -> main.listsfile.size() == 12);
        // The empty search has refilled the same grid with the first page, so s3's card exists; s3
        // queues behind s2, which is still held.
        download(grid, "Heart failure overview");
        assertEquals(1, dao.queryByFileId("s3").wait);
        second.countDown();
        // Releasing the second latch lets s2 finish and then s3 run; s3 finishing means all three
        // passed through the queue.
        waitFor(() -> dao.queryByFileId("s3").downloadover == 1);
        assertEquals(1, dao.queryByFileId("s2").downloadover);
        FileEntity s1 = dao.queryByFileId("s1");
        assertEquals(1, s1.downloadover);
        // listsTree is the folder path built from the stored folder tree, from the company down to
        // the material's leaf folder.
        assertEquals("/Bellalia Pharma/Cardiology/Hypertension/", s1.listsTree);
        assertTrue(archive("s1_v1.sda").isFile());
        assertTrue(archive("s2_v1.sda").isFile());
        assertTrue(archive("s3_v1.dda").isFile());
    }

    @Test
    public void aPausedDownloadResumesAndADeletedOneLeavesNoPartialFile() {
        FilesFragment files = filesTab();
        AbsListView grid = grid(availableTab(files));
        CountDownLatch hold = server.holdDownloads();
        download(grid, "Amlodipine basics");
        File partial = archive("s1_v1.sda.down");
        waitFor(() -> partial.length() > 0);

        // Idling the main looper runs the tab's fragment transaction and list fill before
        // fragment() looks up the downloading tab.
        files.getView().findViewById(R.id.loading_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView loading = grid(fragment(DownLoadingFragement.class));
        // On a running transfer, iv_begin pauses it and stores isStop = 1.
        cell(loading, "Amlodipine basics").findViewById(R.id.iv_begin).performClick();
        FileEntiytDao dao = new FileEntiytDao(app);
        assertEquals(1, dao.queryByFileId("s1").isStop);
        // After the held transfer is let go, the partial file is kept and downloadover stays 0, so
        // the paused transfer does not complete.
        hold.countDown();
        settle(700);
        assertTrue(partial.isFile());
        assertEquals(0, dao.queryByFileId("s1").downloadover);

        // The same button resumes it. Once done, the finished archive takes the place of the .down
        // file.
        cell(loading, "Amlodipine basics").findViewById(R.id.iv_begin).performClick();
        waitFor(() -> dao.queryByFileId("s1").downloadover == 1);
        assertTrue(archive("s1_v1.sda").isFile());
        assertFalse(partial.exists());

        // A new latch holds s2. The grid found earlier belongs to the same available fragment, so
        // it is reused after switching back.
        hold = server.holdDownloads();
        files.getView().findViewById(R.id.canload_layout).performClick();
        waitFor(() -> main.listsfile.size() == 12);
        download(grid, "Amlodipine dosing");
        File partial2 = archive("s2_v1.sda.down");
        waitFor(() -> partial2.length() > 0);
        files.getView().findViewById(R.id.loading_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_delete on a held transfer removes it. After release, neither its partial file nor an
        // archive appears, and the downloading list and its query are empty.
        cell(loading, "Amlodipine dosing").findViewById(R.id.btn_delete).performClick();
        hold.countDown();
        settle(700);
        assertFalse(partial2.exists());
        assertFalse(archive("s2_v1.sda").exists());
        assertEquals(0, dao.querySelectDowns().size());
        assertEquals(0, loading.getAdapter().getCount());
        
    }

    /**
     * Finds the slide's JSON entry in the server's "materials" array, or fails with the id. Tests
     * change it in place to alter what the server reports next.
     */
    private JsonObject material(String slideId) {
        for (JsonElement m : server.data().getAsJsonArray("materials")) {
            if (slideId.equals(m.getAsJsonObject().get("slideId").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError(slideId);
    }

    @Test
    public void aNewerVersionShowsAsAnUpdateAndDownloadingItReplacesTheLocalOne() {
        FilesFragment files = filesTab();
        AbsListView grid = grid(availableTab(files));
        download(grid, "Amlodipine basics");
        download(grid, "Amlodipine dosing");
        FileEntiytDao dao = new FileEntiytDao(app);
        waitFor(() -> dao.queryByFileId("s2").downloadover == 1);
        // s1 now reports version 2 and s2 status "4". The app only learns this when the update tab
        // asks the server.
        material("s1").addProperty("publishVersion", 2);
        material("s2").addProperty("slideStatus", "4");

        files.getView().findViewById(R.id.update_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View updateTab = fragment(CanUpdateFragment.class).getView();
        AbsListView updates = (AbsListView) ((PullToRefreshBase<?>) updateTab.findViewById(R.id.update_listview)).getRefreshableView();
        // A pull down that starts on the empty list's "nothing to update" view asks for updates.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // Each event uses x 5 and time 0, and y goes from 5 to 300, so the tab root receives a
            // 295-pixel drag downward.
            updateTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 5, e[1], 0));
        }
        waitFor(() -> updates.getAdapter().getCount() == 2); // the list's header row and the update
        // filedownloadtype "2" marks s1 as having an update. s2's new status is stored, but the
        // only update row is s1's.
        assertEquals("2", dao.queryByFileId("s1").filedownloadtype);
        assertEquals("4", dao.queryByFileId("s2").slideStatus);

        // tv_update fetches version 2. The row then returns to type "1", with its save path on the
        // new s1_v2.sda archive.
        cell(updates, "Amlodipine basics").findViewById(R.id.tv_update).performClick();
        waitFor(() -> dao.queryByFileId("s1").publishVersion == 2);
        FileEntity s1 = dao.queryByFileId("s1");
        assertEquals("1", s1.filedownloadtype);
        assertEquals(archive("s1_v2.sda").getPath(), s1.savepath);
        assertTrue(archive("s1_v2.sda").isFile());

        files.getView().findViewById(R.id.haveload_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView downloaded = grid(fragment(HaveDownLoadFragment.class));
        // The user hides voided materials (the default setting).
        assertEquals(1, downloaded.getAdapter().getCount());
        assertEquals("s1", ((FileEntity) downloaded.getAdapter().getItem(0)).slideId);
    }

    @Test
    public void searchingAndDeletingDownloadedMaterialsRemovesArchiveUnzippedFolderAndRow() {
        FilesFragment files = filesTab();
        AbsListView grid = grid(availableTab(files));
        download(grid, "Amlodipine basics");
        download(grid, "Amlodipine dosing");
        FileEntiytDao dao = new FileEntiytDao(app);
        waitFor(() -> dao.queryByFileId("s2").downloadover == 1);
        files.getView().findViewById(R.id.haveload_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView downloaded = grid(fragment(HaveDownLoadFragment.class));
        // Filtering the downloaded tab needs no server reply: the count drops from 2 to 1 straight
        // after the search.
        assertEquals(2, downloaded.getAdapter().getCount());
        search(files, "basics");
        assertEquals(1, downloaded.getAdapter().getCount());

        // Tapping a downloaded card unpacks its archive into the s1_v1unzip folder; index.xml
        // appearing shows the unzip has finished.
        cell(downloaded, "Amlodipine basics").findViewById(R.id.rl_all).performClick();
        File unzipped = archive("s1_v1unzip");
        waitFor(() -> new File(unzipped, "index.xml").isFile());
        files.getView().findViewById(R.id.tv_cancel).performClick();
        cell(downloaded, "Amlodipine basics").findViewById(R.id.rl_all).performClick();
        // After tv_cancel, the next card tap followed by tv_delete removes s1's archive, unzipped
        // folder and row, while s2 and its archive stay.
        files.getView().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !archive("s1_v1.sda").exists() && !unzipped.exists());
        assertEquals(null, dao.queryByFileId("s1"));
        assertEquals(1, downloaded.getAdapter().getCount());
        assertTrue(archive("s2_v1.sda").isFile());
    }

    /** Picks an entry of the filter pop-up that the bar opened. */
    private void choose(String name) {
        // Entries of the latest pop-up window are BaseBean items. The matching one is clicked with
        // its position as both position and id, and a missing name fails the test.
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BaseBean) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(list, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void availableMaterialsFilterBySceneFolderAndScreenRatio() {
        // Scene tags for group c1 are fetched before the activity starts, and the wait for two
        // stored tags gives the scene pop-up its entries.
        new BaseDataNetUtils().getSceneTagListByGroupId("token", "c1", 1);
        waitFor(() -> new SceneTagDao(app).queryByUserId().size() == 2);
        LoginUser user = new LoginUserDao(app).queryById("e1001");
        // With showAspectratio = 1 stored on the user, searches send aspectratio "16:10" and each
        // listed material has that ratio.
        user.showAspectratio = 1;
        new LoginUserDao(app).addRole(user, "e1001");
        FilesFragment files = filesTab();
        CanDownLoadFragment available = availableTab(files);
        assertEquals("16:10", searches().get(searches().size() - 1).get("aspectratio"));
        for (FileEntity e : main.listsfile) {
            assertEquals("16:10", e.aspectratio);
        }

        available.getView().findViewById(R.id.rl_scren).performClick();
        choose("Bedside visit");
        // The scene choice cuts the first page from 12 to 7; the folder choices then narrow it to
        // 4 and to 2, all picked from the pop-up opened once.
        waitFor(() -> main.listsfile.size() == 7);
        available.getView().findViewById(R.id.rl_list).performClick();
        choose("Cardiology");
        waitFor(() -> main.listsfile.size() == 4);
        choose("Hypertension");
        waitFor(() -> main.listsfile.size() == 2);
        // The last request carries both the scene tag and folder f11, so the filters combine
        // instead of replacing each other.
        Map<String, String> last = searches().get(searches().size() - 1);
        assertEquals("Bedside visit", last.get("sceneTag"));
        assertEquals("f11", last.get("fileFolderId"));
    }

    @Test
    public void wifiOnlyBlocksADownloadOnMobileAndMultiSelectQueuesTheChosenOnes() {
        FilesFragment files = filesTab();
        AbsListView grid = grid(availableTab(files));
        FileEntiytDao dao = new FileEntiytDao(app);
        // Switching to mobile after the list has loaded makes the download attempt show a toast
        // and store no row.
        network(app, ConnectivityManager.TYPE_MOBILE);
        download(grid, "Amlodipine basics");
        assertEquals("仅WIFI下允许下载", ShadowToast.getTextOfLatestToast());
        assertEquals(null, dao.queryByFileId("s1"));

        network(app, ConnectivityManager.TYPE_WIFI);
        files.getView().findViewById(R.id.tv_cancel).performClick();
        cell(grid, "Amlodipine basics").findViewById(R.id.rl_all).performClick();
        cell(grid, "Heart failure overview").findViewById(R.id.rl_all).performClick();
        // The expected total adds the sizes of the materials at list positions 0 and 2, which the
        // assertion pairs with the two chosen cards, formatted by FileUtil.formatBytes.
        assertEquals("已选择2个文件 (" + FileUtil.formatBytes(main.listsfile.get(0).size + main.listsfile.get(2).size) + ")",
                ((TextView) files.getView().findViewById(R.id.tv_selectsize)).getText().toString());
        // tv_delete in this mode queues the chosen materials. They leave the available list at
        // once (12 becomes 10), and both finish because no latch is held.
        files.getView().findViewById(R.id.tv_delete).performClick();
        assertEquals(10, main.listsfile.size());
        waitFor(() -> dao.queryByFileId("s1").downloadover == 1 && dao.queryByFileId("s3").downloadover == 1);
        assertTrue(archive("s1_v1.sda").isFile());
        assertTrue(archive("s3_v1.dda").isFile());
    }
}
