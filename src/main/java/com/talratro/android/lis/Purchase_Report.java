package com.talratro.android.lis;

/**
 * One employee's approved, rejected and pending counts in a P.O. or WhyBuy report.
 */
public class Purchase_Report {

    String empName;
    int approved;
    int rejected;
    int pending;

    public Purchase_Report(String empName, int approved, int rejected, int pending) {
        this.empName = empName;
        this.approved = approved;
        this.rejected = rejected;
        this.pending = pending;
    }
}
