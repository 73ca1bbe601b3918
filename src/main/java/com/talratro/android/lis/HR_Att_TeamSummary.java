/*
 * Holds one employee's team attendance counts and their total as integers.
 */
package com.talratro.android.lis;

public class HR_Att_TeamSummary {
    String empRef;
    String name;
    int p;
    int p2;
    int a;
    int l;
    int h;
    int total;
    int pl;
    int s;

    int   pe;
}
