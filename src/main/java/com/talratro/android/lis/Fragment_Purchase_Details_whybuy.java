/*
 * Fetches and lists pending WhyBuy entries for one company. onCreateView takes COMPANYFK and COUNT
 * from the arguments, fills the header, and, when online, builds a URL from the same string
 * resources and parameters as the purchase-order screen before starting HttpAsyncTask. The task
 * gets the body in the background through POST and convertInputStreamToString. It then either
 * reports a "message" or parses whybuylists into Purchase_Details_whybuy items in the static
 * ArrayData, which an animated adapter shows. The URL field carries the request from onCreateView
 * to the task.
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

public class Fragment_Purchase_Details_whybuy extends Fragment {
    /**
     * Milliseconds the swing-in animation waits before animating the first rows.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    ListView listview;
    ImageView logo_header;
    TextView tv_count;
    /**
     * Shared by all instances because it is static; a new list replaces it each time a whybuylists
     * response is parsed.
     */
    static List<Purchase_Details_whybuy> ArrayData;
    ListAdapter_Purchase_Details_whybuy adapter;
    MyApp objHelper;
    /**
     * Written by onCreateView before the task starts and read by doInBackground.
     */
    String URL;

    public Fragment_Purchase_Details_whybuy() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs non-null arguments; COMPANYFK must be set when connected, since it is trimmed for
        // the query string.
        String strCompanyId= this.getArguments().getString("COMPANYFK");
        String strCount= this.getArguments().getString("COUNT");

        View rootView = inflater.inflate(R.layout.fragment_purchase_details_whybuy, container, false);

        //Creating UI
        listview = (ListView) rootView.findViewById(R.id.list_purchase_details_whybuy);
        logo_header= (ImageView) rootView.findViewById(R.id.purchase_details_whybuy_title);
        tv_count= (TextView) rootView.findViewById(R.id.purchase_details_whybuy_title_count);
        // Placeholder count from the caller, later overwritten with the returned row count or 0.
        tv_count.setText("List of Pending WhyBuy( "+ strCount + " )");
        logo_header.setImageResource(MyApp.GetCompanyLogo(strCompanyId));

        // Calling AsyncTask for Product Details
        if (objHelper.isNetworkConnected(getActivity())){
            URL= getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_details);
            String[] strCompleteData = MyApp.GetLoginData(getActivity());
            // Query parameters are appended to the resource URL. Login data entries 8 and 10 are
            // sent as CretedUserfk and LocationId; a company id of "7 " becomes CompanyId=7.
            URL += "CompanyId=" + strCompanyId.trim() + "&CretedUserfk=" + strCompleteData[8]
                    + "&LocationId=" + strCompleteData[10];
            // Returns immediately; results arrive in onPostExecute on the main thread.
            new HttpAsyncTask().execute();
        }
        return rootView;
    }


    /**
     * Issues an HTTP GET, not a POST, authorised with "Bearer " plus login data entry 0, and
     * returns the body text. Errors are only logged, so failures yield "". Parsing "" as JSON
     * fails, which leads to the "No Record Found" dialog.
     */
    public static String POST(String url, Context context) {
        InputStream inputStream = null;
        String result = "";
        try {

            // Create the request and HttpClient
            HttpGet httpPost  = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();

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
     * Concatenates the lines without separators until readLine returns null, then closes the
     * stream. Dropped line breaks do not change how the JSON is parsed.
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
     * Progress dialog, background fetch and list binding in one task. The dialog is created from
     * getActivity() as the task is constructed, so the fragment must be attached at that point.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... urls) {
            // The execute arguments are ignored; the request goes to the URL field.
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

            // The span covers 0 to msgloading.length(), so the whole waiting text is drawn in
            // black.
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
            // Does nothing if the fragment has been detached, since every step below needs the
            // activity; the progress dialog then stays open.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
                // A parse failure anywhere, whether bad JSON or a missing or mistyped field in any
                // item, goes to the catch. ArrayData may then hold a partial list, but the list
                // view keeps its previous adapter.
                JSONObject jsonObjects = new JSONObject(result.toString());
                // "message" is checked before the list. Text containing "Authorization" is handed
                // to MyApp.AuthenticationCheck; any other text becomes a toast, and the list stays
                // unchanged.
                if (!jsonObjects.isNull("message")) {
                    String responseMessage= jsonObjects.getString("message").toString();
                    if(responseMessage.contains("Authorization")){
                        MyApp.AuthenticationCheck(getActivity(), jsonObjects.getString("message"));
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObjects.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                else if (!jsonObjects.isNull("whybuylists")) {
                    JSONArray jArr = jsonObjects.getJSONArray("whybuylists");
                    ArrayData= new ArrayList<>();
                    Purchase_Details_whybuy purObj;
                    for (int i = 0; i < jArr.length(); i++) {
                        purObj= new Purchase_Details_whybuy();
                        JSONObject jObj = jArr.getJSONObject(i);
                        purObj.branchName = jObj.getString("branchName");
                        // getInt throws JSONException if companyCode is not a number.
                        purObj.companyCode = jObj.getInt("companyCode");
                        purObj.productGroupName = jObj.getString("productGroupName");
                        purObj.productSubGroupName = jObj.getString("productSubGroupName");
                        purObj.requestedBy = jObj.getString("requestedBy");
                        purObj.whyBuyNo = jObj.getString("whyBuyNo");
                        purObj.commImageUrl = jObj.getString("commImageUrl");
                        purObj.whyBuyStatus = jObj.getString("whyBuyStatus");
                        ArrayData.add(purObj);
                    }
                    // The header shows the number of returned items; for example, 5 items gives
                    // "List of Pending WhyBuy( 5 )".
                    tv_count.setText("List of Pending WhyBuy( "+ jArr.length() + " )");
                    adapter = new ListAdapter_Purchase_Details_whybuy(ArrayData, getActivity());
                    // Rows animate in from the bottom. The wrapper is attached to the list view
                    // before it becomes that view's adapter.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(listview);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    listview.setAdapter(animationAdapter);
                }
                else
                {
                    // Used when the body has neither a non-null message nor a non-null
                    // whybuylists; any earlier rows stay in place.
                    tv_count.setText("List of Pending WhyBuy(0)");
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Left empty, so pressing the button just dismisses the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }

        }
    }
}
