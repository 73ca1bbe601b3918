/*
 * Binds each why-buy purchase record to a list row showing branch, number, status, requester and
 * product groups. It also sets the query-desk button's right-hand icon from the record's
 * commImageUrl marker. Rows are inflated once and reused through a ViewItem_details_whybuy holder
 * kept in the view's tag. Each row's two buttons carry the row index as their tag. A click reads
 * that index back, packs the record's identifiers into a Bundle and replaces the content_frame
 * fragment with either the why-buy approval screen or the query-desk screen, adding a back-stack
 * entry so Back returns to this list.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class ListAdapter_Purchase_Details_whybuy extends BaseAdapter
{
    /**
     * Backing list, held by reference as passed in; count, items and both click lookups all read
     * it directly.
     */
    List<Purchase_Details_whybuy> valueList;
    /**
     * Used to inflate rows and load drawables, and cast to AppCompatActivity in the click handlers
     * to reach the fragment manager, so it must be one.
     */
    Context context;

    public ListAdapter_Purchase_Details_whybuy(List<Purchase_Details_whybuy> listValue, Context context)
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
        // The id is just the row index, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem_details_whybuy viewItem;
        View v;
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a holder stored as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            viewItem = new ViewItem_details_whybuy();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.raw_purchase_details_whybuy, null);
            viewItem.branchName = (TextView) v.findViewById(R.id.purchase_details_whybuy_branchName_new);
            viewItem.whyBuyNo = (TextView) v.findViewById(R.id.purchase_details_whybuy_whyBuyNo_new);
            viewItem.whyBuyStatus = (TextView) v.findViewById(R.id.purchase_details_whybuy_whyBuyStatus_new);
            viewItem.requestedUser = (TextView) v.findViewById(R.id.purchase_details_whybuy_requestedUser_new);

            viewItem.productGroupName = (TextView) v.findViewById(R.id.purchase_details_whybuy_productGroupName_new);
            viewItem.productSubGroupName = (TextView) v.findViewById(R.id.purchase_details_whybuy_productSubGroupName_new);
            viewItem._whybuy = (Button) v.findViewById(R.id.purchase_details_pO_btnwhybuy1);
            viewItem._querydesk = (Button) v.findViewById(R.id.purchase_details_pO_btnquerydesk1);
            v.setTag(viewItem);
        } else {
            v = convertView;
            // Recycled row: the holder from the first inflate is reused, and the text fields and
            // button tags below are overwritten for the new position.
            viewItem = (ViewItem_details_whybuy) v.getTag();
        }

        // Any exception while binding or wiring clicks is logged under ERR, and the row is still
        // returned.
        try
        {
            Log.e("COMMUNICATION","value: "+valueList.get(position).commImageUrl);
            // pick the query desk icon from the communication marker
            if(valueList.get(position).commImageUrl.trim().contains("2"))
            {
                // Checks run in order, so a marker containing both "2" and "1" gets
                // communication2; trim only strips outer whitespace and does not change these
                // substring tests.
                viewItem._querydesk.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.communication2),null);
            }
            else if(valueList.get(position).commImageUrl.trim().contains("1"))
            {
                viewItem._querydesk.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.communication1),null);
            }
            else if(valueList.get(position).commImageUrl.trim().contains("Communication"))
            {
                // Reached only when neither digit appears, e.g. a marker reading "Communication"
                // with no number.
                viewItem._querydesk.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.communication),null);
            }


            viewItem.branchName.setText(String.valueOf(valueList.get(position).branchName));
            viewItem.whyBuyNo.setText(String.valueOf(valueList.get(position).whyBuyNo));

            viewItem.whyBuyStatus.setText(String.valueOf(valueList.get(position).whyBuyStatus));
            viewItem.requestedUser.setText(String.valueOf(valueList.get(position).requestedBy));
            viewItem.productGroupName.setText(String.valueOf(valueList.get(position).productGroupName));
            viewItem.productSubGroupName.setText(String.valueOf(valueList.get(position).productSubGroupName));





            // The row index is stored on both buttons so the listener code can find which record
            // was clicked when it fires, long after this getView call has returned.
            viewItem._whybuy.setTag(position);
            viewItem._querydesk.setTag(position);
            // The holder also keeps the requester key of the record it currently shows.
            viewItem.requestedUserPk=valueList.get(position).requestedUserPk;
            viewItem._whybuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the index stored by setTag above; the tag must be an Integer or this
                    // cast fails.
                    int position = (Integer) v.getTag();
                    String whyBuyNo= String.valueOf(valueList.get(position).whyBuyNo);
                    String requestedUserPk= String.valueOf(valueList.get(position).requestedUserPk);
                    String companyCode= String.valueOf(valueList.get(position).companyCode);
                    Bundle args = new Bundle();
                    args.putString("WHYBUYNO", "" + whyBuyNo);
                    args.putString("COMPANYCODE", "" + companyCode);
                    args.putString("requestedUserPk", requestedUserPk);

                    // Only the approval screen receives the marker and company code; the
                    // query-desk click sends just the number and requester key.
                    args.putString("commImageUrl", valueList.get(position).commImageUrl);

                    // Cleared before each navigation away from this list.
                    MyApp.viewIsAtHome=false;
                    Fragment fragment = new Fragment_Purchase_WhyBuyapproval();
                    fragment.setArguments(args);
                    // Throws ClassCastException if context is not an AppCompatActivity; the
                    // surrounding catch does not cover this, because onClick runs later, outside
                    // getView.
                    FragmentManager frgmanager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction frgtransaction = frgmanager.beginTransaction();
                    // replace swaps whatever fragment holds content_frame, and the WHYBUY
                    // back-stack entry lets Back restore this list.
                    frgtransaction.replace(R.id.content_frame, fragment).addToBackStack("WHYBUY");
                    frgtransaction.commit();
                }

            });

            viewItem._querydesk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same index lookup as the why-buy button, read from this button's own tag.
                    int position = (Integer) v.getTag();
                    String whyBuyNo= String.valueOf(valueList.get(position).whyBuyNo);
                    String requestedUserPk= String.valueOf(valueList.get(position).requestedUserPk);

                    Bundle args = new Bundle();
                    args.putString("WHYBUYNO", "" + whyBuyNo);
                    args.putString("requestedUserPk", requestedUserPk);
                    MyApp.viewIsAtHome=false;
                    Fragment fragment = new Fragment_Purchase_QueryDesk();
                    fragment.setArguments(args);
                    FragmentManager frgmanager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction frgtransaction = frgmanager.beginTransaction();
                    // Uses its own back-stack entry name, QUERYDESK, separate from the approval
                    // entry.
                    frgtransaction.replace(R.id.content_frame, fragment).addToBackStack("QUERYDESK");
                    frgtransaction.commit();
                }

            });

        }


        catch(Exception e){

            Log.e("ERR","er:"+e.getMessage());
        }

        // v is non-null here because both branches of the convertView test assign it.
        return v;
    }
}
