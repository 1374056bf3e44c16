/*
 * Checks Dashboard after a real login against the stub backend: logout from the drawer menu, Back
 * with the drawer open, and a failed update-flow result.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.apayrechargein.app.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    @Test
    public void logoutClearsPrefsAndDatabaseOnlyWhenConfirmed() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        // Two rows go into the local table so the test can tell a cleared database from one that
        // was never filled.
        DatabaseHelper db = new DatabaseHelper(dashboard);
        db.getWritableDatabase().execSQL("INSERT INTO " + DatabaseHelper.TABLE_NAME + " DEFAULT VALUES");
        db.getWritableDatabase().execSQL("INSERT INTO " + DatabaseHelper.TABLE_NAME + " DEFAULT VALUES");

        SharedPreferences prefs = dashboard.getSharedPreferences("MyPrefs", 0);
        dashboard.navView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Cancel must leave both MyPrefs and the table untouched.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnCancel).performClick();
        assertEquals("9000000001", prefs.getString("Username", null));
        assertEquals(2, db.getAllData().getCount());

        dashboard.navView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnSubmit).performClick();
        // After confirming, only refer remains, set to nodata, so every other stored value is
        // gone.
        assertEquals(Collections.singletonMap("refer", "nodata"), prefs.getAll());
        assertEquals(0, db.getAllData().getCount());
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        // start asserts that the next launched screen is ActivityLogin, and the dashboard finishes
        // so Back can't return to it.
        start(dashboard, ActivityLogin.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        // The drawer closes with an animation, so the loop steps it in 16 ms frames, at most 100,
        // until it reports closed.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void failedUpdateFlowToasts() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        // Calls onActivityResult directly with request code 530 and RESULT_CANCELED, whose
        // handling must show this toast.
        dashboard.onActivityResult(530, Activity.RESULT_CANCELED, null);
        assertEquals("Update flow failed!", ShadowToast.getTextOfLatestToast());
    }
}
