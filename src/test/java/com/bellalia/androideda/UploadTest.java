/*
 * Checks how a confirmed visit record and its page feedback reach the test server. The @Before
 * method logs in and confirms one record shown to two doctors: Dr Sun with no server id and Dr
 * Wang already linked to "cu1". state() rereads that record by showDate; the tests treat 1 as
 * waiting and 2 as uploaded. The cases cover the upload that starts when UserUploadRecordActivity
 * opens, the Wi-Fi-only setting holding uploads back on a mobile network, a broadcast that starts
 * UploadService, switching the setting off, and server refusals of feedback and of records.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bellalia.androideda.activity.SettingActivity;
import com.bellalia.androideda.activity.UserUploadRecordActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbdao.PageFeedBackDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
import com.bellalia.androideda.presenter.upload.UploadManager;
import com.bellalia.androideda.service.UploadService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Uploading visit records and page feedback. */
public class UploadTest extends RecordsBase {
    private CardRecord record;

    @Before
    public void aConfirmedRecord() {
        login();
        // The 1 and 3 reappear below as the appraiseResult of pages s1p1 and s1p2. The null server
        // id of Dr Sun forces a customer upload before the record can be sent.
        record = confirmed(presented("s1", "Amlodipine basics", "g1", null, 1, 3), "Discussed dosing",
                doctor("Dr Sun", "City Hospital", "Cardiology", null),
                doctor("Dr Wang", "City Hospital", "Cardiology", "cu1"));
    }

    private int state() {
        return new CardRecordDao(app).queryByShowData(record.showDate).state;
    }

    @Test
    public void aConfirmedRecordIsUploadedWithItsDoctorsServerIdsAndPageRatings() {
        Robolectric.buildActivity(UserUploadRecordActivity.class).setup();
        // Opening the screen is enough to start the upload; no button is pressed in this test.
        waitFor(() -> state() == 2);

        // Only Dr Sun lacks a server id, so exactly one customer upload is expected.
        assertEquals(1, server.received("eda/customer/uploadCustomer").size());
        String sunId = new DoctorDao(app).searchDoctor(user.userId, "Dr Sun").get(0).serverId;
        assertTrue(sunId.startsWith("cu"));
        // The id the server returned is stored both on the doctor row and on the customer row.
        assertEquals(sunId, new CustomerDao(app).searchByName(user.userId, "Dr Sun").get(0).id);
        JsonObject sent = server.records().get(0);
        // Ids are joined in the doctors' order: the newly assigned id first, then "cu1".
        assertEquals(sunId + ",cu1", sent.get("customerIds").getAsString());
        assertEquals("Dr Sun,Dr Wang", sent.get("customerNames").getAsString());
        assertEquals("1", sent.get("visitType").getAsString());
        assertEquals("Discussed dosing", sent.get("visitDesc").getAsString());
        // The 10 matches the two pages' followSecond of 5 each.
        assertEquals("10", sent.get("showSecond").getAsString());
        // appraiseJsonStr is compared as exact text, so field order, the stroke colour and the
        // null brushRecord of the page without strokes must all match.
        assertEquals("[{\"materialId\":\"s1p1\",\"followSecond\":5,\"appraiseResult\":1,"
                + "\"brushRecord\":[{\"color\":-65536,\"width\":4,\"points\":[[10,20],[30,40]]}]},"
                + "{\"materialId\":\"s1p2\",\"followSecond\":5,\"appraiseResult\":3,\"brushRecord\":null}]",
                sent.get("appraiseJsonStr").getAsString());
        assertTrue(new CardRecordDao(app).queryByShowData(record.showDate).uploadTime > 0);
    }

    @Test
    public void wifiOnlyWithoutWifiSendsNothingUntilTheNetworkComesBackAndUploadServiceSendsIt() throws Exception {
        // The setting is written back through LoginUserDao so that the upload code reads the
        // Wi-Fi-only flag from storage.
        user.wifiUpload = true;
        new LoginUserDao(app).addRole(user, user.userId);
        PageFeedBack feedback = new PageFeedBack();
        feedback.pageId = "s1p2";
        feedback.pageName = "Page 2";
        feedback.slideId = "s1";
        feedback.slideName = "Amlodipine basics";
        feedback.studyDate = System.currentTimeMillis();
        feedback.studyOrgId = user.drugCompanyId;
        feedback.studyUserId = user._userId;
        feedback.userId = user.userId;
        feedback.studyUserName = user.name;
        feedback.studyTreePath = "/f0/f1/f11/";
        // The msg checked at the end lacks the ":p2" suffix, so the part after the colon is not
        // sent.
        feedback.reMessage = "Dose table unclear:p2";
        // "0" marks the feedback as not yet uploaded, which is what queryUnUpdata returns until
        // the send succeeds.
        feedback.isUpdata = "0";
        new PageFeedBackDao(app).addRole(feedback);
        network(app, ConnectivityManager.TYPE_MOBILE);

        UserUploadRecordActivity screen = Robolectric.buildActivity(UserUploadRecordActivity.class).setup().get();
        screen.findViewById(R.id.checkUpload).performClick();
        // The real sleep and the always-true wait give any upload a chance to start, so the zero
        // count below means "held back" rather than "not yet sent".
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals(0, server.received("eda/customer/uploadCustomer").size() + server.records().size()
                + server.feedback().size());
        assertEquals(1, state());

        network(app, ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast makes the app start UploadService; Robolectric only records
        // that start, so the service is built and run by hand below.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        waitFor(() -> state() == 2 && server.feedback().size() == 1);
        assertEquals("Dose table unclear", server.feedback().get(0).get("msg").getAsString());
        waitFor(() -> new PageFeedBackDao(app).queryUnUpdata(user.userId).isEmpty());
    }

    @Test
    public void wifiOnlySwitchedOffInSettingsLetsTheCheckButtonUploadOnAMobileNetwork() throws Exception {
        user.wifiUpload = true;
        new LoginUserDao(app).addRole(user, user.userId);
        network(app, ConnectivityManager.TYPE_MOBILE);
        UserUploadRecordActivity screen = Robolectric.buildActivity(UserUploadRecordActivity.class).setup().get();
        screen.findViewById(R.id.checkUpload).performClick();
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals(1, state());

        // Clicking this switch turns Wi-Fi-only off; the idle lets the change take effect before
        // the check button is pressed again.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_wifi_upload)
                .performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.checkUpload).performClick();
        waitFor(() -> state() == 2);
    }

    @Test
    public void aRefusedFeedbackStaysWaitingWhenTheNextOneIsSent() throws Exception {
        UploadManager manager = new UploadManager(app);
        // Only the next feedback save is refused (code 0), so the first page fails and the second
        // succeeds.
        server.answerNext("eda/slide/feedback/save", 0, "Feedback refused");
        for (String page : new String[] {"s1p1", "s1p2"}) {
            PageFeedBack feedback = new PageFeedBack();
            feedback.pageId = page;
            feedback.userId = user.userId;
            feedback.reMessage = "Unclear";
            feedback.isUpdata = "0";
            new PageFeedBackDao(app).addRole(feedback);
            // The count is taken before sending so the wait below ends on this page's own request.
            int sent = server.received("eda/slide/feedback/save").size();
            manager.startUploadFeedBack(feedback);
            waitFor(() -> server.received("eda/slide/feedback/save").size() > sent);
            // settle lets the response be handled before the next feedback is added.
            settle(300);
        }
        // The refused s1p1 must stay unuploaded even though the later s1p2 went through.
        waitFor(() -> new PageFeedBackDao(app).queryUnUpdata(user.userId).size() == 1);
        assertEquals("s1p1", new PageFeedBackDao(app).queryUnUpdata(user.userId).get(0).pageId);
    }

    @Test
    public void aServerRefusalLeavesTheRecordWaitingAndTheCheckButtonSendsItAgain() {
        // The first record upload is refused; the retry gets the normal answer.
        server.answerNext("eda/showRecord/addShowRecord", 0, "Record refused");
        UserUploadRecordActivity screen = Robolectric.buildActivity(UserUploadRecordActivity.class).setup().get();
        waitFor(() -> server.received("eda/showRecord/addShowRecord").size() == 1);
        waitFor(() -> true);
        assertEquals(1, state());
        // A refused record is not counted among the server's stored records.
        assertEquals(0, server.records().size());

        screen.findViewById(R.id.checkUpload).performClick();
        waitFor(() -> state() == 2);
        // Two requests in all: the refused one at opening and the retry from the check button.
        assertEquals(2, server.received("eda/showRecord/addShowRecord").size());
        // the new doctor kept the server id of the first attempt
        assertEquals(1, server.received("eda/customer/uploadCustomer").size());
    }
}
