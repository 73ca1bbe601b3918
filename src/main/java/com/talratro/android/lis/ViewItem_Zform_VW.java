/*
 * Holds thirty-one text views and one button as package-private fields, with no methods; each
 * stays null until assigned.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

class ViewItem_Zform_VW {
				
	TextView expDelDate; 
	TextView customerName; 
	TextView chassisNo;
	TextView finalZformDate; 
	TextView zoneName; 
	TextView approvalName;
	TextView productDetails;  
	TextView dealerDiscSummary; 
	/**
	 * The five views l0S to l4S are separate fields, not an array, so each must be looked up and
	 * filled on its own.
	 */
	TextView l0S;
	TextView l1S;
	TextView l2S;
	TextView l3S;
	TextView l4S;
	TextView contractDate; 
	TextView purchaseDate;
	TextView totalDealerDiscount;
	
	TextView totalInflow;
	TextView lcNumber;
	TextView engineNo;
	TextView panOrZform;
	TextView tbsYearMonth;
	TextView auditor; 
	TextView outFlowSummary;
	TextView mobileNo;
	TextView birthDate;
	TextView email;
	TextView approvalLevelID;
	
	TextView prospectedCardDate;  
	TextView contactPersonName;  
	TextView l1As;  
	TextView branchName; 
	 
	Button zform_AppStatus; // Current Approval Information

}
