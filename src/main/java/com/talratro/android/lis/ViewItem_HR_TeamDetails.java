/*
 * Holds nine text views and three linear layouts as package-private fields with no behavior, each
 * null until code in the package assigns it.
 */
package com.talratro.android.lis;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewItem_HR_TeamDetails {

	TextView attDate;
	TextView attDay;
	TextView dayStatus;
	TextView intime;
	TextView outtime;
	TextView workingHour;
	TextView deviationReason;
	TextView empOtherRemarks;
	TextView appByOtherRemarks;

	LinearLayout HR_Att_Layout_Deviation;
	LinearLayout HR_Att_Layout_Empremarks;
	LinearLayout HR_Att_Layout_Appremarks;
}
