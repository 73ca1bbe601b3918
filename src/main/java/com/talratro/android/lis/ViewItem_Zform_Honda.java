/*
 * Holds fifteen text views and one button, each null until assigned. The text views are named like
 * the first fifteen fields of the matching data class.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

class ViewItem_Zform_Honda {

	TextView lcNumber;
	TextView customerName ;
	TextView inflow ;
	TextView outFlow;
	TextView totalRecivable;
	TextView mobileNumber;
	TextView eMail;
	TextView zformDt;
	TextView chassisNo;
	TextView remarkByED;
	TextView modelName;
	TextView variant;
	TextView zFnewStatus;
	TextView isTDCar;
	TextView ewFlag;

	Button zform_AppStatus; // Current Approval Information
}
