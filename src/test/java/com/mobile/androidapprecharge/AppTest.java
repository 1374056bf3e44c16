/*
 * Shared base for the app's Robolectric tests. Each test gets a StubBackend started on the default
 * port from stubs/seed.txt and stopped afterwards, so data changed by one test never reaches the
 * next. The static helpers drive screens as a user would: submitLogin and login click through
 * ActivityLogin, and start builds whatever an activity launched. await pumps the main looper while
 * a fetch completes, because FeedFetchTask delivers its result on the main thread.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TextView;

import backend.StubBackend;

import com.apayrechargein.app.R;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// Each test starts the stub backend afresh from its seed and walks the app from its launcher.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(StubBackend.DEFAULT_PORT, Paths.get("stubs/seed.txt"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart, which is about five seconds, idling the main looper each
     * time so posted callbacks such as onPostExecute run. It returns quietly on timeout and leaves
     * the caller's assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ActivityLogin submitLogin(String userName, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.etUserName)).setText(userName);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bttnLogin).performClick();
        return login;
    }

    /**
     * Waits until the login screen finishes, which happens only on Success, then returns the
     * Dashboard it started. The asserts in start fail when no Dashboard was launched.
     */
    static Dashboard login(String userName, String password) throws InterruptedException {
        ActivityLogin login = submitLogin(userName, password);
        await(() -> login.isFinishing());
        return start(login, Dashboard.class);
    }

    // The screen that the activity started, built as the system would.
    static <T extends Activity> T start(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the recorded intent off the queue, so each launch can be
        // built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static <T extends Activity> T openFromHome(Dashboard dashboard, int buttonId, Class<T> expected) {
        dashboard.findViewById(buttonId).performClick();
        return start(dashboard, expected);
    }

    // The text of the my_dialog dialog last shown, or null.
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null both when no alert dialog has been shown and when the latest one has no my_dialog
        // text view.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }

    static String awaitDialogText() throws InterruptedException {
        await(() -> dialogText() != null);
        return dialogText();
    }

    // A report: the date picker behind a date field, and the table after Search.
    static void pickDate(Activity report, int fieldId, int year, int month, int day) {
        report.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a 1-based month and the picker counts from 0, hence month - 1, e.g. 3
        // selects March.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date callback fill the field before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TableLayout awaitTable(Activity report) throws InterruptedException {
        TableLayout table = report.findViewById(R.id.table);
        await(() -> table.getChildCount() > 0);
        return table;
    }

    static TableLayout search(Activity report) throws InterruptedException {
        ((TableLayout) report.findViewById(R.id.table)).removeAllViews();
        report.findViewById(R.id.bttnSearch).performClick();
        return awaitTable(report);
    }
}
