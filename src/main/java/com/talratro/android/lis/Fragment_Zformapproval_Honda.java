/*
 * Loads Z-form records from a server and shows them in an animated list, filtered by branch,
 * approval status and an optional search field. When the view is created with a network
 * connection, HttpAsyncTask fetches the branch list and the user's approval level. Its reply fills
 * the branch spinner, sets the default branch and approval person, then starts HttpAsyncTask3 for
 * the first record list. The spinner listeners keep _BRANCH, _STATUS and _SEARCHBY current, and
 * the search button builds URL from them before running HttpAsyncTask3 again. Every request goes
 * through POST, which sends a GET with the stored bearer token.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Zformapproval_Honda extends Fragment {

    Spinner Spinner_branch, Spinner_status;
    Spinner zform_list_searchby;

    Button zform_btnsearch;
    EditText zform_txtsearchby;

    /**
     * _SEARCHBY is the search-by spinner position (0 to 3) that picks the query parameter the
     * search button adds, and _BRANCH is the numeric branch ID sent as BranchId; both start at 0.
     */
    int _SEARCHBY, _BRANCH;
    /**
     * Value sent as ApprovallevelStatus with a text search; "-1" is also what status position 0
     * maps to, and it holds until the user picks another status.
     */
    String _STATUS = "-1";

    ListView lst_zform;
    ListAdapter_Zform_Honda adapter;
    /**
     * Parallel lists filled in the same loop: index i of ArrayData_branch is the shown name and
     * index i of ArrayData_branchID is its ID; being static, they are shared by every instance of
     * this fragment.
     */
    static List<String> ArrayData_branchID,ArrayData_branch;

    /**
     * Rows from the last reply that parsed; a fresh list is built on each such reply.
     */
    static List<com.talratro.android.lis.Zform_Honda> ArrayData_Zform;

    /**
     * URL_branch is the lookup address for branches and level; URL is the search address that
     * HttpAsyncTask3 reads when it runs, so it must be set before execute is called.
     */
    String URL_branch,URL;

    TextView list_zform_title;

    MyApp objHelper;

    /**
     * Both come from "listlevelapproval" and stay "0" until that reply arrives; _approvalPerson
     * forms the L-prefixed status, so "2" gives "L2", and both are copied into every Zform_Honda
     * row.
     */
    String _isLevelApproval = "0";
    String _approvalPerson = "0";

    /**
     * Delay in milliseconds handed to the list's swing-in animation.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    /**
     * For each spinner, its first selection callback only clears its flag, leaving the default
     * _BRANCH, _STATUS or _SEARCHBY value in place.
     */
    boolean is_branch_First = true, is_status_First = true, is_search_First = true;

    /**
     * Login data read when the view is created; POST reads its own copy and uses element 0 as the
     * bearer token.
     */
    String[] _logindata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,Bundle savedInstanceState)
    {
        _logindata = MyApp.GetLoginData(getActivity());

        View view = inflater.inflate(R.layout.fragment_zform_honda, container, false);

        Spinner_branch = (Spinner) view.findViewById(R.id.zform_list_branch);
        Spinner_status = (Spinner) view.findViewById(R.id.hr_list_status);

        zform_list_searchby=(Spinner)view.findViewById(R.id.zform_list_searchby);
        lst_zform=(ListView)view.findViewById(R.id.list_zform);
        list_zform_title=(TextView)view.findViewById(R.id.list_zform_title);

        zform_btnsearch=(Button)view.findViewById(R.id.zform_btnsearch);
        zform_txtsearchby=(EditText)view.findViewById(R.id.zform_txtsearchby);

        // Without a connection no lookup runs, so the branch spinner gets no adapter and _BRANCH
        // stays 0 unless set elsewhere.
        if (objHelper.isNetworkConnected(getActivity())) {
            // Load the branch list and approval level.
            URL_branch = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_CheckBranch);
            new HttpAsyncTask().execute();
        }

        Spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) {
                // pos indexes ArrayData_branchID, so pos 2 with IDs "5", "7", "9" sets _BRANCH to
                // 9; trim strips surrounding spaces, and a non-numeric ID throws
                // NumberFormatException.
                if (Spinner_branch != null && Spinner_branch.getChildAt(0) != null && !is_branch_First) {
                    _BRANCH=Integer.parseInt((ArrayData_branchID.get(pos)).trim()) ;
                }
                else
                {
                    is_branch_First=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }
        });

        Spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) {
                if (Spinner_status != null && Spinner_status.getChildAt(0) != null && !is_status_First) {
                    // Positions 0 to 3 map to "-1", "1", "2" and "0", and positions 4 to 8 map to
                    // "L0" through "L4"; any other position leaves _STATUS unchanged.
                    switch (pos)
                    {
                        case 0:
                            _STATUS="-1";
                            break;

                        case 1:
                            _STATUS="1";
                            break;

                        case 2:
                            _STATUS="2";
                            break;

                        case 3:
                            _STATUS="0";
                            break;

                        case 4:
                            _STATUS="L0";
                            break;

                        case 5:
                            _STATUS="L1";
                            break;

                        case 6:
                            _STATUS="L2";
                            break;

                        case 7:
                            _STATUS="L3";
                            break;

                        case 8:
                            _STATUS="L4";
                            break;

                    }
                }
                else
                {
                    is_status_First=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }
        });

        zform_list_searchby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) {
                if (zform_list_searchby != null && zform_list_searchby.getChildAt(0) != null && !is_search_First) {
                    // Stored before the hint is set; positions 0 to 3 match the four cases the
                    // search button handles.
                    _SEARCHBY = pos;
                    switch (pos)
                    {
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
                }
                else
                {
                    is_search_First=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getActivity(), "Nothing Selected from Year List", Toast.LENGTH_SHORT).show();
            }
        });

        zform_btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks test for non-empty trimmed text; with text, the search sends branch,
                // status and one field, and without it the else branch lists by approval level.
                if (!((zform_txtsearchby.getText().toString().trim()).isEmpty()) && (zform_txtsearchby.getText().toString().trim()).length() != 0) {

                    // URLEncoder escapes the text, so "Ram Kumar" is sent as "Ram+Kumar"; if
                    // anything throws, or _SEARCHBY is outside 0 to 3, URL keeps its previous
                    // value and that request still runs below.
                    try {
                        switch (_SEARCHBY)
                        {
                            case 0:
                                //Search By LC Number
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_zformserach)+"BranchId="+_BRANCH+"&ApprovallevelStatus="+_STATUS+"&lcnumber="+ URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;

                            case 1:
                                //Search By Mobile No
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_zformserach)+"BranchId="+_BRANCH+"&ApprovallevelStatus="+_STATUS+"&mobileno="+URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;

                            case 2:
                                //Search By Customer name
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_zformserach)+"BranchId="+_BRANCH+"&ApprovallevelStatus="+_STATUS+"&customername="+URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;

                            case 3:
                                //Search By Chassis No
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_zformserach)+"BranchId="+_BRANCH+"&ApprovallevelStatus="+_STATUS+"&chassisno="+URLEncoder.encode(zform_txtsearchby.getText().toString().trim(), "UTF-8");
                                break;
                        }

                    } catch (Exception ex) {
                    }

                    new HttpAsyncTask3().execute();
                }
                else
                {
                    // No search text: list by branch and the user's approval level
                    URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_honda_zformserach)+"BranchId="+_BRANCH+"&ApprovallevelStatus=L"+_approvalPerson;
                    new HttpAsyncTask3().execute();
                }
            }
        });

        return  view;
    }

    /**
     * Sends an HTTP GET to url with an Authorization bearer header built from login data element
     * 0, and returns the body as text. Any exception, including a null entity, is logged and
     * leaves the result empty, which makes the callers' JSON parsing fail. It blocks, so it is
     * called only from doInBackground.
     */
    public static String POST(String url,Context context)
    {
        InputStream inputStream = null;
        String result = "";
        try
        {
            HttpGet jsonHttpPost = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            String[] _logindata = MyApp.GetLoginData(context);
            jsonHttpPost.addHeader("Authorization", "Bearer "+_logindata[0]);

            HttpResponse httpResponse = httpClient.execute(jsonHttpPost);
            inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(context, inputStream);
            }


        } catch (Exception ex) {
            Log.e("ZFORM", "err: " + ex.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Joins lines with no separator, so line breaks are lost: "[{" and "}]" become "[{}]". The
     * stream is closed only after a full read, and an IOException propagates to POST's catch.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "", result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    /**
     * doInBackground ignores its arguments and always reads URL_branch.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls)
        {
            return POST(URL_branch,getActivity());
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A reply arriving after the fragment detached is dropped, since the toasts, adapters
            // and resources below need the activity.
            if (getActivity() == null) return;
            try {
                // An empty result from POST throws JSONException here, which leads to the "No
                // Record Found" dialog.
                JSONObject json = new JSONObject(result.toString());
                // A message containing "Authorization" goes to MyApp.AuthenticationCheck, and any
                // other message is shown as a toast. In both cases parsing continues with the
                // branch and level lists.
                if ((!json.isNull("message"))) {
                    if(json.getString("message").toString().contains("Authorization"))
                    {
                        MyApp.AuthenticationCheck(getActivity(),json.getString("message"));
                    }
                    else
                    {
                        Toast.makeText(getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

                if ((!json.isNull("listbranches"))) {

                    JSONArray branch_attr = json.getJSONArray("listbranches");
                    // Both lists are replaced on each reply and filled in the same iteration, so
                    // their indexes stay aligned.
                    ArrayData_branch=new ArrayList<String>();
                    ArrayData_branchID=new ArrayList<String>();
                    for (int i = 0; i < branch_attr.length(); i++) {
                        JSONObject parent = branch_attr.getJSONObject(i);
                        ArrayData_branch.add(parent.getString("branchName"));
                        ArrayData_branchID.add(parent.getString("branchPK"));
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, ArrayData_branch);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    Spinner_branch.setAdapter(dataAdapter);
                    // The first branch callback is ignored, so the first branch's ID becomes the
                    // default _BRANCH here, when "listbranches" holds any.
                    if (!ArrayData_branchID.isEmpty()) _BRANCH=Integer.parseInt((ArrayData_branchID.get(0)).trim()) ;
                }

                if ((!json.isNull("listlevelapproval"))) {

                    // Each iteration overwrites the two values, so only the last element of
                    // "listlevelapproval" takes effect.
                    JSONArray branch_attr = json.getJSONArray("listlevelapproval");
                    ArrayData_branch=new ArrayList<String>();
                    for (int i = 0; i < branch_attr.length(); i++) {
                        JSONObject parent = branch_attr.getJSONObject(i);
                        _isLevelApproval = parent.getString("isLevelApproval");
                        _approvalPerson = parent.getString("approvalPerson");
                    }

                    // The first load uses BranchId=-1 rather than the default _BRANCH, and it only
                    // runs when "listlevelapproval" is present; otherwise the list stays empty
                    // until the search button is pressed.
                    URL=getResources().getString(R.string.str_link_ip_live)+getResources().getString(R.string.str_link_zform_honda_zformserach) + "BranchId=-1&ApprovallevelStatus=L"+_approvalPerson;
                    new HttpAsyncTask3().execute();
                }

            } catch (JSONException e) {
                Log.e("InputStream", "error: " + e.toString());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Purchase")
                        .setMessage("No Record Found")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        }
    }

    /**
     * Runs the search at URL behind a modal progress dialog and fills the list from the JSON array
     * reply.
     */
    private class HttpAsyncTask3 extends AsyncTask<String, Void, String> {

        /**
         * Built from the activity when the task is constructed, so the task must be created while
         * the fragment is attached.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL,getActivity());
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
            if (getActivity() == null) return;
            pDialog.dismiss();
            JSONArray ObjJSON = null;
            try {
                // The server's "No Records Found" reply is not JSON, so it is checked for before
                // parsing and shown as a toast as it is, with earlier rows hidden.
                if (!result.contains("No Records Found")){
                    // Parsing replaces the list only if every row parses, because getString throws
                    // JSONException on a missing key. Numeric fields use optInt with default 0, so
                    // a missing "inflow" gives "0".
                    ObjJSON = new JSONArray(result);
                    ArrayData_Zform = new ArrayList<>();

                    for (int i = 0; i < ObjJSON.length(); i++)
                    {
                        JSONObject json_data = ObjJSON.getJSONObject(i);

                        Zform_Honda zform = new Zform_Honda(json_data.getString("lcNumber"), json_data.getString("customerName"), String.valueOf(json_data.optInt("inflow", 0)), String.valueOf(json_data.optInt("outFlow", 0)), String.valueOf(json_data.optInt("totalRecivable", 0)), json_data.getString("mobileNumber"), json_data.getString("eMail"), json_data.getString("zformDt"), json_data.getString("chassisNo"), json_data.getString("remarkByED"), json_data.getString("modelName"), json_data.getString("variant"), json_data.getString("zFnewStatus"), String.valueOf(json_data.optInt("isTDCar", 0)), json_data.getString("ewFlag"),_isLevelApproval,_approvalPerson);
                        ArrayData_Zform.add(zform);
                    }

                    adapter = new ListAdapter_Zform_Honda(ArrayData_Zform, getActivity());
                    // Wraps the row adapter so rows swing in from the bottom, starting after
                    // INITIAL_DELAY_MILLIS.
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(lst_zform);
                    animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    lst_zform.setAdapter(animationAdapter);

                    // Shows the parsed row count, so 12 rows give "Total Records : 12".
                    list_zform_title.setText("Total Records : " + String.valueOf(ArrayData_Zform.size()));

                    lst_zform.setVisibility(View.VISIBLE);
                }
                else
                {
                    list_zform_title.setText("Total Records : 0");
                    lst_zform.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // On a parse failure the title resets to 0 while the list keeps its earlier rows,
                // and the raw reply is shown as a toast; any exception from the toast is
                // swallowed.
                Log.e("ERROR", "Err: " + e.getMessage());
                list_zform_title.setText("Total Records : 0");
                try {
                    Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
                catch (Exception ex)
                {}
            }

        }
    }
}
