/*
 * Binds a list of approval records to list rows, one record per row. Each row shows the approver,
 * level, status, remarks and date. getView either reuses a row passed back by the list, through
 * the holder kept in its tag, or inflates a new one. It then colours the first three cells green
 * or red from the status text and fills all five. getCount, getItem and getItemId let the host
 * list size the data and address it by position.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Zform_Honda_Approval extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, so later changes to it appear only when the
     * list asks the adapter again, for example after notifyDataSetChanged.
     */
    List<Zform_Honda_Approval> valueList;
    Context context;

    public ListAdapter_Zform_Honda_Approval(List<Zform_Honda_Approval> list, Context context) {
        super();
        this.context = context;
        this.valueList = list;
    }

    public int getCount() {
        return this.valueList.size();
    }

    public Object getItem(int i) {
        return this.valueList.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the record, when items
        // are inserted or removed.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItem_Zform_Honda_Approval viewItem_Zform_Honda_Approval;
        View rowView = view;
        try {
            // A null view means there is no row to recycle. The layout is inflated and its five
            // text views are cached in a holder stored as the row's tag, so later binds skip
            // findViewById. A non-null view must be a row this adapter inflated, since its tag is
            // cast straight to the holder.
            if (view == null) {
                viewItem_Zform_Honda_Approval = new ViewItem_Zform_Honda_Approval();
                // Inflating with a null parent means the layout parameters on the row layout's
                // root are not applied.
                rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_zform_honda_approval, null);
                viewItem_Zform_Honda_Approval.approvalPerson = (TextView) rowView.findViewById(R.id.approvalPerson);
                viewItem_Zform_Honda_Approval.level = (TextView) rowView.findViewById(R.id.level);
                viewItem_Zform_Honda_Approval.status = (TextView) rowView.findViewById(R.id.status);
                viewItem_Zform_Honda_Approval.remarks = (TextView) rowView.findViewById(R.id.remarks);
                viewItem_Zform_Honda_Approval.date = (TextView) rowView.findViewById(R.id.date);
                rowView.setTag(viewItem_Zform_Honda_Approval);
            } else {
                viewItem_Zform_Honda_Approval = (ViewItem_Zform_Honda_Approval) view.getTag();
                rowView = view;
            }

            // Both branches set all three backgrounds on every bind, because a recycled row would
            // otherwise keep the previous record's colour. The test is a case-sensitive substring
            // match: "Approved" or "Approved at level 2" turns green, while "Pending" or
            // "approved" turns red.
            if (this.valueList.get(i).status.contains("Approved")) {
                viewItem_Zform_Honda_Approval.approvalPerson.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
                viewItem_Zform_Honda_Approval.level.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
                viewItem_Zform_Honda_Approval.status.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
            } else {
                viewItem_Zform_Honda_Approval.approvalPerson.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
                viewItem_Zform_Honda_Approval.level.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
                viewItem_Zform_Honda_Approval.status.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
            }
            viewItem_Zform_Honda_Approval.approvalPerson.setText(String.valueOf(this.valueList.get(i).approvalPerson));
            viewItem_Zform_Honda_Approval.level.setText(String.valueOf(this.valueList.get(i).level));
            viewItem_Zform_Honda_Approval.status.setText(String.valueOf(this.valueList.get(i).status));
            viewItem_Zform_Honda_Approval.remarks.setText(String.valueOf(this.valueList.get(i).remarks));
            viewItem_Zform_Honda_Approval.date.setText(String.valueOf(this.valueList.get(i).date));
        } catch (Exception e) {
            Log.e("ZFORM", "err: " + e.toString());
        }
        return rowView;
    }
}
