/*
 * Holds twenty text views and two buttons as package-private fields, with no methods. Each field
 * stays null until code in the same package assigns it.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

class ViewItem_Zform_MB {

	TextView lcNumber; 
	TextView contractDateNew; 
	TextView eDealerNo; 
	TextView customerName; 
	TextView mobileNo;
	TextView expDelDateNew; 
	TextView chassisNo; 
	TextView totalDealerDiscount; 
	TextView netEarning; 
	TextView earningWithclaim; 
	TextView vchstatus;  
	TextView wholesaleCarType;
	TextView totalInflow;
	TextView totalOutFlow;

	TextView createdLocation;
	TextView finalZformDate;
	TextView approvalPerson;
	TextView approvalLevel;
	TextView pendingFrom;
	TextView productName;
	Button zform_View; // Zform Details
	Button zform_AppStatus; // Current Approval Information

}
