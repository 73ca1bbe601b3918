/*
 * Loads a per-company Z-Form summary from a server and shows it as an animated list. When the
 * device is online, onCreateView builds the request URL into a field and starts HttpAsyncTask. The
 * task shows a progress dialog, fetches the response off the UI thread through POST and
 * convertInputStreamToString, then parses it on the UI thread. A JSON object carries a server
 * message, which is either sent to MyApp.AuthenticationCheck or toasted. A JSON array becomes the
 * rows of the list.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Fragment_Zform_Summary extends Fragment {

    ListView listview;

    ListAdapter_Zform_Summary adapter;

    static List<Zform_Summary> ArrayData;

    String URL;
    /**
     * Delay in milliseconds before the list items' swing-in animation starts.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    static String access_token;

    static String URL_FCM;

    MyApp objHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_zform_summary, container, false);

        listview=(ListView)v.findViewById(R.id.list_zform_summary);

        SharedPreferences pref_login = getActivity().getSharedPreferences(getResources().getString(R.string.str_preference), 0);

        access_token=pref_login.getString("access_token", "-1");

        // The request starts only when connected, so offline the list stays empty and no dialog
        // appears.
        if ( objHelper.isNetworkConnected(getActivity()) ) {

            URL=getResources().getString(R.string.str_link_ip_live)+getResources().getString(R.string.str_link_zform_summary);

            new HttpAsyncTask().execute();
        }

        return v;
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            // Reads the URL field set in onCreateView before execute(), not the varargs, which are
            // empty.
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {

            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();

            ///Change Colour Code///
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            // Repaints the whole message black by spanning from 0 to message.length(), and uses
            // the custom indeterminate drawable.
            String message = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message);
            ssBuilder.setSpan(foregroundColorSpan, 0, message.length(), 0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }

        protected void onPostExecute(String result) {
            // If the fragment has been detached while the request ran, getActivity() is null, so
            // nothing below may run.
            if (getActivity() == null) return;
            pDialog.dismiss();
            // POST returns an empty string on any exception or null stream, so a failed request
            // lands here rather than in the JSON parsing.
            if (result.isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_LONG).show();
                return;
            }

            // parsing data
            try {

                // Peeks at the first JSON value to choose the branch. A reply like "abc" yields a
                // String, falls to the array branch, and the JSONArray constructor throws into the
                // catch.
                Object object = new JSONTokener(result).nextValue();

                if ((object instanceof JSONObject)) {

                    JSONObject jObj= new JSONObject(result.toString());

                    if (!jObj.isNull("message")) {

                        // Messages containing "Authorization" go to the app's authentication
                        // handler, and any other message is shown as a toast.
                        if(jObj.getString("message").toString().contains("Authorization"))
                        {
                            MyApp.AuthenticationCheck(getActivity(), jObj.getString("message"));

                        }else{
                            Toast.makeText(
                                    getActivity().getApplicationContext(),

                                    jObj.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    }
                }else{

                    JSONArray jArray = new JSONArray(result.toString());

                    // The static list is replaced on each load, so it always holds only the latest
                    // response and is shared by every instance of this fragment.
                    ArrayData = new ArrayList<Zform_Summary>();

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);

                        // Each element needs companyName, an integer companyFk and counts. One
                        // missing key throws, aborts the whole list and shows the "No Record
                        // Found" dialog.
                        Zform_Summary obj = new Zform_Summary(
                                json_data.getString("companyName"),
                                json_data.getInt("companyFk"),
                                json_data.getString("counts")
                        );
                        ArrayData.add(obj);
                    }

                    adapter=new ListAdapter_Zform_Summary(ArrayData,getActivity());

                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    // The animation adapter must be bound to the ListView before it is set as that
                    // view's adapter.
                    animationAdapter.setAbsListView(listview);

                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                    listview.setAdapter(animationAdapter);
                }

            } catch (JSONException e) {

                Log.e("InputStream", "error: "+e.toString());

                // Any parse failure, including a non-JSON body, ends here with an informational
                // dialog whose button only closes it.
                AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
                adb.setTitle("Purchase");
                adb.setMessage("No Record Found");
                adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    //// Do nothing
                    }
                });
                adb.setIcon(android.R.drawable.ic_dialog_info);
                adb.show();
            }
        }
    }

    /**
     * Sends an HTTP GET with a bearer token and returns the body as a string, or "" on any
     * failure.
     */
    public static String POST(String url, Context cntx) {

        InputStream inputStream = null;

        String result = "";

        try {

            HttpGet get = new HttpGet(url);

            HttpClient httpclient = new DefaultHttpClient();

            //Set Bearer
            get.addHeader("Authorization", "Bearer " + MyApp.GetLoginData(cntx)[0]);

            HttpResponse httpResponse = httpclient.execute(get);

            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(cntx, inputStream);
        }

        catch (Exception e) {

            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }

        return result;

    }

    /**
     * Joins lines with no separator, so a body of "[{" and "}]" on two lines becomes "[{}]", which
     * is harmless for JSON.
     */
    private static String convertInputStreamToString(Context cntx, InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));

        String line = "";
        String result = "";

        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();

        return result;

    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).setActionBarTitle("Z-Form:Approval");
    }
}
