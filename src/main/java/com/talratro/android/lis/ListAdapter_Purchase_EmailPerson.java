/*
 * Shows each query-desk email recipient as a row with address, name and a checkbox, and writes
 * checkbox clicks back into the selected flag of the matching
 * Purchase_Whybuy_QueryDeskEmailPerson. Because the flag lives in the list items and not in the
 * views, choices survive row recycling and stay readable from the list itself. Rows are reused
 * through a ViewItem_EmailPerson holder stored in the view tag.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Purchase_EmailPerson extends BaseAdapter
{
    Context context;
    List<Purchase_Whybuy_QueryDeskEmailPerson> valueList;

    public ListAdapter_Purchase_EmailPerson(List<Purchase_Whybuy_QueryDeskEmailPerson> listValue, Context context)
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem_EmailPerson viewItem;
        View v;
        // No recycled row: inflate the layout and cache the email, name and checkbox views once.
        if (convertView == null) {
            viewItem = new ViewItem_EmailPerson();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.raw_purchase_querydesk_emailperson, null);
            viewItem.email = (TextView) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_personemail);
            viewItem.name = (TextView) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_mailername);
            viewItem.Select = (CheckBox) v.findViewById(R.id.Purchase_Whybuy_QueryDesklist_checkbox);
            v.setTag(viewItem);
        } else {
            v = convertView;
            viewItem = (ViewItem_EmailPerson) v.getTag();
        }
        // recycled rows must point at the current position
        viewItem.Select.setTag(position);
        // The tick is restored from the model on every bind, so a reused row never shows the
        // previous person's state.
        viewItem.Select.setChecked(valueList.get(position).isSelect());

        viewItem.email.setText(String.valueOf(valueList.get(position).getEmail()));
        viewItem.name.setText(String.valueOf(valueList.get(position).getName()));

        // The holder keeps the login key of the person currently shown in the row.
        viewItem.empLoginPk= valueList.get(position).getEmpLoginPk();
        // A click sets select to the box's new state, so unticking a person takes them off the list.
        viewItem.Select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the checkbox tag, not the outer position, so the handler acts on the person
                // the row shows at click time.
                int position = (Integer) v.getTag();
                valueList.get(position).setSelect(((CheckBox) v).isChecked());
            }
        });

        return v;
    }


}
