/*
 * Adapter that shows each HomeItems entry as a raw_home row with its text and icon resource,
 * reusing row views through a ViewItem_Home holder kept in the view's tag.
 */
package com.talratro.android.lis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class ListAdapter_Home extends BaseAdapter {
	private ListView listview;
	private DBManager dbManager;
	Context context;
	PopupWindow popupMessage;
	LinearLayout layoutOfPopup;
	List<HomeItems> valueList;
	static List<String> ArrayData_backup;

	public ListAdapter_Home(List<HomeItems> valueList, Context context) {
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
		return position;
	}

	/**
	 * On a new view it inflates raw_home and caches the text, icon and close views. On a recycled
	 * view it takes them from the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem_Home holder;
		if (convertView == null) {
			holder = new ViewItem_Home();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = vi.inflate(R.layout.raw_home, null);

			holder.Text = (TextView) convertView.findViewById(R.id.home_text);
			holder.Icon = (ImageView) convertView.findViewById(R.id.home_icon);
			holder.home_close = (ImageView) convertView
					.findViewById(R.id.home_close);
			convertView.setTag(holder);
		} else
			holder = (ViewItem_Home) convertView.getTag();

		// Hidden on every bind, recycled views included, so the close icon never shows in these
		// rows; INVISIBLE keeps its space in the layout.
		holder.home_close.setVisibility(View.INVISIBLE);
		holder.Text.setText(String.valueOf(valueList.get(position).Text));
		// getIcon must return a valid drawable resource id, or setImageResource cannot load an
		// image.
		holder.Icon.setImageResource(valueList.get(position).getIcon());

		return convertView;
	}

}
