/*
 * Drives the Z-Form approval screens against the stub server's seed data: home, then tile 1 for a
 * four-row summary by company, then the Honda, VW or MB list by tapping a row's count. The helpers
 * chain through the shared main field, which summary() sets and brand(), select(), history() and
 * the tests then use, so summary() (directly or through brand()) must run first in each test.
 * search() types a query, taps search and waits until either the list's adapter is replaced or a
 * new toast appears, returning LC numbers or the toast text. history() and decide() open one row's
 * approval history and send an approve or reject with remarks, waiting for the server's reply
 * toast. The tests cover filters and search modes per company, the MB full view, decisions
 * shrinking the pending list, and leaving a screen or losing the server mid-request.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ZformTest extends AppTest {

    /**
     * Reassigned by every summary() call, so it is null until summary() runs and afterwards always
     * holds the latest home activity.
     */
    private MainActivity main;

    private View summary() {
        main = home();
        Fragment f = openTile(main, 1);
        assertTrue(f instanceof Fragment_Zform_Summary);
        // Four rows are expected; row 3 is the company that has no list screen, as
        // summaryShowsEachCompany checks.
        rows(f.getView(), R.id.list_zform_summary, 4);
        return f.getView();
    }

    private View brand(int row, Class<?> screen, int rows) {
        // Tapping a summary row's PO count, not the row itself, opens the list; the callers use
        // row 0 for Honda, 1 for VW and 2 for MB.
        click(child(summary().findViewById(R.id.list_zform_summary), row), R.id.purchase_summary_POcount);
        Fragment f = current(main);
        assertTrue(screen.isInstance(f));
        rows(f.getView(), R.id.list_zform, rows);
        return f.getView();
    }

    private void select(View screen, int spinner, int position) {
        select(main, screen, spinner, position);
    }

    /** Searches with the text and returns the LC numbers listed, or the toast when none. */
    private List<String> search(View screen, String text) {
        ((EditText) screen.findViewById(R.id.zform_txtsearchby)).setText(text);
        AdapterView<?> list = screen.findViewById(R.id.list_zform);
        // The adapter and toast are captured before the tap so the wait can tell a new reply from
        // an old one: rows arrive as a new adapter object, an empty result only as a toast whose
        // text differs from the previous toast; the same toast text twice in a row would not count
        // as a reply.
        Object before = list.getAdapter();
        String toastBefore = toast();
        click(screen, R.id.zform_btnsearch);
        waitUntil("the search", () -> list.getAdapter() != before || (toast() != null && !toast().equals(toastBefore)));
        List<String> out = new ArrayList<>();
        // Adapter identity chooses the branch: rows are read only when the adapter was replaced,
        // otherwise the single element is the toast, e.g. ["No Records Found"].
        if (list.getAdapter() != before) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(((TextView) row(list, i).findViewById(R.id.lcNumber)).getText().toString());
            }
        } else {
            out.add(toast());
        }
        return out;
    }

    /** Opens the history of list row i; checks its steps and the approve bar. */
    private View history(View list, int i, String lc, int steps, boolean canApprove) {
        // Tapping a row's status view opens its history; steps is the number of history rows
        // expected, e.g. 2 once HZ-1001 has been approved at L1.
        click(child(list.findViewById(R.id.list_zform), i), R.id.zform_AppStatus);
        View h = current(main).getView();
        rows(h, R.id.list_zform, steps);
        // The header shows the number after a "LC No : " prefix, which is cut off so a bare value
        // like HZ-1001 can be compared.
        assertEquals(lc, ((TextView) h.findViewById(R.id.LCNO)).getText().toString().replace("LC No : ", "").trim());
        // The approve bar is GONE, not INVISIBLE, once the form can no longer be decided.
        assertEquals(canApprove ? View.VISIBLE : View.GONE, h.findViewById(R.id.zform_btnapprove).getVisibility());
        return h;
    }

    private void decide(View h, int button, String remarks, String reply) {
        // The first tap with empty remarks must be refused with the field error and no dialog;
        // only the second tap, after remarks are set, asks for confirmation, which yes() answers.
        click(h, button);
        assertEquals("Enter Remarks", ((EditText) h.findViewById(R.id.zform_txtremarks)).getError().toString());
        ((EditText) h.findViewById(R.id.zform_txtremarks)).setText(remarks);
        click(h, button);
        yes();
        // Waits for the server's exact reply, e.g. "Z-Form HZ-1001 approved at L1.", using
        // Robolectric's record of shown toasts.
        waitUntil(reply, () -> org.robolectric.shadows.ShadowToast.showedToast(reply));
    }

    /** An MB row's dealer discount, wholesale car type and earning with claim. */
    private static String money(View row) {
        return text(row, R.id.totalDealerDiscount) + " " + text(row, R.id.wholesaleCarType) + " " + text(row, R.id.earningWithclaim);
    }

    @Test
    public void summaryShowsEachCompany() {
        View s = summary();
        AdapterView<?> list = s.findViewById(R.id.list_zform_summary);
        View honda = child(list, 0);
        assertTrue(texts(honda).contains("LIS Honda"));
        // Honda's count of 2 matches the two rows that brand(0, ...) then expects in its list.
        assertEquals("2", ((TextView) honda.findViewById(R.id.purchase_summary_POcount)).getText().toString());
        // The logo is checked by the resource id its drawable was created from, which
        // Robolectric's shadow records.
        assertEquals(R.drawable.logo_honda,
                shadowOf(((ImageView) honda.findViewById(R.id.purchase_summary_img)).getDrawable()).getCreatedFromResId());
        // Row 3 has no list screen, so tapping its count only shows a toast.
        click(child(list, 3), R.id.purchase_summary_POcount);
        assertEquals("Z-Form View not Avaliable in APP", toast());
    }

    @Test
    public void hondaListAndSearches() {
        View h = brand(0, Fragment_Zformapproval_Honda.class, 2);
        assertEquals("Total Records : 2", ((TextView) h.findViewById(R.id.list_zform_title)).getText().toString());
        AdapterView<?> rows = h.findViewById(R.id.list_zform);
        assertEquals("Y", text(row(rows, 0), R.id.ewFlag));
        assertEquals("N", text(row(rows, 1), R.id.ewFlag));
        assertEquals(List.of("HZ-1003"), search(h, "HZ-1003"));
        // Spinner choices stay set across searches, so each combination below resets the other
        // spinners to position 0 before trying the next.
        select(h, R.id.zform_list_branch, 1);
        assertEquals(List.of("HZ-1002"), search(h, ""));
        select(h, R.id.hr_list_status, 2);
        select(h, R.id.zform_list_searchby, 2);
        assertEquals(List.of("HZ-1004"), search(h, "meera"));
        select(h, R.id.zform_list_branch, 0);
        select(h, R.id.hr_list_status, 0);
        select(h, R.id.zform_list_searchby, 1);
        assertEquals(List.of("HZ-1001"), search(h, "9811100001"));
        select(h, R.id.zform_list_searchby, 3);
        assertEquals(List.of("HZ-1003"), search(h, "makgm1003"));
        // The same vehicle search that found HZ-1003 returns nothing under status position 4, so
        // search() returns the toast instead.
        select(h, R.id.hr_list_status, 4);
        assertEquals(List.of("No Records Found"), search(h, "makgm1003"));
    }

    @Test
    public void hondaHistoryApproveAndReject() {
        View list = brand(0, Fragment_Zformapproval_Honda.class, 2);
        View h = history(list, 0, "HZ-1001", 1, true);
        decide(h, R.id.zform_btnapprove, "Fine", "Z-Form HZ-1001 approved at L1.");
        list = current(main).getView();
        rows(list, R.id.list_zform, 1);
        // Each decision removes the form from the pending list: two rows at first, one after the
        // approval, none after the reject, which the toast below shows.
        h = history(list, 0, "HZ-1002", 1, true);
        decide(h, R.id.zform_btnreject, "Low margin", "Z-Form HZ-1002 rejected at L1.");
        waitUntil("the emptied list", () -> org.robolectric.shadows.ShadowToast.showedToast("No Records Found"));
        list = current(main).getView();
        // A search by LC number still finds HZ-1001 after it left the pending list; its history
        // now has two steps and no approve bar, and the second step's texts must carry the
        // approver's name.
        assertEquals(List.of("HZ-1001"), search(list, "HZ-1001"));
        h = history(list, 0, "HZ-1001", 2, false);
        assertTrue(texts(row(h.findViewById(R.id.list_zform), 1)).contains("Ravi Kumar"));
    }

    @Test
    public void mbListSearchFullViewAndDecisions() throws Exception {
        View mb = brand(2, Fragment_Zformapproval_MB.class, 2);
        AdapterView<?> rows = mb.findViewById(R.id.list_zform);
        assertEquals("15000 Retail 25000", money(row(rows, 0)));
        assertEquals("32000 Fleet 41000", money(row(rows, 1)));
        // Status position 7 with empty text gives only MZ-3003, which was not among the two rows
        // first shown.
        select(mb, R.id.hr_list_status, 7);
        assertEquals(List.of("MZ-3003"), search(mb, ""));
        select(mb, R.id.hr_list_status, 0);
        select(mb, R.id.zform_list_searchby, 2);
        assertEquals(List.of("MZ-3002"), search(mb, "joseph"));
        // A search with no match empties the list: the title reads 0 and the list is INVISIBLE
        // rather than GONE, and the next successful search must still list MZ-3002.
        assertEquals(List.of("No Records Found"), search(mb, "nobody"));
        assertEquals("Total Records : 0", text(mb, R.id.list_zform_title));
        assertEquals(View.INVISIBLE, mb.findViewById(R.id.list_zform).getVisibility());
        assertEquals(List.of("MZ-3002"), search(mb, "joseph"));

        // The View button opens a WebView; only the URL's prefix with the LC number and employee
        // key is fixed here, and the page is then fetched from the stub server outside the app, so
        // the server must be running.
        click(child(mb.findViewById(R.id.list_zform), 0), R.id.zform_View);
        WebView web = current(main).getView().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/mb/Mb_ZformPrintNew_APP.aspx?LCNo=MZ-3002&emploginpk=101"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Joseph Dsouza"));
        }
        // Back returns to the MB list, which must show its two pending rows again rather than the
        // one-row search result.
        main.onBackPressed();

        View list = current(main).getView();
        rows(list, R.id.list_zform, 2);
        View h = history(list, 0, "MZ-3001", 1, true);
        decide(h, R.id.zform_btnapprove, "Good deal", "Z-Form MZ-3001 approved at L1.");
        list = current(main).getView();
        rows(list, R.id.list_zform, 1);
        h = history(list, 0, "MZ-3002", 1, true);
        decide(h, R.id.zform_btnreject, "No", "Z-Form MZ-3002 rejected at L1.");
    }

    @Test
    public void vwListAndEachSearchMode() {
        View vw = brand(1, Fragment_Zformapproval_VW.class, 2);
        assertEquals(List.of("VZ-2001", "VZ-2002"), search(vw, ""));
        select(vw, R.id.zform_list_searchby, 3);
        assertEquals(List.of("VZ-2001", "VZ-2002", "VZ-2003"), search(vw, ""));
        // Search-by position 7 needs text: the hint changes, and a tap with empty text sets the
        // field error without searching.
        select(vw, R.id.zform_list_searchby, 7);
        EditText text = vw.findViewById(R.id.zform_txtsearchby);
        assertEquals("Enter Customer Name", text.getHint().toString());
        click(vw, R.id.zform_btnsearch);
        assertEquals("Enter Customer Name !", text.getError().toString());
        assertEquals(List.of("VZ-2002"), search(vw, "pooja"));
        select(vw, R.id.zform_list_searchby, 8);
        assertEquals("Enter Mobile No", text.getHint().toString());
        assertEquals(List.of("VZ-2003"), search(vw, "9822200003"));
        select(vw, R.id.zform_list_searchby, 9);
        assertEquals(List.of("VZ-2001", "VZ-2003", "VZ-2004"), search(vw, ""));
        select(vw, R.id.zform_list_searchby, 4);
        assertEquals(List.of("VZ-2004"), search(vw, ""));
        // Branch 1 with search-by position 9 narrows the three rows found under branch 0 to
        // VZ-2002, so the branch and search-by spinners combine.
        select(vw, R.id.zform_list_branch, 1);
        select(vw, R.id.zform_list_searchby, 9);
        assertEquals(List.of("VZ-2002"), search(vw, ""));
        select(vw, R.id.zform_list_searchby, 13);
        assertEquals(List.of("VZ-2003"), search(vw, ""));
    }

    @Test
    public void vwHistoryApproveAndReject() {
        View list = brand(1, Fragment_Zformapproval_VW.class, 2);
        View h = history(list, 0, "VZ-2001", 1, true);
        decide(h, R.id.zform_btnapprove, "OK", "Z-Form VZ-2001 approved at L1.");
        list = current(main).getView();
        rows(list, R.id.list_zform, 1);
        h = history(list, 0, "VZ-2002", 1, true);
        decide(h, R.id.zform_btnreject, "Incomplete papers", "Z-Form VZ-2002 rejected at L1.");
    }

    @Test
    public void hondaWithNoBranchesStillLists() {
        // Adds an empty branch array under key "2" in the stub's zform data before opening Honda,
        // so the list must still load its two rows when there are no branches to choose.
        server.data.getAsJsonObject("zform").getAsJsonObject("branches").add("2", new com.google.gson.JsonArray());
        brand(0, Fragment_Zformapproval_Honda.class, 2);
    }

    @Test
    public void leavingAListOrADecisionBeforeItsReplyCrashesNothing() {
        for (int brand = 0; brand < 3; brand++) {
            View s = summary();
            // The loop variable is copied to a local that is never reassigned, because a lambda
            // may only capture effectively final locals.
            int row = brand;
            // For each of the three companies the screen is left while its list request is still
            // in flight, so the reply arrives after that screen is gone.
            leaveWhileLoading(main, () -> click(child(s.findViewById(R.id.list_zform_summary), row), R.id.purchase_summary_POcount));
        }
        View h = history(brand(0, Fragment_Zformapproval_Honda.class, 2), 0, "HZ-1001", 1, true);
        ((EditText) h.findViewById(R.id.zform_txtremarks)).setText("Fine");
        // The same for a decision: approve and its confirmation run inside leaveWhileLoading, so
        // the server's reply comes after the history screen was left.
        leaveWhileLoading(main, () -> {
            click(h, R.id.zform_btnapprove);
            yes();
        });
    }

    @Test
    public void aDecisionThatCannotBeSentKeepsTheForm() {
        View h = history(brand(0, Fragment_Zformapproval_Honda.class, 2), 0, "HZ-1001", 1, true);
        ((EditText) h.findViewById(R.id.zform_txtremarks)).setText("Fine");
        // With the stub server stopped the decision cannot be sent; the app must show the
        // slow-connection toast and keep the Honda approval screen instead of going back to the
        // list.
        server.stop();
        click(h, R.id.zform_btnapprove);
        yes();
        waitUntil("the failure", () -> "Internet connection is slow!".equals(toast()));
        assertTrue(current(main) instanceof Fragment_Zformapproval_Honda_Approval);
    }
}
