/*
 * Checks the drug-variety download and the HttpManager request path against the test server, with
 * the user stored before each test. The download is subclassed so that its success and failure
 * hooks only bump counters, which the tests then wait on. One test checks the happy path, where
 * groups, hospitals and relations land in their DAOs and the recorded request carries the user id.
 * The others cover a missing network and an unreachable server address.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.bellalia.androideda.db.dbdao.DrugHospitalRelationDao;
import com.bellalia.androideda.db.dbdao.DrugVarityDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.presenter.drugvariety.DrugVarityDownload;
import com.bellalia.common.AppConfig;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The HTTP transport through HttpManager against the server replacement (the base data download). */
public class BaseDataTest extends AppTest {
    /**
     * Call counters written by the download's hooks: index 0 counts success calls and index 1
     * counts failure calls; JUnit builds a new test instance per test method, so each test starts
     * at zero.
     */
    private final int[] outcome = new int[2];

    @Before
    public void loggedIn() {
        storeUser(app);
    }

    /**
     * Each call makes a fresh download bound to the same counters, so a test can only tell calls
     * apart by the counts it waits for.
     */
    private DrugVarityDownload download() {
        return new DrugVarityDownload(app) {
            @Override
            protected void success() {
                outcome[0]++;
            }

            @Override
            protected void failure() {
                outcome[1]++;
            }
        };
    }

    @Test
    public void drugGroupsHospitalsAndRelationsAreStoredFromTheServer() {
        download().loadDrguGroupHospital();
        // Blocks until exactly one success has been counted; the DAO checks below would race the
        // download without this wait.
        waitFor(() -> outcome[0] == 1);
        assertEquals(2, new DrugVarityDao(app).queryByUserId("e1001").size());
        assertEquals(3, new DrugHospitalRelationDao(app).queryByUserID("e1001").size());
        assertEquals("City Hospital", new HospitalDao(app).queryByUserId("e1001").get(0).name);
        // The form sent to the server carries "u1001" as userId, while the stored rows are queried
        // under "e1001".
        assertEquals("u1001", server.received("drugorg/assignRelation/getAssignGoodsGroupList").get(0).get("userId"));
    }

    @Test
    public void withoutNetworkTheListenerFailsAndNothingIsSent() {
        // Passing null as the network type leaves no active connection for this test.
        network(app, null);
        download().loadDrguGroupHospital();
        // With no connection the test expects three failure calls, and the check below confirms
        // that no success call came alongside them.
        waitFor(() -> outcome[1] == 3);
        assertEquals(0, outcome[0]);
        assertTrue(server.received("drugorg/assignRelation/getAssignGoodsGroupList").isEmpty());
        // Puts Wi-Fi back once the assertions have passed.
        network(app, ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void aRequestNoServerAnswersReachesOnFailureWithAToast() {
        // Nothing listens on port 1 of the loopback address, so the post below cannot connect and
        // has to end in onFailure.
        AppConfig.saveEnvi(app, "http://127.0.0.1:1");
        // A one-element array lets the anonymous listener write a result the test thread can then
        // poll.
        String[] answer = new String[1];
        new HttpManager<Result>().post(app, "drugorg/appService/getVersion", Result.class, new HashMap<>(),
                new HttpManager.OnHttpListener<Result>() {
                    public void onSuccess(Result result) {
                        answer[0] = "success " + result.resultCode;
                    }

                    public void onSuccess(ArrayList<Result> result) {
                    }

                    public void onFailure(Exception e, String msg, int code) {
                        answer[0] = "failure";
                    }
                }, false, 1);
        waitFor(() -> answer[0] != null);
        assertEquals("failure", answer[0]);
        // Besides reaching onFailure, the failed request must also have shown at least one toast.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
