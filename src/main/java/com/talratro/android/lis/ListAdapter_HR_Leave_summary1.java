/*
 * Shows one leave balance per row, read-only: year, leave type, total, availed, recovered and
 * balance, each shown as String.valueOf of the model field. getView reuses a row holder the same
 * way as the approval list, and it colours the balance on every bind.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_HR_Leave_summary1 extends BaseAdapter {


    /**
     * Looked up from the list's parent layout on every bind.
     */
    TextView list_att_title1;
    static int _fPosition, _attendancepk,_ddlremarks;
    static String _reportingpersonremarks;
    static String _leaveFrm;

    Context context;
    List<HR_Leave_Summary1> valueList;
    static String URL;
     public ListAdapter_HR_Leave_summary1(List<HR_Leave_Summary1> listValue, Context context) {
        this.context = context;
        this.valueList = listValue;
    }

    public int getCount() {
        return this.valueList.size();
    }

    public Object getItem(int i) {
        return this.valueList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;
        final ViewItem_HR_LeaveSummary1 viewItem;

        // The list must sit directly inside a LinearLayout, or this cast throws.
        LinearLayout lParent = (LinearLayout) parent.getParent();
        list_att_title1 = (TextView) lParent.findViewById(R.id.list_leave_title);


        // A new view gets a fresh holder stored as its tag, and a recycled view reuses its holder.
        if (convertView == null) {
            viewItem = new ViewItem_HR_LeaveSummary1();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.raw_hr_leave_summary1, null);
            viewItem.lYear =  rowView.findViewById(R.id.HR_Att_team_lYear);
            viewItem.strLeaveType = rowView.findViewById(R.id.HR_Leave_team_strLeaveType);
            viewItem.intTotal = rowView.findViewById(R.id.HR_Leave_team_intTotal);
            viewItem.intTaken = rowView.findViewById(R.id.HR_Leave_team_Availed);
            viewItem.recover = rowView.findViewById(R.id.HR_Leave_team_recover);
            viewItem.intBalance = rowView.findViewById(R.id.HR_Leave_team_Balance);

            rowView.setTag(viewItem);

        } else {
            viewItem = (ViewItem_HR_LeaveSummary1) convertView.getTag();

        }

        viewItem.lYear.setText(String.valueOf(valueList.get(position).lYear));
        viewItem.strLeaveType.setText(String.valueOf(valueList.get(position).strLeaveType));
        viewItem.intTotal.setText(String.valueOf(valueList.get(position).intTotal));
        viewItem.intTaken.setText(String.valueOf(valueList.get(position).intTaken));
        viewItem.recover.setText(String.valueOf(valueList.get(position).recover));
        // The colour set next compares text, so a balance of 0 turns red but 0.0 or 00 does not.
        // Every other row is set back to black, which a recycled row needs.
        viewItem.intBalance.setText(String.valueOf(valueList.get(position).intBalance));
        // A zero balance is shown in red
        viewItem.intBalance.setTextColor((String.valueOf(valueList.get(position).intBalance).trim().equals("0") ?context.getResources().getColor(R.color.lis_red) :context.getResources().getColor(R.color.Black)));

        return rowView;
    }

}
