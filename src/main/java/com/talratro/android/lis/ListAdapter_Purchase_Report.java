/*
 * Shows a per-employee purchase report. Each Purchase_Report row gives the employee name and the
 * approved, rejected and pending counts, with the counts displayed as button labels. Views are
 * cached in a ViewItemReport holder kept in the row's tag and overwritten on every bind. No click
 * handlers are attached here, so the buttons only display values.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Purchase_Report extends BaseAdapter
{
    Context context;
    /**
     * Held by reference; getCount and getView read it directly.
     */
    List<Purchase_Report> valueList;

    public ListAdapter_Purchase_Report(List<Purchase_Report> listValue, Context context)
    {
        this.context = context;
        this.valueList = listValue;
    }

    @Override
    public int getCount() {
        return this.valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItemReport viewItem;
        View v;
        // First use of a row: inflate it and look up the four child views once.
        if (convertView == null) {
            viewItem = new ViewItemReport();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.raw_purchase_report, null);
            viewItem.empName = (TextView) v.findViewById(R.id.purchase_report_empName);
            viewItem.approved = (Button) v.findViewById(R.id.purchase_report_approved);
            viewItem.rejected = (Button) v.findViewById(R.id.purchase_report_rejected);
            viewItem.pending = (Button) v.findViewById(R.id.purchase_report_pending);
            v.setTag(viewItem);
        } else {
            v = convertView;
            // Reused row: take the cached holder instead of searching the view tree again.
            viewItem = (ViewItemReport) v.getTag();
        }

        viewItem.empName.setText(String.valueOf(valueList.get(position).empName));
        // String.valueOf turns each count into button text, e.g. 5 approved shows as "5".
        viewItem.approved.setText(String.valueOf(valueList.get(position).approved));
        viewItem.rejected.setText(String.valueOf(valueList.get(position).rejected));
        viewItem.pending.setText(String.valueOf(valueList.get(position).pending));

        return v;
    }
}
