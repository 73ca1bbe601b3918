/*
 * Shows attendance requests as HR_Att_Summary rows and lets the reviewer act on each one,
 * depending on MyApp.Att_RequestStatus. The reviewer either picks a decision from a spinner and
 * submits it after a confirmation, or sends a revise. A click stores the row position, remarks,
 * attendance key and a decision code in static fields, then starts HttpAsyncTask. That task's
 * background step calls POST to send those fields as JSON with a bearer token. On a non-empty
 * reply the task removes the row, updates the total-records title beside the list and refreshes
 * the adapter. Each request reads whatever the latest click stored.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONStringer;

public class ListAdapter_HR_att_summary extends BaseAdapter {

    Context context;
    List<HR_Att_Summary> valueList;
    /**
     * Static, so shared by every instance of the adapter: written by click handlers on the UI
     * thread and read by POST on the task's background thread.
     */
    static  int _ddlremarks,_fPosition,_attendancepk;
    /**
     * Title showing the record count; re-found on every getView, so onPostExecute writes to the
     * one found by the latest bind.
     */
    TextView list_att_title1;
    /**
     * URL is also static and is set on each click before the task starts.
     */
    static  String URL,_reportingpersonremarks;

    public ListAdapter_HR_att_summary(List<HR_Att_Summary> listValue, Context context) {
        this.context = context;
        this.valueList = listValue;
    }

    @Override
    public int getCount() {
        return this.valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        // The list's parent must be a LinearLayout containing R.id.list_att_title, or the cast
        // throws during binding.
        list_att_title1 = (TextView) ((LinearLayout) ((ViewGroup) parent.getParent())).findViewById(R.id.list_att_title);
        // Final so the listeners created below can capture this row's holder.
        final ViewItem_HR_AttSummary viewItem;

        if (rowView == null) {
            viewItem = new ViewItem_HR_AttSummary();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.raw_hr_att_summary, null);

            viewItem.HR_Att_Empname = (TextView) rowView.findViewById(R.id.HR_Att_Empname);
            viewItem.HR_Att_date = (TextView) rowView.findViewById(R.id.HR_Att_date);
            viewItem.HR_Att_in = (TextView) rowView.findViewById(R.id.HR_Att_in);
            viewItem.HR_Att_out = (TextView) rowView.findViewById(R.id.HR_Att_out);
            viewItem.HR_Att_workhours = (TextView) rowView.findViewById(R.id.HR_Att_workhours);
            viewItem.HR_Att_attendance = (TextView) rowView.findViewById(R.id.HR_Att_attendance);
            viewItem.HR_Att_deviationreason = (TextView) rowView.findViewById(R.id.HR_Att_deviationreason);
            viewItem.HR_Att_EmpReamrsk = (TextView) rowView.findViewById(R.id.HR_Att_EmpReamrsk);
            viewItem.HR_Att_txtremarks = (EditText) rowView.findViewById(R.id.HR_Att_txtremarks);
            viewItem.hr_list_employee = (Spinner) rowView.findViewById(R.id.hr_list_employee);
            viewItem.hr_att_btnsubmit = (Button) rowView.findViewById(R.id.hr_att_btnsubmit);
            viewItem.hr_att_btnrevise = (Button) rowView.findViewById(R.id.hr_att_btnrevise);

            rowView.setTag(viewItem);

        } else {
            viewItem = (ViewItem_HR_AttSummary) rowView.getTag();
        }

        // Picking a decision copies its label into the remarks box, replacing anything typed
        // there. The listener is replaced on every bind.
        viewItem.hr_list_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString().trim();
                viewItem.HR_Att_txtremarks.setText(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewItem.HR_Att_Empname.setText(String.valueOf(valueList.get(position).name));
        viewItem.HR_Att_date.setText(valueList.get(position).attDate + " - "+ valueList.get(position).attDay);
        viewItem.HR_Att_in.setText(String.valueOf(valueList.get(position).intime));
        viewItem.HR_Att_out.setText(String.valueOf(valueList.get(position).outtime));
        viewItem.HR_Att_workhours.setText(String.valueOf(valueList.get(position).workingHour));
        viewItem.HR_Att_attendance.setText(String.valueOf(valueList.get(position).dayStatus));
        viewItem.HR_Att_deviationreason.setText(String.valueOf(valueList.get(position).deviationReason));
        viewItem.HR_Att_EmpReamrsk.setText(String.valueOf(valueList.get(position).empOtherRemarks));
        // A recycled row that now shows another request starts as a new row: the first decision,
        // with its label as the remarks.
        if (viewItem.HR_Att_txtremarks.getTag() != valueList.get(position)) {
            // The tag compares by reference the data object whose remarks the box holds. Rebinding
            // the same request, as when scrolling back, keeps the reviewer's edited remarks.
            viewItem.HR_Att_txtremarks.setTag(valueList.get(position));
            viewItem.hr_list_employee.setSelection(0);
            viewItem.HR_Att_txtremarks.setText(viewItem.hr_list_employee.getItemAtPosition(0).toString());
        }
        // Positions are stored in the button tags and read back only at click time, so a click
        // uses the row's latest bind.
        viewItem.hr_att_btnsubmit.setTag(position);
        viewItem.hr_att_btnrevise.setTag(position);

        // Only status "2" shows the remarks box, decision spinner and submit button; any other
        // value shows just the revise button. Both branches set all four views, so a recycled row
        // does not keep the other mode.
        if (MyApp.Att_RequestStatus.trim().compareTo("2")== 0){
            viewItem.HR_Att_txtremarks.setVisibility(View.VISIBLE);
            viewItem.hr_att_btnsubmit.setVisibility(View.VISIBLE);
            viewItem.hr_list_employee.setVisibility(View.VISIBLE);
            viewItem.hr_att_btnrevise.setVisibility(View.GONE);
        }else{
            viewItem.HR_Att_txtremarks.setVisibility(View.GONE);
            viewItem.hr_att_btnsubmit.setVisibility(View.GONE);
            viewItem.hr_list_employee.setVisibility(View.GONE);
            viewItem.hr_att_btnrevise.setVisibility(View.VISIBLE);
        }

        // Tapping the remarks box opens a text dialog. OK replaces the box's text with the typed
        // text, and Cancel leaves it unchanged.
        viewItem.HR_Att_txtremarks.setOnClickListener(new View.OnClickListener() {

            private String m_Text = "";

            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Enter Remarks");

                // Set up the input
                final EditText input = new EditText(v.getContext());
                // Plain text input
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewItem.HR_Att_txtremarks.setText(input.getText().toString());
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                return;
            }
        });

        // Submit asks for confirmation naming the selected decision; choosing no sends nothing.
        viewItem.hr_att_btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmation")
                        .setMessage("Do you really want to " + viewItem.hr_list_employee.getSelectedItem().toString() + " - this Att Request?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                URL = context.getResources().getString(R.string.str_link_ip_live) + context.getResources().getString(R.string.str_link_hr_att_UpdateRequest);
                                // Position comes from the tag set at the last bind, and the
                                // attendance key is read from the list at that index.
                                _fPosition = (Integer) v.getTag();
                                _reportingpersonremarks = viewItem.HR_Att_txtremarks.getText().toString();
                                _attendancepk = valueList.get(_fPosition).attpk;

                                // Labels map to decision codes: "Approved Full Day" 0, "Approved
                                // Half Day" 3, "Rejected" 1, "Made Absent" 6. Any other label
                                // leaves _ddlremarks at the code the previous click stored.
                                switch (viewItem.hr_list_employee.getSelectedItem().toString()) {
                                    case "Approved Full Day":
                                        _ddlremarks = 0;
                                        break;
                                    case "Approved Half Day":
                                        _ddlremarks = 3;
                                        break;
                                    case "Rejected":
                                        _ddlremarks = 1;
                                        break;
                                    case "Made Absent":
                                        _ddlremarks = 6;
                                        break;
                                    default:
                                        break;
                                }
                                // Each send creates a new task, and with it a new progress dialog.
                                new HttpAsyncTask().execute();

                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // Revise sends immediately without confirmation, using fixed remarks and decision code 2
        // for the row at the tagged position.
        viewItem.hr_att_btnrevise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                URL = context.getResources().getString(R.string.str_link_ip_live) + context.getResources().getString(R.string.str_link_hr_att_UpdateRequest);
                _fPosition = (Integer) v.getTag();
                _reportingpersonremarks = "Revised from Android App";
                _attendancepk = valueList.get(_fPosition).attpk;
                _ddlremarks = 2;
                new HttpAsyncTask().execute();
            }
        });
        return rowView;
    }



    /**
     * Runs POST off the UI thread using the static fields. A progress dialog that cannot be
     * cancelled blocks the screen until the reply is handled.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, which happens on the UI thread inside a
         * click handler.
         */
        private final ProgressDialog pDialog = new ProgressDialog(context);

        protected String doInBackground(String... urls) {
            return POST(URL,context);
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("HR: Attendance");
            pDialog.setMessage(context.getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);

            pDialog.show();
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String titleId = context.getString(R.string.str_waiting);

            // The message is set again as a span so its text is drawn in black.
            pDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(titleId);
            spannableString.setSpan(foregroundColorSpan, 0, titleId.length(), 0);
            pDialog.setMessage(spannableString);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                pDialog.dismiss();
                // The empty string returned on a non-200 status or an exception keeps the row for
                // another try.
                if (result.isEmpty()) {
                    Toast.makeText(context.getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // remove(Object) drops the first element equal to the row at _fPosition.
                valueList.remove(valueList.get(_fPosition));
                // The count is read after the removal; for example, 5 rows become "Total Records
                // :4".
                list_att_title1.setText("Total Records :" + getCount());

                // This makes the list rebind, so rows after the removed one move up and get new
                // position tags.
                notifyDataSetChanged();
                    Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception, such as _fPosition being out of range for the list, is only
                // logged; the dialog has already been dismissed.
                Log.e("ERR", "err: " + e.getMessage());

            }
        }
    }

    /**
     * Sends one POST whose JSON body holds ddlremarks, reportingpersonremarks and attendancepk
     * from the static fields. Returns the response body only on HTTP 200, and "" on any other
     * status or exception, which onPostExecute treats as failure.
     */
    public static String POST(String url, Context context){
        String result = "";
        try {

            HttpPost httpPost = new HttpPost(url);
            HttpClient httpClient = new DefaultHttpClient();
            StringEntity se;
            se = new StringEntity(URL);
            httpPost.setEntity(se);
            // The element at index 0 of MyApp.GetLoginData is sent as the bearer token.
            httpPost.addHeader("Authorization", "Bearer " + MyApp.GetLoginData(context)[0]);
            httpPost.setHeader("Content-type", "application/json");

            JSONStringer jsonToSend = new JSONStringer()
                    .object()
                    .key("ddlremarks").value(_ddlremarks)
                    .key("reportingpersonremarks").value(URLEncoder.encode(_reportingpersonremarks, "UTF-8"))
                    .key("attendancepk").value(_attendancepk)
                    .endObject();
            se = new StringEntity(jsonToSend.toString());
            httpPost.setEntity(se);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }
}
