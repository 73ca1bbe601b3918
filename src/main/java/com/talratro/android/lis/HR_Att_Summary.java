/*
 * Holds one attendance summary row for an employee, with date and day, in and out times, status,
 * remarks, designation and location; only attpk is numeric.
 */
package com.talratro.android.lis;

public class HR_Att_Summary  {
    int attpk;
    String attDate;
    String intime;
    String outtime;
    String workingHour;
    String deviationReason;
    String dayStatus;
    String appOther;
    String appByOtherRemarks;
    String empOtherRemarks;
    String inStatus;
    String outStatus;
    String empRef;
    String name;
    String gDes;
    String attDay;
    String fullattadate;
    String location_name;
}
