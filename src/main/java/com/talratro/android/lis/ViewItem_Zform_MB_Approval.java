/*
 * Holds five text views, each null until assigned; no behavior.
 */
package com.talratro.android.lis;

import android.widget.TextView;

class ViewItem_Zform_MB_Approval {

	TextView level;
	TextView approvalPerson;
	TextView status;
	TextView date;
	TextView remarks;

}
