package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.apayrechargein.app.R;

import org.junit.Test;

public class LoginTest extends AppTest {

    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.navView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void loginReachesDashboardWithHeaderAndHome() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        assertEquals("Asha Traders", text(dashboard, R.id.tvName));
        assertEquals("asha@example.com", text(dashboard, R.id.tvSubtitle));
        assertEquals("Distributor", text(dashboard, R.id.tvUsertype));
        assertEquals("9000000001", text(dashboard, R.id.tvUserName));
        assertEquals("25000", dashboard.prefs.getString("MaxDMR", null));
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof HomeFragment);
    }

    @Test
    public void wrongPasswordShowsBackendMessage() throws Exception {
        ActivityLogin login = submitLogin("9000000001", "wrong");
        assertEquals("Invalid username or password", awaitDialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        ActivityLogin login = submitLogin("9000000001", "");
        assertNotNull(login.passwordField.getError());
        assertNull(login.getSharedPreferences("MyPrefs", 0).getString("Username", null));
        assertNull(dialogText());
    }
}
