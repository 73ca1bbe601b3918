/*
 * Shows the pending WhyBuy list for one company. onCreateView reads COMPANYFK and COUNT from the
 * fragment arguments, sets the header count and logo, and, when a network is connected, builds the
 * request URL and starts HttpAsyncTask. The URL comes from the same two string resources and query
 * parameters as the purchase-order screen. The task fetches the JSON body in the background
 * through POST and convertInputStreamToString. On the main thread it then shows a server message
 * or turns whybuylists into Purchase_Details_whybuy rows in the static ArrayData, bound through an
 * animated adapter.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class Fragment_Purchase_Details extends Fragment {
    /**
     * Delay, in milliseconds, before the list's swing-in animation starts on the first rows.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    ListView listview;
    ImageView logo_header;
    TextView tv_count;
    /**
     * Static, so every instance of this fragment shares the list from the latest parsed response,
     * and each purchaseorderlist response replaces it.
     */
    static List<Purchase_Details> ArrayData;
    ListAdapter_Purchase_Details adapter;
    MyApp objHelper;
    /**
     * Set in onCreateView and read by HttpAsyncTask.doInBackground, so it must be built before the
     * task is executed.
     */
    String URL;

    public Fragment_Purchase_Details() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here. COMPANYFK must be present whenever the network is
        // connected, because it is trimmed while the URL is built.
        String strCompanyId= this.getArguments().getString("COMPANYFK");
        String strCount= this.getArguments().getString("COUNT");

        View rootView = inflater.inflate(R.layout.fragment_purchase_details, container, false);

        //Creating UI
        listview = (ListView) rootView.findViewById(R.id.list_purchase_details);
        logo_header= (ImageView) rootView.findViewById(R.id.purchase_details_title);
        tv_count= (TextView) rootView.findViewById(R.id.purchase_details_title_count);
        // Shows the caller's count at first; onPostExecute replaces it with the number of rows
        // actually returned, or with 0.
        tv_count.setText("List of Pending P.O.( "+ strCount + " )");
        logo_header.setImageResource(MyApp.GetCompanyLogo(strCompanyId));

        // Calling AsyncTask for Product Details
        if (objHelper.isNetworkConnected(getActivity())){
            URL= getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_details);
            String[] strCompleteData = MyApp.GetLoginData(getActivity());
            // Appends the query string straight onto the resource URL. Entries 8 and 10 of the
            // login data array are sent as CretedUserfk and LocationId; for example, company id "
            // 12 " is sent as CompanyId=12.
            URL += "CompanyId=" + strCompanyId.trim() + "&CretedUserfk=" + strCompleteData[8]
                    + "&LocationId=" + strCompleteData[10];
            // Runs asynchronously: the view is returned at once and filled in later by
            // onPostExecute.
            new HttpAsyncTask().execute();
        }
        return rootView;
    }


    /**
     * Sends a GET request to url, with entry 0 of the stored login data as a bearer token, and
     * returns the whole body as one string. Any exception is logged and swallowed, so a failed
     * request returns "". onPostExecute cannot parse that as JSON and shows the no-record dialog.
     */
    public static String POST(String url, Context context) {
        InputStream inputStream = null;
        String result = "";
        try {

            // Create the request and HttpClient
            HttpGet httpPost  = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            Log.d("PURCHASE","URL: "+url);

            //Setting Autrization Header
            String[] Response = MyApp.GetLoginData(context);
            httpPost.addHeader("Authorization", "Bearer "+Response[0]);

            // Execute HTTP GET request
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // Read the response content
            inputStream = httpResponse.getEntity().getContent();

            // Inputstream to string conversion
            if(inputStream != null) {
                result = convertInputStreamToString(context, inputStream);
            }
        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }

        return result;
    }


    /**
     * Joins the body's lines with no separator, so line breaks are dropped; JSON parsing is
     * unaffected because line breaks between tokens are only whitespace. The stream is closed once
     * readLine returns null.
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
     * Network work runs in doInBackground and view updates run on the main thread. The dialog is
     * built from getActivity() when the task object is created, so the task must be constructed
     * while the fragment is attached.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... urls) {
            // Ignores the execute arguments and uses the URL field instead.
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

            String msgloading=getString(R.string.str_waiting);

            Drawable drawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
            pDialog.setIndeterminateDrawable(drawable);

            // Replaces the message with a copy coloured black from index 0 to msgloading.length(),
            // which covers the whole text.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(msgloading);
            ssBuilder.setSpan(
                    foregroundColorSpan,
                    0,
                    msgloading.length(),
                    0);
            pDialog.setMessage(ssBuilder);
            pDialog.show();
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Returns when the fragment is detached, because the dialog, toast and views below
            // need an activity. In that case the progress dialog is not dismissed here.
            if (getActivity() == null) return;
            pDialog.dismiss();

            try {
                // Any JSONException jumps to the catch and shows "No Record Found". This covers an
                // empty or non-JSON body, or a missing or mistyped field in any item. The rows
                // parsed so far are then left in ArrayData but never bound to the list, because
                // the adapter is set only after the loop.
                JSONObject jsonObjects = new JSONObject(result.toString());
                // A "message" key wins over any list. Messages containing "Authorization" go to
                // MyApp.AuthenticationCheck; others are shown as a toast, and the list is left as
                // it was.
                if (!jsonObjects.isNull("message")) {
                    String responseMessage= jsonObjects.getString("message").toString();
                    if(responseMessage.contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(), jsonObjects.getString("message"));
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObjects.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                else if (!jsonObjects.isNull("purchaseorderlist")) {
                    JSONArray jArr = jsonObjects.getJSONArray("purchaseorderlist");
                    Log.d("P-LENGTH",""+jArr.length());
                    ArrayData= new ArrayList<>();
                    Purchase_Details purObj;
                    for (int i = 0; i < jArr.length(); i++) {
                        purObj= new Purchase_Details();
                        JSONObject jObj = jArr.getJSONObject(i);
                        purObj.branchName = jObj.getString("branchName");
                        // companyCode and requestedUserPk use getInt, which throws JSONException
                        // when the value is not numeric.
                        purObj.companyCode = jObj.getInt("companyCode");
                        purObj.pO_OrderNo = jObj.getString("pO_OrderNo");
                        purObj.productGroupName = jObj.getString("productGroupName");
                        purObj.productSubGroupName = jObj.getString("productSubGroupName");
                        purObj.requestedUser = jObj.getString("requestedUser");
                        purObj.whyBuyNo = jObj.getString("whyBuyNo");
                        purObj.whyBuyStatus = jObj.getString("whyBuyStatus");
                        purObj.commImageUrl = jObj.getString("commImageUrl");
                        purObj.requestedUserPk=0;
                        purObj.requestedUserPk= jObj.getInt("requestedUserPk");
                        ArrayData.add(purObj);
                    }
                    // Counts the returned items; for example, 3 items gives "List of Pending P.O.(
                    // 3 )".
                    tv_count.setText("List of Pending P.O.( "+ jArr.length() + " )");
                    adapter = new ListAdapter_Purchase_Details(ArrayData, getActivity());
                    // The wrapper makes rows swing in from the bottom. setAbsListView links it to
                    // the list before it is set as the list's adapter.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(listview);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    listview.setAdapter(animationAdapter);
                } else{
                    // Reached when the body has neither a non-null message nor a non-null
                    // purchaseorderlist; any earlier adapter stays on the list.
                    tv_count.setText("List of Pending P.O.(0)");
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // No action, so the button only closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }

        }
    }
}
