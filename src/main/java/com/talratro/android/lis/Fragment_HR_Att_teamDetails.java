/*
 * Shows a team's attendance records for a chosen month, year and employee, taken from JSON web
 * endpoints. When the view is created, a login field is checked first. If it passes, two
 * background tasks fetch the month/year lists and the employee list into three spinners. Each
 * spinner's selection listener updates `_year`, `_month` or `_EmpRefFk` and calls `GetLeaveData`,
 * which builds a query URL and runs `HttpAsyncTask3`. That task parses the returned records into
 * `HR_Att_Details` objects and shows them through an animated list adapter. The static helpers
 * `POST` and `POST1` send a GET with a bearer token and return the body text, or an empty string
 * when the request fails.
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
 * Fragment whose state lives in instance fields written on the main thread and read by the tasks'
 * `doInBackground` methods.
 */
public class Fragment_HR_Att_teamDetails extends Fragment {
    /**
     * Year, month and employee pickers; their listeners are attached only when the HR-ID check
     * passes.
     */
    Spinner Spinner_year,Spinner_month,Spinner_employee;
    MyApp objHelper;
    /**
     * Endpoint URLs for the month/year lists, the attendance query and the employee list. Each
     * must be assigned before its task is executed, because `doInBackground` reads the field
     * rather than a parameter.
     */
    String URL,URL_PENDING_ATT,URL_EMP;

    /**
     * Static, so shared by every instance of this fragment; each successful parse replaces a list
     * with a new one rather than clearing it.
     */
    static List<String> ArrayData_year;
    static List<String> ArrayData_month;
    static List<String> ArrayData_empName;
    /**
     * Parallel to `ArrayData_empName` by index, so spinner position `i` maps the shown name `i` to
     * reference `i` sent to the server.
     */
    static List<String> ArrayData_empRef;

    /**
     * `_month` holds 1 to 12, not the 0-based `Calendar` value; both are set from the current date
     * only when the network check passes.
     */
    int _year,_month;
    /**
     * Sent as `LHRFKNO` until an employee is picked from the spinner.
     */
    String _EmpRefFk="-1";
    /**
     * Login data array from `MyApp`: entry 24 is checked as the HR-ID link and entry 0 is used as
     * the bearer token in `POST` and `POST1`.
     */
    String[] _logindata;

    /**
     * Rows of the last attendance response, rebuilt on each successful load and handed to the list
     * adapter.
     */
    static List<HR_Att_Details> ArrayData_Att;
    ListView lst_att;
    TextView list_att_title;
    ListAdapter_HR_att_TeamDetails adapter;

    /**
     * The first selection callback of each of the month and year spinners only clears its flag, so
     * no attendance load is started by it.
     */
    boolean is_month_First=true;
    boolean is_year_First=true;
    /**
     * Delay in milliseconds given to the swing-in animation's view animator.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Written into shared static state in `MyApp` each time the view is created.
        MyApp.Leave_RequestStatus="1";
        _logindata=MyApp.GetLoginData(getActivity());
        View view= inflater.inflate(R.layout.fragment_hr_team_attdetails, container, false);

        Spinner_year=(Spinner)view.findViewById(R.id.hr_list_year);
        Spinner_month=(Spinner)view.findViewById(R.id.hr_list_month);
        Spinner_employee=(Spinner)view.findViewById(R.id.hr_list_employee_leavedetails);
        lst_att=(ListView)view.findViewById(R.id.list_att_teamdetail);
        list_att_title=(TextView)view.findViewById(R.id.list_att_title_teamdetail);

        //...............HR-ID Check
        if(_logindata[24].trim().isEmpty() || _logindata[24].trim().length()==0){
            // Reached when login entry 24 is blank after trimming. The fragment is popped only if
            // the back stack has entries; otherwise the view stays with no listeners and no
            // requests.
            Toast.makeText(getActivity().getApplicationContext(), "Team Att can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }else{
            //.............Internet Check
            if(objHelper.isNetworkConnected(getActivity())==true) {
                //................
                URL=getResources().getString(R.string.str_link_ip_live)+getResources().getString(R.string.str_link_hr_GetMonthYear);
                // `URL` is assigned just before this, because the task reads it in the background.
                // The task's result is delivered later on the main thread, after this method has
                // also set `_month`, which that result handler needs.
                new HttpAsyncTask().execute();

                //.................Calling Method to Fill Employe Spinner
                URL_EMP=getResources().getString(R.string.str_link_ip_live)+getResources().getString(R.string.str_link_hr_GetAllEmployee);
                // Fills the employee spinner; setting its adapter can then trigger the employee
                // listener and so the first attendance load.
                new HttpAsyncTask1().execute();

                //.................
                final Calendar c = Calendar.getInstance();
                _year = c.get(Calendar.YEAR);
                // `Calendar.MONTH` counts from 0, so adding 1 gives the 1-based month used in the
                // query, e.g. March is 2 + 1 = 3.
                _month = c.get(Calendar.MONTH)+1;
            }
            //============
            Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // `getChildAt(0)` being non-null means the spinner has a laid-out item view.
                    // The selected text is parsed as the year, e.g. "2024" gives 2024, and a
                    // non-numeric entry would throw `NumberFormatException`.
                    if (Spinner_year != null && Spinner_year.getChildAt(0) != null && !is_year_First) {
                        _year=Integer.parseInt(parent.getItemAtPosition(position).toString().trim());
                        //...................
                        GetLeaveData();
                    } else {
                        // Consumes the first callback without loading data.
                        is_year_First = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Only informs the user; `_year` keeps its last value.
                    Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
                }
            });
            //===========
            Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Spinner_month != null && Spinner_month.getChildAt(0) != null && !is_month_First) {
                        // The position becomes the month number, so the server's list order
                        // decides the month sent, e.g. position 4 gives month 5.
                        _month=position+1;
                        //...................
                        GetLeaveData();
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
                    // This listener has no first-event flag, so every selection event with a
                    // laid-out item view starts a load.
                    if (Spinner_employee != null && Spinner_employee.getChildAt(0) != null) {
                        // Looks up the employee reference by the same position in the parallel
                        // list.
                        _EmpRefFk=ArrayData_empRef.get(position).trim();
                        GetLeaveData();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Employee List", Toast.LENGTH_SHORT).show();
                }
            });
            //===========
        }
        //...........................
        return view;
    }
    /**===============================================
     * Load team attendance for the selected month, year and employee
     ================================================*/
    private void GetLeaveData(){
        // Appends the three filters as query parameters, e.g. month 3, year 2024 and no employee
        // chosen give `month=3&year=2024&LHRFKNO=-1`.
        URL_PENDING_ATT=getResources().getString(R.string.str_link_ip_live)+
                getResources().getString(R.string.str_link_hr_att_TeamDetails)+"month="+_month+"&year="+_year+"&LHRFKNO="+_EmpRefFk;
        // Each call creates a new task with its own progress dialog.
        new HttpAsyncTask3().execute();
    }
    /**=========================================================================
     * AsyncTask to Get Data
     ===========================================================================*/
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * Created with the current activity when the task object is built, so the fragment must be
         * attached at that moment.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        /**
         * Fetches through `POST`, which yields an empty string on any failure.
         */
        @Override
        protected String doInBackground(String... urls) { return POST(URL_PENDING_ATT,getActivity()); }
        @Override
        protected void onPreExecute() {
            // Blocking, non-cancelable dialog shown while the request runs.
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            //.............
            pDialog.show();
            // After the first `show`, the dialog is reconfigured: a custom indeterminate drawable
            // is set, and the message is replaced with a spannable colored black over its full
            // length (0 to `message.length()`).
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String message = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message);
            ssBuilder.setSpan(foregroundColorSpan, 0, message.length(), 0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Returns before touching views if the fragment is no longer attached to an activity.
            if (getActivity() == null) return;
            pDialog.dismiss();
            //======================================
            try {
                // An empty or non-JSON result throws `JSONException` here and goes to the catch
                // block.
                JSONObject jObject=new JSONObject(result.toString());

                //.................Authentication Error, Due to Token Expire
                if(!jObject.isNull("message")){
                    // A message containing "Authorization" is passed to
                    // `MyApp.AuthenticationCheck`; any other message is toasted. In both cases
                    // parsing continues to the list below.
                    if(jObject.getString("message").toString().contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(),jObject.getString("message"));
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                //=============Attendance List
                if(!jObject.isNull("listempattendence")) {
                    // If a required string key is missing, `getString` throws partway through the
                    // loop, so the catch block runs before the adapter is replaced.
                    JSONArray items = jObject.getJSONArray("listempattendence");
                    ArrayData_Att = new ArrayList<>();
                    for (int a = 0; a < items.length(); a++) {
                        // Create a new object for each list item
                        HR_Att_Details allData_obj = new HR_Att_Details();
                        // Pull items from the array
                        JSONObject oneObject = items.getJSONObject(a);
                        allData_obj.dateField=oneObject.getString("dateField");
                        // Numeric ids are read with `optInt`, so a missing or non-numeric value
                        // becomes "0" instead of failing.
                        allData_obj.attpk=String.valueOf(oneObject.optInt("attpk",0));
                        allData_obj.lhrnofk=String.valueOf(oneObject.optInt("lhrnofk",0));
                        allData_obj.empName=oneObject.getString("empName");
                        allData_obj.attDate=oneObject.getString("attDate");
                        allData_obj.attDay=oneObject.getString("attDay");
                        allData_obj.intime=oneObject.getString("intime");
                        allData_obj.inStatus=oneObject.getString("inStatus");
                        allData_obj.outtime=oneObject.getString("outtime");
                        allData_obj.outStatus=oneObject.getString("outStatus");
                        allData_obj.workingHour=oneObject.getString("workingHour");
                        allData_obj.dayStatus=oneObject.getString("dayStatus");
                        allData_obj.deviationReason=oneObject.getString("deviationReason");
                        allData_obj.empOtherRemarks=oneObject.getString("empOtherRemarks");
                        allData_obj.appOther=oneObject.getString("appOther");
                        allData_obj.appByOtherRemarks=oneObject.getString("appByOtherRemarks");
                        allData_obj.dayStatusAprvBy=oneObject.getString("dayStatusAprvBy");
                        allData_obj.attLastRecevd=oneObject.getString("attLastRecevd");

                        //...............Add Data Into Container
                        ArrayData_Att.add(allData_obj);
                    }
                    //................Fill into Adapter
                    adapter = new ListAdapter_HR_att_TeamDetails(ArrayData_Att, getActivity());
                    // Wraps the adapter for a swing-in animation; the list view is attached to the
                    // animation adapter before it is set on the list.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_att);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_att.setAdapter(animationAdapter);
                    //...........
                    list_att_title.setText("Total Records : "+String.valueOf(ArrayData_Att.size()));
                    // Shows the list again after a previous failed load set it invisible.
                    lst_att.setVisibility(View.VISIBLE);
                }

                //=================================================================================
            }catch (org.json.JSONException e){
                // Recovery path: the count is reset to 0 and the result is parsed again only to
                // surface a server message. If the result is not JSON at all, the second parse
                // also fails and is ignored.
                Log.e("ERROR", "Err: " + e.getMessage());
                list_att_title.setText("Total Records : 0");
                // The list is hidden only for a non-authorization message; for an authorization
                // message the old rows stay visible.
                try {
                    JSONObject jObject=new JSONObject(result.toString());
                    //....................
                    if(!jObject.isNull("message")){
                        if(jObject.getString("message").toString().contains("Authorization")){
                            MyApp.AuthenticationCheck(getActivity(),jObject.getString("message"));
                        }else{
                            //................
                            lst_att.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                    //.................
                }catch (Exception ex){}
            }
        }
    }
    /**==================================================
     *  HTTP GET with bearer token, response read as text
     ==================================================*/
    public static String POST(String URL, Context _context) {
        // Sends a GET despite the name, adds the token from login entry 0, and reads the body
        // whatever the status code. Any exception is logged and the empty initial result is
        // returned.
        InputStream inputStream = null;
        String result = "";
        try {
            // 1. create HttpClient
            HttpGet PostRequest = new HttpGet(URL);
            HttpClient httpclient = new DefaultHttpClient();
            //.............Retrieve & read flag Data
            String myToken = MyApp.GetLoginData(_context)[0];
            // The header value is "Bearer " followed by the stored token.
            PostRequest.addHeader("Authorization","Bearer "+myToken);
            // 7. Execute GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(PostRequest);
            // 8. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();
            // 9. convert inputstream to string
            if (inputStream != null){
                // The stream is read fully and then closed inside the conversion helper.
                result = convertInputStreamToString(_context,inputStream);
            }else {
                result = "";
            }
        }catch (Exception e) {
            // Failures are logged only; callers detect them by the empty or unparsable string.
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        // 11. return result
        return result;
    }

    /**==================================================
     * convertInputStreamToString
     * ==================================================*/
    private static String convertInputStreamToString(Context _context,InputStream inputStream) throws IOException
    {
        // `readLine` drops line breaks, so a multi-line body is joined into one line. The reader
        // uses the platform's default charset.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        // Closes the stream only on success; an `IOException` from reading propagates to the
        // caller's catch before this runs.
        inputStream.close();
        return result;
    }
    /**=======================================
     * Method for fill Employee List
     =========================================*/
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        /**
         * Loads the employee list through `POST1`, which checks the HTTP status.
         */
        @Override
        protected String doInBackground(String... urls) { return POST1(URL_EMP,getActivity()); }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                // Expects a top-level JSON array of objects with `name` and `empRef`. A non-200
                // response gives "", which fails here and shows the dialog below.
                JSONArray jsonArray = new JSONArray(result);
                ArrayData_empName = new ArrayList<>();
                ArrayData_empRef = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    ArrayData_empName.add(jsonItem.getString("name"));
                    ArrayData_empRef.add(jsonItem.getString("empRef"));
                }
                //===========================================
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, ArrayData_empName);
                // The drop-down shows single-choice rows, while the closed spinner uses the simple
                // item layout.
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_employee.setAdapter(dataAdapter);

            } catch (JSONException e) {
                // Informational dialog whose button only closes it; the employee spinner is left
                // without an adapter.
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {} }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
    /**
     * Same request as `POST`, but the body is read only on HTTP 200; any other status is logged
     * and an empty string is returned.
     */
    public static String POST1(String URL, Context _context) {
        InputStream inputStream = null;
        String result = "";
        try {
            // 1. create HttpClient
            HttpGet PostRequest = new HttpGet(URL);
            HttpClient httpclient = new DefaultHttpClient();
            //.............Retrieve & read flag Data
            String myToken = MyApp.GetLoginData(_context)[0];
            PostRequest.addHeader("Authorization","Bearer "+myToken);

            // 7. Execute GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(PostRequest);

            // 9. convert inputstream to string
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                // 2. get response from the server
                result = EntityUtils.toString(httpResponse.getEntity());
            }else{
                Log.d("InputStream", "NO 200");
            }
        }catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        // 11. return result
        return result;
    }
    /***** Set Action Bar Title ****/
    public void onResume(){
        // Casts the host to `MainActivity` to set the title, so the fragment assumes that host
        // activity.
        super.onResume();
        ((MainActivity)getActivity()).setActionBarTitle("HR:Team Attendance Details");
    }
    /**=========================================================================
     * AsyncTask to Get Data
     ===========================================================================*/
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Fetches the month and year lists through `POST`, using `URL` set in `onCreateView`.
         */
        @Override
        protected String doInBackground(String... urls) { return POST(URL,getActivity()); }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                JSONObject jObject=new JSONObject(result.toString());

                //.................Authentication Error, Due to Token Expire
                if(!jObject.isNull("message")){
                    if(jObject.getString("message").toString().contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(),jObject.getString("message"));
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                //============Fill Month List
                if(!jObject.isNull("listmonth")) {
                    // Each item's `monthName` becomes one spinner entry, in server order; that
                    // order then drives `position + 1` in the month listener.
                    JSONArray jsonArray = jObject.getJSONArray("listmonth");
                    ArrayData_month = new ArrayList<>();
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(k);
                        ArrayData_month.add(jsonItem.getString("monthName"));
                    }
                    //............................
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_month);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(dataAdapter);
                    //............................Set Month according to Current Month
                    String[] months = new DateFormatSymbols().getMonths();
                    String monthString = months[_month-1];
                    for(int a=0;a< Spinner_month.getCount();a++){
                        if(Spinner_month.getItemAtPosition(a).toString().equals(monthString)){
                            Spinner_month.setSelection(a);
                            break;
                        }
                    }
                }

                //============Fill Year List
                if(!jObject.isNull("listyear")) {
                    // Each item's `yearName` becomes one entry; the year listener later parses it
                    // as an integer.
                    JSONArray jsonArray = jObject.getJSONArray("listyear");
                    ArrayData_year = new ArrayList<>();
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(k);
                        ArrayData_year.add(jsonItem.getString("yearName"));
                    }
                    //............................
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_year);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(dataAdapter);
                    //........................Select the last year by default
                    Spinner_year.setSelection(ArrayData_year.size()-1);

                }
                //================================================================================
                //.................
            }catch (JSONException e){
                // Any malformed or empty month/year response is logged and reported with an
                // informational dialog.
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {} }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }
}
