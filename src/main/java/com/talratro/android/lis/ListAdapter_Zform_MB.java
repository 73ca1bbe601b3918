/*
 * Shows one row per record, with about twenty text fields. Each row has two buttons that open
 * further screens for that record. getView inflates or reuses a row through a tagged holder and
 * colours two cells from the pending-from text. It then fills every field and stores the row
 * position in each button's tag. Each button's click listener reads that position back, builds a
 * Bundle keyed by the record's LC number and swaps a new fragment into the activity's content
 * frame. The swap is added to the back stack so Back returns to this list.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.os.Bundle;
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

public class ListAdapter_Zform_MB extends BaseAdapter {

    /**
     * The constructor keeps the caller's list itself, not a copy, and the click listeners read it
     * at click time, so they see whatever the list holds then.
     */
    List<Zform_MB> valueList;
    Context context;

    public ListAdapter_Zform_MB(List<Zform_MB> list, Context context) {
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
        // Ids equal positions, so they are not stable when the list changes.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItem_Zform_MB viewItem_Zform_MB;
        View rowView = view;
        try {
            // Only a fresh row is inflated and looked up. The holder caches all twenty text views
            // and both buttons and is saved as the row's tag. A recycled row's tag must be such a
            // holder, or the cast throws and is caught below.
            if (view == null) {
                viewItem_Zform_MB = new ViewItem_Zform_MB();
                rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_zform_mb, null);
                viewItem_Zform_MB.lcNumber = (TextView) rowView.findViewById(R.id.lcNumber);
                viewItem_Zform_MB.chassisNo = (TextView) rowView.findViewById(R.id.chassisNo);
                viewItem_Zform_MB.finalZformDate = (TextView) rowView.findViewById(R.id.finalZformDate);
                viewItem_Zform_MB.customerName = (TextView) rowView.findViewById(R.id.customerName);
                viewItem_Zform_MB.totalInflow = (TextView) rowView.findViewById(R.id.totalInflow);
                viewItem_Zform_MB.totalOutFlow = (TextView) rowView.findViewById(R.id.totalOutFlow);
                viewItem_Zform_MB.mobileNo = (TextView) rowView.findViewById(R.id.mobileNo);
                viewItem_Zform_MB.wholesaleCarType = (TextView) rowView.findViewById(R.id.wholesaleCarType);

                viewItem_Zform_MB.createdLocation = (TextView) rowView.findViewById(R.id.createdLocation);
                viewItem_Zform_MB.expDelDateNew = (TextView) rowView.findViewById(R.id.expDelDateNew);
                viewItem_Zform_MB.productName = (TextView) rowView.findViewById(R.id.productName);
                viewItem_Zform_MB.totalDealerDiscount = (TextView) rowView.findViewById(R.id.totalDealerDiscount);
                viewItem_Zform_MB.pendingFrom = (TextView) rowView.findViewById(R.id.pendingFrom);
                viewItem_Zform_MB.contractDateNew = (TextView) rowView.findViewById(R.id.contractDateNew);
                viewItem_Zform_MB.eDealerNo = (TextView) rowView.findViewById(R.id.eDealerNo);
                viewItem_Zform_MB.earningWithclaim = (TextView) rowView.findViewById(R.id.earningWithclaim);
                viewItem_Zform_MB.netEarning = (TextView) rowView.findViewById(R.id.netEarning);
                viewItem_Zform_MB.vchstatus = (TextView) rowView.findViewById(R.id.vchstatus);
                viewItem_Zform_MB.approvalLevel = (TextView) rowView.findViewById(R.id.approvalLevel);
                viewItem_Zform_MB.approvalPerson = (TextView) rowView.findViewById(R.id.approvalPerson);

                viewItem_Zform_MB.zform_AppStatus = (Button) rowView.findViewById(R.id.zform_AppStatus);
                viewItem_Zform_MB.zform_View = (Button) rowView.findViewById(R.id.zform_View);
                rowView.setTag(viewItem_Zform_MB);
            } else {
                viewItem_Zform_MB = (ViewItem_Zform_MB) view.getTag();
                rowView = view;
            }
            // Only the LC number and pending-from cells are coloured, and both are set in each
            // branch so a recycled row drops its old colour. The match is a case-sensitive
            // substring: "Approved" gives green, "Pending from level 1" gives red.
            if (this.valueList.get(i).pendingFrom.contains("Approved")) {
                viewItem_Zform_MB.lcNumber.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
                viewItem_Zform_MB.pendingFrom.setBackgroundColor(this.context.getResources().getColor(R.color.lis_green));
            } else {
                viewItem_Zform_MB.lcNumber.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
                viewItem_Zform_MB.pendingFrom.setBackgroundColor(this.context.getResources().getColor(R.color.lis_red));
            }
            viewItem_Zform_MB.lcNumber.setText(String.valueOf(this.valueList.get(i).lcNumber));
            viewItem_Zform_MB.chassisNo.setText(String.valueOf(this.valueList.get(i).chassisNo));
            viewItem_Zform_MB.finalZformDate.setText(String.valueOf(this.valueList.get(i).finalZformDate));
            viewItem_Zform_MB.customerName.setText(String.valueOf(this.valueList.get(i).customerName));
            viewItem_Zform_MB.totalInflow.setText(String.valueOf(this.valueList.get(i).totalInflow));
            viewItem_Zform_MB.totalOutFlow.setText(String.valueOf(this.valueList.get(i).totalOutFlow));
            viewItem_Zform_MB.mobileNo.setText(String.valueOf(this.valueList.get(i).mobileNo));
            viewItem_Zform_MB.wholesaleCarType.setText(String.valueOf(this.valueList.get(i).wholesaleCarType));

            viewItem_Zform_MB.createdLocation.setText(String.valueOf(this.valueList.get(i).createdLocation));
            viewItem_Zform_MB.expDelDateNew.setText(String.valueOf(this.valueList.get(i).expDelDateNew));
            viewItem_Zform_MB.productName.setText(String.valueOf(this.valueList.get(i).productName));
            viewItem_Zform_MB.totalDealerDiscount.setText(String.valueOf(this.valueList.get(i).totalDealerDiscount));
            viewItem_Zform_MB.pendingFrom.setText(String.valueOf(this.valueList.get(i).pendingFrom));
            viewItem_Zform_MB.contractDateNew.setText(String.valueOf(this.valueList.get(i).contractDateNew));
            viewItem_Zform_MB.eDealerNo.setText(String.valueOf(this.valueList.get(i).eDealerNo));
            viewItem_Zform_MB.earningWithclaim.setText(String.valueOf(this.valueList.get(i).earningWithclaim));

            viewItem_Zform_MB.netEarning.setText(String.valueOf(this.valueList.get(i).netEarning));
            viewItem_Zform_MB.vchstatus.setText(String.valueOf(this.valueList.get(i).vchstatus));
            viewItem_Zform_MB.approvalLevel.setText(String.valueOf(this.valueList.get(i).approvalLevel));
            viewItem_Zform_MB.approvalPerson.setText(String.valueOf(this.valueList.get(i).approvalPerson));


            // The listeners are created anew on each bind but take the index from the button's tag
            // at click time. Row 5 reused for row 12 therefore opens record 12, because its tag
            // was just overwritten.
            viewItem_Zform_MB.zform_AppStatus.setTag(i);//Assign index for click listener
            viewItem_Zform_MB.zform_View.setTag(i);//Assign index for click listener
            // The view button passes only the LC number, under the key LCNUMBER, to the full-view
            // fragment.
            viewItem_Zform_MB.zform_View.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String lcNumber = String.valueOf(valueList.get((Integer) view.getTag()).lcNumber);
                    Bundle bundle = new Bundle();
                    bundle.putString("LCNUMBER", lcNumber + "");
                    // This static flag is cleared before each navigation here, as the summary
                    // adapter does before its own.
                    MyApp.viewIsAtHome = false;
                    Fragment_Zformapproval_MB_viewfull fzMBVW = new Fragment_Zformapproval_MB_viewfull();
                    fzMBVW.setArguments(bundle);
                    // The cast requires the adapter's context to be an AppCompatActivity. This
                    // code runs at click time, outside getView's try block, so a failure here is
                    // not caught by it.
                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    // Replace removes the current fragment from the content frame. The back-stack
                    // entry lets Back undo the swap and bring the list back.
                    ft.replace(R.id.content_frame, fzMBVW).addToBackStack("MBZFORMVIEW");
                    ft.commit();
                }
            });
            // The approval button passes the LC number and also the customer name, under the key
            // NAME, to the approval fragment.
            viewItem_Zform_MB.zform_AppStatus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String lcNumber = String.valueOf(valueList.get((Integer) view.getTag()).lcNumber);
                    Bundle bundle = new Bundle();
                    bundle.putString("LCNUMBER", lcNumber + "");
                    bundle.putString("NAME", valueList.get((Integer) view.getTag()).customerName);
                    MyApp.viewIsAtHome = false;
                    Fragment_Zformapproval_MB_Approval fzMBApproval = new Fragment_Zformapproval_MB_Approval();
                    fzMBApproval.setArguments(bundle);
                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fzMBApproval).addToBackStack("MBZFORMAPPROVAL");
                    ft.commit();
                }
            });

        } catch (Exception e) {
            Log.e("ZFORM", "err: " + e.toString());
        }
        return rowView;
    }
}
