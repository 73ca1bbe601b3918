/*
 * Drives the HR screens opened from home tiles 2, 3 and 6 to 11 against the stub backend. Each
 * test signs in, waits until a list reaches an expected row count, and then acts through row
 * buttons, spinners and dialogs. It checks both what the screen shows and the records the stub
 * holds afterwards. Several expectations depend on the current month, because the screens default
 * to it and some lists have one row per day.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.DateFormatSymbols;
import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HrTest extends AppTest {

    /**
     * Set by tile() or by home() in a test. select() and previousMonth() need it as the activity
     * whose window they lay out.
     */
    private MainActivity main;

    /**
     * Signs in afresh on each call and opens tile n. It fails unless the shown fragment is of the
     * expected class, then returns that fragment's view.
     */
    private View tile(int n, Class<?> screen) {
        main = home();
        Fragment f = openTile(main, n);
        assertTrue(screen.isInstance(f));
        return f.getView();
    }

    /** Decides the first request of the list, with the remarks when they are given. */
    private void decideAttendance(AdapterView<?> list, int decision, String remarks) {
        // child() lays the list out, so this is the row the list actually shows, with its
        // listeners attached.
        View row = child(list, 0);
        Spinner decisions = row.findViewById(R.id.hr_list_employee);
        decisions.setSelection(decision);
        // A second layout pass lets the spinner's selection reach the shown row before the wait
        // below.
        child(list, 0);
        waitUntil("the decision's remarks", () -> text(row, R.id.HR_Att_txtremarks).equals(decisions.getSelectedItem().toString()));
        if (remarks != null) {
            ((EditText) row.findViewById(R.id.HR_Att_txtremarks)).setText(remarks);
        }
        // Submit opens a confirmation dialog, and yes() presses its positive button.
        click(row, R.id.hr_att_btnsubmit);
        yes();
        waitUntil("the update", () -> ShadowToast.showedToast("Attendance request updated."));
        // Cleared so the next call's wait cannot pass on this toast.
        ShadowToast.reset();
    }

    /** Picks the month before this one on a screen with the two spinners. */
    private void previousMonth(View s, int monthSpinner, int yearSpinner) {
        // In January, minusMonths(1) gives December of the previous year. Month spinner positions
        // start at 0, so month 12 is position 11.
        YearMonth before = YearMonth.now().minusMonths(1);
        select(main, s, monthSpinner, before.getMonthValue() - 1);
        // Only in January does the previous month fall in another year. The test takes position 0
        // of the year spinner to be that year.
        if (before.getYear() != YearMonth.now().getYear()) {
            select(main, s, yearSpinner, 0);
        }
    }

    @Test
    public void attendanceApprovalAndRevise() {
        View s = tile(2, Fragment_HR_Attapproval.class);
        // Three requests are pending at first. Picking employee entry 1 narrows the list to two,
        // with Asha Rao first.
        AdapterView<?> list = rows(s, R.id.list_att_details, 3);
        select(main, s, R.id.hr_list_employee, 1);
        rows(s, R.id.list_att_details, 2);
        assertEquals("Asha Rao", text(row(list, 0), R.id.HR_Att_Empname));
        decideAttendance(list, 1, "Came at noon");
        rows(s, R.id.list_att_details, 1);
        assertEquals("Approved Full Day", text(child(list, 0), R.id.HR_Att_txtremarks));
        decideAttendance(list, 2, null);
        rows(s, R.id.list_att_details, 0);
        // Spaces are removed, so only the words and count of the title matter.
        assertEquals("TotalRecords:0", text(s, R.id.list_att_title).replace(" ", ""));
        // Decision entry 1 stored status 3 with the typed remarks on request 501. Entry 2 stored
        // status 1 with its own text as the remarks on request 504.
        assertEquals("[3, Came at noon]", "[" + held("hr", "requests", "attpk", 501).get("status") + ", "
                + held("hr", "requests", "attpk", 501).get("appByOtherRemarks").getAsString() + "]");
        assertEquals("[1, Rejected]", "[" + held("hr", "requests", "attpk", 504).get("status") + ", "
                + held("hr", "requests", "attpk", 504).get("appByOtherRemarks").getAsString() + "]");

        // Status entry 2 lists one request. Its row shows day 3 of this month as year-month-day,
        // followed by the full English day name.
        select(main, s, R.id.hr_list_status, 2);
        rows(s, R.id.list_att_details, 1);
        assertTrue(texts(row(list, 0)).contains(YearMonth.now().atDay(3) + " - " + YearMonth.now().atDay(3).getDayOfWeek()
                .getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)));
        click(child(list, 0), R.id.hr_att_btnrevise);
        // Revise sends the request away from this status, so the list empties.
        waitUntil("the revise", () -> list.getAdapter().getCount() == 0);
        select(main, s, R.id.hr_list_status, 4);
        rows(s, R.id.list_att_details, 1);
        previousMonth(s, R.id.hr_list_month, R.id.hr_list_year);
        // The wait is on content, because the row count is 1 both before and after the month
        // changes.
        waitUntil("last month's request", () -> texts(row(list, 0)).contains("Card not read"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void leaveApprovalAndRevise() {
        View s = tile(3, Fragment_HR_Leaveapproval.class);
        // Two pending leaves: first a "Casual Leave" row, then one showing "Service".
        AdapterView<?> list = rows(s, R.id.list_leave_details, 2);
        View row = child(list, 0);
        assertTrue(texts(row).contains("Casual Leave"));
        assertTrue(texts(row(list, 1)).contains("Service"));
        click(row, R.id.hr_Leave_btnApprove);
        // Approving with empty remarks only marks the field; no request is sent, so the row stays.
        assertEquals("Enter Remarks", ((EditText) row.findViewById(R.id.HR_Leave_txtremarks)).getError().toString());
        ((EditText) row.findViewById(R.id.HR_Leave_txtremarks)).setText("Enjoy");
        click(row, R.id.hr_Leave_btnApprove);
        waitUntil("the approval", () -> ShadowToast.showedToast("Leave Approved"));
        rows(s, R.id.list_leave_details, 1);
        View next = child(list, 0);
        assertTrue(texts(next).contains("Fever"));
        click(next, R.id.hr_Leave_btnReject);
        assertEquals("Enter Remarks", ((EditText) next.findViewById(R.id.HR_Leave_txtremarks)).getError().toString());
        ((EditText) next.findViewById(R.id.HR_Leave_txtremarks)).setText("Busy week");
        click(next, R.id.hr_Leave_btnReject);
        waitUntil("the rejection", () -> ShadowToast.showedToast("Leave Rejected"));
        // The stub kept each remarks text on its leave record: 701 was approved, 702 rejected.
        assertEquals("Enjoy", held("hr", "leaves", "leavePk", 701).get("remarks").getAsString());
        assertEquals("Busy week", held("hr", "leaves", "leavePk", 702).get("remarks").getAsString());

        // Status entry 1 now lists both decided leaves. Revising the first puts it back among the
        // pending, so entry 0 shows one row.
        select(main, s, R.id.hr_list_status_leave, 1);
        rows(s, R.id.list_leave_details, 2);
        click(child(list, 0), R.id.hr_leave_btnrevise);
        waitUntil("the revise", () -> ShadowToast.showedToast("Leave sent back to pending"));
        select(main, s, R.id.hr_list_status_leave, 0);
        rows(s, R.id.list_leave_details, 1);

        select(main, s, R.id.hr_list_status_leave, 1);
        rows(s, R.id.list_leave_details, 1);
        // Kept so the wait can tell when the previous month's reply has replaced the adapter, even
        // if the counts happen to match.
        Object thisMonth = list.getAdapter();
        previousMonth(s, R.id.hr_list_month_leave, R.id.hr_list_year_leave);
        // The stub's leave named by wedding is expected only when the previous month has 31 days.
        // After a 30-day month the count is 0.
        int wedding = YearMonth.now().minusMonths(1).lengthOfMonth() == 31 ? 1 : 0;
        waitUntil("last month's leaves", () -> list.getAdapter() != thisMonth && list.getAdapter().getCount() == wedding);
    }

    @Test
    public void teamAndMyAttendanceSummary() {
        View s = tile(6, Fragment_HR_AttTeamSummary.class);
        // Two team members. Asha's row reads absent 1, leave 2, half day 1.
        AdapterView<?> list = rows(s, R.id.list_att_team_details, 2);
        View asha = row(list, 0);
        assertEquals("Asha Rao", text(asha, R.id.HR_Att_team_Empname));
        assertEquals("1", text(asha, R.id.HR_Att_team_Absent));
        assertEquals("2", text(asha, R.id.HR_Att_team_Leave));
        assertEquals("1", text(asha, R.id.HR_Att_team_HalfDay));
        // The month spinner starts on this month, matched by its name in the default locale. For
        // example, March has value 3 and sits at index 2 of getMonths().
        assertEquals(new DateFormatSymbols().getMonths()[YearMonth.now().getMonthValue() - 1],
                ((Spinner) s.findViewById(R.id.hr_list_month_team)).getSelectedItem().toString());
        // The My Att radio switches the same list to a single row for the signed-in user.
        click(s, R.id.hr_list_radio_MyAtt);
        rows(s, R.id.list_att_team_details, 1);
        assertEquals("Ravi Kumar", text(row(list, 0), R.id.HR_Att_team_Empname));
        assertEquals("1", text(row(list, 0), R.id.HR_Att_team_Holiday));
    }

    @Test
    public void teamAttendanceDetails() {
        View s = tile(7, Fragment_HR_Att_teamDetails.class);
        // One row per day of this month, e.g. 30 rows in a 30-day month.
        int days = YearMonth.now().lengthOfMonth();
        AdapterView<?> list = rows(s, R.id.list_att_teamdetail, days);
        // Row 2, the third day, is absent with a deviation reason.
        assertEquals("A", text(row(list, 2), R.id.HR_Att_detailsdayStatus));
        assertEquals("Missed punch", text(row(list, 2), R.id.HR_Att_detailsdeviationReason));
        select(main, s, R.id.hr_list_employee_leavedetails, 1);
        // The wait is on content, because another employee's month has the same number of rows.
        waitUntil("Vikram's days", () -> "A".equals(text(row(list, 1), R.id.HR_Att_detailsdayStatus)));
    }

    @Test
    public void myAttendanceSummaryAndDetails() {
        View s = tile(8, Fragment_HR_MyAtt.class);
        AdapterView<?> list = rows(s, R.id.list_att_team_details, 1);
        assertEquals("Ravi Kumar", text(s, R.id.list_myatt_title));
        assertEquals("1", text(row(list, 0), R.id.HR_Att_team_LateComing));
        assertEquals(new DateFormatSymbols().getMonths()[YearMonth.now().getMonthValue() - 1],
                ((Spinner) s.findViewById(R.id.hr_list_month_team)).getSelectedItem().toString());
        // Back returns to the grid so tile 9 can be opened from there.
        main.onBackPressed();
        View d = openTile(main, 9).getView();
        AdapterView<?> days = rows(d, R.id.list_att_teamdetail, YearMonth.now().lengthOfMonth());
        // Row 3, the fourth day, carries the status "PL".
        assertEquals("PL", text(row(days, 3), R.id.HR_Att_detailsdayStatus));
    }

    @Test
    public void leaveBalancesOfTeamAndMine() {
        View s = tile(10, Fragment_HR_LeaveSummary.class);
        // Two leave types; Casual Leave has a balance of 9.
        AdapterView<?> list = rows(s, R.id.list_leave_summary, 2);
        assertEquals("Casual Leave", text(row(list, 0), R.id.HR_Leave_team_strLeaveType));
        assertEquals("9", text(row(list, 0), R.id.HR_Leave_team_Balance));
        main.onBackPressed();
        View mine = openTile(main, 11).getView();
        AdapterView<?> my = rows(mine, R.id.list_leave_summary, 2);
        assertEquals("0", text(row(my, 1), R.id.HR_Leave_team_Balance));
    }

    @Test
    public void userWithoutHrIdIsRefusedOnEachScreen() {
        // guest has no linked HR id, so every HR tile must refuse with a toast and leave the home
        // grid in place.
        main = home("guest", "Guest@12");
        // refusals[i] is the label shown for tiles[i]. Tiles 6 and 7 share "Team Att", and tiles 8
        // and 9 share "My Att".
        String[] refusals = {"Att Approval", "Leave Approval", "Team Att", "Team Att", "My Att", "My Att", "Leave Summary", "My Leave"};
        int[] tiles = {2, 3, 6, 7, 8, 9, 10, 11};
        for (int i = 0; i < tiles.length; i++) {
            openTile(main, tiles[i]);
            current(main);
            String expected = refusals[i] + " can not Proceed: HR-ID Not Linked to LIS";
            assertTrue(expected, ShadowToast.showedToast(expected));
            assertTrue(current(main) instanceof Fragment_Home);
            // Cleared so showedToast checks only the next tile's refusal.
            ShadowToast.reset();
        }
    }

    @Test
    public void leavingScreensBeforeTheirRepliesCrashesNothing() {
        main = home();
        for (int tile : new int[] {2, 3, 6, 7, 8, 9, 10}) {
            // leaveWhileLoading opens the tile and presses Back while the stub holds its replies.
            // The test passes if nothing throws when those replies arrive.
            leaveWhileLoading(main, () -> openTile(main, tile));
        }
    }

    @Test
    public void decisionsThatCannotBeSentKeepTheirRows() {
        View s = tile(3, Fragment_HR_Leaveapproval.class);
        AdapterView<?> list = rows(s, R.id.list_leave_details, 2);
        View row = child(list, 0);
        ((EditText) row.findViewById(R.id.HR_Leave_txtremarks)).setText("Enjoy");
        // Stopped after the rows loaded, so only the approval request fails.
        server.stop();
        click(row, R.id.hr_Leave_btnApprove);
        waitUntil("the failure", () -> ShadowToast.showedToast("Internet connection is slow!"));
        // A failed send must leave the row in the list.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void attendanceDecisionThatCannotBeSentKeepsItsRow() {
        View s = tile(2, Fragment_HR_Attapproval.class);
        AdapterView<?> list = rows(s, R.id.list_att_details, 3);
        View row = child(list, 0);
        // The decision is submitted with the row's default choice. The stopped server makes the
        // send fail, and all three rows must remain.
        server.stop();
        click(row, R.id.hr_att_btnsubmit);
        yes();
        waitUntil("the failure", () -> ShadowToast.showedToast("Internet connection is slow!"));
        assertEquals(3, list.getAdapter().getCount());
    }
}
