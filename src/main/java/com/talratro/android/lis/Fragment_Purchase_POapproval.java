/*
 * Shows one purchase order fetched from a server, lets the user open popups of its products,
 * taxes, terms, approvals and attachments, approve or reject it, or move to the linked why-buy and
 * query-desk screens. onCreateView binds the views, builds the request URL from the PONO argument
 * and login data, and starts HttpAsyncTask, which calls POST in the background and parses the JSON
 * reply into labels, the WHYBUYNO, REQUESTEDUSER and CFK fields, and five list adapters. The popup
 * buttons and the navigation buttons read that parsed state, so until the load finishes they see
 * null. Approve and reject overwrite the shared URL field and then run HttpAsyncTask1, which sends
 * it through POST1 and pops the back stack on success.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment for one purchase order. Its arguments must hold "PONO" and "commImageUrl" before
 * onCreateView runs.
 */
public class Fragment_Purchase_POapproval extends Fragment {
    /**
     * Row lists built in onPostExecute, one per reply section. Each is replaced with a new list on
     * every parse and then wrapped in the matching single-group list below.
     */
    private ArrayList<Purchase_Whybuy_approvalinformation> ArrayData1;
    private ArrayList<Purchase_Whybuy_Doclist> ArrayData2;
    private ArrayList<Purchase_PO_Tax> ArrayData3;
    private ArrayList<Purchase_PO_Tearms> ArrayData4;
    private ArrayList<Purchase_PO_Productlist> ArrayData5;
    MyApp objHelper;
    /**
     * URL is shared by both tasks: each task reads it in doInBackground, so it must be set before
     * execute. CFK, REQUESTEDUSER and WHYBUYNO come from the last poDetailsList entry and stay
     * null until a reply has been parsed. They are then passed to the why-buy and query-desk
     * fragments.
     */
    String URL, CFK, REQUESTEDUSER, PONO, WHYBUYNO, commImageUrl;
    TextView purchase_poapproval_companyname, purchase_poapproval_branchname, purchase_poapproval_ponumber, purchase_poapproval_podate,
            purchase_poapproval_potype, purchase_poapproval_quotno, purchase_poapproval_natureofexp, purchase_poapproval_requestedby
            , purchase_poapproval_remarks, purchase_poapproval_vendorname, purchase_poapproval_vendoradd, purchase_poapproval_amountA,
            purchase_poapproval_amountB, purchase_poapproval_tax, purchase_poapproval_taxamount, purchase_poapproval_penaltyper
            , purchase_poapproval_penaltyamount, purchase_poapproval_discount, purchase_poapproval_grandtotal, purchase_poapproval_amountdeviation,
            purchase_poapproval_tat_wbreqdate, purchase_poapproval_tat_podate, purchase_poapproval_tat_wbappdate;
    Button purchase_poapproval_btn_popup_productlist, purchase_poapproval_btn_popup_tax, purchase_poapproval_btn_popup_TnC,
            purchase_poapproval_btn_popup_approval, purchase_poapproval_btn_popup_attachment, btn_reject_PO, btn_approve_PO, btn_View_Whybuy
            , btn_QueryDesk;
    /**
     * layoutOfPopup holds the content of whichever popup was built last, and popupMessage the last
     * window shown. Each popup click replaces both.
     */
    LinearLayout layoutOfPopup, Layout_ApprovalBar;
    PopupWindow popupMessage;
    /**
     * Remarks field sent with approve or reject. Approve fills in default text when it is blank,
     * while reject refuses to send a blank one.
     */
    EditText et_remarks;

    /**
     * Adapters stay null until onPostExecute finds their section. Each popup click tests for null
     * before use, so a button pressed early only shows a toast.
     */
    private Purchase_Whybuy_ListAdapter1 listAdapter1;
    private Purchase_Whybuy_ListAdapter2 listAdapter2;
    private Purchase_PO_ListAdapter_Tax listAdapter3;
    private Purchase_PO_ListAdapter_Terms listAdapter4;
    private Purchase_PO_ListAdapter_ProductList listAdapter5;

    /**
     * List views from the last inflated popups. They are rebound to an adapter each time their
     * popup opens.
     */
    private ExpandableListView popupList_approval, popupList_doc, popupList_Tax, popupList_Tearms, popupList_Product;
    /**
     * Each group list holds at most one group, because every parse clears it before adding. The
     * adapter built over it therefore shows a single expandable group at index 0.
     */
    private ArrayList<Purchase_Whybuy_Approval1> approvalGroupList = new ArrayList<Purchase_Whybuy_Approval1>();
    private ArrayList<Purchase_Whybuy_Approval2> docGroupList = new ArrayList<Purchase_Whybuy_Approval2>();
    private ArrayList<Purchase_PO_Approval_Tax> taxGroupList = new ArrayList<Purchase_PO_Approval_Tax>();
    private ArrayList<Purchase_PO_Approval_Tearms> termsGroupList = new ArrayList<Purchase_PO_Approval_Tearms>();
    private ArrayList<Purchase_PO_Approval_Productlist> productGroupList = new ArrayList<Purchase_PO_Approval_Productlist>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PONO = getArguments().getString("PONO");
        getArguments().getString("createduserfk");
        commImageUrl = getArguments().getString("commImageUrl");

        View view = inflater.inflate(R.layout.fragment_purchase_poapproval, container, false);

        purchase_poapproval_companyname = (TextView) view.findViewById(R.id.purchase_poapproval_companyname);
        purchase_poapproval_branchname = (TextView) view.findViewById(R.id.purchase_poapproval_branchname);
        purchase_poapproval_ponumber = (TextView) view.findViewById(R.id.purchase_poapproval_ponumber);
        purchase_poapproval_podate = (TextView) view.findViewById(R.id.purchase_poapproval_podate);
        purchase_poapproval_potype = (TextView) view.findViewById(R.id.purchase_poapproval_potype);
        purchase_poapproval_quotno = (TextView) view.findViewById(R.id.purchase_poapproval_quotno);
        purchase_poapproval_natureofexp = (TextView) view.findViewById(R.id.purchase_poapproval_natureofexp);
        purchase_poapproval_requestedby = (TextView) view.findViewById(R.id.purchase_poapproval_requestedby);
        purchase_poapproval_remarks = (TextView) view.findViewById(R.id.purchase_poapproval_remarks);
        purchase_poapproval_vendorname = (TextView) view.findViewById(R.id.purchase_poapproval_vendorname);
        purchase_poapproval_vendoradd = (TextView) view.findViewById(R.id.purchase_poapproval_vendoradd);
        purchase_poapproval_amountA = (TextView) view.findViewById(R.id.purchase_poapproval_amountA);
        purchase_poapproval_amountB = (TextView) view.findViewById(R.id.purchase_poapproval_amountB);
        purchase_poapproval_tax = (TextView) view.findViewById(R.id.purchase_poapproval_tax);
        purchase_poapproval_taxamount = (TextView) view.findViewById(R.id.purchase_poapproval_taxamount);
        purchase_poapproval_penaltyper = (TextView) view.findViewById(R.id.purchase_poapproval_penaltyper);
        purchase_poapproval_penaltyamount = (TextView) view.findViewById(R.id.purchase_poapproval_penaltyamount);
        purchase_poapproval_discount = (TextView) view.findViewById(R.id.purchase_poapproval_discount);
        purchase_poapproval_grandtotal = (TextView) view.findViewById(R.id.purchase_poapproval_grandtotal);
        purchase_poapproval_amountdeviation = (TextView) view.findViewById(R.id.purchase_poapproval_amountdeviation);
        purchase_poapproval_tat_wbreqdate = (TextView) view.findViewById(R.id.purchase_poapproval_tat_wbreqdate);
        purchase_poapproval_tat_podate = (TextView) view.findViewById(R.id.purchase_poapproval_tat_podate);
        purchase_poapproval_tat_wbappdate = (TextView) view.findViewById(R.id.purchase_poapproval_tat_wbappdate);
        purchase_poapproval_btn_popup_productlist = (Button) view.findViewById(R.id.purchase_poapproval_btn_popup_productlist);
        purchase_poapproval_btn_popup_tax = (Button) view.findViewById(R.id.purchase_poapproval_btn_popup_tax);
        purchase_poapproval_btn_popup_TnC = (Button) view.findViewById(R.id.purchase_poapproval_btn_popup_TnC);
        purchase_poapproval_btn_popup_attachment = (Button) view.findViewById(R.id.purchase_poapproval_btn_popup_attachment);
        purchase_poapproval_btn_popup_approval = (Button) view.findViewById(R.id.purchase_poapproval_btn_popup_approval);
        btn_approve_PO = (Button) view.findViewById(R.id.purchase_poapproval_btnapprove);
        btn_reject_PO = (Button) view.findViewById(R.id.purchase_poapproval_btnreject);
        et_remarks = (EditText) view.findViewById(R.id.purchase_poapproval_txtremarks);
        Layout_ApprovalBar = (LinearLayout) view.findViewById(R.id.purchase_poapproval_approvalbar);
        // The approval bar starts hidden, and only the parsed order status can reveal it.
        Layout_ApprovalBar.setVisibility(LinearLayout.GONE);

        btn_View_Whybuy = (Button) view.findViewById(R.id.purchase_poapproval_btnViewWhybuy);
        btn_QueryDesk = (Button) view.findViewById(R.id.purchase_poapproval_btnQueryDesk);

        // The tests run in order, so a value containing both "2" and "1" gets the first icon. A
        // value matching none of the three leaves the button's drawable as the layout defines it.
        if (commImageUrl.trim().contains("2")) {
            btn_QueryDesk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.communication2), null);
        } else if (commImageUrl.trim().contains("1")) {
            btn_QueryDesk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.communication1), null);
        } else if (commImageUrl.trim().contains("Communication")) {
            btn_QueryDesk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.communication), null);
        }

        // Without a network no request is made. The labels keep their layout text, and every
        // adapter stays null, so each popup button only toasts.
        if (MyApp.isNetworkConnected(getActivity())) {
            // Host resource, path resource and query are concatenated as plain strings. PONO goes
            // in as given, with no encoding.
            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_poApproval);
            String[] result = MyApp.GetLoginData(getActivity());
            // Index 8 of the login data supplies the user key, so GetLoginData must return at
            // least nine entries here.
            URL += "poorderno=" + PONO + "&flag=view&createduserfk=" + result[8].trim();
            // The task reads the URL field when it runs, so the field has to hold the view URL
            // before this call.
            new HttpAsyncTask().execute();
        }

        // Product popup. It follows the same build pattern as the tax, terms, approval and
        // attachment popups below, each with its own adapter and layout.
        purchase_poapproval_btn_popup_productlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three conditions must pass: the adapter exists, it has groups, and it
                // reports a nonzero child type count. Otherwise a toast is shown and no window
                // opens.
                if (listAdapter5 == null || listAdapter5.isEmpty() || listAdapter5.getChildTypeCount() == 0) {
                    Toast.makeText(view.getContext(), "No Product Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), purchase_poapproval_btn_popup_productlist);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The first inflation supplies the list that gets the adapter. Its inner
                    // LinearLayout becomes the window content below.
                    final View popupView = layoutInflater.inflate(R.layout.raw_purchase_po_popup_product, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear_product);
                    popupList_Product = (ExpandableListView) popupView.findViewById(R.id.purchase_po_expandableList_product);
                    popupList_Product.setAdapter(listAdapter5);
                    // Group 0 is the single group that onPostExecute placed in productGroupList.
                    // Expanding it shows the rows at once.
                    popupList_Product.expandGroup(0);

                    // The window is created over a second, unused inflation of the same layout.
                    // setContentView then swaps in layoutOfPopup, so the list that actually shows
                    // is the one already bound to the adapter.
                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_po_popup_product, null, false), GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.WRAP_CONTENT);
                    // A background drawable together with outside-touchable lets a touch outside
                    // the popup close it. Transparency keeps the layout's own look.
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    // The popup is centred in the window of the clicked view, with no offset.
                    popupMessage.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Tax popup. It uses listAdapter3 and the tax layout, and is otherwise identical to the
        // product popup.
        purchase_poapproval_btn_popup_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter3 == null || listAdapter3.isEmpty() || listAdapter3.getChildTypeCount() == 0) {
                    Toast.makeText(view.getContext(), "No Tax Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), purchase_poapproval_btn_popup_tax);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.raw_purchase_po_popup_tax, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear_tax);
                    popupList_Tax = (ExpandableListView) popupView.findViewById(R.id.purchase_po_expandableList_tax);
                    popupList_Tax.setAdapter(listAdapter3);
                    popupList_Tax.expandGroup(0);

                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_po_popup_tax, null, false), GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    popupMessage.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Terms popup. It uses listAdapter4 and the terms layout.
        purchase_poapproval_btn_popup_TnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter4 == null || listAdapter4.isEmpty() || listAdapter4.getChildTypeCount() == 0) {
                    Toast.makeText(view.getContext(), "No Terms Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), purchase_poapproval_btn_popup_TnC);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.raw_purchase_po_popup_terms, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear_terms);
                    popupList_Tearms = (ExpandableListView) popupView.findViewById(R.id.purchase_po_expandableList_terms);
                    popupList_Tearms.setAdapter(listAdapter4);
                    popupList_Tearms.expandGroup(0);

                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_po_popup_terms, null, false), GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    popupMessage.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Approval popup. It uses listAdapter1 and shares its layout and view ids with the
        // attachment popup.
        purchase_poapproval_btn_popup_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter1 == null || listAdapter1.isEmpty() || listAdapter1.getChildTypeCount() == 0) {
                    Toast.makeText(view.getContext(), "No Approval Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), purchase_poapproval_btn_popup_approval);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear2);
                    popupList_approval = (ExpandableListView) popupView.findViewById(R.id.purchase_whybuyapproval_expandableList2);
                    popupList_approval.setAdapter(listAdapter1);
                    popupList_approval.expandGroup(0);

                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false), GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    popupMessage.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Attachment popup. It uses listAdapter2 with the same layout as the approval popup, so
        // only the adapter differs.
        purchase_poapproval_btn_popup_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter2 == null || listAdapter2.isEmpty() || listAdapter2.getChildTypeCount() == 0) {
                    Toast.makeText(view.getContext(), "No Attachment Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), purchase_poapproval_btn_popup_attachment);

                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear2);
                    popupList_doc = (ExpandableListView) popupView.findViewById(R.id.purchase_whybuyapproval_expandableList2);

                    if (listAdapter2 != null && !listAdapter2.isEmpty() && listAdapter2.getChildTypeCount() != 0) {
                        popupList_doc.setAdapter(listAdapter2);
                        popupList_doc.expandGroup(0);
                    }


                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false), GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    popupMessage.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });


        // Approve flow: it fills in default remarks if needed, asks for confirmation, then sends
        // the approve request.
        btn_approve_PO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only text counts as blank. For example, "   " is replaced just like
                // "", so an approval always carries non-empty remarks.
                if (et_remarks.getText().length() == 0 || et_remarks.getText().toString().trim().isEmpty()) {
                    et_remarks.setText("OK - approved from LIS Android App");
                }

                // Nothing is sent until the user taps yes. Tapping no just closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                        .setTitle("Confirmation")
                        .setMessage("Do you really want to Approve this P.O.?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // When offline, the yes tap does nothing and shows no message.
                                if (MyApp.isNetworkConnected(getActivity())) {
                                    // This overwrites the shared URL that the view load used,
                                    // pointing it at the approve or reject endpoint.
                                    URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_poapprovereject);
                                    String[] result = MyApp.GetLoginData(getActivity());
                                    try {
                                        // Only the remarks are URL-encoded, as UTF-8. The flag,
                                        // PONO and the user key from index 8 are appended as
                                        // given.
                                        URL += "flag=Approve&poorderno=" + PONO + "&remarks=" + URLEncoder.encode(et_remarks.getText().toString(), "UTF-8") + "&userfk=" + result[8].trim();

                                        // The task is started only after the whole URL string is
                                        // built. If building fails, no request is made.
                                        new HttpAsyncTask1().execute();
                                    } catch (Exception ex) {
                                        Toast.makeText(getActivity().getApplicationContext(), "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                                        et_remarks.setError("remove special character from remarks");
                                        et_remarks.requestFocus();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null);
                alert.show();
            }
        });

        // Reject flow. Unlike approve, it requires the user's own remarks and supplies no default
        // text.
        btn_reject_PO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same blank test as approve: text that is empty or only whitespace blocks the
                // confirmation dialog.
                if (!(et_remarks.getText().length() == 0 || et_remarks.getText().toString().trim().isEmpty())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Reject this P.O.?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (MyApp.isNetworkConnected(getActivity())) {
                                        URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_poapprovereject);
                                        String[] result = MyApp.GetLoginData(getActivity());
                                        try {
                                            // Built like the approve URL, differing only in
                                            // flag=Reject. Both go to the same endpoint resource.
                                            URL += "flag=Reject&poorderno=" + PONO + "&remarks=" + URLEncoder.encode(et_remarks.getText().toString(), "UTF-8") + "&userfk=" + result[8].trim();
                                            new HttpAsyncTask1().execute();
                                        } catch (Exception ex) {
                                            Toast.makeText(getActivity().getApplicationContext(), "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                                            et_remarks.setError("remove special character from remarks");
                                            et_remarks.requestFocus();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null);
                    alert.show();
                } else {
                    // With blank remarks, the field shows an error and takes focus, and no request
                    // is made.
                    et_remarks.setError("Enter Remarks!!!");
                    et_remarks.requestFocus();
                }
            }
        });

        // Opens the why-buy screen for this order, using values saved from the last parsed reply.
        // Before a reply they are null.
        btn_View_Whybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putString("WHYBUYNO", WHYBUYNO);
                args.putString("COMPANYCODE", CFK);
                args.putString("requestedUserPk", REQUESTEDUSER);
                args.putString("commImageUrl", commImageUrl);
                // The shared home flag is cleared before navigating away.
                MyApp.viewIsAtHome = false;
                Fragment_Purchase_WhyBuyapproval fragobj = new Fragment_Purchase_WhyBuyapproval();
                fragobj.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // replace plus addToBackStack means back returns to this purchase-order screen.
                transaction.replace(R.id.content_frame, fragobj).addToBackStack("WHYBUY");
                transaction.commit();
            }
        });

        // Opens the query desk with just the why-buy number and requesting user. Company code and
        // icon value are not passed.
        btn_QueryDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putString("WHYBUYNO", WHYBUYNO);
                args.putString("requestedUserPk", REQUESTEDUSER);
                MyApp.viewIsAtHome = false;
                Fragment_Purchase_QueryDesk fragobj = new Fragment_Purchase_QueryDesk();
                fragobj.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragobj).addToBackStack("QUERYDESK");
                transaction.commit();
            }
        });


        return view;
    }

    /**
     * Sends an HTTP GET, despite the name, with a bearer token taken from index 0 of the login
     * data. It returns the body as one string. Any exception is logged and "" is returned, which
     * the caller's JSON parse rejects, so the user sees the "No Record Found" dialog.
     */
    public static String POST(String url, Context con) {
        String result = "";
        try {
            HttpGet get = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] result1 = MyApp.GetLoginData(con);
            String jwt = result1[0];

            get.addHeader("Authorization", "Bearer " + jwt);

            HttpResponse httpResponse = httpclient.execute(get);
            InputStream inputStream = httpResponse.getEntity().getContent();

            // When the entity gives no stream, result stays "".
            if (inputStream != null)
                result = convertInputStreamToString(con, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Reads the whole body line by line and joins the lines with no separator, so line breaks
     * disappear. For example, "{\n\"a\":1}\n" becomes "{\"a\":1}". The reader uses the platform
     * default charset.
     */
    private static String convertInputStreamToString(Context con, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Loads the order details. It ignores its varargs and reads the URL field instead, and fills
     * this fragment's views and adapters on the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created when the task is constructed. The fragment must therefore be
         * attached at that point, because getActivity() supplies its context.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Purchase: P.O. View");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String strFinalMessage = getString(R.string.str_waiting);

            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(strFinalMessage);
            // The span runs from 0 to the message length, so the whole text is black.
            ssbuilder.setSpan(fcs, 0, strFinalMessage.length(), 0);
            pDialog.setMessage(ssbuilder);

            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns at once if the fragment has been detached, because every later step needs
            // the activity for resources, toasts or adapters.
            if (getActivity() == null) return;
            pDialog.dismiss();

            try {
                // An empty reply, as POST returns on failure, throws JSONException here. That
                // jumps to the "No Record Found" dialog.
                JSONObject JObjectlist = new JSONObject(result.toString());
                // A non-null "message" means an error or notice, and the header fields are
                // skipped. Text containing "Authorization" goes to AuthenticationCheck, and
                // anything else is toasted. The sections after this block are parsed either way.
                if (!JObjectlist.isNull("message")) {
                    if (JObjectlist.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), JObjectlist.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), JObjectlist.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (!JObjectlist.isNull("poDetailsList")) {
                        JSONArray po = JObjectlist.getJSONArray("poDetailsList");

                        // Each entry overwrites the same labels and fields, so with several
                        // entries the last one wins.
                        for (int i = 0; i < po.length(); i++) {
                            JSONObject poobj = po.getJSONObject(i);
                            // Saved for the why-buy and query-desk buttons.
                            WHYBUYNO = poobj.getString("whyBuyNo");
                            REQUESTEDUSER = poobj.getString("requestedFK");
                            CFK = poobj.getString("companyCode");

                            purchase_poapproval_companyname.setText(poobj.getString("aliasName"));
                            purchase_poapproval_branchname.setText(poobj.getString("branchName"));
                            purchase_poapproval_ponumber.setText(poobj.getString("pO_OrderNo"));
                            // Date and time are joined with one space.
                            purchase_poapproval_podate.setText(poobj.getString("pO_OrderDate") + " " + poobj.getString("pO_OrderTime"));
                            purchase_poapproval_potype.setText(poobj.getString("pO_OrderType"));
                            purchase_poapproval_quotno.setText(poobj.getString("pO_OrderQuotationNo"));
                            purchase_poapproval_natureofexp.setText(poobj.getString("pO_OrderNature"));
                            purchase_poapproval_requestedby.setText(poobj.getString("requestedUser"));
                            purchase_poapproval_remarks.setText(poobj.getString("pO_OrderRemarks"));
                            purchase_poapproval_vendorname.setText(poobj.getString("vendorName"));
                            purchase_poapproval_vendoradd.setText(poobj.getString("vendorAddr"));
                            // Each amount is read as a double, whole or not. For example, 1250.5
                            // is shown as the Rs string, a space, and "1250.50".
                            purchase_poapproval_amountA.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("whybuyTotalAmount")));
                            purchase_poapproval_amountB.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("pO_OrderTotalGrossAmount")));
                            // Taxes and penalty percentage are shown as raw strings. Only the
                            // amount fields are formatted to two decimals.
                            purchase_poapproval_tax.setText(poobj.getString("pO_OrderTotalTaxes"));
                            purchase_poapproval_taxamount.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("pO_OrderTotalTaxAmount")));
                            purchase_poapproval_penaltyper.setText(poobj.getString("penaltyCharge"));
                            purchase_poapproval_penaltyamount.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("penaltyAmount")));
                            purchase_poapproval_discount.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("pO_OrderDiscount")));
                            purchase_poapproval_grandtotal.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("pO_OrderGrandTotal")));
                            purchase_poapproval_amountdeviation.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", poobj.optDouble("amtDiff")));

                            String[] result1 = MyApp.GetLoginData(getActivity());

                            // The approval bar is shown only for the listed P.O. states when the user is an approver
                            if (poobj.getInt("pO_OrderStatus") == 6 && poobj.getString("isApproval").toString().trim().compareTo("1") == 0) {
                                Layout_ApprovalBar.setVisibility(LinearLayout.VISIBLE);
                                // Status 6 for an approver shows the bar with approve hidden,
                                // leaving only reject.
                                btn_approve_PO.setVisibility(View.INVISIBLE);

                            } else if (!(poobj.getInt("pO_OrderStatus") == 7 && poobj.getString("isApproval").toString().trim().compareTo("1") == 0)) {
                                if ((poobj.getInt("pO_OrderStatus") == 8 || poobj.getInt("pO_OrderStatus") == 0) && poobj.getString("isApproval").toString().trim().compareTo("1") == 0) {
                                    Layout_ApprovalBar.setVisibility(LinearLayout.VISIBLE);
                                }
                            }
                        }
                    }
                }


                // Turnaround section. Each entry overwrites the three labels, so the last one
                // wins. A label reads as the date text plus the day gap, for example "3" becomes
                // "<date> (3 Days)".
                if (!JObjectlist.isNull("potatanalysislist")) {
                    JSONArray po = JObjectlist.getJSONArray("potatanalysislist");

                    for (int i = 0; i < po.length(); i++) {
                        JSONObject poobj = po.getJSONObject(i);
                        purchase_poapproval_tat_wbreqdate.setText(poobj.getString("wbReq"));
                        purchase_poapproval_tat_wbappdate.setText(poobj.getString("wbApprove") + " (" + poobj.getString("apprDiff") + " Days)");
                        purchase_poapproval_tat_podate.setText(poobj.getString("poCrate") + " (" + poobj.getString("poCrDiff") + " Days)");

                    }
                }


                // Approval section. The button shows total entries over the number whose trimmed
                // status equals "Approved". For example, three entries with two approved give
                // "Approval Info(3/2)".
                if (!JObjectlist.isNull("poapprovallist")) {
                    JSONArray approvedlist0 = JObjectlist.getJSONArray("poapprovallist");
                    ArrayData1 = new ArrayList<Purchase_Whybuy_approvalinformation>();
                    int count = 0;
                    for (int i = 0; i < approvedlist0.length(); i++) {
                        JSONObject child = approvedlist0.getJSONObject(i);
                        Purchase_Whybuy_approvalinformation obj = new Purchase_Whybuy_approvalinformation(child.getString("aLevel"), child.getString("name"), child.getString("astaus"), child.getString("adate"), child.getString("atime"), child.getString("remarks"));
                        ArrayData1.add(obj);
                        if (child.getString("astaus").trim().equals("Approved")) {
                            count++;
                        }
                    }
                    purchase_poapproval_btn_popup_approval.setText("Approval Info(" + String.valueOf(approvedlist0.length()) + "/" + count + ")");
                    Purchase_Whybuy_Approval1 apprvalinfo = new Purchase_Whybuy_Approval1("Approval Information", ArrayData1);
                    // These group lists are fields created once per fragment instance, so each
                    // parsed response replaces the group before the adapter is rebuilt over it.
                    approvalGroupList.clear();
                    approvalGroupList.add(apprvalinfo);
                    listAdapter1 = new Purchase_Whybuy_ListAdapter1(getActivity(), approvalGroupList);
                } else {
                    purchase_poapproval_btn_popup_approval.setText("Approval Info(0)");
                }

                // Attachment section. Rows are numbered from 1, with an empty third constructor
                // argument.
                if (!JObjectlist.isNull("poattachlist")) {
                    JSONArray doclist0 = JObjectlist.getJSONArray("poattachlist");
                    ArrayData2 = new ArrayList<Purchase_Whybuy_Doclist>();
                    String doccount = "";
                    int sr = 0;
                    for (int i = 0; i < doclist0.length(); i++) {
                        JSONObject child = doclist0.getJSONObject(i);
                        sr++;
                        Purchase_Whybuy_Doclist obj = new Purchase_Whybuy_Doclist(sr, child.getString("id"), "", child.getString("quotation"), child.getString("whyBuyNo"), child.getString("downloadFileURL"));
                        ArrayData2.add(obj);
                        // This is recomputed on every pass, so the last pass decides. One entry
                        // with a blank download URL gives "0", and two entries give "2". An empty
                        // array never runs the loop, leaving "" and the label "Attachment()".
                        doccount = (i == 0 && child.getString("downloadFileURL").trim().isEmpty() && child.getString("downloadFileURL").trim().length() == 0 ? "0" : String.valueOf(doclist0.length()));
                    }
                    purchase_poapproval_btn_popup_attachment.setText("Attachment(" + doccount + ")");
                    Purchase_Whybuy_Approval2 doc = new Purchase_Whybuy_Approval2("Attachment", ArrayData2);
                    docGroupList.clear();
                    docGroupList.add(doc);
                    listAdapter2 = new Purchase_Whybuy_ListAdapter2(getActivity(), docGroupList);
                } else {
                    purchase_poapproval_btn_popup_attachment.setText("Attachment(0)");
                }

                // Tax Details
                if (!JObjectlist.isNull("potaxdlist")) {
                    // taxAmount is read with getInt, so a fractional value such as 12.75 is stored
                    // as 12. The other tax columns are kept as strings.
                    JSONArray taxlist = JObjectlist.getJSONArray("potaxdlist");
                    ArrayData3 = new ArrayList<Purchase_PO_Tax>();
                    for (int i = 0; i < taxlist.length(); i++) {
                        JSONObject child = taxlist.getJSONObject(i);
                        Purchase_PO_Tax obj = new Purchase_PO_Tax(child.getString("taxDesc"), child.getString("taxMode"), child.getString("taxBasis"), child.getString("taxPercentage"), child.getInt("taxAmount"));
                        ArrayData3.add(obj);
                    }
                    // The count in the label is the number of tax rows received.
                    purchase_poapproval_btn_popup_tax.setText("Tax Information(" + String.valueOf(taxlist.length()) + ")");
                    Purchase_PO_Approval_Tax tax = new Purchase_PO_Approval_Tax("Tax Information", ArrayData3);
                    taxGroupList.clear();
                    taxGroupList.add(tax);
                    listAdapter3 = new Purchase_PO_ListAdapter_Tax(getActivity(), taxGroupList);
                } else {
                    purchase_poapproval_btn_popup_tax.setText("Tax Information(0)");
                }

                //  Tearms
                if (!JObjectlist.isNull("potearmslist")) {
                    // Terms are numbered from 1 in reply order, and the label shows how many
                    // arrived.
                    JSONArray term = JObjectlist.getJSONArray("potearmslist");
                    ArrayData4 = new ArrayList<Purchase_PO_Tearms>();
                    int sr = 0;
                    for (int i = 0; i < term.length(); i++) {
                        sr++;
                        JSONObject child = term.getJSONObject(i);
                        Purchase_PO_Tearms obj = new Purchase_PO_Tearms(sr, child.getString("terms"), child.getString("termsDescription"));
                        ArrayData4.add(obj);
                    }
                    purchase_poapproval_btn_popup_TnC.setText("Terms And Condition Information(" + String.valueOf(term.length()) + ")");
                    Purchase_PO_Approval_Tearms trm = new Purchase_PO_Approval_Tearms("Tearms Details", ArrayData4);
                    termsGroupList.clear();
                    termsGroupList.add(trm);
                    listAdapter4 = new Purchase_PO_ListAdapter_Terms(getActivity(), termsGroupList);
                } else {
                    purchase_poapproval_btn_popup_TnC.setText("Terms And Condition Information(0)");
                }

                // Product List
                if (!JObjectlist.isNull("poproductlist")) {
                    // Only qty is read as an int. Rate, discount and amount columns stay strings,
                    // and a missing key in any row throws.
                    JSONArray plist = JObjectlist.getJSONArray("poproductlist");
                    ArrayData5 = new ArrayList<Purchase_PO_Productlist>();
                    for (int i = 0; i < plist.length(); i++) {
                        JSONObject child = plist.getJSONObject(i);
                        Purchase_PO_Productlist obj = new Purchase_PO_Productlist(child.getString("mainGroupName"), child.getString("productCode"), child.getString("productName"), child.getString("size"), child.getString("make"), child.getString("product_Desc"), child.getInt("qty"), child.getString("unit"), child.getString("rate"), child.getString("dis"), child.getString("disAmt"), child.getString("netRate"), child.getString("amount"));
                        ArrayData5.add(obj);
                    }
                    purchase_poapproval_btn_popup_productlist.setText("Product List(" + String.valueOf(plist.length()) + ")");
                    Purchase_PO_Approval_Productlist po = new Purchase_PO_Approval_Productlist("Product List", ArrayData5);
                    productGroupList.clear();
                    productGroupList.add(po);
                    listAdapter5 = new Purchase_PO_ListAdapter_ProductList(getActivity(), productGroupList);
                } else {
                    purchase_poapproval_btn_popup_productlist.setText("Product List(0)");
                }
            } catch (JSONException e) {
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }
    }

    /**
     * Sends the approve or reject request built in the click handlers and reports the outcome. It
     * reads the URL field, not its varargs.
     */
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so the fragment must be attached when the handler constructs it.
         */
        private final ProgressDialog pDialog1 = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            return POST1(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {
            pDialog1.setTitle("Purchase: Whybuy Approve/Reject");
            pDialog1.setMessage(getString(R.string.str_waiting));
            pDialog1.setCancelable(false);
            pDialog1.setIndeterminate(true);
            pDialog1.show();
            pDialog1.setInverseBackgroundForced(true);
            pDialog1.setIndeterminate(true);
            pDialog1.setCancelable(false);
            String strFinalMessage = getString(R.string.str_waiting);

            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(strFinalMessage);
            ssbuilder.setSpan(fcs, 0, strFinalMessage.length(), 0);
            pDialog1.setMessage(ssbuilder);

            pDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns early when detached, as in the view task, because the steps below need the
            // activity.
            if (getActivity() == null) return;
            pDialog1.dismiss();

            try {
                JSONObject JObjectlist = new JSONObject(result.toString());
                // An error message is shown the same way as in the view task. In that case the
                // remarks are kept and the screen stays open.
                if (!JObjectlist.isNull("message")) {
                    if (JObjectlist.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), JObjectlist.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), JObjectlist.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } else {
                    String message = "";
                    // getString throws when the key is missing, which sends control to the "No
                    // Record Found" dialog.
                    if (JObjectlist.getString("poapproverejectlist") != JSONObject.NULL) {
                        JSONArray partylist0 = JObjectlist.getJSONArray("poapproverejectlist");
                        ArrayData2 = new ArrayList<Purchase_Whybuy_Doclist>();
                        for (int i = 0; i < partylist0.length(); i++) {
                            JSONObject child = partylist0.getJSONObject(i);
                            // The last entry decides the text. A status of "Approved" gives "P.O.
                            // Approved Successfully". With no entries, the message stays "" and an
                            // empty toast is shown.
                            message = "P.O. " + child.getString("po_orderStatus") + " Successfully";
                        }
                    }
                    // Clearing the remarks stops an old text from being reused if this view is
                    // shown again.
                    et_remarks.setText("");
                    Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    // Goes back to the previous screen when there is one. If the back stack is
                    // empty, this screen stays.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            } catch (JSONException e) {
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }
    }

    /**
     * Same GET with a bearer header as POST, used by the approve and reject task. On any exception
     * it logs and returns "".
     */
    public static String POST1(String url, Context con) {
        String result = "";
        try {
            HttpGet get = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] result1 = MyApp.GetLoginData(con);
            String jwt = result1[0];

            get.addHeader("Authorization", "Bearer " + jwt);


            HttpResponse httpResponse = httpclient.execute(get);
            InputStream inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null)
                result = convertInputStreamToString1(con, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins the body lines with no separator, exactly as convertInputStreamToString does.
     */
    private static String convertInputStreamToString1(Context con, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;

    }


}
