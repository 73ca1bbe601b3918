/*
 * Holds ten text views as package-private fields with no behavior; each stays null until code in
 * the package assigns it.
 */
package com.talratro.android.lis;

import android.widget.TextView;

class ViewItem_HR_AttSummary_Team {

	TextView HR_Att_team_Empname;
	TextView HR_Att_team_Present;
	TextView HR_Att_team_Absent;
	TextView HR_Att_team_HalfDay;
	TextView HR_Att_team_Leave;
	TextView HR_Att_team_Sunday;
	TextView HR_Att_team_Holiday;
	TextView HR_Att_team_LateComing;
	TextView HR_Att_team_EarlyGoing;
	TextView HR_Att_team_total;
}
