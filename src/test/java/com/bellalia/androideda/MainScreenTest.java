/*
 * Walks the main screen as user e1001 after a folder-tree sync. Before each test, the user row is
 * stored, the static LoginBaseFragment.userId is set and the sync is awaited. Material s1 becomes
 * downloaded by copying its archive from the server replacement into the app's save path and
 * replaying the download callback; the show tab, folder levels and card list can then open it.
 * Other tests fill play records for the My tab, flip settings switches, clear caches, and check
 * the gesture and log-out entries by the activities they start.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.EdaDownLoadCallBack;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.activity.AboutUI;
import com.bellalia.androideda.activity.CartDetailActivity;
import com.bellalia.androideda.activity.FeedBackActivity;
import com.bellalia.androideda.activity.GestureActivity;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.SettingActivity;
import com.bellalia.androideda.activity.ShowActivity;
import com.bellalia.androideda.activity.ShowCardActivity;
import com.bellalia.androideda.activity.UserUploadRecordActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.FolderTreeDao;
import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.fragment.FilesFragment;
import com.bellalia.androideda.fragment.MyFragment;
import com.bellalia.androideda.fragment.filesFragements.CanDownLoadFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginFragment;
import com.bellalia.androideda.fragment.showfragment.MainShowGridViewFragment;
import com.bellalia.androideda.utils.BaseDataNetUtils;
import com.bellalia.androideda.view.gustureview.enums.LockMode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;

/** The main screen's show tab, My statistics and Settings. */
public class MainScreenTest extends AppTest {

    /** The user e1001 as LoginBaseFragment.savaUserInfo stores it, and the folder tree synced from the server. */
    @Before
    public void loggedIn() {
        network(app, android.net.ConnectivityManager.TYPE_WIFI);
        storeUser(app);
        // LoginBaseFragment.userId is static, so it is set here directly instead of through a
        // login.
        LoginBaseFragment.userId = "e1001";
        // The sync answers in the background; folder f11 appearing in the database marks that it
        // has been stored.
        new BaseDataNetUtils().getFolderTree("token");
        waitFor(() -> new FolderTreeDao(app).queryById("f11") != null);
    }

    /** Material s1 (folder f11, /f0/f1/f11/) downloaded: the archive fetched into its save path and the row stored by the download callback. */
    private FileEntity downloaded() throws Exception {
        // The default places s1 in folder f11 with its full tree path /f0/f1/f11/.
        return downloaded("f11", "/f0/f1/f11/");
    }

    private FileEntity downloaded(String folderId, String treePath) throws Exception {
        // Fills a FileEntity the way a finished download would; folderId and treePath decide where
        // the material shows up in the folder tree.
        FileEntity fe = new FileEntity();
        fe.slideId = "s1";
        fe.name = "Amlodipine basics";
        fe.fileFolderId = folderId;
        fe.folderTreePath = treePath;
        fe.slideStatus = "1";
        fe.publishVersion = 1;
        fe.filedownloadtype = "1";
        // A single scene tag is what gives the card list's filter exactly one row.
        fe.sceneTag = new ArrayList<>(Arrays.asList("Department meeting"));
        fe.timeTag = new ArrayList<>(Arrays.asList("Launch"));
        fe.downpath = server.url() + "/files/s1_v1.sda";
        fe.savename = "s1_v1.sda";
        // Save and unzip paths come from FileLoadUtils, so the app looks in the same places the
        // test writes to.
        fe.savepath = FileLoadUtils.getInstance().getSavePath("s1_v1.sda");
        fe.unzipname = "s1_v1unzip";
        fe.unzipnamePath = FileLoadUtils.getInstance().getSavePath("s1_v1unzip");
        new File(fe.savepath).getParentFile().mkdirs();
        // Fetches the real archive from the server replacement and replaces any earlier copy.
        try (InputStream in = new URL(fe.downpath).openStream()) {
            Files.copy(in, new File(fe.savepath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Calling the success callback directly stores the row as a real download would.
        new EdaDownLoadCallBack(app, null, fe).onSuccess(fe.downpath);
        return fe;
    }

    /** Lets the screen's timers (real time) and answers run out before the test ends. */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // Looks among each top fragment's children before the fragment itself, so a match nested
        // in a tab is found. Returns null while nothing matches yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return c;
                }
            }
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The view of the main screen's tab fragment of that class. */
    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        // The tab's fragment may be added after the activity starts, so this waits for it before
        // asking for its view.
        waitFor(() -> fragment(main, type) != null);
        return fragment(main, type).getView();
    }

    @Test
    public void showTabListsTheFolderOpensItsCardsAndTheCardUnzipsIntoShowCard() throws Exception {
        FileEntity fe = downloaded();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        GridView folders = (GridView) tab(main, MainShowGridViewFragment.class).findViewById(R.id.show_gridview);
        // The company root's folders that hold a downloaded material: Cardiology, not Oncology.
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("Cardiology", ((FolderTree) folders.getAdapter().getItem(0)).name);
        assertEquals(View.GONE, tab(main, MainShowGridViewFragment.class).findViewById(R.id.show_no_da).getVisibility());
        // populateItems makes the grid create its child views, so getChildAt(0) exists for the
        // click.
        shadowOf(folders).populateItems();
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        ShowActivity level = next(ShowActivity.class);
        waitFor(() -> true);
        GridView sublevel = (GridView) level.findViewById(R.id.show_gridview);
        // Cardiology's level lists its subfolder Hypertension.
        assertEquals("Hypertension", ((FolderTree) sublevel.getAdapter().getItem(0)).name);
        shadowOf(sublevel).populateItems();
        sublevel.performItemClick(sublevel.getChildAt(0), 0, 0);
        CartDetailActivity cards = next(CartDetailActivity.class);
        // Opening Hypertension lists its single card, s1.
        waitFor(() -> ((GridView) cards.findViewById(R.id.carddetail_gv)).getAdapter().getCount() == 1);
        // The scene-tag filter groups the cards' scene tags: one row.
        waitFor(() -> ((ListView) cards.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(1, ((ListView) cards.findViewById(R.id.listview)).getAdapter().getCount());
        GridView grid = (GridView) cards.findViewById(R.id.carddetail_gv);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // ShowCardActivity is started only after the tap has unzipped the archive, so the test
        // waits until a start can be peeked.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCardActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("s1", ((FileEntity) show.getSerializableExtra("fileEntity")).slideId);
        assertTrue(new File(fe.unzipnamePath, "index.xml").isFile());
        settle(1200); // the card list reloads a second after the card opens
    }

    @Test
    public void aCardWhoseArchiveCannotBeUnzippedIsNotOpened() throws Exception {
        FileEntity fe = downloaded();
        // With the archive deleted, unzipping fails, and the tap must start nothing.
        assertTrue(new File(fe.savepath).delete());
        // The card list is opened directly with the folder id and path that the downloaded row
        // carries.
        Intent intent = new Intent(app, CartDetailActivity.class).putExtra("treeId", "f11").putExtra("treePath", "/f0/f1/f11/");
        CartDetailActivity cards = Robolectric.buildActivity(CartDetailActivity.class, intent).setup().get();
        GridView grid = (GridView) cards.findViewById(R.id.carddetail_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle(1200);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFolderWithSubfoldersOpensTheNextLevelWithItsBreadcrumb() throws Exception {
        // Adds subfolder f111 under f11 to the server's folders and syncs again; s1 is then placed
        // in f111, so Hypertension holds a folder instead of cards.
        com.google.gson.JsonObject sub = new com.google.gson.JsonObject();
        sub.addProperty("id", "f111");
        sub.addProperty("parentId", "f11");
        sub.addProperty("name", "Elderly");
        server.data().getAsJsonArray("folders").add(sub);
        new BaseDataNetUtils().getFolderTree("token");
        waitFor(() -> new FolderTreeDao(app).queryById("f111") != null);
        downloaded("f111", "/f0/f1/f11/f111/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView folders = (GridView) tab(main, MainShowGridViewFragment.class).findViewById(R.id.show_gridview);
        shadowOf(folders).populateItems();
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        ShowActivity level = next(ShowActivity.class);
        waitFor(() -> true);
        // mGuider is the breadcrumb, with one entry at the first level.
        assertEquals(1, level.mGuider.getAdapter().getCount());
        GridView grid = (GridView) level.findViewById(R.id.show_gridview);
        assertEquals("Hypertension", ((FolderTree) grid.getAdapter().getItem(0)).name);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> true);
        // Hypertension has a subfolder with a material: the same screen goes one level deeper and the breadcrumb grows.
        assertEquals(2, level.mGuider.getAdapter().getCount());
        GridView sublevel = (GridView) level.findViewById(R.id.show_gridview);
        assertEquals("Elderly", ((FolderTree) sublevel.getAdapter().getItem(0)).name);
        shadowOf(sublevel).populateItems();
        sublevel.performItemClick(sublevel.getChildAt(0), 0, 0);
        CartDetailActivity cards = next(CartDetailActivity.class);
        // The card list receives all three levels as its path, and the last entry is the folder's
        // name with a suffix added.
        assertEquals(Arrays.asList("Cardiology", "Hypertension", "Elderly的DA"),
                Arrays.asList(cards.list.get(0).name, cards.list.get(1).name, cards.list.get(2).name));
        waitFor(() -> ((GridView) cards.findViewById(R.id.carddetail_gv)).getAdapter().getCount() == 1);
        settle(1700); // the scene-tag filter fills 1.5 s after the cards
    }

    @Test
    public void withNothingDownloadedTheShowTabOffersTheDownloadTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without downloaded material, the show tab displays its show_no_da panel.
        View noDa = tab(main, MainShowGridViewFragment.class).findViewById(R.id.show_no_da);
        assertEquals(View.VISIBLE, noDa.getVisibility());
        noDa.findViewById(R.id.show_to_download).performClick();
        // Main switches to the files tab and, a second later, to its downloadable list, which asks the server.
        waitFor(() -> fragment(main, CanDownLoadFragment.class) != null && fragment(main, CanDownLoadFragment.class).isVisible()
                && !server.received("eda/slideVersion/getPageListByDownloadSearch").isEmpty());
        assertTrue(fragment(main, FilesFragment.class).isVisible());
        settle(1000); // the list's own follow-up searches
    }

    @Test
    public void myTabShowsTimeAndCountsFromStoredRecords() {
        CardRecordDao records = new CardRecordDao(app);
        // Ten records this month and forty of the same month last year, 30 h 45 min 45 s in all.
        for (int i = 0; i < 50; i++) {
            CardRecord r = new CardRecord();
            r.userId = "e1001";
            r.slideId = "s1";
            // Records 0 to 9 fall this month and 10 to 49 a year back; subtracting i seconds keeps
            // every show time distinct.
            r.showDate = ZonedDateTime.now().minusYears(i < 10 ? 0 : 1).toInstant().toEpochMilli() - i * 1000;
            r.showSecond = 2214900;
            // The first three records have state 1, matching the three records the not-uploaded
            // line reports.
            r.state = i < 3 ? 1 : 2;
            records.addRole(r);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        View my = tab(main, MyFragment.class);
        // The total count covers all 50 records, from both years.
        waitFor(() -> "50".equals(((TextView) my.findViewById(R.id.showTotalCount)).getText().toString()));
        assertEquals("30小时45分45秒", ((TextView) my.findViewById(R.id.showTotalDuration)).getText().toString());
        assertEquals("Li Lei", ((TextView) my.findViewById(R.id.user_name)).getText().toString());
        assertEquals("3次记录等待上传", ((TextView) my.findViewById(R.id.not_upload_count)).getText().toString());
        assertEquals("恭喜您本月演示超过10次", ((TextView) my.findViewById(R.id.perMonthCount)).getText().toString());
        my.findViewById(R.id.user_setting).performClick();
        next(SettingActivity.class);
        my.findViewById(R.id.user_upload_record).performClick();
        next(UserUploadRecordActivity.class);
        my.findViewById(R.id.feedback).performClick();
        next(FeedBackActivity.class);
    }

    @Test
    public void settingsSwitchesAreStoredOnTheUserRowClearCacheKeepsArchivesClearAllDataDropsThem() throws Exception {
        FileEntity fe = downloaded();
        // Unzipping first makes the unzip folder exist, so clearing the cache has something to
        // remove.
        com.bellalia.androideda.LoadUtils.FileUtil.unZipMultFile(fe.savepath, fe.unzipnamePath, null);
        LoginUser before = new LoginUserDao(app).queryById("e1001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[] {R.id.setting_wifi_upload, R.id.setting_wifi_download, R.id.setting_obsolete_eda,
                R.id.setting_show_aspectratio, R.id.setting_hide_gesture}) {
            settings.findViewById(id).performClick();
        }
        // Each switch reports its new state when its slide animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginUser user = new LoginUserDao(app).queryById("e1001");
        assertEquals(!before.wifiUpload, user.wifiUpload);
        assertEquals(!before.wifiDownload, user.wifiDownload);
        assertEquals(!before.obsoleteEDA, user.obsoleteEDA);
        assertEquals(!before.hideGesture, user.hideGesture);
        // showAspectratio is an int flag, so the toggled value is 1 minus the old one.
        assertEquals(1 - before.showAspectratio, user.showAspectratio);
        settings.findViewById(R.id.clear_cache).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the cache removes the unzipped folder but keeps the archive; clearing all data
        // then removes the archive and the s1 row.
        waitFor(() -> !new File(fe.unzipnamePath).exists());
        assertTrue(new File(fe.savepath).isFile());
        settings.findViewById(R.id.clear_all_data).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !new File(fe.savepath).exists());
        waitFor(() -> new FileEntiytDao(app).queryByFileId("s1") == null);
        // The about entry uses the id abuout and opens AboutUI.
        settings.findViewById(R.id.abuout).performClick();
        next(AboutUI.class);
    }

    @Test
    public void gestureEntryAndLogOutToTheRememberedAccountLogin() {
        // A stored gesture for e1001 makes whether_use_gesture show its enabled text.
        GesturePassword pwd = new GesturePassword();
        pwd.userID = "e1001";
        pwd.password = "1235";
        new GesturePasswordDao(app).saveGesturePassword(pwd);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("已启用", ((TextView) settings.findViewById(R.id.whether_use_gesture)).getText().toString());
        settings.findViewById(R.id.open_gesture).performClick();
        // The gesture entry opens GestureActivity in SETTING_PASSWORD mode.
        assertEquals(LockMode.SETTING_PASSWORD, next(GestureActivity.class).getIntent().getSerializableExtra("lock_mode"));
        settings.findViewById(R.id.log_out).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Logging out passes from SettingActivity, and the login screen then shows LoginFragment,
        // the form for the remembered account.
        assertEquals("SettingActivity", login.getIntent().getStringExtra("from"));
        waitFor(() -> true);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }
}
