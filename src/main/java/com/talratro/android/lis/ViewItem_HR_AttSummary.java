/*
 * Holds two buttons, eight text views, an edit text and a spinner as package-private fields, each
 * null until assigned; it has no behavior.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

class ViewItem_HR_AttSummary {
	Button hr_att_btnsubmit;
	Button hr_att_btnrevise;

	TextView HR_Att_Empname;
	TextView HR_Att_in;
	TextView HR_Att_out;
	TextView HR_Att_date;
	TextView HR_Att_attendance;
	TextView HR_Att_workhours;
	TextView HR_Att_deviationreason;
	TextView HR_Att_EmpReamrsk;

	EditText HR_Att_txtremarks;
	Spinner hr_list_employee;
}
