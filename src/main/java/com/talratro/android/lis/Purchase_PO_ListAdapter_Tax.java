/*
 * Feeds an expandable list with Purchase_PO_Approval_Tax groups, where each group's getTaxList
 * supplies the Purchase_PO_Tax rows beneath it. The list view reads the sizes from getGroupCount
 * and getChildrenCount, then fills the rows by calling getGroupView and getChildView. Each of
 * these inflates its layout only when no recycled view is given and rewrites all of its text
 * views. The tax amount is shown as a whole number after the R.string.Rs resource.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_PO_ListAdapter_Tax extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Purchase_PO_Approval_Tax> groupList;
    private ArrayList<Purchase_PO_Approval_Tax> originalList;

    /**
     * The caller's list is copied into fresh ArrayLists, so adding or removing items there later
     * does not reach the adapter, but the tax group objects are shared; passing null throws
     * NullPointerException in addAll.
     */
    public Purchase_PO_ListAdapter_Tax(Context context, ArrayList<Purchase_PO_Approval_Tax> groupList) {
        this.context = context;
        this.groupList = new ArrayList<Purchase_PO_Approval_Tax>();
        this.groupList.addAll(groupList);
        this.originalList = new ArrayList<Purchase_PO_Approval_Tax>();
        this.originalList.addAll(groupList);

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //Counting the number of items in the groups for exapndable listviews
    @Override
    public int getChildrenCount(int i) {
        // The count is read from the group's tax list on each call; an out-of-range group position
        // makes get throw IndexOutOfBoundsException.
        ArrayList<Purchase_PO_Tax> taxList = groupList.get(i).getTaxList();
        return taxList.size();
    }

    //Getting the elements groups and children
    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        ArrayList<Purchase_PO_Tax> taxList = groupList.get(i).getTaxList();
        return taxList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // The id is the group's position, so the first group gets 0.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup parent) {

        //Getting group item with the help of group position
        Purchase_PO_Approval_Tax group = (Purchase_PO_Approval_Tax) getGroup(i);
        // The group layout is inflated only when the list hands in no reusable view; a recycled
        // view keeps its layout and just gets a new heading.
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_group_tax, null);
        }

        TextView txtHeading1 = (TextView) convertView.findViewById(R.id.purchase_po_tax_heading1);
        txtHeading1.setText(group.getName().trim());


        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        //Getting child item with the help of child position and group position
        Purchase_PO_Tax child = (Purchase_PO_Tax) getChild(i,i1);
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_child_tax, null);
        }

        // All five text views are found and set on every call, so a recycled row never keeps a
        // value from its earlier tax item.
        TextView taxDescription = (TextView) convertView.findViewById(R.id.purchase_PO_Tax_Description);
        TextView taxMode = (TextView) convertView.findViewById(R.id.purchase_PO_Tax_Mode);
        TextView taxBasis = (TextView) convertView.findViewById(R.id.purchase_PO_Tax_Basis);
        TextView tax = (TextView) convertView.findViewById(R.id.purchase_PO_Tax_Tax);
        TextView amount = (TextView) convertView.findViewById(R.id.purchase_PO_Tax_Amount);


        taxDescription.setText(child.getTaxDesc());
        taxMode.setText(child.getTaxMode());
        taxBasis.setText(child.getTaxBasis());
        // The percentage is already a String, so String.valueOf passes it through unchanged,
        // except that a null percentage is shown as the text "null".
        tax.setText(String.valueOf(child.getTaxPercentage()));
        // taxAmount is an int, so it is joined as a whole number without decimal formatting: 150
        // shows as the Rs resource text, a space and "150".
        amount.setText(context.getResources().getString(R.string.Rs)+" "
                +String.valueOf(child.getTaxAmount()));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

}
