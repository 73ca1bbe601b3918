/*
 * Lists one summary row per company code, with a logo, a name and a count shown on a button.
 * getView inflates or reuses a row through a holder in its tag and fills those three views. It
 * then sets a click listener on the count button. At click time the listener finds the row's
 * position from the view tree and switches on that record's company code. Codes 2, 3 and 4 each
 * open a different approval fragment in the content frame and add it to the back stack. Any other
 * code shows a long toast.
 */
package com.talratro.android.lis;

import android.content.Context;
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

public class ListAdapter_Zform_Summary extends BaseAdapter {

    /**
     * The constructor stores the caller's list, not a copy, and click handling reads it when the
     * button is tapped.
     */
    List<Zform_Summary> valueList;
    Context context;

    public ListAdapter_Zform_Summary(List<Zform_Summary> list, Context context) {
        super();
        this.context = context;
        this.valueList = list;
    }

    @Override
    public int getCount() {
        return this.valueList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.valueList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so the same record gets a new id if rows before it change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItem_Zform viewItem_Zform;
        // The holder caches the image, name and count button of a freshly inflated row. A recycled
        // row's tag is cast back to it without a check.
        if (view == null) {
            viewItem_Zform = new ViewItem_Zform();
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_zform_summary, null);
            viewItem_Zform.summary_img = (ImageView) view.findViewById(R.id.purchase_summary_img);
            viewItem_Zform.summary_name = (TextView) view.findViewById(R.id.purchase_summary_name);
            viewItem_Zform.summary_POcount = (Button) view.findViewById(R.id.purchase_summary_POcount);
            view.setTag(viewItem_Zform);
        } else {
            viewItem_Zform = (ViewItem_Zform) view.getTag();
        }
        // The company code is turned into a string and passed to the app's logo lookup. Its result
        // is used as a drawable resource id.
        viewItem_Zform.summary_img.setImageResource(MyApp.GetCompanyLogo(String.valueOf(this.valueList.get(i).companyCode)));
        viewItem_Zform.summary_name.setText(String.valueOf(this.valueList.get(i).companyName));
        viewItem_Zform.summary_POcount.setText(String.valueOf(this.valueList.get(i).count));
        // A new listener replaces the old one on each bind.
        viewItem_Zform.summary_POcount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position comes from the view tree, not from i. This needs the button to be a
                // direct child of the row's root, and the row a direct child of the ListView.
                // Otherwise the casts or the lookup fail.
                ListView listView = (ListView) ((View) view.getParent()).getParent();
                int positionForView = listView.getPositionForView((View) view.getParent());
                // Each of codes 2, 3 and 4 clears the static flag and swaps its own fragment into
                // the content frame under its own back-stack name, so Back returns to this
                // summary. It then returns, so the toast below never shows for these codes.
                switch (valueList.get(positionForView).companyCode) {
                    case 2:
                        MyApp.viewIsAtHome = false;
                        Fragment_Zformapproval_Honda fzHonda = new Fragment_Zformapproval_Honda();
                        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fzHonda).addToBackStack("ZFORMHONDA");
                        ft.commit();
                        return;
                    case 3:
                        MyApp.viewIsAtHome = false;
                        Fragment_Zformapproval_VW fzVW = new Fragment_Zformapproval_VW();
                        FragmentTransaction ft1 = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        ft1.replace(R.id.content_frame, fzVW).addToBackStack("ZFORMVW");
                        ft1.commit();
                        return;
                    case 4:
                        MyApp.viewIsAtHome = false;
                        Fragment_Zformapproval_MB fzMB = new Fragment_Zformapproval_MB();
                        FragmentTransaction ft2 = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        ft2.replace(R.id.content_frame, fzMB).addToBackStack("ZFORMMB");
                        ft2.commit();
                        return;
                    // For any other code, for example 1 or 5, nothing is navigated and only the
                    // toast is shown.
                    default:
                        Toast.makeText(context, "Z-Form View not Avaliable in APP", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }
}
