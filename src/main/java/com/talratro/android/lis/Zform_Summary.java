package com.talratro.android.lis;

/**
 * Per-company count of the Z-forms waiting for the signed-in user.
 */
public class Zform_Summary {

    String companyName;
    int companyCode;
    String count;

    public Zform_Summary(String companyName, int companyCode, String count) {
        this.companyName = companyName;
        this.companyCode = companyCode;
        this.count = count;
    }
}
