/*
 * Feeds an expandable list with attachment data. Each Purchase_Whybuy_Approval2 gives a heading
 * row with its trimmed name. The entries of its getApprovalList, cast to Purchase_Whybuy_Doclist,
 * give child rows with a serial number, a description and a button. Counts, items and ids are read
 * from a private copy of the list passed to the constructor. Recycled rows come back through
 * convertView, so the child binder resets text, button visibility and click listener on every
 * call. Pressing the button hands the entry's download URL to the platform as a view intent.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_Whybuy_ListAdapter2 extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Purchase_Whybuy_Approval2> groupList;
	private ArrayList<Purchase_Whybuy_Approval2> originalList;

	public Purchase_Whybuy_ListAdapter2(Context context, ArrayList<Purchase_Whybuy_Approval2> groupList) {
		this.context = context;
		this.groupList = new ArrayList<Purchase_Whybuy_Approval2>();
		this.groupList.addAll(groupList);
		this.originalList = new ArrayList<Purchase_Whybuy_Approval2>();
		this.originalList.addAll(groupList);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getApprovalList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return  groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  groupList.get(groupPosition).getApprovalList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Purchase_Whybuy_Approval2 groupInfo = (Purchase_Whybuy_Approval2) getGroup(groupPosition);
		if(convertView==null){
			LayoutInflater infalInflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(R.layout.raw_purchase_whybuyapproval_group2, null);
		}

		TextView approvalname = (TextView) convertView.findViewById(R.id.purchase_details_whybuyapproval_heading2);
		approvalname.setText(groupInfo.getName().trim());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Purchase_Whybuy_Doclist approvaldetails = (Purchase_Whybuy_Doclist) getChild(groupPosition, childPosition);
		if(convertView==null){
			LayoutInflater infalInflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(R.layout.raw_purchase_whybuyapproval_child2, null);
		}

		TextView docSrNo = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_doc_no);
		Button docURL = (Button) convertView.findViewById(R.id.purchase_whybuyapproval_doc_url);
		// The tag is rewritten on each bind, so a recycled button carries the current child
		// position rather than the one it first held.
		docURL.setTag(Integer.valueOf(childPosition));
		TextView docDesc = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_doc_desc);
		// Converting with String.valueOf makes setText take text; for an int value, setText would
		// otherwise treat it as a resource id.
		docSrNo.setText(String.valueOf(approvaldetails.getSrno()));
		docDesc.setText(approvaldetails.getAttDesc());

		// A URL that trims to nothing, such as "  ", takes the else branch. The visible branch is
		// still needed because a recycled row may have its button hidden from an earlier row.
		if (!String.valueOf(approvaldetails.getDownloadFileURL()).trim().isEmpty() && String.valueOf(approvaldetails.getDownloadFileURL()).trim().length() != 0) {
			docURL.setVisibility(View.VISIBLE);
		}
		else {
			// Overwrites the description set just above, so rows without a URL show this text
			// instead.
			docDesc.setText("NO ATTACHMENT");
			// INVISIBLE hides the button but keeps its space in the layout, so rows with and
			// without attachments line up.
			docURL.setVisibility(View.INVISIBLE);
		}

		// A fresh listener replaces the old one on each bind and captures this row's
		// approvaldetails, so a recycled button opens the current entry's URL.
		docURL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = String.valueOf(approvaldetails.getDownloadFileURL());
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
