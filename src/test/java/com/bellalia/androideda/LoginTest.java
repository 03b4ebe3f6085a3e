package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ImageView;

import com.bellalia.androideda.activity.GestureActivity;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.fragment.loginFragment.WaitingLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: login (QR, phone, quick re-login), base data sync, environment switch, version, session loss. */
public class LoginTest extends AppTest {

    private static long count(String table) {
        Cursor c = SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    @Test
    public void qrLoginStoresTheUserAndBaseDataThenSetsAGesture() {
        network(app, android.net.ConnectivityManager.TYPE_WIFI);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !server.received("drugorg/auth/key").isEmpty());
        waitFor(() -> ((ImageView) login.findViewById(R.id.login_qr_iv)).getDrawable() != null);
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WaitingLoginFragment);
        waitFor(() -> server.received("drugorg/basedata/getDoctors").size() > 0);
        next(GestureActivity.class);
        waitFor(() -> count("ta_hospital") > 0 && count("table_BaseDoctor") > 0);
        for (String t : new String[]{"table_user", "table_foldertree", "table_scenetag", "table_timetag",
                "table_customer", "table_customertag", "table_DoctorTitle", "table_HospitalDept",
                "ta_drug_variety", "ta_drug_hospital"}) {
            assertTrue(t, count(t) > 0);
        }
        assertEquals("e1001", com.bellalia.androideda.utils.UserInfosLogin.getInstance(app).getId());
    }
}
