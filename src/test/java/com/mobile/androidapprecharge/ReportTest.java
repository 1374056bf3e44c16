package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.apayrechargein.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void dmrRequestsShowByDateAndUser() throws Exception {
        DmrOfflineTest.fill(login("9000000002", "pass2"), "1500", "111");
        awaitDialogText();
        Dashboard dashboard = login("9000000001", "pass1");
        DmrOfflineTest.fill(dashboard, "700", "222");
        awaitDialogText();

        ActivityDmroffline report = openFromHome(dashboard, R.id.bttnDmrHistory, ActivityDmroffline.class);
        TableLayout table = awaitTable(report);
        assertEquals(3, table.getChildCount());
        assertEquals("ACCOUNTNO", cell(table, 0, 4));
        assertNotEquals(0, report.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Spinner users = report.findViewById(R.id.spUsers);
        await(() -> users.getAdapter() != null);
        assertEquals("Ravi Mobile (9000000002)", users.getAdapter().getItem(2));
        users.setSelection(2);
        table = search(report);
        assertEquals(2, table.getChildCount());
        assertEquals("111", cell(table, 1, 4));
        assertEquals("1500", cell(table, 1, 5));

        pickDate(report, R.id.etFrom, 2026, 1, 1);
        pickDate(report, R.id.imgTo, 2026, 1, 31);
        assertEquals("31-01-2026", ((TextView) report.findViewById(R.id.etTo)).getText().toString());
        assertEquals(1, search(report).getChildCount());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletTransfersShowWithinTheRange() throws Exception {
        ActivityWalletReport report = openFromHome(login("9000000002", "pass2"), R.id.bttnWalletReport,
                ActivityWalletReport.class);
        awaitTable(report);
        assertNotEquals(0, report.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        pickDate(report, R.id.etFrom, 2026, 12, 1);
        pickDate(report, R.id.etTo, 2026, 12, 10);
        TableLayout table = search(report);
        assertEquals(2, table.getChildCount());
        assertEquals("WT1001", cell(table, 1, 6));
        assertEquals("9000000002", cell(table, 1, 1));

        pickDate(report, R.id.imgTo, 2026, 12, 15);
        table = search(report);
        assertEquals(3, table.getChildCount());
        assertEquals("WT1003", cell(table, 2, 6));

        pickDate(report, R.id.imgFrom, 2026, 11, 1);
        pickDate(report, R.id.etTo, 2026, 11, 30);
        ShadowToast.reset();
        assertEquals(1, search(report).getChildCount());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }
}
