/*
 * Holds one tax line for display in the tax expandable list: its description, mode, basis and
 * percentage as text, and the amount as an int. The adapter shows the percentage as given and the
 * amount prefixed by the R.string.Rs resource.
 */
package com.talratro.android.lis;

public class Purchase_PO_Tax {

    private String taxDesc = "";
    private String taxMode = "";
    private String taxBasis = "";
    private String taxPercentage = "";
    /**
     * Stored as an int, so an amount with a fractional part cannot be held here and is displayed
     * as a whole number.
     */
    private int taxAmount = 0;

    /**
     * Every field is set from its argument, so the empty-string and zero initial values are always
     * replaced; null arguments are stored as null.
     */
    public Purchase_PO_Tax(String taxDesc, String taxMode, String taxBasis, String taxPercentage, int taxAmount) {
        this.taxDesc = taxDesc;
        this.taxMode = taxMode;
        this.taxBasis = taxBasis;
        this.taxPercentage = taxPercentage;
        this.taxAmount = taxAmount;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public String getTaxMode() {
        return taxMode;
    }

    public void setTaxMode(String taxMode) {
        this.taxMode = taxMode;
    }

    public String getTaxBasis() {
        return taxBasis;
    }

    public void setTaxBasis(String taxBasis) {
        this.taxBasis = taxBasis;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public int getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(int taxAmount) {
        this.taxAmount = taxAmount;
    }
}
