/*
 * Loads the signed-in user's approval level and a list of status levels from a server, then lists
 * the matching records in an animated list with a record count. onCreateView starts HttpAsyncTask
 * when a network is present. That task fills the status spinner, sets _STATUS and URL from the
 * approval level, and chains HttpAsyncTask3, which fetches and shows the records. The search
 * button rebuilds URL from _STATUS, the chosen search field and the typed text, then runs
 * HttpAsyncTask3 again. The tasks and listeners share state through the fields URL, _STATUS and
 * _SEARCHBY and the static lists.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class Fragment_Zformapproval_MB extends Fragment {

    /**
     * Delay in milliseconds that the list animator waits before the first row animates in.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    MyApp objHelper;
    /**
     * Static, so these lists are shared by every instance of this fragment and replaced whole on
     * each successful response.
     */
    static List<Zform_MB> ArrayData_Zform;
    /**
     * ArrayData_branch holds the status level names shown in the spinner, and ArrayData_branchID
     * holds their ids in the same order, so one index addresses both.
     */
    static List<String> ArrayData_branch, ArrayData_branchID;
    String[] _logindata;
    String URL, URL_branch;
    Spinner Spinner_status, zform_list_searchby;
    ListView lst_zform;
    TextView list_zform_title;
    Button zform_btnsearch;
    EditText zform_txtsearchby;
    /**
     * Both approval values keep the text "0" until the status-load response overrides them.
     */
    String _STATUS, _isLevelApproval = "0", _approvalPerson = "0";
    /**
     * _SEARCHBY is the search-by spinner position, 0 to 3, and starts at 0 (LC number) until the
     * user picks another field.
     */
    int _BRANCH, _SEARCHBY;
    ListAdapter_Zform_MB adapter;

    /**
     * The status and search flags are each cleared by their spinner's first selection event, so
     * only later user choices change _STATUS or _SEARCHBY.
     */
    boolean is_branch_First = true, is_status_First = true, is_search_First = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _logindata = MyApp.GetLoginData(getActivity());

        View root = inflater.inflate(R.layout.fragment_zform_mb, container, false);
        Spinner_status = (Spinner) root.findViewById(R.id.hr_list_status);
        zform_list_searchby = (Spinner) root.findViewById(R.id.zform_list_searchby);
        lst_zform = (ListView) root.findViewById(R.id.list_zform);
        list_zform_title = (TextView) root.findViewById(R.id.list_zform_title);
        zform_btnsearch = (Button) root.findViewById(R.id.zform_btnsearch);
        zform_txtsearchby = (EditText) root.findViewById(R.id.zform_txtsearchby);

        // Without a connection no request is made, so the status spinner stays empty and no
        // records load until a search is run.
        if (MyApp.isNetworkConnected(getActivity())) {
            URL_branch = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_CheckBranch);
            new HttpAsyncTask().execute();
        }


        Spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first selection event comes from setting the adapter and is skipped
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View selectedItemView, int position, long id) {

                // getChildAt(0) being non-null means the spinner has laid out its selected item
                // view, so the event comes from a populated spinner.
                if (Spinner_status != null && Spinner_status.getChildAt(0) != null && !is_status_First) {
                    // Maps the chosen label back to its level id through the parallel list; for
                    // example, position 2 gives the third levelId received.
                    _STATUS = ArrayData_branchID.get(position).trim();

                } else {
                    is_status_First = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(),
                        "Nothing Selected from Year List",
                        Toast.LENGTH_SHORT).show();
            }
        });

        zform_list_searchby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first selection event comes from setting the adapter and is skipped
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View selectedItemView, int position, long id) {

                if (zform_list_searchby != null && zform_list_searchby.getChildAt(0) != null && !is_search_First) {

                    // The positions here match the query parameter chosen in the search button
                    // handler: 0 lcnumber, 1 mobileno, 2 customername, 3 chassisno.
                    _SEARCHBY = position;
                    switch (position) {
                        case 0:
                            zform_txtsearchby.setHint("Enter LC Number");
                            break;

                        case 1:
                            zform_txtsearchby.setHint("Enter Mobile No");
                            break;
                        case 2:
                            zform_txtsearchby.setHint("Enter Customer Name");
                            break;
                        case 3:
                            zform_txtsearchby.setHint("Enter Chassis Number");
                            break;


                    }

                } else {
                    is_search_First = false;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(),
                        "Nothing Selected from Year List",
                        Toast.LENGTH_SHORT).show();
            }
        });

        zform_btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text searches by status alone, with BranchId fixed at -1 and the current
                // _STATUS as the approval level.
                if (zform_txtsearchby.getText().toString().trim().isEmpty() || zform_txtsearchby.getText().toString().trim().length() == 0)
                    URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                            "BranchId=-1&ApprovallevelStatus=" + _STATUS;
                else {
                    // The text is URL-encoded as UTF-8, so for example "AB 12" is sent as "AB+12".
                    try {
                        // A _SEARCHBY outside 0 to 3, or an encoding exception caught below,
                        // leaves URL at whatever it held before.
                        switch (_SEARCHBY) {
                            case 0:
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                                        "BranchId=-1&ApprovallevelStatus=" + _STATUS +
                                        "&lcnumber=" + URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");

                                break;
                            case 1:
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                                        "BranchId=-1&ApprovallevelStatus=" + _STATUS +
                                        "&mobileno=" + URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;
                            case 2:
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                                        "BranchId=-1&ApprovallevelStatus=" + _STATUS +
                                        "&customername=" + URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;
                            case 3:
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                                        "BranchId=-1&ApprovallevelStatus=" + _STATUS +
                                        "&chassisno=" + URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;
                        }
                    } catch (Exception e) {

                    }

                }

                // The task reads the URL field when it runs in the background, so it picks up the
                // value built just above.
                new HttpAsyncTask3().execute();

            }
        });
        return root;
    }

    // Sends an authorized GET request and returns the response body
    public static String POST(String url, Context ctx) {
        // result starts empty and stays empty if any step throws, so callers always get a string,
        // never null.
        InputStream inputStream;
        String result = "";
        try {

            HttpGet httpGet = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            // The bearer token is the first element of the stored login data and is read fresh on
            // every call.
            String token = MyApp.GetLoginData(ctx)[0];
            httpGet.addHeader("Authorization", "Bearer " + token);

            HttpResponse httpResponse = httpclient.execute(httpGet);

            // get inputstream from httpresponse
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(ctx, inputStream);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Joins the lines with no separators, so a body split as "[{" and "}]" becomes "[{}]"; the
     * reader uses the platform default charset.
     */
    private static String convertInputStreamToString(Context ctx, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        // The stream is closed here only after every line has been read.
        inputStream.close();
        return result;

    }

    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task object is created, which needs an attached activity at
         * that moment.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {

            // Uses the shared URL field, not the urls argument, so whichever value was assigned
            // last before this runs is fetched.
            return POST(URL, getActivity());
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Z-Form");
            pDialog.setMessage(getString(R.string.str_waiting));

            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);

            // Show Progress Dialog

            pDialog.show();

            // The second block repeats the dialog setup and replaces the plain message with one
            // spanned in black, then shows it again.
            pDialog.setInverseBackgroundForced(true);

            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            String message = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, message.length(), 0);
            pDialog.setMessage(spannableStringBuilder);
            pDialog.show();
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // If the fragment has been detached, the task returns before touching any view.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {

                // A reply containing this text is shown as a toast, and earlier rows are hidden.
                if (!result.contains("No Records Found")) {
                    // An empty reply, as happens when POST fails, is not a JSON array, so it lands
                    // in the JSONException branch.
                    JSONArray json = new JSONArray(result);
                    ArrayData_Zform = new ArrayList<Zform_MB>();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        // Numeric fields use optInt with 0 as the default, so a missing value
                        // shows "0" and 1500.7 shows "1500"; text fields use getString, and a
                        // missing key throws and aborts the whole list.
                        Zform_MB obj = new Zform_MB(String.valueOf(jsonObject.optInt("zfGeneralDetailsPK", 0)), jsonObject.getString("lcNumber"), jsonObject.getString("chassisNo"),
                                jsonObject.getString("finalZformDate"), jsonObject.getString("customerName"),
                                String.valueOf(jsonObject.optInt("totalInflow", 0)), String.valueOf(jsonObject.optInt("totalOutFlow", 0)),
                                jsonObject.getString("mobileNo"), jsonObject.getString("wholesaleCarType"), jsonObject.getString("createdLocation"), jsonObject.getString("expDelDateNew"),
                                jsonObject.getString("productName"), String.valueOf(jsonObject.optInt("totalDealerDiscount", 0)),
                                jsonObject.getString("pendingFrom"), jsonObject.getString("contractDateNew"),
                                jsonObject.getString("eDealerNo"), String.valueOf(jsonObject.optInt("earningWithclaim", 0)),
                                String.valueOf(jsonObject.optInt("netEarning", 0)), jsonObject.getString("vchstatus"), jsonObject.getString("approvalLevel"), jsonObject.getString("approvalPerson"));

                        ArrayData_Zform.add(obj);


                    }
                    // The record adapter is wrapped in the animation adapter, which is bound to
                    // the list view before being set as its adapter.
                    adapter = new ListAdapter_Zform_MB(ArrayData_Zform,getActivity());
                    final SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_zform);

                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                    lst_zform.setAdapter(animationAdapter);
                    // The count reflects the parsed rows, for example three array elements give
                    // "Total Records : 3".
                    list_zform_title.setText("Total Records : " + String.valueOf(ArrayData_Zform.size()));
                    lst_zform.setVisibility(View.VISIBLE);
                } else {
                    list_zform_title.setText("Total Records : 0");
                    // INVISIBLE keeps the list's space in the layout while hiding the old rows.
                    lst_zform.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // On a parse failure the count resets, but the list keeps its previous adapter and
                // visibility, and the raw reply is shown as a toast.
                list_zform_title.setText("Total Records : 0");
                // The inner try keeps any failure while showing the toast from leaving this
                // method.
                try {
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {

                }
            }
        }
    }


    // Loads the approval level of the user and the list of statuses
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // Fetches the shared URL_branch, set in onCreateView just before this task starts.
            return POST(URL_branch, getActivity());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // If the fragment has been detached, the task returns without using the reply.
            if (getActivity() == null) return;

            // Parse the JSON data

            try {
                // An empty or non-object reply throws here and leads to the dialog in the catch
                // block.
                JSONObject jsonObj = new JSONObject(result.toString());

                // A message mentioning Authorization goes to MyApp.AuthenticationCheck; any other
                // message is only shown as a toast, and parsing continues with the remaining keys.
                if (!jsonObj.isNull("message")) {
                    if (jsonObj.getString("message").toString().contains("Authorization"))
                        MyApp.AuthenticationCheck(getActivity(), jsonObj.getString("message"));
                    else
                        Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();

                }
                // Runs before the status list is read, so the record fetch starts from the
                // approval level even if the status section is missing.
                if (!jsonObj.isNull("listapprovalpersonbranch")) {

                    JSONArray json = jsonObj.getJSONArray("listapprovalpersonbranch");
                    ArrayData_branch = new ArrayList<String>();


                    // Every entry overwrites the two fields, so only the last entry counts; for
                    // example, levelselectedvalue "2" then "3" leaves _approvalPerson "3".
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);

                        _isLevelApproval = jsonObject.getString("isApprovalPerson");
                        _approvalPerson = jsonObject.getString("levelselectedvalue");

                    }
                    // The initial spinner selection is skipped by its listener, so start from the approval level
                    _STATUS = _approvalPerson;
                    URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_zformserach) +
                            "BranchId=-1&ApprovallevelStatus=" + _approvalPerson;
                    // Chains the record fetch, which uses the URL built just above.
                    new HttpAsyncTask3().execute();


                }
                if (!jsonObj.isNull("listselectstatus")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("listselectstatus");
                    // ArrayData_branch is replaced again here, so the list created for the
                    // approval section is discarded.
                    ArrayData_branch = new ArrayList<String>();
                    ArrayData_branchID = new ArrayList<String>();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        ArrayData_branch.add(jsonObject.getString("levelName"));
                        ArrayData_branchID.add(jsonObject.getString("levelId"));

                    }

                    // The spinner shows level names only; the matching ids are looked up by
                    // position when the user changes the selection.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ArrayData_branch);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_status.setAdapter(adapter);
                    int n = 0;


                    // Select the first status matching the approval level
                    for (int i = 0; i < Spinner_status.getCount(); i++) {
                        // The match is a substring test on the label, so an approval value of "1"
                        // matches both "Level 1" and "Level 10", and the lower index wins.
                        if (Spinner_status.getItemAtPosition(i).toString().contains(_approvalPerson)) {
                            n = i;
                            // Setting i to the last index ends the loop after this pass, so the
                            // first match is kept; with no match the selection is not changed.
                            i = Spinner_status.getCount() - 1;
                            Spinner_status.setSelection(n);
                        }


                    }


                }

            } catch (JSONException e) {
                // Any JSON failure, including an empty reply or a wrongly typed key, shows this
                // info dialog; its positive button only closes it.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // Setting Dialog Title
                alertDialog.setTitle("Purchase");

                // Setting Dialog Message
                alertDialog.setMessage("No Record Found");

                // Setting Icon to Dialog
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);

                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    // The click handler is empty, so the button just dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Showing Alert Message
                alertDialog.show();

            }
        }
    }


}
