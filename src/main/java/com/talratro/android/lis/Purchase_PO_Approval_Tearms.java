/*
 * Pairs a heading name with the terms listed under it. Both are set once by the constructor and
 * only read afterwards.
 */
package com.talratro.android.lis;

import java.util.ArrayList;

/**
 * A named heading holding the terms of a purchase order.
 */
public class Purchase_PO_Approval_Tearms {

    private String name;
    private ArrayList<Purchase_PO_Tearms> termsList = new ArrayList<Purchase_PO_Tearms>();

    public Purchase_PO_Approval_Tearms(String name, ArrayList<Purchase_PO_Tearms> termsList) {
        this.name = name;
        // Stores the caller's list object itself, so the caller and this heading share it.
        this.termsList = termsList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Purchase_PO_Tearms> getTermsList() {
        return termsList;
    }
}
