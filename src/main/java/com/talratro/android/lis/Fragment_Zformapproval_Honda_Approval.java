/*
 * Shows the approval history of one record, identified by an LC number from the fragment
 * arguments, and lets the user approve or reject it with remarks. When a network is available,
 * onCreateView builds a status URL and runs HttpAsyncTask, which fetches JSON through POST, shows
 * or hides the approval controls from the showbtnApproval flag and fills the list from
 * listzformapprovalstatus. Either button needs non-blank remarks and a confirmation, then stores a
 * request URL in URL_APPROVE for HttpAsyncTask_APPROVE. That task toasts the plain-text reply and
 * pops the back stack. Both tasks read their URL from a field, so the field must be set before
 * execute is called.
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

public class Fragment_Zformapproval_Honda_Approval extends Fragment {

    String[] _logindata;

    ListView lst_zform;
    EditText zform_txtremarks;
    Button zform_btnreject, zform_btnapprove;
    /**
     * URL and URL_APPROVE are the request addresses that the two tasks read in doInBackground
     * rather than take as execute parameters.
     */
    String NAME, LCNUMBER, URL, URL_APPROVE;
    ListAdapter_Zform_Honda_Approval adapter;
    TextView zform_title, txtName, txtLCNO;

    MyApp objHelper;
    /**
     * Static, so the last loaded list is shared by every instance of this fragment; each
     * successful status load replaces it.
     */
    static List<Zform_Honda_Approval> ArrayData_Approval;
    /**
     * Delay in milliseconds before the list rows start their swing-in animation.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, because a null getArguments()
        // makes this line throw a NullPointerException.
        NAME = getArguments().getString("NAME");
        LCNUMBER = getArguments().getString("LCNUMBER");
        _logindata = MyApp.GetLoginData(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_zform_honda_approval, container, false);

        lst_zform = (ListView) rootView.findViewById(R.id.list_zform);
        zform_btnreject = (Button) rootView.findViewById(R.id.zform_btnreject);
        zform_btnapprove = (Button) rootView.findViewById(R.id.zform_btnapprove);
        zform_txtremarks = (EditText) rootView.findViewById(R.id.zform_txtremarks);
        zform_title = (TextView) rootView.findViewById(R.id.zform_title);
        txtName = (TextView) rootView.findViewById(R.id.name);
        txtLCNO = (TextView) rootView.findViewById(R.id.LCNO);

        txtName.setText(NAME);
        txtLCNO.setText(LCNUMBER);

        // When offline no request is sent, so the list stays empty and the controls keep their
        // layout visibility.
        if (MyApp.isNetworkConnected(getActivity())) {
            // Builds base address + status path + "LCNumber=" + LCNUMBER, with the number appended
            // unencoded; for example LCNUMBER "123" ends the URL with "LCNumber=123".
            URL = getResources().getString(R.string.str_link_ip_live).toString() + getResources().getString(R.string.str_link_zform_honda_approvalstatus).toString() + "LCNumber=" + LCNUMBER;
            HttpAsyncTask task = new HttpAsyncTask();
            task.execute();
        }

        zform_btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed first, so remarks made only of spaces count as empty and
                // block the request.
                if (zform_txtremarks.getText().toString().trim().isEmpty() || zform_txtremarks.getText().toString().trim().length() == 0) {
                    zform_txtremarks.setError("Enter Remarks");
                    zform_txtremarks.requestFocus();
                } else {

                    // The request is built and sent only from the Yes button; No just closes the
                    // dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Reject this Zform?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    try {
                                        // Remarks are URL-encoded as UTF-8, so "ok & done" becomes
                                        // "ok+%26+done"; isApproved=false marks this as a
                                        // rejection.
                                        URL_APPROVE = getResources().getString(R.string.str_link_ip_live).toString() + getResources().getString(R.string.str_link_zform_honda_zformapproval).toString() + "isApproved=false&Remarks=" + URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") + "&LCNumber=" + LCNUMBER;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // A new task is created for every confirmation because an
                                    // AsyncTask instance can be executed only once.
                                    HttpAsyncTask_APPROVE task_approve = new HttpAsyncTask_APPROVE();
                                    task_approve.execute();

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        zform_btnapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (zform_txtremarks.getText().toString().trim().isEmpty() || zform_txtremarks.getText().toString().trim().length() == 0) {
                    zform_txtremarks.setError("Enter Remarks");
                    zform_txtremarks.requestFocus();
                } else {

                    new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Approve this Zform?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    try {
                                        // Identical to the reject request except for
                                        // isApproved=true.
                                        URL_APPROVE = getResources().getString(R.string.str_link_ip_live).toString() + getResources().getString(R.string.str_link_zform_honda_zformapproval).toString() + "isApproved=true&Remarks=" + URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") + "&LCNumber=" + LCNUMBER;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    HttpAsyncTask_APPROVE task_approve = new HttpAsyncTask_APPROVE();
                                    task_approve.execute();

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        return rootView;
    }


    /**
     * Sends an HTTP GET, not a POST, with a bearer token and returns the body as one string. It
     * does network I/O, so it must run off the main thread, as both doInBackground methods do. Any
     * exception, or an entity with no content, yields an empty string.
     */
    public static String POST(String loginURL, Context ctx) {
        String result = "";

        try {
            HttpGet request = new HttpGet(loginURL);
            HttpClient httpClient = new DefaultHttpClient();

            // The token is read from the stored login data on every call, so a renewed login
            // applies to the next request.
            String access_token = MyApp.GetLoginData(ctx)[0];
            request.addHeader(("Authorization"), ("Bearer " + access_token));

            HttpResponse execute = httpClient.execute(request);
            InputStream content = execute.getEntity().getContent();
            if (content != null) {
                result = convertInputStreamToString(ctx, content);
            }
        } catch (Exception ex) {
            // Network, header and read failures all end here, and callers only see the empty
            // result.
            Log.e("ZFORM", "err: " + ex.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins the lines without separators, so a body "{\"a\":\n1}" becomes "{\"a\":1}". Bytes are
     * decoded with the platform default charset. A readLine failure propagates to POST, which logs
     * it.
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

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog is built when the task object is constructed, so the task must be created
         * while the fragment is attached to an activity.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... params) {

            // The execute parameters are ignored; the URL is read from the field on the background
            // thread.
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            // Re-applies settings on the already shown dialog and swaps in a custom indeterminate
            // drawable and a black spanned copy of the waiting text.
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String loading = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(loading);
            // The span covers the whole string, from index 0 to its length.
            ssbuilder.setSpan(fgcspan, 0, loading.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment has left its activity, the result is not applied, because the code
            // below needs getActivity().
            if (getActivity() == null) return;
            pDialog.dismiss();

            try {
                // An empty result from POST is not valid JSON and goes straight to the catch
                // block.
                JSONObject jsonObject = new JSONObject(result.toString());
                // Stays false when showbtnApproval is absent, so every row then gets false.
                Boolean chkApprovalBtn = false;
                // A message does not stop processing: messages mentioning Authorization go to
                // MyApp.AuthenticationCheck, others are toasted, and the other keys are still
                // read.
                if (!jsonObject.isNull("message")) {
                    if (jsonObject.getString("message").toString().contains("Authorization")) {

                        MyApp.AuthenticationCheck(getActivity(), jsonObject.getString("message"));

                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                // If the key is absent, the controls keep whatever visibility they had before.
                if (!jsonObject.isNull("showbtnApproval")) {

                    chkApprovalBtn = jsonObject.getBoolean("showbtnApproval");

                    if (chkApprovalBtn) {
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

                if (!jsonObject.isNull("listzformapprovalstatus")) {

                    JSONArray jArray = jsonObject.getJSONArray("listzformapprovalstatus");

                    // A fresh list on each load keeps rows from an earlier response from being
                    // mixed in.
                    ArrayData_Approval = new ArrayList<Zform_Honda_Approval>();

                    for (int i = 0; i < jArray.length(); i++) {
                        Zform_Honda_Approval zform = new Zform_Honda_Approval();

                        JSONObject json_data = jArray.getJSONObject(i);

                        // getString throws if any key is missing from any row. That aborts the
                        // loop, leaves the adapter unchanged and jumps to the catch block.
                        zform.lcNumber = json_data.getString("lcNumber");
                        zform.approvalPerson = json_data.getString("approvalPerson");
                        zform.level = json_data.getString("level");
                        // The server key literally contains "(L)".
                        zform.levelForApproval = json_data.getString("levelForApproval(L)");
                        zform.status = json_data.getString("status");
                        zform.remarks = json_data.getString("remarks");
                        zform.date = json_data.getString("date");
                        // Every row gets the same top-level flag, not a per-row value.
                        zform.showbtnApproval = chkApprovalBtn;

                        ArrayData_Approval.add(zform);
                    }

                    adapter = new ListAdapter_Zform_Honda_Approval(ArrayData_Approval, getActivity());
                    // Wraps the adapter so rows swing in from the bottom; the wrapper needs the
                    // list view set on it before it becomes the list's adapter.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_zform);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_zform.setAdapter(animationAdapter);
                }
            } catch (JSONException e) {
                // Re-parses the same result just to show a message. A non-authorization message
                // hides the list and is toasted for longer. A second parse failure, such as for an
                // empty result, is ignored and leaves the screen as it was apart from the
                // dismissed dialog.
                Log.e("ERROR", "Err: " + e.getMessage());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    if (!jsonObject.isNull("message")) {
                        if (jsonObject.getString("message").toString().contains("Authorization")) {
                            MyApp.AuthenticationCheck(getActivity(), jsonObject.getString("message"));
                        } else {
                            // INVISIBLE hides the rows but keeps the space the list takes in the
                            // layout.
                            lst_zform.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Sends the approve or reject request stored by a confirmation handler and treats the reply as
     * plain text.
     */
    private class HttpAsyncTask_APPROVE extends AsyncTask<String, Void, String> {

        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... params) {

            // URL_APPROVE is assigned in the dialog handler just before this task executes.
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
            String loading = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(loading);
            ssbuilder.setSpan(fgcspan, 0, loading.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            pDialog.dismiss();
            // An empty result means POST failed or returned no body, so the user stays on this
            // screen to try again.
            if (result.isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_LONG).show();
                return;
            }

            // The raw response body is shown as is, without JSON parsing.
            Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();

            // Returns to the previous screen only when there is a back-stack entry; otherwise the
            // fragment stays visible.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

    }


}
