/*
 * Shows one why-buy request for review and lets the user approve it, reject it, or open a query
 * desk about it. On creation it builds a view URL from the arguments and the login data, then runs
 * HttpAsyncTask. That task's onPostExecute fills the header text views, decides whether the
 * approval bar appears, and builds adapters for the product, approval and document lists. Approve
 * and reject rebuild the shared URL field with the remarks and the totals captured from the view
 * response, then run HttpAsyncTask1, which reports the outcome and pops the back stack. Both tasks
 * send a bearer-token GET through static helpers and show "No Record Found" for any reply that
 * fails to parse.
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

public class Fragment_Purchase_WhyBuyapproval extends android.support.v4.app.Fragment {
    /**
     * After a view response is parsed, each of these three lists holds exactly one group, because
     * onPostExecute clears it before adding. The adapters are built over these same list objects.
     */
    private ArrayList<Purchase_Whybuy_Approval>productGroupList = new ArrayList<>();
    private ArrayList<Purchase_Whybuy_Approval1>approvalGroupList = new ArrayList<>();
    private ArrayList<Purchase_Whybuy_Approval2>docGroupList = new ArrayList<>();
    /**
     * Child rows from the latest view response. Each parse assigns a fresh list here instead of
     * clearing the old one.
     */
    private ArrayList<Purchase_Whybuy_Productlist> ArrayData;
    private ArrayList<Purchase_Whybuy_approvalinformation> ArrayData1;
    /**
     * HttpAsyncTask1 also reassigns ArrayData2 while reading listwhybuystatus, though that loop
     * adds nothing to it.
     */
    private ArrayList<Purchase_Whybuy_Doclist> ArrayData2;

    /**
     * One reference shared by both popup buttons; each click overwrites it with a new window.
     */
    PopupWindow popupMessage;
    private ExpandableListView popupList_product;
    private ExpandableListView popupList_approval;
    private ExpandableListView popupList_doc;
    LinearLayout layoutOfPopup;
    TextView purchase_whybuyapproval_whyBuyNo,purchase_whybuyapproval_whyBuyTotal,purchase_whybuyapproval_companyname,purchase_whybuyapproval_branchName,
            purchase_whybuyapproval_department,purchase_whybuyapproval_requstedBy,purchase_whybuyapproval_requstedOn,purchase_whybuyapproval_remarks,purchase_whybuyapproval_status;
    private Button btnpopup_product ,btnpopup_approval;
    Button btn_approve_whybuy, btn_reject_whybuy,btn_Querydesk;
    LinearLayout Layout_ApprovalBar;
    EditText et_remarks;
    MyApp objHelper;
    /**
     * URL is shared state: onCreateView, approve and reject each overwrite it, and both tasks read
     * it in doInBackground instead of taking it as a parameter. _totalqty and _grandtotal stay
     * null until a view response has been parsed.
     */
    String WHYBUYNO,_totalqty,_grandtotal,URL,_requestedUserPk;

    private Purchase_Whybuy_ListAdapter listAdapter;
    private Purchase_Whybuy_ListAdapter1 listAdapter1;
    private Purchase_Whybuy_ListAdapter2 listAdapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null and must carry commImageUrl, because both are
        // dereferenced directly below with no null check.
        Bundle bundle = getArguments();
        String COMPANYCODEFK = bundle.getString("COMPANYCODE");
        WHYBUYNO = bundle.getString("WHYBUYNO");
        _requestedUserPk = bundle.getString("requestedUserPk");
        String commImageUrl = bundle.getString("commImageUrl");

        View v = inflater.inflate(R.layout.fragment_purchase_whybuyapproval, container, false);
        btnpopup_product = (Button) v.findViewById(R.id.btn_popup);
        btnpopup_approval = (Button) v.findViewById(R.id.btn_approval);
        popupList_doc = (ExpandableListView) v.findViewById(R.id.purchase_whybuyapproval_expandableList_doc);

        listAdapter = new Purchase_Whybuy_ListAdapter(this.getActivity(), productGroupList);
        purchase_whybuyapproval_whyBuyNo = (TextView) v.findViewById(R.id.purchase_whybuyapproval_whyBuyNo);
        purchase_whybuyapproval_whyBuyTotal = (TextView) v.findViewById(R.id.purchase_whybuyapproval_whyBuyTotal);
        purchase_whybuyapproval_companyname = (TextView) v.findViewById(R.id.purchase_whybuyapproval_companyname);
        purchase_whybuyapproval_branchName = (TextView) v.findViewById(R.id.purchase_whybuyapproval_branchName);
        purchase_whybuyapproval_department = (TextView) v.findViewById(R.id.purchase_whybuyapproval_department);
        purchase_whybuyapproval_requstedBy = (TextView) v.findViewById(R.id.purchase_whybuyapproval_requstedBy);
        purchase_whybuyapproval_requstedOn = (TextView) v.findViewById(R.id.purchase_whybuyapproval_requstedOn);
        purchase_whybuyapproval_remarks = (TextView) v.findViewById(R.id.purchase_whybuyapproval_remarks);
        purchase_whybuyapproval_status = (TextView) v.findViewById(R.id.purchase_whybuyapproval_status);
        btn_approve_whybuy = (Button) v.findViewById(R.id.purchase_whybuyapproval_btnapprove);
        btn_reject_whybuy = (Button) v.findViewById(R.id.purchase_whybuyapproval_btnreject);
        et_remarks =(EditText) v.findViewById(R.id.purchase_whybuyapproval_txtremarks);
        Layout_ApprovalBar = (LinearLayout) v.findViewById(R.id.purchase_whybuyapproval_approvalbar);
        // Stays hidden until the view response decides. No code in this class sets it back to
        // GONE.
        Layout_ApprovalBar.setVisibility(View.GONE);
        btn_Querydesk = (Button) v.findViewById(R.id.purchase_whybuyapproval_btnQueryDesk);

        // The checks run in order, so a value containing both "2" and "1" gets communication2. A
        // value matching none of the three keeps the layout's default drawable.
        if (commImageUrl.trim().contains("2")) {
            btn_Querydesk.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.communication2), null );
        } else if (commImageUrl.trim().contains("1")) {
            btn_Querydesk.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.communication1), null );
        } else if (commImageUrl.trim().contains("Communication")) {
            btn_Querydesk.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.communication), null );
        }

        //URL
        if (MyApp.isNetworkConnected(this.getActivity()) == true) {
            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_whybuyApproval);
            String[] strArr = MyApp.GetLoginData(this.getActivity());
            // Null concatenates as the literal text, so the query carries whybuydate=null,
            // vendorname=null and whybuystatus=null. The ninth login-data entry is sent as
            // createduserfk.
            URL = URL + "whybuyno=" + WHYBUYNO + "&whybuydate="+ null +"&vendorname="+ null +"&whybuystatus="+ null +"&flag=view&createduserfk="+ strArr[8].trim()+"&companyid="+ COMPANYCODEFK + "&locationid=1";
            // The task reads the URL field when its background work runs, so URL must be assigned
            // before execute is called, as it is here.
            new HttpAsyncTask().execute();
        }

        btnpopup_product.setOnClickListener(new View.OnClickListener() {
             @Override
                      public void onClick(View v) {
                if (listAdapter == null || listAdapter.getChildTypeCount() == 0 || listAdapter.isEmpty() == true)
                {
                    Toast.makeText(v.getContext(), "No Product Added.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), btnpopup_product);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_product, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear1);
                    popupList_product = (ExpandableListView) popupView.findViewById(R.id.purchase_whybuyapproval_expandableList1);
                    popupList_product.setAdapter(listAdapter);
                    // Opens group 0, the single group that onPostExecute stores in
                    // productGroupList.
                    popupList_product.expandGroup(0);
                    // The window is constructed around one inflated copy of the layout, then given
                    // layoutOfPopup as content. What appears is therefore the layout holding the
                    // list bound just above.
                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_product, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    // The window has a background drawable and is both focusable and
                    // outside-touchable, so a tap outside it dismisses it.
                    popupMessage.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });

        btnpopup_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listAdapter1 is null until an approvalinformation array has been parsed, so
                // before then this button only shows the toast.
                if (listAdapter1 == null || listAdapter1.getChildTypeCount() == 0 || listAdapter1.isEmpty() == true)
                {
                    Toast.makeText(v.getContext(), "No Approval Details.", Toast.LENGTH_LONG).show();
                } else {
                    PopupMenu popup = new PopupMenu(getActivity(), btnpopup_approval);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false);
                    layoutOfPopup = (LinearLayout) popupView.findViewById(R.id.popup_linear2);
                    popupList_approval = (ExpandableListView) popupView.findViewById(R.id.purchase_whybuyapproval_expandableList2);
                    popupList_approval.setAdapter(listAdapter1);
                    popupList_approval.expandGroup(0);
                    popupMessage = new PopupWindow(layoutInflater.inflate(R.layout.raw_purchase_whubuy_popup_approval, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupMessage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupMessage.setContentView(layoutOfPopup);
                    popupMessage.setOutsideTouchable(true);
                    popupMessage.setFocusable(true);
                    popupMessage.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });

            //Approval
          btn_approve_whybuy.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // blank remarks get a default approval text
                  if (et_remarks.getText().length() == 0 || et_remarks.getText().toString().trim().isEmpty() == true){
                      // The default is written into the field itself. It is therefore what the
                      // confirmation sends, and it remains in the field if the user answers no.
                      et_remarks.setText("OK - approved from LIS Android App");
                  }
                  new AlertDialog.Builder(getActivity())
                          .setTitle("Confirmation")
                          .setMessage("Do you really want to Approve this WhyBuy?")
                          .setIcon(android.R.drawable.ic_dialog_alert)
                          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {
                                  // check internet is connected or not
                                  if (MyApp.isNetworkConnected(getActivity()) == true) {
                                      URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_whybuyapprovereject);
                                      try {
                                          String[] strArr = MyApp.GetLoginData(getActivity());
                                          // Appflag=0 marks an approval; reject sends 1. The
                                          // totals are the strings saved from the view response,
                                          // or the text null if it never arrived.
                                          // URLEncoder.encode turns spaces into '+', so "ok fine"
                                          // is sent as "ok+fine".
                                          URL = URL + "whybuyno=" + WHYBUYNO + "&remarks=" + URLEncoder.encode(et_remarks.getText().toString()) + "&Appflag=0&flag=Update&totalqty=" + _totalqty + "&grandtotal=" + _grandtotal + "&userfk=" + strArr[8].trim();
                                          new HttpAsyncTask1().execute();

                                      }catch (Exception e) {
                                          // Any exception raised while building the URL or
                                          // starting the task lands here and is reported as a bad
                                          // remarks character.
                                          Toast.makeText(getActivity().getApplicationContext(), "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                                          et_remarks.setError("remove special character from remarks");
                                          et_remarks.requestFocus();
                                      }
                                  }
                              }})
                          .setNegativeButton(android.R.string.no, null).show();
              }
          });

// Rejection
            btn_reject_whybuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remarks are required for a rejection; text made only of whitespace counts as
                    // blank.
                    if (et_remarks.getText().length() == 0 || et_remarks.getText().toString().trim().isEmpty() == true){
                        et_remarks.setError("Enter Remarks!!!");
                        et_remarks.requestFocus();
                    }else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirmation")
                                .setMessage("Do you really want to Reject this WhyBuy?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // check internet is connected or not
                                        if (MyApp.isNetworkConnected(getActivity()) == true) {
                                            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_whybuyapprovereject);
                                            // The login data is read outside the try, so an
                                            // exception here skips the remarks handler below.
                                            String[] strArr = MyApp.GetLoginData(getActivity());
                                        // Same request as approval except for Appflag=1.
                                        try {   URL = URL + "whybuyno=" + WHYBUYNO + "&remarks=" + URLEncoder.encode(et_remarks.getText().toString()) + "&Appflag=1&flag=Update&totalqty=" + _totalqty + "&grandtotal=" + _grandtotal + "&userfk=" + strArr[8].trim();
                                            new HttpAsyncTask1().execute();

                                    }catch (Exception e) {
                                            Toast.makeText(getActivity().getApplicationContext(), "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                                            et_remarks.setError("remove special character from remarks");
                                            et_remarks.requestFocus();
                                        }
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                }
            });


            btn_Querydesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WHYBUYNO", WHYBUYNO);
                    bundle.putString("requestedUserPk", _requestedUserPk);
                    // The flag is cleared before the transaction so the home state is already
                    // false when the query desk fragment appears.
                    MyApp.viewIsAtHome = false;
                    Fragment_Purchase_QueryDesk targetFragment = new Fragment_Purchase_QueryDesk();
                    targetFragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The replace is added to the back stack, so Back returns to this fragment.
                    // HttpAsyncTask1 also pops this same stack after an update.
                    transaction.replace(R.id.content_frame, targetFragment).addToBackStack("QUERYDESK");
                    transaction.commit();
                }
            });

        return v;
    }

    /// JSON METHOD
    public static String POST(String url, Context context ) {
        InputStream inputStream = null;
        String result = "";
        try {

            HttpGet httpGet = new  HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();

            String [] strArr=  MyApp.GetLoginData(context);
            String myToken = strArr[0];
            httpGet.addHeader("Authorization", "Bearer " + myToken);
            HttpResponse httpResponse = httpclient.execute(httpGet);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(context, inputStream);

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }

        // An empty result makes the JSONObject constructor in onPostExecute throw, which leads to
        // the "No Record Found" dialog.
        return result;
    }

    /**
     * Same request and error handling as POST, reading the body through
     * convertInputStreamToString1. HttpAsyncTask1 uses it for approve and reject.
     */
    public static String POST1(String url, Context context ) {
        InputStream inputStream = null;
        String result = "";
        try {

            HttpGet httpGet = new  HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();

            String [] strArr=  MyApp.GetLoginData(context);
            String myToken = strArr[0];
            httpGet.addHeader("Authorization", "Bearer " + myToken);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString1(context, inputStream);

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Reads line by line and concatenates the lines with no separator, so a body of "a\nb" becomes
     * "ab". The stream is closed only after the last line has been read.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    /**
     * Same behaviour as convertInputStreamToString.
     */
    private static String convertInputStreamToString1(Context context, InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    /**
     * Loads the why-buy view and fills the fragment from it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task object is constructed, so the task must be created
         * while getActivity() is non-null.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            // The varargs urls are ignored; the request goes to the URL field as it stands when
            // the background work starts.
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown once with the plain message, then restyled and shown again.
            pDialog.setTitle("Purchase: Whybuy View");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            String strMessage = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

            // The span covers the whole waiting text, from index 0 to its length, so all of the
            // message is drawn in black.
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(strMessage);
            ssbuilder.setSpan(fgcspan, 0, strMessage.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // A detached fragment has no activity for toasts, dialogs or resources, so processing
            // stops here, before the dismiss.
            if (getActivity() == null) return;
            pDialog.dismiss();
            JSONObject jsonObj;
            try {
                // A failed request yields "". The constructor then throws JSONException, which
                // ends in the catch below.
                jsonObj = new JSONObject(result.toString());
                // A non-null message marks an error reply, and no fields are parsed. Messages
                // containing "Authorization" go to MyApp.AuthenticationCheck; others are shown as
                // a toast.
                if(jsonObj.isNull("message") != true) {

                    String msg = jsonObj.getString("message").toString();
                    if (msg.contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(),jsonObj.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // The total is kept as the server wrote it, so whyBuyTotal 1234.56 stays
                    // "1234.56". These two strings are sent as totalqty and grandtotal by approve and
                    // reject. Before this response arrives they are null and concatenate as the
                    // text null.
                    _totalqty = String.valueOf(jsonObj.getInt("totalQuantity"));
                    _grandtotal = jsonObj.getString("whyBuyTotal");

                    purchase_whybuyapproval_whyBuyNo.setText(jsonObj.getString("whyBuyNo"));
                    // optDouble gives NaN when the field is missing or not numeric, and formats as
                    // "NaN". Otherwise 1234.5 becomes "1234.50" in the default locale, prefixed by
                    // the Rs string and a space.
                    purchase_whybuyapproval_whyBuyTotal.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f",jsonObj.optDouble("whyBuyTotal")));
                    purchase_whybuyapproval_companyname.setText(jsonObj.getString("companyname"));
                    purchase_whybuyapproval_branchName.setText(jsonObj.getString("branchName"));
                    purchase_whybuyapproval_department.setText(jsonObj.getString("department"));
                    purchase_whybuyapproval_requstedBy.setText(jsonObj.getString("requstedBy"));
                    // Date and time are joined with one space.
                    purchase_whybuyapproval_requstedOn.setText(jsonObj.getString("createdDate") + " "+ jsonObj.getString("createdtime"));
                    purchase_whybuyapproval_remarks.setText(jsonObj.getString("remarks"));
                    purchase_whybuyapproval_status.setText(jsonObj.getString("whyBuyStatus"));

                    // The last two negated clauses together cover both creator cases whenever
                    // isApproval is "0". The condition therefore reduces to: status is not
                    // "PO-Created" and isApproval is not "0". For example, status "Pending" with
                    // isApproval "1" passes, while any status with isApproval "0" keeps the bar
                    // hidden.
                    String[] strArr = MyApp.GetLoginData(getActivity());
                    if  (
                             jsonObj.getString("whyBuyStatus").toString().trim().compareTo("PO-Created") != 0
                        &&   !(
                                     strArr[8].compareTo(jsonObj.getString("createdUserFk").toString().trim()) == 0
                                &&   jsonObj.getString("isApproval").toString().compareTo("0") == 0
                               )
                        && !(     
                                     strArr[8].compareTo(jsonObj.getString("createdUserFk").toString().trim()) != 0
                                 &&  jsonObj.getString("isApproval").toString().compareTo("0") == 0
                               )
                        )
                    {
                        // Inside this block isApproval is never "0", so the bar always becomes
                        // visible. The branches only choose which button to hide: approve when the
                        // status is "Approved" and isApproval is "1", reject when it is "Rejected"
                        // and isApproval is "1". The status is trimmed before comparing, but
                        // isApproval is compared untrimmed.
                        if (
                               jsonObj.getString("whyBuyStatus").toString().trim().compareTo("Approved") == 0
                            && jsonObj.getString("isApproval").toString().compareTo("1")==0 )
                        {
                            Layout_ApprovalBar.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the button's space in the bar, so the remaining
                            // button does not shift.
                            btn_approve_whybuy.setVisibility(View.INVISIBLE);
                        }
                        else if(jsonObj.getString("whyBuyStatus").toString().trim().compareTo("Rejected") == 0
                                && jsonObj.getString("isApproval").toString().compareTo("1") == 0 )
                        {
                            Layout_ApprovalBar.setVisibility(View.VISIBLE);
                            btn_reject_whybuy.setVisibility(View.INVISIBLE);
                        }
                        else if(jsonObj.getString("isApproval").toString().compareTo("0") != 0 )
                        {
                            Layout_ApprovalBar.setVisibility(View.VISIBLE);
                        }
                    }

                    //  for product list
                    if (jsonObj.isNull("productlist") != true) {
                        Log.e("CONVERT", "GET JSON ");
                        JSONArray jsonArray = jsonObj.getJSONArray("productlist");
                        ArrayData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            // getString and getInt fields are required; a missing one throws and
                            // aborts the rest of the parse, although the header views above are
                            // already filled. The optString fields become "" when absent.
                            Purchase_Whybuy_Productlist data = new Purchase_Whybuy_Productlist(
                                    objJson.getString("mainProductName"),
                                    objJson.getString("productCode"),
                                    objJson.getString("productName"),
                                    objJson.getString("size"),
                                    objJson.getString("make"),
                                    objJson.getString("unit"),
                                    objJson.getInt("qty"),
                                    objJson.optString("rate"),
                                    objJson.optString("amount"),
                                    objJson.optString("approxRate"),
                                    objJson.optString("appAmount"),
                                    objJson.getString("discription"));
                            ArrayData.add(data);
                            // The text is set on every iteration and ends showing the array
                            // length. An empty array leaves the button text unchanged, although an
                            // empty group is still stored.
                            btnpopup_product.setText("Product List(" + String.valueOf(jsonArray.length()) + ")");
                        }
                        Purchase_Whybuy_Approval approval = new Purchase_Whybuy_Approval("Product List", ArrayData);
                        // Each parsed response replaces the one group of this list, and a new
                        // adapter is built over it. The popup expands group 0.
                        productGroupList.clear();
                        productGroupList.add(approval);
                        listAdapter = new Purchase_Whybuy_ListAdapter(getActivity(), productGroupList);

                    } else {
                        btnpopup_product.setText("Product List(0)");
                    }

                    //  for approval information
                    if (jsonObj.isNull("approvalinformation") != true) {
                        JSONArray jsonArray1 = jsonObj.getJSONArray("approvalinformation");
                        ArrayData1 = new ArrayList<>();
                        int approvalcount=0;
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject objJson = jsonArray1.getJSONObject(i);
                            Purchase_Whybuy_approvalinformation data = new Purchase_Whybuy_approvalinformation(
                                    objJson.getString("aLevel"),
                                    objJson.getString("name"),
                                    objJson.getString("astaus"),
                                    objJson.getString("adate"),
                                    objJson.getString("atime"),
                                    objJson.getString("remarks"));
                            ArrayData1.add(data);

                            // The status is trimmed before comparing, so " Approved " also counts.
                            // The comparison is case-sensitive.
                            if(objJson.getString("astaus").trim().equals("Approved")) {
                                // trim use to remove the extra spaces from both the side of the string
                                approvalcount++;
                            }
                        }
                        // Shows the total and then the approved count. For example, 3 entries with
                        // 2 "Approved" give "Approval Info(3/2)".
                        btnpopup_approval.setText("Approval Info(" + String.valueOf(jsonArray1.length()) + "/" + approvalcount +")");

                        Purchase_Whybuy_Approval1 approval1 = new Purchase_Whybuy_Approval1("Approval Information", ArrayData1);
                        approvalGroupList.clear();
                        approvalGroupList.add(approval1);
                        listAdapter1 = new Purchase_Whybuy_ListAdapter1(getActivity(), approvalGroupList);

                    }else {
                        btnpopup_approval.setText("Approval Info(0)");
                    }

                    //  for document list
                    if (jsonObj.isNull("documentlist") != true) {
                        JSONArray jsonArray2 = jsonObj.getJSONArray("documentlist");
                        ArrayData2 = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject objJson = jsonArray2.getJSONObject(i);
                            // The first argument is the one-based position, so the first document
                            // gets 1.
                            Purchase_Whybuy_Doclist data = new Purchase_Whybuy_Doclist(i+1,
                                    objJson.getString("id"),
                                    objJson.getString("quotation"),
                                    objJson.getString("attDesc"),
                                    objJson.getString("whyBuyNo"),
                                    objJson.getString("downloadFileURL"));
                            ArrayData2.add(data);
                        }
                        Purchase_Whybuy_Approval2 approval2 = new Purchase_Whybuy_Approval2("Document List", ArrayData2);
                        docGroupList.clear();
                        docGroupList.add(approval2);
                        listAdapter2 = new Purchase_Whybuy_ListAdapter2(getActivity(), docGroupList);

                        // The adapter is bound only when it reports content. Otherwise the list
                        // view keeps whatever adapter it had before, or none.
                        if (listAdapter2!=null) {
                            if (listAdapter2.getChildTypeCount() == 0 || listAdapter2.isEmpty() == true)
                            {

                            } else {
                                popupList_doc.setAdapter(listAdapter2);
                                popupList_doc.expandGroup(0);
                                MyApp.Utility.setListViewHeightBasedOnChildren(popupList_doc);
                            }
                        }
                    }
                }
                }
                // If no record or oops !!! type message is printed
            catch (JSONException e) {
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                            }}).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }

    /**
     * Sends the approve or reject update and returns to the previous screen on success.
     */
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        private final ProgressDialog pDialog1 = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... urls) {

            // As in HttpAsyncTask, the request goes to the URL field that approve or reject has
            // just rebuilt.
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

            String strMessage = getString(R.string.str_waiting);
            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(strMessage);
            ssbuilder.setSpan(fgcspan, 0, strMessage.length(), 0);
            pDialog1.setMessage(ssbuilder);
            pDialog1.show();
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Stops before touching the dialog, views or fragment manager when the fragment is no
            // longer attached.
            if (getActivity() == null) return;
            pDialog1.dismiss();
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(result.toString());
                // Error replies are handled as in the view task. Remarks are then not cleared and
                // the screen stays.
                if(jsonObj.isNull("message") != true) {
                    String msg = jsonObj.getString("message").toString();
                    if (msg.contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(),jsonObj.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                else {

                    // Ends up holding the text built from the last entry only. If listwhybuystatus
                    // is absent or empty it stays "", and the toast below shows empty text.
                    String WhybuyNo="";
                    //  for whybuy status list
                    if (!jsonObj.isNull("listwhybuystatus")) {
                        JSONArray jsonArray2 = jsonObj.getJSONArray("listwhybuystatus");
                        ArrayData2 = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject objJson = jsonArray2.getJSONObject(i);
                            // An entry with whyBuystatus "Approved" gives "Whybuy Approved
                            // Successfully". A later entry overwrites an earlier one.
                            WhybuyNo = "Whybuy " + objJson.getString("whyBuystatus") + " Successfully";
                        }
                        }
                        // Runs for every reply without a message, whether or not listwhybuystatus
                        // was present.
                        et_remarks.setText("");
                        Toast.makeText(getActivity().getApplicationContext(), WhybuyNo, Toast.LENGTH_LONG).show();
                        // With entries on the stack, for example after arriving through a
                        // transaction added to the back stack, the top entry is popped and the
                        // previous screen returns.
                        if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            Log.e("FRAGMENT", "count > 0");
                            // we are at 'second level' , pop back to first level
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            // we are at 'root level' , by default back button
                            // means "go to root level". It does nothing...
                            Log.e("FRAGMENT", "count is NULL");
                        }
                  }
               }
                // If no record or oops !!! type message is printed
            catch (JSONException e) {
                // Same handling as the view task: a failed request or malformed body shows "No
                // Record Found" and leaves the screen and remarks as they are.
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                            }}).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
}
