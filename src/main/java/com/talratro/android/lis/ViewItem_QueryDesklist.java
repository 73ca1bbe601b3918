/*
 * Holds three text views, each null until assigned; no behavior.
 */
package com.talratro.android.lis;

import android.widget.TextView;

class ViewItem_QueryDesklist {
	TextView communicationDate;
	TextView communicatorName;
	TextView remarks;
}
