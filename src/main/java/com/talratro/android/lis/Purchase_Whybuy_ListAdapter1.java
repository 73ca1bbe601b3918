/*
 * Feeds an expandable list with approval data. Each Purchase_Whybuy_Approval1 in the copied
 * groupList becomes a heading row that shows its trimmed name. The entries of its getApprovalList
 * become the child rows under it. The framework asks for counts first, then binds each visible row
 * through the view methods, which read items via getGroup and getChild. Rows are recycled through
 * convertView, so each view method inflates a layout only when handed null and otherwise
 * overwrites every text field it shows. Child rows cast each entry to
 * Purchase_Whybuy_approvalinformation, so every group's approval list must hold that type.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_Whybuy_ListAdapter1 extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Purchase_Whybuy_Approval1> groupList;
	private ArrayList<Purchase_Whybuy_Approval1> originalList;

	public Purchase_Whybuy_ListAdapter1(Context context, ArrayList<Purchase_Whybuy_Approval1> groupList) {
		this.context = context;
		// The adapter works on its own copy of the list, so adding or removing groups in the
		// caller's list later does not change the counts reported here; the group objects
		// themselves are shared, not copied.
		this.groupList = new ArrayList<Purchase_Whybuy_Approval1>();
		this.groupList.addAll(groupList);
		this.originalList = new ArrayList<Purchase_Whybuy_Approval1>();
		this.originalList.addAll(groupList);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group reports its own child count; for example, a group whose approval list holds 3
		// entries expands into 3 rows.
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
		// Ids are raw positions, and the child id ignores the group, so child 1 of group 0 and
		// child 1 of group 2 both get id 1.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Purchase_Whybuy_Approval1 groupInfo = (Purchase_Whybuy_Approval1) getGroup(groupPosition);
		if(convertView==null){
			LayoutInflater infalInflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(R.layout.raw_purchase_whybuyapproval_group1, null);
		}

		TextView approvalname = (TextView) convertView.findViewById(R.id.purchase_details_whybuyapproval_heading1);
		approvalname.setText(groupInfo.getName().trim());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Purchase_Whybuy_approvalinformation approvaldetails = (Purchase_Whybuy_approvalinformation) getChild(groupPosition, childPosition);
		if(convertView==null){
			LayoutInflater infalInflater = (LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(R.layout.raw_purchase_whybuyapproval_child1, null);
		}

		TextView approvalaLevel = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approvalinfo_aLevel);
		TextView approvalname = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approvalinfo_name);
		TextView approvalaStatus = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approvalinfo_astaus);
		TextView approvalDate = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approvalinfo_adate);
		TextView approvalRemarks = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approvalinfo_remarks);
		approvalaLevel.setText(approvaldetails.getaLevel());
		approvalname.setText(approvaldetails.getName());
		approvalaStatus.setText(approvaldetails.getAstaus());
		approvalDate.setText(approvaldetails.getAdate());
		approvalRemarks.setText(approvaldetails.getRemarks());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
