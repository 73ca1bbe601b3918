/*
 * Activity that asks for a username and requests a password reset by SMS or by email. Each button
 * checks through MyApp that the field is filled and the network is up, then builds the request URL
 * from two string resources plus the URL-encoded username and a flag, 2 for the SMS button and 1
 * for the email button. The URL is stored in a static field rather than passed to execute, and
 * HttpAsyncTask's background POST reads it from there, so the field must be set before the task
 * starts. The task shows a blocking progress dialog, toasts whatever text the server returns and
 * then closes the activity.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ForgotPassword extends AppCompatActivity
{
    EditText login_et_username;
    Button btn_SMS, btn_Email;
    /**
     * Shared by every instance: the click handlers write it and POST reads it on the background
     * thread.
     */
    static String URL;
    static String _username ;
    MyApp objHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        login_et_username = (EditText) findViewById(R.id.forgotpassword_txtusername);
        btn_SMS = (Button)findViewById(R.id.forgotpassword_btnSMS);
        btn_Email = (Button)findViewById(R.id.forgotpassword_btnMail);


        btn_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objHelper = new MyApp();
                if(objHelper.isValid_et(login_et_username,"Enter Username!"))
                {
                    if(objHelper.isNetworkConnected(ForgotPassword.this))
                    {
                        URL =  getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_forgotpassword);
                        _username = login_et_username.getText().toString().trim();
                        try {
                            // Example: the username "a b" encodes to "a+b", giving a URL ending in
                            // "Username=a+b&flag=2".
                            URL = URL + "Username=" +   URLEncoder.encode(_username, "UTF-8") + "&flag=2";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // No arguments are passed; doInBackground ignores its varargs and uses the
                        // static URL.
                        new HttpAsyncTask().execute();
                    }
                }
            }
        });

        btn_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objHelper = new MyApp();
                if(objHelper.isValid_et(login_et_username,"Enter Username!"))
                {
                    if(objHelper.isNetworkConnected(ForgotPassword.this))
                    {
                        URL =  getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_forgotpassword);
                        _username = login_et_username.getText().toString().trim();

                        try {
                            URL = URL + "Username=" +   URLEncoder.encode(_username, "UTF-8") + "&flag=1";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        new HttpAsyncTask().execute();
                    }
                }
            }
        });

    }


    /**
     * Returns the response body only for HTTP 200; any other status or any exception yields an
     * empty string, which the task then shows as an empty toast.
     */
    public static String POST(String url, Context mContext){
        String result = "";
        try {
            HttpPost httppost = new HttpPost(url);

            HttpClient httpclient = new DefaultHttpClient();
            // The body is the text of the static URL field, not the url parameter, with a
            // form-encoded content type.
            httppost.setEntity(new StringEntity(URL.toString()));
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse = httpclient.execute(httppost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK)
            {
                result  = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            Log.e("InputStream", "err: " + e.getLocalizedMessage());
        }
        return result;
    }




    private class HttpAsyncTask extends AsyncTask<String, Void,String> {
        /**
         * Built when the task object is created on the UI thread, using the activity as its
         * context.
         */
        private final ProgressDialog pDialog = new ProgressDialog(ForgotPassword.this);
        @Override
        protected String doInBackground(String... urls) {
            return POST(URL,ForgotPassword.this);
        }

        @Override
        protected void onPreExecute() {
            pDialog.setTitle("Forgot Password");
            pDialog.setInverseBackgroundForced(true);
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it until onPostExecute runs.
            pDialog.setCancelable(false);

            String mesg = getString(R.string.str_waiting);
            pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            int forecolor = Color.BLACK;
            ForegroundColorSpan fcs = new ForegroundColorSpan(forecolor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(mesg);
            // The black span covers the whole message, from index 0 to its length.
            ssbuilder.setSpan(fcs, 0, mesg.length(), 0);
            pDialog.setMessage(ssbuilder);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG).show();
            // The activity closes after every reply, whether it reports success, failure or
            // nothing.
            finish();
        }
    }

}
