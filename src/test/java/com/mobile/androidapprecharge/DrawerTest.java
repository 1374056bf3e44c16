package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apayrechargein.app.R;

import org.junit.Test;

public class DrawerTest extends AppTest {

    private static <T extends Activity> T select(Dashboard dashboard, int itemId, Class<T> expected) {
        dashboard.navView.getMenu().performIdentifierAction(itemId, 0);
        return start(dashboard, expected);
    }

    private static String shownText(AboutUs page) {
        ViewGroup scrollView = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scrollView.getChildAt(0)).getText().toString();
    }

    private static String firstOperator(Dashboard dashboard, int itemId, String rechargeType) {
        SelectOperatorTollfree list = select(dashboard, itemId, SelectOperatorTollfree.class);
        assertEquals(rechargeType, list.getIntent().getStringExtra("rechargetype"));
        return (String) ((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0))
                .getAdapter().getItem(0);
    }

    private static <T extends ChangePwd> String submit(T form, String first, String second) throws Exception {
        form.firstField.setText(first);
        form.secondField.setText(second);
        form.findViewById(R.id.bttnSubmit).performClick();
        return awaitDialogText();
    }

    @Test
    public void eachItemStartsItsScreen() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        select(dashboard, R.id.nav_profile, EditProfile.class);
        select(dashboard, R.id.nav_changepwd, ChangePwd.class);
        select(dashboard, R.id.nav_changepin, ChangePin.class);
        assertEquals("Airtel\n198", firstOperator(dashboard, R.id.nav_mobile_toll_free, "Prepaid"));
        assertEquals("Airtel Digital TV\n12150", firstOperator(dashboard, R.id.nav_dth_toll_free, "DTH"));
        assertEquals(dashboard.getString(R.string.contact_us_text), shownText(select(dashboard, R.id.nav_contact, ContactUs.class)));
        assertEquals(dashboard.getString(R.string.about_us_text), shownText(select(dashboard, R.id.nav_about, AboutUs.class)));
        assertEquals(dashboard.getString(R.string.privacy_policy_text),
                shownText(select(dashboard, R.id.nav_privacy_policy, ActivityTermAndPrivacy.class)));
        dashboard.navView.getHeaderView(0).findViewById(R.id.editprofilelink).performClick();
        assertEquals("Asha Traders", start(dashboard, EditProfile.class).firstField.getText().toString());
    }

    @Test
    public void user2HasNoTollFreeItems() throws Exception {
        Dashboard dashboard = login("9000000003", "pass3");
        assertNull(dashboard.navView.getMenu().findItem(R.id.nav_mobile_toll_free));
        assertNull(dashboard.navView.getMenu().findItem(R.id.nav_dth_toll_free));
        assertNotNull(dashboard.navView.getMenu().findItem(R.id.nav_contact));
    }

    @Test
    public void editProfileChangesBackendAndPrefs() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        EditProfile form = select(dashboard, R.id.nav_profile, EditProfile.class);
        assertEquals("Profile updated successfully", submit(form, "Asha Stores", "stores@example.com"));
        assertEquals("Asha Stores", backend.user("9000000001").name);
        assertEquals("stores@example.com", backend.user("9000000001").email);
        assertEquals("Asha Stores", form.prefs.getString("Name", null));
        assertEquals("stores@example.com", form.prefs.getString("Email", null));
    }

    @Test
    public void changePasswordChecksOldOneAndLaterCallsSendTheNewOne() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        ChangePwd form = select(dashboard, R.id.nav_changepwd, ChangePwd.class);
        assertEquals("Old password is wrong", submit(form, "nope", "secret9"));
        assertEquals("pass1", form.prefs.getString("Password", null));
        assertEquals("Password changed successfully", submit(form, "pass1", "secret9"));
        assertEquals("secret9", backend.user("9000000001").password);
        assertEquals("secret9", form.prefs.getString("Password", null));

        ChangePin pin = select(dashboard, R.id.nav_changepin, ChangePin.class);
        assertEquals("Old PIN is wrong", submit(pin, "9999", "4321"));
        assertEquals("PIN changed successfully", submit(pin, "1111", "4321"));
        assertEquals("4321", backend.user("9000000001").pin);
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        Dashboard dashboard = login("9000000001", "pass1");
        ChangePin pin = select(dashboard, R.id.nav_changepin, ChangePin.class);
        pin.secondField.setText("4321");
        pin.findViewById(R.id.bttnSubmit).performClick();
        assertEquals("Please enter Old PIN", pin.firstField.getError().toString());
        assertNull(dialogText());
        assertEquals("1111", backend.user("9000000001").pin);
    }
}
