/*
 * Shows HR attendance records for approval, filtered by year, month, employee and status. When the
 * view is created it checks the stored login data. It then starts three background GETs that fill
 * the year/month, employee and status spinners, and a fourth that loads the attendance list for
 * the current month and year. After skipping its first callback, each spinner listener writes its
 * choice into _year, _month, _EmpRefFk or the shared MyApp.Att_RequestStatus and calls
 * GetAttendanceData, which rebuilds the query URL and starts a new list fetch. The spinner label
 * lists are static and index-aligned with their ID lists, which the listeners read by position.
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the current filter. Each AsyncTask inner class reads a URL field that is set
 * just before the task is executed.
 */
public class Fragment_HR_Attapproval extends Fragment {
    Spinner Spinner_year, Spinner_month, Spinner_employee, Spinner_status;
    ListView lst_att;
    TextView list_att_title;
    ListAdapter_HR_att_summary adapter;
    String URL, URL_EMP, URL_PENDING_ATT, URL_STATUS;
    /**
     * Static, so every instance of this fragment shares them; each task's onPostExecute replaces
     * its lists with new ones. ArrayData_empRef and ArrayData_statusID run parallel to
     * ArrayData_empName and ArrayData_status, so a spinner position picks the matching ID.
     */
    static List<String> ArrayData_year, ArrayData_month, ArrayData_empName, ArrayData_empRef, ArrayData_status, ArrayData_statusID;
    static List<HR_Att_Summary> ArrayData_Att;
    /**
     * Current filter with a 1-based month; a zero-based Calendar.MONTH of 2 is stored as 3.
     */
    int _year, _month;
    /**
     * Employee filter sent as EmpRefFk; -1 matches the "All" entry put at the head of the employee
     * list.
     */
    String _EmpRefFk = "-1";
    MyApp objHelper;
    /**
     * One flag per spinner. Each listener drops its first onItemSelected callback and clears the
     * flag there, so the callback that follows filling a spinner does not start a second fetch on
     * top of the one onCreateView starts.
     */
    boolean is_Status_First = true;
    boolean is_emp_First = true;
    boolean is_month_First = true;
    boolean is_year_First = true;

    /**
     * Delay given to the list animator before the first rows swing in.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared status filter is reset each time the view is built, so GetAttendanceData
        // sends RequestStatus=2 until the user picks a status.
        MyApp.Att_RequestStatus = "2";//Pending Status
        View rootView = inflater.inflate(R.layout.fragment_hr_attapproval, container, false);
        Spinner_year = (Spinner) rootView.findViewById(R.id.hr_list_year);
        Spinner_month = (Spinner) rootView.findViewById(R.id.hr_list_month);
        Spinner_employee = (Spinner) rootView.findViewById(R.id.hr_list_employee);
        Spinner_status = (Spinner) rootView.findViewById(R.id.hr_list_status);
        lst_att = (ListView) rootView.findViewById(R.id.list_att_details);
        list_att_title = (TextView) rootView.findViewById(R.id.list_att_title);


        // A blank login entry at index 24 stops the screen: a toast explains why, and the fragment
        // is popped if there is a back stack entry. The view is still returned, but no fetch runs
        // and no listener is attached.
        String loginData[] = MyApp.GetLoginData(getActivity());
        if ((loginData[24].trim().isEmpty()) || (loginData[24].trim().length() == 0)) {
            Toast.makeText(getActivity().getApplicationContext(), "Att Approval can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            // With no network nothing is fetched and the spinners stay empty, though their
            // listeners are still attached below.
            if (objHelper.isNetworkConnected(getActivity())) {
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetMonthYear);
                // The three lookup tasks and the first list fetch run concurrently, and their
                // results can arrive in any order.
                HttpAsyncTask task = new HttpAsyncTask();
                task.execute();
                URL_EMP = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetAllEmployee);
                HttpAsyncTask1 task1 = new HttpAsyncTask1();
                task1.execute();
                URL_STATUS = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_FillReguStatus);
                HttpAsyncTask2 task2 = new HttpAsyncTask2();
                task2.execute();
                // _year and _month are set after task.execute(). This works because HttpAsyncTask
                // reads _month only in onPostExecute, on the UI thread, after onCreateView has
                // returned.
                Calendar calendar = Calendar.getInstance();
                _year = calendar.get(java.util.Calendar.YEAR);
                _month = calendar.get(Calendar.MONTH) + 1;//Calendar.MONTH is zero based. Just add 1 to it.
                // First fetch: current month and year, all employees (-1), status 2.
                GetAttendanceData();
            }

            Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A callback is acted on only when the spinner has a laid-out child and its
                    // first callback has passed; otherwise it is dropped and the flag is cleared.
                    if (Spinner_year != null && Spinner_year.getChildAt(0) != null && is_year_First == false) {
                        String tYear = parent.getItemAtPosition(position).toString().trim();
                        // Year items are the server's yearName strings. A non-numeric one would
                        // throw NumberFormatException here.
                        _year = Integer.parseInt(tYear);
                        GetAttendanceData();
                    } else {
                        is_year_First = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
                }
            });

            Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_month != null && Spinner_month.getChildAt(0) != null && is_month_First == false) {
                        // Relies on the server's month list starting with the first month:
                        // position 0 gives _month 1, and position 11 gives 12.
                        _month = position + 1;
                        GetAttendanceData();
                    } else {
                        is_month_First = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Month List", Toast.LENGTH_SHORT).show();
                }
            });

            Spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_employee != null && Spinner_employee.getChildAt(0) != null && is_emp_First == false) {
                        // The position indexes the parallel ref list, so "All" at position 0 sends
                        // -1.
                        String temp = ArrayData_empRef.get(position).trim();
                        _EmpRefFk = temp;
                        GetAttendanceData();
                    } else {
                        is_emp_First = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Employee List", Toast.LENGTH_SHORT).show();
                }
            });

            Spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_status != null && Spinner_status.getChildAt(0) != null && is_Status_First == false) {
                        // The chosen status ID goes into the static MyApp.Att_RequestStatus, which
                        // GetAttendanceData reads when it builds the query.
                        String temp = ArrayData_statusID.get(position).trim();
                        MyApp.Att_RequestStatus = temp;
                        GetAttendanceData();
                    } else {
                        is_Status_First = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Status List", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return rootView;
    }

    private void GetAttendanceData() {
        //To Get List of Employee Pending Attendance
        URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_EmployeeRequest) + "month=" + _month + "&year=" + _year + "&EmpRefFk=" + _EmpRefFk + "&RequestStatus=" + MyApp.Att_RequestStatus;
        // Each call creates a fresh task, because an AsyncTask can run only once; the task's field
        // initializer builds its progress dialog from getActivity().
        HttpAsyncTask3 task3 = new HttpAsyncTask3();
        task3.execute();
    }

    /**
     * Used for the month/year and attendance fetches. It reads the body whatever the status code
     * is. Any exception, including a network failure, is logged and leaves the result empty, which
     * later makes the JSONObject parse fail.
     */
    public static String POST(String url, Context ctx) {
//HTTP GET with the login bearer token, whole response body as text
        InputStream inputStream = null;
        String result = "";
        try {
            HttpGet httpget = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] mData = MyApp.GetLoginData(ctx);
            httpget.addHeader("Authorization", "Bearer " + mData[0]);
            HttpResponse httpResponse = httpclient.execute(httpget);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(ctx, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }


    /**
     * Joins lines with no separator, so line breaks in the body are dropped; for JSON they are
     * only whitespace between tokens.
     */
    private static String convertInputStreamToString(Context ctx, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }


    /**
     * Used for the employee and status lists, which are parsed as JSON arrays. A non-200 response
     * or any exception returns an empty string, so the caller's JSONArray constructor throws and
     * the "No Record Found" dialog is shown.
     */
    public static String POST1(String url, Context ctx) {
//HTTP GET with the login bearer token, body only on status 200
        String result = "";
        try {
            HttpGet httpget = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] mData = MyApp.GetLoginData(ctx);
            httpget.addHeader("Authorization", "Bearer " + mData[0]);
            HttpResponse httpResponse = httpclient.execute(httpget);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String server_response = EntityUtils.toString(httpResponse.getEntity());
                result = server_response;
            } else {
                Log.d("InputStream", "NO 200");
            }
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there or a
     * ClassCastException follows.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("HR:Attendance Approval");
    }

    /**
     * Fetches month names and years in one JSON object and fills both spinners.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
//For HTTP GET : List of Month and Year
            return POST(URL, getActivity());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The fragment may be detached by the time the response arrives, and without an
            // activity there is nothing to build adapters or toasts with.
            if (getActivity() == null) return;
            try {
                JSONObject jsonObj = new JSONObject(result.toString());
                // A message containing "Authorization" goes to MyApp.AuthenticationCheck, and any
                // other message is toasted. Either way, parsing goes on to the lists below.
                if (!jsonObj.isNull("message")) {
                    if (jsonObj.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), jsonObj.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (!jsonObj.isNull("listmonth")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("listmonth");
                    // Rebuilt from scratch so that a second response does not append duplicates.
                    ArrayData_month = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ArrayData_month.add(obj.getString("monthName"));
                    }
                    ArrayAdapter<String> custom_adp_month = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_month);
                    custom_adp_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(custom_adp_month);

                    // _month is 1-based, month names are 0-based
                    String monthString = new DateFormatSymbols().getMonths()[_month - 1];
                    // Month names from DateFormatSymbols follow the device's default locale, and
                    // the match is exact, so server names must use the same language and spelling;
                    // with no match the spinner keeps position 0. For example, _month 3 looks up
                    // index 2, which is "March" in English.
                    for (int i = 0; i < Spinner_month.getCount(); i++) {
                        if (Spinner_month.getItemAtPosition(i).toString().equals(monthString)) {
                            Spinner_month.setSelection(i);
                            break;
                        }
                    }
                }
                if (!jsonObj.isNull("listyear")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("listyear");
                    ArrayData_year = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ArrayData_year.add(obj.getString("yearName"));
                    }
                    ArrayAdapter<String> custom_adp_year = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_year);
                    custom_adp_year.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(custom_adp_year);
                    // Selects the last year in the server's list as the default.
                    Spinner_year.setSelection(ArrayData_year.size() - 1);
                }
            } catch (JSONException ex) {
                // A missing key or malformed body ends parsing here, including the empty string
                // POST returns on error. Spinners already filled keep their adapters.
                Log.e("InputStream", "error: " + ex.toString());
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

    /**
     * Loads every employee as a JSON array and fills the employee spinner.
     */
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
//To Get List of all Employee
            return POST1(URL_EMP, getActivity());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                JSONArray jsonObj = new JSONArray(result);
                ArrayData_empName = new ArrayList<String>();
                ArrayData_empRef = new ArrayList<String>();
                // An "All" entry with ref -1 goes first in both lists, keeping names and refs at
                // the same index; the server's first employee sits at position 1.
                ArrayData_empName.add("All");
                ArrayData_empRef.add("-1");
                for (int i = 0; i < jsonObj.length(); i++) {
                    JSONObject obj = jsonObj.getJSONObject(i);
                    ArrayData_empName.add(obj.getString("name"));
                    ArrayData_empRef.add(obj.getString("empRef"));
                }
                ArrayAdapter<String> custom_adp_emp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_empName);
                custom_adp_emp.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_employee.setAdapter(custom_adp_emp);
            } catch (JSONException ex) {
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

    /**
     * Loads the status names and IDs into parallel lists for the status spinner.
     */
    private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
//To Get List of Regularisation Status
            return POST1(URL_STATUS, getActivity());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                JSONArray jsonObj = new JSONArray(result);
                ArrayData_status = new ArrayList<String>();
                ArrayData_statusID = new ArrayList<String>();
                for (int i = 0; i < jsonObj.length(); i++) {
                    JSONObject obj = jsonObj.getJSONObject(i);
                    ArrayData_status.add(obj.getString("regularisationStatus"));
                    ArrayData_statusID.add(obj.getString("regularisationStatusID"));
                }
                ArrayAdapter<String> custom_adp_emp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_status);
                custom_adp_emp.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_status.setAdapter(custom_adp_emp);
                // Defaults the spinner to the last status. The status listener drops its first
                // callback, so the value sent stays whatever Att_RequestStatus holds until a later
                // selection.
                Spinner_status.setSelection(ArrayData_status.size() - 1);
            } catch (JSONException ex) {
                Log.e("InputStream", "emp: " + ex.toString());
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

//----------HTTP GET HR Attendance Data---------//

    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, on the UI thread inside GetAttendanceData, so
         * getActivity() must be non-null at that point.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
//For HTTP GET :To Get List of Pending Attendance
            return POST(URL_PENDING_ATT, getActivity());
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled by the user,
         * so it stays until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
//Display Waiting Message
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String message = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            // Colours the whole waiting message black by spanning from index 0 to its length; a
            // 10-character message gets the span 0 to 10.
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
            ssbuilder.setSpan(fgcspan, 0, message.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;

            pDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result.toString());
                // A message that is not about authorization hides the list and is toasted. If
                // listempsummary is also present, the list is shown again below.
                if (!jsonObj.isNull("message")) {
                    if (jsonObj.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), jsonObj.getString("message"));
                    } else {
                        lst_att.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (!jsonObj.isNull("listempsummary")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("listempsummary");
                    ArrayData_Att = new ArrayList<HR_Att_Summary>();
                    // Every key read in this loop must be present. getString or getInt throws
                    // JSONException on a missing key, which sends the whole page into the catch
                    // block.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HR_Att_Summary objAtt = new HR_Att_Summary();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // attpk must be numeric; the other keys are read with getString, which
                        // also accepts numbers and converts them to text.
                        objAtt.attpk = obj.getInt("attpk");
                        objAtt.empRef = obj.getString("empRef");
                        objAtt.name = obj.getString("name");
                        objAtt.location_name = obj.getString("location_name");
                        objAtt.gDes = obj.getString("gDes");
                        objAtt.attDate = obj.getString("attDate");
                        objAtt.attDay = obj.getString("attDay");
                        objAtt.intime = obj.getString("intime");
                        objAtt.inStatus = obj.getString("inStatus");
                        objAtt.outtime = obj.getString("outtime");
                        objAtt.outStatus = obj.getString("outStatus");
                        objAtt.workingHour = obj.getString("workingHour");
                        objAtt.dayStatus = obj.getString("dayStatus");
                        objAtt.empOtherRemarks = obj.getString("empOtherRemarks");
                        objAtt.appByOtherRemarks = obj.getString("appByOtherRemarks");
                        objAtt.appOther = obj.getString("appOther");
                        objAtt.deviationReason = obj.getString("deviationReason");
                        objAtt.fullattadate = obj.getString("fullattadate");
                        ArrayData_Att.add(objAtt);
                    }
                    adapter = new ListAdapter_HR_att_summary(ArrayData_Att, getActivity());
                    // Wraps the adapter so rows slide in from the bottom. The animator is taken
                    // only after setAbsListView links the wrapper to lst_att, and the wrapper, not
                    // the plain adapter, is set on the list.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_att);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_att.setAdapter(animationAdapter);
                    // Shows the row count, for example "Total Records : 12" for twelve rows.
                    list_att_title.setText("Total Records : " + String.valueOf(ArrayData_Att.size()));
                    lst_att.setVisibility(View.VISIBLE);
                } else {
                    // A body without listempsummary, such as a message-only reply, sets the count
                    // to zero and hides the list; the previous adapter stays attached, only
                    // invisible.
                    list_att_title.setText("Total Records : 0");
                    lst_att.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException ex) {
                // A parse failure, including one caused by an empty body, hides the list before
                // showing the no-record dialog.
                lst_att.setVisibility(View.INVISIBLE);
                Log.e("InputStream", "error: " + ex.toString());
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
