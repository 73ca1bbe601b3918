/*
 * Binds Zform_Honda_Approval records into rows of the raw_zform_mb_approval layout, one row per
 * approval entry, reusing a ViewItem_Zform_VW_Approval holder kept in each row's tag. Each bind
 * colours the person, level and status cells from the status text, then writes all five fields as
 * text. The rows have no click handling.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Zform_VW_Approval extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so changes to it show on the next bind.
     */
    List<Zform_Honda_Approval> valueList;

    public ListAdapter_Zform_VW_Approval(List<Zform_Honda_Approval> valueList, Context context) {
        super();
        this.context = context;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not a value taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem_Zform_VW_Approval viewItem;

        try {
            if (convertView == null) {
                viewItem = new ViewItem_Zform_VW_Approval();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.raw_zform_mb_approval,
                        null);

                viewItem.approvalPerson = (TextView)convertView.findViewById(R.id.approvalPerson);
                viewItem.level = (TextView)convertView.findViewById(R.id.level);
                viewItem.status = (TextView)convertView.findViewById(R.id.status);
                viewItem.remarks = (TextView)convertView.findViewById(R.id.remarks);
                viewItem.date = (TextView)convertView.findViewById(R.id.date);

                convertView.setTag(viewItem);

            } else {
                // A recycled row already carries its holder in the tag, so no lookups are
                // repeated.
                viewItem = (ViewItem_Zform_VW_Approval) convertView.getTag();
            }

            // This is a substring test, so "Not Approved" also contains "Approved" and turns
            // green, while "Rejected" or "Pending" turn red. Remarks and date are never
            // recoloured. A null status throws here before any text is set; the catch logs it.
            if (valueList.get(position).status.contains("Approved")) {
                viewItem.approvalPerson.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.level.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.status.setBackgroundColor(context.getResources().getColor(R.color.lis_green));

            } else {
                viewItem.approvalPerson.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.level.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.status.setBackgroundColor(context.getResources().getColor(R.color.lis_red));

            }

            viewItem.approvalPerson.setText(String.valueOf(valueList.get(position).approvalPerson));
            viewItem.level.setText(String.valueOf(valueList.get(position).level));
            viewItem.status.setText(String.valueOf(valueList.get(position).status));
            viewItem.remarks.setText(String.valueOf(valueList.get(position).remarks));
            viewItem.date.setText(String.valueOf(valueList.get(position).date));



        }catch (Exception e){
            // The exception is logged under "ZFORM" and the view is returned as far as it was
            // bound.
            Log.e("ZFORM", "err: "+ e.toString());
        }

        return convertView;
    }
}
