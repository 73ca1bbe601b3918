/*
 * Holds one leave-type balance row with total, taken, balance and recover counts for a year.
 */
package com.talratro.android.lis;

public class HR_Leave_Summary1 {
	int intSrNo;
	String strLeaveType;
	int intTotal;
	int intTaken;
	int intBalance;
	String lYear;
	int	  recover;
}
