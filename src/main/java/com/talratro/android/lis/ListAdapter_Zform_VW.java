/*
 * Binds a list of Zform_VW records into ListView rows, one raw_zform_vw layout per row, with a
 * ViewItem_Zform_VW holder kept in the row's tag so recycled rows skip the findViewById lookups.
 * getView copies every field of the record at the given position into its TextView. It then
 * colours the approval-stage cells and the auditor cell by matching their text against "Rejected",
 * "Approved" and "Not Approved". Each row's button opens Fragment_Zformapproval_VW_Approval for
 * that record through the hosting activity's fragment manager, passing the record's lcNumber and
 * customerName. The list and context are shared with the click handlers, which read the list
 * later, when a button is pressed.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Zform_VW extends BaseAdapter {
    /**
     * Used to get the layout inflater and the colour resources. The click handler also casts it to
     * AppCompatActivity, so the adapter must be built with such an activity.
     */
    Context context;
    /**
     * Held by reference, not copied. getCount, getItem, getView and the click handlers all read
     * this same list, so changes to it show on the next bind.
     */
    List<Zform_VW> valueList;

    public ListAdapter_Zform_VW(List<Zform_VW> valueList, Context context) {
        super();
        this.context = context;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        // The ListView asks for rows only at positions 0 to size - 1, so this size bounds every
        // position that getItem and getView receive.
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a slot in the list rather than a particular
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       final ViewItem_Zform_VW viewItem;

        try {
            // A null convertView means there is no recycled row to reuse: inflate a new one and
            // look up its views once.
            if (convertView == null) {
                viewItem = new ViewItem_Zform_VW();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                // Inflated with no parent, so it is not attached here. The ListView attaches the
                // view that getView returns.
                convertView = inflater.inflate(R.layout.raw_zform_vw,
                        null);

                viewItem.lcNumber = (TextView) convertView.findViewById(R.id.lcNumber);
                viewItem.branchName = (TextView) convertView.findViewById(R.id.branchName);
                viewItem.customerName = (TextView) convertView.findViewById(R.id.customerName);
                viewItem.contactPersonName = (TextView) convertView.findViewById(R.id.contactPersonName);
                viewItem.birthDate = (TextView) convertView.findViewById(R.id.birthDate);
                viewItem.panOrZform = (TextView) convertView.findViewById(R.id.panOrZform);
                viewItem.mobileNo = (TextView) convertView.findViewById(R.id.mobileNo);
                viewItem.email = (TextView) convertView.findViewById(R.id.email);
                viewItem.productDetails = (TextView) convertView.findViewById(R.id.productDetails);
                viewItem.tbsYearMonth = (TextView) convertView.findViewById(R.id.tbsYearMonth);
                viewItem.chassisNo = (TextView) convertView.findViewById(R.id.chassisNo);
                viewItem.engineNo = (TextView) convertView.findViewById(R.id.engineNo);
                viewItem.zoneName = (TextView) convertView.findViewById(R.id.zoneName);
                viewItem.prospectedCardDate = (TextView) convertView.findViewById(R.id.prospectedCardDate);
                viewItem.contractDate = (TextView) convertView.findViewById(R.id.contractDate);
                viewItem.finalZformDate = (TextView) convertView.findViewById(R.id.finalZformDate);
                viewItem.expDelDate = (TextView) convertView.findViewById(R.id.expDelDate);
                viewItem.purchaseDate = (TextView) convertView.findViewById(R.id.purchaseDate);
                viewItem.totalInflow = (TextView) convertView.findViewById(R.id.totalInflow);
                viewItem.outFlowSummary = (TextView) convertView.findViewById(R.id.outFlowSummary);
                viewItem.dealerDiscSummary = (TextView) convertView.findViewById(R.id.dealerDiscSummary);
                viewItem.totalDealerDiscount = (TextView) convertView.findViewById(R.id.totalDealerDiscount);
                viewItem.l0S = (TextView) convertView.findViewById(R.id.l0S);
                viewItem.l1S = (TextView) convertView.findViewById(R.id.l1S);
                viewItem.l1As = (TextView) convertView.findViewById(R.id.l1As);
                viewItem.l2S = (TextView) convertView.findViewById(R.id.l2S);
                viewItem.l3S = (TextView) convertView.findViewById(R.id.l3S);
                viewItem.l4S = (TextView) convertView.findViewById(R.id.l4S);
                viewItem.auditor = (TextView) convertView.findViewById(R.id.auditor);
                viewItem.approvalLevelID = (TextView) convertView.findViewById(R.id.approvalLevelID);
                viewItem.approvalName = (TextView) convertView.findViewById(R.id.approvalName);
                // The status button is the only non-TextView in the holder. Its tag and click
                // listener are reset on every bind further down.
                viewItem.zform_AppStatus = (Button)convertView.findViewById(R.id.zform_AppStatus);

                // The holder is stored as the tag so the else branch can cast it back. That branch
                // relies on every recycled view having come from this adapter.
                convertView.setTag(viewItem);

            } else {
                viewItem = (ViewItem_Zform_VW) convertView.getTag();
            }

            // String.valueOf turns a null field into the literal text "null" rather than failing.
            viewItem.lcNumber.setText(String.valueOf(valueList.get(position).lcNumber));
            viewItem.branchName.setText(String.valueOf(valueList.get(position).branchName));
            viewItem.customerName.setText(String.valueOf(valueList.get(position).customerName));
            viewItem.contactPersonName.setText(String.valueOf(valueList.get(position).contactPersonName));
            viewItem.birthDate.setText(String.valueOf(valueList.get(position).birthDate));
            viewItem.panOrZform.setText(String.valueOf(valueList.get(position).panOrZform));
            viewItem.mobileNo.setText(String.valueOf(valueList.get(position).mobileNo));
            viewItem.email.setText(String.valueOf(valueList.get(position).email));
            viewItem.productDetails.setText(String.valueOf(valueList.get(position).productDetails));
            viewItem.tbsYearMonth.setText(String.valueOf(valueList.get(position).tbsYearMonth));
            viewItem.chassisNo.setText(String.valueOf(valueList.get(position).chassisNo));
            viewItem.engineNo.setText(String.valueOf(valueList.get(position).engineNo));
            viewItem.zoneName.setText(String.valueOf(valueList.get(position).zoneName));
            viewItem.prospectedCardDate.setText(String.valueOf(valueList.get(position).prospectedCardDate));
            viewItem.contractDate.setText(String.valueOf(valueList.get(position).contractDate));
            viewItem.finalZformDate.setText(String.valueOf(valueList.get(position).finalZformDate));
            viewItem.expDelDate.setText(String.valueOf(valueList.get(position).expDelDate));
            viewItem.purchaseDate.setText(String.valueOf(valueList.get(position).purchaseDate));
            viewItem.totalInflow.setText(String.valueOf(valueList.get(position).totalInflow));
            viewItem.outFlowSummary.setText(String.valueOf(valueList.get(position).outFlowSummary));
            viewItem.dealerDiscSummary.setText(String.valueOf(valueList.get(position).dealerDiscSummary));
            viewItem.totalDealerDiscount.setText(String.valueOf(valueList.get(position).totalDealerDiscount));
            viewItem.l0S.setText(String.valueOf(valueList.get(position).l0S));
            viewItem.l1S.setText(String.valueOf(valueList.get(position).l1S));
            viewItem.l1As.setText(String.valueOf(valueList.get(position).l1As));
            viewItem.l2S.setText(String.valueOf(valueList.get(position).l2S));
            viewItem.l3S.setText(String.valueOf(valueList.get(position).l3S));
            viewItem.l4S.setText(String.valueOf(valueList.get(position).l4S));
            viewItem.auditor.setText(String.valueOf(valueList.get(position).auditor));
            viewItem.approvalLevelID.setText(String.valueOf(valueList.get(position).approvalLevelID));
            viewItem.approvalName.setText(String.valueOf(valueList.get(position).approvalName));


            // The order of tests matters. "Rejected" anywhere gives red. Text that is exactly
            // "Approved" after trimming (for example " Approved ") gives green. "Not Approved"
            // fails the exact test and reaches the third branch, giving orange. Anything else,
            // such as "Pending", gets the lis_button_text background with Black text. Every branch
            // sets both colours, so a recycled row never keeps the previous record's colouring. A
            // null l0S makes contains throw, which the catch below logs.
            if (valueList.get(position).l0S.contains("Rejected")) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l0S.trim().compareTo("Approved") == 0) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l0S.contains("Not Approved")) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            if (valueList.get(position).l0S.contains("Rejected")) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l0S.trim().compareTo("Approved") == 0) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l0S.contains("Not Approved")) {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l0S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l0S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            // The same three-way rule as for l0S, applied here to l1S and then to l1As, l2S, l3S
            // and l4S in turn. Each cell is coloured only from its own text.
            if (valueList.get(position).l1S.contains("Rejected")) {
                viewItem.l1S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l1S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l1S.trim().compareTo("Approved") == 0) {
                viewItem.l1S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l1S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l1S.contains("Not Approved")) {
                viewItem.l1S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l1S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l1S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l1S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            if (valueList.get(position).l1As.contains("Rejected")) {
                viewItem.l1As.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l1As.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l1As.trim().compareTo("Approved") == 0) {
                viewItem.l1As.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l1As.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l1As.contains("Not Approved")) {
                viewItem.l1As.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l1As.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l1As.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l1As.setTextColor(context.getResources().getColor(R.color.Black));
            }

            if (valueList.get(position).l2S.contains("Rejected")) {
                viewItem.l2S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l2S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l2S.trim().compareTo("Approved") == 0) {
                viewItem.l2S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l2S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l2S.contains("Not Approved")) {
                viewItem.l2S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l2S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l2S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l2S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            if (valueList.get(position).l3S.contains("Rejected")) {
                viewItem.l3S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l3S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l3S.trim().compareTo("Approved") == 0) {
                viewItem.l3S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l3S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l3S.contains("Not Approved")) {
                viewItem.l3S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l3S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l3S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l3S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            if (valueList.get(position).l4S.contains("Rejected")) {
                viewItem.l4S.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.l4S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l4S.trim().compareTo("Approved") == 0) {
                viewItem.l4S.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.l4S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else if (valueList.get(position).l4S.contains("Not Approved")) {
                viewItem.l4S.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.l4S.setTextColor(context.getResources().getColor(R.color.lis_button_text));
            } else {
                viewItem.l4S.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.l4S.setTextColor(context.getResources().getColor(R.color.Black));
            }

            // Besides colouring itself, the auditor status also colours the lcNumber and
            // branchName cells. They turn green only when the auditor text is exactly "Approved".
            // For "Rejected", "Not Approved" or any other text, such as "Pending", those two cells
            // turn lis_red, even when the auditor cell itself is orange or default.
            if (valueList.get(position).auditor.contains("Rejected")) {
                viewItem.auditor.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.auditor.setTextColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.branchName.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
            } else if (valueList.get(position).auditor.trim().compareTo("Approved") == 0) {
                viewItem.auditor.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.auditor.setTextColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.branchName.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
            } else if (valueList.get(position).auditor.contains("Not Approved")) {
                viewItem.auditor.setBackgroundColor(context.getResources().getColor(R.color.orange));
                viewItem.auditor.setTextColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.branchName.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
            } else {
                viewItem.auditor.setBackgroundColor(context.getResources().getColor(R.color.lis_button_text));
                viewItem.auditor.setTextColor(context.getResources().getColor(R.color.Black));
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.branchName.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
            }



            viewItem.lcNumber.setText(String.valueOf(valueList.get(position).lcNumber));

            // The button's tag carries the row position for the click handler.
            viewItem.zform_AppStatus.setTag(position);

            // A new listener is attached on every bind and replaces whatever the recycled button
            // held before.
            viewItem.zform_AppStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read back from the tag at click time. The record is looked
                    // up in the list as it stands at that moment.
                    int position=(Integer)view.getTag();
                    String value = String.valueOf(valueList.get(position).lcNumber);

                    Bundle bundle = new Bundle();
                    // String concatenation with "" turns a null customerName into the text "null"
                    // instead of storing null in the bundle.
                    bundle.putString("LCNUMBER", ""+value);
                    bundle.putString("NAME", ""+valueList.get(position).customerName);

                    // The shared flag is cleared before the fragment swap.
                    MyApp.viewIsAtHome = false;
                    // This runs later, outside getView's try block. If context is not an
                    // AppCompatActivity, the cast throws here and nothing in this adapter catches
                    // it.
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();

                    final Fragment_Zformapproval_VW_Approval mainFragment = new Fragment_Zformapproval_VW_Approval();
                    mainFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The approval fragment replaces whatever is in content_frame. The transaction
                    // is kept on the back stack under "VWZFORMAPPROVAL", so Back pops it and
                    // brings the previous content back.
                    fragmentTransaction.replace(R.id.content_frame, mainFragment).addToBackStack("VWZFORMAPPROVAL");
                    fragmentTransaction.commit();
                }
            });


        }catch (Exception e){
            // Any failure while binding is only logged under "ZFORM". The view is returned with
            // whatever was set before the failure, and it is still null if inflation had not
            // completed.
            Log.e("ZFORM", "err: "+ e.toString());
        }

        return convertView;
    }
}
