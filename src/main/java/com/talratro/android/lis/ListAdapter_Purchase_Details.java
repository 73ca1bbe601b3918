/*
 * Adapter that lists Purchase_Details rows with branch, order, request and product fields, and
 * three buttons per row that open the why-buy approval, PO approval or query-desk screen. Each
 * button stores its row position in its tag. Its click handler reads that position back, copies
 * the row's keys into a Bundle, clears MyApp.viewIsAtHome and replaces R.id.content_frame with the
 * target fragment on the back stack. The context must be an AppCompatActivity, since every handler
 * casts it to reach the support FragmentManager.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Purchase_Details extends BaseAdapter {

	List<Purchase_Details> valueList;
	Context context;

	public ListAdapter_Purchase_Details(List<Purchase_Details> valueList,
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
	 * Builds or reuses the row view, picks the query-desk icon, writes the text fields and then
	 * re-tags and re-wires all three buttons for the current position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem_details holder;
		if (convertView == null) {
			holder = new ViewItem_details();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = vi.inflate(R.layout.raw_purchase_details, null);

			holder.branchName = (TextView) convertView
					.findViewById(R.id.purchase_details_branchName);

			holder.pO_OrderNo = (TextView) convertView
					.findViewById(R.id.purchase_details_pO_OrderNo);

			holder.whyBuyNo = (TextView) convertView
					.findViewById(R.id.purchase_details_whyBuyNo);

			holder.whyBuyStatus = (TextView) convertView
					.findViewById(R.id.purchase_details_whyBuyStatus);

			holder.requestedUser = (TextView) convertView
					.findViewById(R.id.purchase_details_requestedUser);

			holder.productGroupName = (TextView) convertView
					.findViewById(R.id.purchase_details_productGroupName);

			holder.productSubGroupName = (TextView) convertView
					.findViewById(R.id.purchase_details_productSubGroupName);

			holder._whybuy = (Button) convertView
					.findViewById(R.id.purchase_details_pO_btnwhybuy);

			// Set again on every bind below, so a recycled view's buttons always point at the row
			// now shown, not the one they were created for.
			holder._whybuy.setTag(position);

			holder._po = (Button) convertView
					.findViewById(R.id.purchase_details_pO_btnpo);
			holder._querydesk = (Button) convertView
					.findViewById(R.id.purchase_details_pO_btnquerydesk);

			convertView.setTag(holder);
		} else
			holder = (ViewItem_details) convertView.getTag();

		Log.e("COMMUNICATION","value: " + valueList.get(position).commImageUrl);
		
		// commImageUrl must not be null, since trim is called on it. "2" is tested before "1", so
		// a value such as "12" gets communication2. When none of the three match, the button keeps
		// the drawable it already had, which on a recycled view is the previous row's.
		if(valueList.get(position).commImageUrl.trim().contains("2")){
			holder._querydesk.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.communication2), null);
		}else if(valueList.get(position).commImageUrl.trim().contains("1")){
			holder._querydesk.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.communication1), null);
		}else if(valueList.get(position).commImageUrl.trim().contains("Communication")){
			holder._querydesk.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.communication), null);
		}
		
		// Kept on the holder as well as in the list; the click handlers below read requestedUserPk
		// from valueList, not from the holder.
		holder.requestedUserPk = valueList.get(position).requestedUserPk;

		holder.branchName.setText(String
				.valueOf(valueList.get(position).branchName));

		holder.pO_OrderNo.setText(String
				.valueOf(valueList.get(position).pO_OrderNo));

		holder.whyBuyNo.setText(String
				.valueOf(valueList.get(position).whyBuyNo));

		holder.whyBuyStatus.setText(String
				.valueOf(valueList.get(position).whyBuyStatus));
		holder.requestedUser.setText(String
				.valueOf(valueList.get(position).requestedUser));
		holder.productGroupName.setText(String
				.valueOf(valueList.get(position).productGroupName));
		holder.productSubGroupName.setText(String
				.valueOf(valueList.get(position).productSubGroupName));
		holder._whybuy.setTag(position);
		holder._po.setTag(position);
		holder._querydesk.setTag(position);
		// A new listener replaces the old one on each bind. Because it reads the position from the
		// button's tag instead of capturing the position argument, it stays correct after the view
		// is recycled.
		holder._whybuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag(); // Row position set on
														// the button via setTag.

				String whyBuyNo = String
						.valueOf(valueList.get(getPosition).whyBuyNo);
				String requestedUserPk = String
						.valueOf(valueList.get(getPosition).requestedUserPk);
				String companyCode = String
						.valueOf(valueList.get(getPosition).companyCode);

				Bundle bundle = new Bundle();
				bundle.putString("WHYBUYNO", "" + whyBuyNo);
				bundle.putString("COMPANYCODE", "" + companyCode);
				bundle.putString("requestedUserPk", requestedUserPk);
				// Only the why-buy and PO screens receive commImageUrl; the query-desk screen gets
				// just WHYBUYNO and requestedUserPk.
				bundle.putString("commImageUrl", valueList.get(getPosition).commImageUrl);

			MyApp.viewIsAtHome=false;
				Fragment fragment = null;
				fragment = new Fragment_Purchase_WhyBuyapproval();
				fragment.setArguments(bundle);

				// Throws ClassCastException if the adapter was built with a context that is not an
				// AppCompatActivity, such as the application context.
				FragmentManager fragmentManager= ((AppCompatActivity)context).getSupportFragmentManager();

				// Begin a fragment transaction.
				android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Replaces whatever is in content_frame and records the step under the name
				// "WHYBUY", so Back pops back to this list; commit schedules the change rather
				// than running it at once.
				fragmentTransaction.replace(R.id.content_frame, fragment)
						.addToBackStack("WHYBUY");
				fragmentTransaction.commit();

			}
		});

		holder._po.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag(); // Row position set on
														// the button via setTag.

				String pONo = String
						.valueOf(valueList.get(getPosition).pO_OrderNo);
				String createduserfk = String
						.valueOf(valueList.get(getPosition).requestedUserPk);

				Bundle bundle = new Bundle();
				// For the PO screen the requesting user's key is passed as "createduserfk" instead
				// of "requestedUserPk".
				bundle.putString("PONO", "" + pONo);
				bundle.putString("createduserfk", createduserfk);
				bundle.putString("commImageUrl", valueList.get(getPosition).commImageUrl);

				MyApp.viewIsAtHome=false;
				Fragment fragment = null;
				fragment = new Fragment_Purchase_POapproval();
				fragment.setArguments(bundle);

				FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();

				// Begin a fragment transaction.
				android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Recorded on the back stack as "PO", so Back returns to this list.
				fragmentTransaction.replace(R.id.content_frame, fragment)
						.addToBackStack("PO");
				fragmentTransaction.commit();

			}
		});

		holder._querydesk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag(); // Row position set on
														// the button via setTag.

				String whyBuyNo = String
						.valueOf(valueList.get(getPosition).whyBuyNo);
				String requestedUserPk = String
						.valueOf(valueList.get(getPosition).requestedUserPk);

				Bundle bundle = new Bundle();
				// Unlike the why-buy handler, no COMPANYCODE is added here.
				bundle.putString("WHYBUYNO", "" + whyBuyNo);
				bundle.putString("requestedUserPk", requestedUserPk);

				MyApp.viewIsAtHome=false;
				Fragment fragment = null;
				fragment = new Fragment_Purchase_QueryDesk();
				fragment.setArguments(bundle);

				FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();

				// Begin a fragment transaction.
				android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Recorded on the back stack as "QUERYDESK", so Back returns to this list.
				fragmentTransaction.replace(R.id.content_frame, fragment)
						.addToBackStack("QUERYDESK");
				fragmentTransaction.commit();

			}
		});
		return convertView;
	}
}
