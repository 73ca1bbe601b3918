/*
 * Shows a filterable list of leave requests for HR approval, with month, year, employee and status
 * chosen from four spinners. When the login data carries a non-blank entry at index 24 and the
 * network is up, three background tasks fill the spinners and a fourth loads the leave list for
 * the current month and year, all employees, and status "1". Later spinner changes update one
 * filter field and call GetLeaveData, which rebuilds the query URL and starts a new list load. The
 * filter fields, the static lists and MyApp.Leave_RequestStatus are shared between the spinner
 * listeners and the tasks. POST and POST1 both send a GET with a Bearer header and return an empty
 * string on failure.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network result is handled in onPostExecute on the UI thread, and each handler returns
 * early once the fragment is detached, because getActivity() is then null.
 */
public class Fragment_HR_Leaveapproval extends Fragment {
    /**
     * Delay in milliseconds passed to the list's swing-in animation before the first rows animate.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    Spinner Spinner_year, Spinner_month, Spinner_employee, Spinner_status;
    ListView lst_att;
    TextView list_att_title;
    MyApp objHelper;
    /**
     * _EmpRefFk starts at "-1", the same value the "All" employee entry carries, so the first load
     * and choosing "All" send the same filter.
     */
    String URL, URL_EMP, URL_STATUS, URL_PENDING_ATT, _EmpRefFk = "-1";
    /**
     * These lists are static, so every instance of the fragment shares them; each response
     * replaces its list with a new one rather than appending to it.
     */
    static List<String> ArrayData_year, ArrayData_month,ArrayData_empName, ArrayData_empRef,ArrayData_status,ArrayData_statusID;
    ListAdapter_HR_Leave_summary adapter;
    /**
     * _month is 1-based (1 to 12), as the server query and the month-name lookup both expect.
     */
    int _month, _year;
    /**
     * Each flag swallows the first selection callback of its spinner, which fires when an adapter
     * is attached, so that callback does not start a duplicate list load.
     */
    boolean is_Status_First = true, is_emp_First = true, is_month_First = true, is_year_First = true;

    static List<HR_Leave_Summary> ArrayData_Att;
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the shared status filter on every view creation, so a status chosen on an earlier
        // visit does not carry over.
        MyApp.Leave_RequestStatus="1";
        View view = inflater.inflate(R.layout.fragment_hr_leaveapproval, container, false);
        Spinner_year = (Spinner) view.findViewById(R.id.hr_list_year_leave);
        Spinner_month = (Spinner) view.findViewById(R.id.hr_list_month_leave);
        Spinner_employee = (Spinner) view.findViewById(R.id.hr_list_employee_leave);
        Spinner_status = (Spinner) view.findViewById(R.id.hr_list_status_leave);
        lst_att = (ListView) view.findViewById(R.id.list_leave_details);
        list_att_title = (TextView) view.findViewById(R.id.list_leave_title);


        String loginData[] = MyApp.GetLoginData(getActivity());
        // A blank entry stops the screen: a toast is shown and the back stack is popped if it has
        // entries, but the view is still returned without listeners or requests.
        if (loginData[24].trim().isEmpty() || loginData[24].trim().length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Leave Approval can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // When offline nothing is requested and no message is shown; the listeners below are
            // still attached to spinners that have no adapters.
            if (MyApp.isNetworkConnected(getActivity())) {
                // Each URL field is assigned before its task is executed, because doInBackground
                // reads the field rather than a passed argument.
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetMonthYear);
                new HttpAsyncTask().execute();
                URL_EMP = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetAllEmployee);
                new HttpAsyncTask1().execute();
                URL_STATUS = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_leave_GetRequestStatus);
                new HttpAsyncTask2().execute();
                // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month; for March MONTH
                // is 2 and _month becomes 3.
                Calendar c = Calendar.getInstance();
                _year=c.get(Calendar.YEAR);
                _month=c.get(Calendar.MONTH)+1;

                // The first list load uses the calendar month and year without waiting for the
                // spinners to be filled.
                GetLeaveData();
            }

            Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The else branch runs whenever any test fails, so a callback that arrives
                        // before the spinner has a child view also clears the first-time flag
                        // without reloading.
                        if (Spinner_year != null && Spinner_year.getChildAt(0) != null && !is_year_First)
                        {
                            // The year is parsed from the displayed item text, so a non-numeric
                            // entry throws NumberFormatException here.
                            _year = Integer.parseInt(parent.getItemAtPosition(position).toString().trim());
                            GetLeaveData();
                        } else
                            is_year_First = false;

                    }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
                }
            });

            Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_month != null && Spinner_month.getChildAt(0) != null && !is_month_First)
                    {
                        // Maps position to month number, so position 0 gives 1; this matches the
                        // calendar month only when the server's list starts with January and keeps
                        // calendar order.
                        _month = position+1;
                        GetLeaveData();
                    } else
                        is_month_First = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Month List", Toast.LENGTH_SHORT).show();
                }
            });
            Spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_employee != null && Spinner_employee.getChildAt(0) != null && !is_emp_First)
                    {
                        // Position indexes the reference list directly, which works because
                        // HttpAsyncTask1 builds the name and reference lists in the same loop,
                        // with "All" and "-1" both at index 0.
                        _EmpRefFk= ArrayData_empRef.get(position).trim();
                        GetLeaveData();
                    } else
                        is_emp_First = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Employee List", Toast.LENGTH_SHORT).show();
                }
            });
            Spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_status != null && Spinner_status.getChildAt(0) != null && !is_Status_First)
                    {
                        // The status ID list is built in step with the status names, so the same
                        // position gives the ID of the shown status.
                        MyApp.Leave_RequestStatus=ArrayData_statusID.get(position).trim();
                        GetLeaveData();
                    } else
                        is_Status_First = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Status List", Toast.LENGTH_SHORT).show();
                }
            });


        }
        return view;
    }
    /**
     * Builds the query from the current filter fields and starts a new list load; each call starts
     * its own task, which shows its own progress dialog.
     */
    private void GetLeaveData() {

        // The query is appended directly after the str_link_hr_EmpLeaveDetail resource, so that
        // string must already end with "?" or "&"; for month 3 and all employees the tail is
        // month=3&year=<year>&EmpRefFk=-1&status=1. Values are not URL-encoded.
        URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_EmpLeaveDetail) + "month=" +_month+ "&year=" + _year+ "&EmpRefFk=" + _EmpRefFk+ "&status=" +  MyApp.Leave_RequestStatus;
        new HttpAsyncTask3().execute();
    }

    /**
     * Loads the month and year lists from one JSON object whose "listmonth" and "listyear" arrays
     * are optional and are handled independently.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return POST(URL, getActivity());
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                // A failed request yields an empty string, which this constructor rejects with a
                // JSONException, so network errors end in the "No Record Found" dialog.
                JSONObject jObject = new JSONObject(result.toString());
                // A "message" field does not stop processing; the month and year arrays below are
                // still read from the same object.
                if (!jObject.isNull("message")) {
                    if (jObject.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), jObject.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();

                    }
                }
                // Each array element must have a "monthName" string, or the JSONException skips
                // the rest of this handler.
                if (!jObject.isNull("listmonth")) {
                    JSONArray jArray = jObject.getJSONArray("listmonth");
                    ArrayData_month = new ArrayList<String>();

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject c = jArray.getJSONObject(i);
                        ArrayData_month.add(c.getString("monthName"));
                    }
                    ArrayAdapter<String> array1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,ArrayData_month);
                    array1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(array1);
                    // DateFormatSymbols uses the default locale, so preselection only works when
                    // the server's month names match that locale's full names exactly; in an
                    // English locale _month 3 looks for "March". With no match the spinner stays
                    // at its first entry.
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] months = dfs.getMonths();
                    // _month is 1-based, the month name array is 0-based
                    String _month_name=months[_month - 1];
                    // The loop stops at the first exact match, so a repeated name selects its
                    // earliest position.
                    for(int w=0;w<Spinner_month.getCount();w++) {

                        String val =Spinner_month.getItemAtPosition(w).toString();
                        if (val.equals(_month_name)) {
                            Spinner_month.setSelection(w);
                            break;
                        }
                    }

                }
                // Each element must have a "yearName" string.
                if (!jObject.isNull("listyear")) {
                    JSONArray jArray = jObject.getJSONArray("listyear");
                    ArrayData_year = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject c = jArray.getJSONObject(i);
                        ArrayData_year.add(c.getString("yearName"));
                    }
                    ArrayAdapter<String> array = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,ArrayData_year);
                    array.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(array);
                    // Selects the last year entry, so the newest year is shown when the server
                    // lists years in ascending order.
                    Spinner_year.setSelection(ArrayData_year.size()-1);
                }
            } catch (JSONException e) {
                // The same dialog is shown for malformed JSON and for an empty response.
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
    /**
     * Loads the employee list through POST1, which returns an empty string for any status other
     * than 200, so a rejected request also ends in the dialog.
     */
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return POST1(URL_EMP, getActivity());
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;

            try {
                // The response must be a top-level JSON array of objects with "name" and "empRef"
                // strings.
                JSONArray jArray = new JSONArray(result);
                ArrayData_empName = new ArrayList<String>();
                ArrayData_empRef = new ArrayList<String>();
                // The "All" entry is prepended so position 0 means no employee filter.
                ArrayData_empName.add("All");
                ArrayData_empRef.add("-1");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject c1 = jArray.getJSONObject(i);
                    String empName = c1.getString("name");
                    String empRef = c1.getString("empRef");
                    ArrayData_empName.add(empName);
                    ArrayData_empRef.add(empRef);
                }
                ArrayAdapter<String> array = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,ArrayData_empName);array.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_employee.setAdapter(array);
            } catch (JSONException e) {
                Log.e("InputStream", "emp: " + e.toString());
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int which) {} }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
    /**
     * Loads the request statuses into the status spinner from an array of objects with "status"
     * and "statusId" strings; unlike the employee list, no "All" entry is added.
     */
    private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return POST1(URL_STATUS, getActivity());
        }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;

            try {
                JSONArray jArray = new JSONArray(result);
                ArrayData_status = new ArrayList<String>();
                ArrayData_statusID = new ArrayList<String>();

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject c1 = jArray.getJSONObject(i);
                    String status1 = c1.getString("status");
                    String statusId1 = c1.getString("statusId");
                    ArrayData_status.add(status1);
                    ArrayData_statusID.add(statusId1);
                }
                ArrayAdapter<String> array = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,ArrayData_status);array.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_status.setAdapter(array);
                // The initial load always uses status "1", so the selected first entry matches the
                // list shown only when the server lists that ID first.
                Spinner_status.setSelection(0);
            } catch (JSONException e) {
                Log.e("InputStream", "emp: " + e.toString());
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int which) {} }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
    /**
     * Loads and shows the leave records matching the current filters, with a blocking progress
     * dialog while the request runs.
     */
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task object is created, so the task must be created while
         * the fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            // URL_PENDING_ATT is read when the task runs, not when it is created. A later
            // GetLeaveData call can overwrite it before an earlier task starts, and results are
            // applied in whatever order the tasks finish.
            return POST(URL_PENDING_ATT, getActivity());
        }
        /**
         * The dialog cannot be cancelled by the user; it is dismissed only in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String msgText1 = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.my_progress_indeterminate));
            // The span covers the whole waiting text, from 0 to its length, so the entire message
            // is drawn in black.
            ForegroundColorSpan fgcspan1 = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder1 = new SpannableStringBuilder(msgText1);
            ssbuilder1.setSpan(fgcspan1, 0, msgText1.length(), 0);
            pDialog.setMessage(ssbuilder1);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The detached check runs before dismiss, so a task that finishes after the fragment
            // is gone returns without touching the dialog.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // A successful response is a bare JSON array; an error response is an object,
                // which makes this constructor throw and sends control to the catch branch below.
                JSONArray jObjectArray = new JSONArray(result);

                ArrayData_Att = new ArrayList<HR_Leave_Summary>();
                // Every field is read with a strict getter, so one record with a missing key or a
                // non-numeric value for an int field throws and discards the whole batch.
                for (int i = 0; i < jObjectArray.length(); i++) {
                    HR_Leave_Summary leaveRequest = new HR_Leave_Summary();
                    JSONObject jObject = jObjectArray.getJSONObject(i);
                    leaveRequest.leavePk = jObject.getInt("leavePk");
                    leaveRequest.empref = jObject.getInt("empref");
                    leaveRequest.name = jObject.getString("name");
                    leaveRequest.repPerson = jObject.getString("repPerson");
                    leaveRequest.dayTypePk = jObject.getInt("dayTypePk");
                    leaveRequest.gDes = jObject.getString("gDes");
                    leaveRequest.subDept = jObject.getString("subDept");
                    leaveRequest.location_name = jObject.getString("location_name");
                    leaveRequest.empContNumber = jObject.getString("empContNumber");
                    leaveRequest.leaveType = jObject.getString("leaveType");
                    leaveRequest.leaveTypePk = jObject.getInt("leaveTypePk");
                    leaveRequest.dayType = jObject.getString("dayType");
                    leaveRequest.leaveFrm= jObject.getString("leaveFrm");
                    leaveRequest.leaveTo = jObject.getString("leaveTo");
                    leaveRequest.noOfDay = jObject.getInt("noOfDay");
                    leaveRequest.aprvDay = jObject.getInt("aprvDay");
                    leaveRequest.dayFrm = jObject.getString("dayFrm");
                    leaveRequest.dayTo = jObject.getString("dayTo");
                    leaveRequest.empRemarks = jObject.getString("empRemarks");
                    leaveRequest.leaveBalance = jObject.getString("leaveBalance");
                    leaveRequest.fileUpLoadPath = jObject.getString("fileUpLoadPath");
                    leaveRequest.leaveStatus = jObject.getInt("leaveStatus");
                    leaveRequest.isDeleted = jObject.getString("isDeleted");
                    ArrayData_Att.add(leaveRequest);
                }
                // A new adapter and animation wrapper are built for every load rather than
                // updating the old one, so the rows animate in again after each filter change.
                adapter = new ListAdapter_HR_Leave_summary(ArrayData_Att,getActivity());
                final SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                animationAdapter.setAbsListView(lst_att);
                animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                lst_att.setAdapter(animationAdapter);
                // An empty array still reaches here, giving "Total Records : 0" and a visible but
                // empty list.
                list_att_title.setText("Total Records : " + String.valueOf(ArrayData_Att.size()));
                lst_att.setVisibility(View.VISIBLE);
            }
            catch (JSONException e) {
                // On this path the previously bound adapter stays attached, so earlier rows remain
                // on screen unless the branch below hides the list.
                list_att_title.setText("Total Records : " + "0");
                try {
                    // Tries the response again as an object to read a server message; if it is not
                    // valid JSON either, the inner catch ignores it and only the count changes.
                    JSONObject jObject = new JSONObject(result.toString());
                    if (!jObject.isNull("message")) {
                        if (jObject.getString("message").toString().contains("Authorization"))
                        {
                            MyApp.AuthenticationCheck(getActivity(), jObject.getString("message"));
                        }
                        else
                        {
                            // The list is hidden only for non-authorization messages; an
                            // authorization message is passed to MyApp.AuthenticationCheck and the
                            // list is left as it was.
                            lst_att.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
    }
    /**
     * Sends a GET with the first login-data entry as the Bearer token and returns the body
     * whatever the HTTP status, so error pages reach the caller as text. Any exception is logged
     * and an empty string is returned.
     */
    public static String POST(String url, Context mContext) {
        InputStream inputStream = null;
        String result = "";
        try {
            // A fresh DefaultHttpClient is created for each call, so no connection or cookie state
            // carries over between requests.
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] ary = MyApp.GetLoginData(mContext);
            httpGet.addHeader("Authorization", "Bearer " + ary[0]);
            HttpResponse httpResponse = httpclient.execute(httpGet);
            // A response without an entity makes getEntity() return null, which throws here and
            // ends in the empty-string result.
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(mContext, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }
    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks are
     * dropped; this is harmless for JSON, where they are only whitespace. The reader decodes with
     * the platform default charset.
     */
    private static String convertInputStreamToString(Context mContext, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // String concatenation in a loop copies the accumulated text each time, so time grows
        // quadratically with the number of lines.
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
    /**
     * Same request as POST, but the body is returned only for status 200; any other status is
     * logged and gives an empty string, as does any exception.
     */
    public static String POST1(String url, Context mContext) {
        String result = "";
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] ary = MyApp.GetLoginData(mContext);
            httpGet.addHeader("Authorization", "Bearer " + ary[0]);
            HttpResponse httpResponse1 = httpclient.execute(httpGet);
            StatusLine statusLine = httpResponse1.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // For status 200 the body is read in full by EntityUtils.toString.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse1.getEntity();
                result = EntityUtils.toString(entity);
            } else {
                Log.d("InputStream", "NO 200");
            }
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }
    /**
     * The title is set on every resume, so it is restored after returning from another screen; the
     * cast requires the hosting activity to be MainActivity and throws ClassCastException
     * otherwise.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("HR:Leave Approval");
    }
}
