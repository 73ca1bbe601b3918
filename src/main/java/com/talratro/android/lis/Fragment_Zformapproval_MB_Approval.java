/*
 * Shows the approval history of one Z-form, chosen by the LCNUMBER and NAME fragment arguments,
 * and lets the user approve or reject it with remarks. When a network is reported, onCreateView
 * builds URL and starts HttpAsyncTask. That task's onPostExecute parses the JSON reply into
 * ArrayData_Approval, fills the list, and shows or hides the approval controls according to
 * showbtnApproval. Each button needs non-blank remarks and a confirmation before it builds
 * URL_APPROVE and runs HttpAsyncTask_APPROVE, which shows the reply as a toast and pops the back
 * stack. Both tasks send a bearer-token GET through POST, which returns an empty string on any
 * exception.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class Fragment_Zformapproval_MB_Approval extends Fragment {
    String[] _logindata;
    /**
     * Delay in milliseconds before the swing-in animation of the list rows begins.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    MyApp objHelper;
    ListView lst_zform;
    /**
     * Static, so every instance of this fragment shares it; each reply that contains
     * listzformapprovalstatuslogs replaces it with a new list instead of appending to it.
     */
    static List<Zform_Honda_Approval> ArrayData_Approval;
    TextView txtName, txtLCNO, zform_title;
    /**
     * The tasks read URL and URL_APPROVE from these fields, not from their execute() parameters,
     * so each field must be set before its task is started.
     */
    String NAME, LCNUMBER, URL, URL_APPROVE;
    ListAdapter_Zform_MB_Approval adapter;
    EditText zform_txtremarks;
    Button zform_btnreject, zform_btnapprove;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle holding these keys, because
        // getArguments() is dereferenced directly.
        LCNUMBER = this.getArguments().getString("LCNUMBER");
        NAME = this.getArguments().getString("NAME");
        _logindata = MyApp.GetLoginData(getActivity());
        View view = inflater.inflate(R.layout.fragment_zform_honda_approval, container, false);
        lst_zform = (ListView) view.findViewById(R.id.list_zform);
        zform_btnreject = (Button) view.findViewById(R.id.zform_btnreject);
        zform_btnapprove = (Button) view.findViewById(R.id.zform_btnapprove);
        zform_txtremarks = (EditText) view.findViewById(R.id.zform_txtremarks);
        zform_title = (TextView) view.findViewById(R.id.zform_title);
        txtName = (TextView) view.findViewById(R.id.name);
        txtLCNO = (TextView) view.findViewById(R.id.LCNO);
        txtName.setText(NAME);
        txtLCNO.setText(LCNUMBER);
        // When no network is reported, nothing is fetched and no message is shown, so the list
        // stays empty and the controls keep their layout visibility.
        if (objHelper.isNetworkConnected(getActivity())) {
            // LCNUMBER is appended without encoding; for "123" the query part ends in
            // "LCNumber=123".
            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_approvalstatus) + "LCNumber=" + LCNUMBER;
            HttpAsyncTask task = new HttpAsyncTask();
            task.execute();
        }

        zform_btnreject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Remarks are required for rejecting as well as approving; trim() makes
                // whitespace-only input count as empty, which shows the field error instead of the
                // dialog.
                if (zform_txtremarks.getText().toString().trim().isEmpty() || zform_txtremarks.getText().toString().trim().length() == 0) {
                    zform_txtremarks.setError("Enter Remarks");
                    zform_txtremarks.requestFocus();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Confirmation")
                            .setMessage("Do you really want to Reject this Zform?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // Reject request uses isApproved=false and Flag=R. The
                                        // remarks are URL-encoded, so "not ok & late" is sent as
                                        // "not+ok+%26+late" and cannot split the query.
                                        URL_APPROVE = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformapproval)
                                                + "isApproved=" + "false" + "&Remarks=" + URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") + "&LCNumber=" + LCNUMBER + "&Flag=" + "R";

                                    } catch (UnsupportedEncodingException e) {
                                        // Every Java platform must support UTF-8, so in practice
                                        // this branch is never reached.
                                        e.printStackTrace();
                                    }
                                    // An AsyncTask can run only once, so each confirmation creates
                                    // a new task.
                                    HttpAsyncTask_APPROVE task = new HttpAsyncTask_APPROVE();
                                    task.execute();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        zform_btnapprove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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
                                        // Approve request: same as the reject request except
                                        // isApproved=true and Flag=A.
                                        URL_APPROVE = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformapproval)
                                                + "isApproved=" + "true" + "&Remarks=" + URLEncoder.encode(zform_txtremarks.getText().toString(), "UTF-8") + "&LCNumber=" + LCNUMBER + "&Flag=" + "A";

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    HttpAsyncTask_APPROVE task = new HttpAsyncTask_APPROVE();
                                    task.execute();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        return view;
    }

    /**
     * Despite its name, this sends an HTTP GET with the first login-data entry as the bearer token
     * and returns the whole body as one string. Any exception is logged and yields "".
     * HttpAsyncTask_APPROVE treats that as a slow connection, and HttpAsyncTask's JSON parsing
     * fails on it.
     */
    public static String POST(String url, Context context) {
        InputStream inputStream = null;
        String result = "";
        try {
            HttpGet get = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            String str[] = MyApp.GetLoginData(context);
            get.addHeader("Authorization", "Bearer " + str[0]);
            HttpResponse httpResponse = httpclient.execute(get);
            inputStream = httpResponse.getEntity().getContent();
            // If the entity has no content stream, the result stays "".
            if (inputStream != null) result = convertInputStreamToString(context, inputStream);
        } catch (Exception e) {
            Log.e("ZFORM", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Reads the body line by line in the platform default charset and joins the lines with no
     * separator, so a body of "a\nb" becomes "ab". JSON is unaffected because line breaks only
     * occur between tokens.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    /**
     * Loads the status log for LCNUMBER off the main thread, then updates the list and controls on
     * the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog is built when the task is constructed, so the task must be created while the
         * fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        protected String doInBackground(String... urls) {
            return POST(URL, getActivity());

        }

        /**
         * Finally replaces the message with the waiting text in a black ForegroundColorSpan
         * covering its full length, and uses the custom indeterminate drawable.
         */
        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String waiting = getString(R.string.str_waiting);
            Drawable drawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
            pDialog.setIndeterminateDrawable(drawable);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(waiting);
            ssBuilder.setSpan(foregroundColorSpan, 0, waiting.length(), 0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }

        protected void onPostExecute(String result) {
            // Returns early if the fragment was detached during the request, because every later
            // step needs the activity.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // An empty or non-JSON result throws JSONException here and is handled by the
                // catch block.
                JSONObject jsonObject = new JSONObject(result.toString());
                // A message containing "Authorization" goes to AuthenticationCheck; any other
                // message is shown as a toast. Processing of the reply then continues.
                if (!jsonObject.isNull("message")) {
                    if (jsonObject.getString("message").toString().contains("Authorization")) {
                        objHelper.AuthenticationCheck(getActivity(), jsonObject.getString("message"));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // If the key is missing, the controls keep their current visibility and every row
                // gets false.
                boolean showbtnApproval = false;
                if (!jsonObject.isNull("showbtnApproval")) {
                    showbtnApproval = jsonObject.getBoolean("showbtnApproval");

                    if (showbtnApproval == true) {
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
                // Each getString below throws if a row lacks the key, which abandons the whole
                // list and falls into the catch block. levelForApproval is always blank, and
                // showbtnApproval is copied into each row so the adapter can use it.
                if (!jsonObject.isNull("listzformapprovalstatuslogs")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listzformapprovalstatuslogs");
                    ArrayData_Approval = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Zform_Honda_Approval zform = new Zform_Honda_Approval();
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        zform.lcNumber = json_data.getString("lCnumber");
                        zform.approvalPerson = json_data.getString("approvalperson");
                        zform.level = json_data.getString("level");
                        zform.levelForApproval = "";
                        zform.status = json_data.getString("status");
                        zform.remarks = json_data.getString("remarks");
                        zform.date = json_data.getString("date");
                        zform.showbtnApproval = showbtnApproval;
                        ArrayData_Approval.add(zform);
                    }

                    // The adapter is wrapped for animation. setAbsListView binds the animator to
                    // lst_zform before its delay is set, and rows then swing in from the bottom
                    // after 300 ms.
                    adapter = new ListAdapter_Zform_MB_Approval(ArrayData_Approval, getActivity());
                    final SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    swingBottomInAnimationAdapter.setAbsListView(lst_zform);
                    swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_zform.setAdapter(swingBottomInAnimationAdapter);
                }
            } catch (JSONException e) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (!jsonObject.isNull("message")) {
                        if (jsonObject.getString("message").toString().contains("Authorization")) {
                            objHelper.AuthenticationCheck(getActivity(), jsonObject.getString("message"));
                        } else {
                            lst_zform.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Sends the approve or reject request built by the confirmation dialog, with the same progress
     * dialog setup as HttpAsyncTask.
     */
    private class HttpAsyncTask_APPROVE extends AsyncTask<String, Void, String> {

        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        protected String doInBackground(String... urls) {
            // Reads URL_APPROVE, which the dialog handler sets just before execute().
            return POST(URL_APPROVE, getActivity());

        }

        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String waiting = getString(R.string.str_waiting);
            Drawable drawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
            pDialog.setIndeterminateDrawable(drawable);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(waiting);
            ssBuilder.setSpan(foregroundColorSpan, 0, waiting.length(), 0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }

        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            pDialog.dismiss();
            // An empty result means POST caught an exception or the body was empty. It is reported
            // as a slow connection and the fragment stays open.
            if (result.isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_LONG).show();
                return;
            }
            // Shows the raw response body, JSON or not, then returns to the previous screen if the
            // back stack has an entry.
            Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

}
