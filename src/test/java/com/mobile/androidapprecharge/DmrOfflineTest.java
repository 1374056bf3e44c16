/*
 * Drives the Dmroffline form, opened from the dashboard's home button, against the stub backend.
 * The tests check both the screen and the balance stored in the stub. fill opens a fresh form,
 * sets every field and presses submit, leaving all checks to each test.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.apayrechargein.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DmrOfflineTest extends AppTest {

    static Dmroffline fill(Dashboard dashboard, String amount, String accountNo) {
        Dmroffline form = openFromHome(dashboard, R.id.bttnDmrOffline, Dmroffline.class);
        form.amountField.setText(amount);
        form.accountNoField.setText(accountNo);
        form.bankNameField.setText("Ravi Kumar");
        form.ifscField.setText("SBIN0000001");
        form.remarksField.setText("rent");
        form.submitButton.performClick();
        return form;
    }

    @Test
    public void requestIsRecordedAndFieldsClear() throws Exception {
        // The seeded balance of 5000 minus 1500 gives the 3500 asserted below, and the fields
        // clear only on success.
        Dmroffline form = fill(login("9000000002", "pass2"), "1500", "123456789");
        assertEquals("DMR offline request submitted, Ref DMR1001", awaitDialogText());
        assertEquals("", form.amountField.getText().toString());
        assertEquals("", form.accountNoField.getText().toString());
        assertEquals(3500, backend.user("9000000002").balance);
        // The form also shows the Up arrow in its action bar.
        assertNotEquals(0, form.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void amountOutsideLimitsIsRefusedOnTheSpot() throws Exception {
        Dashboard dashboard = login("9000000002", "pass2");
        // Too low, too high, not whole, and far above the limit: each is refused on the form with
        // the same message.
        for (String amount : new String[] { "99", "10001", "150.5", "99999999999" }) {
            Dmroffline form = fill(dashboard, amount, "123456789");
            assertEquals(View.VISIBLE, form.validateText.getVisibility());
            assertEquals("Amount value must be between ₹ 100 to ₹ 10000", form.validateText.getText().toString());
        }
        // No dialog and an unchanged 5000 balance show that no request reached the backend.
        assertNull(dialogText());
        assertEquals(5000, backend.user("9000000002").balance);
    }

    @Test
    public void missingAccountNoIsRefused() throws Exception {
        fill(login("9000000002", "pass2"), "1500", "");
        // No await is needed, because the check runs before any request and the dialog is already
        // showing.
        assertEquals("Please enter account no", dialogText());
        assertEquals(5000, backend.user("9000000002").balance);
    }

    @Test
    public void backendRefusalShowsItsMessageAndKeepsFields() throws Exception {
        // 6000 exceeds the seeded 5000 balance, so the backend refuses the request and the amount
        // stays in its field.
        Dmroffline form = fill(login("9000000002", "pass2"), "6000", "123456789");
        assertEquals("Insufficient balance", awaitDialogText());
        assertEquals("6000", form.amountField.getText().toString());
    }

    @Test
    public void failedFetchToastsError() throws Exception {
        Dashboard dashboard = login("9000000002", "pass2");
        // With the backend stopped the connection fails, so FeedFetchTask calls onError and the
        // form toasts ERROR.
        backend.stop();
        fill(dashboard, "1500", "123456789");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
    }
}
