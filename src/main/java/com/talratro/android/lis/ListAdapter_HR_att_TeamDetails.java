/*
 * Binds a list of HR_Att_Details records to rows of the raw_hr_att_teamdetails layout for a
 * ListView. getView reuses the view holder cached in a recycled row's tag, or inflates and caches
 * a new one. It then fills each text field with a placeholder for missing values and colours the
 * date and day by day status. The three remark sections show only when a deviation reason is
 * present. The adapter indexes straight into the list it was given, so every count, item and row
 * reflects that list's current contents.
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

public class ListAdapter_HR_att_TeamDetails extends BaseAdapter {

    Context context;
    /**
     * Backing rows, held by reference; position in every method is a direct index into this list.
     */
    List<HR_Att_Details> valueList;
    static String URL;

    public ListAdapter_HR_att_TeamDetails(List<HR_Att_Details> listValue, Context context) {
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
        // The row index serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;
        ViewItem_HR_TeamDetails viewItem;

        // A null convertView means the ListView has no recycled row to hand back, so the layout is
        // inflated and its views are found once and cached in the tag. Later binds of a reused row
        // take the holder from the tag and skip findViewById.
        if (rowView == null) {
            viewItem = new ViewItem_HR_TeamDetails();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params on the row's root are not
            // resolved against the list.
            rowView = layoutInflater.inflate(R.layout.raw_hr_att_teamdetails, null);

            viewItem.HR_Att_Layout_Deviation = (LinearLayout) rowView.findViewById(R.id.HR_Att_Layout_Deviation);
            viewItem.HR_Att_Layout_Empremarks = (LinearLayout) rowView.findViewById(R.id.HR_Att_Layout_Empremarks);
            viewItem.HR_Att_Layout_Appremarks = (LinearLayout) rowView.findViewById(R.id.HR_Att_Layout_Appremarks);

            viewItem.attDate = (TextView)rowView.findViewById(R.id.HR_Att_details_attDate);
            viewItem.attDay = (TextView)rowView.findViewById(R.id.HR_Att_details_attDay);
            viewItem.intime = (TextView)rowView.findViewById(R.id.HR_Att_detailsintime);
            viewItem.outtime = (TextView)rowView.findViewById(R.id.HR_Att_detailsouttime);
            viewItem.workingHour = (TextView)rowView.findViewById(R.id.HR_Att_detailsworkingHour);
            viewItem.dayStatus = (TextView)rowView.findViewById(R.id.HR_Att_detailsdayStatus);
            viewItem.deviationReason = (TextView)rowView.findViewById(R.id.HR_Att_detailsdeviationReason);
            viewItem.empOtherRemarks = (TextView)rowView.findViewById(R.id.HR_Att_detailsempOtherRemarks);
            viewItem.appByOtherRemarks= (TextView)rowView.findViewById(R.id.HR_Att_detailsappByOtherRemarks);

            rowView.setTag(viewItem);

        } else {
            viewItem = (ViewItem_HR_TeamDetails) rowView.getTag();
        }
                // String.valueOf turns a null field into "null", which contains catches. For
                // example, a null attDate shows "", while a null intime, outtime or workingHour
                // shows "-". Any value whose text contains "null" anywhere is blanked the same
                // way.
                viewItem.attDate.setText(String.valueOf(valueList.get(position).attDate).trim().contains("null") ? "" :String.valueOf(valueList.get(position).attDate));
                viewItem.attDay.setText(String.valueOf(valueList.get(position).attDay).trim().contains("null")  ? "" :String.valueOf(valueList.get(position).attDay));
                viewItem.intime.setText(String.valueOf(valueList.get(position).intime).trim().contains("null")  ? "-" :String.valueOf(valueList.get(position).intime));
                viewItem.outtime.setText(String.valueOf(valueList.get(position).outtime).trim().contains("null")  ? "-" :String.valueOf(valueList.get(position).outtime));
                viewItem.workingHour.setText(String.valueOf(valueList.get(position).workingHour).trim().contains("null")  ? "-" :String.valueOf(valueList.get(position).workingHour));
                viewItem.dayStatus.setText(String.valueOf(valueList.get(position).dayStatus).trim().contains("null") ? "" :String.valueOf(valueList.get(position).dayStatus));

        // Colours are set on every branch because a recycled row still carries the colours it last
        // showed. "S" or "H" gives orange, and "L", "P2", "A", "PL" or "PE" gives red. Any other
        // status, a null one included (it becomes "null"), gives black text on a blue date and
        // day.
        if (String.valueOf(valueList.get(position).dayStatus).trim().equals("S") || String.valueOf(valueList.get(position).dayStatus).trim().equals("H") ) {
                    viewItem.dayStatus.setTextColor(context.getResources().getColor(R.color.orange));
                    viewItem.attDate.setBackgroundColor( context.getResources().getColor(R.color.orange));
                    viewItem.attDay.setBackgroundColor( context.getResources().getColor(R.color.orange));
                } else if (String.valueOf(valueList.get(position).dayStatus).trim().equals("L") || String.valueOf(valueList.get(position).dayStatus).trim().equals("P2") || String.valueOf(valueList.get(position).dayStatus).trim().equals("A")|| String.valueOf(valueList.get(position).dayStatus).trim().equals("PL") || String.valueOf(valueList.get(position).dayStatus).trim().equals("PE")) {
                    viewItem.dayStatus.setTextColor(context.getResources().getColor(R.color.lis_red));
                    viewItem.attDate.setBackgroundColor( context.getResources().getColor(R.color.lis_red));
                    viewItem.attDay.setBackgroundColor( context.getResources().getColor(R.color.lis_red));
                } else {
                    viewItem.dayStatus.setTextColor(context.getResources().getColor(R.color.Black));
                     viewItem.attDate.setBackgroundColor( context.getResources().getColor(R.color.blue));
                        viewItem.attDay.setBackgroundColor( context.getResources().getColor(R.color.blue));
               }

        // All three remark sections are shown or hidden together, keyed only on deviationReason. A
        // null or blank reason hides the employee and approver remarks even when those fields have
        // text. The length and isEmpty checks test the same trimmed string.
        if (String.valueOf(valueList.get(position).deviationReason).trim().contains("null") || (String.valueOf(valueList.get(position).deviationReason).trim()).length() == 0 ||String.valueOf(valueList.get(position).deviationReason).trim().isEmpty()){
            viewItem.HR_Att_Layout_Deviation.setVisibility(View.GONE);
            viewItem.HR_Att_Layout_Empremarks.setVisibility(View.GONE);
            viewItem.HR_Att_Layout_Appremarks.setVisibility(View.GONE);
                } else{
            viewItem.HR_Att_Layout_Deviation.setVisibility(View.VISIBLE);
            viewItem.HR_Att_Layout_Empremarks.setVisibility(View.VISIBLE);
            viewItem.HR_Att_Layout_Appremarks.setVisibility(View.VISIBLE);
                    // Text is set only on the visible branch; a hidden row keeps whatever text it
                    // last held, which is not shown.
                    viewItem.deviationReason.setText(String.valueOf(valueList.get(position).deviationReason).trim().contains("null") ? "" :String.valueOf(valueList.get(position).deviationReason) );
                    viewItem.empOtherRemarks.setText(String.valueOf(valueList.get(position).empOtherRemarks).trim().contains("null") ? "" :String.valueOf(valueList.get(position).empOtherRemarks) );
                    viewItem.appByOtherRemarks.setText(String.valueOf(valueList.get(position).appByOtherRemarks).trim().contains("null") ? "" :String.valueOf(valueList.get(position).appByOtherRemarks) );
                }

        return rowView;

    }
}
