/*
 * Fragment where a logged-in user changes their password. onCreateView copies three entries from
 * the array MyApp.GetLoginData returns into static fields: the value the typed old password is
 * checked against, the employee login key, and the username. On submit, the handler checks that
 * all three fields are filled and the network is up, compares MyApp.hash of the typed old password
 * with the stored value, runs Validate, and only then builds the URL and starts HttpAsyncTask. The
 * task POSTs a JSON body with a bearer token from entry 0 of the same array. Its onPostExecute
 * shows the server message or hands authorization errors to MyApp.AuthenticationCheck, then,
 * unless the fragment has been detached, clears the stored preferences and opens
 * LoginAuthentication.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Fragment_Change_Password extends Fragment
{

    EditText et_password_old, et_password_new, et_password_confirm;
    Button btn_submit;
    /**
     * Static, so shared across instances; URL is written by the click handler and read by the
     * background POST.
     */
    static String _oldPwd, _empLoginFk, URL, _username;
    MyApp objHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);

        String[] info_login = MyApp.GetLoginData(getActivity());

        // Entries 6, 8 and 23 are fixed positions in the array from MyApp.GetLoginData and must
        // match its layout.
        _oldPwd = info_login[6].trim();
        _empLoginFk = info_login[8].trim();
        _username = info_login[23].trim();
        et_password_old = (EditText) view.findViewById(R.id.changepassword_password_old);
        et_password_new = (EditText) view.findViewById(R.id.changepassword_password_new);
        et_password_confirm = (EditText) view.findViewById(R.id.changepassword_password_confirm);
        btn_submit = (Button) view.findViewById(R.id.changepassword_btnsubmit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                objHelper = new MyApp();
                if (objHelper.isValid_et(et_password_old,"Enter Old Password!")){
                    if (objHelper.isValid_et(et_password_new,"Enter New Password!")) {
                        if (objHelper.isValid_et(et_password_confirm, "Enter New Password!")) {
                            if (objHelper.isNetworkConnected(getActivity())) {
                                MyApp.GetLoginData(getActivity());
                                if (_oldPwd != null) {
                                    // Equal strings give 0; if the hashes differ, only the error
                                    // is shown and no request is sent.
                                    if (MyApp.hash(et_password_old.getText().toString()).compareTo(_oldPwd) == 0) {
                                        if (Validate()) {
                                            URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_changepassword);
                                            // execute gets no arguments; doInBackground posts to
                                            // the static URL.
                                            new HttpAsyncTask().execute();
                                        }

                                    } else {
                                        et_password_old.setError("Invalid Password!!!");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * The checks run in order and stop at the first failure, which sets an error on that field,
     * focuses it and returns false. Length and pattern use the trimmed new password, but the match
     * check compares the raw text. For example, "abc12!" and "abc12! " with a trailing space pass
     * the first two checks and then fail the match check.
     */
    private boolean Validate()
    {
        if (et_password_new.getText().toString().trim().length() < 6) {
                et_password_new.setError("Minimum Password Length 6!");
                et_password_new.requestFocus();
            }
            else if (!isNewPasswordValid(et_password_new.getText().toString().trim()))
            {
                et_password_new.setError("enter password with special Character,number and length must be 6 character long with !");
                et_password_new.requestFocus();
            }

            else
            {
                if (et_password_new.getText().toString().compareTo(et_password_confirm.getText().toString()) == 0)
                {
                    return true;
                }
                else
                {
                    et_password_confirm.setError("Confirmed Password Not Matched!");
                    et_password_confirm.requestFocus();
                }
            }

        return false;
    }

    public boolean isNewPasswordValid(String password)
    {
        // at least 6 characters with a digit, a letter and a special character
        String passwordRegex = "^.*(?=.{6,})(?=.*\\d)(?=.*[a-zA-Z])(?=.*[@#$%^&+=\\-_()!~`]).*$";

        // For example, "abc12!" matches; "abc123" fails because it has none of the listed special
        // characters, and a space does not count as one.
        Pattern pattern =
                Pattern.compile(passwordRegex);

        Matcher matcher = pattern.matcher(password);


        if (matcher.matches())
            return true;
        return false;
    }

    /**
     * An instance method, because the JSON body is built from the three EditText fields' text at
     * send time.
     */
    public  String POST(String url, Context mContext){
        String result = "";
        try {

            HttpPost httppost = new HttpPost(url);
            HttpClient httpclient = new DefaultHttpClient();

            httppost.setEntity(new StringEntity(URL.toString()));
            // The bearer token is entry 0 of the stored login array.
            httppost.addHeader("Authorization", "Bearer " + MyApp.GetLoginData(mContext)[0]);
            httppost.setHeader("Content-type", "application/json");
            JSONStringer jsonToSend = new JSONStringer().object()
                    .key("oldPassword")
                    .value(et_password_old.getText().toString().trim())
                    .key("newPassword")
                    .value(et_password_new.getText().toString().trim())
                    .key("confirmPassword")
                    .value(et_password_confirm.getText().toString().trim())
                    .key("username")
                    .value(_username)
                    .key("empLoginFk")
                    .value(_empLoginFk)
                    .endObject();

            // This JSON entity replaces the one set above, so the JSON is the body actually sent.
            httppost.setEntity(new StringEntity(jsonToSend.toString()));

            HttpResponse httpResponse = httpclient.execute(httppost);
            int status = httpResponse.getStatusLine().getStatusCode();
            // For a non-200 status the error body is still read, so a server message can reach
            // onPostExecute; an exception leaves the empty string.
            if (status == HttpStatus.SC_OK)
            {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
            else
            {
                InputStream inputStream = httpResponse.getEntity().getContent();
                if(inputStream != null)
                {
                    result = convertInputStreamToString(mContext, inputStream);
                }
                else
                {
                    result = "";
                }
            }

        } catch (Exception e) {
            Log.e("InputStream", "err: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Joins lines without separators, so a body of "a\nb" becomes "ab", then closes the stream.
     */
    private static String convertInputStreamToString(Context _context,
                                                     InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;
    }





    /**
     * The title is set on every resume; the cast throws if the host activity is not a
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("Change Password");

    }


    private class HttpAsyncTask extends AsyncTask<String, Void,String>
    {
        /**
         * Created with the host activity as its context when the task object is built.
         */
        private final ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... urls) {
            return POST(URL,getActivity());
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Change Password");
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            String mesg = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            int forecolor = Color.BLACK;
            ForegroundColorSpan fcs = new ForegroundColorSpan(forecolor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(mesg);
            ssbuilder.setSpan(fcs, 0, mesg.length(), 0);

            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // A detached fragment has no activity, so nothing below runs, including the logout
            // redirect.
            if (getActivity() == null) return;
            pDialog.dismiss();
            try {
            // An empty or non-JSON reply throws JSONException, and the raw text is toasted
            // instead.
            JSONObject obj = new JSONObject(result.toString());

            if(!obj.isNull("message"))
            {
                // Messages mentioning "Authorization" go to MyApp.AuthenticationCheck instead of a
                // toast.
                if (obj.getString("message").toString().contains("Authorization"))
                {
                    MyApp.AuthenticationCheck(getActivity(),obj.getString("message"));
                }
                else
                {
                    Toast.makeText(getActivity().getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                }
            }
            } catch (JSONException e) {
                Toast.makeText(getActivity().getApplicationContext(),result,Toast.LENGTH_LONG).show();
            } finally {
                // the user always has to log in again afterwards
                getActivity().getSharedPreferences(getResources().getString(R.string.str_preference),Context.MODE_PRIVATE).edit().clear().commit();
                // The login screen starts after the preferences are cleared; CLEAR_TOP closes any
                // activities above an existing LoginAuthentication in the task.
                Intent ob = new Intent(getActivity(),LoginAuthentication.class);
                ob.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ob);
            }
        }

    }
    
}
