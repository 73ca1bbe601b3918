/*
 * Feeds an expandable list with groups of type Purchase_PO_Approval_Productlist, where each group
 * heads one collapsible section and its children are the Purchase_PO_Productlist items from the
 * group's getProductList. The list view asks getGroupCount and getChildrenCount for sizes, then
 * calls getGroupView and getChildView for each visible row. Both look the item up through getGroup
 * or getChild, inflate a row layout only when no recycled view is passed in, and fill its text
 * views. Money fields arrive as text, are parsed, and are shown with two decimals after the
 * R.string.Rs resource.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Purchase_PO_ListAdapter_ProductList extends BaseExpandableListAdapter {


    private Context context;
    /**
     * The groups shown by the list, in display order; group and child positions passed in by the
     * list view index into this list and into each group's product list.
     */
    private ArrayList<Purchase_PO_Approval_Productlist> groupList;
    private ArrayList<Purchase_PO_Approval_Productlist> originalList;

    /**
     * Copies the references from the caller's list into new ArrayLists, so later adds or removes
     * on the caller's list do not change what the adapter shows, while the group objects
     * themselves stay shared; a null list makes addAll throw NullPointerException.
     */
    public Purchase_PO_ListAdapter_ProductList(Context context, ArrayList<Purchase_PO_Approval_Productlist> groupList) {
        this.context = context;
        this.groupList = new ArrayList<Purchase_PO_Approval_Productlist>();
        this.groupList.addAll(groupList);
        this.originalList = new ArrayList<Purchase_PO_Approval_Productlist>();
        this.originalList.addAll(groupList);

    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //Counting the number of items in the groups for exapndable listviews
    @Override
    public int getChildrenCount(int i) {
        // The count is read from the group's product list on every call, so it follows that list
        // as it is at call time; an out-of-range i makes get throw IndexOutOfBoundsException.
        ArrayList<Purchase_PO_Productlist> productList = groupList.get(i).getProductList();
        return productList.size();
    }

    //Getting the elements groups and children
    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        ArrayList<Purchase_PO_Productlist> productList = groupList.get(i).getProductList();
        return productList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, so the third group gets id 2; in getChildId the first child of
        // every group gets id 0, so child ids repeat across groups.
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
        Purchase_PO_Approval_Productlist group = (Purchase_PO_Approval_Productlist) getGroup(i);
        // A null convertView means the list has no recycled row to offer, so the group layout is
        // inflated here; otherwise the passed view is reused and only its text is rewritten.
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_group_product, null);
        }

        TextView txtHeading1 = (TextView) convertView.findViewById(R.id.purchase_po_product_heading1);
        // trim drops surrounding blanks, so a name of "  Steel Pipes " shows as "Steel Pipes".
        txtHeading1.setText(group.getName().trim());


        return convertView;

    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        //Getting child item with the help of child position and group position
        Purchase_PO_Productlist child = (Purchase_PO_Productlist) getChild(i,i1);
        if (convertView == null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.raw_purchase_po_child_product, null);
        }

        // Every text view is looked up and set on each call, recycled rows included, so no value
        // from the row's previous item stays on screen.
        TextView productCategory = (TextView) convertView.findViewById(R.id.purchase_PO_Product_category);
        TextView productCode = (TextView) convertView.findViewById(R.id.purchase_PO_Product_code);
        TextView ProductName = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Name);
        TextView size = (TextView) convertView.findViewById(R.id.purchase_PO_Product_size);
        TextView make = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Make);
        TextView description = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Description);
        TextView quantity = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Quantity);
        TextView unit = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Unit);
        TextView rate = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Rate);
        TextView discountPercentage = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Discount);
        TextView discountAmount = (TextView) convertView.findViewById(R.id.purchase_PO_Product_DiscountAmt);
        TextView netRate = (TextView) convertView.findViewById(R.id.purchase_PO_Product_NetRate);
        TextView amount = (TextView) convertView.findViewById(R.id.purchase_PO_Product_Amount);


        productCategory.setText(child.getMainGroupName());
        productCode.setText(child.getProductCode());
        ProductName.setText(child.getProductName());
        size.setText(child.getSize());
        make.setText(child.getMake());
        description.setText(child.getProduct_Desc());
        // String.valueOf makes sure setText receives text; if a getter returned an int,
        // setText(int) would instead treat it as a string resource id.
        quantity.setText(String.valueOf(child.getQty()));
        unit.setText(String.valueOf(child.getUnit()));
        // Each money value is trimmed, parsed with Double.valueOf and printed with two decimals in
        // the default locale, so " 1250.5" shows as the Rs resource text, a space and "1250.50";
        // text that is not a number throws NumberFormatException, and a null value throws
        // NullPointerException from trim.
        rate.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getRate().trim())));
        discountPercentage.setText(String.valueOf(child.getDis()));
        discountAmount.setText(context.getResources().getString(R.string.Rs)+" "
                +String.format("%.2f",Double.valueOf(child.getDisAmt().trim())));
        netRate.setText(context.getResources().getString(R.string.Rs) +" "
                +String.format("%.2f",Double.valueOf(child.getNetRate().trim())));
        amount.setText(context.getResources().getString(R.string.Rs) +" "
                +String.format("%.2f",Double.valueOf(child.getAmount().trim())));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


}
