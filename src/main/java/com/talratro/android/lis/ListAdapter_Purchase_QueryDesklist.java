/*
 * Lists query-desk communications, one row per Purchase_Whybuy_QueryDesklist, showing a combined
 * date-and-time line, the communicator's name and the remarks. Rows are inflated once and reused
 * via a ViewItem_QueryDesklist holder stored in the view tag. The adapter only displays data and
 * sets no click handlers.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Purchase_QueryDesklist extends BaseAdapter
{
    /**
     * Held by reference, so count and rows follow the caller's list.
     */
    List<Purchase_Whybuy_QueryDesklist> valueList;
    Context context;

    public ListAdapter_Purchase_QueryDesklist(List<Purchase_Whybuy_QueryDesklist> listValue, Context context)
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
        // The row index doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem_QueryDesklist viewItem;
        View v;
        // Inflate and cache the child views only when no recycled row is offered.
        if (convertView == null) {
            viewItem = new ViewItem_QueryDesklist();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.raw_purchase_querydesklist, null);
            viewItem.communicationDate = (TextView) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_datetime);
            viewItem.communicatorName = (TextView) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_name);
            viewItem.remarks = (TextView) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_remarks);
            v.setTag(viewItem);
        } else {
            v = convertView;
            // Reused row: take the cached holder; all three texts are overwritten below.
            viewItem = (ViewItem_QueryDesklist) v.getTag();
        }
        // Date and time are joined with one space, so date D and time T display as "D T"; because
        // this is string concatenation, a null part prints as the text null.
        viewItem.communicationDate.setText(valueList.get(position).getCommunicationDate()+" "+valueList.get(position).getCommunicationTime());
        viewItem.communicatorName.setText(String.valueOf(valueList.get(position).getCommunicatorName()));
        viewItem.remarks.setText(String.valueOf(valueList.get(position).getRemarks()));

        return v;
    }
}
