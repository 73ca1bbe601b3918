/*
 * Shows one approval step per row: approver, level, status, remarks and date. It uses the same
 * record type as the other approval adapter but its own row layout and holder. getView inflates or
 * reuses a tagged row, colours the approver, level and status cells green or red from the status
 * text, and fills all five fields. The count, item and id methods serve the list by position.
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

public class ListAdapter_Zform_MB_Approval extends BaseAdapter {

    /**
     * The constructor stores this reference itself, not a copy, so its contents at each call to
     * getView decide what is shown.
     */
    List<Zform_Honda_Approval> valueList;
    Context context;

    public ListAdapter_Zform_MB_Approval(List<Zform_Honda_Approval> list, Context context) {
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
        // The position is returned as the id, so ids shift when rows are inserted or removed.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItem_Zform_MB_Approval viewItem_Zform_MB_Approval;
        View rowView = view;
        try {
            // New rows get a holder with their five text views cached as the tag. A recycled row
            // is trusted to carry that holder, since the tag is cast without a check.
            if (view == null) {
                viewItem_Zform_MB_Approval = new ViewItem_Zform_MB_Approval();
                // A null parent means the root layout parameters from the row layout are not
                // applied to the inflated view.
                rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_zform_mb_approval, null);
                viewItem_Zform_MB_Approval.approvalPerson = (TextView) rowView.findViewById(R.id.approvalPerson);
                viewItem_Zform_MB_Approval.level = (TextView) rowView.findViewById(R.id.level);
                viewItem_Zform_MB_Approval.status = (TextView) rowView.findViewById(R.id.status);
                viewItem_Zform_MB_Approval.remarks = (TextView) rowView.findViewById(R.id.remarks);
                viewItem_Zform_MB_Approval.date = (TextView) rowView.findViewById(R.id.date);
                rowView.setTag(viewItem_Zform_MB_Approval);
            } else {
                viewItem_Zform_MB_Approval = (ViewItem_Zform_MB_Approval) view.getTag();
                rowView = view;
            }

            // A recycled row keeps the colour of whatever it showed before, so each branch resets
            // all three backgrounds. "Approved" anywhere in the text, case-sensitive, gives green;
            // "Rejected" or "approved" gives red.
            if (this.valueList.get(i).status.contains("Approved")) {
                viewItem_Zform_MB_Approval.approvalPerson.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
                viewItem_Zform_MB_Approval.level.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
                viewItem_Zform_MB_Approval.status.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
            } else {
                viewItem_Zform_MB_Approval.approvalPerson.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
                viewItem_Zform_MB_Approval.level.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
                viewItem_Zform_MB_Approval.status.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
            }
            viewItem_Zform_MB_Approval.approvalPerson.setText(String.valueOf(this.valueList.get(i).approvalPerson));
            viewItem_Zform_MB_Approval.level.setText(String.valueOf(this.valueList.get(i).level));
            viewItem_Zform_MB_Approval.status.setText(String.valueOf(this.valueList.get(i).status));
            viewItem_Zform_MB_Approval.remarks.setText(String.valueOf(this.valueList.get(i).remarks));
            viewItem_Zform_MB_Approval.date.setText(String.valueOf(this.valueList.get(i).date));
        } catch (Exception e) {
            Log.e("ZFORM", "err: " + e.toString());
        }
        return rowView;
    }
}
