/*
 * Holds a company's name and code together with two int counts, countPO and countWB, with a getter
 * and setter for each.
 */
package com.talratro.android.lis;

public class Purchase_Summary {


    /**
     * These fields have no access modifier, so other classes in this package can read or change
     * them directly without using the getters and setters.
     */
    String companyName;
    int companyCode;
    int countPO;
    int countWB;

    public Purchase_Summary(String companyName, int companyCode, int countPO, int countWB) {
        this.companyName = companyName;
        this.companyCode = companyCode;
        this.countPO = countPO;
        this.countWB = countWB;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public int getCountPO() {
        return countPO;
    }

    public void setCountPO(int countPO) {
        this.countPO = countPO;
    }

    public int getCountWB() {
        return countWB;
    }

    public void setCountWB(int countWB) {
        this.countWB = countWB;
    }
}
