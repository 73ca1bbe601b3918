/*
 * Shows the signed-in user's own attendance for one month, with year and month spinners as
 * filters. On creation it reads the stored login data. If the device is online and that data holds
 * an employee reference, it starts two background requests: one fills both spinners from a
 * month/year list, and the other fetches attendance rows for the current month and year. Spinner
 * changes update the shared _month and _year fields and request again. Each response is parsed
 * from JSON into HR_Att_Details objects and shown through an animated adapter, and both requests
 * go through POST, which attaches the stored token as a bearer header.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the views, the current filter and the request URLs; the static lists are replaced by
 * each response rather than appended to.
 */
public class Fragment_HR_Att_MyDetails extends Fragment {
    Spinner Spinner_year, Spinner_month;
    /**
     * Passed to the animation adapter's view animator as the delay before list items start
     * swinging in.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    MyApp objHelper;
    ListView lst_att;
    ListAdapter_HR_att_TeamDetails adapter;
    TextView list_att_title,list_myatt_title;
    /**
     * Current filter: a 1-based month (January is 1) and the calendar year. Both are seeded from
     * the device calendar and later changed by the spinners, and GetLeaveData reads them when it
     * builds the URL.
     */
    int _month, _year;
    /**
     * is_month_First and is_year_First each let the first onItemSelected call of their spinner
     * pass without a request, since setting an adapter or a selection fires that callback.
     */
    boolean is_emp_First = true, is_month_First = true, is_year_First = true;
    String URL, URL_EMP, URL_PENDING_ATT;
    /**
     * Stays "-1" until it is replaced by element 24 of the login data; it is sent as the LHRFKNO
     * query value.
     */
    String _EmpRefFk = "-1";
    /**
     * Static, so these lists are shared by every instance of this fragment; each response assigns
     * a new list instead of clearing the old one.
     */
    static List<HR_Att_Details> ArrayData_Att;
    static List<String> ArrayData_month, ArrayData_year, ArrayData_empName, ArrayData_empRef;
    String[] _logindata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MyApp.Leave_RequestStatus = "1";
        // The login data array is read once here: element 22 becomes the header text and element
        // 24 the employee reference.
        _logindata= MyApp.GetLoginData(getActivity());
        View myview = inflater.inflate(R.layout.fragment_hr_my_attdetails, container, false);
        Spinner_year = (Spinner) myview.findViewById(R.id.hr_list_year);
        Spinner_month = (Spinner) myview.findViewById(R.id.hr_list_month);
        lst_att = (ListView) myview.findViewById(R.id.list_att_teamdetail);
        list_att_title = (TextView) myview.findViewById(R.id.list_att_title_teamdetail);
        list_myatt_title=(TextView) myview.findViewById(R.id.list_myatt_title);
        list_myatt_title.setText(String.valueOf(_logindata[22]));
        // When offline nothing is requested, so the spinners stay empty and the list is not
        // filled; the listeners below are still attached either way.
        if (objHelper.isNetworkConnected(getActivity())) {
            _EmpRefFk=  _logindata[24];
            // For a blank or whitespace-only reference, this shows a toast and leaves by popping
            // the back stack if it has an entry; otherwise the fragment stays with nothing loaded.
            if(_EmpRefFk.trim().isEmpty() || _EmpRefFk.trim().length() ==0)
            {
                Toast.makeText(getActivity().getApplicationContext(), "My Att can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
            else {//Fill Month and Years
                // Spinner data and attendance load in separate tasks. HttpAsyncTask reads _month
                // only in onPostExecute, which runs on the main thread after this method returns,
                // so setting _month after execute() is still in time. A device date in March 2024
                // gives month=3 and year=2024 for the first attendance request.
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetMonthYear);
                new HttpAsyncTask().execute();
                Calendar c = Calendar.getInstance();
                _year = c.get(Calendar.YEAR);
                _month = (c.get(Calendar.MONTH) + 1);
                GetLeaveData();
            }
        }
        //Filter  Year
        Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requests only after the first callback has been skipped and the spinner has
                // drawn a child. The item text is trimmed and parsed, so it must be a plain
                // integer such as "2024".
                if(Spinner_year!=null && Spinner_year.getChildAt(0) !=null && !is_year_First){
                    _year=Integer.parseInt(parent.getItemAtPosition(position).toString().trim());
                    GetLeaveData();
                }
                else  is_year_First=false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }});
        //Filter  Month
        Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(Spinner_month!=null && Spinner_month.getChildAt(0) !=null && !is_month_First){
                    // The month comes from the spinner position, not its text: position 0 gives 1
                    // and position 11 gives 12, so the order of the server's list decides the
                    // month sent.
                    _month=position+1;
                    GetLeaveData();
                }
                else  is_month_First=false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Nothing Selected from Month List", Toast.LENGTH_SHORT).show();
            }});
        return myview;
    }

    /**
     * Builds the attendance URL from the current filter and starts a new task. The query is
     * appended straight after the resource text, giving for example …month=3&year=2024&LHRFKNO=42.
     */
    private void GetLeaveData() {
            URL_PENDING_ATT=getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_TeamDetails)+
                    "month="+_month+
                    "&year="+_year+
                    "&LHRFKNO="+_EmpRefFk;
            new HttpAsyncTask3().execute();
    }

    /**
     * A fresh instance is created for each request, because an AsyncTask can be executed only
     * once.
     */
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * Built from getActivity() when the task is created, so the task must be created while the
         * fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(getString(R.string.str_waiting));
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);

            //! set progress bar properties
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            //define message
            final String spinnertext = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            // Colors the whole waiting message black by spanning it from 0 to its length.
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(spinnertext);
            ssbuilder.setSpan(fgcspan, 0, spinnertext.length(), 0);
            pDialog.setMessage((ssbuilder));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // URL_PENDING_ATT is read when the task runs in the background, not when it is
            // created.
            return POST(URL_PENDING_ATT,getActivity());
        }

        @Override
        protected void onPostExecute(String result) {
            // When the fragment is no longer attached, this returns without touching views or the
            // dialog.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // An empty result, which POST returns on any failure, fails to parse here and
                // falls to the catch, which reports zero records.
                JSONObject jObjMain = new JSONObject(result.toString());

                // Any message containing "Authorization" goes to MyApp.AuthenticationCheck. Other
                // messages are only shown as a toast, and the list is still parsed.
                if (jObjMain.isNull("message") != true) {
                    if(jObjMain.getString("message").toString().contains("Authorization"))
                    {
                        MyApp.AuthenticationCheck(getActivity(),jObjMain.getString("message"));
                    }
                    else{
                        Toast.makeText(getActivity().getApplicationContext(), jObjMain.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }
                // When this key is missing or null, the list and title keep whatever they showed
                // before.
                if (jObjMain.isNull("listempattendence") != true) {
                    JSONArray jattendanceList = jObjMain.getJSONArray("listempattendence");
                    ArrayData_Att = new ArrayList<HR_Att_Details>();
                    for (int i = 0; i < jattendanceList.length(); i++) {
                        HR_Att_Details _HR_Att_Details = new HR_Att_Details();
                        JSONObject jObj = jattendanceList.getJSONObject(i);

                        // getString throws if any of these keys is absent, so one incomplete
                        // record sends the whole response to the catch and nothing from it is
                        // shown. attpk and lhrnofk use optInt instead and fall back to 0, stored
                        // as the text "0".
                        _HR_Att_Details.dateField =jObj.getString("dateField");
                        _HR_Att_Details.attpk = String.valueOf(jObj.optInt("attpk", 0));
                        _HR_Att_Details.lhrnofk = String.valueOf(jObj.optInt("lhrnofk", 0));
                        _HR_Att_Details.empName = jObj.getString("empName");
                        _HR_Att_Details.attDate = jObj.getString("attDate");
                        _HR_Att_Details.attDay = jObj.getString("attDay");
                        _HR_Att_Details.intime = jObj.getString("intime");
                        _HR_Att_Details.inStatus = jObj.getString("inStatus");
                        _HR_Att_Details.outtime = jObj.getString("outtime");
                        _HR_Att_Details.outStatus = jObj.getString("outStatus");
                        _HR_Att_Details.workingHour = jObj.getString("workingHour");
                        _HR_Att_Details.dayStatus = jObj.getString("dayStatus");
                        _HR_Att_Details.deviationReason = jObj.getString("deviationReason");
                        _HR_Att_Details.empOtherRemarks = jObj.getString("empOtherRemarks");
                        _HR_Att_Details.appOther = jObj.getString("appOther");
                        _HR_Att_Details.appByOtherRemarks = jObj.getString("appByOtherRemarks");
                        _HR_Att_Details.dayStatusAprvBy = jObj.getString("dayStatusAprvBy");
                        _HR_Att_Details.attLastRecevd= jObj.getString("attLastRecevd");
                        ArrayData_Att.add(_HR_Att_Details);
                    }
                    // A new adapter wraps the full list each time. The swing-in wrapper is given
                    // the ListView before it becomes the list's adapter.
                    adapter=new ListAdapter_HR_att_TeamDetails(ArrayData_Att,getActivity());
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_att);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_att.setAdapter(animationAdapter);
                    // For example, 22 rows gives "Total Records : 22".
                    list_att_title.setText("Total Records : "+String.valueOf(ArrayData_Att.size()));
                    lst_att.setVisibility(View.VISIBLE);

                }

            } catch (JSONException e) {
                // Parses again only to surface a server message. If the text is not JSON at all,
                // the inner catches drop the error silently and only the zero count remains.
                list_att_title.setText("Total Records : "+String.valueOf(0));
                try {
                    JSONObject jObjMain = new JSONObject(result.toString());

                    if (jObjMain.isNull("message") != true) {
                        if (jObjMain.getString("message").toString().contains("Authorization")) {
                            MyApp.AuthenticationCheck(getActivity(),jObjMain.getString("message"));
                        } else {
                            // Only a non-authorization message hides the list; otherwise earlier
                            // rows stay visible beneath the zero count.
                            lst_att.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), jObjMain.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    }
                }catch(JSONException ex) {
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Runs once per view creation to fill both spinners from URL.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL,getActivity());
        }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                JSONObject jObjMain = new JSONObject(result.toString());

                if (jObjMain.isNull("message") != true) {
                    if(jObjMain.getString("message").toString().contains("Authorization"))
                    {
                        MyApp.AuthenticationCheck(getActivity(),jObjMain.getString("message"));
                    }
                    else{
                        Toast.makeText(getActivity().getApplicationContext(), jObjMain.getString("message"), Toast.LENGTH_LONG).show();
                    }

                }


                // Month names are added in server order, and that order later maps to month
                // numbers by position.
                if (jObjMain.isNull("listmonth") != true) {
                    JSONArray jmonthlist = jObjMain.getJSONArray("listmonth");
                    ArrayData_month = new ArrayList<>();
                    for (int i = 0; i < jmonthlist.length(); i++) {
                        JSONObject jObj = jmonthlist.getJSONObject(i);
                        ArrayData_month.add(jObj.getString("monthName"));
                    }
                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_month);
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(spinnerArrayAdapter1);

                    //Set Current Month
                    String ActualMonth = new DateFormatSymbols().getMonths()[_month - 1];
                    for(int i=0;i<Spinner_month.getCount();i++){
                        if(Spinner_month.getItemAtPosition(i).toString().equals(ActualMonth)){
                            Spinner_month.setSelection(i);
                            break;
                        }
                    }
                }

                if (jObjMain.isNull("listyear") != true) {
                    JSONArray jyearlist = jObjMain.getJSONArray("listyear");
                    // Year strings are kept as text; the year listener parses the chosen one back
                    // to an int.
                    ArrayData_year = new ArrayList<>();
                    for (int i = 0; i < jyearlist.length(); i++) {
                        JSONObject jObj = jyearlist.getJSONObject(i);
                        ArrayData_year.add(jObj.getString("yearName"));
                    }
                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_year);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(spinnerArrayAdapter2);
                    //set current year
                    Spinner_year.setSelection(ArrayData_year.size()-1);
                }

            }  catch (JSONException e) {
                // Any parse failure of the spinner response, including an empty result, shows an
                // info dialog whose button does nothing beyond closing it.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found" )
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
     * Sends an HTTP GET to url with element 0 of the login data as a bearer token, and returns the
     * body text. It returns "" when any exception occurs or the entity has no content stream. Both
     * tasks call it from their background thread.
     */
    public static String POST(String url,Context context){
        InputStream inputStream = null;
        String result = "";
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpClient client=new DefaultHttpClient();
            String[] _logindata= MyApp.GetLoginData(context);
            // Login data is read again here on each request, so a stored token that changed is
            // picked up.
            httpGet.addHeader("Authorization", "Bearer "+_logindata[0]);
            HttpResponse response=client.execute(httpGet);
            HttpEntity entity=response.getEntity();
            inputStream = entity.getContent();
            if (inputStream != null)
                result = convertInputStreamToString(context,inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins lines with no separator, so "{\"a\":" followed by a line "1}" becomes "{\"a\":1}". For
     * JSON this only removes whitespace between tokens.
     */
    private static String convertInputStreamToString(Context context,InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        // The stream is closed only after every line has been read.
        inputStream.close();
        return result;
    }

    @Override
    public void onResume() {
        // Casts the host to MainActivity, so this fragment works only inside that activity; the
        // title is set again on every resume.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("HR:My Attendance Details");
    }


}
