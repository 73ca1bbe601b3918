/*
 * Drives the purchase screens from the home screen against the test server: the company summary
 * with its pending counts, the pending P.O. and WhyBuy lists, the approval screens with their
 * popups, the query desk and the two reports. Private helpers go from home to a list or detail
 * screen and return its root view, and they keep the activity in the shared field main so later
 * lookups use the same screen stack. A decision follows click, yes() for the confirmation, then a
 * wait on the toast, and it is checked by the row count of the list underneath going down by one.
 */
package com.talratro.android.lis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PurchaseTest extends AppTest {

    /**
     * Activity of the running test. It is set by home() in poList, whyBuyList and several tests,
     * and read by summaryRow, open and each current(main) lookup, so it must be set before any of
     * them runs.
     */
    private MainActivity main;

    /**
     * Opens home tile 0, requires the purchase summary fragment, asks its list for two rows and
     * returns row i. This method does not call home(), so main must already hold the activity.
     */
    private View summaryRow(int i) {
        Fragment f = openTile(main, 0);
        assertTrue(f instanceof Fragment_Purchase_Summary);
        return child(rows(f.getView(), R.id.list_purchase_summary, 2), i);
    }

    /**
     * Starts from a new home(), taps the P.O. count of the first company and returns the details
     * screen's root view once its list is asked for two rows.
     */
    private View poList() {
        main = home();
        click(summaryRow(0), R.id.purchase_summary_POcount);
        Fragment f = current(main);
        assertTrue(f instanceof Fragment_Purchase_Details);
        // The returned list is not kept, because callers look it up again by id in the view
        // returned below.
        rows(f.getView(), R.id.list_purchase_details, 2);
        return f.getView();
    }

    /**
     * The same path as poList, but through the WhyBuy count of the first company, ending on the
     * WhyBuy details screen.
     */
    private View whyBuyList() {
        main = home();
        click(summaryRow(0), R.id.purchase_summary_whybuycount);
        Fragment f = current(main);
        assertTrue(f instanceof Fragment_Purchase_Details_whybuy);
        rows(f.getView(), R.id.list_purchase_details_whybuy, 2);
        return f.getView();
    }

    /**
     * Clicks button inside row of the list listId, requires the new fragment to be an instance of
     * screen, then waits until the TextView loadedId contains loaded, because the details fill in
     * after the screen appears. The root view it returns is read by the callers' asserts.
     */
    private View open(View list, int listId, int row, int button, Class<?> screen, int loadedId, String loaded) {
        click(child(list.findViewById(listId), row), button);
        Fragment f = current(main);
        assertTrue(screen.isInstance(f));
        waitUntil(loaded, () -> ((TextView) f.getView().findViewById(loadedId)).getText().toString().contains(loaded));
        return f.getView();
    }

    /** Opens the popup with the button and returns its list. */
    private static ExpandableListView popupList(View screen, int button, int list) {
        // The button is clicked on every call, so each popupRows or popupRow call opens a new
        // popup instead of reading one left open.
        click(screen, button);
        return popup().findViewById(list);
    }

    /**
     * Counts only the children of group 0. popupsHoldOneGroupAfterComingBack checks that these
     * lists hold a single group.
     */
    private static int popupRows(View screen, int button, int list) {
        return popupList(screen, button, list).getExpandableListAdapter().getChildrenCount(0);
    }

    /** The texts of child i of the popup's list, opened with the button. */
    private static java.util.List<String> popupRow(View screen, int button, int list, int i) {
        ExpandableListView l = popupList(screen, button, list);
        // Passing null as the convert view makes the adapter build a new row, so the texts come
        // from the adapter's data and not from a view already on screen.
        return texts(l.getExpandableListAdapter().getChildView(0, i, false, null, l));
    }

    @Test
    public void summaryShowsEachCompanyWithCounts() {
        main = home();
        View row = summaryRow(0);
        assertTrue(texts(row).contains("LIS Motors"));
        // The first company row must show 2 pending P.O.s, 2 pending WhyBuys and a logo built from
        // R.drawable.logo_company.
        assertEquals("2", ((TextView) row.findViewById(R.id.purchase_summary_POcount)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.purchase_summary_whybuycount)).getText().toString());
        assertEquals(R.drawable.logo_company,
                shadowOf(((ImageView) row.findViewById(R.id.purchase_summary_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pendingPOsAndWhyBuysOfACompany() {
        View pos = poList();
        // Both lists open from the same summary row through different count fields, and each title
        // repeats the count of two.
        assertEquals("List of Pending P.O.( 2 )", ((TextView) pos.findViewById(R.id.purchase_details_title_count)).getText().toString());
        assertTrue(texts(child(pos.findViewById(R.id.list_purchase_details), 0)).contains("PO-1001"));
        View wbs = whyBuyList();
        assertEquals("List of Pending WhyBuy( 2 )",
                ((TextView) wbs.findViewById(R.id.purchase_details_whybuy_title_count)).getText().toString());
        // WB-504 is in row 1, so WB-503 is in row 0, which is the order the approval test relies
        // on.
        assertTrue(texts(child(wbs.findViewById(R.id.list_purchase_details_whybuy), 1)).contains("WB-504"));
    }

    @Test
    public void poViewPopupsThenApproveAndReject() {
        View po = open(poList(), R.id.list_purchase_details, 0, R.id.purchase_details_pO_btnpo,
                Fragment_Purchase_POapproval.class, R.id.purchase_poapproval_ponumber, "PO-1001");
        // Passing the texts as the message shows every text on screen if the check fails.
        assertTrue(texts(po).toString(), texts(po).contains("LIS Motors"));
        assertTrue(((TextView) po.findViewById(R.id.purchase_poapproval_amountB)).getText().toString().contains("4100.00"));
        assertTrue(((TextView) po.findViewById(R.id.purchase_poapproval_tat_wbreqdate)).getText().toString().contains("2026-11-28"));
        // Each popup is opened in turn from the same screen. The approval and attachment popups
        // use the same list id, so each count is read from the popup opened just before it.
        assertEquals(2, popupRows(po, R.id.purchase_poapproval_btn_popup_productlist, R.id.purchase_po_expandableList_product));
        assertEquals(1, popupRows(po, R.id.purchase_poapproval_btn_popup_tax, R.id.purchase_po_expandableList_tax));
        assertEquals(2, popupRows(po, R.id.purchase_poapproval_btn_popup_TnC, R.id.purchase_po_expandableList_terms));
        assertEquals(1, popupRows(po, R.id.purchase_poapproval_btn_popup_approval, R.id.purchase_whybuyapproval_expandableList2));
        assertEquals(1, popupRows(po, R.id.purchase_poapproval_btn_popup_attachment, R.id.purchase_whybuyapproval_expandableList2));
        // The approval bar is visible for PO-1001. For WB-501,
        // approvalBarHiddenForAWhyBuyNotWaitingForTheUser expects it GONE.
        assertEquals(View.VISIBLE, po.findViewById(R.id.purchase_poapproval_approvalbar).getVisibility());

        click(po, R.id.purchase_poapproval_btnapprove);
        yes();
        waitUntil("approval", () -> "P.O. Approved Successfully".equals(toast()));
        // After approval the app is back on the details list, which must fall from two rows to
        // one.
        View list = current(main).getView();
        rows(list, R.id.list_purchase_details, 1);

        // With PO-1001 gone, PO-1002 is now in row 0.
        View next = open(list, R.id.list_purchase_details, 0, R.id.purchase_details_pO_btnpo,
                Fragment_Purchase_POapproval.class, R.id.purchase_poapproval_ponumber, "PO-1002");
        assertEquals("CGST 6% + SGST 6%", text(next, R.id.purchase_poapproval_tax));
        // The leading space in each expected text stops a longer number from passing, so "
        // 71600.00" does not match "171600.00". The tax figures follow 6% + 6% = 12%, and 12% of
        // 71600.00 is 8592.00. Then 71600.00 + 8592.00 gives the grand total of 80092.00.
        assertTrue(text(next, R.id.purchase_poapproval_amountB).endsWith(" 71600.00"));
        assertTrue(text(next, R.id.purchase_poapproval_taxamount).endsWith(" 8592.00"));
        assertTrue(text(next, R.id.purchase_poapproval_grandtotal).endsWith(" 80092.00"));
        assertTrue(text(next, R.id.purchase_poapproval_amountdeviation).endsWith(" 5092.00"));
        String scanner = popupRow(next, R.id.purchase_poapproval_btn_popup_productlist, R.id.purchase_po_expandableList_product, 1).toString();
        // Row 1 is the second product. In the list form of its texts, 3400.00 and 64600.00 must
        // each be followed by a comma, and 64600.00 must also be the last text.
        assertTrue(scanner, scanner.contains(" 3400.00, ") && scanner.contains(" 64600.00, ") && scanner.endsWith(" 64600.00]"));
        // PO-1002 has two tax lines, against one for PO-1001.
        assertEquals(2, popupRows(next, R.id.purchase_poapproval_btn_popup_tax, R.id.purchase_po_expandableList_tax));
        click(next, R.id.purchase_poapproval_btnreject);
        // A reject with empty remarks only sets an error on the remarks field. No yes() is called
        // until the remarks are filled in.
        assertEquals("Enter Remarks!!!", ((EditText) next.findViewById(R.id.purchase_poapproval_txtremarks)).getError().toString());
        ((EditText) next.findViewById(R.id.purchase_poapproval_txtremarks)).setText("Price too high");
        click(next, R.id.purchase_poapproval_btnreject);
        yes();
        waitUntil("rejection", () -> "P.O. Rejected Successfully".equals(toast()));
        // Both P.O.s are now decided, so the list is empty. After going back, the summary row
        // shows a P.O. count of 0.
        rows(current(main).getView(), R.id.list_purchase_details, 0);
        main.onBackPressed();
        View summary = child(rows(current(main).getView(), R.id.list_purchase_summary, 2), 0);
        assertEquals("0", ((TextView) summary.findViewById(R.id.purchase_summary_POcount)).getText().toString());
    }

    @Test
    public void whyBuyViewDocumentsThenApproveAndReject() throws Exception {
        // WB-503 is the first pending WhyBuy and opens through btnwhybuy1 in its row.
        View wb = open(whyBuyList(), R.id.list_purchase_details_whybuy, 0, R.id.purchase_details_pO_btnwhybuy1,
                Fragment_Purchase_WhyBuyapproval.class, R.id.purchase_whybuyapproval_whyBuyNo, "WB-503");
        assertTrue(((TextView) wb.findViewById(R.id.purchase_whybuyapproval_whyBuyTotal)).getText().toString().contains("25200.00"));
        assertEquals("Asha Rao", ((TextView) wb.findViewById(R.id.purchase_whybuyapproval_requstedBy)).getText().toString());
        // The first popup goes through btn_popup and the second through btn_approval, and each has
        // one child in group 0.
        assertEquals(1, popupRows(wb, R.id.btn_popup, R.id.purchase_whybuyapproval_expandableList1));
        assertEquals(1, popupRows(wb, R.id.btn_approval, R.id.purchase_whybuyapproval_expandableList2));

        assertEquals(View.VISIBLE, wb.findViewById(R.id.purchase_whybuyapproval_approvalbar).getVisibility());
        ExpandableListView docs = wb.findViewById(R.id.purchase_whybuyapproval_expandableList_doc);
        // The test waits for three children in the documents list. The third is the entry with no
        // attachment, whose link is INVISIBLE, and the second has a clickable link.
        waitUntil("the documents on screen", () -> docs.getChildCount() == 3);
        assertTrue(texts(docs.getChildAt(2)).contains("NO ATTACHMENT"));
        assertEquals(View.INVISIBLE, docs.getChildAt(2).findViewById(R.id.purchase_whybuyapproval_doc_url).getVisibility());
        View doc = docs.getChildAt(1);
        assertTrue(doc.isShown());
        assertTrue(doc.findViewById(R.id.purchase_whybuyapproval_doc_url).performClick());
        // Clicking the link starts an ACTION_VIEW intent. The test then fetches its URL and
        // expects the WB-503 quotation text, which checks where the link really leads.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = new URL(view.getData().toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Quotation WB-503"));
        }

        click(wb, R.id.purchase_whybuyapproval_btnapprove);
        yes();
        waitUntil("approval", () -> "Whybuy Approved Successfully".equals(toast()));
        // lastStep reads the server's record: the approval of WB-503 is stored at level L1, and
        // the rejection of WB-504 further down is stored at L2.
        assertEquals("L1", lastStep("WB-503").get("aLevel").getAsString());
        View list = current(main).getView();
        // With WB-503 approved, the WhyBuy list falls from two rows to one, and WB-504 moves into
        // row 0.
        rows(list, R.id.list_purchase_details_whybuy, 1);

        View next = open(list, R.id.list_purchase_details_whybuy, 0, R.id.purchase_details_pO_btnwhybuy1,
                Fragment_Purchase_WhyBuyapproval.class, R.id.purchase_whybuyapproval_whyBuyNo, "WB-504");
        click(next, R.id.purchase_whybuyapproval_btnreject);
        // As on the P.O. screen, an empty-remarks reject only raises the field error and shows no
        // confirmation.
        assertEquals("Enter Remarks!!!", ((EditText) next.findViewById(R.id.purchase_whybuyapproval_txtremarks)).getError().toString());
        ((EditText) next.findViewById(R.id.purchase_whybuyapproval_txtremarks)).setText("Not this quarter");
        click(next, R.id.purchase_whybuyapproval_btnreject);
        yes();
        waitUntil("rejection", () -> "Whybuy Rejected Successfully".equals(toast()));
        assertEquals("L2", lastStep("WB-504").get("aLevel").getAsString());
        rows(current(main).getView(), R.id.list_purchase_details_whybuy, 0);
    }

    /** The last decision the server holds for the WhyBuy. */
    private com.google.gson.JsonObject lastStep(String whyBuyNo) {
        // Finds the whybuys record whose whyBuyNo matches in the purchase data the server holds,
        // and takes its approvals array. The last element is the newest decision. If the array is
        // empty, the index is -1 and get throws.
        com.google.gson.JsonArray steps = held("purchase", "whybuys", "whyBuyNo", whyBuyNo).getAsJsonArray("approvals");
        return steps.get(steps.size() - 1).getAsJsonObject();
    }

    @Test
    public void approvalBarHiddenForAWhyBuyNotWaitingForTheUser() {
        View list = poList();
        // Row 0 of the P.O. list reaches its source WhyBuy through btnwhybuy, not btnwhybuy1.
        click(child(list.findViewById(R.id.list_purchase_details), 0), R.id.purchase_details_pO_btnwhybuy);
        Fragment f = current(main);
        assertTrue(f instanceof Fragment_Purchase_WhyBuyapproval);
        // The test waits on the status text, since that is what shows WB-501 has loaded. Its
        // status is PO-Created, so the approval bar is GONE and the approve button is not shown.
        waitUntil("WB-501", () -> text(f.getView(), R.id.purchase_whybuyapproval_status).equals("PO-Created"));
        assertEquals(View.GONE, f.getView().findViewById(R.id.purchase_whybuyapproval_approvalbar).getVisibility());
        assertTrue(!f.getView().findViewById(R.id.purchase_whybuyapproval_btnapprove).isShown());
    }

    @Test
    public void queryDeskSendsToTickedPeopleOnly() {
        View list = whyBuyList();
        click(child(list.findViewById(R.id.list_purchase_details_whybuy), 0), R.id.purchase_details_pO_btnquerydesk1);
        Fragment f = current(main);
        assertTrue(f instanceof Fragment_Purchase_QueryDesk);
        View desk = f.getView();
        // The query history starts with one entry, and the mail list offers two people.
        rows(desk, R.id.purchase_whybuy_querydesk_querylist, 1);
        AdapterView<?> people = rows(desk, R.id.purchase_whybuy_querydesk_mailpersonlist, 2);

        click(desk, R.id.purchase_whybuy_querydesk_btnsendmail);
        // Empty remarks raise a field error before any confirmation. With remarks typed but nobody
        // ticked, confirming gives the "select at least 1 person" toast.
        assertEquals("Enter Remarks!!!", ((EditText) desk.findViewById(R.id.purchase_whybuy_querydesk_txtremarks)).getError().toString());
        ((EditText) desk.findViewById(R.id.purchase_whybuy_querydesk_txtremarks)).setText("Which vendor?");
        click(desk, R.id.purchase_whybuy_querydesk_btnsendmail);
        yes();
        assertEquals("select at least 1 person", toast());

        click(child(people, 0), R.id.Purchase_Whybuy_QueryDesklist_checkbox);
        View second = child(people, 1);
        // Person 1 is ticked and then unticked, so only person 0 stays selected.
        click(second, R.id.Purchase_Whybuy_QueryDesklist_checkbox);
        click(second, R.id.Purchase_Whybuy_QueryDesklist_checkbox);
        // Building row 0 with a null convert view and then reusing that view for row 1 checks that
        // the adapter sets each checkbox from its own row's state. The tick of row 0 must not
        // carry over into row 1.
        View reused = people.getAdapter().getView(0, null, people);
        assertTrue(((CheckBox) reused.findViewById(R.id.Purchase_Whybuy_QueryDesklist_checkbox)).isChecked());
        people.getAdapter().getView(1, reused, people);
        assertTrue(!((CheckBox) reused.findViewById(R.id.Purchase_Whybuy_QueryDesklist_checkbox)).isChecked());
        click(desk, R.id.purchase_whybuy_querydesk_btnsendmail);
        yes();
        waitUntil("the send", () -> "Query sent to asha.rao@lis.example".equals(toast()));
        // The toast names only the ticked recipient. Index 2 of the server's first sent query
        // holds the remarks.
        assertEquals("Which vendor?", server.purchase.sentQueries.get(0)[2]);

        list = current(main).getView();
        // Opening the desk again for the same WhyBuy shows two history entries, and the second
        // names the user who sent the query.
        click(child(rows(list, R.id.list_purchase_details_whybuy, 2), 0), R.id.purchase_details_pO_btnquerydesk1);
        AdapterView<?> talk = rows(current(main).getView(), R.id.purchase_whybuy_querydesk_querylist, 2);
        assertTrue(texts(row(talk, 1)).contains("Ravi Kumar"));
    }

    @Test
    public void reportsCountOnOpeningAndForDates() {
        main = home();
        View po = openTile(main, 4).getView();
        // Tile 4's report is checked when it opens: its first row reads as four texts, ending in a
        // count of 2.
        AdapterView<?> rows = rows(po, R.id.list_purchase_report, 2);
        assertEquals("[Asha Rao, 0, 0, 2]", texts(row(rows, 0)).toString());

        click(po, R.id.purchase_report_btnsubmit);
        // Submitting without a from date only raises an error on that field. With both dates
        // typed, the last count of the first row drops from 2 to 1.
        assertEquals("Enter From Date", ((EditText) po.findViewById(R.id.purchase_report_txt_fromdate)).getError().toString());
        ((EditText) po.findViewById(R.id.purchase_report_txt_fromdate)).setText("2026-12-01");
        ((EditText) po.findViewById(R.id.purchase_report_txt_todate)).setText("2026-12-31");
        click(po, R.id.purchase_report_btnsubmit);
        waitUntil("the dated report", () -> texts(row(rows, 0)).toString().equals("[Asha Rao, 0, 0, 1]"));

        main.onBackPressed();
        // Tile 5 opens after going back, and its first row holds other counts, with 2 in the
        // second text.
        View wb = openTile(main, 5).getView();
        AdapterView<?> wbRows = rows(wb, R.id.list_purchase_report, 2);
        assertEquals("[Asha Rao, 2, 0, 2]", texts(row(wbRows, 0)).toString());
    }

    /** Opens the query desk of the first pending WhyBuy, with a person ticked and remarks typed. */
    private View deskReadyToSend() {
        View list = current(main).getView();
        click(child(rows(list, R.id.list_purchase_details_whybuy, 2), 0), R.id.purchase_details_pO_btnquerydesk1);
        View desk = current(main).getView();
        click(child(rows(desk, R.id.purchase_whybuy_querydesk_mailpersonlist, 2), 0), R.id.Purchase_Whybuy_QueryDesklist_checkbox);
        ((EditText) desk.findViewById(R.id.purchase_whybuy_querydesk_txtremarks)).setText("Which vendor?");
        return desk;
    }

    @Test
    public void queryDeskLeftOrOfflineWhileSending() {
        View list = whyBuyList();
        // Inside this block the test holds server's lock while it sends from the desk it has just
        // opened. With remarks typed but nobody ticked, the toast asks for one person, and the
        // test goes back before it releases the lock.
        synchronized (server) {
            click(child(list.findViewById(R.id.list_purchase_details_whybuy), 0), R.id.purchase_details_pO_btnquerydesk1);
            View loading = current(main).getView();
            ((EditText) loading.findViewById(R.id.purchase_whybuy_querydesk_txtremarks)).setText("Which vendor?");
            click(loading, R.id.purchase_whybuy_querydesk_btnsendmail);
            yes();
            assertEquals("select at least 1 person", toast());
            main.onBackPressed();
        }
        View desk = deskReadyToSend();
        // The send and its confirmation run inside leaveWhileLoading, and the desk is then opened
        // again from the list.
        leaveWhileLoading(main, () -> {
            click(desk, R.id.purchase_whybuy_querydesk_btnsendmail);
            yes();
        });
        View again = deskReadyToSend();
        server.stop();
        // With the server stopped, the send ends with the slow-connection toast. The desk stays
        // the current screen and still shows the typed remarks.
        click(again, R.id.purchase_whybuy_querydesk_btnsendmail);
        yes();
        waitUntil("the failure", () -> "Internet connection is slow!".equals(toast()));
        assertTrue(current(main) instanceof Fragment_Purchase_QueryDesk);
        assertEquals("Which vendor?", text(again, R.id.purchase_whybuy_querydesk_txtremarks));
    }

    @Test
    public void popupsHoldOneGroupAfterComingBack() {
        View po = open(poList(), R.id.list_purchase_details, 0, R.id.purchase_details_pO_btnpo,
                Fragment_Purchase_POapproval.class, R.id.purchase_poapproval_ponumber, "PO-1001");
        click(po, R.id.purchase_poapproval_btnQueryDesk);
        main.onBackPressed();
        View back = current(main).getView();
        // The P.O. screen is left for the query desk and then reloaded on the way back. Its tax
        // popup must still hold exactly one group, so the reload must not add a second group.
        waitUntil("the reload", () -> text(back, R.id.purchase_poapproval_ponumber).contains("PO-1001"));
        assertEquals(1, popupList(back, R.id.purchase_poapproval_btn_popup_tax, R.id.purchase_po_expandableList_tax)
                .getExpandableListAdapter().getGroupCount());

        View wb = open(whyBuyList(), R.id.list_purchase_details_whybuy, 0, R.id.purchase_details_pO_btnwhybuy1,
                Fragment_Purchase_WhyBuyapproval.class, R.id.purchase_whybuyapproval_whyBuyNo, "WB-503");
        click(wb, R.id.purchase_whybuyapproval_btnQueryDesk);
        main.onBackPressed();
        View wbBack = current(main).getView();
        // The same check for the WhyBuy screen, through its btn_popup list.
        waitUntil("the reload", () -> text(wbBack, R.id.purchase_whybuyapproval_whyBuyNo).contains("WB-503"));
        assertEquals(1, popupList(wbBack, R.id.btn_popup, R.id.purchase_whybuyapproval_expandableList1)
                .getExpandableListAdapter().getGroupCount());
    }
}
