/*
 * Builds the home grid of twelve menu tiles and, on a tap, replaces content_frame with the
 * matching screen and adds it to the back stack, so Back returns here. Before building the grid it
 * checks preferences for a pending FCM token. If one exists and the network is up,
 * HttpAsyncTask_FCM uploads it through POST_FCM and the stored entry is cleared. The static
 * URL_FCM and refreshedToken carry values from onCreateView to that background request.
 * objHelper.viewIsAtHome is cleared when a tile opens another screen and set again in onResume.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Fragment_Home extends Fragment {

    List<HomeItems> data;
    GridView gridview;
    ListAdapter_Home data_adapter;
    /**
     * Static, so the static POST_FCM can read them on the background thread; onCreateView must set
     * them before the task starts.
     */
    static String URL_FCM, access_token, refreshedToken;
    MyApp objHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View myFragmentView = inflate.inflate(R.layout.home, container, false);
        this.gridview = (GridView) myFragmentView.findViewById(R.id.gridview);

        SharedPreferences prefs = getActivity().getSharedPreferences(getResources().getString(R.string.str_preference), Context.MODE_PRIVATE);
        access_token = prefs.getString("access_token", "-1");
        prefs.getString("companyFK", "-1");
        prefs.getString("branchFK", "-1");
        prefs.getString("empLoginPK", "-1");

        // A null value means no token is waiting, and the upload is skipped.
        refreshedToken = prefs.getString("FCMTOKETN", null);
        if (objHelper.isNetworkConnected(getActivity()) && refreshedToken !=null ) {
            URL_FCM = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_updateFCMtoken);
            // The preference is cleared right after the task starts, not after it succeeds, so a
            // failed upload is not retried on a later view; the running task still reads the token
            // from the static field.
            new HttpAsyncTask_FCM().execute();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FCMTOKETN", null);
            editor.commit();
        }

        // The order of these tiles defines the position used in the click switch, so adding,
        // removing or reordering an item means changing the matching case.
        data = new ArrayList<>();

        HomeItems item = new HomeItems(R.drawable.ic_purchase_home, "Purchase:\n Approval");
        data.add(item);

        item = new HomeItems(R.drawable.ic_zform, "Z-Form:\n Approval");
        data.add(item);

        item = new HomeItems(R.drawable.ic_fingerprint, "HR:\n Attendance Approval");
        data.add(item);

        item = new HomeItems(R.drawable.ic_calander_approval, "HR:\n Leave Approval");
        data.add(item);

        item = new HomeItems(R.drawable.ic_report, "Purchase:\n P.O. Report");
        data.add(item);

        item = new HomeItems(R.drawable.ic_report, "Purchase:\n WhyBuy Report");
        data.add(item);

        item = new HomeItems(R.drawable.ic_team, "HR:\n Team Attendance Summary");
        data.add(item);

        item = new HomeItems(R.drawable.ic_team, "HR:\n Team Attendance Details");
        data.add(item);

        item = new HomeItems(R.drawable.ic_myprofile, "HR:\n My Attendance Summary");
        data.add(item);

        item = new HomeItems(R.drawable.ic_myprofile, "HR:\n My Attendance Details");
        data.add(item);

        item = new HomeItems(R.drawable.ic_team, "HR:\n Leave Summary");
        data.add(item);

        item = new HomeItems(R.drawable.ic_myprofile, "HR:\n My Leave Details");
        data.add(item);

        data_adapter = new ListAdapter_Home(data, getActivity());
        gridview.setAdapter(data_adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cleared on every tap before the transaction is built; onResume sets it back when
                // this fragment shows again.
                objHelper.viewIsAtHome = false;

                Fragment fragment;
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Position is the tile index; for example, tapping the twelfth tile gives position
                // 11 and opens Fragment_HR_MyLeave. Each case sets the title, replaces
                // content_frame and names the back-stack entry.
                switch(position) {
                    case 0:
                        fragment = new Fragment_Purchase_Summary();
                        ((MainActivity) getActivity()).setActionBarTitle("Purchase:Approval");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("Fragment_Purchase_Summary");
                        break;
                    case 1:
                        fragment = new Fragment_Zform_Summary();
                        ((MainActivity) getActivity()).setActionBarTitle("Z-Form:Approval");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("Z-Form Approval");
                        break;
                    case 2:
                        fragment = new Fragment_HR_Attapproval();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:Attendance Approval");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:Attendance Approval");
                        break;
                    case 3:
                        fragment = new Fragment_HR_Leaveapproval();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:Leave Approval");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:Leave Approval");
                        break;
                    case 4:
                        // Positions 4 and 5 both open Fragment_Purchase_Report, told apart only by
                        // the FLAG argument, which is set before the transaction commits.
                        fragment = new Fragment_Purchase_Report();
                        Bundle myBundle = new Bundle();
                        myBundle.putString("FLAG","P.O Report");
                        fragment.setArguments(myBundle);
                        ((MainActivity) getActivity()).setActionBarTitle("Purchase: P.O Report");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("Purchase: P.O Report");
                        break;
                    case 5:
                        fragment = new Fragment_Purchase_Report();
                        Bundle myBundle2 = new Bundle();
                        myBundle2.putString("FLAG","WhyBuy Report");
                        fragment.setArguments(myBundle2);
                        ((MainActivity) getActivity()).setActionBarTitle("Purchase: WhyBuy Report");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("Purchase: WhyBuy Report");
                        break;
                    case 6:
                        fragment = new Fragment_HR_AttTeamSummary();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:Team Attendance Summary");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:Team Attendance Summary");
                        break;
                    case 7:
                        fragment = new Fragment_HR_Att_teamDetails();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:Team Attendance Details");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:Team Attendance Details");
                        break;
                    case 8:
                        fragment = new Fragment_HR_MyAtt();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:My Attendance Summary");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:My Attendance Summary");
                        break;
                    case 9:
                        fragment = new Fragment_HR_Att_MyDetails();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:My Attendance Details");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:My Attendance Details");
                        break;
                    case 10:
                        fragment = new Fragment_HR_LeaveSummary();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:Leave Summary");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:Leave Summary");
                        break;
                    case 11:
                        fragment = new Fragment_HR_MyLeave();
                        ((MainActivity) getActivity()).setActionBarTitle("HR:My Leave Details");
                        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack("HR:My Leave Details");
                        break;
                }
                // Committed once after the switch; a position with no case would commit a
                // transaction that does nothing.
                fragmentTransaction.commit();
            }
        });

        return myFragmentView;
    }

    private class HttpAsyncTask_FCM extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... requestType) {
             // The execute arguments are ignored; the URL comes from the static URL_FCM.
             return POST_FCM(URL_FCM, getActivity());
        }

        @Override
        protected void onPostExecute(String result) { }
    }

    /**
     * Appends the URL-encoded FCM token as AndroidDeviceID and login data index 8 as EmpLoginPk
     * straight onto url with no separator, so the configured link must end where a parameter can
     * start; for example "…/Update?" becomes "…/Update?AndroidDeviceID=…&EmpLoginPk=…".
     */
    public static String POST_FCM(String url, Context context) {

        InputStream inputStream = null;
        String result = "";
        try {
            String [] token=MyApp.GetLoginData(context);
            String myFinalUrl = url+"AndroidDeviceID="+ URLEncoder.encode(refreshedToken)+"&EmpLoginPk="+token[8];
            HttpPost httppost = new HttpPost(myFinalUrl);
            HttpClient client = new DefaultHttpClient();
            StringEntity se = new StringEntity(URL_FCM);
            httppost.setEntity(se);
            // Same bearer scheme as the other requests, using login data index 0.
            httppost.addHeader("Authorization", "Bearer "+token[0]);
            httppost.setHeader("Content-type", "application/json");
            HttpResponse response = client.execute(httppost);
            // Checking response
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                result = EntityUtils.toString(response.getEntity());
            }else {
                inputStream = response.getEntity().getContent();
                if (inputStream != null)
                    result = convertInputStreamToString(context,inputStream);
            }

        } catch (Exception e) {
            Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    private static String convertInputStreamToString(Context c, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // Lines are joined without separators, and the stream is closed only after every line has
        // been read.
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the home flag and title whenever this fragment resumes, for example after Back
        // pops a tile screen.
        objHelper.viewIsAtHome = true;
        ((MainActivity) getActivity()).setActionBarTitle("Home");

    }


}
