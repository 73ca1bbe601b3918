/*
 * Shows the signed-in employee's attendance summary for a chosen month and year, fetched from an
 * HR web service. On creation it starts two requests: one fills the month and year spinners, and
 * one loads the summary for today's month and year. Both go through the shared POST helper, which
 * sends the stored bearer token. Changing either spinner later stores the new month or year in the
 * shared fields and reloads the summary. The summary task accepts either a personal-summary array
 * or a team-summary array and fills the list and its record-count title.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FORM : My Attendance Summary
 */
public class Fragment_HR_MyAtt extends Fragment {
    /**
     * Login values read in onCreateView; index 24 is used as the employee reference and index 22
     * as the displayed name, both in the title and in personal rows.
     */
    String[] _logindata;
    String URL,URL_PENDING_ATT;
    MyApp objHelper;
    /**
     * Holds "-1" only until onCreateView overwrites it with the login value, so the emptiness
     * check there always sees the login value.
     */
    String _EmpRefFk="-1";
    Spinner Spinner_month, Spinner_year;
    /**
     * Each flag is true until its spinner's first selection callback, which only clears the flag
     * instead of fetching, so that callback does not repeat the initial load.
     */
    boolean is_month_First = true, is_year_First = true;
    int  _month,_year;
    /**
     * Static, so these lists are shared by every instance of the fragment and replaced on each
     * successful response rather than appended to.
     */
    static List<String> ArrayData_month, ArrayData_year;
    static List<HR_Att_TeamSummary> ArrayData_Att;
    ListView lst_att;
    TextView list_att_title,list_myatt_title;
    ListAdapter_HR_att_summary_Team adapter;
    /**
     * Delay in milliseconds passed to the swing-in animation used for team-summary rows.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    //----------------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hr_myatt, container, false);
        //---------- YEAR , MONTH
        Spinner_year = (Spinner) rootView.findViewById(R.id.hr_list_year_team);
        Spinner_month = (Spinner) rootView.findViewById(R.id.hr_list_month_team);
        lst_att = (ListView) rootView.findViewById(R.id.list_att_team_details);
        list_att_title = (TextView) rootView.findViewById(R.id.list_att_team_title);
        list_myatt_title=(TextView) rootView.findViewById(R.id.list_myatt_title);
        //------------get login data------------------------------------------
        _logindata = MyApp.GetLoginData(getActivity());
        // Requests are only made when the network is up and this reference, trimmed, is non-empty;
        // otherwise a toast is shown and the fragment is popped if anything is on the back stack.
        _EmpRefFk=_logindata[24];
        list_myatt_title.setText(_logindata[22]);
        //-------check user connected to network-------------------------------------------
        if (MyApp.isNetworkConnected(getActivity())) {
            //------check user connect to HR (_EmpRef)-------------------------------------------
            if (!(_EmpRefFk.trim().isEmpty()) && (_EmpRefFk.trim().length() != 0)) {
                //---get Month , Year
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetMonthYear);
                // The month/year task's onPostExecute runs on the main thread after onCreateView
                // returns, so _month below is already set when it picks the current month in the
                // spinner.
                new Fragment_HR_MyAtt.HttpAsyncTask().execute();
                ///-----Get Current/Default- MOnth
                Calendar cal = Calendar.getInstance();
                _year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March gives 2 and _month becomes 3, matching
                // the 1-based month the service query and the spinner lookup use.
                _month = cal.get(Calendar.MONTH) + 1;     //Add +1 as its zero-based
                // Runs at the same time as the month/year task; the two responses can arrive in
                // either order because each updates its own views.
                GetAttendanceData();
            } else {
                // Shown when the employee reference is empty; no request is made in this case.
                Toast.makeText(getActivity().getApplicationContext(), "My Att can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
        //-------Spinner_year_Filter(_month,_year)---------
        Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // getChildAt(0) is null until the spinner has a laid-out item view, so such early
                // callbacks fall into the else branch like the first one.
                if (Spinner_year != null && Spinner_year.getChildAt(0) != null && is_year_First == false) {
                    //text in spinner
                    String strText = adapter.getItemAtPosition(i).toString();
                    // The year comes from the entry text, so "2023 " parses to 2023 after
                    // trimming; non-numeric text makes parseInt throw NumberFormatException, which
                    // is not caught here.
                    _year = Integer.parseInt(strText.trim());
                    GetAttendanceData();
                } else {
                    is_year_First = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();

            }
        });
        //-------Spinner_Month_Filter(_month,_year)---------
        Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                if (Spinner_month != null && Spinner_month.getChildAt(0) != null && is_month_First == false) {
                    // Position maps straight to month number: the third entry, position 2,
                    // requests month=3, so the service's month list must start at the first month.
                    _month = i + 1;
                    GetAttendanceData();
                } else {
                    is_month_First = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Nothing Selected from Month List", Toast.LENGTH_SHORT).show();

            }
        });
        //-------------------------------------------------------------
        return rootView;
    }

    private void GetAttendanceData() {
        // Rebuilt from the current _month and _year on every call; the configured link string must
        // end so that "month=" can follow it directly.
        URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_MySummary) +"month=" + _month +"&year=" + _year;
        new HttpAsyncTask3().execute();
    }

    /**
     * Sends a GET request with an Authorization header built from login value 0 and returns the
     * body as text. Any exception, including a network failure, is logged and yields the empty
     * string, which the callers' JSON parsing then rejects with a JSONException.
     */
    public static String POST(String url, Context con) {
        String result = "";
        InputStream inputStream = null;
        try {
            // 1. create HttpClient
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            //2. set auth headers
            String[] formdata = MyApp.GetLoginData(con);
            // "Bearer " prefix followed by the stored token; the header is added before execute so
            // it goes with the request.
            String authtoken = "Bearer " + formdata[0];
            httpGet.addHeader("Authorization", authtoken);
            // 3. make GET request to the given URL
            org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
            // 4. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();
            // 5. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(con, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        // Empty on failure, never null, so callers can call toString on it without a null check.
        return result;

    }

    /**
     * Reads the whole stream and joins the lines without separators; that is harmless for JSON,
     * whose line breaks are only whitespace. The stream is closed only when reading finishes
     * without an exception.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine strips line endings, so a body "{\n\"a\":1}" becomes "{\"a\":1}".
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }
    //--------------GET HR YEAR , MONTH-------------------------------
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Ignores the execute arguments and reads the URL field set just before the task
            // started.
            return POST(URL, getActivity());
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Stops if the fragment is no longer attached, since every later step needs the
            // activity for toasts, adapters or dialogs.
            if (getActivity() == null) return;
            try {
                JSONObject jsonObj = new JSONObject(result.toString());
                // A message does not stop processing; month and year lists in the same response
                // are still applied after it is handled.
                if (!jsonObj.isNull("message")) {
                    if(jsonObj.getString("message").toString().contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(),jsonObj.getString("message"));
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // Each entry's monthName becomes one spinner item, in the order the service sends
                // them.
                if (!jsonObj.isNull("listmonth")) {
                    JSONArray arrlist = jsonObj.getJSONArray("listmonth");
                    ArrayData_month = new ArrayList<String>();
                    for (int i = 0; i < arrlist.length(); i++) {
                        JSONObject list = arrlist.getJSONObject(i);
                        ArrayData_month.add(list.getString("monthName"));

                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_month);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(adapter);
                    //Fill CUrrent Month
                    String currentMonth = new DateFormatSymbols().getMonths()[_month - 1];
                    for (int i = 0; i < Spinner_month.getCount(); i++) {
                        if (Spinner_month.getItemAtPosition(i).toString().equals(currentMonth)) {
                            Spinner_month.setSelection(i);
                            break;
                        }
                    }
                }
                //----------------
                if (!jsonObj.isNull("listyear")) {
                    JSONArray arrlist = jsonObj.getJSONArray("listyear");
                    ArrayData_year = new ArrayList<String>();
                    for (int i = 0; i < arrlist.length(); i++) {
                        JSONObject list = arrlist.getJSONObject(i);
                        ArrayData_year.add(list.getString("yearName"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_year);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(adapter);
                    //go to last position
                    Spinner_year.setSelection(ArrayData_year.size()-1);

                }
            }catch (JSONException e){
                // Reached when the body is not a JSON object, including the empty string POST
                // returns on failure, or when an entry lacks a field; one dialog is shown with an
                // empty OK handler that just closes it.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                alertbox.setTitle("Purchase");
                alertbox.setMessage("No Record Found");
                alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertbox.setIcon(android.R.drawable.ic_dialog_info);
                alertbox.show();
            }
        }
    }
    //---------------GET My Attendance Summary---------------------------------
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed on the main thread, so each reload gets its own
         * dialog that onPostExecute dismisses.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... params) {
            return POST(URL_PENDING_ATT, getActivity());
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown once with plain settings and then shown again after the styled
            // message and custom drawable are applied.
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            //--------Progress Bar------------------------------------------------
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            String strWaiting = getString(R.string.str_waiting);
            // Colours the whole waiting text black by spanning from 0 to its length, with flags 0.
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder span = new SpannableStringBuilder(strWaiting);
            int length = strWaiting.length();
            int flag = 0;
            span.setSpan(foregroundColorSpan, 0, length, flag);
            pDialog.setMessage(span);
            pDialog.show();
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            // Dismissed before parsing so that the dialog closes on both the success and the
            // JSONException paths.
            pDialog.dismiss();
            try {

                JSONObject jsonObj = new JSONObject(result.toString());
                if (!jsonObj.isNull("message")) {
                    if(jsonObj.getString("message").toString().contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(),jsonObj.getString("message"));
                    }else{
                        // Any non-authorization message hides the list, but a summary array in the
                        // same response makes it visible again below.
                        lst_att.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                // The personal array is checked first; the team array is only read when this key
                // is missing or null.
                if (!jsonObj.isNull("listattsummary")) {
                    JSONArray arrlist = jsonObj.getJSONArray("listattsummary");
                    ArrayData_Att = new ArrayList<HR_Att_TeamSummary>();
                    for (int i = 0; i < arrlist.length(); i++) {
                        HR_Att_TeamSummary AttDetails = new HR_Att_TeamSummary();
                        JSONObject list = arrlist.getJSONObject(i);
                        // Personal rows do not carry identity fields, so each row takes the
                        // reference and name from login data instead.
                        AttDetails.empRef =_logindata[24];
                        AttDetails.name = _logindata[22];
                        AttDetails.p=list.getInt("presentDay");
                        AttDetails.pl =list.getInt("lateComing");
                        AttDetails.pe =list.getInt("earlyGoing");
                        AttDetails.p2 =list.getInt("halfDay");
                        AttDetails.a =list.getInt("absentDay");
                        AttDetails.l =list.getInt("leave");
                        AttDetails.h =list.getInt("holiday");
                        AttDetails.s = list.getInt("sunday");
                        AttDetails.total =list.getInt("total");
                        ArrayData_Att.add(AttDetails);
                    }
                    // The personal list uses the adapter directly, without the swing-in animation
                    // used for team rows.
                    adapter = new ListAdapter_HR_att_summary_Team(ArrayData_Att, getActivity());
                    lst_att.setAdapter(adapter);
                    //-----------SET TEXT IN TITLE------------------------------
                    String txttotalRecord = "Total Records : " + String.valueOf(ArrayData_Att.size());
                    list_att_title.setText(txttotalRecord);
                    lst_att.setVisibility(View.VISIBLE);
                }
                else {
                    //------ Att Team Summary
                    if (!jsonObj.isNull("listteamsummaryattendence")) {
                        // Team rows carry their own empRef and name, and their counts use the
                        // short keys p, pl, pe, p2, a, l, h and s.
                        JSONArray arrlist = jsonObj.getJSONArray("listteamsummaryattendence");
                        ArrayData_Att = new ArrayList<HR_Att_TeamSummary>();
                        for (int i = 0; i < arrlist.length(); i++) {
                            HR_Att_TeamSummary AttDetails = new HR_Att_TeamSummary();
                            JSONObject list = arrlist.getJSONObject(i);
                            AttDetails.empRef = list.getString("empRef");
                            AttDetails.name = list.getString("name");
                            AttDetails.p=list.getInt("p");
                            AttDetails.pl =list.getInt("pl");
                            AttDetails.pe =list.getInt("pe");
                            AttDetails.p2 =list.getInt("p2");
                            AttDetails.a =list.getInt("a");
                            AttDetails.l =list.getInt("l");
                            AttDetails.h =list.getInt("h");
                            AttDetails.s = list.getInt("s");
                            AttDetails.total =list.getInt("total");
                            ArrayData_Att.add(AttDetails);
                        }
                        adapter = new ListAdapter_HR_att_summary_Team(ArrayData_Att, getActivity());
                        // wrap the adapter in a SwingBottomInAnimationAdapter and set it on the ListView
                        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
                        // The animation adapter needs the ListView before it is set as that list's
                        // adapter, and its delay is set before rows appear.
                        animAdapter.setAbsListView(lst_att);
                        animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                        lst_att.setAdapter(animAdapter);
                        //-----------SET TEXT IN TITLE------------------------------
                        String txttotalRecord = "Total Records : " + String.valueOf(ArrayData_Att.size());
                        list_att_title.setText(txttotalRecord);
                        lst_att.setVisibility(View.VISIBLE);
                    }
                    else {
                        //-----------SET TEXT IN TITLE------------------------------
                        String txttotalRecord = "Total Records : 0";
                        // Neither array was present, so the count is reset to zero and the list
                        // from an earlier month stays hidden.
                        list_att_title.setText(txttotalRecord);
                        lst_att.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the list is hidden, so rows from an earlier month or year are
                // not left on screen under the dialog.
                lst_att.setVisibility(View.INVISIBLE);
                Log.e("InputStream", "error: " + e.toString());
                AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                alertbox.setTitle("Purchase");
                alertbox.setMessage("No Record Found");
                alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertbox.setIcon(android.R.drawable.ic_dialog_info);
                alertbox.show();
            }
        }
    }

    @Override
    public void onResume() {
        // The host activity is cast to MainActivity, so this fragment must be shown inside that
        // activity or the cast throws ClassCastException.
        super.onResume();
        ((MainActivity) getActivity())
                .setActionBarTitle("HR:My Attendance Summary");
    }
}
