/*
 * Shows approval-form records from a server in an animated list, with a search mode spinner, an
 * optional branch spinner and a text field to narrow the search. When the view is created and the
 * network is up, HttpAsyncTask fetches a configuration object holding the user's approval level, a
 * branch list and the search modes; its handler fills both spinners, picks a starting mode and
 * runs the first search through HttpAsyncTask3. Later searches start from the button, which checks
 * the text field for the text-based modes and then calls searchZF to build URL before running
 * HttpAsyncTask3 again. HttpAsyncTask3 turns the JSON array it receives into Zform_VW items and
 * binds them to the list. The listeners and tasks share state through instance fields such as
 * _SEARCHBY_POS, _STATUS, _BRANCH, _approvalPerson and URL, and through static lists holding the
 * latest server data.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment holds both spinners, the search field and the result list, and the two AsyncTask
 * inner classes update them on the main thread when a response arrives.
 */
public class Fragment_Zformapproval_VW extends Fragment  {
    ListView lst_zform;
    Button zform_btnsearch;
    TextView list_zform_title;
    EditText zform_txtsearchby;
    /**
     * URL is the search address that HttpAsyncTask3 reads when it runs; searchZF or the
     * configuration handler sets it just before each run. URL_branch is the configuration address
     * and is set only when the device is online.
     */
    String URL,URL_branch;
    Spinner Spinner_branch;
    ListAdapter_Zform_VW adapter;
    /**
     * These lists are static, so they are shared by every instance of the fragment. Each
     * successful response replaces them with new lists rather than appending to the old ones.
     */
    static List<Zform_VW> ArrayData_Zform;
    /**
     * The two lists are parallel: the name at index i belongs to the id at index i, and a spinner
     * position is used directly as that index.
     */
    static List<String> ArrayData_Searchby, ArrayData_SearchbyID;
    /**
     * Branch names and branch ids are parallel in the same way as the search lists, and a spinner
     * position indexes both.
     */
    static List<String> ArrayData_branch, ArrayData_branchID;
    Spinner zform_list_searchby;
    MyApp objHelper;
    /**
     * _approvalPerson starts as "0" and changes to one of "L0S" to "L4S" only when the server
     * sends a selectelevel value containing a digit from 0 to 4; search URLs send it as Level.
     * _STATUS stays null until a search mode is chosen, either by the level match in the
     * configuration handler or by the user.
     */
    String _isLevelApproval = "0", _approvalPerson = "0", _STATUS;
    /**
     * _BRANCH is the numeric branch id sent as location in mode 9. _SEARCHBY_POS is the index of
     * the current search mode and is 0 until set.
     */
    int _BRANCH, _SEARCHBY_POS;
    String[] _logindata;
    /**
     * Initial delay, in milliseconds, for the swing-in animation of the list items.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * Each flag lets its spinner listener ignore one selection callback, the first; after that the
     * flag stays false and every later selection is handled.
     */
    boolean is_branch_First = true;
    boolean is_search_First = true;


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * setup happens in onCreateView.
     */
    public Fragment_Zformapproval_VW() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _logindata = MyApp.GetLoginData(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_zform_vw, container, false);
        zform_list_searchby = (Spinner) rootView.findViewById(R.id.zform_list_searchby);
        Spinner_branch = (Spinner) rootView.findViewById(R.id.zform_list_branch);
        lst_zform = (ListView) rootView.findViewById(R.id.list_zform);
        list_zform_title = (TextView) rootView.findViewById(R.id.list_zform_title);
        zform_btnsearch = (Button) rootView.findViewById(R.id.zform_btnsearch);
        zform_txtsearchby = (EditText) rootView.findViewById(R.id.zform_txtsearchby);


        // When offline, no request is made: the spinners stay empty, URL_branch stays null and no
        // search runs by itself.
        boolean IsConnected = false;
        IsConnected = MyApp.isNetworkConnected(getActivity());

        if (IsConnected == true) {
            // The address is the live base string followed by the configuration path;
            // HttpAsyncTask reads this field in its background step.
            URL_branch = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_CheckBranch);
            new HttpAsyncTask().execute();
        }


        zform_list_searchby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {

                // The callback is also skipped while the spinner has no child views yet, which is
                // the case before its first layout.
                if (zform_list_searchby == null || zform_list_searchby.getChildAt(0) == null || is_search_First == true) {
                    is_search_First = false;
                } else {
                    // The position is kept for searchZF and for the button's input check, and the
                    // status id comes from the parallel id list at the same index.
                    _SEARCHBY_POS = pos;
                    _STATUS = ArrayData_SearchbyID.get(pos).trim();
                    // Positions are fixed to the order of the server's approvalpersonlist.
                    // Positions 5–8 need typed text, 9 needs a branch, and the rest need no extra
                    // input. If the server list is reordered, these cases and the ones in searchZF
                    // and the search button must change together.
                    switch (pos) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            // A position above 14 matches no case, so the field and branch spinner
                            // keep whatever visibility they had.
                            zform_txtsearchby.setVisibility(View.GONE);
                            Spinner_branch.setVisibility(View.GONE);
                            break;
                        case 5:
                            zform_txtsearchby.setHint("Enter LC Number");
                            zform_txtsearchby.setVisibility(View.VISIBLE);
                            Spinner_branch.setVisibility(View.GONE);
                            break;
                        case 6:
                            zform_txtsearchby.setHint("Enter Chassis Number");
                            zform_txtsearchby.setVisibility(View.VISIBLE);
                            Spinner_branch.setVisibility(View.GONE);
                            break;
                        case 7:
                            zform_txtsearchby.setHint("Enter Customer Name");
                            zform_txtsearchby.setVisibility(View.VISIBLE);
                            Spinner_branch.setVisibility(View.GONE);
                            break;
                        case 8:
                            zform_txtsearchby.setHint("Enter Mobile No");
                            zform_txtsearchby.setVisibility(View.VISIBLE);
                            Spinner_branch.setVisibility(View.GONE);
                            break;
                        case 9:
                            zform_txtsearchby.setVisibility(View.GONE);
                            Spinner_branch.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Both spinner listeners show this same message when the selection becomes empty.
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }
        });


        Spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Skipping the first callback keeps the first branch, set when the list arrived,
                // until the user actually picks a branch.
                if (Spinner_branch == null || Spinner_branch.getChildAt(0) == null || is_branch_First == true) {
                    is_branch_First = false;
                } else {
                    // The branch id text is parsed as an int, so an id that is not a number throws
                    // NumberFormatException inside this listener.
                    _BRANCH = Integer.parseInt(ArrayData_branchID.get(position).trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }
        });


        zform_btnsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only modes 5 to 8 need text, so only they are checked; mode 9 and every other
                // position go straight to searchZF.
                if (_SEARCHBY_POS == 5 || _SEARCHBY_POS == 6 || _SEARCHBY_POS == 7 || _SEARCHBY_POS == 8) {
                    // Both tests check the trimmed text, so a field holding only spaces counts as
                    // empty: it shows the error for the current mode and sends no request.
                    if (zform_txtsearchby.getText().toString().trim().isEmpty() || zform_txtsearchby.getText().toString().trim().length() == 0) {
                        switch (_SEARCHBY_POS) {
                            case 5:
                                zform_txtsearchby.setError("Enter LC No !");
                                break;
                            case 6:
                                zform_txtsearchby.setError("Enter Chassis No !");
                                break;
                            case 7:
                                zform_txtsearchby.setError("Enter Customer Name !");
                                break;
                            case 8:
                                zform_txtsearchby.setError("Enter Mobile No !");
                                break;
                        }
                    } else {
                        searchZF();
                    }
                } else {
                    searchZF();
                }
            }
        });


        return rootView;
    }

    /**
     * Builds URL from the live base, the search path and query parameters chosen by _SEARCHBY_POS,
     * then runs HttpAsyncTask3 with it.
     */
    private void searchZF() {
        switch (_SEARCHBY_POS) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Modes 0 to 4 add _STATUS without encoding and send _approvalPerson as Level;
                // with the defaults, _STATUS is null and Level is "0".
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + _STATUS + "&Level=" + _approvalPerson;
                break;
            case 5:
                // Typed text goes through the one-argument URLEncoder.encode, which uses the
                // platform default charset; for example "Ram Kumar" is sent as "Ram+Kumar".
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + URLEncoder.encode(_STATUS) + "&Level=" + _approvalPerson + "&lcnumber=" + URLEncoder.encode(zform_txtsearchby.getText().toString());
                break;
            case 6:
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + URLEncoder.encode(_STATUS) + "&Level=" + _approvalPerson + "&chassisno=" + URLEncoder.encode(zform_txtsearchby.getText().toString());
                break;
            case 7:
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + URLEncoder.encode(_STATUS) + "&Level=" + _approvalPerson + "&customername=" + URLEncoder.encode(zform_txtsearchby.getText().toString());
                break;
            case 8:
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + URLEncoder.encode(_STATUS) + "&Level=" + _approvalPerson + "&mobileno=" + URLEncoder.encode(zform_txtsearchby.getText().toString());
                break;
            case 9:
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + URLEncoder.encode(_STATUS) + "&Level=" + _approvalPerson + "&location=" + _BRANCH;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Modes 10 to 14 send _STATUS as both the status and the level, so _approvalPerson
                // plays no part in these searches.
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                        "ApprovallevelStatus=" + _STATUS + "&Level=" + _STATUS;
                break;
        }

        // For a position that matches no case, URL keeps its last value, so the previous request
        // is sent again.
        new HttpAsyncTask3().execute();
    }

    /**
     * Sends a GET request with a bearer Authorization header and returns the body as one string.
     * Any exception, including a network failure, is swallowed and the empty string is returned.
     */
    public static String POST(String url, Context con) {
        InputStream inputStream = null;
        String result = "";
        try {
            HttpGet httpPost = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            // The token is read again from the stored login data on every call, taking element 0
            // of the returned array.
            httpPost.addHeader("Authorization", "Bearer " + MyApp.GetLoginData(con)[0]);

            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(con, inputStream);
        } catch (Exception e) {

        }
        // An empty result cannot be parsed as JSON, so both onPostExecute handlers fall into their
        // JSONException branch when the request fails.
        return result;
    }

    /**
     * Reads the stream line by line with the default charset and joins the lines with no
     * separator, which drops line breaks without changing the meaning of a JSON body.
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
     * Runs one search against URL behind a progress dialog the user cannot dismiss, and replaces
     * the list contents with the parsed records.
     */
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        private final ProgressDialog pDialog;

        public HttpAsyncTask3() {
            // The dialog is built in the constructor from the fragment's activity, so the task has
            // to be created while the fragment is attached.
            pDialog = new ProgressDialog(Fragment_Zformapproval_VW.this.getActivity());
        }

        @Override
        protected String doInBackground(String... param) {
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {

            // The dialog is made non-cancelable, so it stays on screen until onPostExecute
            // dismisses it once the request returns.
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);


            String message = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            // The span covers the message from index 0 to its full length, so the whole waiting
            // text is drawn in black.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message);
            ssBuilder.setSpan(
                    foregroundColorSpan,
                    0,
                    message.length(),
                    0);

            pDialog.setMessage(ssBuilder);

            pDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment has been detached by the time the response arrives, the result is
            // dropped, because the list, title and toasts all need an activity.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // Any body containing this phrase is shown as a toast and not parsed. An empty
                // body from a failed request does not contain it, so it goes on to the parse and
                // the error branch.
                if (!result.contains("No Records Found")) {
                    //create a JSONArray to carry the response.
                    JSONArray arrayResponse = new JSONArray(result);
                    // A new static list is created for each response, so the adapter built below
                    // holds only this search's records.
                    ArrayData_Zform = new ArrayList<>();

                    for (int i = 0; i < arrayResponse.length(); i++) {
                        JSONObject json_data = arrayResponse.getJSONObject(i);
                        Zform_VW zform;

                        // Text fields use getString, which throws JSONException when a key is
                        // missing, so one missing key in any record abandons the whole response.
                        // Numeric fields use optInt with a fallback of 0, so a missing or
                        // non-numeric "zone", for example, becomes "0".
                        zform = new Zform_VW(
                                json_data.getString("lcNumber"),
                                String.valueOf(json_data.optInt("zfGeneralDetailsPK", 0)),
                                String.valueOf(json_data.optInt("contractFK", 0)),
                                json_data.getString("lpNumber"),
                                json_data.getString("lcNumber1"),
                                json_data.getString("contractDate"),
                                String.valueOf(json_data.optInt("tlasmtm", 0)),
                                json_data.getString("prospectedCardDate"),
                                String.valueOf(json_data.optInt("consultantName", 0)),
                                json_data.getString("finalZformDate"),
                                String.valueOf(json_data.optInt("regCategory", 0)),
                                String.valueOf(json_data.optInt("sourceOfInq", 0)),
                                json_data.getString("expDelDate"),

                                json_data.getString("yomMonth"),
                                json_data.getString("yomYear"),

                                String.valueOf(json_data.optInt("model", 0)),
                                json_data.getString("chassisNo"),
                                String.valueOf(json_data.optInt("variant", 0)),
                                String.valueOf(json_data.optInt("engine", 0)),
                                json_data.getString("engineNo"),
                                String.valueOf(json_data.optInt("colour", 0)),
                                json_data.getString("purchaseDate"),

                                String.valueOf(json_data.optInt("zone", 0)),
                                json_data.getString("zoneName"),
                                String.valueOf(json_data.optInt("stockLocatioin", 0)),

                                String.valueOf(json_data.optInt("zfSaveStatus", 0)),

                                json_data.getString("customerName"),

                                json_data.getString("firstName"),
                                json_data.getString("middleName"),
                                json_data.getString("surname"),
                                json_data.getString("companyName"),
                                json_data.getString("birthDate"),

                                String.valueOf(json_data.optInt("customerType", 0)),
                                String.valueOf(json_data.optInt("corporateCategory", 0)),
                                String.valueOf(json_data.optInt("corporateName", 0)),

                                json_data.getString("contactPersonName"),
                                String.valueOf(json_data.optInt("gender", 0)),

                                json_data.getString("panOrZform"),
                                json_data.getString("panNo"),
                                json_data.getString("mobileNo"),
                                json_data.getString("residenceNo"),
                                json_data.getString("officeNo"),
                                json_data.getString("faxNO"),
                                json_data.getString("email"),

                                json_data.getString("customerName1"),

                                String.valueOf(json_data.optInt("totalInflow", 0)),
                                String.valueOf(json_data.optInt("totalDealerDiscount", 0)),

                                String.valueOf(json_data.optInt("outFlowSummary", 0)),
                                String.valueOf(json_data.optInt("dealerDiscSummary", 0)),

                                json_data.getString("l0S"),
                                json_data.getString("l1S"),
                                json_data.getString("l1As"),
                                json_data.getString("l2S"),
                                json_data.getString("l3S"),
                                json_data.getString("l4S"),
                                json_data.getString("auditor"),
                                json_data.getString("approvalName"),
                                json_data.getString("approvalLevel"),
                                json_data.getString("approvalLevelID"),
                                json_data.getString("panDetails"),
                                json_data.getString("accountRemarks"),
                                json_data.getString("tbs"),
                                json_data.getString("tbsYear"),
                                json_data.getString("createdDatetime"),
                                json_data.getString("productDetails"),
                                json_data.getString("tbsYearMonth"),
                                json_data.getString("branchName")
                        );


                        ArrayData_Zform.add(zform);
                    }
                    // A new adapter is built for every search. The animation wrapper is given the
                    // list view before it is set as that view's adapter.
                    adapter = new ListAdapter_Zform_VW(ArrayData_Zform, getActivity());
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_zform);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_zform.setAdapter(animationAdapter);
                    // The title shows the count of parsed records; for example, a response array
                    // of 12 objects gives "Total Records : 12".
                    list_zform_title.setText("Total Records : " + String.valueOf(ArrayData_Zform.size()));

                    lst_zform.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // On a parse failure the title is reset to zero but the list keeps its previous
                // adapter, and the raw body is shown as a toast. The inner catch ignores any
                // failure while showing that toast.
                list_zform_title.setText("Total Records : 0");
                try {
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                } catch (Exception eo) {
                }
            }


        }
    }


    /**
     * Fetches the configuration object once, when the view is created online; its handler fills
     * both spinners, sets the approval level and starts the first search.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            return POST(URL_branch, getActivity());
        }


        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {

                // A failed request returns an empty string, which throws JSONException here and
                // leads to the information dialog below.
                JSONObject jObject = new JSONObject(result.toString());
                String _approvalLevel = "";

                // An authorization message is handed to AuthenticationCheck, and any other message
                // is toasted. Either way, parsing of the rest of the object continues.
                if (!jObject.isNull("message")) {
                    if (jObject.getString("message").toString().contains("Authorization")) {
                        //NOT Authorize
                        MyApp.AuthenticationCheck(getActivity(), jObject.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                // The digits are tested in order from 0 to 4 and the first match wins; for
                // example, "12" contains "1" and gives L1S. A value with none of these digits
                // leaves _approvalPerson at "0" and _approvalLevel empty.
                if (!jObject.isNull("selectelevel")) {
                    _isLevelApproval = "true";
                    if (jObject.getString("selectelevel").toString().contains("0")) {
                        _approvalPerson = "L0S";
                        _approvalLevel = "L0";
                    } else if (jObject.getString("selectelevel").toString().contains("1")) {
                        _approvalPerson = "L1S";
                        _approvalLevel = "L1";
                    } else if (jObject.getString("selectelevel").toString().contains("2")) {
                        _approvalPerson = "L2S";
                        _approvalLevel = "L2";
                    } else if (jObject.getString("selectelevel").toString().contains("3")) {
                        _approvalPerson = "L3S";
                        _approvalLevel = "L3";
                    } else if (jObject.getString("selectelevel").toString().contains("4")) {
                        _approvalPerson = "L4S";
                        _approvalLevel = "L4";
                    }
                }

                // The branch list is rebuilt from scratch each time, keeping the names and ids at
                // matching indexes.
                if (!jObject.isNull("branchlist")) {
                    JSONArray jaBranchList = jObject.getJSONArray("branchlist");

                    ArrayData_branch = new ArrayList<>();
                    ArrayData_branchID = new ArrayList<>();

                    for (int i = 0; i < jaBranchList.length(); i++) {
                        JSONObject branchData = jaBranchList.getJSONObject(i);
                        ArrayData_branch.add(branchData.getString("branchName"));
                        ArrayData_branchID.add(branchData.getString("branchPK"));

                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getActivity(), android.R.layout.simple_spinner_item, ArrayData_branch);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_branch.setAdapter(dataAdapter);
                    // The first branch id becomes the default _BRANCH, so mode 9 works before the
                    // user picks a branch. With an empty list, _BRANCH stays 0.
                    if (!ArrayData_branchID.isEmpty()) _BRANCH = Integer.parseInt(ArrayData_branchID.get(0).trim());

                    // Both extra inputs start hidden, because the mode chosen below is set without
                    // going through the listener that controls their visibility.
                    zform_txtsearchby.setVisibility(View.GONE);
                    Spinner_branch.setVisibility(View.GONE);

                }


                // The search modes arrive only in this list, and the automatic first search below
                // runs only when the list is present.
                if (!jObject.isNull("approvalpersonlist")) {
                    JSONArray jaSearchByList = jObject.getJSONArray("approvalpersonlist");

                    ArrayData_Searchby = new ArrayList<>();
                    ArrayData_SearchbyID = new ArrayList<>();

                    for (int i = 0; i < jaSearchByList.length(); i++) {
                        JSONObject searchByData = jaSearchByList.getJSONObject(i);
                        ArrayData_Searchby.add(searchByData.getString("levelName"));
                        ArrayData_SearchbyID.add(searchByData.getString("levelId"));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getActivity(), android.R.layout.simple_spinner_item, ArrayData_Searchby);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    zform_list_searchby.setAdapter(dataAdapter);


                    // Picks the first mode whose name contains the level text; for example, "L2"
                    // selects the first name containing "L2". When _approvalLevel is empty, every
                    // name contains it, so position 0 is chosen.
                    for (int i = 0; i < zform_list_searchby.getCount(); i++) {
                        if (zform_list_searchby.getItemAtPosition(i).toString().contains(_approvalLevel)) {
                            // The search-mode listener ignores its first callback, so the mode
                            // shown is taken here.
                            zform_list_searchby.setSelection(i);
                            _SEARCHBY_POS = i;
                            _STATUS = ArrayData_SearchbyID.get(i).trim();
                            break;
                        }
                    }


                    // The first search uses _approvalPerson for both the status and the level.
                    // Later searches go through searchZF.
                    URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformserach) +
                            "ApprovallevelStatus=" + _approvalPerson + "&Level=" + _approvalPerson;
                    // This is the only automatic search; every later search starts from the search
                    // button.
                    new HttpAsyncTask3().execute();
                }
            } catch (JSONException e) {
                // Any JSON failure in the configuration response, including the empty result of a
                // failed request, shows this information dialog. Its button only closes the
                // dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();

            }


        }
    }


}
