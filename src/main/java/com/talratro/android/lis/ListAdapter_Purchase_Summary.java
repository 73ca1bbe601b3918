/*
 * Renders a per-company purchase summary: each row shows a logo chosen by company code, the
 * company name, and two count buttons for pending why-buys and pending purchase orders. Tapping a
 * non-zero count opens the matching detail fragment in content_frame, passing the company code and
 * count as string arguments and adding a back-stack entry. A zero count shows a toast instead. The
 * row index is worked out from the view hierarchy at click time, so each button must sit directly
 * inside the row root, and the row directly inside a ListView.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class ListAdapter_Purchase_Summary extends BaseAdapter
{
    /**
     * Read directly by both click handlers, so it must still match the ListView's rows when a
     * click arrives.
     */
    List<Purchase_Summary> valueList;
    Context context;

    public ListAdapter_Purchase_Summary(List<Purchase_Summary> listValue_purchase_summary, Context context)
    {
        this.context = context;
        this.valueList = listValue_purchase_summary;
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
        final ViewItem viewItem;
        View v;
        // No recycled row: inflate and cache the logo, name and two buttons in a ViewItem holder.
        if (convertView == null) {
            viewItem = new ViewItem();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.raw_purchase_summary, null);
            viewItem.summary_img = (ImageView) v.findViewById(R.id.purchase_summary_img);
            viewItem.summary_name = (TextView) v.findViewById(R.id.purchase_summary_name);
            viewItem.summary_whybuycount = (Button) v.findViewById(R.id.purchase_summary_whybuycount);
            viewItem.summary_POcount = (Button) v.findViewById(R.id.purchase_summary_POcount);
            v.setTag(viewItem);
        } else {
            v = convertView;
            // Reused row: the cached holder is reused and every value below is rewritten.
            viewItem = (ViewItem) v.getTag();
        }

        //get company img
        viewItem.summary_img.setImageResource(MyApp.GetCompanyLogo(String.valueOf(valueList.get(position).companyCode)));
        viewItem.summary_name.setText(String.valueOf(valueList.get(position).companyName));
        viewItem.summary_whybuycount.setText(String.valueOf(valueList.get(position).countWB));
        viewItem.summary_POcount.setText(String.valueOf(valueList.get(position).countPO));

        // Listeners are recreated on each bind; no position is captured, because the index is
        // worked out when the button is tapped.
        viewItem.summary_POcount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button's parent is taken as the row root and that row's parent as the
                // ListView; any other nesting makes these casts fail.
                View parentRow = (View) v.getParent();
                ListView listView = (ListView) parentRow.getParent();
                // getPositionForView maps the row back to its adapter index, even after the row
                // has been recycled for another item.
                final int POSITION_ITEM = listView.getPositionForView(parentRow);
                String COMPANYFK = String.valueOf(valueList.get(POSITION_ITEM).companyCode);
                int COUNT = valueList.get(POSITION_ITEM).countPO;
                // Only a non-zero count navigates: countPO 3 sends COUNT "3", while 0 shows the
                // "No Pending P.O." toast and stays on this screen.
                if (COUNT!=0)
                {

                    Bundle args = new Bundle();
                    args.putString("COMPANYFK", "" + COMPANYFK);
                    args.putString("COUNT","" + COUNT);
                    // Cleared before the current fragment is replaced.
                    MyApp.viewIsAtHome=false;
                    Fragment fragment = new Fragment_Purchase_Details();
                    fragment.setArguments(args);
                    // The cast requires context to be an AppCompatActivity.
                    FragmentManager frgmanager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction frgtransaction = frgmanager.beginTransaction();
                    // The PENDINGPO back-stack entry lets Back return to this summary.
                    frgtransaction.replace(R.id.content_frame, fragment).addToBackStack("PENDINGPO");
                    frgtransaction.commit();
                } else {Toast.makeText(context, "No Pending P.O.", Toast.LENGTH_LONG).show();}

            }
        });

        viewItem.summary_whybuycount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                View parentRow = (View) v.getParent();
                ListView listView = (ListView) parentRow.getParent();
                final int POSITION_ITEM = listView.getPositionForView(parentRow);
                String COMPANYFK = String.valueOf(valueList.get(POSITION_ITEM).companyCode);
                // Same flow as the P.O. button, but driven by countWB; it opens
                // Fragment_Purchase_Details_whybuy under the PENDINGWHYBUY entry, or shows the "No
                // Pending WhyBuy" toast when the count is 0.
                int COUNT = valueList.get(POSITION_ITEM).countWB;
                if(COUNT!=0)
                {
                    Bundle args = new Bundle();
                    args.putString("COMPANYFK", "" + COMPANYFK);
                    args.putString("COUNT", "" + COUNT);
                    MyApp.viewIsAtHome=false;
                    Fragment fragment = new Fragment_Purchase_Details_whybuy();
                    fragment.setArguments(args);
                    FragmentManager frgmanager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction frgtransaction = frgmanager.beginTransaction();
                    frgtransaction.replace(R.id.content_frame, fragment).addToBackStack("PENDINGWHYBUY");
                    frgtransaction.commit();
                } else {Toast.makeText(context, "No Pending WhyBuy", Toast.LENGTH_LONG).show();}

            }
        });

        return v;
    }
}
