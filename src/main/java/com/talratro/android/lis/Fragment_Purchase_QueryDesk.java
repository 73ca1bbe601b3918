/*
 * Shows a purchase query desk for the WHYBUYNO argument: the communication history, a list of
 * people who can be emailed, and a remarks box for sending a query. When a network is available,
 * onCreateView builds two GET URLs from string resources, WHYBUYNO and login data index 8, then
 * starts HttpAsyncTask for the history and HttpAsyncTask1 for the person list. The send button
 * checks the remarks and asks for confirmation. It then joins the chosen people's emails and keys
 * into URL2, and HttpAsyncTask2 posts it. Each task reads its URL field in doInBackground, so the
 * field must be set before execute, and each request helper sends the login token as a Bearer
 * header.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Purchase_QueryDesk extends Fragment{
    MyApp objHelper;
	/**
	 * Each URL field is written just before its task is executed and read on the background thread
	 * by that task's doInBackground, which ignores the execute arguments.
	 */
	String URL,URL1,URL2;
	EditText et_remarks;
	Button btn_sendmail;
	ListView list_querylist,list_personemail;
	/**
	 * Static, so the latest history rows are shared by every instance of this fragment;
	 * HttpAsyncTask rebuilds it on each successful load.
	 */
	static List<Purchase_Whybuy_QueryDesklist> ArrayData;
	/**
	 * The send handler indexes this list by adapter1 positions, so adapter1 must wrap this same
	 * list for selections to line up with emails.
	 */
	static List<Purchase_Whybuy_QueryDeskEmailPerson> ArrayData1;
	ListAdapter_Purchase_QueryDesklist adapter;
	ListAdapter_Purchase_EmailPerson adapter1;
	/**
	 * Start delay in milliseconds for the swing-in animation of the history rows.
	 */
	private static final int INITIAL_DELAY_MILLIS = 300;
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Assumes arguments were supplied; the value goes into all three URLs without URL
		// encoding.
		final String _WHYBUYNO = getArguments().getString("WHYBUYNO");
		// The returned value is discarded.
		getArguments().getString("requestedUserPk");
		View rootView = inflater.inflate(R.layout.fragment_purchase_whybuy_querydesk, container, false);
		btn_sendmail=(Button) rootView.findViewById(R.id.purchase_whybuy_querydesk_btnsendmail);
		et_remarks=(EditText) rootView.findViewById(R.id.purchase_whybuy_querydesk_txtremarks);
		list_querylist=(ListView) rootView.findViewById(R.id.purchase_whybuy_querydesk_querylist);
		list_personemail=(ListView) rootView.findViewById(R.id.purchase_whybuy_querydesk_mailpersonlist);
		// When offline no request starts, adapter1 stays null, and any send attempt ends in the
		// "select at least 1 person" toast.
		if (MyApp.isNetworkConnected(getActivity())) {
			URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_querydesk);
			String[] data = MyApp.GetLoginData(getActivity());
			// Index 8 of the login data is sent as userfk, and the flag asks for the communication
			// detail list.
			URL = URL + "whybuyno=" + _WHYBUYNO + "&userfk=" + data[8]+"&flag=CommunicationDetail";
			new HttpAsyncTask().execute();

			URL1 = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_querydesk_emailperson);
			URL1 =URL1+ "whybuyno=" + _WHYBUYNO + "&userfk=" + data[8];
			new HttpAsyncTask1().execute();

		}

		btn_sendmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trim check also covers the length check, so a remarks box holding only
				// spaces is rejected.
				if(et_remarks.getText().length()==0 || et_remarks.getText().toString().trim().isEmpty()) {
					et_remarks.setError("Enter Remarks!!!");
					et_remarks.requestFocus();
				}
				else {
					new AlertDialog.Builder(getActivity())
							.setTitle("Confirmation")
							.setMessage("Do you really want to Send this Query?")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									String MailId = "", MailId1 = "";
									int count1 = 0;
									// The null check on adapter1 skips the loop when the person
									// list never loaded. For example, if A (a@x, 5) and C (c@x, 9)
									// are selected, MailId becomes "a@x,c@x" and MailId1 becomes
									// "5,9".
									for (int i = 0; adapter1 != null && i < adapter1.getCount(); i++) {
										if (ArrayData1.get(i).isSelect()) {
											if (count1 == 0) {
												MailId = ArrayData1.get(i).getEmail();
												MailId1 = ArrayData1.get(i).getEmpLoginPk();
											} else {
												MailId = MailId + "," + ArrayData1.get(i).getEmail();
												MailId1 = MailId1 + "," + ArrayData1.get(i).getEmpLoginPk();
											}
											count1++;
										}
									}
									// If no one is selected, no request is made and only a toast
									// is shown.
									if (count1 != 0) {
										URL2 = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_purchase_querydesk_sendemial);

										try {
											// Only the remarks go through URLEncoder; emails, keys
											// and WHYBUYNO are appended as they are. Any exception
											// thrown while building the URL or starting the task
											// lands in the catch and marks the remarks field.
											URL2 = URL2

													+ "Remarks=" + URLEncoder.encode(et_remarks
													.getText()
													.toString(), "UTF-8")

													+ "&ToEmails=" + MailId
													+ "&whybuyno=" + _WHYBUYNO
													+ "&ToEmailIds=" + MailId1;
											new HttpAsyncTask2().execute();
										} catch (Exception e) {
											Toast.makeText(getActivity()
													.getApplicationContext(), "Remove Invalid Remarks Character", Toast.LENGTH_LONG).show();
											et_remarks.setError("remove special character from remarks");
											et_remarks.requestFocus();
										}
									} else {

										Toast.makeText(getActivity()
												.getApplicationContext(), "select at least 1 person", Toast.LENGTH_LONG).show();
									}
								}})
							.setNegativeButton(android.R.string.no, null).show();
					}
			}
		});

		return rootView;
	}


	private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
		/**
		 * The dialog is built with getActivity() when the task is created, so the task must be
		 * constructed while the fragment is attached.
		 */
		private final ProgressDialog pDialog1 = new ProgressDialog(getActivity());
		@Override
		protected String doInBackground(String... urls) {
			return POST2(URL2, getActivity());
		}
		@Override
		protected void onPreExecute() {
			pDialog1.setTitle("Purchase: Send Query");
			pDialog1.setMessage(getString(R.string.str_waiting));
			pDialog1.setCancelable(false);
			pDialog1.setIndeterminate(true);
			pDialog1.show();
			// After the first show, the setters are applied again and the message is replaced with
			// a black-coloured span of the same text before the dialog is shown a second time.
			pDialog1.setInverseBackgroundForced(true);
			pDialog1.setIndeterminate(true);
			pDialog1.setCancelable(false);
			String message = getString(R.string.str_waiting);
			pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fcs, 0, message.length(), 0);
			pDialog1.setMessage(ssbuilder);
			pDialog1.show();
		}
		@Override
		protected void onPostExecute(String result) {
			// If the fragment has been detached, the method returns before touching any view or
			// toast.
			if (getActivity() == null) return;

			// After a send that got a reply, the remarks box is cleared, the reply is toasted, and one
			// back-stack entry is popped if there is one.
			pDialog1.dismiss();
			// POST2 returns an empty string on any exception or missing stream, so an empty result
			// is reported as a slow connection and the remarks are kept for another try.
			if (result.isEmpty()) {
				Toast.makeText(getActivity().getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_LONG).show();
				return;
			}
			et_remarks.setText("");
			Toast.makeText(getActivity().getApplicationContext(), result, Toast.LENGTH_LONG).show();

			// The screen is left only if something is on the activity's back stack; otherwise the
			// user stays here with a cleared remarks box.
			if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getActivity().getSupportFragmentManager().popBackStack();
			}

		}
	}

	/**
	 * Sends an empty-bodied POST whose data is carried entirely in the URL query, authorised with
	 * the token at login data index 0. Any exception is logged and an empty string is returned, so
	 * callers cannot tell a failure from an empty reply.
	 */
	public static String POST2(String url, Context activity){
		InputStream inputStream = null;
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpClient httpclient = new DefaultHttpClient();
			String[] valAuthentication = MyApp.GetLoginData(activity);
			httpPost.addHeader("Authorization", "Bearer " + valAuthentication[0]);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			inputStream = httpResponse.getEntity().getContent();
			if(inputStream != null)
				result = convertInputStreamToString2(activity,inputStream);
		} catch (Exception e) {
			Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Concatenates lines with no separator, so line breaks in the reply are lost. That is harmless
	 * for the JSON bodies parsed elsewhere in this fragment.
	 */
	private static String convertInputStreamToString2(Context context,InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;
	}

	private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Reads URL1, which onCreateView sets before executing this task.
			return POST1(URL1, getActivity());
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null) return;

			try {
				// An empty result from POST1 is not valid JSON, so a network failure also ends in
				// the "No Record Found" dialog.
				JSONObject jsnobject = new JSONObject(result.toString());
				// If the key is missing or null nothing is changed, and adapter1 may stay null,
				// which blocks sending.
				if(!jsnobject.isNull("listemailperson")) {
					JSONArray jsonArray = jsnobject.getJSONArray("listemailperson");

					ArrayData1 = new ArrayList<Purchase_Whybuy_QueryDeskEmailPerson>();
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject jsonObject = jsonArray.getJSONObject(k);
						// Every person starts unselected. A missing field makes getString throw,
						// which abandons the whole list and shows the dialog.
						Purchase_Whybuy_QueryDeskEmailPerson person = new Purchase_Whybuy_QueryDeskEmailPerson(
								jsonObject.getString("empLoginPk"),
								jsonObject.getString("email"),
								jsonObject.getString("name"),false
						);

						ArrayData1.add(person);
					}

					adapter1 = new ListAdapter_Purchase_EmailPerson(ArrayData1, getActivity());
					list_personemail.setAdapter(adapter1);
					// Both list heights are recomputed here, so list_querylist is measured with
					// whatever adapter it has at this moment, possibly before the history has
					// loaded.
					MyApp.Utility.setListViewHeightBasedOnChildren(list_querylist);
					MyApp.Utility.setListViewHeightBasedOnChildren(list_personemail);
				}
			}catch(JSONException e) {
				Log.e("InputStream", "error: " + e.toString());
				new AlertDialog.Builder(getActivity())
						.setTitle("Purchase")
						.setMessage("No Record Found")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}})
						.setIcon(android.R.drawable.ic_dialog_info)
						.show();
			}

		}
	}

	/**
	 * Performs an authorised GET with the same token handling and the same empty-string-on-failure
	 * rule as POST2. HttpAsyncTask1 uses it for the person list.
	 */
	public static String POST1(String url, Context activity){
		InputStream inputStream = null;
		String result = "";
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();


			String[] valAuthentication = MyApp.GetLoginData(activity);
			httpGet.addHeader("Authorization", "Bearer " + valAuthentication[0]);


			HttpResponse httpResponse = httpclient.execute(httpGet);
			inputStream = httpResponse.getEntity().getContent();
			if(inputStream != null)
				result = convertInputStreamToString1(activity,inputStream);
		} catch (Exception e) {
			Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Same line-joining reader as convertInputStreamToString2, used for the person-list reply.
	 */
	private static String convertInputStreamToString1(Context context,InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;
	}
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog pDialog = new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(String... urls) {
			// Reads URL, which onCreateView sets before executing this task.
			return POST(URL, getActivity());
		}

		@Override
		protected void onPreExecute() {
			pDialog.setTitle("Purchase: QueryDesk");
			pDialog.setMessage(getString(R.string.str_waiting));
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.show();
			pDialog.setInverseBackgroundForced(true);
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			String message = getString(R.string.str_waiting);
			pDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fcs, 0, message.length(), 0);
			pDialog.setMessage(ssbuilder);
			pDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null) return;
			// Dismissed before parsing, so the dialog closes whether or not the reply parses,
			// provided the fragment is still attached.
			pDialog.dismiss();
			try {
				// As with the person list, an empty or non-JSON result drops into the catch and
				// shows "No Record Found".
				JSONObject jsnobject = new JSONObject(result.toString());

				// A "message" key takes precedence over the list. Messages containing
				// "Authorization" go to AuthenticationCheck; any other message is only toasted.
				if(!jsnobject.isNull("message")) {

					// Only the text of the message is checked for "Authorization"; any message
					// skips the list branch even if the list is present.
					if (jsnobject.getString("message").toString().contains("Authorization")) {
						MyApp.AuthenticationCheck(getActivity(), jsnobject.getString("message"));
					} else {
						Toast.makeText(getActivity().getApplicationContext(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
					}
				}
				else if(!jsnobject.isNull("listwhybuycomm")) {
					JSONArray jsonArray = jsnobject.getJSONArray("listwhybuycomm");

					// A new list is built on every load, so stale rows from an earlier load are
					// not mixed in.
					ArrayData = new ArrayList<Purchase_Whybuy_QueryDesklist>();
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject jsonObject = jsonArray.getJSONObject(k);
						Purchase_Whybuy_QueryDesklist query = new Purchase_Whybuy_QueryDesklist(
								jsonObject.getString("communicationDate"),
								jsonObject.getString("communicationTime"),
								jsonObject.getString("communicatorName"),
								jsonObject.getString("remarks")
						);

						ArrayData.add(query);
					}

					adapter = new ListAdapter_Purchase_QueryDesklist(ArrayData, getActivity());
					// Wraps the list adapter so rows animate in from the bottom, and it is
					// attached to list_querylist before being set as that list's adapter.
					SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
					swingBottomInAnimationAdapter.setAbsListView(list_querylist);
					swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
					list_querylist.setAdapter(swingBottomInAnimationAdapter);

				}
			}catch(JSONException e) {
				Log.e("InputStream", "error: " + e.toString());
				new AlertDialog.Builder(getActivity())
						.setTitle("Purchase")
						.setMessage("No Record Found")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}})
						.setIcon(android.R.drawable.ic_dialog_info)
						.show();
			}
		}
	}

	/**
	 * Performs the GET for the communication history and returns the body as one string, or an
	 * empty string after logging any exception.
	 */
	public static String POST(String url, Context activity){
		InputStream inputStream = null;
		String result = "";
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();


			String[] valAuthentication = MyApp.GetLoginData(activity);
			httpGet.addHeader("Authorization", "Bearer " + valAuthentication[0]);


			HttpResponse httpResponse = httpclient.execute(httpGet);
			inputStream = httpResponse.getEntity().getContent();
			if(inputStream != null)
				result = convertInputStreamToString(activity,inputStream);
		} catch (Exception e) {
			Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Joins the reply lines without separators and closes the stream once the reader reaches the
	 * end.
	 */
	private static String convertInputStreamToString(Context context,InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;
	}
}
