/*
 * Holds one numbered term with its text and description, shown as one child row in the terms
 * expandable list.
 */
package com.talratro.android.lis;

public class Purchase_PO_Tearms {

    private int SrNo = 0;
    private String terms = "";
    private String termsDescription = "";

    public Purchase_PO_Tearms(int srNo, String terms, String termsDescription) {
        // The field is named SrNo and the parameter srNo, so the names differ only by case and
        // this plain assignment writes the field without needing this.
        SrNo = srNo;
        this.terms = terms;
        this.termsDescription = termsDescription;
    }

    public int getSrNo() {
        return SrNo;
    }

    public void setSrNo(int srNo) {
        SrNo = srNo;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTermsDescription() {
        return termsDescription;
    }

    public void setTermsDescription(String termsDescription) {
        this.termsDescription = termsDescription;
    }
}
