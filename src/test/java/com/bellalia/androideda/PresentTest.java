/*
 * Checks the presentation, study and replay screens on materials fetched from the AppTest server.
 * It looks at what they store and send: card and page records, ratings, strokes, remarks, tags and
 * page feedback. Each test builds its material with downloaded, which fetches, stores and unpacks
 * it as the Files tab does, then opens it through present or its own intent. Page buttons are
 * clicked through tap, which waits past the 0.5 s gap and then idles the main looper so posted
 * work runs before the checks. Results are read back through the DAOs, and the() picks a
 * material's single card record.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.androideda.LoadUtils.EdaDownLoadCallBack;
import com.bellalia.androideda.LoadUtils.FileLoadUtils;
import com.bellalia.androideda.LoadUtils.FileUtil;
import com.bellalia.androideda.activity.DdaHistoyuActivity;
import com.bellalia.androideda.activity.HotPointsActivity;
import com.bellalia.androideda.activity.LearnCardActivity;
import com.bellalia.androideda.activity.ShowCardActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.db.dbdao.LearnTagDao;
import com.bellalia.androideda.db.dbdao.PageFeedBackDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.androideda.entity.FileSearchData;
import com.bellalia.androideda.entity.PageBean;
import com.bellalia.androideda.utils.XmlUtils;
import com.bellalia.androideda.view.ShowEndView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import org.junit.Test;

import edaserver.EdaServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/** Presenting a card, studying a material and its hot points. */
public class PresentTest extends AppTest {

    @Test
    public void presentingRatesEachPageAndKeepsItsStrokes() throws Exception {
        storeUser(app);
        FileEntity material = downloaded(app, server, "s1");
        // The material is opened as from the show tab's card list, so the stored card record
        // carries goodsGroupId g1.
        ShowCardActivity show = present(material);

        View sketchpad = show.findViewById(R.id.sketchpad);
        touch(sketchpad, MotionEvent.ACTION_DOWN, 20, 30);
        touch(sketchpad, MotionEvent.ACTION_MOVE, 60, 70);
        touch(sketchpad, MotionEvent.ACTION_UP, 90, 80);
        // Tapping show_up on page 1 and show_down on page 2 gives them ratings 1 and 3; page 3 is
        // reached but not rated, so it keeps 0.
        tap(show, R.id.show_up);
        tap(show, R.id.show_down);
        // The pause before leaving lets both the card and page 3 build up viewing time, so
        // showSecond and followSecond are above zero.
        later();
        show.onBackPressed();

        // queryByUserId with 0 returns the user's cards, and the() asserts that exactly one
        // belongs to s1.
        CardRecord card = the(new CardRecordDao(app).queryByUserId("e1001", 0), "s1");
        assertEquals("s1", card.slideId);
        assertEquals("g1", card.goodsGroupId);
        assertTrue(card.showSecond > 0);
        List<PageRecord> pages = new PageRecordDao(app).queryByCardRecordId("s1");
        assertEquals(3, pages.size());
        String[] ids = {"s1p1", "s1p2", "s1p3"};
        int[] ratings = {1, 3, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], pages.get(i).materialId);
            assertEquals(ratings[i], pages.get(i).appraiseResult);
            assertTrue(pages.get(i).followSecond > 0);
        }
        // mGraphicPaths is stored as text holding the stroke's points; the last point, [90,80],
        // appears in it, and the message prints the text on failure.
        assertTrue(pages.get(0).mGraphicPaths, pages.get(0).mGraphicPaths.contains("[90,80]"));
        assertEquals(null, pages.get(1).mGraphicPaths);
    }

    @Test
    public void goingBackThenOnStoresTheStrokesWithTheNextPage() throws Exception {
        storeUser(app);
        ShowCardActivity show = present(downloaded(app, server, "s1"));
        tap(show, R.id.show_up);
        later();
        // The swipe returns to the page just left. show_center then moves on, so the strokes drawn
        // next belong to page 2, which gets rating 2.
        show.docSwipeRight();
        tap(show, R.id.show_center);
        View sketchpad = show.findViewById(R.id.sketchpad);
        touch(sketchpad, MotionEvent.ACTION_DOWN, 20, 30);
        touch(sketchpad, MotionEvent.ACTION_MOVE, 60, 70);
        touch(sketchpad, MotionEvent.ACTION_UP, 90, 80);
        show.onBackPressed();

        List<PageRecord> pages = new PageRecordDao(app).queryByCardRecordId("s1");
        assertEquals(null, pages.get(0).mGraphicPaths);
        assertTrue(String.valueOf(pages.get(1).mGraphicPaths).contains("[90,80]"));
        assertEquals(2, pages.get(1).appraiseResult);
    }

    @Test
    public void endingAMultiStorylineShowKeepsItsPageHistory() throws Exception {
        storeUser(app);
        // isGotoRecord is static, so it is reset here for the assertion after closing to mean
        // something.
        ShowEndView.isGotoRecord = false;
        FileEntity material = downloaded(app, server, "s3");
        ShowCardActivity show = present(material);
        // s3 is a .dda material. Two center taps reach its end view, and closing that view
        // finishes the activity and sets the flag.
        tap(show, R.id.show_center);
        tap(show, R.id.show_center);
        View end = show.findViewById(R.id.show_end_view);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.findViewById(R.id.show_end_close).performClick();

        assertTrue(show.isFinishing());
        assertTrue(ShowEndView.isGotoRecord);
        CardRecord card = the(new CardRecordDao(app).queryByUserId("e1001", 0), "s3");
        // ddaHistory is a JSON array of the page ids shown after the first page, here only s3p2.
        assertEquals("[\"s3p2\"]", card.ddaHistory);

        // Its replay from the records shows the first page, then the history's pages: each is rated once.
        Intent intent = new Intent(app, DdaHistoyuActivity.class).putExtra("fileEntity", material)
                .putExtra("studyDate", card.showDate).putExtra("slideId", "s3").putExtra("userId", card.userId);
        // The replay looks the pages up by the card's showDate, so its page records are queried by
        // that value.
        DdaHistoyuActivity replay = Robolectric.buildActivity(DdaHistoyuActivity.class, intent).setup().get();
        tap(replay, R.id.show_up);
        tap(replay, R.id.show_down);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.show_end_view).getVisibility());
        List<PageRecord> pages = new PageRecordDao(app).queryByCardId(card.showDate);
        assertEquals(1, pages.get(0).appraiseResult);
        assertEquals(3, pages.get(1).appraiseResult);
    }

    @Test
    public void studyingStoresRemarkAndTagAndSendsPageFeedback() throws Exception {
        storeUser(app);
        network(app, ConnectivityManager.TYPE_WIFI);
        FileEntity material = downloaded(app, server, "s1");
        Intent intent = new Intent(app, LearnCardActivity.class);
        intent.putExtra("savepath", material.savepath);
        intent.putExtra("sceneTag", material.sceneTag);
        intent.putExtra("unzipnamePath", material.unzipnamePath);
        intent.putExtra("fileEntity", material);
        LearnCardActivity learn = Robolectric.buildActivity(LearnCardActivity.class, intent).setup().get();
        // The update banner stays hidden because downloaded stored the row with filedownloadtype
        // "1".
        assertEquals(View.GONE, learn.findViewById(R.id.learn_have_updata).getVisibility());

        learn.findViewById(R.id.show_show_tools).performClick();
        learn.findViewById(R.id.show_tools_remake).performClick();
        TextView edit = learn.findViewById(R.id.learn_pop_editremake);
        // The first click on learn_pop_editremake starts editing and the second saves; the stored
        // remark has its surrounding spaces removed.
        edit.performClick();
        ((EditText) learn.findViewById(R.id.learn_pop_remake)).setText("  Ask about ankle swelling ");
        edit.performClick();
        AutoCompleteTextView tag = learn.findViewById(R.id.learn_pop_addtag);
        tag.performClick();
        tag.setText("aged");
        // Enter in the tag box adds the tag to the material's learnTag list and stores a
        // LearnTagDao row linking "aged" to s1.
        tag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        FileEntity stored = new FileEntiytDao(app).queryByFileId("s1");
        assertEquals("Ask about ankle swelling", stored.remake);
        assertEquals(Arrays.asList("aged"), stored.learnTag);
        assertEquals("s1", new LearnTagDao(app).queryByName("aged").slideId);

        learn.findViewById(R.id.show_tools_feedback).performClick();
        ((EditText) learn.findViewById(R.id.learn_pop_message)).setText("Dose table unclear: see row 2");
        learn.findViewById(R.id.learn_pop_save).performClick();
        // Feedback is stored for the page in view, s1p1, and isUpdata becomes "1" once the upload
        // succeeds. The server sees one upload, with studyUserId u1001 rather than e1001.
        waitFor(() -> "1".equals(new PageFeedBackDao(app).queryById("s1p1").isUpdata));
        assertEquals(1, server.feedback().size());
        assertEquals("s1p1", server.feedback().get(0).get("pageId").getAsString());
        assertEquals("u1001", server.feedback().get(0).get("studyUserId").getAsString());
        assertEquals("留言反馈[已上传]", ((TextView) learn.findViewById(R.id.learn_pop_make)).getText().toString());
    }

    @Test
    public void studyingOfflineKeepsFeedbackUnsentAndAStoredUpdateShowsTheBanner() throws Exception {
        storeUser(app);
        // No network at all, so feedback cannot be sent.
        network(app, null);
        FileEntity material = downloaded(app, server, "s2");
        // Storing filedownloadtype "2" marks the material as having an update, which shows the
        // banner when the study screen opens.
        material.filedownloadtype = "2";
        new FileEntiytDao(app).addCompanyContact(material);
        Intent intent = new Intent(app, LearnCardActivity.class);
        intent.putExtra("fileEntity", material);
        LearnCardActivity learn = Robolectric.buildActivity(LearnCardActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, learn.findViewById(R.id.learn_have_updata).getVisibility());

        learn.findViewById(R.id.show_tools_feedback).performClick();
        ((EditText) learn.findViewById(R.id.learn_pop_message)).setText("Typo on the title");
        learn.findViewById(R.id.learn_pop_save).performClick();
        later();
        // Offline, the feedback row keeps isUpdata "0" and its message, and the server receives
        // nothing.
        assertEquals("0", new PageFeedBackDao(app).queryById("s2p1").isUpdata);
        assertEquals("Typo on the title", new PageFeedBackDao(app).queryById("s2p1").reMessage);
        assertEquals(0, server.feedback().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotPointsScreenDrawsTheStrokesDrawnOnThePage() throws Exception {
        storeUser(app);
        ShowCardActivity show = present(downloaded(app, server, "s1"));
        View sketchpad = show.findViewById(R.id.sketchpad);
        // A stroke from (150,150) to (180,180) is drawn on page 1, show_up moves to page 2, and a
        // second stroke is drawn there.
        touch(sketchpad, MotionEvent.ACTION_DOWN, 150, 150);
        touch(sketchpad, MotionEvent.ACTION_UP, 180, 180);
        tap(show, R.id.show_up);
        touch(sketchpad, MotionEvent.ACTION_DOWN, 20, 30);
        touch(sketchpad, MotionEvent.ACTION_MOVE, 60, 70);
        touch(sketchpad, MotionEvent.ACTION_UP, 90, 80);
        // The presentation's palette (shown with the tools): its save button opens the page's hot points.
        tap(show, R.id.show_show_tools);
        show.findViewById(R.id.saveimage).performClick();
        HotPointsActivity hot = next(HotPointsActivity.class);
        assertEquals("s1p2", hot.getIntent().getStringExtra("edapage"));

        ViewGroup container = hot.findViewById(R.id.hotview);
        View view = container.getChildAt(container.getChildCount() - 1);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The red samples lie along page 2's stroke. Pixel (165,165), on page 1's stroke, stays 0
        // (transparent), so only the shown page's strokes are drawn.
        assertEquals(Color.RED, bitmap.getPixel(60, 74));
        assertEquals(Color.RED, bitmap.getPixel(75, 71));
        assertEquals(0, bitmap.getPixel(165, 165));
    }

    @Test
    public void aPageKeepsItsAnnotationsBeforeAndAfterItsAppendix() {
        String xml = "<da size=\"1\"><page id=\"p1\"><annotation id=\"n1\"/><appendix id=\"a1\">"
                + "<annotation id=\"n2\"/></appendix><annotation id=\"n3\"/></page></da>";
        // An annotation inside an appendix belongs to that appendix. The page's own list keeps n1
        // and n3 in document order, on either side of the appendix.
        PageBean page = XmlUtils.parse2(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).pageBean.get(0);
        assertEquals(2, page.mAnnotations.size());
        assertEquals("n1", page.mAnnotations.get(0).id);
        assertEquals("n3", page.mAnnotations.get(1).id);
        assertEquals("n2", page.mAppendices.get(0).mAnnotations.get(0).id);
    }

    // ------------------------------------------------------------------ helpers

    /** ShowCardActivity as the show tab's card list opens it (CardDetailFragment). */
    static ShowCardActivity present(FileEntity material) {
        // Extras as CardDetailFragment passes them; "from" names that caller, and goodsGroupId g1
        // ends up on the card record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCardActivity.class);
        intent.putExtra("fileEntity", material);
        intent.putExtra("from", "CardDetailFragment");
        intent.putExtra("goodsGroupId", "g1");
        return Robolectric.buildActivity(ShowCardActivity.class, intent).setup().get();
    }

    /**
     * A material as the Files tab leaves it: found by the download search, its archive
     * fetched into its save path, the row stored by the download callback, then unzipped as a tap
     * on its card does.
     */
    static FileEntity downloaded(Application app, EdaServer server, String slideId) throws Exception {
        // pageSize=50 makes one page hold every material. The loop keeps the last entry whose
        // slideId matches; if none does, material stays null and the next line throws
        // NullPointerException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()
                + "/eda/slideVersion/getPageListByDownloadSearch").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("pageSize=50".getBytes(StandardCharsets.UTF_8));
        }
        FileEntity material = null;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            for (FileEntity e : new Gson().fromJson(in, FileSearchData.class).data.pageData) {
                material = slideId.equals(e.slideId) ? e : material;
            }
        }
        // The file name is the last segment of downpath, so ".../s1_v1.sda" gives "s1_v1.sda",
        // which is the base of both the save path and the unzip path.
        String name = material.downpath.substring(material.downpath.lastIndexOf('/') + 1);
        material.filedownloadtype = "1";
        material.savename = name;
        material.savepath = FileLoadUtils.getInstance().getSavePath(name);
        material.unzipnamePath = FileLoadUtils.getInstance().getUnZipPath(name);
        // The user's folder may not exist yet, so it is created before the copy.
        Files.createDirectories(Paths.get(material.savepath).getParent());
        try (InputStream in = new URL(material.downpath).openStream()) {
            Files.copy(in, Paths.get(material.savepath), StandardCopyOption.REPLACE_EXISTING);
        }
        // The download callback's onSuccess stores the row as a finished transfer would.
        new EdaDownLoadCallBack(app, null, material).onSuccess(material.downpath);
        final FileEntity unzipped = material;
        // The unzip callback records the unpacked byte count on the material and stores the row
        // again.
        FileUtil.unZipMultFile(material.savepath, material.unzipnamePath, (ok, bytes) -> {
            unzipped.unzipsize = bytes;
            new FileEntiytDao(app).addCompanyContact(unzipped);
        });
        return material;
    }

    /** The one record of that material (the test's files outlive a test: each test shows another one). */
    static CardRecord the(List<CardRecord> cards, String slideId) {
        // Fails if the slide has more than one record, and returns null if it has none.
        CardRecord card = null;
        for (CardRecord c : cards) {
            if (slideId.equals(c.slideId)) {
                assertEquals(null, card);
                card = c;
            }
        }
        return card;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap after a while on the page (the page buttons ignore taps less than 0.5 s apart). */
    static void tap(android.app.Activity activity, int id) throws InterruptedException {
        later();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later() throws InterruptedException {
        // 510 ms is just over the page buttons' 0.5 s gap, and idling afterwards runs the work
        // that the waiting posted.
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
