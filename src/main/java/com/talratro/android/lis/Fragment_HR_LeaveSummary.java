/*
 * Shows a leave summary for one employee chosen from a spinner, for users whose login data carries
 * the HR link. onCreateView fetches the employee list with HttpAsyncTask1, which fills two
 * parallel static lists and binds the names to the spinner. Each selection stores that employee's
 * reference and runs HttpAsyncTask3 through GetLeaveData. That task fetches the leave rows, turns
 * them into HR_Leave_Summary1 objects and binds them to the ListView through an animated adapter.
 * Both requests send the stored login token as a Bearer header and return an empty string on
 * failure, which the parsers then reject as bad JSON.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HR_LeaveSummary extends Fragment {
    Spinner Spinner_employee;
    String URL,URL_EMP,URL_PENDING_ATT;
    /**
     * Parallel lists filled together in HttpAsyncTask1, so index i in both refers to the same
     * employee; being static, they are shared and replaced by every instance of this fragment.
     */
    static List<String> ArrayData_empName,ArrayData_empRef;
    /**
     * Stays "-1" until the first spinner selection writes the chosen employee's reference.
     */
    String _EmpRefFk="-1",_EMPname;
    TextView list_att_title;
    MyApp objHelper;
    /**
     * Rebuilt from scratch on each response that carries a leave array; static like the employee
     * lists.
     */
    static List<HR_Leave_Summary1> ArrayData_Att;
    /**
     * Delay in milliseconds handed to the swing-in animation before list rows start animating.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    ListAdapter_HR_Leave_summary1 adapter;
    ListView lst_att;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_hr_leavesummary,container,false);
        Spinner_employee = (Spinner)view.findViewById(R.id.hr_list_employee_leavesummary);
        lst_att=(ListView)view.findViewById(R.id.list_leave_summary);
        list_att_title=(TextView)view.findViewById(R.id.list_leave_title_summary);

        // get current user details
        String m_LoginData[]=MyApp.GetLoginData(getActivity());

        // the HR-ID must be linked to continue
        if (!m_LoginData[24].trim().isEmpty() && m_LoginData[24].trim().length() !=0) {
            // Without a connection the employee list is not fetched, so the spinner has no items
            // to select.
            if (MyApp.isNetworkConnected(getActivity())){
                URL_EMP = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_GetAllEmployee);
                new HttpAsyncTask1().execute();
            }

            Spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    // A selection is acted on only once the spinner has a child view; position can
                    // index ArrayData_empRef because its order matches the names given to the
                    // spinner adapter.
                    if (Spinner_employee != null && Spinner_employee.getChildAt(0) != null) {
                        _EmpRefFk = ArrayData_empRef.get(position).trim();
                        GetLeaveData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(getActivity(), "Nothing Selected from Employee List", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(getActivity().getApplicationContext(), "Leave Summary can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
            // The back stack is popped only when it has an entry, so a fragment shown as the first
            // screen stays in place with just the toast.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                getActivity().getSupportFragmentManager().popBackStack();
        }
        return view;
    }

    private void GetLeaveData()
    {
        // The employee reference is appended as an extra query parameter, e.g. reference "17"
        // gives the base address followed by "&EmployeeFk=17".
        URL_PENDING_ATT=getResources().getString(R.string.str_link_ip_live)+getResources().getString(R.string.str_link_hr_leave_TeamSummary)+"&EmployeeFk=" + _EmpRefFk;
        new HttpAsyncTask3().execute();
    }

    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is constructed, so GetLeaveData must run while the fragment
         * is attached to an activity.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL_PENDING_ATT,getActivity());

        }
        /**
         * The dialog is set up and shown, then its message is replaced by the same waiting text
         * spanned in black and shown again; the user cannot cancel it, and it stays up until
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            pDialog.setTitle("HR: Leave");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            CharSequence msgProgress = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            // show the progress message in black
            ForegroundColorSpan fcsR = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssb = new SpannableStringBuilder(msgProgress);
            ssb.setSpan(fcsR, 0, msgProgress.length(), 0);
            pDialog.setMessage(ssb);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // If the fragment was detached while loading, the method returns before dismissing the
            // dialog or touching any view.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // A response with a non-null "message" field is treated as an error: messages
                // containing "Authorization" go to MyApp.AuthenticationCheck, others are shown as
                // a toast, and the list is left as it was.
                JSONObject jsonObj = new JSONObject(result.toString());
                if (!(jsonObj.isNull("message"))) {
                    if (jsonObj.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), jsonObj.getString("message"));
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Each element of "newleaveeligibility" becomes one row; for example an array
                    // of three entries yields three HR_Leave_Summary1 objects and the title "Total
                    // Records : 3". A missing or null array leaves the previous list in place, and
                    // any row lacking one of the read fields throws JSONException into the catch
                    // below.
                    if (!(jsonObj.isNull("newleaveeligibility"))){
                        JSONArray jsonArray= jsonObj.getJSONArray("newleaveeligibility");
                        ArrayData_Att = new ArrayList<HR_Leave_Summary1>();
                        for (int i=0; i< jsonArray.length(); i++){
                            HR_Leave_Summary1 lv_summary = new HR_Leave_Summary1();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            lv_summary.intSrNo= jsonObject2.getInt("intSrNo");
                            lv_summary.lYear=jsonObject2.getString("lYear");
                            lv_summary.strLeaveType=jsonObject2.getString("strLeaveType");
                            lv_summary.intTotal=jsonObject2.getInt("intTotal");
                            lv_summary.intTaken=jsonObject2.getInt("intTaken");
                            lv_summary.recover=jsonObject2.getInt("recover");
                            lv_summary.intBalance=jsonObject2.getInt("intBalance");
                            ArrayData_Att.add(lv_summary);

                        }

                        adapter = new ListAdapter_HR_Leave_summary1(ArrayData_Att, getActivity());
                        // The base adapter is wrapped so rows swing in from the bottom of lst_att,
                        // with the animation start held back by INITIAL_DELAY_MILLIS.
                        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
                        animAdapter.setAbsListView(lst_att);
                        animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                        lst_att.setAdapter(animAdapter);
                        list_att_title.setText("Total Records : "+String.valueOf(ArrayData_Att.size()));

                        lst_att.setVisibility(View.VISIBLE);
                    }
                }
            }catch (JSONException e) {
                // Reached on any parse failure, including the empty string returned when a request
                // fails; the count is reset to zero, and the response is parsed again only to
                // surface a "message" error, hiding the list for messages that are not about
                // authorization. If it still cannot be parsed, nothing more is shown.
                Log.e("Error", "Err: " + e.toString());

                list_att_title.setText("Total Records : 0");
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                if (!(jsonObj.isNull("message"))) {
                    if (jsonObj.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), jsonObj.getString("message"));
                    }else{
                        lst_att.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
          } catch (Exception ex2) {}
    }
}
}
    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return POST1(URL_EMP,getActivity());
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            try {
                // Expects a JSON array of objects each holding "name" and "empRef"; an empty array
                // gives an empty spinner, while the empty string from a failed or non-200 request
                // throws and shows the "No Record Found" dialog instead.
                JSONArray jsonArr = new JSONArray(result);
                ArrayData_empName = new ArrayList<String>();
                ArrayData_empRef = new ArrayList<String>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj2 = jsonArr.getJSONObject(i);
                    ArrayData_empName.add(jsonObj2.getString("name"));
                    ArrayData_empRef.add(jsonObj2.getString("empRef"));

                }
                // Setting the adapter makes the first name the spinner's selection, which fires
                // onItemSelected after layout and loads that employee's leave data without a tap.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_empName);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                Spinner_employee.setAdapter(adapter);
            } catch (JSONException e) {
                Log.e("InputStream", "emp: " + e.toString());
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Purchase").setMessage("No Record Found").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }
    }

    /**
     * Sends a GET carrying the Bearer token from login data slot 0 and returns the whole body
     * whatever the status code; any exception, such as a null entity, is logged and yields "".
     */
    public static String POST(String url, Context context) {
        InputStream inputStream = null;
        String result = "";
        try {
            // create HttpClient
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] m_LoginData = MyApp.GetLoginData(context);
            httpGet.addHeader("Authorization", "Bearer " + m_LoginData[0]);
            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(context, inputStream);
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }
    /**
     * Concatenates lines with their line breaks dropped, e.g. lines "{\"a\":" and "1}" become
     * "{\"a\":1}", which leaves JSON readable because line breaks there are only whitespace
     * between tokens.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "", result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;

    }

    /**
     * Same request as POST, but the body is read only for status 200; any other status, or an
     * exception, returns "".
     */
    public static String POST1(String url, Context context) {
        String result = "";
        try {
            // create HttpClient
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String[] m_LoginData = MyApp.GetLoginData(context);
            httpGet.addHeader("Authorization", "Bearer "+m_LoginData[0]);
            HttpResponse response = httpclient.execute(httpGet);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                result = EntityUtils.toString(response.getEntity());
            }
            else{
                Log.d("InputStream", "NO 200");
            }
        }
        catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }

        return result;
    }
    /**
     * The hosting activity is cast to MainActivity to set the title, so this fragment can only be
     * shown inside MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("HR:Leave Summary");
    }

}
