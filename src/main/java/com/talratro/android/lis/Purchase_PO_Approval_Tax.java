package com.talratro.android.lis;

import java.util.ArrayList;

/**
 * A named heading holding the tax lines of a purchase order.
 */
public class Purchase_PO_Approval_Tax {

    private String name;
    private ArrayList<Purchase_PO_Tax> taxList = new ArrayList<Purchase_PO_Tax>();

    public Purchase_PO_Approval_Tax(String name, ArrayList<Purchase_PO_Tax> taxList) {
        this.name = name;
        this.taxList = taxList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Purchase_PO_Tax> getTaxList() {
        return taxList;
    }
}
