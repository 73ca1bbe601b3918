/*
 * Shows a per-employee table of approved, rejected and pending counts fetched from a web service,
 * for the "P.O" or "WhyBuy" list chosen by the FLAG argument. onCreateView loads the list once for
 * the signed-in employee when the network is up, and the submit button reloads it for a date range
 * picked from two date dialogs. Each load stores the request address in the URL field and starts
 * an HttpAsyncTask, which calls POST off the main thread and then parses the reply into
 * Purchase_Report rows for an animated ListView adapter. The URL field must be set before each
 * task runs, because doInBackground reads it and not its arguments.
 */
package com.talratro.android.lis;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Fragment_Purchase_Report extends Fragment {

    String URL;
    ListView listview;
    MyApp objHelper;
    Button btnSubmit;
    EditText txt_fromdate, txt_todate;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    ListAdapter_Purchase_Report adapter;
    /**
     * Static, so the latest parsed rows are shared by every instance of the fragment; each
     * successful parse replaces it with a new list rather than adding to it.
     */
    static List<Purchase_Report> ArrayData;
    static String _EmpLoginPk, access_token;
    String _FLAG;

    /**
     * Delay in milliseconds given to the swing-in animator before the first row animates.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Expects arguments holding a "FLAG" string, which onPostExecute uses to choose the JSON
        // array to read; if no arguments bundle was set, getArguments() returns null and this line
        // throws.
        _FLAG = getArguments().getString("FLAG");

        View rootview = inflater.inflate(R.layout.fragment_purchase_report, container, false);

        listview = (ListView) rootview.findViewById(R.id.list_purchase_report);
        btnSubmit = (Button) rootview.findViewById(R.id.purchase_report_btnsubmit);
        txt_fromdate = (EditText) rootview.findViewById(R.id.purchase_report_txt_fromdate);
        txt_todate = (EditText) rootview.findViewById(R.id.purchase_report_txt_todate);

        // Login values are read once here, and index 8 supplies the employee key for the first
        // request.
        String[] prefs = MyApp.GetLoginData(getActivity());

        // Internet Connection is present
        if (MyApp.isNetworkConnected(getActivity())) {

            // _EmpLoginPk is static, so its value is shared by every instance. The submit button
            // reads the signed-in key afresh instead.
            _EmpLoginPk = prefs[8]; //emp pk

            // The first load needs no dates: the address is the base link plus the report path
            // with only the employee key appended. Without a connection no request is made, and
            // the list stays empty until submit is pressed.
            URL = getResources().getString(R.string.str_link_ip_live) +
                    getResources().getString(R.string.str_link_purchase_report) +
                    "&EmpLoginPk=" + _EmpLoginPk;

            HttpAsyncTask task = new HttpAsyncTask();
            task.execute();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both date fields must pass MyApp.isValid_et, from date first, before a request
                // is built; what counts as valid is decided there.
                if (MyApp.isValid_et(txt_fromdate, "Enter From Date")) {
                    if (MyApp.isValid_et(txt_todate, "Enter To Date")) {

                        // The address is rebuilt from scratch on every press so that earlier dates
                        // are not carried over, and it overwrites the URL field that the next task
                        // reads.
                        URL = getResources().getString(R.string.str_link_ip_live) +
                                getResources().getString(R.string.str_link_purchase_report);

                        // Dates come straight from the text fields in the yyyy-MM-dd form the
                        // pickers write, trimmed of surrounding spaces.
                        URL = URL +
                                "FromDate=" + txt_fromdate.getText().toString().trim() +
                                "&Todate=" + txt_todate.getText().toString().trim() +
                                "&EmpLoginPk=" + MyApp.GetLoginData(getActivity())[8];

                        HttpAsyncTask task = new HttpAsyncTask();
                        task.execute();
                    }
                }
            }
        });

        //FROM-DATE /TO-DATE SELECTOR
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Builds both dialogs before the field click listeners below can show them.
        setDateTimeField();

        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePickerDialog.show();
            }
        });

        return rootview;
    }

    ////////////////////////////DATE SELECTOR///////////////////////////////////

    private void setDateTimeField() {
        // Both pickers open on the date read once here when the dialogs are built, not the date at
        // the moment each is shown.
        final Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so choosing the third month
                // passes 2 and the field shows 03.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_fromdate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_todate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Sends an HTTP GET to url with the first login value as a bearer Authorization header and
     * returns the whole body as one string. Any exception, such as a network failure, is logged
     * and an empty string is returned, which onPostExecute then fails to parse and reports as no
     * records.
     */
    public static String POST(String url, Context context) {

        String result = "";
        try {

            HttpGet httppost = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();

            // show url in logcat
            Log.d("PURCHASE", "URL: " + url);

            // get Login data for token
            String[] loginData = MyApp.GetLoginData(context);

            // Adding the Header information of Authorization
            httppost.addHeader("Authorization", "Bearer " + loginData[0]);

            // Grabbing the response of httpPost request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream inputStream = httpEntity.getContent();

            // A response entity without content leaves the result empty.
            if (inputStream != null)
                result = convertInputStreamToString(context, inputStream);

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * readLine drops line breaks, so a body spread over several lines comes back as one string
     * with its lines joined directly. The stream is closed only when reading finishes without an
     * exception.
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

    /**
     * AsyncTask lets each instance execute once, so every load creates a new task.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Created when the task is constructed, so the task must be built while the fragment is
         * attached to an activity.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            // The address comes from the URL field as it stands when the background step starts.
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {

            pDialog.setTitle("Whybuy");

            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            // After the first show, the message is replaced by the same waiting text wrapped in a
            // black span, the custom spinner drawable is set, and the dialog is shown again.
            String str = getString(R.string.str_waiting);

            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str);
            ssbuilder.setSpan(fgcspan, 0, str.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment detached while the request ran has no activity to show results in, so the
            // reply is dropped.
            if (getActivity() == null) return;
            pDialog.dismiss();

            try {
                // Reads the first value to tell an object reply from anything else. An empty reply
                // throws JSONException here and ends in the no-record dialog, and a top-level
                // array reply is ignored without any message.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONObject) {

                    JSONObject jObject = new JSONObject(result.toString());

                    // A non-null "message" means no data. Text containing "Authorization" goes to
                    // MyApp.AuthenticationCheck, and anything else is shown as a toast.
                    if (!jObject.isNull("message")) {
                        if (jObject.getString("message").toString().contains("Authorization")) {
                            MyApp.AuthenticationCheck(getActivity(), jObject.getString("message"));
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // "P.O" is tested first, so a flag containing both words reads
                        // listPoApprovalSummary, and a flag containing neither shows nothing.
                        if (_FLAG.contains("P.O")) {
                            // An object without the expected key, or with it set to null, leaves
                            // the list view unchanged.
                            if (!jObject.isNull("listPoApprovalSummary")) {

                                JSONArray jsonArray = jObject.getJSONArray("listPoApprovalSummary");

                                ArrayData = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    // Every element needs empName and the three counts. A missing
                                    // or non-numeric count throws, the list view is not updated,
                                    // and the no-record dialog appears.
                                    Purchase_Report s = new Purchase_Report(
                                            obj.getString("empName"),
                                            obj.getInt("approved"),
                                            obj.getInt("rejected"),
                                            obj.getInt("pending"));

                                    ArrayData.add(s);
                                }
                                adapter = new ListAdapter_Purchase_Report(ArrayData, getActivity());

                                // The wrapper is bound to the list view before it becomes the
                                // list's adapter, so rows swing in from the bottom after
                                // INITIAL_DELAY_MILLIS.
                                SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                                swingBottomInAnimationAdapter.setAbsListView(listview);
                                swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                                listview.setAdapter(swingBottomInAnimationAdapter);
                            }
                        } else if (_FLAG.contains("WhyBuy")) {
                            // Parses the same way as the P.O branch, reading
                            // listWhyBuyApprovalSummary instead.
                            if (!jObject.isNull("listWhyBuyApprovalSummary")) {

                                JSONArray jsonArray = jObject.getJSONArray("listWhyBuyApprovalSummary");

                                ArrayData = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    Purchase_Report s = new Purchase_Report(
                                            obj.getString("empName"),
                                            obj.getInt("approved"),
                                            obj.getInt("rejected"),
                                            obj.getInt("pending"));

                                    ArrayData.add(s);
                                }
                                adapter = new ListAdapter_Purchase_Report(ArrayData, getActivity());

                                SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                                swingBottomInAnimationAdapter.setAbsListView(listview);
                                swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                                listview.setAdapter(swingBottomInAnimationAdapter);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // Any parse failure, including an empty reply from POST, ends here in an
                // information dialog whose button only closes it.
                Log.e("InputStream", "error: " + e.toString());

                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("Purchase");
                adb.setMessage("No Record Found");
                adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                adb.setIcon(android.R.drawable.ic_dialog_info);
                adb.show();
            }
        }
    }
}
