/*
 * Feeds an expandable list with Purchase_Whybuy_Approval groups, where each group's getProductList
 * supplies the Purchase_Whybuy_Productlist rows shown under it. The list view gets sizes from
 * getGroupCount and getChildrenCount, then asks getGroupView for each heading and getChildView for
 * each product row. Both inflate a layout only when no recycled view is passed, then fill every
 * text view. The rate, amount, approxRate and appAmount values are parsed from text and shown with
 * two decimals after the R.string.Rs resource.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_Whybuy_ListAdapter extends BaseExpandableListAdapter {


    private Context context;
    private ArrayList<Purchase_Whybuy_Approval> groupList;
    private ArrayList<Purchase_Whybuy_Approval> originalList;

    /**
     * Copies the caller's group references into two new ArrayLists, so later adds or removes on
     * the caller's list do not affect the adapter, while the group objects are shared; a null list
     * throws NullPointerException in addAll.
     */
    public Purchase_Whybuy_ListAdapter(Context context, ArrayList<Purchase_Whybuy_Approval> groupList) {
        this.context = context;
        this.groupList = new ArrayList<Purchase_Whybuy_Approval>();
        this.groupList.addAll(groupList);
        this.originalList = new ArrayList<Purchase_Whybuy_Approval>();
        this.originalList.addAll(groupList);

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //Counting the number of items in the groups for exapndable listviews
    @Override
    public int getChildrenCount(int i) {
        // The child count is read from the group's product list on each call, so it reflects that
        // list at call time; an invalid group position throws IndexOutOfBoundsException.
        ArrayList<Purchase_Whybuy_Productlist> productList = groupList.get(i).getProductList();
        return productList.size();
    }

    //Getting the elements groups and children
    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        ArrayList<Purchase_Whybuy_Productlist> productList = groupList.get(i).getProductList();
        return productList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids are plain positions: group ids run 0, 1, 2 and so on, and child ids
        // restart at 0 inside each group.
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
        Purchase_Whybuy_Approval group = (Purchase_Whybuy_Approval) getGroup(i);
        // The group layout is inflated only when the list offers no recycled view; a reused view
        // keeps its layout and just gets the trimmed name as its heading.
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_whybuyapproval_group, null);
        }

        TextView txtHeading1 = (TextView) convertView.findViewById(R.id.purchase_details_whybuyapproval_heading);
        txtHeading1.setText(group.getName().trim());


        return convertView;

    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        //Getting child item with the help of child position and group position
        Purchase_Whybuy_Productlist child = (Purchase_Whybuy_Productlist) getChild(i,i1);
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_whybuyapproval_child, null);
        }

        // All twelve text views are looked up and written on every call, so recycled rows show
        // only the current product's values.
        TextView mainProductName = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_mainProductName);
        TextView productCode = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_productCode);
        TextView productName = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_productName);
        TextView size = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_size);
        TextView make = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_make);
        TextView unit = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_unit);
        TextView qty = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_qty);
        TextView rate = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_rate);
        TextView amount = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_amount);
        TextView approxRate = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_approxRate);
        TextView appAmount = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_appAmount);
        TextView discription = (TextView) convertView.findViewById(R.id.purchase_whybuyapproval_discription);



        mainProductName.setText(child.getMainProductName());
        productCode.setText(child.getProductCode());
        productName.setText(child.getProductName());
        size.setText(child.getSize());
        make.setText(child.getMake());
        unit.setText(child.getUnit());
        // String.valueOf makes sure setText gets text; if the quantity were an int, setText(int)
        // would instead treat it as a string resource id.
        qty.setText(String.valueOf(child.getQty()));
        // Each money value is trimmed, parsed with Double.valueOf and printed with two decimals in
        // the default locale, so "99.5 " shows as the Rs resource text, a space and "99.50"; text
        // that is not a number throws NumberFormatException, and a null value throws
        // NullPointerException from trim.
        rate.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getRate().trim())));
        amount.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getAmount().trim())));
        approxRate.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getApproxRate().trim())));
        appAmount.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getAppAmount().trim())));
        // The description is set as given, with no trimming or formatting.
        discription.setText(child.getDiscription());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
