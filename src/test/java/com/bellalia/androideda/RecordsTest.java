/*
 * Drives the visit record screens under Robolectric: each test starts with the user logged in
 * through loggedIn, stores its fixtures with the RecordsBase helpers, then clicks through
 * MainActivity's records tab, GetCustomerActivity, FindDoctorActivity, ShowEvaluationActivity,
 * DdaHistoyuActivity and HelperActivity. When a click starts another screen, open checks which
 * screen it was and builds it from that intent, and closed ends it once it has finished itself.
 * Results are read back from the DAOs and from the requests the server replacement recorded.
 * Fixtures are stored before the screens that read them are built.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bellalia.androideda.activity.GetCustomerActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.SelectAddressActivity;
import com.bellalia.androideda.db.dbdao.CardRecordDao;
import com.bellalia.androideda.db.dbdao.CustomerDao;
import com.bellalia.androideda.db.dbdao.DoctorDao;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.kyleduo.switchbutton.SwitchButton;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.androideda.activity.DdaHistoyuActivity;
import com.bellalia.androideda.activity.FindDoctorActivity;
import com.bellalia.androideda.activity.HelperActivity;
import com.bellalia.androideda.activity.ShowEvaluationActivity;
import com.bellalia.androideda.db.dbdao.DrugVarityDao;
import com.bellalia.androideda.db.dbdao.HospitalDao;
import com.bellalia.androideda.db.dbdao.HospitalDeptDao;
import com.bellalia.androideda.db.dbdao.PageRecordDao;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.bellalia.androideda.db.dbentity.Hospital;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.entity.ChoiceDoctorEvent;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowToast;

/** Visit records. */
public class RecordsTest extends RecordsBase {

    /**
     * Runs before each test so that user and its ids are set before presented, confirmed and
     * baseData read user.userId and access_context.
     */
    @Before
    public void loggedIn() {
        login();
    }

    /** Main's records tab with its unconfirmed records loaded; returns the pager's shown page. */
    private View recordsTab(MainActivity main) {
        // Clicking records_layout shows the tab; the pager is polled for because it exists and
        // gets its children only after the tab's records load.
        main.findViewById(R.id.records_layout).performClick();
        waitFor(() -> main.findViewById(R.id.vp) != null
                && ((ViewPager) main.findViewById(R.id.vp)).getChildCount() > 0);
        ViewPager vp = main.findViewById(R.id.vp);
        // The first child the pager built is taken as the page of the first record.
        return vp.getChildAt(0);
    }

    /**
     * Confirms the latest AlertDialog with its positive button, then goes through waitFor with a
     * condition that holds at once, as closed does.
     */
    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void confirmingARecordWithDoctorPlaceAndSummaryStoresItInState1() {
        baseData();
        CardRecord record = presented("s1", "Amlodipine basics", "g1", null, 1, 2);
        record.goodsEvaluation = 1;
        record.daEvaluation = 2;
        record.docterEvaluation = 3;
        // Stored again so the stored record carries the three evaluations set after presented
        // stored it.
        new CardRecordDao(app).addRole(record);
        // a later record, whose page the pager builds beside the shown one
        presented("s2", "Amlodipine dosing", "g1", null, 1);
        // Built only after both records are stored.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View page = recordsTab(home.get());

        // doctors: GetCustomerActivity with the record's drug group, its hospitals and departments
        page.findViewById(R.id.record_doctor).performClick();
        // Fails unless the doctor click started GetCustomerActivity.
        ActivityController<GetCustomerActivity> screen = open(GetCustomerActivity.class);
        GetCustomerActivity customers = screen.get();
        // The lists hold one entry more than their items (the counts elsewhere are written 1 + n),
        // so position 1 is the first item.
        waitFor(() -> ((ListView) customers.findViewById(android.R.id.list)).getCount() > 0);
        ListView hospitals = (ListView) customers.findViewById(R.id.hospital_list).findViewById(android.R.id.list);
        hospitals.performItemClick(null, 1, 1);
        ListView departs = (ListView) customers.findViewById(R.id.department_list).findViewById(android.R.id.list);
        departs.performItemClick(null, 1, 1);
        departs.performItemClick(null, 1, 1);
        GridView grid = customers.findViewById(R.id.doctor_list);
        // The doctor grid is filled after the department is chosen, so its size is polled.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Clicking the parent view of grid item 1 chooses that doctor; it is the one checked as Dr
        // Chen at the end.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.parent).performClick();
        customers.findViewById(R.id.btn_confirm).performClick();
        // btn_confirm must have finished the screen, or closed fails.
        closed(screen);

        // the place: no POI offline, the typed name is taken; the records keep the chosen doctor
        page.findViewById(R.id.record_location).performClick();
        // Main is paused while the address screen is in front and resumed after it closes, as the
        // system would do.
        home.pause();
        ActivityController<SelectAddressActivity> select = open(SelectAddressActivity.class);
        SelectAddressActivity address = select.get();
        ((EditText) address.findViewById(R.id.et_search)).setText("City Hospital east gate");
        address.findViewById(R.id.btn_use_input).performClick();
        closed(select);
        home.resume();
        // Waits until the latest dialog has been dismissed after the place was taken.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((SwitchButton) page.findViewById(R.id.visit)).setChecked(true);
        // With the visit switch on and no summary, saving is refused with the empty-summary toast.
        page.findViewById(R.id.saveRecord).performClick();
        assertEquals("拜访总结不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.record_summary)).setText("Discussed dosing");
        page.findViewById(R.id.saveRecord).performClick();
        // The network is switched off before the dialog is confirmed; the assertions below expect
        // state 1, while the rating test, left online, waits for state 2.
        network(app, null);
        confirmDialog();

        // Records are looked up by showDate, which presented set apart for each record.
        CardRecord saved = new CardRecordDao(app).queryByShowData(record.showDate);
        assertEquals(1, saved.state);
        assertTrue(saved.idVisit);
        assertEquals("Discussed dosing", saved.des);
        // The typed place name is stored as the record's coordinate.
        assertEquals("City Hospital east gate", saved.coordinate);
        assertEquals("Dr Chen", saved.doctorList.get(0).name);
        // The chosen doctor must be stored in both the doctor and the customer table.
        assertTrue(new DoctorDao(app).exist(saved.doctorList.get(0)));
        assertTrue(new CustomerDao(app).exist(saved.doctorList.get(0)));
    }

    /**
     * Once Main is destroyed, the records pager's adapter must no longer be registered with the
     * default EventBus.
     */
    @Test
    public void theRecordsPagerTakesNoEventsOnceItsScreenIsGone() {
        presented("s1", "Amlodipine basics", "g1", null, 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        recordsTab(home.get());
        Object pager = ((ViewPager) home.get().findViewById(R.id.vp)).getAdapter();
        home.pause().stop().destroy();
        // The adapter was read before destroy, while the screen still held it.
        assertFalse(EventBus.getDefault().isRegistered(pager));
    }

    @Test
    public void ratingARecordNeedsADdasPageRatingsFirstAndConfirmingKeepsAndUploadsTheRatings() throws Exception {
        // Both pages of s3 are stored unrated (0), and its history lists page s3p2.
        CardRecord record = presented("s3", "Heart failure overview", "g1", "[\"s3p2\"]", 0, 0);
        // The dda archive is downloaded from the server replacement and unpacked where the
        // evaluation screen reads it.
        unpacked("s3", "Heart failure overview", "dda");
        View page = recordsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        page.findViewById(R.id.record_judge).performClick();
        ActivityController<ShowEvaluationActivity> evaluation = open(ShowEvaluationActivity.class);
        ShowEvaluationActivity eva = evaluation.get();
        // Good, mid and bad for drug, da and doctor; the stored values checked at the end are 1, 2
        // and 3.
        eva.findViewById(R.id.record_variety_RG).findViewById(R.id.re_eva_good).performClick();
        eva.findViewById(R.id.record_da_EG).findViewById(R.id.re_eva_mid).performClick();
        eva.findViewById(R.id.record_doctor_RG).findViewById(R.id.re_eva_bad).performClick();
        eva.findViewById(R.id.learn_re_eva_over).performClick();
        // Finishing is refused with the please-finish-rating toast while the pages stay unrated.
        assertEquals("请完成评价", ShadowToast.getTextOfLatestToast());

        // the pages again in the order shown, each rated with the bottom buttons
        eva.findViewById(R.id.record_rejager).performClick();
        // The evaluation screen is paused while the history screen is in front and resumed after
        // it closes.
        evaluation.pause();
        ActivityController<DdaHistoyuActivity> history = open(DdaHistoyuActivity.class);
        // show_center rates the page shown and show_down the next one; the checks below expect 2
        // for the first page and 3 for the second, with a real half-second sleep after each click.
        for (int button : new int[] {R.id.show_center, R.id.show_down}) {
            history.get().findViewById(button).performClick();
            Thread.sleep(510);
        }
        history.get().findViewById(R.id.show_end_close).performClick();
        closed(history);
        // After the history screen, the same finish click is accepted and leads to the confirm
        // dialog.
        evaluation.resume();
        eva.findViewById(R.id.learn_re_eva_over).performClick();
        confirmDialog();
        closed(evaluation);

        // confirmed with a doctor: the stored and the uploaded record keep the ratings
        EventBus.getDefault().post(new ChoiceDoctorEvent(2, new ArrayList<>(Collections.singletonList(
                doctor("Dr Wang", "City Hospital", "Cardiology", "cu1")))));
        // The doctor arrives through a ChoiceDoctorEvent of type 2 rather than through the chooser
        // screen.
        page.findViewById(R.id.saveRecord).performClick();
        confirmDialog();
        // State 2 is reached only after the upload, so it is polled for before the uploaded
        // request is read.
        waitFor(() -> new CardRecordDao(app).queryByShowData(record.showDate).state == 2);
        // The first uploaded record's appraiseJsonStr must hold appraiseResult 2 before
        // appraiseResult 3, the page ratings in shown order.
        assertTrue(server.records().get(0).get("appraiseJsonStr").getAsString()
                .matches(".*\"appraiseResult\":2,.*\"appraiseResult\":3,.*"));
        CardRecord rated = new CardRecordDao(app).queryByShowData(record.showDate);
        assertEquals(1, rated.goodsEvaluation);
        assertEquals(2, rated.daEvaluation);
        assertEquals(3, rated.docterEvaluation);
        // Pages are queried by the record's showDate and come back in shown order.
        List<PageRecord> pages = new PageRecordDao(app).queryByCardId(record.showDate);
        assertEquals(2, pages.get(0).appraiseResult);
        assertEquals(3, pages.get(1).appraiseResult);
    }

    @Test
    public void choosingADrugGroupListsItsHospitalsDoctorsAndTheSearchFindsADoctorByName() {
        baseData();
        // The empty drug group makes the screen open its group popup, which is polled for.
        Intent intent = new Intent(app, GetCustomerActivity.class).putExtra("DRUG_VARIETY", "");
        GetCustomerActivity customers = Robolectric.buildActivity(GetCustomerActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        ListView groups = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Two drug groups plus one more entry.
        assertEquals(2 + 1, groups.getCount());
        // The order of the two groups is not fixed, so g2's position is found: 0 if the first item
        // is g2, else 1.
        int oncoral = ((DrugVariety) groups.getItemAtPosition(0)).id.equals("g2") ? 0 : 1;
        groups.performItemClick(null, oncoral, oncoral);
        ListView hospitals = (ListView) customers.findViewById(R.id.hospital_list).findViewById(android.R.id.list);
        assertEquals("River Clinic", ((Hospital) hospitals.getItemAtPosition(1)).name);
        // Counted as written for g2's one hospital, River Clinic at position 1.
        assertEquals(1 + 1 + 1, hospitals.getCount());
        hospitals.performItemClick(null, 1, 1);
        ListView departs = (ListView) customers.findViewById(R.id.department_list).findViewById(android.R.id.list);
        departs.performItemClick(null, 2, 2);
        departs.performItemClick(null, 1, 1);
        GridView grid = customers.findViewById(R.id.doctor_list);
        // The grid fills after the department clicks, so its size is polled.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Dr Liu", ((Doctor) grid.getAdapter().getItem(1)).name);

        customers.findViewById(R.id.et_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.doctor_name)).setText("Chen");
        GridView found = search.findViewById(R.id.mGridView);
        waitFor(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Choosing the match raises the chosen count on the screen behind the dialog to 1.
        assertEquals("1", ((TextView) customers.findViewById(R.id.choice_count)).getText().toString());
    }

    @Test
    public void addingADoctorStoresItWithItsServerIdAndRefusesTheSameDoctorAgain() {
        baseData();
        // Opened without a hospital or department so they must be picked on the screen.
        Intent intent = new Intent(app, FindDoctorActivity.class).putExtra("isCallBack", false).putExtra("showFirst", true);
        ActivityController<FindDoctorActivity> screen = Robolectric.buildActivity(FindDoctorActivity.class, intent).setup();
        FindDoctorActivity add = screen.get();
        // Waits until tagParent is hidden before the form is used.
        waitFor(() -> add.findViewById(R.id.tagParent).getVisibility() == View.GONE);
        add.findViewById(R.id.saveDoctor).performClick();
        // An empty name is refused with the empty-name toast.
        assertEquals("医生名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.doctor_name)).setText("Dr Sun");
        add.findViewById(R.id.doctor_hospital).performClick();
        // Hospital 0 of the popup; its name is read back below because the two hospitals' order is
        // not fixed.
        pick(0);
        add.findViewById(R.id.doctor_depart).performClick();
        ((ExpandableListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview))
                .performItemClick(null, 1, 1);
        add.findViewById(R.id.doctor_position).performClick();
        // Title position 2, sent below as Resident.
        pick(2);
        String hospital = ((EditText) add.findViewById(R.id.doctor_hospital)).getText().toString();
        assertEquals("Cardiology", ((EditText) add.findViewById(R.id.doctor_depart)).getText().toString());
        assertTrue(add.findViewById(R.id.saveDoctor).isEnabled());
        add.findViewById(R.id.saveDoctor).performClick();
        waitFor(add::isFinishing);

        // The first uploadCustomer request the server replacement recorded.
        Map<String, String> sent = server.received("eda/customer/uploadCustomer").get(0);
        assertEquals("Dr Sun", sent.get("name"));
        assertEquals("Resident", sent.get("title"));
        Doctor stored = new DoctorDao(app).getAllDocotrByUserID(user.userId).get(0);
        assertEquals(hospital, stored.hospital);
        // The stored doctor gets the server id the upload answered with.
        assertTrue(stored.serverId.startsWith("cu"));

        // Finds the chosen hospital's index: City Hospital is taken as 0, the other as 1.
        Hospital h = new HospitalDao(app).queryByUserId(user.userId).get(hospital.equals("City Hospital") ? 0 : 1);
        intent = new Intent(app, FindDoctorActivity.class).putExtra("HOSPITAL", h)
                .putExtra("HOSPITAL_DEPART", new HospitalDeptDao(app).queryByParentCode("D1", user.userId).get(0));
        FindDoctorActivity again = Robolectric.buildActivity(FindDoctorActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.doctor_name)).setText("Dr Sun");
        // Same name, hospital and department as the doctor just saved.
        again.findViewById(R.id.saveDoctor).performClick();
        // The duplicate is refused with the same-name-in-department toast.
        waitFor(() -> "该医院的同一科室下已存在相同姓名的医生".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The refused doctor is neither stored nor is the screen finished.
        assertEquals(1, new DoctorDao(app).getAllDocotrByUserID(user.userId).size());
    }

    @Test
    public void anAddedDoctorIsStoredAndUploadedWithItsHospitalsCode() {
        baseData();
        // The first hospital with the first department under parent D1 are passed in, so the
        // screen needs only a name.
        Hospital h = new HospitalDao(app).queryByUserId(user.userId).get(0);
        Intent intent = new Intent(app, FindDoctorActivity.class).putExtra("HOSPITAL", h)
                .putExtra("HOSPITAL_DEPART", new HospitalDeptDao(app).queryByParentCode("D1", user.userId).get(0));
        FindDoctorActivity add = Robolectric.buildActivity(FindDoctorActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.doctor_name)).setText("Dr Sun");
        add.findViewById(R.id.saveDoctor).performClick();
        waitFor(add::isFinishing);
        // The hospital's code is both sent as hospitalCode and stored as the doctor's hospitalID.
        assertEquals(h.code, server.received("eda/customer/uploadCustomer").get(0).get("hospitalCode"));
        assertEquals(h.code, new DoctorDao(app).getAllDocotrByUserID(user.userId).get(0).hospitalID);
    }

    /**
     * Clicks the given position in the listview of the latest popup window.
     */
    private void pick(int position) {
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        list.performItemClick(null, position, position);
    }

    @Test
    public void aDoctorsHistoryListsTheirConfirmedRecordsAndADoctorWithoutVisitsOpensEmptyAfterIt() {
        // The same Doctor object is put on each record, so all three confirmed records share one
        // doctor.
        Doctor chen = doctor("Dr Chen", "City Hospital", "Cardiology", null);
        confirmed(presented("s1", "Amlodipine basics", "g1", null, 1), null, chen);
        confirmed(presented("s4", "Statin study results", "g1", null, 3), null, chen);
        CardRecord uploaded = confirmed(presented("s2", "Amlodipine dosing", "g1", null, 2), null, chen);
        // One of Chen's records is moved on to state 2, as after an upload.
        uploaded.state = 2;
        new CardRecordDao(app).updateRecord(uploaded);
        // s5 lists Chen but stays in state 0, as never confirmed.
        CardRecord shownOnly = presented("s5", "Blood pressure targets", "g1", null, 1);
        shownOnly.doctorList = new ArrayList<>(Collections.singletonList(chen));
        new CardRecordDao(app).updateRecord(shownOnly);
        // Dr Liu is in the doctor table with no record.
        new DoctorDao(app).addDoctor(doctor("Dr Liu", "River Clinic", "Oncology", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.records_layout).performClick();
        waitFor(() -> main.findViewById(R.id.confirm_list) != null);
        ListView doctors = (ListView) main.findViewById(R.id.confirm_list).findViewById(android.R.id.list);
        // One extra entry plus the two doctors.
        waitFor(() -> doctors.getCount() == 1 + 2);
        // The doctors' order is not fixed, so Chen's position, 1 or 2, is found.
        int chenAt = ((Doctor) doctors.getItemAtPosition(1)).name.equals("Dr Chen") ? 1 : 2;
        doctors.performItemClick(null, chenAt, chenAt);
        waitFor(() -> main.findViewById(R.id.recordDetailVP) != null
                && ((ViewPager) main.findViewById(R.id.recordDetailVP)).getAdapter().getCount() == 3);

        // a doctor without visits opens after one with visits
        doctors.performItemClick(null, 3 - chenAt, 3 - chenAt);
        // The pager for a doctor without visits builds no pages.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.recordDetailVP)).getChildCount() == 0);
    }

    @Test
    public void withoutDrugGroupsHelperActivitysRefreshLoadsTheServersDrugGroupsAndHospitals() {
        // No baseData here, so the user has no drug groups or hospitals stored.
        Intent intent = new Intent(app, GetCustomerActivity.class).putExtra("DRUG_VARIETY", "g1");
        GetCustomerActivity customers = Robolectric.buildActivity(GetCustomerActivity.class, intent).setup().get();
        // The screen reports the missing groups and hospitals with a toast.
        waitFor(() -> "您现在还没有分管品种组和医院".equals(ShadowToast.getTextOfLatestToast()));
        // Idling the main looper for a second lets the screen go on to start HelperActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ActivityController<HelperActivity> helper = open(HelperActivity.class);
        helper.get().findViewById(R.id.refresh_data).performClick();
        // The refresh finishes the helper screen once the server's data is stored.
        waitFor(() -> helper.get().isFinishing());
        closed(helper);

        // Two drug groups, and two hospitals under g1, come from the server replacement.
        assertEquals(2, new DrugVarityDao(app).queryByUserId(user.userId).size());
        assertEquals(2, new HospitalDao(app).queryByUserIdDrugVariety(user.userId, "g1").size());
        // The customer screen still open behind the helper fills its list with the two hospitals
        // plus two more entries.
        waitFor(() -> ((ListView) customers.findViewById(android.R.id.list)).getCount() == 1 + 2 + 1);
    }
}
