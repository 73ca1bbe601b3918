/*
 * Logs in against a token endpoint with a form-encoded password grant and turns the JSON reply
 * into a status the UI switches on. The click handler builds the encoded body into a static field
 * and starts a background task. POST sends that body, and convertInputStreamToString maps an
 * "error" reply to "420" with its description, or saves the token and profile to preferences and
 * returns "0". onPostExecute opens MainActivity or shows an alert. AutoLogin runs on create and on
 * every resume: it either jumps ahead for a remembered user or clears stored data. A second button
 * opens the forgot-password screen.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthentication extends AppCompatActivity {
    static CheckBox chkRememberMe;
    /**
     * RAW_Post holds the request body built on the UI thread and read by the static POST on the
     * background thread.
     */
    static String loginMessage, _username, _password, IsRememberMe = "0", RAW_Post;
    String JSONString, URL;
    EditText login_et_username, login_et_password;
    Button btnLogin, login_btn_submit, login_btn_forgotpwd;
    MyApp objHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        login_et_username = (EditText) findViewById(R.id.login_username);
        login_et_password = (EditText) findViewById(R.id.login_password);
        chkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
        login_btn_submit = (Button) findViewById(R.id.login_submit);
        login_btn_forgotpwd = (Button) findViewById(R.id.login_btnforgetpassword);
        login_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                objHelper = new MyApp();
                if (objHelper.isValid_et(login_et_username, "Enter Username!")) {
                    if (objHelper.isValid_et(login_et_password, "Enter Password!")) {
                            if (objHelper.isNetworkConnected(LoginAuthentication.this)) {
                                // The endpoint is the live host resource followed by the
                                // authentication path resource.
                                URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_login_authentication);
                                _username = login_et_username.getText().toString().trim();
                                _password = login_et_password.getText().toString().trim();
                                // Each value is encoded separately, so a username like "a&b c" is
                                // sent as "a%26b+c" and cannot add an extra form field.
                                RAW_Post = "grant_type=password&username=" + encode(_username) + "&password=" + encode(_password);
                                new HttpAsyncTask().execute();
                            }
                    }
                }
            }
        });
        login_btn_forgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent forgotPassword = new Intent(LoginAuthentication.this, ForgotPassword.class);
                startActivity(forgotPassword);
            }
        });
        AutoLogin();
    }

    // Form values must be URL-encoded so characters like '&', '=' or '+' survive.
    private static String encode(String value) {
        // UTF-8 support is required on every Java platform, so the catch branch that returns the
        // raw value is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running AutoLogin here as well as in onCreate re-checks the saved session whenever the
        // screen comes back to the foreground.
        AutoLogin();
    }

    /**
     * Does nothing until a successful login has stored "UserName". After that, a remember flag of
     * "1" opens MainActivity; any other flag wipes both the login preferences and the "LISMENU"
     * preferences.
     */
    private void AutoLogin() {
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.str_preference), Context.MODE_PRIVATE);
        if (pref.getString("UserName", null) != null) {
            String isRemember = pref.getString("isRemember", null);
            if (isRemember.trim().compareTo("1") == 0) {
                    Intent mainPage = new Intent(LoginAuthentication.this, MainActivity.class);
                    startActivity(mainPage);
            } else {
                getSharedPreferences(this.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("LISMENU", Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Created with the task on the UI thread, when the click handler constructs it.
         */
        private final ProgressDialog pDialog = new ProgressDialog(LoginAuthentication.this);
        /**
         * The urls argument is unused; the endpoint comes from the URL field set before execute().
         */
        @Override protected String doInBackground(String... urls) {return POST(URL, LoginAuthentication.this);}
        @Override protected void onPreExecute() {
            this.pDialog.setTitle("Login");
            // The message is wrapped in a span that colors every character black before the dialog
            // is shown.
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            String string = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, string.length(), 0);
            pDialog.setMessage(spannableStringBuilder);
            pDialog.show();
        }

        @Override protected void onPostExecute(String result) {
            this.pDialog.dismiss();
            // An empty response (network or parse failure) falls through to the error alert
            int ResultStatusCode = Integer.parseInt(result.trim().length() == 0 ? "-1" : result);
            // 420 is a code this class assigns itself when the reply has an "error" key, so it
            // shows the server's error_description. Every other value, including -1 for an empty
            // result, goes to the default alert with the last loginMessage.
            switch (ResultStatusCode) {
                case 0:
                    Intent mainPage = new Intent(LoginAuthentication.this, MainActivity.class);
                    startActivity(mainPage);
                    break;
                case 420:
                    objHelper.Alert(LoginAuthentication.this, "Login", loginMessage, "Try Again", R.drawable.alert);
                    break;
                default:
                    objHelper.Alert(LoginAuthentication.this, "Login", "Exception: " + loginMessage, "Try Again", R.drawable.alert);
                    break;
            }
        }
    }

    /**
     * Sends RAW_Post as an application/x-www-form-urlencoded body while asking for JSON back.
     * Exceptions are logged and "" is returned, which onPostExecute treats as -1.
     */
    public static String POST(String url, Context context) {
        String result = "";
        try {
            HttpPost httpPOST = new HttpPost(url);
            HttpClient httpClient = new DefaultHttpClient();
            httpPOST.setEntity(new StringEntity(RAW_Post.toString()));
            httpPOST.setHeader("Accept", "application/json");
            httpPOST.setHeader("Content-type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse = httpClient.execute(httpPOST);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) result = convertInputStreamToString(context, inputStream);
        } catch (Exception e) {Log.e("InputStream", "err: " + e.getLocalizedMessage());}
        return result;
    }

    /**
     * A reply with "error" yields "420". Any other reply must carry every profile key read below:
     * one missing key throws before commit, leaves result "", and nothing is saved.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "", response = "", result = "";
        while ((line = bufferedReader.readLine()) != null) response += line;
        inputStream.close();
        try {
            JSONObject jObj = new JSONObject(response);
            if(jObj.has("error")) {
                loginMessage = jObj.getString("error_description");
                result = "420";
            } else {
                // Set explicitly on each success, so unticking the box on a later login stores "0"
                // again.
                IsRememberMe = chkRememberMe.isChecked() ? "1" : "0";
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit();
                editor.putString("UserName", jObj.getString("Username"));
                editor.putString("access_token", jObj.getString("access_token"));
                editor.putString("token_type", jObj.getString("token_type"));
                editor.putString("expires_in", jObj.getString("expires_in"));
                // The server's ".issued" and ".expires" keys are stored without the leading dot,
                // and several others are renamed, e.g. "Id" → "empLoginPK", "EmpDetailPK" →
                // "EmpDetailFK".
                editor.putString("issued", jObj.getString(".issued"));
                editor.putString("expires", jObj.getString(".expires"));
                editor.putString("isRemember", IsRememberMe);
                // Stores what MyApp.hash returns for the typed password rather than the password
                // text itself.
                editor.putString("password", MyApp.hash(_password));
                editor.putString("EmpDetailFK", jObj.getString("EmpDetailPK"));
                editor.putString("empLoginPK", jObj.getString("Id"));
                editor.putString("roleFK", jObj.getString("UserRole"));
                editor.putString("branchFK", jObj.getString("BranchID"));
                editor.putString("BranchName", jObj.getString("BranchName"));
                editor.putString("companyFK", jObj.getString("CompanyID"));
                editor.putString("contactNo", jObj.getString("ContactNo"));
                editor.putString("departmentFK", jObj.getString("DepartmentID"));
                editor.putString("email", jObj.getString("Email"));
                editor.putString("LastLogin", jObj.getString("LastLogin"));
                editor.putString("LoginId", jObj.getString("LoginId"));
                editor.putString("CC", jObj.getString("CC"));
                editor.putString("IVRSNo", jObj.getString("IVRSNo"));
                editor.putString("TerminalId", jObj.getString("TerminalId"));
                editor.putString("HRloginID", jObj.getString("HRLoginID"));
                editor.putString("LHRFKNO", jObj.getString("LHRFKNO"));
                editor.putString("FullName", jObj.getString("FullName"));
                editor.commit();
                // "0" is assigned only after commit(), so a success status always means the
                // profile has been written.
                result = "0";
            }
        } catch (JSONException e) {Log.e("InputStream", "error: " + e.toString());}
        return result;
    }

    @Override public void onBackPressed() {
        // Back asks for confirmation. Because the dialog is not cancelable, only Yes, which
        // finishes the activity, or No closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setIcon(R.drawable.ic_lis)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {finish();}
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) { dialog.cancel();}
                });
        AlertDialog exit = builder.create();
        exit.show();
    }
}
