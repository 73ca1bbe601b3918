/*
 * Holds an image view, a text view and a button, each null until assigned.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewItem_Zform {
	ImageView summary_img;
	TextView summary_name;
	Button summary_POcount;
}
