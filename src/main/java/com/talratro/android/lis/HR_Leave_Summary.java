/*
 * Holds one leave request: dates, day types, leave type, contact number, remarks, approval and
 * status codes, balance, attachment path and record keys. Keys, counts and status codes are ints,
 * while the dates, day names and the leave balance are strings.
 */
package com.talratro.android.lis;

public class HR_Leave_Summary {
    int leavePk;
    String                   leaveFrm;
    String                   leaveTo;
    int                      empref;
    String                   empContNumber;
    String                   empRemarks;
    int                      aprvDay   ;
    int                      leaveStatus ;
    String                   isDeleted;
    String                   repPerson;
    String                   leaveType ;
    String                   name;
    int                      noOfDay;
    String                   leaveBalance;
    String                    dayFrm       ;
    String                    dayTo        ;
    String                    dayType      ;
    String                    subDept;
    String                    location_name;
    int                      dayTypePk;
    String                   fileUpLoadPath;
    int                      leaveTypePk;
    String                   gDes;
}
