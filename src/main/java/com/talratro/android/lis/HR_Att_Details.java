/*
 * Holds one day of an employee's attendance record: times, working hours, status, deviation
 * reason, approval remarks and record keys, all stored as strings.
 */
package com.talratro.android.lis;

public class HR_Att_Details {
    String attDate;
    String attDay;
    String attLastRecevd;
    String intime;
    String outtime;
    String workingHour;
    String dayStatus;
    String  deviationReason;
    String appOther;
    String appByOtherRemarks;
    String inStatus;
    String outStatus;
    String lhrnofk;
    String dayStatusAprvBy;
    String empName;
    String attpk;
    String dateField;

    String empOtherRemarks;
}
