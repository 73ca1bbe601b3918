/*
 * Shows a login form, sends the typed credentials as a JSON POST on a background task, and routes
 * the user by the numeric status the server returns. The click handler checks the fields and the
 * network, then copies the trimmed username and password into static fields that the static POST
 * method reads. POST builds the body and headers, and convertInputStreamToString parses the reply.
 * On status "0" that method also writes the user's profile into shared preferences. onPostExecute
 * turns the status text into an int and either opens MainActivity or shows an alert. At creation,
 * saved preferences decide whether to prefill the form or skip straight to the main screen.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Login extends AppCompatActivity {
    /**
     * Static so the static POST and parsing methods can reach the checkbox and credentials without
     * an activity reference. The values stay set for the whole process, across activity instances.
     */
    static CheckBox chkRememberMe;
    /**
     * IsRememberMe starts as "0" and is only ever assigned "1" in this class, at the success
     * branch of the reply parser.
     */
    static String loginMessage, _username, _password, IsRememberMe = "0";
    String JSONString, URL;
    EditText login_et_username, login_et_password;
    Button btnLogin, login_btn_submit;
    MyApp objHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        login_et_username = (EditText) findViewById(R.id.login_username);
        login_et_password = (EditText) findViewById(R.id.login_password);
        chkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
        login_btn_submit = (Button) findViewById(R.id.login_submit);
        login_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // objHelper is created here, before the task starts, so onPostExecute can rely on
                // it being non-null when it shows alerts.
                objHelper = new MyApp();
                // The checks are nested, so the request goes out only when both fields pass and a
                // connection is reported.
                if (objHelper.isValid_et(login_et_username, "Enter Username!")) {
                    if (objHelper.isValid_et(login_et_password, "Enter Password!")) {
                        if (objHelper.isNetworkConnected(Login.this)) {
                            // URL and the static credentials must be set before execute(), because
                            // doInBackground ignores its arguments and reads these fields.
                            URL = getResources().getString(R.string.str_link_login);
                            _username = login_et_username.getText().toString().trim();
                            _password = login_et_password.getText().toString().trim();
                            new HttpAsyncTask().execute();
                        }
                    }
                }
            }
        });

        // Restores a saved session: nothing happens unless a "UserName" was stored by an earlier
        // successful login.
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.str_preference), Context.MODE_PRIVATE);
        if (pref.getString("UserName", null) != null) {
            String isRemember = pref.getString("isRemember", null);
            // A stored flag other than "1" means the user did not ask to be remembered, so the
            // whole preference file is cleared at the else branch.
            if (isRemember.trim().compareTo("1") == 0) {
                // Authorization defaults to true when absent. When it is true, the saved name and
                // password are put back into the form and the stored message is shown. Only an
                // explicit false opens MainActivity directly.
                Boolean Authorization = pref.getBoolean("Authorization", true);
                if (Authorization == true) {
                    login_et_username.setText(pref.getString("UserName", ""));
                    login_et_password.setText(pref.getString("password", ""));
                    String AuthorizationMessage = pref.getString("AuthorizationMessage", "Authorization has been denied for this request.");
                    Toast.makeText(getBaseContext(), AuthorizationMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Intent mainPage = new Intent(Login.this, MainActivity.class);
                    startActivity(mainPage);
                }
            } else
                getSharedPreferences(this.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, which happens on the UI thread in the click handler.
         */
        private final ProgressDialog pDialog = new ProgressDialog(Login.this);

        @Override
        protected String doInBackground(String... urls) {
            // The urls varargs are unused; the endpoint comes from the URL field set in the click
            // handler.
            return POST(URL, Login.this);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown once with a plain message, then shown again after its message is
            // replaced by the same text wrapped in a black ForegroundColorSpan covering every
            // character.
            this.pDialog.setTitle("Login");
            this.pDialog.setMessage(getString(R.string.str_waiting));
            this.pDialog.setCancelable(false);
            this.pDialog.setIndeterminate(true);
            this.pDialog.show();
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

        @Override
        protected void onPostExecute(String result) {
            this.pDialog.dismiss();
            // An empty response is treated as status -1
            int ResultStatusCode = Integer.parseInt(result.trim().length() == 0 ? "-1" : result);
            // The POST path returns "" on any network or JSON failure, which maps to -1 here. For
            // example, an unparsable reply gives "" → -1 → the slow-connection alert, with an
            // empty string appended. Any other non-zero status shows the server's loginMessage.
            switch (ResultStatusCode) {
                case 0:
                    Intent mainPage = new Intent(Login.this, MainActivity.class);
                    startActivity(mainPage);
                    break;
                case 420:
                    objHelper.Alert(Login.this, "Login", "Sorry! This App is not meant for You. Login not Allowed.", "Try Again", R.drawable.alert);
                    break;
                case -1:
                    objHelper.Alert(Login.this, "Login", "Internet connection is slow!" + result, "Try Again", R.drawable.alert);
                    break;
                default:
                    objHelper.Alert(Login.this, "Login", "Exception: " + loginMessage, "Try Again", R.drawable.alert);
                    break;
            }
        }
    }

    /**
     * Builds {"login":{"username","password","deviceID":"","version","regID"}}, where version is
     * the Android release and regID is the brand and model joined by one space, e.g. "brand
     * model". Any exception is logged and "" is returned.
     */
    public static String POST(String url, Context context) {
        String result = "";
        try {
            HttpPost httpPOST = new HttpPost(url);
            HttpClient httpClient = new DefaultHttpClient();
            JSONStringer jsonString = new JSONStringer().object()
                    .key("login").object()
                    .key("username").value(_username)
                    .key("password").value(_password)
                    .key("deviceID").value("")
                    .key("version").value(Build.VERSION.RELEASE)
                    .key("regID").value(Build.BRAND + ' ' + Build.MODEL)
                    .endObject().endObject();
            httpPOST.setEntity(new StringEntity(jsonString.toString()));
            httpPOST.setHeader("Accept", "application/json");
            httpPOST.setHeader("Content-type", "application/json");
            // The Authorization header is "Basic " plus the Base64 of the str_key resource's UTF-8
            // bytes. NO_WRAP keeps the encoded value free of line breaks, which would split the
            // header.
            httpPOST.addHeader("Authorization", "Basic " + Base64.encodeToString(context.getResources().getString(R.string.str_key).getBytes("UTF-8"), Base64.NO_WRAP));
            HttpResponse httpResponse = httpClient.execute(httpPOST);
            InputStream inputStream = httpResponse.getEntity().getContent();
            // result stays "" when the entity has no content stream.
            if (inputStream != null)
                result = convertInputStreamToString(context, inputStream);
        } catch (Exception e) {
            Log.e("InputStream", "err: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins the reply lines with no separators, then reads loginManageResult.loginStatus and
     * loginMessage. Only status "0" triggers the preference write.
     */
    private static String convertInputStreamToString(Context context, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "", response = "", result = "";
        while ((line = bufferedReader.readLine()) != null)
            response += line;
        inputStream.close();
        try {
            JSONObject jObj = new JSONObject(response);
            jObj = jObj.getJSONObject("loginManageResult");
            // result is assigned before loginMessage is read. If the later lookup throws, the
            // caller still receives the status.
            result = jObj.getString("loginStatus").toString();
            loginMessage = jObj.getString("loginMessage").toString();
            if (!result.trim().isEmpty() && result.compareTo("0") == 0) {
                if (chkRememberMe.isChecked())
                    IsRememberMe = "1";
                // Each ui key is read with getString, which throws on a missing key. In that case
                // nothing is committed, but result is already "0", so the caller still opens
                // MainActivity.
                JSONObject json_data_ui = jObj.getJSONObject("ui");
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.str_preference), Context.MODE_PRIVATE).edit();
                editor.putBoolean("Authorization", true);
                editor.putString("AuthorizationMessage", "Login Successfull");
                // Stores the remember flag that onCreate checks on the next launch to decide
                // whether to restore or clear this file.
                editor.putString("isRemember", IsRememberMe);
                editor.putString("password", _password);
                editor.putString("EmpDetailFK", json_data_ui.getString("EmpDetailFK"));
                editor.putString("HRloginID", json_data_ui.getString("HRloginID"));
                editor.putString("UserName", json_data_ui.getString("UserName"));
                editor.putString("branchFK", json_data_ui.getString("branchFK"));
                editor.putString("companyFK", json_data_ui.getString("companyFK"));
                editor.putString("contactNo", json_data_ui.getString("contactNo"));
                editor.putString("departmentFK", json_data_ui.getString("departmentFK"));
                editor.putString("detailcontactNo", json_data_ui.getString("detailcontactNo"));
                editor.putString("email", json_data_ui.getString("email"));
                editor.putString("empLoginPK", json_data_ui.getString("empLoginPK"));
                editor.putString("empRefFK", json_data_ui.getString("empRefFK"));
                editor.putString("firstName", json_data_ui.getString("firstName"));
                editor.putString("lastLogin", json_data_ui.getString("lastLogin"));
                editor.putString("lastName", json_data_ui.getString("lastName"));
                editor.putString("loginType", json_data_ui.getString("loginType"));
                editor.putString("middleName", json_data_ui.getString("middleName"));
                editor.putString("reportingPerson", json_data_ui.getString("reportingPerson"));
                editor.putString("roleFK", json_data_ui.getString("roleFK"));
                // commit() writes synchronously; this runs on the background thread, before
                // onPostExecute starts MainActivity.
                editor.commit();
            }
        } catch (JSONException e) {
            Log.e("InputStream", "error: " + e.toString());
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Intercepts Back to ask before leaving. setCancelable(false) means the dialog closes only
        // through Yes, which finishes the activity, or No, which just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setIcon(R.drawable.ic_lis)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog exit = builder.create();
        exit.show();
    }
}
