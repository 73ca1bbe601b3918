/*
 * Holds six text views, each null until assigned; no behavior.
 */
package com.talratro.android.lis;

import android.widget.TextView;

class ViewItem_HR_LeaveSummary1 {
	TextView lYear;
	TextView strLeaveType;
	TextView intTotal;
	TextView intTaken;
	TextView intBalance;
	TextView recover;
}
