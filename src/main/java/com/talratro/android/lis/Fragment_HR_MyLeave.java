/*
 * Shows the signed-in employee's leave balances. onCreateView reads the employee reference and
 * name from the stored login data. When the network is up and the reference is not blank,
 * GetLeaveData builds the request URL and starts HttpAsyncTask3. That task fetches JSON off the
 * main thread through POST, which attaches the stored bearer token. onPostExecute then either
 * routes a "message" to MyApp.AuthenticationCheck or a toast, or turns the "newleaveeligibility"
 * array into HR_Leave_Summary1 rows shown through an animated list adapter. URL_PENDING_ATT is the
 * only link between the two steps, so GetLeaveData must set it before the task runs.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HR_MyLeave extends Fragment {

    TextView list_myleave_title;
    ListView lst_att;
    /**
     * Static, so the rows are shared by every instance of this fragment. It is replaced by a new
     * list on each response that carries "newleaveeligibility".
     */
    static List<HR_Leave_Summary1> ArrayData_Att;
    ListAdapter_HR_Leave_summary1 adapter;
    Spinner Spinner_employee;
    MyApp objHelper;
    /**
     * The "-1" default is overwritten from the login data in onCreateView before any request is
     * built.
     */
    String  _EmpRefFk="-1", _EMPname;
    String URL, URL_EMP, URL_PENDING_ATT;
    /**
     * Milliseconds the swing-in animation waits before the first rows appear.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    public Fragment_HR_MyLeave() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View myFragmentView = inflate.inflate(R.layout.fragment_hr_myleave, container, false);
        this.list_myleave_title =  (TextView) myFragmentView.findViewById(R.id.list_myleave_title);

        // Index 24 of the login data supplies the employee reference and index 22 the name; the
        // title shows the name before any network work starts.
        String[] User=MyApp.GetLoginData(getActivity());
        this._EmpRefFk = User[24];
        this._EMPname = User[22];
        this.list_myleave_title.setText(_EMPname);

        this.lst_att = (ListView) myFragmentView.findViewById(R.id.list_leave_summary);

        // With no network nothing is fetched and no message is shown, so the list keeps its layout
        // state.
        if (objHelper.isNetworkConnected(getActivity())) {
            // A blank reference cannot build the request, so the fragment toasts and pops itself
            // if the back stack has an entry; otherwise it stays on screen with no data.
            if(_EmpRefFk.trim().isEmpty() || _EmpRefFk.trim().length() == 0){
                Toast.makeText(getActivity().getApplicationContext(), "My Leave can not Proceed: HR-ID Not Linked to LIS", Toast.LENGTH_LONG).show();
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) { getActivity().getSupportFragmentManager().popBackStack(); }
            }else {
                GetLeaveData();
            }
        }
        return myFragmentView;
    }

    private void GetLeaveData() {
        // Base address and path come from string resources and the reference is appended as
        // EmployeeFk; for example, reference "57" ends the URL with "&EmployeeFk=57".
        URL_PENDING_ATT = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_hr_leave_TeamSummary) + "&EmployeeFk="+_EmpRefFk;
        new HttpAsyncTask3().execute();
    }

    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built with the activity when the task is constructed, so the task must be
         * created while the fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... requestType) {
            // The execute arguments are ignored; the URL comes from the field set by GetLeaveData.
            return POST(URL_PENDING_ATT, getActivity());
        }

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

            // The message is rebuilt as a black span over its full length and set again, so the
            // coloured text replaces the plain text set earlier on the forced inverse background.
            CharSequence message = getString(R.string.str_waiting);

            pDialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(
                    message);
            ssBuilder.setSpan(foregroundColorSpan, 0, message.length(), 0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have detached while the request ran; returning early avoids using a
            // null activity for toasts and the adapter.
            if (getActivity() == null) return;
            pDialog.dismiss();

            JSONArray jsonArray;
            try {
                // An empty string returned by a failed request is not valid JSON, so it throws
                // here and control goes to the catch block.
                JSONObject temp = new JSONObject(result.toString());
                // A "message" key wins over data. Text containing "Authorization" goes to
                // MyApp.AuthenticationCheck instead of a toast.
                if (!temp.isNull("message")) {
                    if (temp.getString("message").toString().contains("Authorization")) {
                        MyApp.AuthenticationCheck(getActivity(), temp.getString("message"));
                    } else {
                        Toast.makeText(
                                getActivity().getApplicationContext(),
                                temp.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (!temp.isNull("newleaveeligibility")) {
                    // Each element must carry all seven keys with the read types; a missing key
                    // throws partway, leaving ArrayData_Att with the rows read so far and the list
                    // adapter unchanged.
                    jsonArray = temp.getJSONArray("newleaveeligibility");
                    HR_Leave_Summary1 msg;
                    ArrayData_Att = new ArrayList<HR_Leave_Summary1>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        msg = new HR_Leave_Summary1();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        msg.intSrNo = (jsonObject.getInt("intSrNo"));
                        msg.lYear = (jsonObject.getString("lYear"));
                        msg.strLeaveType = (jsonObject.getString("strLeaveType"));
                        msg.intTotal = (jsonObject.getInt("intTotal"));
                        msg.intTaken = (jsonObject.getInt("intTaken"));
                        msg.recover = (jsonObject.getInt("recover"));
                        msg.intBalance = (jsonObject.getInt("intBalance"));
                        ArrayData_Att.add(msg);
                    }

                    adapter = new ListAdapter_HR_Leave_summary1(ArrayData_Att, getActivity());
                    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    // The animation adapter is bound to the ListView before the ListView receives
                    // it, so the animator knows which view's rows to animate.
                    swingBottomInAnimationAdapter.setAbsListView(lst_att);
                    swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_att.setAdapter(swingBottomInAnimationAdapter);
                    lst_att.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                try {
                    // The same text is parsed again: a non-JSON body throws once more and is
                    // swallowed below, while valid JSON that failed in the data branch can still
                    // show its "message" with the list hidden.
                    JSONObject temp = new JSONObject(result.toString());
                    if(!temp.isNull("message")) {
                        if (temp.getString("message").toString().contains("Authorization")) {
                            MyApp.AuthenticationCheck(getActivity(), temp.getString("message"));
                        } else {
                            lst_att.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), temp.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    // response is not usable JSON; nothing to show
                }
            }
        }
    }

    /**
     * Sends an HTTP GET with "Bearer " plus login data index 0 in the Authorization header and
     * returns the body as one string. The status code is not checked, so error bodies come back
     * like data; any exception is logged under "PURCHASE" and yields "".
     */
    public static String POST(String pUrl, Context context) {

        InputStream inputStream = null;
        String result = "";
        try {
            HttpGet httpGet = new HttpGet(pUrl);
            HttpClient httpClient = new DefaultHttpClient();
            String [] token=MyApp.GetLoginData(context);
            httpGet.addHeader("Authorization", "Bearer "+token[0]);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(context, inputStream);

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    private static String convertInputStreamToString(Context c, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // Lines are joined without separators; JSON still parses, because the newlines it loses
        // were only whitespace between tokens.
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    @Override
    public void onResume() {
        // Resets the action bar title on every resume, including a return from the back stack.
        super.onResume();

        ((MainActivity) getActivity()).setActionBarTitle("HR:My Leave Details");
    }
}
