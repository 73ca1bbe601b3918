/*
 * Feeds an expandable list with Purchase_PO_Approval_Tearms groups, and each group's getTermsList
 * gives the Purchase_PO_Tearms rows shown under it. The list view reads sizes through
 * getGroupCount and getChildrenCount, then builds rows with getGroupView and getChildView. Each
 * inflates its layout only when it gets no recycled view, then sets the heading or the serial
 * number, term and description.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_PO_ListAdapter_Terms extends BaseExpandableListAdapter {



    private Context context;
    private ArrayList<Purchase_PO_Approval_Tearms> groupList;
    private ArrayList<Purchase_PO_Approval_Tearms> originalList;

    /**
     * Copies the references into new ArrayLists, so the caller's later adds or removes do not
     * change the adapter, while the group objects stay shared; a null list throws
     * NullPointerException.
     */
    public Purchase_PO_ListAdapter_Terms(Context context, ArrayList<Purchase_PO_Approval_Tearms> groupList) {
        this.context = context;
        this.groupList = new ArrayList<Purchase_PO_Approval_Tearms>();
        this.groupList.addAll(groupList);
        this.originalList = new ArrayList<Purchase_PO_Approval_Tearms>();
        this.originalList.addAll(groupList);

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //Counting the number of items in the groups for exapndable listviews
    @Override
    public int getChildrenCount(int i) {
        // The size comes from the group's terms list at call time; a bad group position throws
        // IndexOutOfBoundsException.
        ArrayList<Purchase_PO_Tearms> termsList = groupList.get(i).getTermsList();
        return termsList.size();
    }

    //Getting the elements groups and children
    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        ArrayList<Purchase_PO_Tearms> termsList = groupList.get(i).getTermsList();
        return termsList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is only the position inside its group, so every group's first term gets 0.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup parent) {

        //Getting group item with the help of group position
        Purchase_PO_Approval_Tearms group = (Purchase_PO_Approval_Tearms) getGroup(i);
        // The group layout is inflated only when no recycled view is passed; otherwise the
        // recycled one is reused with a new heading.
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_group_tearms, null);
        }

        TextView txtHeading1 = (TextView) convertView.findViewById(R.id.purchase_po_tearms_heading1);
        txtHeading1.setText(group.getName().trim());


        return convertView;

    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        //Getting child item with the help of child position and group position
        Purchase_PO_Tearms child = (Purchase_PO_Tearms) getChild(i,i1);
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_child_terms, null);
        }

        TextView tearmsSrno = (TextView) convertView.findViewById(R.id.purchase_PO_Terms_SrNo);
        TextView tearms = (TextView) convertView.findViewById(R.id.purchase_PO_Tearms_Tearms);
        TextView tearmsDesc = (TextView) convertView.findViewById(R.id.purchase_PO_Tearms_Desc);

        // SrNo is an int, so it must go through String.valueOf: setText(3) would be read as a
        // string resource id, while setText("3") shows the digit.
        tearmsSrno.setText(String.valueOf(child.getSrNo()));
        tearms.setText(child.getTerms());
        tearmsDesc.setText(child.getTermsDescription());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }



}
