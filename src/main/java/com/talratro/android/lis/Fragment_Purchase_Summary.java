/*
 * Shows a list of companies with their companyCode, countPO and countWB values, loaded once when
 * the view is created. onCreateView builds a request address from three stored preference values
 * and starts an HttpAsyncTask when the network is available. The task calls POST off the main
 * thread, then turns a JSON array reply into Purchase_Summary rows for an animated ListView
 * adapter, or shows the reply's message when the reply is an object. The URL field must be set
 * before the task runs, because doInBackground reads it and not its arguments.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.ListView;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Fragment_Purchase_Summary extends Fragment {

    String URL;
    ListView listview;
    MyApp objHelper;

    ListAdapter_Purchase_Summary adapter;
    /**
     * Static, so the latest rows are shared by every instance of the fragment; each successful
     * parse replaces the list.
     */
    static List<Purchase_Summary> ArrayData;

    private static final int INITIAL_DELAY_MILLIS = 300;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


         View rootview = inflater.inflate(R.layout.fragment_purchase_summary, container, false);

        listview = (ListView) rootview.findViewById(R.id.list_purchase_summary);

        //GET SHARED PREF VALUES
        SharedPreferences prefs = getActivity().getSharedPreferences(getResources().getString(R.string.str_preference), Context.MODE_PRIVATE);

        // Each value falls back to "-1" when its key is missing, so a device with nothing stored
        // still sends a request, for example with CompanyId=-1.
        String CompanyId = prefs.getString("companyFK", "-1");
        String LocationId = prefs.getString("branchFK", "-1");
        String CretedUserfk = prefs.getString("empLoginPK", "-1");

        // Internet Connection is present
        if (MyApp.isNetworkConnected(getActivity())) {

            // The address is only built when a connection is present; otherwise no request is made
            // and the list stays empty with no message.
            URL = getResources().getString(R.string.str_link_ip_live) +
                    getResources().getString(R.string.str_link_purchase_summary);

            // Parameters are appended directly after the summary path, and flag is always all.
            URL = URL +
                    "CretedUserfk=" + CretedUserfk +
                    "&CompanyId=" + CompanyId +
                    "&LocationId=" + LocationId +
                    "&flag=all";


            HttpAsyncTask task = new HttpAsyncTask();
            task.execute();
        }
        return rootview;
    }

    /**
     * Sends an HTTP GET with the first login value as the bearer token and returns the body as one
     * string. Any exception is logged and yields an empty string, which the parser then reports as
     * no records.
     */
    public static String POST(String url, Context context) {

        String result = "";
        try {

            HttpGet httppost = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();

            // get Login data for token
            String[] loginData = MyApp.GetLoginData(context);

            // Adding the Header information of Authorization
            httppost.addHeader("Authorization", "Bearer " + loginData[0]);

            // Grabbing the response of httpPost request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream inputStream = httpEntity.getContent();

            if (inputStream != null)
                result = convertInputStreamToString(context, inputStream);

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins the lines without their line breaks and closes the stream once reading ends.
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
     * AsyncTask runs each instance once, so each request needs a new task.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Built with the activity at construction, so the task must be created while the fragment
         * is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            // Ignores its varargs and reads the URL field set in onCreateView.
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

            // The waiting text is shown again as a black span, with the custom spinner drawable.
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
            // Drops the reply when the fragment has lost its activity.
            if (getActivity() == null) return;


            pDialog.dismiss();

            try {
                // An object reply carries only a message. Anything else is parsed as an array, so
                // a bare string or number reply throws and shows the no-record dialog.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONObject) {

                    JSONObject jObject = new JSONObject(result.toString());

                    // A message containing Authorization is handed to MyApp.AuthenticationCheck,
                    // any other message is shown as a toast, and an object with no message shows
                    // nothing.
                    if (!jObject.isNull("message")) {
                        if (jObject.getString("message").toString().contains("Authorization")) {
                            MyApp.AuthenticationCheck(getActivity(), jObject.getString("message"));
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), jObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {

                    JSONArray jArray = new JSONArray(result.toString());

                    ArrayData = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject obj = jArray.getJSONObject(i);

                        // Every element needs companyName and three integer fields. A missing or
                        // non-numeric one throws, and the list view is left as it was.
                        Purchase_Summary s = new Purchase_Summary(
                                obj.getString("companyName"),
                                obj.getInt("companyCode"),
                                obj.getInt("countPO"),
                                obj.getInt("countWB"));

                        ArrayData.add(s);
                    }
                    adapter = new ListAdapter_Purchase_Summary(ArrayData, getActivity());

                    // Rows animate in from the bottom after INITIAL_DELAY_MILLIS.
                    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    swingBottomInAnimationAdapter.setAbsListView(listview);
                    swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                    listview.setAdapter(swingBottomInAnimationAdapter);
                }

            } catch (JSONException e) {
                // Any parse failure, including an empty reply, opens an information dialog whose
                // button just closes it.
                Log.e("InputStream", "error: " + e.toString());


                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("Purchase");
                adb.setMessage("No Record Found");
                adb.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                adb.setIcon(android.R.drawable.ic_dialog_info);
                adb.show();

            }
        }
    }
}
