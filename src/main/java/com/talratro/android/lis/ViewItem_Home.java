/*
 * Holds two image views and a text view, each null until assigned.
 */
package com.talratro.android.lis;

import android.widget.ImageView;
import android.widget.TextView;

class ViewItem_Home {
	ImageView Icon;
	ImageView home_close;
	TextView Text;
}
