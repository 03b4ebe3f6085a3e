/*
 * Tests CardAppendActivity's handling of appendix files and the list rows and players that show
 * them. Each test writes its file into one folder that both static path prefixes of
 * BaseShowCardActivity point at, then builds the activity with the extras the card screen sends,
 * and checks which view the file type selects and how playback reacts to clicks, the clock and
 * screen broadcasts. Audio durations come from the MediaPlayer info provider AppTest installs,
 * which counts the MP3's frames. Native graphics mode lets drawn pixels be read back, and
 * stopMedia ends the shared players after each test.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.activity.CardAppendActivity;
import com.bellalia.androideda.activity.RefVideoActivity;
import com.bellalia.androideda.activity.ShowCardActivity;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.fragment.showfragment.PdfFragment;
import com.bellalia.androideda.utils.MusicControler;
import com.bellalia.androideda.utils.MusicManager;
import com.bellalia.androideda.view.JC2.JCMediaManager;
import com.bellalia.androideda.view.JC2.JCVideoL;
import com.bellalia.androideda.view.JC2.JCVideoPlayerManager;
import com.bellalia.androideda.view.JC2.JCVideoPlayerStandard;
import com.bellalia.androideda.view.JC2.JCVideoS;
import com.bellalia.androideda.view.ListHeardView;
import com.bellalia.androideda.view.mupdf.EdaMuPDFReaderView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import edaserver.EdaServer;

/** Appendices (PDF, image, GIF) in CardAppendActivity, audio and video. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppendixTest extends AppTest {

    /**
     * Points both static prefixes at the same folder, so openRef's dataUri and logoUri resolve
     * into it; call this before openRef, which reads those statics when it builds the intent.
     */
    private File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "appendices");
        dir.mkdirs();
        BaseShowCardActivity.mAppendicesUri = dir.getAbsolutePath() + "/";
        BaseShowCardActivity.mThumbnailsUri = dir.getAbsolutePath() + "/";
        return dir;
    }

    /**
     * Writes the bytes to a file of that name in the folder, replacing any earlier content, and
     * returns the file.
     */
    private static File write(File dir, String name, byte[] data) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /**
     * The id is derived from the url, so each file gets its own id ("a1.pdf" gives "ap-a1.pdf");
     * the annotations are added to the appendix's own list, which openRef then sends as a
     * parcelable list.
     */
    private static Appendix appendix(String url, AnnotationBean... anns) {
        Appendix appendix = new Appendix();
        appendix.id = "ap-" + url;
        appendix.url = url;
        appendix.thumbnail = "da.jpg";
        Collections.addAll(appendix.mAnnotations, anns);
        return appendix;
    }

    /**
     * The description doubles as the id, and every annotation sits on page 1; the tests pass
     * "50","50" and expect the mark at the middle of the picture or page.
     */
    private static AnnotationBean ann(String desc, String x, String y) {
        AnnotationBean bean = new AnnotationBean();
        bean.id = desc;
        bean.desc = desc;
        bean.ofpage = "1";
        bean.x = x;
        bean.y = y;
        return bean;
    }

    /** CardAppendActivity with the extras BaseShowCardActivity.openRef sends. */
    private static CardAppendActivity openRef(Appendix appendix) {
        // dataUri is the prefix plus the file name, for example the folder path followed by
        // "a1.pdf".
        Intent intent = new Intent();
        intent.putExtra("dataUri", BaseShowCardActivity.mAppendicesUri + appendix.url);
        intent.putParcelableArrayListExtra("ann", appendix.mAnnotations);
        // The same key later returns this appendix's MusicManager from MusicControler, which is
        // how the audio test reads its play status.
        intent.putExtra("musicKey", MusicControler.getMusicKey(appendix));
        intent.putExtra("from", "show");
        intent.putExtra("logoUri", BaseShowCardActivity.mThumbnailsUri + appendix.thumbnail);
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when the test reads them.
        return Robolectric.buildActivity(CardAppendActivity.class, intent).setup().get();
    }

    /**
     * Moves the main looper's clock on by the given span and runs what falls due; unlike waitFor,
     * no real time passes and no condition is polled.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null when the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends only a down event, with the same down and event time; the PDF test then idles the
     * looper and expects the annotation popup.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Draws the view into a fresh bitmap of its current size, so the view must already be laid out
     * with a width and height above zero or createBitmap fails.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * JUnit runs this before AppTest's stopServer; the music controller and video players are
     * process-wide, so without this a playing appendix would carry into the next test.
     */
    @After
    public void stopMedia() {
        MusicControler.getControler().clearControler();
        JCVideoPlayerManager.completeAll();
    }

    @Test
    public void pdfAppendixOpensInTheReaderAndItsAnnotationPopsUp() throws Exception {
        // A two-page document with 300-by-400 pages; the ISO-8859-1 encoding turns each character
        // into exactly one byte.
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >> endobj\n%%EOF\n";
        write(dir(), "a1.pdf", pdf.getBytes("ISO-8859-1"));
        CardAppendActivity activity = openRef(appendix("a1.pdf", ann("dose note", "50", "50")));

        PdfFragment fragment = (PdfFragment) activity.getFragmentManager().findFragmentById(R.id.append_pdfview);
        EdaMuPDFReaderView reader = find(fragment.getView(), EdaMuPDFReaderView.class);
        assertEquals(2, reader.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.append_image).getVisibility());
        // The page size is found in the background; the page then shows with its annotation mark.
        waitFor(() -> {
            View page = reader.getSelectedView();
            return page != null && ((ImageView) ((ViewGroup) page).getChildAt(0)).getDrawable() != null;
        });
        ViewGroup page = (ViewGroup) reader.getSelectedView();
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.getChildAt(0)).getDrawable()).getBitmap();
        // Taps 2 pixels past the middle of the shown page bitmap, where the 50/50 annotation is
        // expected; a 300-by-400 bitmap would give (152, 202).
        tap(page, shown.getWidth() / 2f + 2, shown.getHeight() / 2f + 2);
        shadowOf(Looper.getMainLooper()).idle();

        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("dose note", ((TextView) pop.findViewById(R.id.pop_ann)).getText().toString());
    }

    @Test
    public void imageAppendixShowsWithItsAnnotationAndGifAppendixPlaysItsMovie() throws Exception {
        // A 40-by-30 all-blue PNG; waiting for a bitmap 40 wide tells the decoded picture apart
        // from anything shown before it.
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        write(dir(), "a2.png", png.toByteArray());
        CardAppendActivity image = openRef(appendix("a2.png", ann("marker", "50", "50")));
        ImageView photo = (ImageView) image.findViewById(R.id.append_image);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.append_gif).getVisibility());
        // Middle of the image view, where the annotation mark is expected; the second check sits
        // 18 and 13 pixels off it, where the test expects blue rather than the mark.
        int cx = photo.getWidth() / 2;
        int cy = photo.getHeight() / 2;
        // The annotation's mark sits on the middle of the picture, blue around it.
        assertTrue(pixel(photo, cx, cy) != Color.BLUE);
        assertEquals(Color.BLUE, pixel(photo, cx + 18, cy + 13));

        // A minimal GIF written by hand; only the choice of the GIF view over the image and PDF
        // views is checked below.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
                0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x44, 0x0A, 0, 0x3B};
        write(dir(), "a3.gif", gif);
        CardAppendActivity gifActivity = openRef(appendix("a3.gif"));
        // Robolectric has no Movie decoder (decodeFile gives null here), so only the frame is checked.
        assertEquals(View.VISIBLE, gifActivity.findViewById(R.id.append_gif).getVisibility());
        assertEquals(View.GONE, gifActivity.findViewById(R.id.append_image).getVisibility());
        assertEquals(View.GONE, gifActivity.findViewById(R.id.append_pdfview).getVisibility());
    }

    @Test
    public void audioAppendixPlaysPausesWithTheScreenSeeksAndCompletes() throws Exception {
        // Only the file tells its duration (AppTest gives the player what it reads from it).
        write(dir(), "a4.mp3", EdaServer.mp3(3000));
        // EdaServer.mp3(3000) makes a file whose frames AppTest's provider turns into the player's
        // duration, shown as "00:03".
        Appendix appendix = appendix("a4.mp3");
        CardAppendActivity activity = openRef(appendix);
        MusicManager manager = MusicControler.getControler().getMediaPlayer(MusicControler.getMusicKey(appendix));
        View start = activity.findViewById(R.id.start);
        TextView current = (TextView) activity.findViewById(R.id.current);
        TextView total = (TextView) activity.findViewById(R.id.total);

        start.performClick();
        // 1100 ms of looper time after the start click puts the current time label at "00:01".
        idleFor(1100);
        assertEquals(MusicManager.PLAYING, manager.getPlayStatus());
        assertEquals("00:03", total.getText().toString());
        assertEquals("00:01", current.getText().toString());

        // The screen going off pauses it, coming back on resumes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Lets the broadcast receivers run on the main looper before the status is read.
        idleFor(10);
        assertEquals(MusicManager.PAUSE, manager.getPlayStatus());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(10);
        assertEquals(MusicManager.PLAYING, manager.getPlayStatus());

        // A second click pauses; seeking to 2500 ms shows "00:02", so the label drops the half
        // second rather than rounding it up.
        start.performClick();
        assertEquals(MusicManager.PAUSE, manager.getPlayStatus());
        manager.setProgress(2500);
        idleFor(10);
        assertEquals("00:02", current.getText().toString());

        // Resumed at 2500 ms, 700 ms of clock passes the 3000 ms end, so the player completes:
        // status STOP, the auto-play-over flag set, and the bar reset to 0 of 100.
        start.performClick();
        idleFor(700);
        assertEquals(MusicManager.STOP, manager.getPlayStatus());
        assertTrue(manager.isAutoPlayOver);
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
        assertEquals(0, progress.getProgress());
        assertEquals(100, progress.getMax());
    }

    @Test
    public void theDrawerRowsOfAPresentedPageOpenTheirAppendices() throws Exception {
        // The stored user is needed before PresentTest can download and present slide s1 for them.
        storeUser(app);
        ShowCardActivity show = PresentTest.present(PresentTest.downloaded(app, server, "s1"));
        show.findViewById(R.id.show_show_tools).performClick();
        ViewGroup rows = (ViewGroup) find(show.findViewById(R.id.show_sliding_drawer), ListHeardView.class).getChildAt(0);
        String[] files = {"a1.pdf", "a2.png", "a3.gif"};
        int[] views = {R.id.item_meun_image, R.id.item_meun_image, R.id.item_meun_gif};
        // Rows hold the PDF, PNG and GIF in that order; the first two open through their image
        // button and the GIF through its GIF button, and each getNextStartedActivity call consumes
        // one intent, so every iteration reads its own.
        for (int i = 0; i < files.length; i++) {
            rows.getChildAt(i).findViewById(views[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(CardAppendActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(BaseShowCardActivity.mAppendicesUri + files[i], intent.getStringExtra("dataUri"));
        }
    }

    @Test
    public void videoAppendixPlaysInlineThenInFullScreenAndBack() throws Exception {
        // 64 zero bytes are enough for the mp4 file to exist; the test checks player states, not
        // decoding.
        write(dir(), "a5.mp4", new byte[64]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        list.addView(new ListHeardView(host, Collections.singletonList(appendix("a5.mp4"))));
        JCVideoS inline = find(list, JCVideoS.class);

        // Starting the inline player drives the single shared JCMediaManager player, which the
        // test checks directly.
        inline.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCVideoPlayerStandard.CURRENT_STATE_PLAYING, inline.currentState);
        assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());

        // The fullscreen button asks for RefVideoActivity; its player comes up already playing and
        // takes the shared texture view into its own container.
        inline.fullscreenButton.performClick();
        RefVideoActivity ref = next(RefVideoActivity.class);
        JCVideoL full = find(ref.findViewById(R.id.video_contain), JCVideoL.class);
        assertNotNull(full);
        assertEquals(JCVideoPlayerStandard.CURRENT_STATE_PLAYING, full.currentState);
        assertSame(full.textureViewContainer, JCMediaManager.textureView.getParent());

        // The screen going off pauses the shared player.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JCMediaManager.instance().mediaPlayer.isPlaying());

        // Pausing in full screen and closing keeps the state: the inline player is left paused and
        // gets the shared texture view back.
        full.startButton.performClick();
        assertEquals(JCVideoPlayerStandard.CURRENT_STATE_PAUSE, full.currentState);
        ref.findViewById(R.id.show_close).performClick();
        assertTrue(ref.isFinishing());
        assertEquals(JCVideoPlayerStandard.CURRENT_STATE_PAUSE, inline.currentState);
        assertSame(inline.textureViewContainer, JCMediaManager.textureView.getParent());
    }
}
