/*
 * Holds an image view, a text view and two buttons, each null until assigned.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewItem {
	ImageView summary_img;
	TextView summary_name;
	Button summary_POcount;
	Button summary_whybuycount;
}
