/*
 * Holds nine text views, one edit text and three buttons as package-private fields with no
 * behavior, each null until assigned.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class ViewItem_HR_LeaveSummary {
	TextView HR_Leave_Empname;
	TextView HR_Leave_Designation;
	TextView HR_Leave_department;
	TextView HR_Leave_Type;
	TextView HR_Leave_leavefrom;
	TextView HR_Leave_leaveto;
	TextView HR_Leave_DayType;
	TextView HR_Leave_days;
	TextView HR_Leave_empremarks;
	EditText HR_Leave_txtremarks;
	Button hr_leave_btnrevise;
	Button hr_Leave_btnApprove;
	Button hr_Leave_btnReject;
}
