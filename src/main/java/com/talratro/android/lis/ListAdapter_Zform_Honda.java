/*
 * Binds each Zform_Honda record to a row of text fields. The record number and status cells turn
 * green when the status text contains "Approved" and red otherwise. Rows are inflated once and
 * reused through a ViewItem_Zform_Honda holder stored in the view tag. The row's status button
 * carries its index as a tag; tapping it passes the record's lcNumber and customer name to
 * Fragment_Zformapproval_Honda_Approval, which replaces content_frame and adds a back-stack entry.
 * All binding runs inside one try block that logs failures under ZFORM.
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

public class ListAdapter_Zform_Honda extends BaseAdapter  {

    /**
     * Must be an AppCompatActivity for the status button's navigation cast to succeed.
     */
    Context context;
    List<Zform_Honda> valueList;

    public ListAdapter_Zform_Honda(List<Zform_Honda> listValue, Context context) {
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
        // The row index is used as the id, so ids shift if the list changes order.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Starts as the recycled row; if inflation throws, this is still the value returned.
        View v = convertView;
        try {
            final ViewItem_Zform_Honda viewItem;

            // Fresh row: inflate it, cache every child view in the holder, then store the holder
            // in the tag.
            if (convertView == null) {

                viewItem = new ViewItem_Zform_Honda();
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                v = layoutInflater.inflate(R.layout.raw_zform_honda, null);

                viewItem.lcNumber = (TextView) v.findViewById(R.id.lcNumber);
                viewItem.customerName = (TextView) v.findViewById(R.id.customerName);
                viewItem.inflow = (TextView) v.findViewById(R.id.inflow);
                viewItem.outFlow = (TextView) v.findViewById(R.id.outFlow);
                viewItem.totalRecivable = (TextView) v.findViewById(R.id.totalRecivable);
                viewItem.mobileNumber = (TextView) v.findViewById(R.id.mobileNumber);
                viewItem.eMail = (TextView) v.findViewById(R.id.eMail);
                viewItem.zformDt = (TextView) v.findViewById(R.id.zformDt);
                viewItem.chassisNo = (TextView) v.findViewById(R.id.chassisNo);
                viewItem.remarkByED = (TextView) v.findViewById(R.id.remarkByED);
                viewItem.modelName = (TextView) v.findViewById(R.id.modelName);
                viewItem.variant = (TextView) v.findViewById(R.id.variant);
                viewItem.zFnewStatus = (TextView) v.findViewById(R.id.zFnewStatus);
                viewItem.isTDCar = (TextView) v.findViewById(R.id.isTDCar);
                viewItem.ewFlag = (TextView) v.findViewById(R.id.ewFlag);
                viewItem.zform_AppStatus = (Button) v.findViewById(R.id.zform_AppStatus);
                v.setTag(viewItem);
            } else {
                // Reused row: every text and both background colours below are rewritten, so
                // nothing from the previous record remains.
                viewItem = (ViewItem_Zform_Honda) convertView.getTag();
                v = convertView;
            }

            // contains is case-sensitive and matches anywhere: "Approved by ED" turns green, while
            // "approved" or "Pending" turns red. Both branches set a colour, so a recycled row
            // never keeps the old one.
            if (valueList.get(position).zFnewStatus.contains("Approved")) {
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_green));
                viewItem.zFnewStatus.setBackgroundColor(context.getResources().getColor(R.color.lis_green));

            } else {
                viewItem.lcNumber.setBackgroundColor(context.getResources().getColor(R.color.lis_red));
                viewItem.zFnewStatus.setBackgroundColor(context.getResources().getColor(R.color.lis_red));

            }

            // Each value passes through String.valueOf, so whatever the field type, it is shown as
            // its plain text form.
            viewItem.lcNumber.setText(String.valueOf(valueList.get(position).lcNumber));
            viewItem.customerName.setText(String.valueOf(valueList.get(position).customerName));
            viewItem.inflow.setText(String.valueOf(valueList.get(position).inflow));
            viewItem.outFlow.setText(String.valueOf(valueList.get(position).outFlow));
            viewItem.totalRecivable.setText(String.valueOf(valueList.get(position).totalRecivable));
            viewItem.mobileNumber.setText(String.valueOf(valueList.get(position).mobileNumber));
            viewItem.eMail.setText(String.valueOf(valueList.get(position).eMail));
            viewItem.zformDt.setText(String.valueOf(valueList.get(position).zformDt));
            viewItem.chassisNo.setText(String.valueOf(valueList.get(position).chassisNo));
            viewItem.remarkByED.setText(String.valueOf(valueList.get(position).remarkByED));
            viewItem.modelName.setText(String.valueOf(valueList.get(position).modelName));
            viewItem.variant.setText(String.valueOf(valueList.get(position).variant));
            viewItem.zFnewStatus.setText(String.valueOf(valueList.get(position).zFnewStatus));
            viewItem.isTDCar.setText(String.valueOf(valueList.get(position).isTDCar));
            viewItem.ewFlag.setText(String.valueOf(valueList.get(position).ewFlag));



            // The index is stored on the button so the click handler reads the row shown at click
            // time.
            viewItem.zform_AppStatus.setTag(position);
            viewItem.zform_AppStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads back the Integer tag set during binding.
                    int position = (Integer) v.getTag();
                    String LCNUMBER= String.valueOf(valueList.get(position).lcNumber);
                    Bundle args = new Bundle();
                    args.putString("LCNUMBER", "" + LCNUMBER);
                    // The customer name is passed as is, without the String.valueOf used for
                    // LCNUMBER.
                    args.putString("NAME", valueList.get(position).customerName);
                    MyApp.viewIsAtHome=false;
                    Fragment fragment = new Fragment_Zformapproval_Honda_Approval();
                    fragment.setArguments(args);
                    FragmentManager frgmanager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction frgtransaction = frgmanager.beginTransaction();
                    // The HONDAZFORMAPPROVAL entry lets Back return to this list; the
                    // AppCompatActivity cast just above runs at click time, outside the try block.
                    frgtransaction.replace(R.id.content_frame, fragment).addToBackStack("HONDAZFORMAPPROVAL");
                    frgtransaction.commit();

                }

            });

        }catch (Exception e){
            // Exceptions during binding, such as a null status reaching the contains test, are
            // logged with their type and message, and the row is returned as far as it was bound.
            Log.e("ZFORM","err: "+e.toString());

        }
        return v;

    }
}
