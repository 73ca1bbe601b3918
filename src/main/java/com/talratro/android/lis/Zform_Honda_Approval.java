/*
 * Fields only: seven strings and a boolean, with no accessors, so package code sets them directly.
 */
package com.talratro.android.lis;

public class Zform_Honda_Approval {

	String lcNumber; 
	String level;
	String approvalPerson;
	String status;
	String date;
	String remarks;
	String levelForApproval;
	boolean showbtnApproval;
}
