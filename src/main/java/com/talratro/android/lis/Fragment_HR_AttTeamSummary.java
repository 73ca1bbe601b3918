/*
 * Shows a monthly attendance summary, either for the logged-in employee or for their team, fetched
 * as JSON from a web service. onCreateView reads the login data, starts a request for the month
 * and year lists, and requests the current month's summary at once. After that, the spinner and
 * radio listeners update the shared fields _month, _year and is_MyAtt and call GetAttendanceData,
 * which rebuilds URL_PENDING_ATT and starts HttpAsyncTask3. Both async tasks fetch through the
 * static POST helper in the background and parse the reply on the main thread into spinner or list
 * adapters.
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
import android.widget.RadioButton;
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

public class Fragment_HR_AttTeamSummary extends Fragment {
    ListAdapter_HR_att_summary_Team adapter;
    /**
     * Filled from MyApp.GetLoginData: index 24 is used as the employee reference, index 22 as the
     * display name, and POST reads index 0 as the bearer token.
     */
    String[] _logindata;
    Spinner Spinner_month, Spinner_year, Spinner_employee;
    /**
     * URL is the month/year list endpoint. URL_PENDING_ATT is rebuilt by GetAttendanceData before
     * each summary request and read by HttpAsyncTask3 on its background thread.
     */
    String URL, URL_PENDING_ATT;
    /**
     * These lists are static, so every instance of this fragment shares them; each response
     * replaces a list with a new one rather than clearing it.
     */
    static List<String> ArrayData_month;
    static List<String> ArrayData_year;
    static List<HR_Att_TeamSummary> ArrayData_Att;
    /**
     * Delay handed to the swing-in animation used only for the team list.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    ListView lst_att;
    int _month, _year;
    String _EmpRefFk = "-1";
    /**
     * The first onItemSelected call on each spinner only clears its flag, so setting an adapter
     * does not start a second summary request on top of the one onCreateView already sent.
     * is_MyAtt chooses between the personal and team endpoints and starts false, so the team
     * summary loads first.
     */
    boolean is_month_First = true, is_year_First = true, is_MyAtt=false;
    MyApp objHelper;
    TextView list_att_title;
    RadioButton hr_list_radio_TeamAtt, hr_list_radio_MyAtt;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hr_attteamsummary, container, false);
        Spinner_year = (Spinner) view.findViewById(R.id.hr_list_year_team);
        Spinner_month = (Spinner) view.findViewById(R.id.hr_list_month_team);
        lst_att = (ListView) view.findViewById(R.id.list_att_team_details);
        list_att_title=(TextView)view.findViewById(R.id.list_att_team_title);
        hr_list_radio_TeamAtt = (RadioButton) view.findViewById(R.id.hr_list_radio_TeamAtt);
        hr_list_radio_MyAtt = (RadioButton) view.findViewById(R.id.hr_list_radio_MyAtt);
        _logindata = MyApp.GetLoginData(getActivity());
        _EmpRefFk = _logindata[24];
        // A reference that is empty or only whitespace takes the else branch, which shows a toast
        // and pops this fragment if the back stack has any entry.
        if (!_EmpRefFk.trim().isEmpty() && _EmpRefFk.trim().length() != 0) {
            // When offline, no request is sent and no data is shown, but the listeners below are
            // still attached.
            if (objHelper.isNetworkConnected(getActivity())) {
                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetMonthYear);
                HttpAsyncTask ht = new HttpAsyncTask();
                ht.execute();
                // These defaults are set after ht.execute() but still before its onPostExecute
                // reads _month, because that callback is posted to the main thread, which is busy
                // running onCreateView. Calendar.MONTH is 0-based, so March gives 2 + 1 = 3.
                Calendar Cal = Calendar.getInstance();
                _year = Cal.get(Calendar.YEAR);
                _month = Cal.get(Calendar.MONTH) + 1;
                GetAttendanceData();
            }
            Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A non-null first child means the spinner has laid out its selected view. The
                    // year is parsed from the item text, so every year item must be an integer
                    // string.
                    if ((Spinner_year != null) && (Spinner_year.getChildAt(0) != null) && (!is_year_First)) {
                        _year = Integer.parseInt(parent.getItemAtPosition(position).toString().trim());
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
                    if ((Spinner_month != null) && (Spinner_month.getChildAt(0) != null) && (!is_month_First)) {
                        // The month is taken from the position, not the text: position 0 gives
                        // month 1. This holds only while the server lists months in calendar order
                        // starting at January.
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
            // Each click sets the mode flag, reloads the data and then unchecks the other button,
            // so only one of the two shows as selected.
            hr_list_radio_TeamAtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is_MyAtt=false;
                    GetAttendanceData();
                    if (hr_list_radio_TeamAtt.isChecked()) {
                        hr_list_radio_MyAtt.setChecked(false);
                    }
                }
            });
            hr_list_radio_MyAtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is_MyAtt=true;
                    GetAttendanceData();
                    if (hr_list_radio_MyAtt.isChecked()) {
                        hr_list_radio_TeamAtt.setChecked(false);
                    }
                }
            });
            hr_list_radio_MyAtt.setChecked(false);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Team Att can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {//Remove Current Fragment
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        return view;
    }

    private void GetAttendanceData() {
        // The personal URL carries month and year only; the team URL also passes LHRFKNO with the
        // employee reference. For example, _month 3 appends "month=3&year=" followed by _year.
        if (is_MyAtt){
            URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_MySummary)
                    + "month=" + _month + "&year=" + _year;
        }else{
            URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_att_TeamSummary)
                    + "month=" + _month + "&year=" + _year+"&LHRFKNO="+_EmpRefFk;

        }
        // A new task is created on every call because an AsyncTask instance can run only once.
        // Requests can overlap, and whichever finishes last fills the list.
        HttpAsyncTask3 httpAsyncTask3 = new HttpAsyncTask3();
        httpAsyncTask3.execute();
    }

    /**
     * Sends a GET, not a POST, with an "Authorization: Bearer <token>" header. Any exception is
     * logged and the method returns an empty string. Callers then fail in new JSONObject and show
     * the "No Record Found" dialog.
     */
    public static String POST(String _URL, Context _context) {
        InputStream inputStream = null;
        String line = "";
        try {
            HttpGet httpGet = new HttpGet(_URL);
            HttpClient httpclient = new DefaultHttpClient();
            String[] _masterdata = MyApp.GetLoginData(_context);
            String Token = _masterdata[0];
            String AuthHeader = "Bearer " + Token;
            httpGet.addHeader("Authorization", AuthHeader);
            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            if (inputStream != null) {
                // Text is read only when the entity gives a stream; otherwise the empty string is
                // returned.
                line = convertInputStreamToString(_context, inputStream);
            }
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return line;
    }

    /**
     * Joins the lines without separators, which is harmless for JSON, and closes the stream once
     * it is fully read.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;

    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("HR:Team Attendance Summary");
    }


    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and reads URL as set in onCreateView.
            return POST(URL, getActivity());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // If the fragment has been detached while the request ran, the result is dropped.
            if (getActivity() == null) return;
            try {
                JSONObject json = new JSONObject(result.toString());
                // A "message" is handled first, but the same reply is still checked for lists
                // below it.
                if (!json.isNull("message")) {
                    String _message = json.getString("message").toString();
                    // Authorization messages are handed to MyApp.AuthenticationCheck instead of
                    // being toasted.
                    if (_message.contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), json.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (!json.isNull("listmonth")) {
                    JSONArray passArray = json.getJSONArray("listmonth");
                    ArrayData_month = new ArrayList<String>();
                    for (int i = 0; i < passArray.length(); i++) {
                        JSONObject objvalue = passArray.getJSONObject(i);
                        ArrayData_month.add(objvalue.getString("monthName"));
                    }
                    ArrayAdapter<String> adp_month = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_month);
                    adp_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_month.setAdapter(adp_month);

                    // Month names come from the default locale and must match the server's strings
                    // exactly. If nothing matches, the spinner keeps position 0. For example,
                    // _month 3 looks up getMonths()[2], which is "March" in an English locale.
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    // _month is 1-based but getMonths() is 0-based.
                    String mn = dfs.getMonths()[_month - 1];
                    for (int i = 0; i < Spinner_month.getCount(); i++) {
                        String today = Spinner_month.getItemAtPosition(i).toString();
                        if (today.equals(mn)) {
                            Spinner_month.setSelection(i);
                            break;
                        }
                    }
                }
                if (!json.isNull("listyear")) {
                    JSONArray passArray = json.getJSONArray("listyear");
                    ArrayData_year = new ArrayList<String>();
                    for (int i = 0; i < passArray.length(); i++) {
                        JSONObject objvalue = passArray.getJSONObject(i);
                        ArrayData_year.add(objvalue.getString("yearName"));
                    }
                    ArrayAdapter<String> adp_year = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_year);
                    adp_year.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_year.setAdapter(adp_year);
                    // Selects the last year in the list; this change is the first selection that
                    // the is_year_First flag absorbs.
                    Spinner_year.setSelection(ArrayData_year.size() - 1);
                }
            } catch (JSONException e) {
                // Reached for malformed JSON, including the empty string POST returns on failure,
                // or for a missing monthName or yearName key.
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }
    }

    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built from the activity at the moment the task is constructed, so
         * GetAttendanceData must only run while the fragment is attached.
         */
        private final ProgressDialog pDialog3 = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... strings) {
            return POST(URL_PENDING_ATT, getActivity());
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            pDialog3.dismiss();
            try {
                // An empty result from POST throws here and falls through to the catch block.
                JSONObject json = new JSONObject(result.toString());
                if (!json.isNull("message")) {
                    String _message = json.getString("message").toString();
                    if (_message.contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), json.getString("message"));
                    } else {
                        lst_att.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // Personal summary: the reference and name come from login data rather than the
                // reply, and the counts use long key names. A missing key makes getInt throw,
                // which leads to the dialog.
                if (!json.isNull("listattsummary")) {
                    JSONArray passArray = json.getJSONArray("listattsummary");
                    ArrayData_Att = new ArrayList<HR_Att_TeamSummary>();
                    for (int i = 0; i < passArray.length(); i++) {
                        HR_Att_TeamSummary _HR_att = new HR_Att_TeamSummary();
                        JSONObject objValue = passArray.getJSONObject(i);
                        _HR_att.empRef = _logindata[24];
                        _HR_att.name = _logindata[22];
                        _HR_att.p = objValue.getInt("presentDay");
                        _HR_att.pl = objValue.getInt("lateComing");
                        _HR_att.pe = objValue.getInt("earlyGoing");
                        _HR_att.p2 = objValue.getInt("halfDay");
                        _HR_att.a = objValue.getInt("absentDay");
                        _HR_att.l = objValue.getInt("leave");
                        _HR_att.h = objValue.getInt("holiday");
                        _HR_att.s = objValue.getInt("sunday");
                        _HR_att.total = objValue.getInt("total");
                        ArrayData_Att.add(_HR_att);
                    }
                    // The personal list is shown without the swing-in animation.
                    adapter = new ListAdapter_HR_att_summary_Team(ArrayData_Att, getActivity());
                    lst_att.setAdapter(adapter);
                    list_att_title.setText("Total Records : "+String.valueOf(ArrayData_Att.size()));
                    lst_att.setVisibility(View.VISIBLE);
                }
                else if (!json.isNull("listteamsummaryattendence")) {
                    JSONArray passArray = json.getJSONArray("listteamsummaryattendence");
                    ArrayData_Att = new ArrayList<HR_Att_TeamSummary>();
                    for (int i = 0; i < passArray.length(); i++) {
                        HR_Att_TeamSummary _HR_att = new HR_Att_TeamSummary();
                        JSONObject objValue = passArray.getJSONObject(i);
                        _HR_att.empRef = objValue.getString("empRef");
                        _HR_att.name = objValue.getString("name");
                        _HR_att.p = objValue.getInt("p");
                        _HR_att.pl = objValue.getInt("pl");
                        _HR_att.pe = objValue.getInt("pe");
                        _HR_att.p2 = objValue.getInt("p2");
                        _HR_att.a = objValue.getInt("a");
                        _HR_att.l = objValue.getInt("l");
                        _HR_att.h = objValue.getInt("h");
                        _HR_att.s = objValue.getInt("s");
                        _HR_att.total = objValue.getInt("total");
                        ArrayData_Att.add(_HR_att);
                    }
                    adapter = new ListAdapter_HR_att_summary_Team(ArrayData_Att, getActivity());
                    // The wrapper is bound to the ListView and given its delay before it becomes
                    // the list's adapter.
                    SwingBottomInAnimationAdapter Animateadapter = new SwingBottomInAnimationAdapter(adapter);
                    Animateadapter.setAbsListView(lst_att);
                    Animateadapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_att.setAdapter(Animateadapter);
                    list_att_title.setText("Total Records : "+String.valueOf(ArrayData_Att.size()));
                    lst_att.setVisibility(View.VISIBLE);
                } else {
                    // A reply with neither list key shows a zero count and hides the list.
                    list_att_title.setText("Total Records : 0");
                    lst_att.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                lst_att.setVisibility(View.INVISIBLE);
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity()).setTitle("Purchase").setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. The plain message set here is
            // replaced below by the same text coloured black.
            pDialog3.setTitle("HR: Attendance");
            pDialog3.setMessage(getString(R.string.str_waiting));
            pDialog3.setCancelable(false);
            pDialog3.setIndeterminate(true);
            pDialog3.show();
            pDialog3.setInverseBackgroundForced(true);
            pDialog3.setIndeterminate(true);
            pDialog3.setCancelable(false);
            // fontColor holds the waiting text itself, not a colour. The span colours the whole
            // string, from 0 to its length, black.
            String fontColor = getString(R.string.str_waiting);
            pDialog3.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan fgcsBlack = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbBlack = new SpannableStringBuilder(fontColor);
            ssbBlack.setSpan(fgcsBlack, 0, fontColor.length(), 0);
            pDialog3.setMessage(ssbBlack);
            // Shown again so the changed drawable and message are displayed.
            pDialog3.show();
        }
    }

}
