/*
 * Shows the approval history for one LC number and lets the user approve or reject it with
 * remarks. On creation the fragment reads LCNUMBER and NAME from its arguments. When the device is
 * online it starts HttpAsyncTask, which fetches a JSON status through POST, fills the list and
 * shows or hides the approval controls. Each button checks the remarks, asks for confirmation,
 * builds URL_APPROVE and runs HttpAsyncTask_APPROVE, which toasts the server reply and pops the
 * back stack. Both tasks read their URL from a field set before execute, and both use the static
 * POST helper, which adds the bearer token.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class Fragment_Zformapproval_VW_Approval extends Fragment {
    /**
     * Delay in milliseconds given to the list's swing-in animator before its first rows animate.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    ListView lst_zform;
    ListAdapter_Zform_VW_Approval adapter;
    /**
     * Static, so the last loaded rows are shared by every instance of this fragment; each
     * successful load replaces it with a new list.
     */
    static List<Zform_Honda_Approval> ArrayData_Approval;
    /**
     * Status request URL, set in onCreateView and read by HttpAsyncTask.doInBackground rather than
     * passed to execute.
     */
    String URL;
    Button zform_btnreject;
    Button zform_btnapprove;
    EditText zform_txtremarks;
    TextView zform_title,txtLCNO,txtName;
    String LCNUMBER;
    String NAME;
    /**
     * Approve or reject URL, rebuilt on each confirmed click just before HttpAsyncTask_APPROVE
     * reads it.
     */
    String URL_APPROVE;
    String[] _logindata;
    MyApp objHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() must not be null here; a missing key only yields null text in the header
        // views and in the URLs.
        LCNUMBER = getArguments().getString("LCNUMBER");
        NAME = getArguments().getString("NAME");

        _logindata = MyApp.GetLoginData(getActivity());

        View myView = inflater.inflate(R.layout.fragment_zform_honda_approval, container, false);

        lst_zform = (ListView) myView.findViewById(R.id.list_zform);

        zform_btnreject = (Button) myView.findViewById(R.id.zform_btnreject);
        zform_btnapprove = (Button) myView.findViewById(R.id.zform_btnapprove);
        zform_txtremarks = (EditText) myView.findViewById(R.id.zform_txtremarks);
        zform_title = (TextView) myView.findViewById(R.id.zform_title);
        txtName = (TextView) myView.findViewById(R.id.name);
        txtLCNO = (TextView) myView.findViewById(R.id.LCNO);

        txtName.setText(NAME);
        txtLCNO.setText(LCNUMBER);


        if (MyApp.isNetworkConnected(getActivity())) {
            // For example, LCNUMBER A12 yields the live base address, then the status path, then
            // LCNumber=A12. When offline no request is made, so the list stays empty and the
            // controls keep their layout visibility.
            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_approvalstatus) + "LCNumber=" + LCNUMBER;
            new HttpAsyncTask().execute();
        }


        zform_btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only remarks with non-whitespace text open the confirmation; blank or
                // whitespace-only text puts an error on the field and focuses it instead.
                if (!zform_txtremarks.getText().toString().trim().isEmpty() && (zform_txtremarks.getText().toString().trim().length()!=0)){
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Reject this Zform?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // Reject is sent as isApproved=false with Flag=R; the
                                        // remarks are form-encoded, so "not ok" travels as not+ok,
                                        // while LCNUMBER is appended unchanged.
                                        URL_APPROVE  = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformapproval) + "isApproved=false"   +  "&Remarks=" +
                                                URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") +"&LCNumber=" + LCNUMBER  + "&Flag=R";


                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached only after the user taps yes; tapping no just closes
                                    // the dialog and sends nothing.
                                    new HttpAsyncTask_APPROVE().execute();
                                }})
                            .setNegativeButton(android.R.string.no, null).show();
                }else {
                    zform_txtremarks.setError("Enter Remarks");
                    zform_txtremarks.requestFocus();
                }
            }
        });

        zform_btnapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same remarks check as the reject button, so neither action can be sent without
                // remarks.
                if (!zform_txtremarks.getText().toString().trim().isEmpty() && (zform_txtremarks.getText().toString().trim().length()!=0)){
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Approve this Zform?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // Approve mirrors reject except for isApproved=true and
                                        // Flag=A.
                                        URL_APPROVE  = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_vw_zformapproval) + "isApproved=true"  +  "&Remarks=" +
                                                URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") +"&LCNumber=" + LCNUMBER  + "&Flag=A";

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    new HttpAsyncTask_APPROVE().execute();
                                }})
                            .setNegativeButton(android.R.string.no, null).show();
                }else {
                    zform_txtremarks.setError("Enter Remarks");
                    zform_txtremarks.requestFocus();
                }
            }
        });


        return myView;

    }



    /**
     * Sends an HTTP GET to url with an Authorization: Bearer header taken from the first element
     * of the stored login data, and returns the whole body as one string. Any exception, whether
     * from the network, a missing entity or the login data, is caught and leaves the result as the
     * empty string, which both tasks treat as failure.
     */
    public static String POST(String url, Context context) {
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpGet httpGet=new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();

            // Passing AuthToken
            String[] _logindata = MyApp.GetLoginData(context);
            String _userauth=_logindata[0];
            httpGet.addHeader("Authorization","Bearer "+_userauth);


            // make GET request to the given URL
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(context,inputStream);

        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, so a body of the two lines {"a": and 1} comes back as {"a":1}; the stream is
     * closed once fully read.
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
     * Loads the approval status for LCNUMBER; it ignores its execute arguments and reads the URL
     * field instead.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Built from the activity when the task is constructed, so the task must be created while
         * the fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            return POST(URL, getActivity());
        }
        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            //Adding Color
            String stringindeterminate = getString(R.string.str_waiting);
            // After the first show, the dialog gets a custom spinner drawable and its message is
            // replaced with the same waiting text coloured black over its full length (span 0 to
            // length, flags 0).
            pDialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.my_progress_indeterminate));

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(stringindeterminate);

            ssBuilder.setSpan(
                    foregroundColorSpan,
                    0,
                    stringindeterminate.length(),
                    0
            );

            pDialog.setMessage(ssBuilder);

            pDialog.show();

        }
        @Override
        protected void onPostExecute(String result) {
            // If the fragment was detached while the request ran, the method returns before
            // touching any view or context.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // An empty result from a failed request makes this throw, as does any row that
                // lacks a required key; both cases land in the catch below.
                JSONObject json = new JSONObject(result.toString());
                if(!json.isNull("message")) {
                    // A message containing Authorization goes to the app's authentication handler,
                    // and any other message is toasted; in both cases parsing continues with the
                    // fields below.
                    if(json.getString("message").toString().contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(), json.getString("message"));
                    }
                    else{
                        Toast.makeText(getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                // Stays false when showbtnApproval is absent; the four controls then keep their
                // current visibility, but every row is still given false.
                boolean showButton = false;
                if(!json.isNull("showbtnApproval")) {
                     showButton = json.getBoolean("showbtnApproval");
                    if (showButton) {
                        zform_btnreject.setVisibility(View.VISIBLE);
                        zform_btnapprove.setVisibility(View.VISIBLE);
                        zform_txtremarks.setVisibility(View.VISIBLE);
                        zform_title.setVisibility(View.VISIBLE);
                    } else {
                        zform_btnreject.setVisibility(View.GONE);
                        zform_btnapprove.setVisibility(View.GONE);
                        zform_txtremarks.setVisibility(View.GONE);
                        zform_title.setVisibility(View.GONE);
                    }
                }

                if(!json.isNull("listzformapprovalstatus")) {
                    JSONArray m_jArry = json.getJSONArray("listzformapprovalstatus");
                    ArrayData_Approval = new ArrayList<Zform_Honda_Approval>();
                    Zform_Honda_Approval modal;
                    JSONObject jo_inside;

                    // Each key is read with getString, so one row that lacks a field aborts the
                    // whole list and no adapter is set.
                    for (int i = 0; i < m_jArry.length(); i++) {
                        modal = new Zform_Honda_Approval();

                        jo_inside = m_jArry.getJSONObject(i);

                        modal.lcNumber = jo_inside.getString("lcNumber");
                        modal.approvalPerson = jo_inside.getString("approvalPerson");
                        modal.level = jo_inside.getString("level");
                        // The server key includes the (L) suffix as part of its name.
                        modal.levelForApproval = jo_inside.getString("levelForApproval(L)");
                        modal.status = jo_inside.getString("status");
                        modal.remarks = jo_inside.getString("remarks");
                        modal.date = jo_inside.getString("date");
                        modal.showbtnApproval = showButton;


                        ArrayData_Approval.add(modal);
                    }

                    adapter = new ListAdapter_Zform_VW_Approval(ArrayData_Approval,getActivity());

                    // Pass the listView on which the animations are played:
                    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    swingBottomInAnimationAdapter.setAbsListView(lst_zform);
                    swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                    lst_zform.setAdapter(swingBottomInAnimationAdapter);

                }

            } catch (JSONException e) {
                // Fallback after a parse or field error that reparses the body only to show its
                // message; a body that cannot be parsed, such as the empty string from a failed
                // request, is ignored here with nothing shown.
                try {

                    JSONObject json = new JSONObject(result.toString());

                    if(!json.isNull("message")) {

                        if(json.getString("message").toString().contains("Authorization")){
                            MyApp.AuthenticationCheck(getActivity(), json.getString("message"));
                        }
                        else{
                            // A non-authorization error hides the list before the message is shown
                            // as a long toast.
                            lst_zform.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(),json.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (Exception ex){

                }
            }
        }
    }

    /**
     * Sends the approve or reject request stored in URL_APPROVE and reports the plain-text reply.
     */
    private class HttpAsyncTask_APPROVE extends AsyncTask<String, Void, String> {

        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            return POST(URL_APPROVE, getActivity());
        }
        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            //Adding Color
            String stringindeterminate = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.my_progress_indeterminate));

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(stringindeterminate);

            ssBuilder.setSpan(
                    foregroundColorSpan,
                    0,
                    stringindeterminate.length(),
                    0
            );

            pDialog.setMessage(ssBuilder);

            pDialog.show();

        }
        @Override
        protected void onPostExecute(String result) {
            // Same detach guard as in the status task.
            if (getActivity() == null) return;
            pDialog.dismiss();
            // POST returns the empty string on any failure, so every failed request shows this one
            // message.
            if (result.isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_LONG).show();
                return;
            }
            // The response body is shown as-is; a failed request ("") keeps the screen open.
            Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
            // Return to the previous screen
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Pops only when the back stack has an entry; otherwise the fragment stays on
                // screen after the toast.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }


}
