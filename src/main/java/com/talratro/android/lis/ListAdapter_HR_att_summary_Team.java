/*
 * Adapter that fills one row per HR_Att_TeamSummary with an employee's attendance counts, turning
 * the leave, absent, half-day, early-going and late-coming counts red unless they read "0". POST
 * sends a JSON body built from the static fields _ddlremarks, _reportingpersonremarks and
 * _attendancepk, with a bearer token from MyApp.GetLoginData. HttpAsyncTask runs POST off the UI
 * thread and, on a non-empty reply, drops the row at _fPosition and refreshes the list_att_title1
 * count. Those static fields, and list_att_title1, are not set in this class and must be assigned
 * before the task runs.
 */
package com.talratro.android.lis;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONStringer;

public class ListAdapter_HR_att_summary_Team extends BaseAdapter {

	List<HR_Att_TeamSummary> valueList;
	Context context;
	/**
	 * Static, so one selected position is shared by every instance of this adapter; onPostExecute
	 * reads it to know which row to remove.
	 */
	static int _fPosition;
	TextView list_att_title1;
	/**
	 * Static endpoint shared by all instances; doInBackground passes it to POST and ignores the
	 * urls passed to execute.
	 */
	static String URL;
	static int _ddlremarks;
	static String _reportingpersonremarks;
	static int _attendancepk;

	public ListAdapter_HR_att_summary_Team(List<HR_Att_TeamSummary> valueList,
			Context context) {
		this.context = context;
		this.valueList = valueList;
	}

	@Override
	public int getCount() {
		return valueList.size();
	}

	@Override
	public Object getItem(int position) {
		return valueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the list hands one back, so the findViewById lookups run only when a
	 * row view is first created; the holder stored in the tag is fetched on later calls.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem_HR_AttSummary_Team holder;
		if (convertView == null) {
			holder = new ViewItem_HR_AttSummary_Team();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with a null parent, so the row's own layout params are not resolved against
			// the ListView.
			convertView = vi.inflate(R.layout.raw_hr_att_summary_team, null);

			holder.HR_Att_team_Empname = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Empname);
			holder.HR_Att_team_LateComing = (TextView) convertView
					.findViewById(R.id.HR_Att_team_LateComing);
			holder.HR_Att_team_EarlyGoing = (TextView) convertView
					.findViewById(R.id.HR_Att_team_EarlyGoing);
			holder.HR_Att_team_HalfDay = (TextView) convertView
					.findViewById(R.id.HR_Att_team_HalfDay);
			holder.HR_Att_team_Absent = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Absent);
			holder.HR_Att_team_Leave = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Leave);
			holder.HR_Att_team_Holiday = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Holiday);
			holder.HR_Att_team_Sunday = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Sunday);
			holder.HR_Att_team_total = (TextView) convertView
					.findViewById(R.id.HR_Att_team_total);
			holder.HR_Att_team_Present = (TextView) convertView
					.findViewById(R.id.HR_Att_team_Present);
			convertView.setTag(holder);
		} else
			holder = (ViewItem_HR_AttSummary_Team) convertView.getTag();

		holder.HR_Att_team_Empname.setText(String
				.valueOf(valueList.get(position).name));

		holder.HR_Att_team_LateComing.setText(String
				.valueOf(valueList.get(position).pl));

		holder.HR_Att_team_EarlyGoing.setText(String
				.valueOf(valueList.get(position).pe));

		holder.HR_Att_team_HalfDay.setText(String
				.valueOf(valueList.get(position).p2));

		holder.HR_Att_team_Absent.setText(String
				.valueOf(valueList.get(position).a));

		holder.HR_Att_team_Leave.setText(String
				.valueOf(valueList.get(position).l));

		holder.HR_Att_team_Holiday.setText(String
				.valueOf(valueList.get(position).h));

		holder.HR_Att_team_Sunday.setText(String
				.valueOf(valueList.get(position).s));

		holder.HR_Att_team_total.setText(String
				.valueOf(valueList.get(position).total));

		holder.HR_Att_team_Present.setText(String
				.valueOf(valueList.get(position).p));

		// The test is on text, not number: a count of 0 (or " 0 " after trim) stays black, while
		// 2, or text such as "00", turns red.
		holder.HR_Att_team_Leave
				.setTextColor(String.valueOf(valueList.get(position).l).trim()
						.equals("0") ? context.getResources().getColor(
						R.color.Black) : context.getResources().getColor(
						R.color.lis_red));

		holder.HR_Att_team_Absent
				.setTextColor(String.valueOf(valueList.get(position).a).trim()
						.equals("0") ? context.getResources().getColor(
						R.color.Black) : context.getResources().getColor(
						R.color.lis_red));

		holder.HR_Att_team_HalfDay
				.setTextColor(String.valueOf(valueList.get(position).p2)
						.trim().equals("0") ? context.getResources().getColor(
						R.color.Black) : context.getResources().getColor(
						R.color.lis_red));

		holder.HR_Att_team_EarlyGoing
				.setTextColor(String.valueOf(valueList.get(position).pe)
						.trim().equals("0") ? context.getResources().getColor(
						R.color.Black) : context.getResources().getColor(
						R.color.lis_red));

		holder.HR_Att_team_LateComing
				.setTextColor(String.valueOf(valueList.get(position).pl)
						.trim().equals("0") ? context.getResources().getColor(
						R.color.Black) : context.getResources().getColor(
						R.color.lis_red));

		return convertView;
	}

	/**
	 * Returns the response body only for HTTP 200; any other status, or any exception, leaves the
	 * result as "", which onPostExecute treats as a failure.
	 */
	public static String POST(String url, Context context) {
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpClient httpclient = new DefaultHttpClient();
			httpPost.setEntity(new StringEntity(URL));
			String[] arrSession = MyApp.GetLoginData(context);
			// arrSession[0] is the login token from MyApp.GetLoginData, sent as a bearer
			// credential.
			httpPost.addHeader("Authorization",
					"Bearer " + arrSession[0]);
			httpPost.setHeader("Content-type", "application/json");
			// Example body: {"ddlremarks":3,"reportingpersonremarks":"ok","attendancepk":42},
			// built from the static fields at the moment the task runs.
			JSONStringer jsonText = new JSONStringer().object()
					.key("ddlremarks").value(_ddlremarks)
					.key("reportingpersonremarks")
					.value(_reportingpersonremarks).key("attendancepk")
					.value(_attendancepk).endObject();
			// The UTF-8 charset keeps non-ASCII remarks intact in the body.
			httpPost.setEntity(new StringEntity(jsonText.toString(), "UTF-8"));

			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.e("PURCHASE", "err: " + e.getLocalizedMessage());
		}
		return result;

	}

	/**
	 * Shows a non-cancelable progress dialog while POST runs off the UI thread. Afterwards it
	 * removes the row at _fPosition and reports the server reply, or keeps it when POST failed.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog pDialog;

		public HttpAsyncTask() {
			pDialog = new ProgressDialog(context);
		}

		@Override
		protected String doInBackground(String... urls) {
			return POST(URL, context);
		}

		@Override
		protected void onPreExecute() {
			pDialog.setTitle("HR: Attendance");
			pDialog.setMessage(context.getString(R.string.str_waiting));
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.show();

			pDialog.setInverseBackgroundForced(true);
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);

			String message = context.getString(R.string.str_waiting);
			Drawable myDrawable = context.getResources().getDrawable(
					R.drawable.my_progress_indeterminate);
			pDialog.setIndeterminateDrawable(myDrawable);

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					Color.BLACK);

			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
					message);
			spanBuilder.setSpan(foregroundColorSpan, 0, message.length(), 0);
			pDialog.setMessage(spanBuilder);

			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				pDialog.dismiss();
				// The empty string of a failed POST keeps the row for another try.
				if (result.isEmpty()) {
					Toast.makeText(context.getApplicationContext(), "Internet connection is slow!", Toast.LENGTH_SHORT).show();
					return;
				}
				// remove(Object) drops the first element equal to the one at _fPosition. If the
				// index is out of range, the catch below logs it and the toast is skipped.
				valueList.remove(valueList.get(_fPosition));
				// getCount now reflects the removal, so the title shows the reduced total;
				// notifyDataSetChanged then makes the ListView rebind its rows.
				list_att_title1.setText("Total Records :"
						+ getCount());
				notifyDataSetChanged();
				Toast.makeText(context.getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("ERR", "err: " + e.getMessage());
			}

		}
	}
}
