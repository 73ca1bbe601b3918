/*
 * Shows one leave request per list row and lets a reviewer approve, reject or revise it over HTTP.
 * getView fills a reused row holder and shows the remarks field with Approve and Reject when
 * MyApp.Leave_RequestStatus is "1", or only Revise otherwise. A button click writes the request
 * URL and row index into static fields, then starts HttpAsyncTask. That task reads those fields
 * when it runs: doInBackground sends URL through POST, and onPostExecute removes the row at
 * _fPosition and refreshes the total count. Each click must therefore set the fields before
 * calling execute.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapter_HR_Leave_summary extends BaseAdapter {

    /**
     * Title view found in the list's parent layout on every bind. onPostExecute writes the
     * remaining row count to it.
     */
    TextView list_att_title1;
    /**
     * Static, so shared by every instance of this adapter. The click handlers set _fPosition and
     * _attendancepk, and onPostExecute later reads _fPosition to know which row to drop.
     */
    static int _fPosition, _attendancepk,_ddlremarks;
    static String _reportingpersonremarks;
    static String _leaveFrm;

    Context context;
    List<HR_Leave_Summary> valueList;
    /**
     * Full request URL built by the last click. doInBackground passes it to POST, and POST also
     * sends it as the request body.
     */
    static String URL;
    public ListAdapter_HR_Leave_summary(List<HR_Leave_Summary> listValue, Context context) {
        this.context = context;
        this.valueList = listValue;
    }

    /**
     * Reads the live list size, so it drops by one after each successful request removes its row.
     */
    public int getCount() {
        return this.valueList.size();
    }


    public Object getItem(int i) {
        return this.valueList.get(i);
    }

    /**
     * The id is the position, so a row's id changes once a row above it is removed.
     */
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;
        final ViewItem_HR_LeaveSummary viewItem;

        // The list must sit directly inside a LinearLayout that also holds list_leave_title.
        // Otherwise the cast throws, or the title lookup returns null.
        LinearLayout lParent = (LinearLayout) parent.getParent();
        list_att_title1 = (TextView) lParent.findViewById(R.id.list_leave_title);


        // A new view gets a fresh holder stored as its tag. A recycled view reuses the holder it
        // already has, which avoids repeating the findViewById calls.
        if (convertView == null) {
            viewItem = new ViewItem_HR_LeaveSummary();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.raw_hr_leave_summary, null);
            viewItem.HR_Leave_Empname =  rowView.findViewById(R.id.HR_Leave_Empname);
            viewItem.HR_Leave_Designation = rowView.findViewById(R.id.HR_Leave_Designation);
            viewItem.HR_Leave_department = rowView.findViewById(R.id.HR_Leave_department);
            viewItem.HR_Leave_Type = rowView.findViewById(R.id.HR_Leave_Type);
            viewItem.HR_Leave_DayType = rowView.findViewById(R.id.HR_Leave_DayType);
            viewItem.HR_Leave_leavefrom = rowView.findViewById(R.id.HR_Leave_leavefrom);
            viewItem.HR_Leave_leaveto = rowView.findViewById(R.id.HR_Leave_leaveto);
            viewItem.HR_Leave_days = rowView.findViewById(R.id.HR_Leave_days);
            viewItem.HR_Leave_empremarks = rowView.findViewById(R.id.HR_Leave_empremarks);
            viewItem.HR_Leave_txtremarks = rowView.findViewById(R.id.HR_Leave_txtremarks);
            viewItem.hr_Leave_btnApprove = rowView.findViewById(R.id.hr_Leave_btnApprove);
            viewItem.hr_Leave_btnReject = rowView.findViewById(R.id.hr_Leave_btnReject);
            viewItem.hr_leave_btnrevise = rowView.findViewById(R.id.hr_leave_btnrevise);
            rowView.setTag(viewItem);

        } else {
            viewItem = (ViewItem_HR_LeaveSummary) convertView.getTag();

        }

        viewItem.HR_Leave_Empname.setText(String.valueOf(valueList.get(position).name));
        viewItem.HR_Leave_Designation.setText(String.valueOf(valueList.get(position).gDes));
        viewItem.HR_Leave_department.setText(String.valueOf(valueList.get(position).subDept));
        viewItem.HR_Leave_Type.setText(String.valueOf(valueList.get(position).leaveType));
        viewItem.HR_Leave_DayType.setText(String.valueOf(valueList.get(position).dayType));
        // Date and day are joined as "<leaveFrm> (<dayFrm>)"; the "to" line below uses the same
        // form.
        viewItem.HR_Leave_leavefrom.setText(valueList.get(position).leaveFrm +" ("+ valueList.get(position).dayFrm+")");
        viewItem.HR_Leave_leaveto.setText(valueList.get(position).leaveTo +" ("+ valueList.get(position).dayTo+")");
        viewItem.HR_Leave_days.setText(String.valueOf(valueList.get(position).noOfDay));
        viewItem.HR_Leave_empremarks.setText(String.valueOf(valueList.get(position).empRemarks));
        // A recycled row that now shows another request starts with no remarks of its own.
        if (viewItem.HR_Leave_txtremarks.getTag() != valueList.get(position)) {
            // The tag check compares by reference, so remarks typed for a request stay in place
            // when the same request is bound to the same view again.
            viewItem.HR_Leave_txtremarks.setTag(valueList.get(position));
            viewItem.HR_Leave_txtremarks.setText("");
        }

        // The current position goes on each button, and the click handlers read it back from the
        // tag to choose the request.
        viewItem.hr_Leave_btnReject.setTag(position);
        viewItem.hr_Leave_btnApprove.setTag(position);
        viewItem.hr_leave_btnrevise.setTag(position);

        // Only the trimmed value "1" shows the approve and reject controls; any other value shows
        // Revise. A null status throws here.
        if(MyApp.Leave_RequestStatus.trim().compareTo("1")==0){
            viewItem.HR_Leave_txtremarks.setVisibility(View.VISIBLE);
            viewItem.hr_Leave_btnApprove.setVisibility(View.VISIBLE);
            viewItem.hr_Leave_btnReject.setVisibility(View.VISIBLE);
            viewItem.hr_leave_btnrevise.setVisibility(View.GONE);
        }
        else{
            viewItem.HR_Leave_txtremarks.setVisibility(View.GONE);
            viewItem.hr_Leave_btnApprove.setVisibility(View.GONE);
            viewItem.hr_Leave_btnReject.setVisibility(View.GONE);
            viewItem.hr_leave_btnrevise.setVisibility(View.VISIBLE);
        }

        final ViewItem_HR_LeaveSummary finalViewItem = viewItem;

        // Tapping the remarks field opens a text dialog. OK copies the typed text into the field,
        // and Cancel leaves the field unchanged.
        viewItem.HR_Leave_txtremarks.setOnClickListener(new View.OnClickListener() {
            private String m_Text = "";
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Enter Remarks");
                final EditText input = new EditText(v.getContext());
                input.setInputType(InputType.TYPE_CLASS_TEXT );
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finalViewItem.HR_Leave_txtremarks.setText(input.getText().toString());
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });

        viewItem.hr_Leave_btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks are required. Text made only of spaces counts as empty and only sets an
                // error, so no request is sent.
                if (finalViewItem.HR_Leave_txtremarks.getText().toString().trim().isEmpty() || finalViewItem.HR_Leave_txtremarks.getText().toString().trim().length()==0){
                    finalViewItem.HR_Leave_txtremarks.setError("Enter Remarks");
                }else{
                    // The query is appended straight after the two joined resource strings. Those
                    // strings must therefore already end where parameters can follow.
                    URL = context.getResources().getString(R.string.str_link_ip_live) + context.getResources().getString(R.string.str_link_hr_LeaveApprove);
                    _fPosition = (Integer)  v.getTag();
                    _reportingpersonremarks = finalViewItem.HR_Leave_txtremarks.getText().toString();
                    _attendancepk = valueList.get(_fPosition).leavePk;
                    _leaveFrm =  valueList.get(_fPosition).leaveFrm ;

                    try {
                        // Only the remarks are URL-encoded; for example, "ok now" becomes
                        // "ok+now". leavedate is added as stored. status=2 marks approval.
                        URL = URL +  "LeavePk=" + _attendancepk + "&leavedate=" +  _leaveFrm + "&Remarks=" + URLEncoder.encode(_reportingpersonremarks, "UTF-8") +  "&status=2";
                        new HttpAsyncTask().execute();
                    } catch (UnsupportedEncodingException e) {
                        // A failed encoding sets an error on the field and shows a toast, so no
                        // request starts.
                        finalViewItem.HR_Leave_txtremarks.setError("remove special character from remarks");
                        finalViewItem.HR_Leave_txtremarks.requestFocus();
                        Toast.makeText(context, "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        viewItem.hr_Leave_btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalViewItem.HR_Leave_txtremarks.getText().toString().trim().isEmpty() || finalViewItem.HR_Leave_txtremarks.getText().toString().trim().length()==0){
                    finalViewItem.HR_Leave_txtremarks.setError("Enter Remarks");
                }else{
                    // Works the same way as Approve, but with status=3.
                    URL = context.getResources().getString(R.string.str_link_ip_live) + context.getResources().getString(R.string.str_link_hr_LeaveApprove);
                    _fPosition = (Integer) v.getTag();
                    _reportingpersonremarks = finalViewItem.HR_Leave_txtremarks.getText().toString();
                    _attendancepk = valueList.get(_fPosition).leavePk;
                    _leaveFrm = valueList.get(_fPosition).leaveFrm;
                    try {
                        URL = URL + "LeavePk=" + _attendancepk + "&leavedate=" + _leaveFrm + "&Remarks=" + URLEncoder.encode(_reportingpersonremarks, "UTF-8") + "&status=3";
                        new HttpAsyncTask().execute();
                    } catch (UnsupportedEncodingException e) {
                        finalViewItem.HR_Leave_txtremarks.setError("remove special character from remarks");
                        finalViewItem.HR_Leave_txtremarks.requestFocus();
                        Toast.makeText(context, "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        viewItem.hr_leave_btnrevise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revise needs no remarks. It sends only LeavePk to the revise path, and the row
                // is removed on a JSON array reply, as with the other actions.
                URL = context.getResources().getString(R.string.str_link_ip_live) + context.getResources().getString(R.string.str_link_hr_LeaveRevise);
                _fPosition = (Integer) v.getTag();
                _attendancepk = valueList.get(_fPosition).leavePk;
                URL = URL + "LeavePk=" + _attendancepk  ;
                new HttpAsyncTask().execute();

            }
        });

        return rowView;
    }

    /**
     * Posts to theUrl with a bearer token taken from the first element of MyApp.GetLoginData. A
     * 200 response returns its body, and any other status returns the error body read line by
     * line. Any exception is logged and the method returns "", which onPostExecute shows as the
     * slow-connection message.
     */
    public static String POST(String theUrl, Context theContext) {
        InputStream inputStream;
        String result = "";
        try {

            HttpPost httpPost = new HttpPost(theUrl);
            android.util.Log.d("URL", "url: " + theUrl);
            HttpClient httpClient = new DefaultHttpClient();
            // The body is the static URL, not theUrl; the two match when the call comes from
            // doInBackground.
            StringEntity se = new StringEntity(URL);
            httpPost.setEntity(se);
            String[] arrGen = MyApp.GetLoginData(theContext);
            String authToken = arrGen[0];

            httpPost.addHeader("Authorization","Bearer " + authToken);

            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only status 200 counts as success here. Other replies still return their text, which
            // onPostExecute then tries to parse.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());

            } else {
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null)
                    result = convertInputStreamToString(theContext, inputStream);
            }
        } catch (Exception e) {
            android.util.Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Lines are joined with no separator, so a body "a\nb" comes back as "ab". The stream is
     * closed only after the last line is read.
     */
    private static String convertInputStreamToString(Context theContext, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    /**
     * Started with execute() and no arguments, so doInBackground ignores urls and uses the static
     * URL instead.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {


        private final ProgressDialog pDialog = new ProgressDialog(context);

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL, context);
        }

        @Override
        protected void onPreExecute() {

            pDialog.setTitle("HR: Leave");
            pDialog.setMessage(context.getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String message = context.getString(R.string.str_waiting);
            // The message is then replaced with a copy of the same waiting text, spanned in black
            // over its full length.
            pDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message);
            ssBuilder.setSpan(foregroundColorSpan,0,message.length(),0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            android.util.Log.e("RESULT", "res: " + result);
            try {
                // The dialog is dismissed first, so it closes even when parsing fails below.
                pDialog.dismiss();
                // The reply must be a JSON array, or the row stays for another try. Only the first
                // element's messageDetails is shown, and an empty array shows an empty toast.
                JSONArray jsonArray = new JSONArray(result);
                // _fPosition is read when the reply arrives, not when the click happened.
                // remove(get(i)) removes the first element equal to that item.
                valueList.remove(valueList.get(_fPosition));
                // For example, 5 rows before the reply gives "Total Records :4".
                list_att_title1.setText("Total Records :"+ String.valueOf(getCount()));
                notifyDataSetChanged();
                String message = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (i == 0)
                        message = object.getString("messageDetails");

                }
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                android.util.Log.e("ERR", "err: " + ex.getMessage());
                Toast.makeText(context.getApplicationContext(), result.isEmpty() ? "Internet connection is slow!" : result, Toast.LENGTH_LONG).show();
            }

        }

    }
}
